/*
 * Shows the signed-in user's product wishlist in a one-column list. On creation the fragment
 * applies the app language, inflates its layout and hands off to listener(), which wires views and
 * either sends the user to login or calls Category(). Category() clears the shared static lists,
 * posts a "Wishlist" request through Volley and routes a successful reply to initRowJson().
 * initRowJson() parses the "wishlist" array into models and into the parallel static lists, then
 * feeds both to the adapter on the UI thread. An AsyncTask variant performs the same request over
 * a raw URLConnection and ends in the same initRowJson() call.
 */
package onliner.ir.talebian.woocommerce.fragmentindex;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.MainActivity;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.fonts.TypeFaceUtil;
import onliner.ir.talebian.woocommerce.pageFavoriteProduct.FavoriteProductAdapter;
import onliner.ir.talebian.woocommerce.pageFavoriteProduct.FavoriteProductDataModel;
import onliner.ir.talebian.woocommerce.pageLoginAndSignup.ActivityLogin;
import onliner.ir.talebian.woocommerce.pageProfile.ActivityProfilePager;
import onliner.ir.talebian.woocommerce.widget.PullRefreshLayout;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The static lists and the static adapter are shared by every instance of this fragment and by any
 * class reading them, so a new load in one instance replaces the data the others hold.
 */
public class AllFaveeFrag extends Fragment {


    private RecyclerView recyclerView;
    /**
     * Set to true when a load begins and back to false when the reply is handled, either in
     * onResponse or at the top of initRowJson().
     */
    public boolean CategoryRuned;
    /**
     * These parallel lists are index-aligned per wishlist item: initRowJson() appends one entry to
     * each for every product, and Category() clears them all before each request.
     */
    public static ArrayList<String> imgResIdS = new ArrayList<>();
    public static ArrayList<String> titleFAS = new ArrayList<>();
    public static ArrayList<String> titleENS = new ArrayList<>();
    public static ArrayList<String> salePriceS = new ArrayList<>();
    public static ArrayList<String> regularPriceS = new ArrayList<>();
    public static ArrayList<String> idS = new ArrayList<>();
    public static ArrayList<String> pishnahadVijeS = new ArrayList<>();
    public static ArrayList<String> inStock= new ArrayList<>();
    public static ArrayList<String> currencyS= new ArrayList<>();
    /**
     * Static so the view can be reached outside this instance; it is reassigned on every call to
     * listener().
     */
    public static TextView tv_empty_list_category_2;
    /**
     * False until the first batch reaches the adapter; it is only ever set to true, so any later
     * batch in the same instance goes through the paging branch in initRowJson().
     */
    private boolean newCommentsCheck;
    private boolean statusOnResume;

    public ProgressBar progressBar;
    private boolean layoutStatus;
    /**
     * Rebuilt in listener() with the grid manager, and handed every parsed batch through
     * addPosts().
     */
    public static FavoriteProductAdapter itemAdapter;
    private Toolbar toolbar;
    private GridLayoutManager gridLayoutManager;
    private Session session;
    private LinearLayout title_action_bar;

    private LinearLayout category_sort_btn_layout;

    private FloatingActionButton up_floating_button;

    ProgressBar loading_progress;
    NestedScrollView nested_scroll_view;

    private ImageView img_empty_card;
    private TextView tv_empty_card;
    private View view;

/**
 * Replaced in listener() by the "id" extra of the hosting activity's intent, which is null when
 * that extra is absent; "-1" stays only if reading it throws.
 */
private String id_category="-1";
private String title_category="مورد علاقه ها";
private int page = 1;
private int postPerPage = 8;
private PullRefreshLayout mPullToRefreshView;
private String jsonObjectResult = "";
    /**
     * Pixel height of the theme's action bar, with 80 kept when the attribute cannot be resolved.
     */
    private int actionbarheight = 80;
    /**
     * Set in listener() to one sixteenth of the screen height, e.g. 1920 px tall gives 120.
     */
    private int actionBarHeight;


