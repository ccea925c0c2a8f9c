/*
 * Checks that the main page's blog list shows three posts with title and date, and that tapping a
 * card opens ActivitySingleBlog for post "5", whose content fills in after the activity starts.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

import onliner.ir.talebian.woocommerce.pageBlog.ActivitySingleBlog;

public class BlogTest extends ShopTest {

    @Test
    public void theMainPageShowsThePostsAndACardOpensItsPost() {
        MainActivity main = startMain("");
        RecyclerView blog = main.findViewById(R.id.blog_recycler);
        waitUntil("the posts", () -> blog.getChildCount() > 0);
        assertEquals(3, blog.getAdapter().getItemCount());
        View card = blog.getChildAt(0);
        assertEquals(Arrays.asList("راهنمای خرید کفش ورزشی", "1403/09/01"), texts(card));

        // The click listener sits on card_layout, not on the row view itself.
        card.findViewById(R.id.card_layout).performClick();
        ActivitySingleBlog post = startNext(ActivitySingleBlog.class);
        assertEquals("5", post.getIntent().getStringExtra("ID"));
        TextView content = post.findViewById(R.id.blog_content);
        waitUntil("the post's content", () -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("برای خرید کفش ورزشی مناسب"));
        // The title also appears elsewhere in the post screen's window, besides the content.
        assertTrue(texts(post.getWindow().getDecorView()).contains("راهنمای خرید کفش ورزشی"));
    }
}
