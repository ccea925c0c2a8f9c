/*
 * Lists the products of one category. It reads the category id and title from the intent, themes
 * the toolbar, and requests page 1 of the "products" action for that category and
 * General.master_vendor_id. initRowJson turns each product into a FavoriteProductDataModel and
 * also appends its fields to parallel string lists. It hands both to FavoriteProductAdapter, which
 * shows them in a one-column grid. The empty-state text appears when the response yields no
 * products.
 */
package onliner.ir.talebian.woocommerce.pageCategoryThree;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageFavoriteProduct.FavoriteProductAdapter;
import onliner.ir.talebian.woocommerce.pageFavoriteProduct.FavoriteProductDataModel;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

public class CategoryThree extends AppCompatActivity {

    private String id_category = "";
    private FavoriteProductAdapter itemAdapter;
    private TextView tv_empty;
    /**
     * Parallel per-product lists: index i of every list describes the same product. initRowJson
     * fills them and passes them by reference to the adapter, which keeps the offer and stock
     * lists.
     */
    private ArrayList<String> imgResIdS = new ArrayList<>();
    private ArrayList<String> titleFAS = new ArrayList<>();
    private ArrayList<String> titleENS = new ArrayList<>();
    private ArrayList<String> salePriceS = new ArrayList<>();
    private ArrayList<String> regularPriceS = new ArrayList<>();
    private ArrayList<String> idS = new ArrayList<>();
    private ArrayList<String> pishnahadVijeS = new ArrayList<>();
    private ArrayList<String> currencyS = new ArrayList<>();
    private ArrayList<String> inStock = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_three);
        id_category = "" + getIntent().getStringExtra("id");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("" + getIntent().getStringExtra("title"));
        try {
            Session session = new Session(this);
            toolbar.setBackgroundColor(Color.parseColor("#" + session.getToolbarBg()));
            toolbar.setTitleTextColor(Color.parseColor("#" + session.geticonsColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_empty = findViewById(R.id.category_three_empty);
        // A span count of 1 gives a single column; the same manager instance is handed to the
        // adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        itemAdapter = new FavoriteProductAdapter(gridLayoutManager);
        RecyclerView recyclerView = findViewById(R.id.category_three_list);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(itemAdapter);
        Products();
    }

    private void Products() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, General.HOST_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Same trim as the other screens: everything before the first
                            // "status": key is dropped, and the reply is left as it was if the key
                            // is absent.
                            response = "{\"status\":" + response.split("\"status\":", 2)[1];
                        } catch (Exception e) {
                        }
                        // Called even when the trim failed; a reply that cannot be parsed ends
                        // with an empty list and the empty-state text.
                        initRowJson(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(General.context, General.context.getString(R.string.string_lang343), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "products");
                params.put("category_id", "" + id_category);
                params.put("osa_lang", "" + General.setLocalLang());
                params.put("client_type", "android");
                // Only the first page is ever requested here, so products beyond it are not
                // loaded.
                params.put("page", "1");
                params.put("master_vendor_id", "" + General.master_vendor_id);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(24000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        General.requestQueue().add(stringRequest);
    }

    /* ***** same price and label rules as AllFaveeFrag.initRowJson; the lists stay index-aligned ***** */
    private void initRowJson(String data) {
        List<FavoriteProductDataModel> posts = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getBoolean("status")) {
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    FavoriteProductDataModel model = new FavoriteProductDataModel();
                    // currency is optional and becomes "" when absent, so prices then carry only a
                    // trailing space.
                    String currency = object.has("currency") ? "" + object.getString("currency") : "";
                    model.setTitleProductFA("" + object.getString("title"));
                    titleFAS.add("" + object.getString("title"));
                    model.setImgRes("" + object.getString("thumbnail"));
                    imgResIdS.add("" + object.getString("thumbnail"));
                    String strregular_price = General.setFormatNumber("" + object.getString("regular_price"));
                    String strsale_price = object.has("sale_price") ? "" + object.getString("sale_price") : "";
                    String strsale_price_formatted = General.setFormatNumber(strsale_price);
                    // A sale_price shorter than 2 characters counts as no sale. Example: sale ""
                    // with a formatted regular price of "120,000" shows "120,000 " plus the
                    // currency as the main price, with "" for the regular price and the offer
                    // label. If the regular price is also under 2 characters,
                    // General.noPriceString is shown.
                    if (strsale_price.length() < 2) {
                        strregular_price = strregular_price.length() < 2 ? General.noPriceString : strregular_price + " " + currency;
                        model.setSalePrice(strregular_price);
                        salePriceS.add(strregular_price);
                        regularPriceS.add("");
                        pishnahadVijeS.add("");
                    } else {
                        // When there is a sale, the row gets the string_lang140 offer label and
                        // the formatted sale price. The regular price is added only when it is
                        // longer than 1 character, so a sale item may have no struck-through
                        // price.
                        pishnahadVijeS.add(getString(R.string.string_lang140));
                        model.setSalePrice(strsale_price_formatted + " " + currency);
                        salePriceS.add(strsale_price_formatted + " " + currency);
                        if (strregular_price.length() > 1) {
                            model.setReqularPrice(strregular_price + " " + currency);
                            regularPriceS.add(strregular_price + " " + currency);
                        } else {
                            regularPriceS.add("");
                        }
                    }
                    model.setId("" + object.getString("id"));
                    idS.add("" + object.getString("id"));
                    String en_title = object.has("EN_title") ? "" + object.getString("EN_title") : "";
                    model.setTitleProductEN(en_title);
                    titleENS.add(en_title);
                    model.setCurrency(currency);
                    currencyS.add(currency);
                    // in_stock is stored raw; the adapter shows its no-stock marker only when this
                    // text is "false".
                    inStock.add(object.has("in_stock") ? "" + object.getString("in_stock") : "");
                    posts.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse exception, so any products parsed before the failure are still
        // appended.
        itemAdapter.addPosts(posts, imgResIdS, titleFAS, titleENS, salePriceS, regularPriceS, idS, pishnahadVijeS, currencyS, inStock, CategoryThree.this);
        // The empty-state text depends only on this response's model count.
        tv_empty.setVisibility(posts.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
