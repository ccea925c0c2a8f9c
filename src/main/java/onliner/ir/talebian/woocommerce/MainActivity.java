/*
 * Main screen: it shows a blog list on start and swaps it for one of four tab fragments picked in
 * the bottom navigation. onCreate registers the activity in General.activityMain, wires both
 * navigation listeners to showTab, updates the basket badge and requests the blog. showTab hides
 * the list and fills the container, onBackPressed undoes that, and tabFragment records which of
 * the two is on screen. blog posts to General.HOST_ADDRESS through the shared queue and fills the
 * list from the JSON reply.
 */
package onliner.ir.talebian.woocommerce;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import onliner.ir.talebian.woocommerce.fragmentindex.AllCatNewFrag;
import onliner.ir.talebian.woocommerce.fragmentindex.AllChatFrag;
import onliner.ir.talebian.woocommerce.fragmentindex.AllFaveeFrag;
import onliner.ir.talebian.woocommerce.fragmentindex.BasketFrag;
import onliner.ir.talebian.woocommerce.pageMain.adapter.BlogSectionAdapter;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.BlogItemDataModel;

public class MainActivity extends AppCompatActivity {

    public static String basketResult = "";
    public static ProgressBar progress_bar;
    /**
     * Static so that the static animateSearchBar can reach it; it holds the toolbar of the most
     * recently created MainActivity.
     */
    private static Toolbar toolbar;
    public BottomNavigationView navigation;
    private RecyclerView blog_recycler;
    private View fragment_container;
    /**
     * The tab shown in the container, or null while the blog list is shown; onBackPressed branches
     * on it.
     */
    private Fragment tabFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before General.changeCardCunt below, which reaches the navigation through this
        // reference.
        General.activityMain = this;
        toolbar = findViewById(R.id.toolbar);
        progress_bar = findViewById(R.id.progress_bar);
        blog_recycler = findViewById(R.id.blog_recycler);
        blog_recycler.setLayoutManager(new LinearLayoutManager(this));
        fragment_container = findViewById(R.id.fragment_container);
        navigation = findViewById(R.id.navigation);
        navigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // An unknown item id returns false, so that item is not marked selected.
                return showTab(item.getItemId());
            }
        });
        navigation.setOnItemReselectedListener(new NavigationBarView.OnItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                // Reselecting builds a fresh fragment and replaces the one shown, so the tab
                // starts over.
                showTab(item.getItemId());
            }
        });
        // Runs after navigation is found. If it ran earlier, navigation would still be null and
        // the caught exception would leave no badge.
        General.changeCardCunt();
        blog();
    }

    // slides the top bar out while a list scrolls down, back when it scrolls up
    public static void animateSearchBar(final boolean hide) {
        try {
            // Before layout getHeight is 0, so hiding the bar then does not move it; a null
            // toolbar ends in the catch.
            toolbar.animate().translationY(hide ? -toolbar.getHeight() : 0).setDuration(200).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a navigation id to a new fragment, hides the blog list and replaces the container's
     * content; every call creates a new instance.
     */
    private boolean showTab(int itemId) {
        if (itemId == R.id.navigation_category) {
            tabFragment = new AllCatNewFrag();
        } else if (itemId == R.id.navigation_favorite) {
            tabFragment = new AllFaveeFrag();
        } else if (itemId == R.id.navigation_chat) {
            tabFragment = new AllChatFrag();
        } else if (itemId == R.id.navigation_basket) {
            tabFragment = new BasketFrag();
        } else {
            return false;
        }
        blog_recycler.setVisibility(View.GONE);
        fragment_container.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, tabFragment).commit();
        return true;
    }

    // back from a tab returns to the blog section; from there it leaves the app
    @Override
    public void onBackPressed() {
        if (tabFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(tabFragment).commit();
            tabFragment = null;
            fragment_container.setVisibility(View.GONE);
            blog_recycler.setVisibility(View.VISIBLE);
            // A tab may have slid the toolbar out while scrolling, and this brings it back along
            // with the list.
            animateSearchBar(false);
        } else {
            super.onBackPressed();
        }
    }

    // the blog section: posts from action "blog", the date under each title
    private void blog() {
        progress_bar.setVisibility(View.VISIBLE);
        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        StringRequest request = new StringRequest(Request.Method.POST, General.HOST_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden on both the success path and the error path.
                        progress_bar.setVisibility(View.GONE);
                        try {
                            // Expects {"data":[{"id","title","image","date"}]}. A missing key
                            // makes getString throw, the catch drops the whole list and no adapter
                            // is set.
                            JSONArray data = new JSONObject(response).getJSONArray("data");
                            ArrayList<BlogItemDataModel> posts = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject post = data.getJSONObject(i);
                                BlogItemDataModel model = new BlogItemDataModel();
                                model.setId(post.getString("id"));
                                model.setTitle(post.getString("title"));
                                model.setUrl(post.getString("image"));
                                // The date is carried in the model's regular_price field.
                                model.setRegular_price(post.getString("date"));
                                posts.add(model);
                            }
                            blog_recycler.setAdapter(new BlogSectionAdapter(MainActivity.this, posts));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "blog");
                // The concatenation turns a null locale into the text "null" rather than a null
                // value.
                params.put("osa_lang", "" + General.setLocalLang());
                params.put("client_type", "android");
                return params;
            }
        };
        // Not cached, so each call asks the server again.
        request.setShouldCache(false);
        General.requestQueue().add(request);
    }
}
