/*
 * Checks the favourites tab against the local ShopServer: a signed-in user's wishlist rows with
 * their texts and prices, a failed load once the server is stopped, and the empty state plus the
 * redirect to sign-in for a signed-out user. Each test starts MainActivity through ShopTest's
 * helpers, which store the session token and then wait for the blog section to load.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import onliner.ir.talebian.woocommerce.pageLoginAndSignup.ActivityLogin;
import onliner.ir.talebian.woocommerce.pageProfile.ActivityProfilePager;

public class FavouritesTest extends ShopTest {

    @Test
    public void aSignedInUserSeesEachFavouriteOnceWithItsPrices() {
        MainActivity main = startMain("tok-ali");
        tab(main, R.id.navigation_favorite);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The adapter can hold items before any rows are laid out, so the wait counts child views.
        // The idle call then gives the main looper another 50 ms so both rows finish binding.
        waitUntil("the wishlist", () -> list.getChildCount() == 2);
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        View sale = list.getChildAt(0);
        // texts walks the row depth-first and keeps only visible TextViews with text. So this list
        // pins both the order of the row's layout and the fact that no other visible text shows in
        // it.
        assertEquals(Arrays.asList("شال ابریشمی زنانه", "Silk Women's Scarf", "160,000 تومان", "200,000 تومان",
                main.getString(R.string.string_lang140)), texts(sale));
        TextView regular = sale.findViewById(R.id.product_regular_price);
        assertTrue((regular.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(texts(list.getChildAt(1)).containsAll(Arrays.asList("کت زمستانی", General.noPriceString)));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.special_offer).getVisibility());
        // The server answers the Wishlist action as {"status":true,"data":{"wishlist":[...]}}, so
        // the raw answer kept here carries that key.
        assertTrue(ActivityProfilePager.jsonFav.contains("wishlist"));
    }

    @Test
    public void aFailedLoadHidesTheProgressBar() {
        MainActivity main = failedTab("tok-ali", R.id.navigation_favorite);
        // INVISIBLE is expected here, not GONE, so the bar keeps its place in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.loading_progress).getVisibility());
    }

    @Test
    public void anEmptyWishlistShowsTheEmptyStateAndASignedOutUserIsSentToSignIn() {
        emptyTab("tok-sara", R.id.navigation_favorite, R.id.tv_empty_card);

        MainActivity signedOut = startMain("");
        // Clears the activities started while MainActivity was set up, so the next intent read is
        // the one that the tab tap asked for.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tab(signedOut, R.id.navigation_favorite);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), login.getComponent().getClassName());
        assertEquals("favorite", login.getStringExtra("ActivityName"));
        // the tab is left: back on the blog section
        signedOut.getSupportFragmentManager().executePendingTransactions();
        assertNull(signedOut.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(View.VISIBLE, signedOut.findViewById(R.id.blog_recycler).getVisibility());
    }
}
