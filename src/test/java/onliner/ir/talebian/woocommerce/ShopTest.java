package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;
import shopstub.ShopServer;

/** Shared by the tests: starts the shop stand-in from its seed, points the app at it and starts MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected ShopServer server;

    public interface Check {
        boolean ok() throws Exception;
    }

    @Before
    public void startServer() throws Exception {
        // The shop.data property overrides the seed path. Each test gets a fresh server, so tokens
        // and messages added in one test do not reach the next.
        server = ShopServer.start(System.getProperty("shop.data", "stubs/shop-data.json"));
        // HOST_ADDRESS is static. It must point at this server's port before any activity starts
        // sending requests.
        General.HOST_ADDRESS = server.apiAddress();
        // Static, so without this reset it would carry over from an earlier test in the same JVM.
        General.categoryOneJson = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Session session() {
        return new Session(RuntimeEnvironment.getApplication());
    }

    /** Starts MainActivity, signed in with the token ("" = signed out), once its blog section has loaded. */
    protected MainActivity startMain(String token) {
        // The token is stored before the activity is built, so the activity starts in that
        // signed-in or signed-out state.
        session().setUserToken(token);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The blog adapter being set marks the end of the first load.
        waitUntil("the blog section", () -> ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.blog_recycler)).getAdapter() != null);
        return main;
    }

    /** Taps a navigation item of MainActivity. */
    protected static void tab(MainActivity main, int itemId) {
        main.findViewById(itemId).performClick();
        idle();
    }

    /** Starts MainActivity with the token, taps the tab and waits for its empty state: the text and img_empty_card. */
    protected MainActivity emptyTab(String token, int itemId, int textId) {
        MainActivity main = startMain(token);
        tab(main, itemId);
        waitUntil("the empty state", () -> main.findViewById(textId).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_empty_card).getVisibility());
        return main;
    }

    /** Starts MainActivity, stops the shop server, taps the tab and waits for the connection error that its load meets. */
    protected MainActivity failedTab(String token, int itemId) {
        MainActivity main = startMain(token);
        // The server stops only after startMain, so the blog section still loads and only the
        // tab's own request fails.
        server.stop();
        tab(main, itemId);
        waitUntil("the connection error", () -> main.getString(R.string.string_lang343).equals(ShadowToast.getTextOfLatestToast()));
        return main;
    }

    /** Starts the activity that the app asked for last (for the screens that the jobs open). */
    protected static <T extends AppCompatActivity> T startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails with the intent in the message. The intent is null when the app started nothing.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void idle() {
        // Advances the paused main looper by 50 ms and runs the tasks that fall due. Requests run
        // on real threads in real time, which is why waitUntil also sleeps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static void waitUntil(String what, Check check) {
        // Allows 20 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                if (check.ok()) {
                    return;
                }
            } catch (Exception ignored) {
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait, and the test then fails as timed out.
                break;
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The texts of the visible views under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out, so blank labels do not shift positions in the
        // list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