    /**
     * Sets the font and locale before inflating, so the inflated layout and any strings loaded
     * later use the chosen language.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TypeFaceUtil.overrideFont(getContext() , "SERIF" , "fonts/IRANsanslight.ttf");

        // Any failure while switching locale is swallowed, leaving the current device language in
        // effect.
        try {
            //set language
            String languageToLoad = General.setLocalLan(); // your language
            Locale locale = new Locale(languageToLoad);
            // The new locale becomes the JVM default as well as the resources configuration, so
            // formatting elsewhere in the process follows it too.
            Locale.setDefault(locale);
            Configuration config = new Configuration();

            //updating locale for app
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(locale);
                    getContext().createConfigurationContext(config);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The deprecated locale field plus updateConfiguration changes the shared Resources in
            // place, which works on every API level, unlike the guarded setLocale branch above.
            config.locale = locale;
            getContext().getResources().updateConfiguration(config, getContext().getResources().getDisplayMetrics());

        }catch (Exception e){
            // language not set, language not found.
        }


        // The view must exist before listener() runs, because every findViewById there reads from
        // this field.
        view = inflater.inflate(R.layout.fragment_fave,container,false);

        session = new Session(getContext());



        //get action bar height
        try {
            // resolveAttribute fills tv only when the theme defines actionBarSize;
            // complexToDimensionPixelSize then converts that dimension to pixels for the current
            // display.
            TypedValue tv = new TypedValue();
            if (General.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionbarheight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        }catch (Exception e){
            actionbarheight = 80;
            e.printStackTrace();
        }

        // Wires all views and starts the first load; it runs before the scroll listener is
        // attached.
        listener();

        try{
            // Hides or shows the main activity's search bar according to scroll direction; a
            // scroll event with no vertical change calls neither branch.
            NestedScrollView nestedScrollView = view.findViewById(R.id.nested_scroll_view);
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    if (scrollY < oldScrollY) { // up
                        MainActivity.animateSearchBar(false);
                    }

                    if (scrollY > oldScrollY) { // down
                        MainActivity.animateSearchBar(true);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


        return view;
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records this fragment as the selected profile page on every call, whether it is becoming
     * visible or hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        General.SelectedFragmentProfile = "FragmentFave";
    }


//Listener
    private void listener() {

        // Both progressBar and loading_progress come from the same layout id, so they refer to the
        // same widget.
        progressBar = view.findViewById(R.id.loading_progress);
        img_empty_card = view.findViewById(R.id.img_empty_card);
        tv_empty_card = view.findViewById(R.id.tv_empty_card);
        nested_scroll_view = view.findViewById(R.id.nested_scroll_view);
        tv_empty_list_category_2 = view.findViewById(R.id.tv_empty_list_category_2);
        try {
            title_category = General.context.getString(R.string.string_lang122);
            // Reading the intent can throw when the fragment is not attached to an activity; the
            // catch falls back to "-1".
            id_category = getActivity().getIntent().getStringExtra("id");
        }catch (Exception e){
            id_category = "-1";
        }

        /* ***** Action bar height from screen height ***** */
        actionBarHeight = (getResources().getDisplayMetrics().heightPixels / 16);

        /* ***** Initial RecyclerView ***** */
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        // A span count of 1 makes the grid a single-column list.
        itemAdapter = new FavoriteProductAdapter(gridLayoutManager);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        loading_progress = view.findViewById(R.id.loading_progress);


