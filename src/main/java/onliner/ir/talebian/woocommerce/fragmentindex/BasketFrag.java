/*
 * Shows the shopping basket as a fragment. It fetches the cart from the shop server, turns the
 * JSON into AddToCardDataModel rows and lists them through the inner adapter, where the user can
 * change quantities or delete items. Data flows from RetriveCard into MainActivity.basketResult,
 * then through showData into AddToCardAdapter. Quantity edits update the row model, the shared
 * General.countProducts list and the running total in the static tvTotalPrice. The checkout button
 * sends those counts with ConfirmShippingg and then opens the next checkout screen, and every
 * request reads the user token, language, vendor id and city from Session and General.
 */
package onliner.ir.talebian.woocommerce.fragmentindex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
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
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.MainActivity;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageAddToCard.ActivityAddAddressListFields;
import onliner.ir.talebian.woocommerce.pageAddToCard.ActivityInformation;
import onliner.ir.talebian.woocommerce.pageAddToCard.recyclerAddToCard.AddToCardDataModel;
import onliner.ir.talebian.woocommerce.pageLoginAndSignup.ActivityLogin;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views found in onCreateView are used by the network callbacks and by showData, so no request
 * may complete before the view exists. onResume issues a fresh basket request each time the
 * fragment comes back to the foreground, and the result always ends up in showData.
 */
public class BasketFrag extends Fragment {
    /**
     * Log tag used when the basket request fails.
     */
    private static final String TAG = "AddToCard";
    public static List<String> idProducts = new ArrayList<>();
    /**
     * Static and reassigned on every onCreateView, so it points at the total view of the most
     * recently created fragment view; showData and changeTotalNumber write the formatted total
     * followed by General.currency into it.
     */
    public static TextView tvTotalPrice;
    private View viewHome;
    private boolean personalInfo;
    private ImageView img_empty_card;
    private TextView tv_empty_card;
    private ProgressBar progressBarFinnishButton;
    private AddToCardAdapter mAdapter;
    private List<AddToCardDataModel> dataModelList;
    private RelativeLayout finnish_your_bye_btn, add_to_card_layout;
    private RecyclerView recyclerView;
    /**
     * Number of line items in the last parsed response; the row-building loop in showData runs
     * exactly this many times.
     */
    private int productCount;
    private String product_id;
    private String variation_id;
    private TextView toolbarTitle;
    private String totalPrice;
    private Toolbar mToolbar;
    /**
     * The row model being filled inside showData. The render* helpers write into whatever object
     * this field holds at the moment, so they only make sense while showData is building a row.
     */
    private AddToCardDataModel dataRow;
    private String action, retriveCard;
    /**
     * Basket total as text. showData first reads total.total as an int and then, for each item,
     * overwrites it with the string form of the same field; the adapter seeds its running total
     * from this value.
     */
    private String globalTotalPrice = "";
    private String variationId = "";
    LinearLayout layout_btn;
    LinearLayout layout_btnn;
    ProgressBar progressBarBtn;
    /**
     * True while a ConfirmShippingg request is in flight. The buy button checks it to block a
     * second submission, and both the response and the error callback set it back to false.
     */
    boolean statusBtnFinish = false;
    /**
     * qtyJson holds the "qty" object of the item being parsed and vars holds the current entry of
     * its "variation" array; both are fields reused from one loop iteration to the next.
     */
    private JSONObject qtyJson, vars, meta_variation;
    private int actionBarHeight;
    private ProgressBar progress_bar;
    private Session session;
    /**
     * Receives the string form of the ConfirmShipping parameter map each time getParams builds it.
     */
    String datas;
    public int retRyCount = 1;
    /**
     * When true, the ConfirmShippingg response is ignored and the same request is sent again from
     * inside the response callback.
     */
    public boolean retRyCall = false;
    public int retRyCount2 = 1;
    public boolean retRyCall2 = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        viewHome = inflater.inflate(R.layout.activity_add_to_card, container, false);
        session = new Session(General.context);
        recyclerView = viewHome.findViewById(R.id.recycler_view);
        session = new Session(General.context);
        // The currency label is read from Session once per view creation and cached in the shared
        // General.currency, which every price text in this file appends.
        General.currency = session.getCurrencyGeneral();
        personalInfo = false;
        add_to_card_layout = viewHome.findViewById(R.id.add_to_card_layout);
        // The basket layout and the checkout bar stay hidden until showData finds at least one
        // line item, so an empty or failed load never shows a stale total or a usable buy button.
        add_to_card_layout.setVisibility(View.INVISIBLE);
        layout_btn = viewHome.findViewById(R.id.layout_btn);
        layout_btnn = viewHome.findViewById(R.id.layout_btnn);
        finnish_your_bye_btn = viewHome.findViewById(R.id.finnish_your_bye_btn);
        finnish_your_bye_btn.setVisibility(View.GONE);
        TextView buy_btn = viewHome.findViewById(R.id.layout_btn_text);
        layout_btnn.setVisibility(View.GONE);
        buy_btn.setText(getString(R.string.string_lang004));

        buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user with an empty token is sent to ActivityLogin with ActivityName
                // "pageAddToCard". A logged-in user sees the spinner in place of the button while
                // ConfirmShippingg runs. While statusBtnFinish is true, another tap only shows a
                // toast, so one confirmation runs at a time. The NEW_TASK flag lets
                // General.context start the activity even when it is not an Activity.
                if(!statusBtnFinish) {
                    if (session.getUserToken().length() < 1) {
                        Intent i = new Intent(General.context, ActivityLogin.class);
                        i.putExtra("ActivityName", "pageAddToCard");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        General.context.startActivity(i);
                    } else {
                        statusBtnFinish = true;
                        layout_btn.setVisibility(View.INVISIBLE);
                        progressBarBtn.setVisibility(View.VISIBLE);
                        ConfirmShippingg();
                    }
                }else{
                    CoordinatorLayout coordinatorLayout = viewHome.findViewById(R.id.cordin_base_layout);
                    Toast.makeText(General.context, General.context.getString(R.string.string_lang108), Toast.LENGTH_SHORT).show();
                }
            }

        });
        // Assigned after the click listener is registered; this works because no click can arrive
        // before onCreateView returns the view.
        progressBarBtn = viewHome.findViewById(R.id.progress_bar_btn);
        // The toolbar belongs to the host activity rather than this layout, so it is looked up
        // through getActivity(); the empty-cart paths make it visible again.
        mToolbar = getActivity().findViewById(R.id.toolbar);


        tv_empty_card = viewHome.findViewById(R.id.tv_empty_card);
        img_empty_card = viewHome.findViewById(R.id.img_empty_card);
        tv_empty_card.setVisibility(View.GONE);
        img_empty_card.setVisibility(View.GONE);
        progressBarFinnishButton = viewHome.findViewById(R.id.progressBar);

        progress_bar = viewHome.findViewById(R.id.progress_bar);
        tvTotalPrice= viewHome.findViewById(R.id.total_price);
        // Tints the loading spinner with the colour stored in Session as hex digits without the
        // leading '#'. setIndeterminateTintList needs API 21, hence the Lollipop check. A
        // malformed colour is ignored, so the default tint remains.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#" + session.getStatusBarBg()));
                progress_bar.setIndeterminateTintList(colorStateList);
            }
        }catch (Exception e) {}
        progressBarBtn.setVisibility(View.GONE);
        actionBarHeight = 0;

        // The try covers a layout without the nested scroll view. Without it, the listener call
        // would throw and stop onCreateView before it returns the view.
        try {
            NestedScrollView nestedScrollView = viewHome.findViewById(R.id.nested_scroll_view);
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Scrolling up (scrollY decreasing) calls MainActivity.animateSearchBar(false)
                    // and scrolling down calls it with true; an event with an unchanged vertical
                    // position calls neither.
                    if (scrollY < oldScrollY) {
                        MainActivity.animateSearchBar(false);
                    }
                    if (scrollY > oldScrollY) {
                        MainActivity.animateSearchBar(true);
                    }

                }
            });
        } catch (Exception e ) {e.printStackTrace() ;}

        return viewHome;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The basket is reloaded on every resume, so returning from any other screen shows the
        // cart as the server now has it; changeValueAdapter only wraps RetriveCard in a try.
        changeValueAdapter();
    }

    /**
     * Posts the basket counts with action ConfirmShipping. On a true status it caches the billing
     * addresses and opens the next checkout screen. The response and error callbacks both restore
     * the buy button and clear statusBtnFinish, so the button is usable again whatever the
     * outcome, and a null body only shows the generic error toast.
     */
    private void ConfirmShippingg() {
        StringRequest sr = new StringRequest(Request.Method.POST, General.HOST_ADDRESS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (retRyCall) {
                        ConfirmShippingg();
                    } else {
                        statusBtnFinish = false;
                        layout_btn.setVisibility(View.VISIBLE);
                        progressBarBtn.setVisibility(View.GONE);
                        // General.asyncStatus is set true here, set false while the login dialog
                        // below is open, and set true again when that dialog is dismissed.
                        General.asyncStatus = true;
                        if (response != null) {
                            try {
                                // Cuts everything before the first "status": key and re-adds the
                                // opening brace, so a body such as xx{"status":true,"data":{}}
                                // parses as {"status":true,"data":{}}. If the key is absent, split
                                // yields one element, index 1 throws, and the body stays
                                // unchanged. Fields that come before status in the object are
                                // dropped as well.
                                response = "{\"status\":" + response.split("\"status\":", 2)[1];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Boolean status = jsonObject.getBoolean("status");
                                String errorVersion = "";
                                try {
                                    // The error code is optional. When "error" or "errorCode" is
                                    // missing, the catch leaves the string empty, so only a false
                                    // status that carries code "-12" opens the login dialog below.
                                    errorVersion = jsonObject.getJSONObject("error").getString("errorCode");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (status) {         //if response status is true
                                    JSONObject dataOBJShipping = jsonObject.getJSONObject("data");
                                    //shipping
                                    try {
                                        try {
                                            // Billing addresses are cached in Session only when
                                            // the array is non-empty, so an empty list leaves any
                                            // earlier cached value in place; a missing "addresses"
                                            // or "billing" key is logged and skipped without
                                            // stopping navigation.
                                            JSONObject addressesShipping = dataOBJShipping.getJSONObject("addresses");
                                            JSONArray billingShipping = addressesShipping.getJSONArray("billing");
                                            String allAddressShipping = "" + billingShipping;
                                            if (billingShipping.length() > 0) {
                                                session.setConfirmShippingres(allAddressShipping);
                                            }
                                        } catch (Exception e) {e.printStackTrace();}
                                        try {
                                            // After a true status the next screen is
                                            // ActivityInformation. ActivityAddAddressListFields,
                                            // with PAGE_STATUS 0 and TYPE "billing", is opened
                                            // only if starting the first activity throws.
                                            session.setAddressValue("true");
                                            Intent i = new Intent(General.context, ActivityInformation.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            General.context.startActivity(i);
                                        } catch (Exception e) {
                                            Intent i = new Intent(General.context, ActivityAddAddressListFields.class);
                                            i.putExtra("PAGE_STATUS", 0);
                                            i.putExtra("TYPE", "billing");
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            General.context.startActivity(i);
                                        }
                                    } catch (Exception e) {e.printStackTrace();
                                    }

                                } else {
                                    // For code "-12" the fragment spinner is hidden and a
                                    // non-cancellable dialog with only the yes button is shown, so
                                    // the only way out is ActivityLogin with ActivityName
                                    // "drawer". Any other false status ends silently once the
                                    // button has been restored.
                                    if (!status && errorVersion.equals("-12")) {
                                        try {
                                            progress_bar.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        final Dialog dialog = new Dialog(General.context);
                                        General.asyncStatus = false;
                                        dialog.setTitle("");
                                        dialog.setCancelable(false);
                                        dialog.setContentView(R.layout.dialog_exit_profile);
                                        ImageView icon = dialog.findViewById(R.id.icon);
                                        TextView text = dialog.findViewById(R.id.text);
                                        icon.setVisibility(View.GONE);
                                        text.setText(BasketFrag.this.getString(R.string.string_lang006));
                                        TextView btnNo = dialog.findViewById(R.id.no_btn);
                                        btnNo.setVisibility(View.GONE);
                                        TextView btnYes = dialog.findViewById(R.id.yes_btn);
                                        btnYes.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(General.context, ActivityLogin.class);
                                                i.putExtra("ActivityName", "drawer");
                                                try {
                                                    General.asyncStatus = true;
                                                    dialog.dismiss();
                                                } catch (Exception e7) {
                                                    e7.printStackTrace();
                                                }
                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                General.context.startActivity(i);
                                            }
                                        });
                                        dialog.show();
                                    }
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(General.context, General.context.getString(R.string.string_lang343), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached after Volley has used up its retries. It only restores the buy button
                // and clears the in-flight flag; no message is shown to the user.
                try {
                    statusBtnFinish=false;
                    layout_btn.setVisibility(View.VISIBLE);
                    progressBarBtn.setVisibility(View.GONE);

                }catch (Exception e) {e.printStackTrace();}
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // This Content-Type entry travels in the form body as an ordinary field; the
                // actual request header comes from getHeaders below.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json; charset=utf-8");
                params.put("action","ConfirmShipping");
                params.put("userToken","" + session.getUserToken());
                params.put("osa_lang",""+ General.setLocalLang());
                params.put("addressType", "billing");
                params.put("client_type", "android");
                params.put("googleID","" + session.getUserEmail());
                params.put("master_vendor_id","" + General.master_vendor_id);
                // product counts as a JSON object of "id_variation":quantity
                String res = "{";
                String things = "";
                // Each countProducts entry must look like key/quantity: ["12_34/2", "15_/1"]
                // becomes {"12_34":2,"15_":1}. The quantity is written unquoted, so it must be
                // numeric text, and an entry without '/' makes splitt[1] throw.
                for (String log : General.countProducts) {
                    String[] splitt = log.split("/");
                    res = res + things + "\"" + splitt[0] + "\":" + splitt[1];
                    things = ",";
                }
                res = res + "}";
                params.put("product_count", "" + res);
                // The stored city is sent as vendor_town only when vendor grouping is on and the
                // value contains neither "none" nor "null"; otherwise an empty string is sent.
                // RetriveCard and removeFromCard apply the same rule.
                String vendor_town = "" + session.getUserCity();
                if (vendor_town.contains("none") || vendor_town.contains("null") || !General.vendor_grouping) {
                    vendor_town = "";
                }
                params.put("vendor_town","" + vendor_town);
                params.put("client_type","android");
                datas = "" + params;
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Volley form-encodes the getParams map into the body, which matches this
                // Content-Type. The same two headers are sent by every request in this file.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("User-agent", "ShopClient");
                return headers;
            }
        };
        // On API 16 to 19 the security provider is updated through Google Play services before the
        // request, so HTTPS can use newer TLS versions. A repairable failure posts the Play
        // services error notification, and an unavailable Play services is ignored, so the request
        // still goes out.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                ProviderInstaller.installIfNeeded(General.context);
            } catch (GooglePlayServicesRepairableException e) {
                GooglePlayServicesUtil.showErrorNotification(e.getConnectionStatusCode(), General.context);
            } catch (GooglePlayServicesNotAvailableException e) {}
        }
        RequestQueue requestQueue = General.requestQueue();
        // 25 second initial timeout with up to 5 retries, each retry growing the timeout by the
        // default backoff multiplier. Caching is off so every tap reaches the server.
        sr.setRetryPolicy(new DefaultRetryPolicy(25000, 5,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);
        requestQueue.add(sr);
    }

    /**
     * Copies one colour attribute of the current variation into dataRow. There is a single colour
     * slot, so a later colour entry for the same item overwrites an earlier one.
     */
    public void renderColor(String color_id, String color_term_id, String color_tax, String color_name, String color_option, String color_type, String color_value) {
        dataRow.setColorId(color_id);
        dataRow.setColorTermId(color_term_id);
        dataRow.setColorTax(color_tax);
        dataRow.setColorName(color_name);
        dataRow.setColorOption(color_option);
        dataRow.setColorType(color_type);
        dataRow.setColorValue(color_value);
    }

    /**
     * Formats the given total with General.setFormatNumber and appends General.currency.
     * setTotalNumber passes the adapter's running total here after each accepted quantity change,
     * and failures are only logged.
     */
    public void changeTotalNumber(String NumberIn){
        try {
            tvTotalPrice.setText(General.setFormatNumber(NumberIn) + " " + General.currency);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Common entry point for reloading; onResume and a successful removeFromCard both go through
     * it, and the fetched response ends up in showData.
     */
    public void changeValueAdapter(){
        try {
            RetriveCard();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the single image-attribute slot of dataRow. The adapter shows imageLayout only when
     * the stored tax is non-empty and loads the stored value through Glide.
     */
    public void renderImage(String image_id, String image_term_id, String image_tax, String image_name, String image_option, String image_type, String image_value) {
        dataRow.setImageId(image_id);
        dataRow.setImageTermId(image_term_id);
        dataRow.setImageTax(image_tax);
        dataRow.setImageName(image_name);
        dataRow.setImageOption(image_option);
        dataRow.setImageType(image_type);
        dataRow.setImageValue(image_value);
    }

    /**
     * renderText1 to renderText7 each fill one numbered text-attribute slot. showData picks the
     * first free slot for each text attribute, so the n-th text attribute of an item lands in slot
     * n.
     */
    public void renderText1(String text_id, String text_term_id, String text_tax, String text_name, String text_option, String text_type, String text_value) {
        dataRow.setTextId1(text_id);
        dataRow.setTextTermId1(text_term_id);
        dataRow.setTextTax1(text_tax);
        dataRow.setTextName1(text_name);
        dataRow.setTextOption1(text_option);
        dataRow.setTextType1(text_type);
        dataRow.setTextValue1(text_value);
    }

    public void renderText2(String text_id, String text_term_id, String text_tax, String text_name, String text_option, String text_type, String text_value) {
        dataRow.setTextId2(text_id);
        dataRow.setTextTermId2(text_term_id);
        dataRow.setTextTax2(text_tax);
        dataRow.setTextName2(text_name);
        dataRow.setTextOption2(text_option);
        dataRow.setTextType2(text_type);
        dataRow.setTextValue2(text_value);
    }

    public void renderText3(String text_id, String text_term_id, String text_tax, String text_name, String text_option, String text_type, String text_value) {
        dataRow.setTextId3(text_id);
        dataRow.setTextTermId3(text_term_id);
        dataRow.setTextTax3(text_tax);
        dataRow.setTextName3(text_name);
        dataRow.setTextOption3(text_option);
        dataRow.setTextType3(text_type);
        dataRow.setTextValue3(text_value);
    }

    public void renderText4(String text_id, String text_term_id, String text_tax, String text_name, String text_option, String text_type, String text_value) {
        dataRow.setTextId4(text_id);
        dataRow.setTextTermId4(text_term_id);
        dataRow.setTextTax4(text_tax);
        dataRow.setTextOption4(text_option);
        dataRow.setTextType4(text_type);
        dataRow.setTextName4(text_name);
        dataRow.setTextValue4(text_value);
    }

    public void renderText5(String text_id, String text_term_id, String text_tax, String text_name, String text_option, String text_type, String text_value) {
        dataRow.setTextName5(text_name);
        dataRow.setTextValue5(text_value);
        dataRow.setTextId5(text_id);
        dataRow.setTextTermId5(text_term_id);
        dataRow.setTextTax5(text_tax);
        dataRow.setTextOption5(text_option);
        dataRow.setTextType5(text_type);
    }

    public void renderText6(String text_id, String text_term_id, String text_tax, String text_name, String text_option, String text_type, String text_value) {
        dataRow.setTextId6(text_id);
        dataRow.setTextTermId6(text_term_id);
        dataRow.setTextTax6(text_tax);
        dataRow.setTextOption6(text_option);
        dataRow.setTextType6(text_type);
        dataRow.setTextName6(text_name);
        dataRow.setTextValue6(text_value);
    }

    public void renderText7(String text_id, String text_term_id, String text_tax, String text_name, String text_option, String text_type, String text_value) {
        dataRow.setTextName7(text_name);
        dataRow.setTextValue7(text_value);
        dataRow.setTextId7(text_id);
        dataRow.setTextTermId7(text_term_id);
        dataRow.setTextTax7(text_tax);
        dataRow.setTextOption7(text_option);
        dataRow.setTextType7(text_type);
    }


    /**
     * Fetches the cart with action retrive_cart. A non-null body is trimmed, stored in
     * MainActivity.basketResult and rendered by showData, and a null body shows the empty-cart
     * state. A network error hides the spinner and shows the generic error toast. The timeout is
     * 40 seconds with a single retry.
     */
    private void RetriveCard() {


        StringRequest sr = new StringRequest(Request.Method.POST, General.HOST_ADDRESS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    progress_bar.setVisibility(View.GONE);
                } catch (Exception e) {e.printStackTrace();}
                try {
                    if (response != null) {
                        try{
                            // Same trimming as in ConfirmShippingg; when the status marker is
                            // absent the body is kept as is, and showData then fails to parse it
                            // and shows its error toast.
                            response = "{\"status\":" + response.split("\"status\":", 2)[1];
                        }catch (Exception e){}
                        // Kept in MainActivity rather than passed along, so showData reads the
                        // latest response from there.
                        MainActivity.basketResult = "" + response;
                        showData();
                    } else {
                        // Empty-cart state: the placeholder is loaded as an animated GIF through
                        // Glide, the basket layout and checkout bar are hidden and the host
                        // toolbar is shown.
                        tv_empty_card.setVisibility(View.VISIBLE);
                        img_empty_card.setVisibility(View.VISIBLE);
                        try {Glide.with(General.context).asGif().placeholder(R.drawable.emptylistema).load(R.drawable.emptylistema).into(img_empty_card);} catch (Exception e) {}
                        add_to_card_layout.setVisibility(View.INVISIBLE);
                        finnish_your_bye_btn.setVisibility(View.GONE);
                        mToolbar.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed fetch leaves the previous rows and total on screen; only the spinner is
                // hidden.
                Log.e(TAG, "onErrorResponse: " + volleyError);
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(General.context, General.context.getString(R.string.string_lang343), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action","retrive_cart");
                params.put("osa_lang", "" + General.setLocalLang());
                params.put("client_type", "android");
                params.put("googleID","" + session.getUserEmail());

                params.put("master_vendor_id","" + General.master_vendor_id);

                params.put("userToken","" + session.getUserToken()) ;
                String vendor_town = "" + session.getUserCity();
                if (vendor_town.contains("none") || vendor_town.contains("null") || !General.vendor_grouping) {
                    vendor_town = "";
                }
                params.put("vendor_town","" + vendor_town);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                headers.put("User-agent", "ShopClient");
                return headers;
            }
        };
        RequestQueue requestQueue = General.requestQueue();
        // One retry after a 40 second timeout, with the default backoff multiplier applied to the
        // second attempt.
        sr.setRetryPolicy(new DefaultRetryPolicy(40000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sr.setShouldCache(false);
        requestQueue.add(sr);
    }


    /**
     * Parses MainActivity.basketResult and rebuilds the list. An exception outside the inner try
     * blocks, such as a missing required field of a line item, lands in the outer catch. That
     * catch shows the generic error toast and leaves the previous adapter attached. The main
     * activity's progress bar is hidden after either outcome.
     */
    public void showData() {
        try {
            JSONObject jsonObject = new JSONObject(MainActivity.basketResult);
            Boolean status = jsonObject.getBoolean("status");
            JSONObject dataOBJ = jsonObject.getJSONObject("data");
            JSONArray lineItems = null;
            try {
                // The list is read from "items" or, failing that, "line_items". When neither key
                // exists, lineItems stays null, the length call below throws, and the outer catch
                // reports the error.
                if (dataOBJ.has("items")) {
                    lineItems = dataOBJ.getJSONArray("items");
                } else if (dataOBJ.has("line_items")) {
                    lineItems = dataOBJ.getJSONArray("line_items");
                }
            } catch (Exception e) {
            }
            // The count kept in General follows the number of line items whether or not status is
            // true, and General.changeCardCunt() is called right after it changes.
            General.cardCount = lineItems.length();
            General.changeCardCunt();
            if (lineItems.length() > 0) {
                add_to_card_layout.setVisibility(View.VISIBLE);

                finnish_your_bye_btn.setVisibility(View.VISIBLE);
                // The total is first read as an int; a non-integer or missing value leaves the
                // previous text, and the per-item loop overwrites it anyway with the string form
                // of the same field.
                JSONObject totalOBJ = dataOBJ.getJSONObject("total");
                try {
                    globalTotalPrice = "" + totalOBJ.getInt("total");
                    if(globalTotalPrice.contains("null")){
                        globalTotalPrice="0";
                    }
                } catch (Exception e) {
                }
                productCount = lineItems.length();
                // When status is false, the rows are not rebuilt, countProducts is not cleared and
                // dataModelList keeps its previous value.
                if (status) {
                    // countProducts is cleared and refilled in the same order as dataModelList, so
                    // entry i describes adapter position i; setTotalNumber relies on this when it
                    // writes back with set(Position, ...).
                    General.countProducts.clear();
                    dataModelList = new ArrayList<>();
                    for (int i = 0; i < productCount; i++) {
                        JSONObject js = lineItems.getJSONObject(i);

                        dataRow = new AddToCardDataModel();

                        // type, name, en_name, id, stock_quantity, in_stock, quantity, thumbnail,
                        // sale_price and regular_price are read without a fallback, so a line item
                        // missing any of them aborts the whole rendering through the outer catch.
                        dataRow.setType("" + js.getString("type"));
                        dataRow.setName("" + js.getString("name"));
                        dataRow.setEnName("" + js.getString("en_name"));
                        try {
                            dataRow.setproduct_formule("" + js.getString("product_formule"));
                        } catch (JSONException e) {
                            dataRow.setproduct_formule("");
                            e.printStackTrace();
                        }

                        try {
                            // The raw qty object is kept on the row as text, and qtyJson is set
                            // only when the object exists.
                            dataRow.setQty("" + js.getJSONObject("qty"));
                            qtyJson = js.getJSONObject("qty");
                        } catch (JSONException e) {e.printStackTrace();
                        }
                        // Quantity rules are parsed as doubles. A missing step or minimum defaults
                        // to 1, a missing value defaults to the minimum, and a value below the
                        // minimum is raised to it; for example, a minimum of "2" with a value of
                        // "1" gives 2. A missing max leaves the model's own value.
                        try {dataRow.setadvancedqtymax(Double.parseDouble(qtyJson.getString("advanced-qty-max")));} catch (Exception ew2) {ew2.printStackTrace();}
                        try {dataRow.setadvancedqtystep(Double.parseDouble(qtyJson.getString("advanced-qty-step")));} catch (Exception ew2) {dataRow.setadvancedqtystep(1.0);ew2.printStackTrace();}
                        try {dataRow.setadvancedqtymin(Double.parseDouble(qtyJson.getString("advanced-qty-min")));} catch (Exception ew2) {dataRow.setadvancedqtymin(1.0);ew2.printStackTrace();}
                        try {dataRow.setadvancedqtyvalue(Double.parseDouble(qtyJson.getString("advanced-qty-value")));} catch (Exception ew2) {dataRow.setadvancedqtyvalue(dataRow.getadvancedqtymin());ew2.printStackTrace();}
                        try {if(dataRow.getadvancedqtyvalue()<dataRow.getadvancedqtymin()){
                            dataRow.setadvancedqtyvalue(dataRow.getadvancedqtymin());
                        }
                        }catch (Exception e) {e.printStackTrace();}
                        // A missing quantity suffix falls back to the string_lang034 resource,
                        // which the adapter shows after the string_lang033 label.
                        try {dataRow.setadvancedqtyquantitysuffix(qtyJson.getString("advanced-qty-quantity-suffix"));} catch (Exception ew2) {dataRow.setadvancedqtyquantitysuffix(General.context.getString(R.string.string_lang034));ew2.printStackTrace();}



                        dataRow.setId("" + js.getString("id"));
                        try {
                            // The vendor is optional. Without a "vendor" object the name is left
                            // as the model holds it, and a vendor object lacking store_name stores
                            // an empty name.
                            if (js.has("vendor")) {
                                JSONObject vendorJS = js.getJSONObject("vendor");
                                dataRow.setvendorName("" + vendorJS.getString("store_name"));
                            }
                        } catch (JSONException e) {
                            dataRow.setvendorName("");
                            e.printStackTrace();
                        }
                        // Stock is read as an int and stored as text; the adapter parses it back
                        // to a double outside any try, which is safe because it always comes from
                        // getInt here.
                        dataRow.setStockQuantity("" + js.getInt("stock_quantity"));
                        dataRow.setin_stock(js.getBoolean("in_stock"));

                        // Only "variable" items read variation data; variation_id and the
                        // "variation" array are required for them, while variation_arr is
                        // optional.
                        if (js.getString("type").equals("variable")) {
                            try {
                                if (js.has("variation_arr")) {
                                    String head = "" + js.getJSONObject("variation_arr");
                                    // Flattened into display text: braces and quotes are removed,
                                    // commas become blank lines and colons become six spaces, so
                                    // {"Size":"L","Color":"Red"} turns into Size      L, a blank
                                    // line, then Color      Red. Commas or colons inside values
                                    // are replaced too, and objects of five characters or fewer
                                    // are skipped.
                                    if (head != null && head.length() > 5) {
                                        head = head.replaceAll("\\{", "");
                                        head = head.replaceAll("\\}", "");
                                        head = head.replaceAll("\"", "");
                                        head = head.replaceAll(",", "\n\n");
                                        head = head.replaceAll(":", "      ");

                                        dataRow.setvariation_arr(head);

                                    }
                                }
                            } catch (Exception e) {dataRow.setvariation_arr("");
                                e.printStackTrace();
                            }


                            dataRow.setVariationId("" + js.getString("variation_id"));
                            JSONArray array = js.getJSONArray("variation");
                            // Each variation entry is routed by its type: a type containing
                            // "color" fills the colour slot, one containing "image" the image
                            // slot, and one containing "text" the first free text slot. The
                            // branches for g = 0 to 6 are identical, so at most seven entries are
                            // used and any beyond index 6 are ignored.
                            for (int g = 0; g < array.length(); g++) {
                                vars = array.getJSONObject(g);
                                if (g == 0) {
                                    if (vars.getString("type").contains("color")) {
                                        renderColor("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("image")) {
                                        renderImage("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("text")) {
                                        // Slots 1 to 3 count as free when their tax is empty and
                                        // slots 4 to 7 when their value is empty; when all seven
                                        // are taken the text attribute is dropped.
                                        if (dataRow.getTextTax1().length() < 1) {
                                            renderText1("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax2().length() < 1) {
                                            renderText2("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax3().length() < 1) {
                                            renderText3("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue4().length() < 1) {
                                            renderText4("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue5().length() < 1) {
                                            renderText5("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue6().length() < 1) {
                                            renderText6("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue7().length() < 1) {
                                            renderText7("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        }
                                    }
                                } else if (g == 1) {
                                    if (vars.getString("type").contains("color")) {
                                        renderColor("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("image")) {
                                        renderImage("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("text")) {
                                        if (dataRow.getTextTax1().length() < 1) {
                                            renderText1("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax2().length() < 1) {
                                            renderText2("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax3().length() < 1) {
                                            renderText3("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue4().length() < 1) {
                                            renderText4("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue5().length() < 1) {
                                            renderText5("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue6().length() < 1) {
                                            renderText6("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue7().length() < 1) {
                                            renderText7("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        }

                                    }
                                } else if (g == 2) {
                                    if (vars.getString("type").contains("color")) {
                                        renderColor("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("image")) {
                                        renderImage("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("text")) {
                                        if (dataRow.getTextTax1().length() < 1) {
                                            renderText1("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax2().length() < 1) {
                                            renderText2("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax3().length() < 1) {
                                            renderText3("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue4().length() < 1) {
                                            renderText4("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue5().length() < 1) {
                                            renderText5("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue6().length() < 1) {
                                            renderText6("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue7().length() < 1) {
                                            renderText7("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        }
                                    }

                                } else if (g == 3) {
                                    if (vars.getString("type").contains("color")) {
                                        renderColor("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("image")) {
                                        renderImage("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("text")) {
                                        if (dataRow.getTextTax1().length() < 1) {
                                            renderText1("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax2().length() < 1) {
                                            renderText2("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax3().length() < 1) {
                                            renderText3("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue4().length() < 1) {
                                            renderText4("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue5().length() < 1) {
                                            renderText5("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue6().length() < 1) {
                                            renderText6("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue7().length() < 1) {
                                            renderText7("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        }
                                    }

                                } else if (g == 4) {
                                    if (vars.getString("type").contains("color")) {
                                        renderColor("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("image")) {
                                        renderImage("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("text")) {
                                        if (dataRow.getTextTax1().length() < 1) {
                                            renderText1("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax2().length() < 1) {
                                            renderText2("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax3().length() < 1) {
                                            renderText3("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue4().length() < 1) {
                                            renderText4("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue5().length() < 1) {
                                            renderText5("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue6().length() < 1) {
                                            renderText6("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue7().length() < 1) {
                                            renderText7("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        }
                                    }

                                } else if (g == 5) {
                                    if (vars.getString("type").contains("color")) {
                                        renderColor("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("image")) {
                                        renderImage("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("text")) {
                                        if (dataRow.getTextTax1().length() < 1) {
                                            renderText1("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax2().length() < 1) {
                                            renderText2("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax3().length() < 1) {
                                            renderText3("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue4().length() < 1) {
                                            renderText4("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue5().length() < 1) {
                                            renderText5("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue6().length() < 1) {
                                            renderText6("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue7().length() < 1) {
                                            renderText7("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        }
                                    }

                                } else if (g == 6) {
                                    if (vars.getString("type").contains("color")) {
                                        renderColor("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("image")) {
                                        renderImage("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                    } else if (vars.getString("type").contains("text")) {
                                        if (dataRow.getTextTax1().length() < 1) {
                                            renderText1("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax2().length() < 1) {
                                            renderText2("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextTax3().length() < 1) {
                                            renderText3("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue4().length() < 1) {
                                            renderText4("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue5().length() < 1) {
                                            renderText5("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue6().length() < 1) {
                                            renderText6("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        } else if (dataRow.getTextValue7().length() < 1) {
                                            renderText7("" + vars.getString("id"), "" + vars.getString("term_id"), "" + vars.getString("tax"), "" + vars.getString("name"), "" + vars.getString("option"), "" + vars.getString("type"), "" + vars.getString("value"));
                                        }
                                    }

                                }
                            }
                        }
                        // Quantity is kept as the server's text; the adapter parses it for line
                        // totals and rewrites it after each accepted change.
                        dataRow.setQuantity("" + js.getString("quantity"));
                        try {
                            // Entries take the form id_variation/quantity, e.g. 12_34/2. When
                            // variation_id is missing, the catch writes 12_/2. Simple products
                            // that still carry a variation_id get it included.
                            General.countProducts.add(js.getString("id") + "_" + js.getString("variation_id") + "/" + js.getString("quantity"));
                        } catch (Exception e) {
                            General.countProducts.add(js.getString("id") + "_/" + js.getString("quantity"));
                        }
                        // Thumbnail URL, loaded later through Glide into the row's product image.
                        dataRow.setProductImage("" + js.getString("thumbnail"));

                        // An empty sale_price stores the literal text "null", which the adapter
                        // and setTotalNumber test for to fall back to the regular price; an empty
                        // regular_price becomes "0". Non-empty prices are stored already formatted
                        // by General.setFormatNumber, so the adapter strips separators before
                        // parsing them.
                        if (js.getString("sale_price").length() < 1) {
                            if (js.getString("regular_price").length() < 1) {
                                dataRow.setSalePrice("null");
                                dataRow.setRegularPrice("0");
                            } else {
                                dataRow.setSalePrice("null");
                                dataRow.setRegularPrice(General.setFormatNumber(js.getString("regular_price")));
                            }
                        } else {
                            dataRow.setSalePrice(General.setFormatNumber(js.getString("sale_price")));
                            dataRow.setRegularPrice(General.setFormatNumber(js.getString("regular_price")));
                        }

                        // The discount is optional; when it is missing or unreadable, the row
                        // keeps its previous discount value.
                        try {
                            dataRow.setDiscount(General.setFormatNumber(js.getString("discount")));
                        } catch (Exception e) {
                        }

                        // The basket total and shipping total are re-read for every item, so each
                        // row stores the same shipping total and the total text is rewritten with
                        // the same value once per item. A shipping total of exactly "0" is stored
                        // unformatted.
                        JSONObject itemTotalOBJ = dataOBJ.getJSONObject("total");
                        globalTotalPrice = "" + itemTotalOBJ.getString("total");
                        tvTotalPrice.setText(General.setFormatNumber(itemTotalOBJ.getString("total")) + " " + General.currency);
                        try {
                            if (itemTotalOBJ.getString("shipping_total").equals("0")) {
                                dataRow.setShippingTotal("0");
                            } else {
                                dataRow.setShippingTotal(General.setFormatNumber(itemTotalOBJ.getString("shipping_total")));
                            }
                        } catch (Exception e) {
                        }


                        try{
                            // Both owbd fields are stored only when owbd_regular_price exists; if
                            // owbd_total is then missing, the catch leaves the total unset.
                            if(js.has("owbd_regular_price")) {
                                dataRow.setowbd_regular_price(js.getString("owbd_regular_price"));
                                dataRow.setowbd_total(js.getString("owbd_total"));
                            }
                        }catch (Exception e){e.printStackTrace();}


                        dataModelList.add(dataRow);
                    }
                }
            } else {
                // Empty basket: an empty list is attached below so no stale rows remain, and the
                // same empty-cart state as in RetriveCard is shown.
                dataModelList = new ArrayList<>();
                tv_empty_card.setVisibility(View.VISIBLE);
                img_empty_card.setVisibility(View.VISIBLE);
                try {Glide.with(General.context).asGif().placeholder(R.drawable.emptylistema).load(R.drawable.emptylistema).into(img_empty_card);} catch (Exception e) {}
                add_to_card_layout.setVisibility(View.INVISIBLE);
                finnish_your_bye_btn.setVisibility(View.GONE);
                mToolbar.setVisibility(View.VISIBLE);
            }

            // A new adapter and layout manager are attached on every call, so the adapter's
            // running total starts again from globalTotalPrice and the list returns to its first
            // row.
            recyclerView = viewHome.findViewById(R.id.recycler_view);
            mAdapter = new AddToCardAdapter(getActivity(), dataModelList, globalTotalPrice);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(General.context));
            mAdapter.notifyDataSetChanged();
        } catch(Exception e){
            Toast.makeText(General.context, General.context.getString(R.string.string_lang343), Toast.LENGTH_SHORT).show();
        }

        // Runs after both the success path and the error toast, so the main activity's loading
        // indicator never stays up after a parse.
        MainActivity.progress_bar.setVisibility(View.GONE);
    }




    /**
     * Binds basket rows and keeps TotalCurrentOk, a running basket total that each quantity change
     * adjusts by the price difference instead of summing all rows again. It calls the outer
     * fragment's progress_bar, changeTotalNumber and changeValueAdapter, so it relies on a live
     * BasketFrag view.
     */
    public class AddToCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        private Activity context;
        List<AddToCardDataModel> data = Collections.emptyList();
        private double TotalCurrentOk;
        /**
         * Unit price of the row last passed to setTotalNumber; the bulk-discount branches
         * overwrite it with the discounted unit price they compute.
         */
        private double CurrentRegularPriceOk;
        private String advancedqtyquantitysuffix;
        private int positionOk;
        private Session session;private boolean isFirst;
        /**
         * Shared DecimalFormat reused by the quantity buttons; each use assigns a new pattern
         * first, so no call depends on the pattern left by another row.
         */
        private DecimalFormat df;private String quantityText="";
        public AddToCardAdapter(Activity context, List<AddToCardDataModel> data,String globalTotalPrice) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
            // The running total starts from globalTotalPrice parsed as an int; text with a decimal
            // part or separators fails to parse and leaves it at 0.
            try{TotalCurrentOk = Integer.parseInt(globalTotalPrice);}catch (Exception e){}


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Before each row is inflated, the default locale and the resource configuration are
            // switched to General.setLocalLan(), so the row's strings and layout direction follow
            // the app language. Locale.setDefault also sets the locale DecimalFormat prints digits
            // in, which is why formatted numbers below are passed through arabicToDecimal.
            try {
                String lang = General.setLocalLan();
                Locale locale = new Locale(lang);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        config.setLocale(locale);
                        General.context.createConfigurationContext(config);
                    }
                } catch (Exception e) {e.printStackTrace();}
                config.locale = locale;
                General.context.getResources().updateConfiguration(config, General.context.getResources().getDisplayMetrics());
            }catch (Exception e) {}
            View view =  inflater.inflate(R.layout.row_item_add_to_card, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }








        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int positionProduct) {
            positionOk=positionProduct;

            final MyHolder myHolder = (MyHolder) holder;

            final AddToCardDataModel current = data.get(positionProduct);
            session = new Session(context);
            // Parsed outside any try; showData always stores stock_quantity from getInt, so the
            // text is numeric.
            final double stockQuantity = Double.parseDouble(current.getStockQuantity());
            final boolean in_stockProduct = current.getin_stock();
            try {

                myHolder.tvNameFa.setText(current.getName());
                myHolder.tvNameEn.setText(current.getEnName());
                String qty = current.getQuantity();
                try {
                    // Line total = quantity × unit regular price, with ',' and the Arabic
                    // thousands separator stripped first. Quantity "2" and regular "1,500" give 2
                    // × 1500 = 3000, printed as "3000". A price containing '.' switches to a
                    // pattern with up to two decimals, and DecimalFormat rounds half-even.
                    String regular = (current.getRegularPrice() + "").replace(",", "").replace("٬", "");
                    double ok = Double.parseDouble(qty) * Double.parseDouble(arabicToDecimal("" + regular));
                    DecimalFormat df = new DecimalFormat("#######");
                    if (regular.contains(".")) {
                        df = new DecimalFormat("#####.##");
                    }
                    String okText = arabicToDecimal("" + df.format(ok));
                    myHolder.tvRegularPrice.setText(General.setFormatNumber("" + okText) + " " + General.currency);

                } catch (Exception d) {
                    d.printStackTrace();
                }
                try {
                    // When the sale price is the "null" text, parsing throws and the catch copies
                    // the regular line total, so rows without a sale show the same amount in both
                    // places.
                    String saleText = "" + current.getSalePrice();
                    if (saleText.length() < 0) {
                        saleText = "" + current.getRegularPrice();
                    }
                    String sale = saleText.replace(",", "").replace("٬", "");
                    double ok = Double.parseDouble(qty) * Double.parseDouble(arabicToDecimal("" + sale));
                    DecimalFormat df = new DecimalFormat("#######");
                    if (sale.contains(".")) {
                        df = new DecimalFormat("#####.##");
                    }
                    String okText = arabicToDecimal("" + df.format(ok));
                    myHolder.tvSalePrice.setText(General.setFormatNumber("" + okText) + " " + General.currency);
                } catch (Exception d) {
                    try {
                        myHolder.tvSalePrice.setText("" + myHolder.tvRegularPrice.getText());
                        d.printStackTrace();
                    } catch (Exception dw) {dw.printStackTrace();}
                }

                //discount
                try {
                    // The discount line total is the per-unit discount times the quantity,
                    // formatted like the prices but without the currency.
                    String discount = ("" + current.getDiscount()).replace(",", "").replace("٬", "");
                    double ok = Double.parseDouble(qty) * Double.parseDouble(arabicToDecimal("" + discount));
                    DecimalFormat df = new DecimalFormat("#######");
                    if (discount.contains(".")) {
                        df = new DecimalFormat("#####.##");
                    }
                    String okText = arabicToDecimal("" + df.format(ok));
                    myHolder.tvDiscount.setText(General.setFormatNumber("" + okText) + " ");
                } catch (Exception e) {e.printStackTrace();}

                // Unit price shown beside the line totals; it uses the stored regular price text,
                // which showData already formatted.
                myHolder.tvSalePriceOne.setText(current.getRegularPrice() + " " + General.currency);

                try {
                    // Applies only to rows with owbd data and a fixed bulk tier 1 above 0. If the
                    // unit regular price, with separators removed, differs from
                    // owbd_regular_price, the owbd unit price and owbd total are shown struck
                    // through. A formula without a "fixed" object leaves tier 1 at 0, so nothing
                    // is shown.
                    final String owbd_regular_price = current.getowbd_regular_price();
                    if (owbd_regular_price != null && owbd_regular_price.length() > 1) {
                        String formuleSTR;
                        String regularPriceee = "" + current.getRegularPrice();
                        try{formuleSTR = current.getproduct_formule();} catch (Exception e) {e.printStackTrace();formuleSTR = "";}
                        double nightwind_fixed1 = 0.0;
                        try {
                            final JSONObject formuleJO = new JSONObject(formuleSTR);
                            if (formuleJO.has("fixed")){
                                try {
                                    final JSONObject fixedJO=formuleJO.getJSONObject("fixed");
                                    nightwind_fixed1 = Double.parseDouble(fixedJO.getString("_bulkdiscount_quantity_1"));
                                } catch (Exception e) {}
                            }
                        }catch (Exception e) {e.printStackTrace();}
                        try {
                            if (nightwind_fixed1>0 && !arabicToDecimal("" + regularPriceee.replace(",", "").replace("٬", "")).equals(current.getowbd_regular_price())) {
                                myHolder.mahsool_regular_price_item.setVisibility(View.VISIBLE);
                                myHolder.mahsool_regular_price_all.setVisibility(View.VISIBLE);
                                myHolder.mahsool_regular_price_item.setText(General.setFormatNumber(""+current.getowbd_regular_price()));
                                myHolder.mahsool_regular_price_all.setText(General.setFormatNumber(current.getowbd_total()+" "));
                                myHolder.mahsool_regular_price_item.setPaintFlags( myHolder.mahsool_regular_price_item.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
                                myHolder.mahsool_regular_price_all.setPaintFlags( myHolder.mahsool_regular_price_all.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        }catch (Exception e) {e.printStackTrace();}
                    }
                }catch (Exception e) {e.printStackTrace();}


                try {
                    // The seller line appears only for names longer than one character and is
                    // padded with spaces on both sides for display.
                    String sellerStore = current.getvendorName();
                    if (sellerStore != null && sellerStore.length() > 1) {
                        myHolder.tv_seller_name.setText("    "+General.context.getString(R.string.string_lang032)+"  :  " + sellerStore+"    ");
                    }
                } catch (Exception e) {e.printStackTrace();}
                // Any type not containing "simple" shows the colour, image and first text layouts,
                // plus text slots 2 to 7 whose value is longer than one character and not "null".
                // The tax and value checks further down hide slots that turn out empty and run
                // afterwards, so they take precedence.
                if (!current.getType().contains("simple")) {
                    myHolder.colorLayout.setVisibility(View.VISIBLE);
                    myHolder.imageLayout.setVisibility(View.VISIBLE);
                    myHolder.text1Layout.setVisibility(View.VISIBLE);
                    if (current.getTextValue2() != null && current.getTextValue2().length() > 1 && !current.getTextValue2().contains("null")) {
                        myHolder.text2Layout.setVisibility(View.VISIBLE);
                    }
                    if (current.getTextValue3() != null && current.getTextValue3().length() > 1 && !current.getTextValue3().contains("null")) {
                        myHolder.text3Layout.setVisibility(View.VISIBLE);
                    }
                    if (current.getTextValue4() != null && current.getTextValue4().length() > 1 && !current.getTextValue4().contains("null")) {
                        myHolder.text4Layout.setVisibility(View.VISIBLE);
                    }
                    if (current.getTextValue5() != null && current.getTextValue5().length() > 1 && !current.getTextValue5().contains("null")) {
                        myHolder.text5Layout.setVisibility(View.VISIBLE);
                    }
                    if (current.getTextValue6() != null && current.getTextValue6().length() > 1 && !current.getTextValue6().contains("null")) {
                        myHolder.text6Layout.setVisibility(View.VISIBLE);
                    }
                    if (current.getTextValue7() != null && current.getTextValue7().length() > 1 && !current.getTextValue7().contains("null")) {
                        myHolder.text7Layout.setVisibility(View.VISIBLE);
                    }

                    // The flattened variation_arr text is shown in its own layout when it is
                    // longer than five characters.
                    if (current.getvariation_arr() != null && current.getvariation_arr().length() > 5) {
                        myHolder.altext5Layout.setVisibility(View.VISIBLE);
                        myHolder.add_to_card_var_altext_name5.setText("" + current.getvariation_arr());
                    }


                } else {
                    // Simple products hide every variation layout, so a recycled row that showed a
                    // variable product loses those sections.
                    myHolder.colorLayout.setVisibility(View.GONE);
                    myHolder.imageLayout.setVisibility(View.GONE);
                    myHolder.text1Layout.setVisibility(View.GONE);
                    myHolder.text2Layout.setVisibility(View.GONE);
                    myHolder.text3Layout.setVisibility(View.GONE);
                    myHolder.text4Layout.setVisibility(View.GONE);
                    myHolder.text5Layout.setVisibility(View.GONE);
                    myHolder.text6Layout.setVisibility(View.GONE);
                    myHolder.text7Layout.setVisibility(View.GONE);
                }

                // All text slots are bound even when their layouts are hidden, so a recycled row
                // gets this item's values in every slot.
                myHolder.tvTextName1.setText(current.getTextName1());
                myHolder.tvTextValue1.setText(current.getTextValue1());
                myHolder.tvTextName2.setText(current.getTextName2());
                myHolder.tvTextValue2.setText(current.getTextValue2());
                myHolder.tvTextName3.setText(current.getTextName3());
                myHolder.tvTextValue3.setText(current.getTextValue3());
                try {
                    myHolder.tvTextName4.setText(current.getTextName4());
                    myHolder.tvTextValue4.setText(current.getTextValue4());
                    myHolder.tvTextName5.setText(current.getTextName5());
                    myHolder.tvTextValue5.setText(current.getTextValue5());
                    myHolder.tvTextName6.setText(current.getTextName6());
                    myHolder.tvTextValue6.setText(current.getTextValue6());
                    myHolder.tvTextName7.setText(current.getTextName7());
                    myHolder.tvTextValue7.setText(current.getTextValue7());
                }catch (Exception e) {e.printStackTrace();}

                myHolder.tvColorOption.setText(current.getColorOption());
                myHolder.tvColorName.setText(current.getColorName());

                try {
                    // An empty value is replaced with "noColor", which Color.parseColor does not
                    // accept, so the catch leaves the swatch background unchanged.
                    String colorValue = "";
                    if (current.getColorValue().length() < 1) {
                        colorValue = "noColor";
                    } else {
                        colorValue = current.getColorValue();
                    }

                    myHolder.ivColor.setBackgroundColor(Color.parseColor(colorValue));
                } catch (Exception ez) {}
                // The variation image and the product thumbnail load through Glide with the same
                // placeholder while loading and a separate drawable when loading fails.
                String vars = "" + current.getImageValue();
                Glide.with(General.context).load(""+vars).apply(new RequestOptions().placeholder(R.drawable.no_pic_onliner).error(R.drawable.booked_circle)).into(myHolder.ivPerson);
                String vars1 = "" + current.getProductImage();
                Glide.with(General.context).load(""+vars1).apply(new RequestOptions().placeholder(R.drawable.no_pic_onliner).error(R.drawable.booked_circle)).into(myHolder.product_image);


                myHolder.tvImageName.setText(current.getImageName());
                myHolder.tvImageValue.setText(current.getImageOption() + " ");



                // Without a sale price, the separate regular and discount lines would repeat the
                // same figure, so both layouts are hidden and only the unit price is shown.
                if (current.getSalePrice().equals("null")) {
                    myHolder.regularPriceLayout.setVisibility(View.GONE);
                    myHolder.discountLayout.setVisibility(View.GONE);
                    myHolder.tvSalePriceOne.setText(current.getRegularPrice() + " " + General.currency);
                }
                // A text slot whose tax was never filled is hidden here, overriding the visibility
                // chosen above.
                if(current.getTextTax1().length()<1){
                    myHolder.text1Layout.setVisibility(View.GONE);
                }
                if(current.getTextTax2().length()<1){
                    myHolder.text2Layout.setVisibility(View.GONE);
                }
                if(current.getTextTax3().length()<1){
                    myHolder.text3Layout.setVisibility(View.GONE);
                }
                if(current.getTextTax4().length()<1){
                    myHolder.text4Layout.setVisibility(View.GONE);
                }
                if(current.getTextTax5().length()<1){
                    myHolder.text5Layout.setVisibility(View.GONE);
                }
                if(current.getTextTax6().length()<1){
                    myHolder.text6Layout.setVisibility(View.GONE);
                }
                if(current.getTextTax7().length()<1){
                    myHolder.text7Layout.setVisibility(View.GONE);
                }

                // The colour section needs a colour value and the image section an image tax;
                // otherwise each is hidden.
                if(current.getColorValue().length()<1){
                    myHolder.colorLayout.setVisibility(View.GONE);
                }

                if(current.getImageTax().length()<1){
                    myHolder.imageLayout.setVisibility(View.GONE);
                }


                // Deletion asks for confirmation in a dialog with hard-coded title, message and
                // button labels. Confirming shows the fragment's spinner and sends removeFromCard
                // with the variation id for variable products and the product id otherwise; the
                // list reloads from the server only when that request gets a reply.
                myHolder.delete_product_basket.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
                        builderSingle.setTitle("حذف محصول از سبد خرید");
                        builderSingle.setMessage("این محصول از سبد خرید حذف شود ؟");
                        builderSingle.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    progress_bar.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                new removeFromCard("" + (current.getType().equals("variable") ? current.getVariationId() : current.getId())).execute();
                                dialog.dismiss();
                            }
                        });
                        builderSingle.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builderSingle.create();
                        alertDialog.show();

                        // Dialog buttons exist only after show(), so their colours are set
                        // afterwards; getButton returns null before that.
                        Button buttonNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        buttonNegative.setTextColor(Color.parseColor("#990000"));

                        Button buttonPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        buttonPositive.setTextColor(Color.parseColor("#303030"));
                    }
                });
            } catch (Exception e) {e.printStackTrace();}
            try {
                // The second quantity panel with plus, minus and a read-only field replaces the
                // first one for every row.
                myHolder.quantityLayout.setVisibility(View.GONE);
                myHolder.quantityLayout2.setVisibility(View.VISIBLE);
                myHolder.layout_custom_quantity.setVisibility(View.VISIBLE);
                myHolder.error_quantity.setVisibility(View.GONE);
                // Touch focus is turned off so the quantity changes only through the plus and
                // minus buttons, which keeps every change routed through setTotalNumber.
                try {myHolder.customEditTextQuantity.setFocusableInTouchMode(false);} catch (Exception e) {e.printStackTrace();}
                try{
                    // The suffix falls back to the string_lang034 resource when it is empty,
                    // contains "null" or cannot be read, so the label always has a unit word.
                    advancedqtyquantitysuffix = current.getadvancedqtyquantitysuffix();
                    if(advancedqtyquantitysuffix!=null){
                        if ( advancedqtyquantitysuffix.length()<1) {
                            advancedqtyquantitysuffix = General.context.getString(R.string.string_lang034);
                        }
                    }
                } catch (Exception ew2) {advancedqtyquantitysuffix=General.context.getString(R.string.string_lang034); ew2.printStackTrace();}
                try{
                    if(advancedqtyquantitysuffix.contains("null")){
                        advancedqtyquantitysuffix= General.context.getString(R.string.string_lang034);
                    }
                } catch (Exception ew) {advancedqtyquantitysuffix= General.context.getString(R.string.string_lang034); ew.printStackTrace();}
                // Label text is the string_lang033 resource followed by the unit suffix.
                try{ myHolder.txet_suffix.setText(General.context.getString(R.string.string_lang033)+" "+advancedqtyquantitysuffix);} catch (Exception e) {e.printStackTrace();}
                String qty = "" + current.getQuantity();

                // Steps of 1 or more show the quantity as a whole number ("2.0" becomes "2");
                // smaller steps keep one decimal ("1.50" becomes "1.5").
                if (!(current.getadvancedqtystep() >= 1)) {
                    df = new DecimalFormat("#####.#");
                }
                if (current.getadvancedqtystep() >= 1) {
                    df = new DecimalFormat("#########");
                    try {qty = "" + df.format(Double.parseDouble(qty));} catch (Exception e) {e.printStackTrace();}

                    df = new DecimalFormat("#####");
                    try {myHolder.customEditTextQuantity.setText(qty);} catch (Exception e) {e.printStackTrace();}
                } else {
                    df = new DecimalFormat("#####.#");
                    try {qty = "" + df.format(Double.parseDouble(qty));
                        myHolder.customEditTextQuantity.setText(qty);} catch (Exception e) {e.printStackTrace();}
                }

                // Copy of the stock captured for the click handlers; checkNumber validates against
                // this stock, not against the advanced-qty max.
                final double finalStockQuantity = stockQuantity;
                myHolder.plus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The row position is stored as the field's tag on each plus tap.
                        try {myHolder.customEditTextQuantity.setTag(Integer.valueOf(positionProduct));} catch (Exception e) {e.printStackTrace();}
                        double StockQuantity2 = 0;
                        try {StockQuantity2 = Double.parseDouble(current.getStockQuantity());} catch (Exception e) {e.printStackTrace();}

                        // zero stock means stock is not tracked
                        if (StockQuantity2 == 0.0) {
                            StockQuantity2 = 1000;
                        }
                        // The upper limit is the stock (or 1000 when untracked), lowered to
                        // advanced-qty-max when that is positive and smaller.
                        if (current.getadvancedqtymax() > 0 && current.getadvancedqtymax() < StockQuantity2) {
                            StockQuantity2 = current.getadvancedqtymax();
                        }
                        double maxBuy = StockQuantity2;
                        double CurrentQuantity = 0;
                        // Text that cannot be parsed counts as the minimum quantity.
                        try {CurrentQuantity = Double.parseDouble(arabicToDecimal("" + myHolder.customEditTextQuantity.getText()));} catch (Exception e) {CurrentQuantity=current.getadvancedqtymin();e.printStackTrace();}
                        // An increase is allowed only when one more step stays within the limit.
                        // With stock 10, max 6 and step 1, a quantity of 5 becomes 6; at 6 the
                        // error text appears and the field is set to the limit 6 instead.
                        if (CurrentQuantity <= maxBuy - current.getadvancedqtystep()) {
                            double totalQuantity = CurrentQuantity + current.getadvancedqtystep();
                            String TotalQuantity2 = "" + totalQuantity;
                            if (current.getadvancedqtystep() >= 1) {
                                df = new DecimalFormat("#########");
                                try {TotalQuantity2 = "" + df.format(Double.parseDouble(TotalQuantity2));} catch (Exception e) {e.printStackTrace();}
                                try {myHolder.customEditTextQuantity.setText(TotalQuantity2);} catch (Exception e) {e.printStackTrace();}
                            } else {
                                df = new DecimalFormat("#####.#");
                                try {TotalQuantity2 = "" + df.format(Double.parseDouble(TotalQuantity2));
                                    myHolder.customEditTextQuantity.setText(TotalQuantity2);} catch (Exception e) {e.printStackTrace();}
                            }
                            // Once the old quantity is at least the minimum, the minus button goes
                            // back to "-" with its normal background, undoing the "×" state the
                            // minus handler sets.
                            if (CurrentQuantity >= current.getadvancedqtymin()) {
                                myHolder.minus.setText("-");
                                myHolder.minus.setBackgroundResource(R.drawable.tv_min_bg);
                            }
                        } else {
                            myHolder.error_quantity.setVisibility(View.VISIBLE);
                            // At the limit, the field is set to the limit itself; it is still sent
                            // through setTotalNumber below, so it gets validated and totalled like
                            // any other value.
                            String TotalQuantity2 = "" + StockQuantity2;
                            if (current.getadvancedqtystep() >= 1) {
                                df = new DecimalFormat("#########");
                                try {TotalQuantity2 = "" + df.format(Double.parseDouble(TotalQuantity2));} catch (Exception e) {e.printStackTrace();}
                                try {myHolder.customEditTextQuantity.setText(TotalQuantity2);} catch (Exception e) {e.printStackTrace();}
                            } else {
                                df = new DecimalFormat("#####.#");
                                try {TotalQuantity2 = "" + df.format(Double.parseDouble(TotalQuantity2));
                                    myHolder.customEditTextQuantity.setText(TotalQuantity2);} catch (Exception e) {e.printStackTrace();}
                            }
                        }
                        setTotalNumber(myHolder.customEditTextQuantity, current, myHolder, finalStockQuantity, positionProduct, in_stockProduct);
                    }


                });
                // At or below the minimum nothing changes and setTotalNumber is not called. One
                // step above the minimum, the value drops to the minimum and the button shows "×"
                // with the remove background; otherwise it drops by one step. With min 1 and step
                // 1, 5 becomes 4, 2 becomes 1 and shows "×", and 1 stays 1.
                myHolder.minus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // INVISIBLE rather than GONE, so the error line keeps its space and the
                        // row does not jump.
                        myHolder.error_quantity.setVisibility(View.INVISIBLE);
                        double minBuy = current.getadvancedqtymin();
                        double CurrentQuantity = 0;
                        try {CurrentQuantity = Double.parseDouble(arabicToDecimal("" + myHolder.customEditTextQuantity.getText()));} catch (Exception e) {CurrentQuantity=current.getadvancedqtymin();e.printStackTrace();}
                        try {
                            if (CurrentQuantity <= current.getadvancedqtymin()) {
                                minBuy = current.getadvancedqtymin();
                                return;
                            } else if (CurrentQuantity == current.getadvancedqtymin() + current.getadvancedqtystep()) {
                                myHolder.minus.setText("×");
                                myHolder.minus.setBackgroundResource(R.drawable.tv_remove_bg);
                                minBuy = current.getadvancedqtymin();
                            } else {
                                minBuy = CurrentQuantity - current.getadvancedqtystep();
                            }
                        }catch (Exception e) {minBuy = current.getadvancedqtymin();e.printStackTrace();}

                        String TotalQuantity = "" + minBuy;
                        if (current.getadvancedqtystep() >= 1) {
                            try {
                                df = new DecimalFormat("#########");
                                TotalQuantity = "" + df.format(Double.parseDouble(TotalQuantity));} catch (Exception e) {e.printStackTrace();}

                            try {myHolder.customEditTextQuantity.setText(TotalQuantity);} catch (Exception e) {e.printStackTrace();}
                        } else {
                            df = new DecimalFormat("#####.#");
                            try {TotalQuantity = "" + df.format(Double.parseDouble(TotalQuantity));
                                myHolder.customEditTextQuantity.setText(TotalQuantity);} catch (Exception e) {e.printStackTrace();}
                        }
                        setTotalNumber(myHolder.customEditTextQuantity, current, myHolder, finalStockQuantity, positionProduct, in_stockProduct);
                    }
                });
            } catch (Exception e) {e.printStackTrace();}
        }
        /**
         * Validates the quantity shown in textView and, if it is accepted, commits it to the row
         * model, to entry Position of General.countProducts, to the running TotalCurrentOk and to
         * the row's price texts. Rows whose product_formule has 10 or more characters are priced
         * through the bulk-discount tiers, and the others use a fixed unit price.
         */
        public void setTotalNumber(TextView textView,AddToCardDataModel current,MyHolder myHolder,double finalStockQuantity,int Position,boolean in_stockProduct){
            String currentNumber="";
            try{
                currentNumber=""+textView.getText();
                // Native digits are converted first; if the text cannot be read at all, the
                // quantity is taken as "1".
                currentNumber=arabicToDecimal(currentNumber);
            }catch (Exception e) {currentNumber="1";}
            boolean stats=false;
            try {stats = checkNumber(currentNumber, myHolder.error_quantity, finalStockQuantity,in_stockProduct);} catch (Exception e) {stats = false;}

            if (stats) {
                double currentCount=0;
                // Old quantity from the model, read before it is overwritten; every total update
                // below uses the difference from it.
                try{currentCount = Double.parseDouble(current.getQuantity());} catch (Exception e) {currentCount=0;}
                double regularDouble = 0;

                // The unit price is the sale price unless that is the "null" text, in which case
                // the regular price is used; unreadable text counts as 0.
                if (current.getSalePrice().equals("null")) {
                    try{
                        regularDouble = Double.parseDouble(arabicToDecimal(""+(""+current.getRegularPrice()).replace(",", "").replace("٬", "")));
                    } catch (Exception e) {
                        regularDouble =0;
                    }
                } else {
                    try {
                        regularDouble = Double.parseDouble(arabicToDecimal("" + ("" + current.getSalePrice()).replace(",", "").replace("٬", "")));
                    } catch (Exception e) {
                        regularDouble = 0;
                    }
                }
                try{
                    CurrentRegularPriceOk=Double.parseDouble(arabicToDecimal(""+regularDouble));
                }catch (Exception e) {CurrentRegularPriceOk=regularDouble;e.printStackTrace();}

                String formuleSTR = "";
                try{formuleSTR = current.getproduct_formule();} catch (Exception e) {e.printStackTrace();}
                // Formula strings shorter than 10 characters are treated as having no bulk tiers,
                // so the stored unit price is used unchanged.
                if(formuleSTR.length()<10) {
                    try {
                        // Writes the new quantity into the entry for this position, which
                        // ConfirmShippingg later sends as product_count.
                        General.countProducts.set(Position, current.getId() + "_" + current.getVariationId() + "/" + currentNumber);
                    }catch (Exception e) {e.printStackTrace();}

                    try{
                        // The total moves by the quantity change times the unit price. With a
                        // total of 500 and a unit price of 100, going from 2 to 3 adds 100 to give
                        // 600, and going from 3 to 1 subtracts 200.
                        double quantityDifference=Double.parseDouble(currentNumber)-currentCount;
                        current.setQuantity(""+currentNumber);
                        String TotalQuantity2=""+CurrentRegularPriceOk;
                        TotalCurrentOk=TotalCurrentOk+(quantityDifference*CurrentRegularPriceOk);
                        DecimalFormat df = new DecimalFormat("#######");
                        // TotalQuantity2 here is the string form of a double, which contains a dot
                        // for any finite value, so the two-decimal pattern is the one applied to
                        // the total.
                        if (TotalQuantity2.contains(".")) {
                            df = new DecimalFormat("#####.##");
                        }
                        TotalQuantity2 = "" + df.format(TotalCurrentOk);
                        TotalQuantity2 = arabicToDecimal("" + TotalQuantity2);
                        changeTotalNumber(TotalQuantity2);
                    }catch (Exception e) {e.printStackTrace();}
                    try {

                        // The line totals are recomputed from the new quantity and passed as a
                        // double string; for example, 3 × 1500 is passed to
                        // General.setFormatNumber as "4500.0".
                        String regular = (current.getRegularPrice() + "").replace(",", "").replace("٬", "");
                        double ok = Double.parseDouble(currentNumber) * Double.parseDouble(arabicToDecimal("" + regular));
                        myHolder.tvRegularPrice.setText("" + General.setFormatNumber("" + ok) + " " + General.currency);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String sale = (current.getSalePrice() + "").replace(",", "").replace("٬", "");
                        double ok = Double.parseDouble(currentNumber) * Double.parseDouble(arabicToDecimal("" + sale));
                        myHolder.tvSalePrice.setText("" + General.setFormatNumber("" + ok) + " " + General.currency);
                    } catch (Exception e) {
                        myHolder.tvSalePrice.setText("" + myHolder.tvRegularPrice.getText());
                        e.printStackTrace();
                    }

                    //discount
                    try {
                        String discount = (current.getDiscount() + "").replace(",", "").replace("٬", "");
                        double ok = Double.parseDouble(currentNumber) * Double.parseDouble(arabicToDecimal("" + discount));
                        myHolder.tvDiscount.setText("" + General.setFormatNumber("" + ok) + " ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else{
                    // bulk discount tiers: quantity thresholds with a percent or fixed discount each
                    double nightwind_qnty1=0,nightwind_qnty2=0,nightwind_qnty3=0,nightwind_qnty4=0,nightwind_percent1=0.0,nightwind_percent2=0.0,nightwind_percent3=0.0,nightwind_percent4=0.0,nightwind_fixed1=0.0,nightwind_fixed2=0.0,nightwind_fixed3=0.0,nightwind_fixed4=0.0;
                    // The formula JSON may hold quantity_key with up to four thresholds, and
                    // either percent or fixed amounts under the same four keys. A missing or
                    // unreadable value becomes 0, a threshold of 0 disables its tier, and higher
                    // tiers are checked first.
                    try {
                        final JSONObject formuleJO = new JSONObject(formuleSTR);
                        if (formuleJO.has("quantity_key")){
                            final JSONObject quantityJO=formuleJO.getJSONObject("quantity_key");
                            try{nightwind_qnty1 = Double.parseDouble(quantityJO.getString("_bulkdiscount_quantity_1"));} catch (Exception e) {nightwind_qnty1=0;}
                            try{nightwind_qnty2 = Double.parseDouble(quantityJO.getString("_bulkdiscount_quantity_2"));} catch (Exception e) {nightwind_qnty2=0;}
                            try{nightwind_qnty3 = Double.parseDouble(quantityJO.getString("_bulkdiscount_quantity_3"));} catch (Exception e) {nightwind_qnty3=0;}
                            try{nightwind_qnty4 = Double.parseDouble(quantityJO.getString("_bulkdiscount_quantity_4"));} catch (Exception e) {nightwind_qnty4=0;}
                        }
                        if (formuleJO.has("percent")){
                            final JSONObject percentJO=formuleJO.getJSONObject("percent");
                            try{nightwind_percent1 = Double.parseDouble(percentJO.getString("_bulkdiscount_quantity_1"));} catch (Exception e) {nightwind_percent1=0.0;}
                            try{nightwind_percent2 = Double.parseDouble(percentJO.getString("_bulkdiscount_quantity_2"));} catch (Exception e) {nightwind_percent2=0.0;}
                            try{nightwind_percent3 = Double.parseDouble(percentJO.getString("_bulkdiscount_quantity_3"));} catch (Exception e) {nightwind_percent3=0.0;}
                            try{nightwind_percent4 = Double.parseDouble(percentJO.getString("_bulkdiscount_quantity_4"));} catch (Exception e) {nightwind_percent4=0.0;}

                            // CurrentRegularPriceOk holds the unit price stored for the old
                            // quantity, which already includes that quantity's tier discount;
                            // priorUnitPrice keeps it for the old line total. The old tier is
                            // undone by dividing by (100 − percent), so a stored 90 under a 10 %
                            // tier gives 90 × 100 / 90 = 100.
                            double nightwind_finalRegularPrice = CurrentRegularPriceOk;
                            double priorUnitPrice = CurrentRegularPriceOk;
                            double nightwind_finalRegularPriceEnd = CurrentRegularPriceOk;

                            // undo the tier discount that applied to the previous quantity
                            if (nightwind_qnty4 > 0 && currentCount >= nightwind_qnty4) {
                                nightwind_finalRegularPrice = (CurrentRegularPriceOk * 100) / (100 - nightwind_percent4);
                            } else if (nightwind_qnty3 > 0 && currentCount >= nightwind_qnty3) {
                                nightwind_finalRegularPrice = (CurrentRegularPriceOk * 100) / (100 - nightwind_percent3);
                            } else if (nightwind_qnty2 > 0 && currentCount >= nightwind_qnty2) {
                                nightwind_finalRegularPrice = (CurrentRegularPriceOk * 100) / (100 - nightwind_percent2);
                            } else if (nightwind_qnty1 > 0 && currentCount >= nightwind_qnty1) {
                                nightwind_finalRegularPrice = (CurrentRegularPriceOk * 100) / (100 - nightwind_percent1);
                            }


                            // Quantities below 1 are priced as 1. The new tier then applies its
                            // percentage to the undiscounted price: with a base of 100 and a 10 %
                            // tier reached, the unit becomes 100 × 90 / 100 = 90.
                            double CurrentQuantity = Double.parseDouble(arabicToDecimal("" + currentNumber));
                            if(CurrentQuantity<1){
                                CurrentQuantity=1;
                            }



                            // apply the tier that matches the new quantity
                            if (nightwind_qnty4 > 0 && CurrentQuantity >= nightwind_qnty4) {
                                nightwind_finalRegularPriceEnd = (nightwind_finalRegularPrice * (100 - nightwind_percent4)) / 100;
                            } else if (nightwind_qnty3 > 0 && CurrentQuantity >= nightwind_qnty3) {
                                nightwind_finalRegularPriceEnd = (nightwind_finalRegularPrice * (100 - nightwind_percent3)) / 100;
                            } else if (nightwind_qnty2 > 0 && CurrentQuantity >= nightwind_qnty2) {
                                nightwind_finalRegularPriceEnd = (nightwind_finalRegularPrice * (100 - nightwind_percent2)) / 100;
                            } else if (nightwind_qnty1 > 0 && CurrentQuantity >= nightwind_qnty1) {
                                nightwind_finalRegularPriceEnd = (nightwind_finalRegularPrice * (100 - nightwind_percent1)) / 100;
                            } else {
                                nightwind_finalRegularPriceEnd = nightwind_finalRegularPrice;
                            }

                            CurrentRegularPriceOk = nightwind_finalRegularPriceEnd;

                            // The discounted unit price is written back as the sale price, so the
                            // next call starts from it and undoes this tier first.
                            current.setSalePrice(""+nightwind_finalRegularPriceEnd);





                            // Worked case: old quantity 5 at 90 (tier 1 at 5 units, 10 %) changed
                            // to 4. The base is 100 and no tier applies, so the new unit price is
                            // 100. The old line total is 450 and the new one 400, so the running
                            // total drops by 50.
                            double priorCurrentQTY=currentCount*priorUnitPrice;
                            double newpriorCurrentQTY=nightwind_finalRegularPriceEnd*CurrentQuantity;
                            // Only when tiers exist does the unit price text change. While a
                            // discount applies, the undiscounted unit price and line total are
                            // also shown struck through; without one, those two views are hidden.
                            if (nightwind_qnty1>0) {
                                try{
                                    myHolder.tvSalePriceOne.setText(""+General.setFormatNumber("" +nightwind_finalRegularPriceEnd + "")+" "+General.currency);
                                    if(nightwind_finalRegularPriceEnd!=nightwind_finalRegularPrice) {
                                        myHolder.mahsool_regular_price_item.setText(General.setFormatNumber(nightwind_finalRegularPrice + ""));
                                        myHolder.mahsool_regular_price_item.setVisibility(View.VISIBLE);
                                        myHolder.mahsool_regular_price_item.setPaintFlags(myHolder.mahsool_regular_price_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        myHolder.mahsool_regular_price_all.setPaintFlags(myHolder.mahsool_regular_price_all.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        myHolder.mahsool_regular_price_all.setVisibility(View.VISIBLE);
                                        myHolder.mahsool_regular_price_all.setText(General.setFormatNumber((CurrentQuantity * nightwind_finalRegularPrice) + " "));
                                    }else{
                                        myHolder.mahsool_regular_price_item.setVisibility(View.GONE);
                                        myHolder.mahsool_regular_price_all.setVisibility(View.GONE);
                                    }
                                }catch (Exception e) {e.printStackTrace();}
                            }

                            try {
                                General.countProducts.set(Position, current.getId() + "_" + current.getVariationId() + "/" + currentNumber);
                            }catch (Exception e) {e.printStackTrace();}

                            try{
                                current.setQuantity(""+currentNumber);
                                // Adjusts the running total by the change in this row's line
                                // total, old unit price times old quantity against new unit price
                                // times new quantity.
                                TotalCurrentOk=TotalCurrentOk+(newpriorCurrentQTY-priorCurrentQTY);
                                String TotalQuantity2=""+newpriorCurrentQTY;
                                DecimalFormat df = new DecimalFormat("#######");
                                if (TotalQuantity2.contains(".")) {
                                    df = new DecimalFormat("#####.##");
                                }
                                TotalQuantity2 = "" + df.format(TotalCurrentOk);
                                TotalQuantity2 = arabicToDecimal("" + TotalQuantity2);
                                changeTotalNumber(TotalQuantity2);
                            }catch (Exception e) {e.printStackTrace();}
                            try {
                                // With tiers the regular and sale texts both show the discounted
                                // line total, and the discount text is blanked because the
                                // discount is already inside the unit price.
                                myHolder.tvRegularPrice.setText(General.setFormatNumber("" + newpriorCurrentQTY)+" "+General.currency);
                                myHolder.tvSalePrice.setText("" + myHolder.tvRegularPrice.getText());
                                myHolder.tvDiscount.setText(" ");
                            }catch (Exception es){es.printStackTrace();}
                        }else if (formuleJO.has("fixed")){
                            final JSONObject fixedJO=formuleJO.getJSONObject("fixed");
                            try{nightwind_fixed1 = Double.parseDouble(fixedJO.getString("_bulkdiscount_quantity_1"));} catch (Exception e) {nightwind_fixed1=0.0;}
                            try{nightwind_fixed2 = Double.parseDouble(fixedJO.getString("_bulkdiscount_quantity_2"));} catch (Exception e) {nightwind_fixed2=0.0;}
                            try{nightwind_fixed3 = Double.parseDouble(fixedJO.getString("_bulkdiscount_quantity_3"));} catch (Exception e) {nightwind_fixed3=0.0;}
                            try{nightwind_fixed4 = Double.parseDouble(fixedJO.getString("_bulkdiscount_quantity_4"));} catch (Exception e) {nightwind_fixed4=0.0;}


                            double nightwind_finalRegularPrice = CurrentRegularPriceOk;
                            double priorUnitPrice = CurrentRegularPriceOk;
                            double nightwind_finalRegularPriceEnd = CurrentRegularPriceOk;

                            // undo the tier discount that applied to the previous quantity
                            if (nightwind_qnty4 > 0 && currentCount >= nightwind_qnty4) {
                                nightwind_finalRegularPrice = (CurrentRegularPriceOk +nightwind_fixed4);
                            } else if (nightwind_qnty3 > 0 && currentCount >= nightwind_qnty3) {
                                nightwind_finalRegularPrice = (CurrentRegularPriceOk +nightwind_fixed3);
                            } else if (nightwind_qnty2 > 0 && currentCount >= nightwind_qnty2) {
                                nightwind_finalRegularPrice = (CurrentRegularPriceOk +nightwind_fixed2);
                            } else if (nightwind_qnty1 > 0 && currentCount >= nightwind_qnty1) {
                                nightwind_finalRegularPrice = (CurrentRegularPriceOk +nightwind_fixed1);
                            }


                            double CurrentQuantity = Double.parseDouble(arabicToDecimal("" + currentNumber));
                            if(CurrentQuantity<1){
                                CurrentQuantity=1;
                            }



                            // apply the tier that matches the new quantity
                            if (nightwind_qnty4 > 0 && CurrentQuantity >= nightwind_qnty4) {
                                nightwind_finalRegularPriceEnd = (nightwind_finalRegularPrice -nightwind_fixed4);
                            } else if (nightwind_qnty3 > 0 && CurrentQuantity >= nightwind_qnty3) {
                                nightwind_finalRegularPriceEnd = (nightwind_finalRegularPrice -nightwind_fixed3);
                            } else if (nightwind_qnty2 > 0 && CurrentQuantity >= nightwind_qnty2) {
                                nightwind_finalRegularPriceEnd = (nightwind_finalRegularPrice -nightwind_fixed2);
                            } else if (nightwind_qnty1 > 0 && CurrentQuantity >= nightwind_qnty1) {
                                nightwind_finalRegularPriceEnd = (nightwind_finalRegularPrice -nightwind_fixed1);
                            } else {
                                nightwind_finalRegularPriceEnd = nightwind_finalRegularPrice;
                            }

                            CurrentRegularPriceOk = nightwind_finalRegularPriceEnd;

                            current.setSalePrice(""+nightwind_finalRegularPriceEnd);


                            double priorCurrentQTY=currentCount*priorUnitPrice;
                            double newpriorCurrentQTY=nightwind_finalRegularPriceEnd*CurrentQuantity;

                            if (nightwind_qnty1>0) {
                                try{
                                    myHolder.tvSalePriceOne.setText(""+General.setFormatNumber("" +nightwind_finalRegularPriceEnd + "")+" "+General.currency);
                                    if(nightwind_finalRegularPriceEnd!=nightwind_finalRegularPrice) {
                                        myHolder.mahsool_regular_price_item.setText(General.setFormatNumber(nightwind_finalRegularPrice + ""));
                                        myHolder.mahsool_regular_price_item.setVisibility(View.VISIBLE);
                                        myHolder.mahsool_regular_price_item.setPaintFlags(myHolder.mahsool_regular_price_item.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        myHolder.mahsool_regular_price_all.setPaintFlags(myHolder.mahsool_regular_price_all.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        myHolder.mahsool_regular_price_all.setVisibility(View.VISIBLE);
                                        myHolder.mahsool_regular_price_all.setText(General.setFormatNumber((CurrentQuantity * nightwind_finalRegularPrice) + " "));
                                    }else{
                                        myHolder.mahsool_regular_price_item.setVisibility(View.GONE);
                                        myHolder.mahsool_regular_price_all.setVisibility(View.GONE);
                                    }
                                }catch (Exception e) {e.printStackTrace();}
                            }

                            try {
                                General.countProducts.set(Position, current.getId() + "_" + current.getVariationId() + "/" + currentNumber);
                            }catch (Exception e) {e.printStackTrace();}

                            try{
                                current.setQuantity(""+currentNumber);
                                TotalCurrentOk=TotalCurrentOk+(newpriorCurrentQTY-priorCurrentQTY);
                                String TotalQuantity2=""+newpriorCurrentQTY;
                                DecimalFormat df = new DecimalFormat("#######");
                                if (TotalQuantity2.contains(".")) {
                                    df = new DecimalFormat("#####.##");
                                }
                                TotalQuantity2 = "" + df.format(TotalCurrentOk);
                                TotalQuantity2 = arabicToDecimal("" + TotalQuantity2);
                                changeTotalNumber(TotalQuantity2);
                            }catch (Exception e) {e.printStackTrace();}
                            try {
                                myHolder.tvRegularPrice.setText(General.setFormatNumber("" + newpriorCurrentQTY)+" "+General.currency);
                                myHolder.tvSalePrice.setText("" + myHolder.tvRegularPrice.getText());
                                myHolder.tvDiscount.setText(" ");
                            }catch (Exception es){es.printStackTrace();}

                        }
                    }catch (Exception e) {e.printStackTrace();}
                }

            } else {
                // A rejected quantity is lowered by one and written back as a double string, e.g.
                // "7" becomes "6.0"; the model, countProducts and totals stay unchanged.
                try {
                    double asdfgghsj = (Double.parseDouble(currentNumber) - 1);
                    textView.setText("" + asdfgghsj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * A stock of 0 on an in-stock product accepts any quantity, matching the untracked-stock
         * rule of the plus handler. Otherwise the quantity must not exceed the stock, and empty
         * text is accepted. The error view is hidden on acceptance and shown on rejection, so with
         * stock 0 and in_stock false any quantity above 0 is refused.
         */
        public boolean checkNumber(String currentNumber,TextView textView,double finalStockQuantity,boolean in_stockProduct){
            if(finalStockQuantity==0&&in_stockProduct) {
                textView.setVisibility(View.GONE);
                return true;
            }else{
                if(currentNumber!=null && currentNumber.length()>0) {
                    if (Double.parseDouble(currentNumber) <= finalStockQuantity) {
                        textView.setVisibility(View.GONE);
                        return true;
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }else{
                    return true;
                }
            }

        }

        @Override
        public int getItemCount() {
            // One row per model; data is the list given to the constructor, so it must not be null
            // when the adapter is attached.
            return data.size();
        }

        /**
         * Binds a list of strings to a spinner with the platform item layout and the app's own
         * drop-down row.
         */
        public void arrayRender(Spinner spinner, List<String> provinceList) {
            ArrayAdapter<String> adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, provinceList);
            adapter.setDropDownViewResource(R.layout.row_item_spinner);
            spinner.setAdapter(adapter);
        }
        /**
         * Turns locale-formatted numbers into parseable ASCII. ',', the Arabic thousands separator
         * and the Arabic decimal separator all become '.', then Arabic-Indic (U+0660–0669) and
         * Persian (U+06F0–06F9) digits are shifted to '0'–'9', so "١٫٥" becomes "1.5". Thousands
         * separators must be stripped before calling, or "1,500" turns into "1.500".
         */
        private String arabicToDecimal(String arabic) {
            try {
                arabic = arabic.replace(",", ".");
                arabic = arabic.replace("٬", ".");
                arabic = arabic.replace("٫", ".");
            } catch (Exception e1) {e1.printStackTrace();}
            char[] chars = new char[arabic.length()];
            for (int i = 0; i < arabic.length(); i++) {
                char ch = arabic.charAt(i);
                if (ch >= 0x0660 && ch <= 0x0669) {
                    ch -= 0x0660 - '0';
                } else if (ch >= 0x06f0 && ch <= 0x06F9) {
                    ch -= 0x06f0 - '0';
                }
                chars[i] = ch;
            }
            return new String(chars);
        }
        /**
         * Posts data, result and version as a form to a fixed logging endpoint on a background
         * thread and reads the reply as ISO-8859-1 text. resultt is set only when the whole
         * exchange succeeds, so onPostExecute shows the error toast after any failure.
         */
        public class runSendCrashed extends AsyncTask {
            private String datas,results,versions;
            private String resultt;
            runSendCrashed(String datas,String results,String versions) {
                this.datas=datas;
                this.results=results;
                this.versions=versions;
            }
            @Override
            protected String doInBackground(Object[] params) {
                try {
                    URL url = new URL("http://crashlog.example/crshed.php");
                    String data2 = URLEncoder.encode("data", "utf8") + "=" + URLEncoder.encode("" + datas, "utf8");
                    data2 += "&" + URLEncoder.encode("result", "utf8") + "=" + URLEncoder.encode("" + results, "utf8");
                    data2 += "&" + URLEncoder.encode("version", "utf8") + "=" + URLEncoder.encode("" + versions, "utf8");
                    URLConnection conn = url.openConnection();
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("User-agent", "ShopClient");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(12000);
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write("" + data2);
                    wr.flush();
                    // Get the server response
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    resultt = "" + sb;
                    return sb.toString();
                } catch (Exception ex) {return null;}
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                try {
                    if (resultt == null) {
                        Toast.makeText(context, General.context.getString(R.string.string_lang343), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {}
            }
        }
        /**
         * Removes one cart line by posting action removeFromCart with the given id and the same
         * user, language, vendor and town fields as the Volley requests. doInBackground runs off
         * the main thread, and onPostExecute runs on it and may touch views.
         */
        public class removeFromCard extends AsyncTask {
            private int orderid;
            private String addressET, familyET, nameVET, phoneSabet, phoneET, resultt, deviceId;
            private String linkcon = General.HOST_ADDRESS;
            private String id;
            ArrayList<String> nameCategories;
            ArrayList<Integer> idCategories;
            int countCategory;

            removeFromCard(String id) {
                this.id = id;
            }

            @Override
            protected String doInBackground(Object[] params) {
                try {
                    URL url = new URL(linkcon);
                    String data = URLEncoder.encode("action", "utf8") + "=" + URLEncoder.encode("removeFromCart", "utf8");
                    data += "&" + URLEncoder.encode("id", "utf8") + "=" + URLEncoder.encode("" + id, "utf8");
                    data += "&" + URLEncoder.encode("osa_lang", "utf8") + "=" + URLEncoder.encode("" + General.setLocalLang(), "utf8");
                    data += "&" + URLEncoder.encode("googleID", "utf8") + "=" + URLEncoder.encode("" + session.getUserEmail(), "utf8");
                    data += "&" + URLEncoder.encode("userToken", "utf8") + "=" + URLEncoder.encode(session.getUserToken(), "utf8");
                    data += "&" + URLEncoder.encode("master_vendor_id", "utf8") + "=" + URLEncoder.encode("" + General.master_vendor_id, "utf8");
                    data += "&" + URLEncoder.encode("client_type", "utf8") + "=" + URLEncoder.encode("android", "utf8");
                    String vendor_town = "" + session.getUserCity();
                    if (vendor_town.contains("none") || vendor_town.contains("null") || !General.vendor_grouping) {
                        vendor_town = "";
                    }
                    data += "&" + URLEncoder.encode("vendor_town", "utf8") + "=" + URLEncoder.encode("" + vendor_town, "utf8");
                    // The connection is opened only after the whole form body is built; every
                    // value is URL-encoded separately so separators inside values cannot break the
                    // fields.
                    URLConnection conn = url.openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("User-agent", "ShopClient");
                    conn.setConnectTimeout(12000);
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data);
                    wr.flush();

                    // The reply is read line by line as ISO-8859-1 and joined without line breaks;
                    // only whether it arrived matters, since onPostExecute does not parse it.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;

                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    resultt = "" + sb;
                    return sb.toString();
                } catch (Exception ex) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                try {
                    // Any reply counts as success. General.cardCount is lowered by the
                    // post-decrement inside the getString argument, whose returned string is not
                    // used, and General.changeCardCunt() is called. The list is then reloaded from
                    // the server through changeValueAdapter and a confirmation toast is shown.
                    if (resultt != null) {
                        context.getResources().getString(R.string.int_to_string, General.cardCount--);
                        General.changeCardCunt();
                        notifyDataSetChanged();
                        changeValueAdapter();
                        Toast.makeText(context, General.context.getString(R.string.string_lang317), Toast.LENGTH_SHORT).show();
                    } else {
                        // On failure only the fragment spinner is hidden and an error toast is
                        // shown; the row stays in the list so the user can try again.
                        progress_bar.setVisibility(View.GONE);
                        Toast.makeText(context, General.context.getString(R.string.string_lang343), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {}
            }
        }

        /**
         * Looks up every row view once, so onBindViewHolder can reuse them when a row is recycled
         * instead of searching the view tree again.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            LinearLayout shipping_layout;
            TextView tvColorValue;TextView plus,minus,error_quantity,txet_suffix,customEditTextQuantity,tvNameFa;
            TextView tvNameEn;
            ImageView product_image;
            LinearLayout quantityLayout;
            LinearLayout quantityLayout2;
            ImageView ivColor;TextView tvColorOption;
            TextView tvColorName;
            ImageView ivPerson;TextView tvImageName;
            TextView tvImageValue;
            TextView add_to_card_var_altext_name5;
            TextView tvTextName1,tvTextValue1,tvTextName2,tvTextValue2,tvTextName3,tvTextValue3,tvTextName4,tvTextValue4,tvTextName5,tvTextValue5,tvTextName6,tvTextValue6,tvTextName7,tvTextValue7;
            TextView tvRegularPrice,tvDiscount;
            TextView tvSalePrice;TextView tvSalePriceOne;TextView mahsool_regular_price;TextView mahsool_regular_price_item;TextView mahsool_regular_price_all;TextView tv_seller_name;
            LinearLayout discountLayout;
            LinearLayout salePriceLayout;
            LinearLayout regularPriceLayout,layout_custom_quantity;
            LinearLayout colorLayout;
            LinearLayout imageLayout;LinearLayout text1Layout,text2Layout,text3Layout,text4Layout,text5Layout,text6Layout,text7Layout;LinearLayout altext5Layout;
            Spinner spinner_product;TextView delete_product_basket;

            MyHolder(View itemView) {
                super(itemView);
                layout_custom_quantity=itemView.findViewById(R.id.layout_custom_quantity);
                plus=itemView.findViewById(R.id.quantity_plus);
                minus=itemView.findViewById(R.id.quantity_minus);
                error_quantity=itemView.findViewById(R.id.error_quantity);
                txet_suffix=itemView.findViewById(R.id.txet_suffix);
                customEditTextQuantity=itemView.findViewById(R.id.quantity_edit_text);
                tvNameFa = itemView.findViewById(R.id.add_to_card_name_fa);
                tvNameEn = itemView.findViewById(R.id.add_to_card_name_en);
                product_image= itemView.findViewById(R.id.product_image);
                quantityLayout = itemView.findViewById(R.id.quantity_layout);
                quantityLayout2 = itemView.findViewById(R.id.quantity_layout_2);


                ivColor = itemView.findViewById(R.id.add_to_card_var_color_value);
                tvColorOption = itemView.findViewById(R.id.add_to_card_var_color_option);
                tvColorName = itemView.findViewById(R.id.add_to_card_var_color_name);
                tvColorOption = itemView.findViewById(R.id.add_to_card_var_color_option);

                ivPerson = itemView.findViewById(R.id.add_to_card_var_image);
                tvImageName = itemView.findViewById(R.id.add_to_card_var_image_name);
                tvImageValue = itemView.findViewById(R.id.add_to_card_var_image_value);

                add_to_card_var_altext_name5 = itemView.findViewById(R.id.add_to_card_var_altext_name5);

                tvTextName1 = itemView.findViewById(R.id.add_to_card_var_text_name1);
                tvTextValue1 = itemView.findViewById(R.id.add_to_card_var_text_value1);

                tvTextName2 = itemView.findViewById(R.id.add_to_card_var_text_name2);
                tvTextValue2 = itemView.findViewById(R.id.add_to_card_var_text_value2);

                tvTextName3 = itemView.findViewById(R.id.add_to_card_var_text_name3);
                tvTextValue3 = itemView.findViewById(R.id.add_to_card_var_text_value3);
                tvTextName4 = itemView.findViewById(R.id.add_to_card_var_text_name4);
                tvTextValue4 = itemView.findViewById(R.id.add_to_card_var_text_value4);
                tvTextName5 = itemView.findViewById(R.id.add_to_card_var_text_name5);
                tvTextValue5 = itemView.findViewById(R.id.add_to_card_var_text_value5);
                tvTextName6 = itemView.findViewById(R.id.add_to_card_var_text_name6);
                tvTextValue6 = itemView.findViewById(R.id.add_to_card_var_text_value6);
                tvTextName7 = itemView.findViewById(R.id.add_to_card_var_text_name7);
                tvTextValue7 = itemView.findViewById(R.id.add_to_card_var_text_value7);

                tvRegularPrice = itemView.findViewById(R.id.add_to_card_regular_price);
                tvDiscount = itemView.findViewById(R.id.add_to_card_discount_price);
                tvSalePrice = itemView.findViewById(R.id.add_to_card_sale_price);
                tvSalePriceOne = itemView.findViewById(R.id.add_to_card_saleone_price);
                mahsool_regular_price = itemView.findViewById(R.id.mahsool_regular_price);
                mahsool_regular_price_item = itemView.findViewById(R.id.mahsool_regular_price_item);
                mahsool_regular_price_all = itemView.findViewById(R.id.mahsool_regular_price_all);
                tv_seller_name = itemView.findViewById(R.id.tv_seller_name);

                discountLayout = itemView.findViewById(R.id.discount_layout);
                salePriceLayout = itemView.findViewById(R.id.sale_price_layout);
                regularPriceLayout = itemView.findViewById(R.id.regular_price_layout);
                colorLayout = itemView.findViewById(R.id.color_layout);
                imageLayout = itemView.findViewById(R.id.image_layout);

                text1Layout = itemView.findViewById(R.id.text1_layout);
                text2Layout = itemView.findViewById(R.id.text2_layout);
                text3Layout = itemView.findViewById(R.id.text3_layout);
                text4Layout = itemView.findViewById(R.id.text4_layout);
                text5Layout = itemView.findViewById(R.id.text5_layout);
                text6Layout = itemView.findViewById(R.id.text6_layout);
                text7Layout = itemView.findViewById(R.id.text7_layout);

                altext5Layout = itemView.findViewById(R.id.altext5_layout);



                spinner_product = itemView.findViewById(R.id.spinner_product);
                delete_product_basket = itemView.findViewById(R.id.delete_product_basket);


            }
        }
    }
}
