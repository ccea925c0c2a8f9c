/*
 * Robolectric tests of the basket tab for the seeded customer "tok-ali": what each line shows, how
 * the plus and minus buttons change quantity, unit price, line price and total, and how deleting
 * lines lowers the badge until the empty view appears. The static helpers open the tab, read texts
 * and press buttons, and CheckoutTest reuses basket, text and state.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class BasketFragTest extends ShopTest {

    /**
     * Currency suffix that follows every price, with its leading space.
     */
    static final String T = " تومان";

    /** Taps the basket tab and waits for its n rows. */
    static RecyclerView basket(MainActivity main, int n) {
        tab(main, R.id.navigation_basket);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        // Counts rows actually laid out, so n must equal the number of lines the server returns or
        // the wait never ends.
        waitUntil("the basket's rows", () -> rows.getChildCount() == n);
        return rows;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int badge(MainActivity main) {
        return main.navigation.getBadge(R.id.navigation_basket).getNumber();
    }

    /** Quantity, unit price and line price of a row, and the basket total. */
    static List<String> state(MainActivity main, View row) {
        return Arrays.asList(text(row, R.id.quantity_edit_text), text(row, R.id.add_to_card_saleone_price),
                text(row, R.id.add_to_card_sale_price), text(main.findViewById(R.id.finnish_your_bye_btn), R.id.total_price));
    }

    @Test
    public void seedBasketShowsItsLinesAndPlusMinusKeepToTheLimitsAndTiers() {
        MainActivity main = startMain("tok-ali");
        RecyclerView rows = basket(main, 4);
        assertEquals(4, badge(main));
        // Quantities show in Persian digits, while prices use Western digits with comma grouping.
        assertEquals(Arrays.asList("پیراهن مردانه نخی", "Cotton Men's Shirt", "    فروشنده  :  فروشگاه طالبیان    ", "تعداد عدد",
                "+", "۲", "-", "حذف", "قیمت واحد", "150,000" + T, "مبلغ قابل پرداخت", "300,000" + T), texts(rows.getChildAt(0)));
        View shoe = rows.getChildAt(1);
        assertEquals(Arrays.asList("کفش ورزشی", "Sport Shoes", "    فروشنده  :  بوتیک پارس    ", "رنگ", "قرمز", "طرح", "راه راه ",
                "سایز", "42", "رنگ      قرمز\n\nطرح      راه راه\n\nسایز      42", "تعداد عدد", "+", "۱", "-", "حذف",
                "قیمت واحد", "300,000" + T, "قیمت", "300,000" + T, "تخفیف", "30,000 ", "مبلغ قابل پرداخت", "270,000" + T), texts(shoe));
        assertEquals(Color.RED, ((ColorDrawable) shoe.findViewById(R.id.add_to_card_var_color_value).getBackground()).getColor());
        assertEquals("تعداد جلد", text(rows.getChildAt(3), R.id.txet_suffix));
        // The seed total 1,050,000 is 300,000 (two shirts) + 270,000 (one shoe after its 30,000
        // discount) + 400,000 (two chargers) + 80,000 (one book).
        assertEquals(Arrays.asList("۱", "80,000" + T, "80,000" + T, "1,050,000" + T), state(main, rows.getChildAt(3)));

        // 106: stock not counted, at most 4
        View book = rows.getChildAt(3);
        tap(book, R.id.quantity_plus, 4);
        // Four taps from 1 give 4 books, 4 × 80,000 = 320,000, and the total grows by 240,000 to
        // 1,290,000.
        assertEquals(Arrays.asList("۴", "80,000" + T, "320,000" + T, "1,290,000" + T), state(main, book));
        // 103/1031: stock 3; minus stops at the minimum 1
        tap(shoe, R.id.quantity_plus, 3);
        // The third tap is refused at 3: 3 × 300,000 less 3 × 30,000 discount is 810,000, and the
        // total becomes 1,290,000 − 270,000 + 810,000 = 1,830,000.
        assertEquals(Arrays.asList("۳", "300,000" + T, "810,000" + T, "1,830,000" + T), state(main, shoe));
        tap(shoe, R.id.quantity_minus, 3);
        // Three taps from 3 stop at 1, so the line and the total return to 270,000 and 1,290,000.
        assertEquals(Arrays.asList("۱", "300,000" + T, "270,000" + T, "1,290,000" + T), state(main, shoe));
        // 104: 10% from 3, 20% from 5, and back
        View charger = rows.getChildAt(2);
        tap(charger, R.id.quantity_plus, 1);
        assertEquals(Arrays.asList("۳", "180,000" + T, "540,000" + T, "1,430,000" + T), state(main, charger));
        assertEquals("200,000", text(charger, R.id.mahsool_regular_price_item));
        tap(charger, R.id.quantity_plus, 2);
        assertEquals(Arrays.asList("۵", "160,000" + T, "800,000" + T, "1,690,000" + T), state(main, charger));
        tap(charger, R.id.quantity_minus, 3);
        assertEquals(Arrays.asList("۲", "200,000" + T, "400,000" + T, "1,290,000" + T), state(main, charger));
    }

    /**
     * Presses the view with the given id in the row the given number of times, with no waiting
     * between presses.
     */
    static void tap(View row, int id, int times) {
        for (int i = 0; i < times; i++) {
            row.findViewById(id).performClick();
        }
    }

    /** Deletes the first row through its confirm dialog and waits for the reloaded basket. */
    static void deleteFirst(MainActivity main, RecyclerView rows, int left) {
        rows.getChildAt(0).findViewById(R.id.delete_product_basket).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // General.cardCount must reach left; for the last delete the empty-basket view must show
        // instead, since an empty basket leaves no row to count.
        waitUntil("the reloaded basket", () -> General.cardCount == left && (left > 0 ? rows.getChildCount() == left
                : main.findViewById(R.id.tv_empty_card).getVisibility() == View.VISIBLE));
        // string_lang317 is the toast each successful delete ends with.
        assertEquals(main.getString(R.string.string_lang317), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesSimpleAndVariableLinesOnTheServerAndLowersTheBadge() {
        MainActivity main = startMain("tok-ali");
        RecyclerView rows = basket(main, 4);
        View bar = main.findViewById(R.id.finnish_your_bye_btn);
        deleteFirst(main, rows, 3);
        assertEquals(3, badge(main));
        assertEquals("کفش ورزشی", text(rows.getChildAt(0), R.id.add_to_card_name_fa));
        // Deleting the 300,000 shirt leaves 1,050,000 − 300,000 = 750,000.
        assertEquals("750,000" + T, text(bar, R.id.total_price));
        deleteFirst(main, rows, 2);
        assertEquals(2, badge(main));
        assertEquals("شارژر سریع موبایل", text(rows.getChildAt(0), R.id.add_to_card_name_fa));
        // Then the 270,000 shoe goes: 750,000 − 270,000 = 480,000, the chargers and the book.
        assertEquals("480,000" + T, text(bar, R.id.total_price));
        deleteFirst(main, rows, 1);
        deleteFirst(main, rows, 0);
        // With nothing left, the badge hides, the checkout bar goes, and the empty image and text
        // are the only content.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertFalse(main.navigation.getBadge(R.id.navigation_basket).isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_empty_card).getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(Arrays.asList(main.getString(R.string.empty_basket)), texts(main.findViewById(R.id.fragment_container)));

        // A guest with an empty token gets the same empty basket view without any delete.
        MainActivity guest = emptyTab("", R.id.navigation_basket, R.id.tv_empty_card);
        assertEquals(Arrays.asList(main.getString(R.string.empty_basket)), texts(guest.findViewById(R.id.fragment_container)));
    }
}