        /* ***** background progress icon color ***** */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // The session color is stored without a leading '#', so one is prepended before
            // Color.parseColor, which throws on a malformed value.
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#"+session.getStatusBarBg())));
        }



        /* ***** up_floating_button ***** */
        up_floating_button = view.findViewById(R.id.up_floating_button);
        try {
            // The try keeps a malformed stored color from stopping setup; on failure the button
            // keeps its layout colors.
            up_floating_button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getToolbarBg())));
            ImageViewCompat.setImageTintList(up_floating_button, ColorStateList.valueOf(Color.parseColor("#" + session.geticonsColor())));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Scrolls the list back to its first item.
        up_floating_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });


        /* ***** Check for User Token And Action Category ***** */
        if(session.getUserToken().length() < 1){

            // An empty token means no signed-in user: the login screen opens with "favorite" as
            // the caller name and this screen is popped, so no request is sent.
            Intent intent = new Intent(General.context , ActivityLogin.class);
            intent.putExtra("ActivityName","favorite");
            startActivity(intent);
            // Popping right after starting login means that returning from login does not land
            // back on this fragment instance.
            getActivity().onBackPressed();
        }
        else {
            /* ***** Category() Listener ***** */

            try {
                // Exceptions thrown while building or queuing the request are caught here, so
                // setup still completes and the screen stays without data.
                Category();

            }catch (Exception e){
                e.printStackTrace();
            }


        }

    }




