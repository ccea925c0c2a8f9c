/*
 * Robolectric tests of the step from basket to checkout. The buy button sends edited quantities,
 * then opens ActivityInformation with the customer's addresses. An account with no address adds
 * billing and shipping ones through ActivityAddAddressListFields. A signed-out user goes to
 * ActivityLogin, and an unknown token gets a sign-in dialog first.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import onliner.ir.talebian.woocommerce.pageAddToCard.ActivityAddAddressListFields;
import onliner.ir.talebian.woocommerce.pageAddToCard.ActivityInformation;
import onliner.ir.talebian.woocommerce.pageLoginAndSignup.ActivityLogin;

public class CheckoutTest extends ShopTest {

    static View buy(MainActivity main) {
        return main.findViewById(R.id.layout_btn_text);
    }

    static String addresses(ActivityInformation info) {
        return texts(info.findViewById(R.id.address_list)).toString();
    }

    static ActivityInformation information() {
        // Waits until some activity start is queued, because the buy button starts
        // ActivityInformation only after a server answer; startNext then takes that start.
        waitUntil("ActivityInformation", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(ActivityInformation.class);
    }

    @Test
    public void anEditedQuantityReachesTheServerAndInformationShowsTheSeedAddress() {
        MainActivity main = startMain("tok-ali");
        RecyclerView rows = BasketFragTest.basket(main, 4);
        assertEquals(main.getString(R.string.string_lang004), ((TextView) buy(main)).getText().toString());
        // Raises the charger from 2 to 3 before buying.
        rows.getChildAt(2).findViewById(R.id.quantity_plus).performClick();
        buy(main).performClick();
        // A second press while the first is pending must not start a second screen; the assertNull
        // below checks that only one start was queued.
        buy(main).performClick();
        assertEquals(main.getString(R.string.string_lang108), ShadowToast.getTextOfLatestToast());
        ActivityInformation info = information();
        assertEquals("[علی محمدی\nتهران، خیابان ولیعصر، پلاک ۱۲\nشهر: تهران\nکد پستی: 1234567890\nتلفن همراه: 09121234567]", addresses(info));
        // The add-address button hides when the customer already has an address.
        assertEquals(View.GONE, info.findViewById(R.id.add_address_btn).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        RecyclerView again = BasketFragTest.basket(main, 4);
        assertEquals("۳", BasketFragTest.text(again.getChildAt(2), R.id.quantity_edit_text));
        // The reloaded basket keeps quantity 3 from the server: 3 × 200,000 = 600,000 regular,
        // with 60,000 off.
        assertEquals("600,000 تومان 60,000 ", BasketFragTest.text(again.getChildAt(2), R.id.add_to_card_regular_price) + " "
                + BasketFragTest.text(again.getChildAt(2), R.id.add_to_card_discount_price));
        // 300,000 + 270,000 + 540,000 + 80,000 = 1,190,000.
        assertEquals("1,190,000 تومان", BasketFragTest.text(main.findViewById(R.id.finnish_your_bye_btn), R.id.total_price));
    }

    @Test
    public void aUserWithNoAddressAddsOne() {
        MainActivity main = startMain("tok-sara");
        BasketFragTest.basket(main, 1);
        buy(main).performClick();
        ActivityInformation info = information();
        assertEquals("[]", addresses(info));
        assertEquals(View.VISIBLE, info.findViewById(R.id.add_address_btn).getVisibility());
        info.findViewById(R.id.add_address_btn).performClick();
        ActivityAddAddressListFields add = startNext(ActivityAddAddressListFields.class);
        // A billing add arrives with TYPE "billing" and PAGE_STATUS 0, joined here as "billing0".
        assertEquals("billing0", add.getIntent().getStringExtra("TYPE") + add.getIntent().getIntExtra("PAGE_STATUS", -1));
        int[] edits = {R.id.first_name, R.id.last_name, R.id.address_1, R.id.city, R.id.postcode, R.id.phone};
        String[] values = {"سارا", "احمدی", "شیراز، خیابان زند", "شیراز", "7134567890", "09171234567"};
        // The loop stops one short and leaves the phone empty to trigger its error.
        for (int i = 0; i < edits.length - 1; i++) {
            ((TextView) add.findViewById(edits[i])).setText(values[i]);
        }
        add.findViewById(R.id.submit_address).performClick();
        idle();
        // Only the empty phone gets string_lang008; a filled field such as city gets no error, and
        // nothing starts.
        assertEquals(add.getString(R.string.string_lang008), "" + ((TextInputLayout) add.findViewById(R.id.phone_layout)).getError());
        assertNull(((TextInputLayout) add.findViewById(R.id.city_layout)).getError());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((TextView) add.findViewById(R.id.phone)).setText(values[5]);
        add.findViewById(R.id.submit_address).performClick();
        // A valid submit opens ActivityInformation again with the new address and finishes the
        // form.
        info = information();
        assertEquals("[سارا احمدی\nشیراز، خیابان زند\nشهر: شیراز\nکد پستی: 7134567890\nتلفن همراه: 09171234567]", addresses(info));
        assertEquals(View.GONE, info.findViewById(R.id.add_address_btn).getVisibility());
        assertTrue(add.isFinishing());

        // the same screen for a shipping address keeps the shipping list
        add = Robolectric.buildActivity(ActivityAddAddressListFields.class,
                new Intent(info, ActivityAddAddressListFields.class).putExtra("TYPE", "shipping")).setup().get();
        // This form is built directly with TYPE "shipping" rather than through the button, and all
        // six fields are filled.
        values = new String[]{"سارا", "احمدی", "تهران، خیابان آزادی", "تهران", "1345678901", "09171234567"};
        for (int i = 0; i < edits.length; i++) {
            ((TextView) add.findViewById(edits[i])).setText(values[i]);
        }
        add.findViewById(R.id.submit_address).performClick();
        assertEquals("[سارا احمدی\nتهران، خیابان آزادی\nشهر: تهران\nکد پستی: 1345678901\nتلفن همراه: 09171234567]", addresses(information()));
    }

    @Test
    public void signedOutOpensLoginAndAnUnknownTokenBringsTheSignInDialog() {
        MainActivity main = startMain("tok-ali");
        BasketFragTest.basket(main, 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.finnish_your_bye_btn).getVisibility());
        // An empty token counts as signed out, so buy goes straight to login, which is told the
        // screen it came from.
        session().setUserToken("");
        buy(main).performClick();
        assertEquals("pageAddToCard", startNext(ActivityLogin.class).getIntent().getStringExtra("ActivityName"));

        // A token the server does not recognise brings up a dialog instead of login.
        session().setUserToken("tok-forgotten");
        buy(main).performClick();
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog holds exactly its message and an OK label.
        assertEquals("[" + main.getString(R.string.string_lang006) + ", " + main.getString(R.string.ok) + "]",
                texts(dialog.getWindow().getDecorView()).toString());
        // Its yes button opens login and closes the dialog.
        dialog.findViewById(R.id.yes_btn).performClick();
        startNext(ActivityLogin.class);
        assertFalse(dialog.isShowing());
    }
}
