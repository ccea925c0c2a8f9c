package androidx.lifecycle.viewmodel.savedstate;

/**
 * Internal helper for resource processing. Do not use. @hide
 */
@SuppressWarnings("ALL")
public final class R {
  private R() {
  }

  /**
   * @hide
   */
  public static final class id {
    /**
     * Set this property on any Views in your hierarchy to point upwards to their SavedStateRegistryOwner.
     */
    public static final int view_tree_saved_state_registry_owner = 0x7f080701;

    /**
     * Set this property on any Views in your hierarchy to point upwards to their ViewModelStoreOwner.
     */
    public static final int view_tree_view_model_store_owner = 0x7f080702;

    private id() {
    }
  }
}
