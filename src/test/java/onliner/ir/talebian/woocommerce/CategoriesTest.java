/*
 * Robolectric tests of category browsing. In the default "parent" mode, a top category opens
 * CategoryTwo and a child opens CategoryThree with its products. In "sub" mode, a top category
 * goes straight to CategoryThree, and a failed load must leave no spinner. Each step checks the
 * ids passed in the intents.
 */
package onliner.ir.talebian.woocommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;

import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.pageCategoryTwo.CategoryTwo;

public class CategoriesTest extends ShopTest {

    private static RecyclerView rows(RecyclerView list, int count) {
        // The adapter check keeps the count from being trusted before the list is wired, and the
        // exact count catches extra rows.
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    @Test
    public void parentsOpenTheirChildrenAndTheChildrenTheirProducts() {
        MainActivity main = startMain("");
        tab(main, R.id.navigation_category);
        RecyclerView parents = rows(main.findViewById(R.id.rvCustom), 3);
        assertEquals(Arrays.asList("پوشاک", "کالای دیجیتال", "کتاب"), texts(parents));

        parents.getChildAt(0).performClick();
        CategoryTwo two = startNext(CategoryTwo.class);
        // Category ids travel as strings in the "id" extra.
        assertEquals("1", two.getIntent().getStringExtra("id"));
        assertEquals("پوشاک", two.getIntent().getStringExtra("title"));
        RecyclerView children = rows(two.findViewById(R.id.category_two_list), 2);
        assertEquals(Arrays.asList("پوشاک مردانه", "پوشاک زنانه"), texts(children));

        children.getChildAt(1).performClick();
        CategoryThree three = startNext(CategoryThree.class);
        // "12" is the id of the second child row, not its position.
        assertEquals("12", three.getIntent().getStringExtra("id"));
        RecyclerView products = rows(three.findViewById(R.id.category_three_list), 2);
        assertTrue(texts(products).containsAll(Arrays.asList("شال ابریشمی زنانه", "160,000 تومان", "200,000 تومان", "کفش ورزشی")));
    }

    @Test
    public void aFailedLoadHidesTheProgressBar() {
        MainActivity main = failedTab("", R.id.navigation_category);
        // The spinner must end INVISIBLE rather than still showing once the load has failed.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.loading_progress).getVisibility());
    }

    @Test
    public void subBrowsingOpensTheProductsAtOnce() {
        // archiveBrowse is a static shared by every test, so finally puts it back even when an
        // assertion fails.
        General.archiveBrowse = "sub";
        try {
            MainActivity main = startMain("");
            tab(main, R.id.navigation_category);
            rows(main.findViewById(R.id.rvCustom), 3).getChildAt(2).performClick();
            CategoryThree three = startNext(CategoryThree.class);
            // Tapping the third parent passes its own id "3", since no child level is shown in
            // this mode.
            assertEquals("3", three.getIntent().getStringExtra("id"));
            RecyclerView products = rows(three.findViewById(R.id.category_three_list), 2);
            assertTrue(texts(products).containsAll(Arrays.asList("کتاب شازده کوچولو", "80,000 تومان", "دیوان حافظ")));
            // the out-of-stock book shows so, the other doesn't
            assertEquals(View.GONE, products.getChildAt(0).findViewById(R.id.no_stock).getVisibility());
            assertEquals(View.VISIBLE, products.getChildAt(1).findViewById(R.id.no_stock).getVisibility());
        } finally {
            General.archiveBrowse = "parent";
        }
    }
}
