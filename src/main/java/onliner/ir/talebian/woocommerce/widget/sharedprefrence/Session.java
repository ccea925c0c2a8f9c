/*
 * Persists user and app settings as strings in one private SharedPreferences file named
 * onliner_session. Every public accessor goes through get and set with a fixed key. Getters return
 * a per-key default when the key is absent, and setters write through apply.
 */
package onliner.ir.talebian.woocommerce.widget.sharedprefrence;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    private SharedPreferences prefs;

    public Session(Context context) {
        prefs = context.getSharedPreferences("onliner_session", Context.MODE_PRIVATE);
    }

    private String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    private void set(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // later get in the same process already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public String getUserToken() { return get("userToken", ""); }
    public void setUserToken(String value) { set("userToken", value); }

    public String getUserEmail() { return get("userEmail", ""); }
    public void setUserEmail(String value) { set("userEmail", value); }

    /**
     * An unset city reads as the word none, not as an empty string.
     */
    public String getUserCity() { return get("userCity", "none"); }

    public String getCurrencyGeneral() { return get("currencyGeneral", "تومان"); }

    /**
     * Colour defaults are stored as six hex digits with no leading #.
     */
    public String getStatusBarBg() { return get("statusBarBg", "303F9F"); }

    public String getToolbarBg() { return get("toolbarBg", "3F51B5"); }

    public String geticonsColor() { return get("iconsColor", "FFFFFF"); }

    public String getConfirmShippingres() { return get("confirmShippingres", ""); }
    public void setConfirmShippingres(String value) { set("confirmShippingres", value); }

    public String getAddressValue() { return get("addressValue", ""); }
    public void setAddressValue(String value) { set("addressValue", value); }

    public String getCommentName() { return get("commentName", ""); }
    public void setCommentName(String value) { set("commentName", value); }

    public String getCommentPhone() { return get("commentPhone", ""); }
    public void setCommentPhone(String value) { set("commentPhone", value); }

    public String getCommentEmail() { return get("commentEmail", ""); }
    public void setCommentEmail(String value) { set("commentEmail", value); }
}
