/*
 * Robolectric tests of the chats tab and of ActivityChat. The list shows each conversation's
 * product, last message, time, read tick and product image, and a row opens its thread with the
 * right extras. Blank text sends nothing, a real send appears in the thread and becomes the list's
 * newest entry, and an account with no chats shows the empty view. Images are compared by drawing
 * them into bitmaps, which needs native graphics.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import onliner.ir.talebian.woocommerce.pageSingle.chat.ActivityChat;

/** Issue 7: the chats tab (AllChatFrag) and a conversation (ActivityChat). Native graphics draw the ticks. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends ShopTest {

    private static Bitmap draw(Drawable d) {
        // Renders any drawable into a fresh 32×32 ARGB bitmap, so two drawables can be compared
        // pixel by pixel with sameAs.
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 32, 32);
        d.draw(new Canvas(b));
        return b;
    }

    /** The tick drawable that row i shows (Glide loads it): tick_chat, double_tick_chat, or 0. */
    private static int tick(RecyclerView list, int i) {
        final ImageView view = list.getChildAt(i).findViewById(R.id.tic_ic_my);
        // Waits for the image to be set, because it is loaded asynchronously.
        waitUntil("the tick of row " + i, () -> view.getDrawable() != null);
        Bitmap shown = draw(view.getDrawable());
        for (int id : new int[]{R.drawable.tick_chat, R.drawable.double_tick_chat}) {
            if (shown.sameAs(draw(list.getContext().getDrawable(id)))) {
                return id;
            }
        }
        // 0 means the row shows neither tick drawable.
        return 0;
    }

    private static RecyclerView rows(android.app.Activity root, int id, int count) {
        waitUntil(count + " rows", () -> ((RecyclerView) root.findViewById(id)).getChildCount() == count);
        return root.findViewById(id);
    }

    /** Whether the message bubble of a thread row sits on the row's end side (the customer's side). */
    private static boolean atEnd(View row) {
        View bubble = row.findViewById(R.id.chat_bubble);
        // Under right-to-left layout the end side is the left, so a customer's bubble touches the
        // left padding; otherwise it touches the right padding edge.
        return row.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? bubble.getLeft() == row.getPaddingLeft()
                : bubble.getRight() == row.getWidth() - row.getPaddingRight();
    }

    private static void assertRow(RecyclerView list, int i, int tick, String... texts) {
        assertEquals(Arrays.asList(texts), texts(list.getChildAt(i)));
        assertEquals(tick, tick(list, i));
        ImageView image = list.getChildAt(i).findViewById(R.id.product_image);
        Bitmap placeholder = draw(list.getContext().getDrawable(R.drawable.no_pic_onliner));
        // The product image counts as loaded once it no longer draws the same as the
        // no_pic_onliner placeholder.
        waitUntil("the product image of row " + i, () -> !draw(image.getDrawable()).sameAs(placeholder));
    }

    /** Volley's network threads that run now (four a request queue). */
    private static long networkThreads() {
        // Counts live NetworkDispatcher threads across the whole JVM; comparing the count before
        // and after shows whether opening the thread and sending left extra request queues
        // running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void listShowsConversationsAndAMessageSentInTheThreadBecomesItsNewest() throws Exception {
        MainActivity main = startMain("tok-ali");
        tab(main, R.id.navigation_chat);
        RecyclerView list = rows(main, R.id.recycler_view_chat, 3);
        // Taken after the list has loaded, as the baseline for the final assertion.
        long threads = networkThreads();
        assertEquals(View.GONE, main.findViewById(R.id.login_lay).getVisibility());
        assertRow(list, 0, R.drawable.tick_chat, "شال ابریشمی زنانه", "(چندرسانه) پیام صوتی", "1403/09/20    16:40");
        assertRow(list, 1, R.drawable.tick_chat, "پیراهن مردانه نخی", "ممنون، سفارش می‌دهم.", "1403/09/19    09:30");
        assertRow(list, 2, R.drawable.double_tick_chat, "کتاب شازده کوچولو", "کتاب شازده کوچولو دوباره موجود شد.", "1403/08/30    08:00");

        list.getChildAt(1).performClick();
        ActivityChat chat = startNext(ActivityChat.class);
        Intent in = chat.getIntent();
        assertEquals(Arrays.asList("7", "5", "101", "پیراهن مردانه نخی"), Arrays.asList(in.getStringExtra("customer_id"),
                in.getStringExtra("vendor_id"), in.getStringExtra("product_id"), in.getStringExtra("nameProduct")));
        assertEquals("پیراهن مردانه نخی", ((Toolbar) chat.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView thread = rows(chat, R.id.chat_list, 3);
        String[] said = {"سلام، این پیراهن سایز بزرگ هم دارد؟", "سلام، بله سایز XL موجود است.", "ممنون، سفارش می‌دهم."};
        for (int i = 0; i < 3; i++) {
            assertEquals(said[i], ((TextView) thread.getChildAt(i).findViewById(R.id.chat_row_text)).getText().toString());
            // Only the second message, the vendor's reply, sits on the start side.
            assertEquals("customer's message on the end side", i != 1, atEnd(thread.getChildAt(i)));
        }
        assertEquals("1403/09/18    11:02", ((TextView) thread.getChildAt(1).findViewById(R.id.chat_row_time)).getText().toString());

        TextView text = chat.findViewById(R.id.chat_text);
        View send = chat.findViewById(R.id.chat_send);
        text.setText("   ");
        send.performClick();
        // About 20 × 25 ms of idle looping gives any request time to complete before checking that
        // no toast appeared.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(25);
        }
        assertNull("a blank message reached the server", ShadowToast.getTextOfLatestToast());
        text.setText("لطفا سایز XL بفرستید");
        send.performClick();
        waitUntil("the sent message in the thread", () -> thread.getChildCount() == 4);
        TextView last = thread.getChildAt(3).findViewById(R.id.chat_row_text);
        assertEquals("لطفا سایز XL بفرستید", last.getText().toString());
        // The input is cleared only when the server accepts the send, so an empty field also
        // proves acceptance.
        assertEquals("", text.getText().toString());
        // Kept to check that the list later shows the same time the thread gave this message.
        String when = ((TextView) thread.getChildAt(3).findViewById(R.id.chat_row_time)).getText().toString();

        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        // Reopening the tab reloads the list, where the sent message now puts this conversation in
        // row 0.
        tab(main, R.id.navigation_chat);
        waitUntil("the new newest message", () -> texts(((RecyclerView) main.findViewById(R.id.recycler_view_chat))
                .getChildAt(0)).contains("لطفا سایز XL بفرستید"));
        assertRow(rows(main, R.id.recycler_view_chat, 3), 0, R.drawable.tick_chat, "پیراهن مردانه نخی", "لطفا سایز XL بفرستید", when);
        assertEquals("request queues left running", threads, networkThreads());
    }

    @Test
    public void noConversationsShowsTheEmptyImageAndText() {
        // "tok-sara" has no conversations, so only the empty view shows.
        MainActivity main = emptyTab("tok-sara", R.id.navigation_chat, R.id.tv_empty_chat);
        assertTrue(texts(main.findViewById(R.id.fragment_container)).contains("لیست چت شما خالی است"));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recycler_view_chat)).getChildCount());
    }
}
