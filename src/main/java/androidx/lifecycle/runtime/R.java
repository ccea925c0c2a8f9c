package androidx.lifecycle.runtime;

/**
 * Internal helper for resource processing. Do not use.
 * @hide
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
     * Set this property on any Views in your hierarchy to point upwards to their LifeCycleOwner.
     */
    public static final int view_tree_lifecycle_owner = 0x7f080700;

    private id() {
    }
  }
}
