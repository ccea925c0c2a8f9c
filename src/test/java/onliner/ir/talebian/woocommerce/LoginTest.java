/*
 * Walks a signed-out user from the chats tab into ActivityLogin and through its checks. Empty
 * fields are flagged locally. A wrong password shows the server's message and stores nothing. The
 * right password stores the token and email that ShopServer's login answer carries, after which
 * the chats tab lists that user's conversations.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import onliner.ir.talebian.woocommerce.pageLoginAndSignup.ActivityLogin;

/** Issue 4: a signed-out user of the chats tab signs in through ActivityLogin (and issue 7's signed-out branch). */
public class LoginTest extends ShopTest {

    @Test
    public void signedOutChatsTabLeadsToLoginWhichChecksFieldsRejectsAWrongPairAndKeepsTheToken() throws Exception {
        MainActivity main = startMain("");
        tab(main, R.id.navigation_chat);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_lay).getVisibility());
        main.findViewById(R.id.layout_btn_login).performClick();
        ActivityLogin login = startNext(ActivityLogin.class);
        assertEquals("drawer", login.getIntent().getStringExtra("ActivityName"));

        TextInputLayout userLay = login.findViewById(R.id.login_username_layout);
        TextInputLayout passLay = login.findViewById(R.id.login_password_layout);
        TextView user = login.findViewById(R.id.login_username);
        TextView pass = login.findViewById(R.id.login_password);
        TextView error = login.findViewById(R.id.login_error);
        View button = login.findViewById(R.id.login_btn);
        String required = login.getString(R.string.string_lang008);
        button.performClick();
        assertEquals(required, String.valueOf(userLay.getError()));
        assertEquals(required, String.valueOf(passLay.getError()));
        user.setText("ali");
        button.performClick();
        assertNull(userLay.getError());
        assertEquals(required, String.valueOf(passLay.getError()));
        // Gives about a second of looper time and real time, so a request sent by the click above
        // would have come back before the next checks run.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(25);
        }
        String wrongPair = "نام کاربری یا رمز عبور اشتباه است";
        // With the password empty, no seeded username and password pair can match. A request that
        // reached the server would therefore have come back with this same message.
        assertNotEquals("a login with an empty field reached the server", wrongPair, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, error.getVisibility());

        pass.setText("4321");
        button.performClick();
        waitUntil("the server's message", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(wrongPair, error.getText().toString());
        assertEquals(wrongPair, ShadowToast.getTextOfLatestToast());
        assertNull(passLay.getError());
        // A failed login stores nothing, so the token is still the empty string that startMain
        // set.
        assertEquals("", session().getUserToken());
        assertFalse(login.isFinishing());

        pass.setText("1234");
        button.performClick();
        waitUntil("the sign-in", login::isFinishing);
        String token = session().getUserToken();
        assertTrue(token.length() > 0);
        // The server's login issues a new random token on each success, a UUID with its dashes
        // removed. A match with the seeded token would mean the old one was kept.
        assertNotEquals("tok-ali", token);
        assertEquals("ali@example.com", session().getUserEmail());

        tab(main, R.id.navigation_chat);
        assertEquals(View.GONE, main.findViewById(R.id.login_lay).getVisibility());
        // The server groups this user's messages by vendor and product and sorts the groups newest
        // first. The first row is therefore the conversation with the latest date and time.
        waitUntil("ali's conversations", () -> ((RecyclerView) main.findViewById(R.id.recycler_view_chat)).getChildCount() == 3);
        RecyclerView list = main.findViewById(R.id.recycler_view_chat);
        assertEquals("شال ابریشمی زنانه", ((TextView) list.getChildAt(0).findViewById(R.id.product_fa_title)).getText().toString());
    }
}