//Api
    private void  Category(){

        /* ***** Delete data of list ***** */
        CategoryRuned = true;

        // The shared lists are emptied before the request is queued, so they stay empty until a
        // reply is parsed, and any other reader sees empty lists in the meantime.
        try { progressBar.setVisibility(View.VISIBLE); imgResIdS.clear();titleFAS.clear();titleENS.clear();salePriceS.clear();regularPriceS.clear();idS.clear();pishnahadVijeS.clear();inStock.clear();currencyS.clear();} catch (Exception e){}


        /* ***** get data json Server ***** */
        //Creating a string request
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, General.HOST_ADDRESS,
                new Response.Listener<String>() {
                    // Runs on the main thread; if hiding the progress bar throws, for example
                    // because the view is gone, the reply is dropped and nothing else runs.
                    @Override
                    public void onResponse(String response) {

                        try {
                            CategoryRuned = false;
                            progressBar.setVisibility(View.INVISIBLE);



                        }
                        catch (Exception e){
                            Log.e("TAG", "onResponse: "+e);
                            return;
                        }


                        String myRes = response;
                        if (myRes != null) {
                            try {
                                img_empty_card.setVisibility(View.GONE);
                                tv_empty_card.setVisibility(View.GONE);

                                // Cuts everything before the first "status" key and rebuilds the
                                // object from there, e.g. "x{\"status\":true,\"data\":{}}" becomes
                                // "{\"status\":true,\"data\":{}}". Any key placed before "status"
                                // in the server object is dropped. When no such key exists, index
                                // 1 is out of range, the catch runs and the reply is used
                                // unchanged.
                                myRes = "{\"status\":" + myRes.split("\"status\":", 2)[1];
                            } catch (Exception e) {
                            }
                        }


                        try {
                            JSONObject jsonObjectSore = new JSONObject(myRes);
                            // A true status hands the cleaned text to initRowJson(); false shows
                            // the animated empty-list image and text. If parsing fails or "status"
                            // is missing, a short error toast appears.
                            if (jsonObjectSore.getBoolean("status")) {
                                initRowJson("" + myRes);
                                nested_scroll_view.setVisibility(View.VISIBLE);


                            } else {
                                img_empty_card.setVisibility(View.VISIBLE);
                                tv_empty_card.setVisibility(View.VISIBLE);
                                Glide.with(General.context).asGif().placeholder(R.drawable.emptylistema).load(R.drawable.emptylistema).into(img_empty_card);

                            }
                        } catch (Exception e) {
                            Toast.makeText(General.context, General.context.getString(R.string.string_lang343), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network failures and timeouts, after retries, hide the spinner and show the
                    // same error toast as a parse failure.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(General.context, General.context.getString(R.string.string_lang343), Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Volley sends these entries as form fields in the POST body, so the "Content-Type"
            // entry travels as an ordinary field and not as a header.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=utf-8");

                params.put("action", "Wishlist");
                params.put("osa_lang", "" + General.setLocalLang());
                params.put("client_type", "android");
                // The page is always sent as "1", so each load asks for the first page only.
                params.put("page", "1");
                params.put("master_vendor_id", "" + General.master_vendor_id);
                params.put("userToken", "" + session.getUserToken());
                // String concatenation turns a null city into the text "null".
                String vendor_town = ""+session.getUserCity();
                // The town filter is sent only when vendor grouping is on and the stored city
                // contains neither "none" nor "null"; for example, a null city gives "null", which
                // is then sent as an empty value.
                vendor_town = vendor_town.contains("none") || vendor_town.contains("null")  || !General.vendor_grouping ? "" : vendor_town ;
                params.put("vendor_town", "" + vendor_town);
                return params;
            }
        };

        //Creating a Request Queue
        RequestQueue requestQueue = General.requestQueue();

        // Allows 24 seconds per attempt, using Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(24000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to the queue
        stringRequest.setShouldCache(false);
        // Caching is turned off above, so every call reaches the server instead of replaying an
        // earlier wishlist.
        requestQueue.add(stringRequest);
    }





    /**
     * Loads the same wishlist without Volley: doInBackground posts form data and returns the raw
     * body, and onPostExecute cleans it the same way onResponse does and passes it to
     * initRowJson().
     */
    public class Category extends AsyncTask {

        private String addressET;
        private String phoneET;
        private String familyET;
        private String nameVET;
        private String deviceId;
        private String phoneSabet;
        private String result;
        /**
         * Taken from the host address when the task object is created.
         */
        private String linkcon = General.HOST_ADDRESS;

        /**
         * Any network or encoding exception is swallowed, and result stays null; onPostExecute
         * then passes null on, and initRowJson() ignores it.
         */
        @Override
        protected String doInBackground(Object[] params) {

            CategoryRuned = true;

            /* ***** Delete data of list ***** */
            try { progressBar.setVisibility(View.VISIBLE); imgResIdS.clear();titleFAS.clear();titleENS.clear();salePriceS.clear();regularPriceS.clear();idS.clear();pishnahadVijeS.clear();inStock.clear();currencyS.clear();} catch (Exception e){}


            /* ***** conect to server ***** */
            try {
                // Set up HTTP post
                URL url = new URL(linkcon);
                URLConnection conn = url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("User-agent", "Talebian");
                // Only the connect phase is capped at 12 seconds; this code sets no read timeout.
                conn.setConnectTimeout(12000);
                // Add your data
                String data = URLEncoder.encode("action", "utf8") + "=" + URLEncoder.encode("Wishlist", "utf8");
                // Each name and value is URL-encoded separately and joined with '=' and '&', which
                // matches the form-encoded content type set above.
                data += "&" + URLEncoder.encode("osa_lang", "utf8") + "=" + URLEncoder.encode("" + General.setLocalLang(), "utf8");
                data += "&" + URLEncoder.encode("userToken", "utf8") + "=" + URLEncoder.encode(session.getUserToken() , "utf8");
                data += "&" + URLEncoder.encode("master_vendor_id", "utf8") + "=" + URLEncoder.encode("" + General.master_vendor_id, "utf8");
                data += "&" + URLEncoder.encode("client_type", "utf8") + "=" + URLEncoder.encode("android", "utf8");

                // Same town rule as the Volley parameters: the value is emptied when grouping is
                // off or the stored city contains "none" or "null".
                String vendor_town = ""+session.getUserCity();
                vendor_town = vendor_town.contains("none") || vendor_town.contains("null")  || !General.vendor_grouping ? "" : vendor_town+"" ;
                data += "&" + URLEncoder.encode("vendor_town", "utf8") + "=" + URLEncoder.encode("" + vendor_town, "utf8");

                // Send data
                OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
                // Flushing pushes the body out before the response is read; reading the input
                // stream is what completes the request.
                writer.write(data);
                writer.flush();
                // Get the server response
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line);
                }
                // Concatenating with an empty string turns the builder into a String.
                result = "" + sb;
                reader.close();

            } catch (Exception ex) {
            }
            return result;
        }
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            try {
                mPullToRefreshView.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result stays null here so that the later initRowJson() call skips parsing.
            String myRes = result != null ? "" + result : null;
            if (myRes != null) {
                try {
                    // Same "status" trimming as in onResponse: text before the first "status" key
                    // is removed, and a reply without that key is left as is.
                    myRes = "{\"status\":" + myRes.split("\"status\":", 2)[1];
                } catch (Exception e) {
                }
            }
            progressBar.setVisibility(View.INVISIBLE);

            // Unlike the Volley path, the status value is not checked here; initRowJson() reads
            // the "data" object whatever status says.
            initRowJson(myRes);
        }
    }



    /**
     * Null input does nothing. Any parse error, such as a missing "status", "data", "wishlist" or
     * a required item key, is swallowed by the outer catch, so the screen keeps its current state
     * and the shared lists keep whatever items were already appended.
     */
    public void initRowJson(String Myres){
        try{
            CategoryRuned = false;
            if(Myres!=null){
                // The raw reply is stored on the pager activity and in jsonObjectResult before it
                // is parsed, so both hold the text even when parsing later fails.
                ActivityProfilePager.jsonFav = "" + Myres;
                jsonObjectResult =Myres;

                JSONObject jsonObjectSore = new JSONObject(Myres);
                // The value is discarded; the call only makes the method stop when "status" is
                // missing or not a boolean.
                jsonObjectSore.getBoolean("status");


                /* ***** add row new Data ***** */
                final JSONObject data = jsonObjectSore.getJSONObject("data");
                // Reads data.wishlist, an array of product objects, each of which needs title,
                // thumbnail, regular_price, currency, id and EN_title.
                JSONArray array = data.getJSONArray("wishlist");

                // An empty wishlist slides the scroll-to-top button below the screen edge by its
                // height plus 140 px and shows the animated empty-list image.
                if(array.length() < 1){


                    // getHeight() is zero until the button has been laid out, in which case the
                    // offset is only 140 px.
                    up_floating_button.animate().translationY(up_floating_button.getHeight() + 140).setInterpolator(new LinearInterpolator()).start();
                    img_empty_card.setVisibility(View.VISIBLE);
                    tv_empty_card.setVisibility(View.VISIBLE);
                    Glide.with(General.context).asGif().placeholder(R.drawable.emptylistema).load(R.drawable.emptylistema).into(img_empty_card);
                }else{

                    try {
                        // The scroll-to-top button is shown only for more than 8 items, e.g. 9
                        // shows it and 8 leaves it as it was.
                        if (array.length() > 8) {
                            up_floating_button.show();
                        }
                    }catch (Exception e){ e.printStackTrace(); }

                    final List<FavoriteProductDataModel> posts = new ArrayList<>();
                    posts.clear();
                    for(int i=0; i < array.length() ;i++){
                        FavoriteProductDataModel model = new FavoriteProductDataModel();

                        JSONObject object = array.getJSONObject(i);

                        // Each field is added to the model and to its parallel static list in the
                        // same step, so list index i matches the i-th model.
                        model.setTitleProductFA(""+object.getString("title"));
                        titleFAS.add(""+object.getString("title"));
                        model.setImgRes(""+object.getString("thumbnail"));
                        imgResIdS.add(""+object.getString("thumbnail"));
                        String strregular_price = General.setFormatNumber("" + object.getString("regular_price"));
                        // sale_price is optional: when the key is absent, the raw sale price is
                        // the empty string.
                        String strsale_price = object.has("sale_price") ? "" + object.getString("sale_price") : "" ;
                        String strsale_price_formatted = General.setFormatNumber(strsale_price);



                        // A raw sale price shorter than 2 characters, such as "" or "0", means no
                        // sale. The regular price is then shown as the single price and the
                        // regular-price and badge lists get empty entries.
                        if (strsale_price.length() < 2) {
                            // If the formatted regular price is shorter than 2 characters, the
                            // app's no-price text is used; otherwise the currency is appended
                            // after a space.
                            strregular_price = strregular_price.length() < 2 ? General.noPriceString : strregular_price+" "+object.getString("currency");
                            model.setSalePrice(strregular_price);
                            regularPriceS.add("");
                            salePriceS.add(strregular_price);
                            pishnahadVijeS.add("");
                        } else{

                            // A discounted item gets the badge text from the string resources, and
                            // both prices are listed, each followed by the currency.
                            pishnahadVijeS.add(General.context.getString(R.string.string_lang140));



                            // When the formatted sale price is shorter than 2 characters, the list
                            // gets an empty entry and the model's sale price is left unset.
                            if(strsale_price_formatted.length() > 1){
                                model.setSalePrice(strsale_price_formatted+" "+object.getString("currency"));
                                salePriceS.add(strsale_price_formatted+" "+object.getString("currency"));
                            } else {
                                salePriceS.add("");
                            }
                            // The regular price gets the same check: at least 2 formatted
                            // characters are needed for it to show with its currency.
                            if(strregular_price.length() > 1){
                                model.setReqularPrice(strregular_price+" "+object.getString("currency"));
                                regularPriceS.add(strregular_price+" "+object.getString("currency"));
                            } else {
                                regularPriceS.add("");
                            }
                        }
                        model.setId(""+object.getString("id"));
                        idS.add(""+object.getString("id"));
                        model.setTitleProductEN(""+object.getString("EN_title"));
                        titleENS.add(""+object.getString("EN_title"));
                        model.setCurrency(""+object.getString("currency"));
                        currencyS.add(""+object.getString("currency"));

                        // in_stock is optional. When it is missing, nothing is appended here, so
                        // inStock can end up shorter than the other lists.
                        try{
                            inStock.add(""+object.getString("in_stock"));
                        }catch (Exception e){e.printStackTrace();}

                        posts.add(model);
                    }
                    /* ***** Set data for List  ***** */
                    getActivity().runOnUiThread(new Runnable() {
                        // The adapter and the views are updated on the UI thread, while the lists
                        // passed in are the shared static ones just filled.
                        public void run() {
                            /* ***** Set data for List  ***** */
                            if (newCommentsCheck == false) {
                                // The first batch goes straight to the adapter and reveals the
                                // title bar if it is hidden.
                                newCommentsCheck = true;
                                /* ***** Get data ***** */
                                itemAdapter.addPosts(posts, imgResIdS, titleFAS, titleENS, salePriceS, regularPriceS, idS, pishnahadVijeS,currencyS,inStock, getActivity() );
                                // This branch is reached only when the array was non-empty, so
                                // posts always holds at least one model here.
                                if (posts.size() > 0) {
                                    /* ***** Show toolbar ***** */
                                    if (title_action_bar.getVisibility() == View.GONE) {
                                        title_action_bar.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    recyclerView.setAdapter(itemAdapter);
                                }
                            }
                            /* *****  Paging any product  ***** */
                            else{

                                // The item count is read before addPosts() so that curSize marks
                                // where the new items start.
                                final int curSize = itemAdapter.getItemCount();

                                itemAdapter.addPosts(posts, imgResIdS, titleFAS, titleENS, salePriceS, regularPriceS, idS, pishnahadVijeS,currencyS,inStock, getActivity() );

                                // Posting to the RecyclerView delays the change notice until after
                                // the current layout pass.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        itemAdapter.notifyItemRangeChanged(curSize ,posts.size() - 1);
                                    }
                                });
                            }
                        }
                    });
                }

            }






        }catch (Exception e){

        }



    }



}
