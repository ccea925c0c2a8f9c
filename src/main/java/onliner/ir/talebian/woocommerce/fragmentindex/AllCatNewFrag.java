/*
 * Shows the shop's top-level categories as a list of image-and-title rows, where a tap can open a
 * deeper category screen. When the view is built, listener() wires the widgets and then either
 * reuses category JSON cached in General.categoryOneJson or calls Category(), which POSTs a
 * "layeredCategories" request through Volley and stores the trimmed reply in that cache.
 * initRowJson then fills three parallel lists (names, images, ids) from each entry's "parent"
 * object and attaches MyRecyclerViewAdapter, which reads those lists by row position. Scrolling
 * the nested scroll view drives MainActivity's search bar animation, and a floating button scrolls
 * the list back to the top.
 */
package onliner.ir.talebian.woocommerce.fragmentindex;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.MainActivity;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.fonts.TypeFaceUtil;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.pageCategoryTwo.CategoryTwo;
import onliner.ir.talebian.woocommerce.pageFavoriteProduct.FavoriteProductAdapter;
import onliner.ir.talebian.woocommerce.widget.PullRefreshLayout;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AllCatNewFrag extends Fragment {

    private View view;
    private Session session;
    private PullRefreshLayout mPullToRefreshView;
    /**
     * Set true when Category() starts a request and back to false on a reply, an error or a parse,
     * so it reads true only while a request is outstanding.
     */
    public boolean CategoryRuned;
    MyRecyclerViewAdapter adapter;
    /**
     * itemNames, itemImage and itemId are parallel: index i in each describes the same category,
     * and initRowJson appends to all three only after every field of an entry has been read, so
     * their lengths stay equal.
     */
    ArrayList<String> itemNames = new ArrayList<>();
    ArrayList<String> itemImage = new ArrayList<>();
    ArrayList<Integer> itemId = new ArrayList<>();
    private Toolbar toolbar;
    private LinearLayout title_action_bar;
    private LinearLayout category_sort_btn_layout;
    /**
     * Static, so each new instance's listener() overwrites it with its own view.
     */
    public static TextView tv_empty_list_category_2;
    ProgressBar loading_progress;
    private GridLayoutManager gridLayoutManager;

    private boolean layoutStatus;
    /**
     * These static lists are shared by every instance and by any class that reads them; Category()
     * empties them before each request.
     */
    public static FavoriteProductAdapter itemAdapter;
    private int actionBarHeight;
    public static ArrayList<String> imgResIdS = new ArrayList<>();
    public static ArrayList<String> titleFAS = new ArrayList<>();
    public static ArrayList<String> titleENS = new ArrayList<>();
    public static ArrayList<String> salePriceS = new ArrayList<>();
    public static ArrayList<String> regularPriceS = new ArrayList<>();
    public static ArrayList<String> idS = new ArrayList<>();
    public static ArrayList<String> pishnahadVijeS = new ArrayList<>();
    public static ArrayList<String> inStock = new ArrayList<>();
    public static ArrayList<String> currencyS = new ArrayList<>();
    /**
     * Stays null until initRowJson finds status true, which is why the up button checks it.
     */
    private RecyclerView recyclerView;
    private String id_category = "-1";
    private String title_category = "مورد علاقه ها";
    private int page = 1;
    private int postPerPage = 8;
    public ProgressBar progressBar;
    private boolean newCommentsCheck;
    String AlldataComming;
    NestedScrollView nested_scroll_view;
    private String jsonObjectResult = "";
    private FloatingActionButton up_floating_button;
    private boolean statusOnResume;
    /**
     * Pixel fallback used when the theme has no actionBarSize attribute or resolving it throws.
     */
    private int actionbarheight = 80;

    public AllCatNewFrag() {
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TypeFaceUtil.overrideFont(getContext(), "SERIF", "fonts/IRANsanslight.ttf");

        // Sets the default locale and pushes it into the resources' configuration before
        // inflating, so strings and layouts below resolve in the language General.setLocalLan()
        // returns; any failure is swallowed and the current locale stays.
        try {
            String lang = General.setLocalLan(); // your language code
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration conf = new Configuration();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    conf.setLocale(locale);
                    getContext().createConfigurationContext(conf);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            conf.locale = locale;
            getContext().getResources().updateConfiguration(conf,
                    getContext().getResources().getDisplayMetrics());
        } catch (Exception e) {

        }
        view = inflater.inflate(R.layout.frag_cat_one_custom, container, false);

        // Must be created before listener(), which reads colors and later the user token from it.
        session = new Session(getContext());
        try {
            // Resolves the theme's actionBarSize into pixels for this screen's density; if the
            // attribute is absent the value stays 80.
            TypedValue tv = new TypedValue();
            if (General.context.getTheme()
                    .resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionbarheight = TypedValue.complexToDimensionPixelSize(tv.data,
                        getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            actionbarheight = 80;
            e.printStackTrace();
        }

        // Needs view to be assigned already, since it looks up every widget from it.
        listener();
        try {
            NestedScrollView nest = view.findViewById(R.id.nested_scroll_view);
            nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                           int oldScrollY) {

                    // Equal old and new values, such as a purely horizontal change, trigger
                    // neither branch.
                    if (scrollY < oldScrollY) { // up
                        MainActivity.animateSearchBar(false);
                    }

                    if (scrollY > oldScrollY) { // down
                        MainActivity.animateSearchBar(true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Records "FragmentFave" whenever visibility changes, whether the fragment is becoming visible
     * or hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        General.SelectedFragmentProfile = "FragmentFave";

    }

    private void listener() {
        // progressBar and loading_progress are found with the same id, so both refer to one
        // spinner.
        progressBar = view.findViewById(R.id.loading_progress);

        nested_scroll_view = view.findViewById(R.id.nested_scroll_view);
        tv_empty_list_category_2 = view.findViewById(R.id.tv_empty_list_category_2);

        // A sixteenth of the screen height, e.g. 1920 px gives 120; this is a separate value from
        // actionbarheight.
        actionBarHeight = getResources().getDisplayMetrics().heightPixels / 16;
        loading_progress = view.findViewById(R.id.loading_progress);
        // The stored color has no leading "#", so one is prepended before parsing; the tint call
        // needs API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getStatusBarBg())));
        }
        up_floating_button = view.findViewById(R.id.up_floating_button);
        try {
            // Inside a try so a malformed stored color leaves the button's default tints in place.
            up_floating_button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getToolbarBg())));
            ImageViewCompat.setImageTintList(up_floating_button, ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
        } catch (Exception er) {
            er.printStackTrace();
        }

        up_floating_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the list exists only once the categories have been shown
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
            }
        });
        // A cached reply skips the network entirely; the scroll view is made visible on both
        // paths.
        try {
            if (General.categoryOneJson != null) {
                AlldataComming = General.categoryOneJson;
                progressBar.setVisibility(View.INVISIBLE);
                initRowJson(AlldataComming);
            } else {
                Category();
            }
            nested_scroll_view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner, empties the static product lists, then queues the request; the response
     * and error callbacks both run later and both hide the spinner again.
     */
    private void Category() {
        CategoryRuned = true;
        try {
            progressBar.setVisibility(View.VISIBLE);
            imgResIdS.clear();
            titleFAS.clear();
            titleENS.clear();
            salePriceS.clear();
            regularPriceS.clear();
            idS.clear();
            pishnahadVijeS.clear();
            inStock.clear();
            currencyS.clear();
        } catch (Exception rer) {
        }
        StringRequest strRequest1 = new StringRequest(Request.Method.POST, General.HOST_ADDRESS,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String ServerAnswer = response;
                        try {
                            CategoryRuned = false;
                            if (ServerAnswer != null) {
                                try {
                                    // Splits at the first "\"status\":" (limit 2) and rebuilds
                                    // from there, dropping anything before it, e.g.
                                    // "xx{\"status\":true,...}" becomes "{\"status\":true,...}".
                                    // If the marker is absent the array has one element,
                                    // separated[1] throws, and the raw reply is kept.
                                    String[] separated = ServerAnswer.split("\"status\":", 2);
                                    ServerAnswer = ("{\"status\":" + separated[1]);
                                } catch (Exception e) {

                                }
                            }

                            // Caching in General lets later instances of this screen build the
                            // list without a request.
                            General.categoryOneJson = ServerAnswer;
                            AlldataComming = General.categoryOneJson;
                            progressBar.setVisibility(View.INVISIBLE);
                            initRowJson(AlldataComming);
                        } catch (Exception e) {
                            Log.e("TAG", "onResponse: " + e);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clears the flag and hides the spinner so the screen is not left loading;
                        // the toast uses the application-wide General.context.
                        CategoryRuned = false;
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(General.context, General.context.getString(R.string.string_lang343), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                params.put("action", "layeredCategories");
                params.put("osa_lang", "" + General.setLocalLang());
                params.put("client_type", "android");
                params.put("page", "1");
                params.put("master_vendor_id", "" + General.master_vendor_id);
                params.put("userToken", "" + session.getUserToken());
                // Prefixing "" turns a null city into the text "null", which the check below then
                // blanks; the town is also blanked when vendor grouping is off.
                String cityParamName = "" + session.getUserCity();
                if (cityParamName.contains("none") || cityParamName.contains("null") || !General.vendor_grouping) {
                    cityParamName = "";
                }
                params.put("vendor_town", "" + cityParamName);


                return params;
            }
        };

        // With the backoff multiplier of 1 set below, the retry runs with a 48000 ms timeout:
        // 24000 plus 24000 times 1.
        RequestQueue que = General.requestQueue();
        // 24 second timeout, one retry

        strRequest1.setRetryPolicy(new DefaultRetryPolicy(24000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Keeps Volley from storing the reply in its own cache, so each call reaches the server.
        strRequest1.setShouldCache(false);
        que.add(strRequest1);
    }

    /**
     * Parses the AlldataComming field, which both callers set to the same string just before
     * calling; data is only checked for null. Rows are built only when "status" is true, and the
     * lists are cleared only for a non-empty array, so an empty array keeps the previous rows.
     */
    public void initRowJson(String data) {
        try {
            CategoryRuned = false;
            if (data != null) {
                try {
                    JSONObject jObj = new JSONObject(AlldataComming);

                    boolean ispublish = (jObj.getBoolean("status"));
                    if (ispublish) {
                        JSONArray jsonArray = jObj.getJSONArray("data");
                        int jsonArraylenght = jsonArray.length();
                        if (jsonArraylenght > 0) {
                            itemNames.clear();
                            itemImage.clear();
                            itemId.clear();
                            for (int i = 0; i < jsonArraylenght; i++) {
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                // Sits outside the inner try, so an entry without "parent" throws
                                // to the outer catch, ends the loop and skips the adapter setup
                                // below.
                                JSONObject parent = jsonobject.getJSONObject("parent");
                                try {
                                    String image = parent.getString("image"), title = parent.getString("title");
                                    itemId.add(parent.getInt("id"));
                                    itemImage.add(image);
                                    itemNames.add(title);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        }

                        // set up the RecyclerView
                        recyclerView = view.findViewById(R.id.rvCustom);
                        // One full-width row per category, stacked vertically.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                        // The list passed here is not stored; the adapter reads the fragment's
                        // lists directly.
                        adapter = new MyRecyclerViewAdapter(getContext(), itemNames);
                        recyclerView.setAdapter(adapter);
                    }

                } catch (JSONException er) {
                    er.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception er) {

        }
    }

    /**
     * Non-static inner class, so every method reads the enclosing fragment's itemNames, itemImage
     * and itemId by row position.
     */
    public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

        private LayoutInflater mInflater;

        // the list argument is not kept; rows are read from the fragment's lists
        @SuppressWarnings("unused")
        MyRecyclerViewAdapter(Context context, List<String> data) {
            this.mInflater = LayoutInflater.from(context);
        }

        // inflates the row layout from xml when needed
        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row layout must contain a view with id avatar and one with android.R.id.text1,
            // which ViewHolder looks up.
            View view = mInflater.inflate(R.layout.list_item, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the TextView in each row
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // The clicked row's id and title are sent as string extras "id" and "title" to the
            // next screen.
            holder.myTextView.setText(itemNames.get(position));
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context context = v.getContext();
                    // "sub" opens CategoryThree and "parent" opens CategoryTwo; any other value
                    // makes the tap do nothing.
                    if (General.archiveBrowse.equals("sub")) {
                        Intent intent = new Intent(context, CategoryThree.class);
                        intent.putExtra("id", "" + itemId.get(position));
                        intent.putExtra("title", "" + itemNames.get(position));
                        startActivity(intent);
                    } else if (General.archiveBrowse.equals("parent")) {
                        Intent intent = new Intent(context, CategoryTwo.class);
                        intent.putExtra("id", "" + itemId.get(position));
                        intent.putExtra("title", "" + itemNames.get(position));
                        startActivity(intent);
                    }
                }
            });
            // The same drawable is shown while loading and on failure; exceptions are dropped,
            // leaving the image view unchanged.
            try {
                String URLCheck2 = itemImage.get(position);

                Glide.with(General.context)
                        .load(URLCheck2)
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.no_pic_onliner)
                                .error(R.drawable.no_pic_onliner))
                        .into(holder.mImageView);

            } catch (Exception e) {
            }
        }

        // total number of rows
        @Override
        public int getItemCount() {
            // Row count follows itemNames alone, relying on the three lists having equal length.
            return itemNames.size();
        }

        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder {
            public View mView;
            public TextView myTextView;
            public ImageView mImageView;
            @SuppressWarnings("unused")
            public String mBoundString;

            ViewHolder(View itemView) {

                super(itemView);
                mView = itemView;
                mImageView = itemView.findViewById(R.id.avatar);
                // Uses the platform id text1 rather than an app id, matching the list_item layout.
                myTextView = itemView.findViewById(android.R.id.text1);
            }
        }

        // convenience method for getting data at click position
        String getItem(int id) {
            // Index must be within 0 to itemNames.size() - 1, otherwise the list throws.
            return itemNames.get(id);
        }

    }
}
