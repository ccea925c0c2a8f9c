/*
 * Application subclass whose static fields hold the app's shared state: the application context,
 * the running MainActivity, the server address, locale and shop texts, and the cart count.
 * onCreate fills context and HOST_ADDRESS before any activity starts. requestQueue depends on
 * that, because it builds the Volley queue from context. changeCardCunt reads activityMain, so it
 * can only show a badge once MainActivity has registered itself.
 */
package onliner.ir.talebian.woocommerce;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.android.material.badge.BadgeDrawable;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import onliner.ir.talebian.woocommerce.widget.TLSSocketFactory;

public class General extends Application {

    public static Context context;
    public static MainActivity activityMain;
    public static String HOST_ADDRESS = "";
    /**
     * HOST_ADDRESS cut before its first "onlinerApi": "host/onlinerApi/x" gives "host/", and an
     * address without the marker is kept whole.
     */
    public static String HOST_ADDRESS_without = "";
    public static String locale = "fa";
    public static String noPriceString = "بدون قیمت";
    public static String currency = "تومان";
    public static String archiveBrowse = "parent";
    public static String master_vendor_id = "";
    public static boolean vendor_grouping = false;
    public static String notifToken = "";
    public static boolean addToCartPermission = true;
    public static String backorder_text = "پیش سفارش";
    public static boolean asyncStatus = true;
    public static String categoryOneJson;
    public static String SelectedFragmentProfile = "";
    public static ArrayList<String> countProducts = new ArrayList<>();
    public static int cardCount = 0;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        HOST_ADDRESS = getString(R.string.host_address);
        // split with limit 2 always returns at least one element, so [0] cannot throw here.
        HOST_ADDRESS_without = HOST_ADDRESS.split("onlinerApi", 2)[0];
    }

    // the app's one request queue (a queue starts threads of its own); on Android 4.1 to 4.4 it talks TLS 1.1 and 1.2
    public static RequestQueue requestQueue() {
        if (requestQueue == null) {
            // A null stack lets Volley pick its default stack. It stays null on other API levels,
            // or when building the TLS factory fails.
            HurlStack stack = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                try {
                    stack = new HurlStack(null, new TLSSocketFactory());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            requestQueue = Volley.newRequestQueue(context, stack);
        }
        return requestQueue;
    }

    // language code of the UI locale
    public static String setLocalLan() {
        return locale;
    }

    // osa_lang value sent to the server
    public static String setLocalLang() {
        return locale;
    }

    // groups the thousands of a number; what is not a number comes back unchanged
    public static String setFormatNumber(String number) {
        try {
            // Locale.US keeps ',' and '.' and Latin digits whatever the device locale:
            // "1234567.891" gives "1,234,567.89", and "12.50" gives "12.5".
            DecimalFormat format = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US));
            return format.format(new BigDecimal(number.trim()));
        } catch (Exception e) {
            // Also reached when number is null, since trim then throws.
            return number;
        }
    }

    // shows cardCount on the basket item of MainActivity's navigation
    public static void changeCardCunt() {
        try {
            BadgeDrawable badge = activityMain.navigation.getOrCreateBadge(R.id.navigation_basket);
            badge.setNumber(cardCount);
            // A count of zero or below hides the badge instead of showing 0.
            badge.setVisible(cardCount > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
