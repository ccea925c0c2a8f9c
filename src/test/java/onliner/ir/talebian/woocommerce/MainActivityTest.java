/*
 * Taps each bottom navigation item of a signed-in MainActivity and checks that the matching
 * fragment fills fragment_container and hides the blog list. It then checks that one back press
 * returns to the blog and a second one closes the activity.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import onliner.ir.talebian.woocommerce.fragmentindex.AllCatNewFrag;
import onliner.ir.talebian.woocommerce.fragmentindex.AllChatFrag;
import onliner.ir.talebian.woocommerce.fragmentindex.AllFaveeFrag;
import onliner.ir.talebian.woocommerce.fragmentindex.BasketFrag;

public class MainActivityTest extends ShopTest {

    /**
     * Returns null when the container holds no fragment, which is the state in which the blog
     * section shows.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void eachNavigationItemShowsItsFragmentAndBackReturnsToTheBlog() {
        MainActivity main = startMain("tok-ali");
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "دسته‌بندی‌ها", "علاقه‌مندی‌ها", "گفتگوها", "سبد خرید")));
        // These three arrays are read by the same index, so an item, its view and its fragment
        // type must stay at the same position in each array.
        int[] items = {R.id.navigation_category, R.id.navigation_favorite, R.id.navigation_chat, R.id.navigation_basket};
        int[] views = {R.id.rvCustom, R.id.recycler_view, R.id.recycler_view_chat, R.id.add_to_card_layout};
        Class<?>[] types = {AllCatNewFrag.class, AllFaveeFrag.class, AllChatFrag.class, BasketFrag.class};
        for (int i = 0; i < items.length; i++) {
            tab(main, items[i]);
            assertEquals(types[i], shown(main).getClass());
            assertNotNull(shown(main).getView().findViewById(views[i]));
            assertEquals(View.GONE, main.findViewById(R.id.blog_recycler).getVisibility());
        }
        // A single back press is expected to leave the tabs entirely after four taps, not to step
        // back one tab per press.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertNull(shown(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.blog_recycler).getVisibility());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
