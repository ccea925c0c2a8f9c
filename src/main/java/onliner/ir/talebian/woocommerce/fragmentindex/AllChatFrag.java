/*
 * Shows the signed-in user's list of chat conversations. Each resume toggles a login prompt
 * depending on the stored user token, then POSTs to a message endpoint built from the host
 * address. Every object in the response's "data" array is kept as a JSON string and given to the
 * inner adapter, which parses each row when it is bound. A row shows the product, the last
 * message, its date and a seen tick, and opens the chat screen when tapped. An empty list, an
 * unparsable reply or a network error shows an empty-state image and text instead, and
 * onCreateView must bind the views before onResume reads them.
 */
package onliner.ir.talebian.woocommerce.fragmentindex;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageLoginAndSignup.ActivityLogin;
import onliner.ir.talebian.woocommerce.pageSingle.chat.ActivityChat;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references are bound in onCreateView and then read by onResume and by the Volley callbacks,
 * which run later on the main thread.
 */
public class AllChatFrag extends Fragment {
    Session session;
    private Toolbar toolbar;

    private LinearLayout loading_lay ;
    private LinearLayout login_lay ;
    private ImageView img_empty_card ;
    /**
     * Holds one element per entry of the response's "data" array, each the JSON object turned back
     * into text; it is rebuilt on every successful response.
     */
    private List<String> dataModelList;

    TextView login ;
    RecyclerView recyclerView;
    NestedScrollView nested_scroll_view ;

    /**
     * Nothing in this class changes it, so it stays 1, and a non-empty array always takes the list
     * branch of the response handler.
     */
    int paged = 1 ;

    public AllChatFrag() {
        // Required empty public constructor
    }

    ProgressBar loading_progress ;
    TextView tv_empty_chat ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_all_chat, container, false);
        session = new Session(getContext());
        loading_lay = view.findViewById(R.id.loading_lay) ;
        login_lay = view.findViewById(R.id.login_lay) ;
        img_empty_card = view.findViewById(R.id.img_empty_card) ;
        login = view.findViewById(R.id.layout_btn_login) ;
        loading_progress = view.findViewById(R.id.loading_progress) ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Prefixes "#" to the session's colour value, so that value must be valid hex or
            // Color.parseColor throws. setIndeterminateTintList exists only from API 21, hence the
            // version check.
            loading_progress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getStatusBarBg())));
        }
        tv_empty_chat = view.findViewById(R.id.tv_empty_chat) ;
        try {
            // Loads the animated empty-state GIF; any exception is swallowed, which just leaves
            // the image blank.
            Glide.with(General.context).asGif().placeholder(R.drawable.emptylistema).load(R.drawable.emptylistema).into(img_empty_card) ;
        } catch (Exception e){}
        recyclerView = view.findViewById(R.id.recycler_view_chat);
        nested_scroll_view = view.findViewById(R.id.nested_scroll_view) ;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty token means no signed-in user: the login layout is shown and its button opens
        // the login screen with "drawer" as the caller name. The request below is still sent
        // either way, then with an empty userToken.
        if (session.getUserToken().length() < 1){
            login_lay.setVisibility(View.VISIBLE);
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent loginintent = new Intent(General.context, ActivityLogin.class);
                    loginintent.putExtra("ActivityName", "drawer");
                    startActivity(loginintent);
                }
            });

        } else {
            login_lay.setVisibility(View.GONE);

        }
        try {
            // Runs on every resume, so coming back from the login or chat screen reloads the list
            // and installs a new adapter.
            sendMessageAll() ;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sendMessageAll() {
        try {
            // Keeps everything before the first "onlinerApi", e.g. "X/onlinerApi/v1" gives "X/".
            // If the marker is absent the whole address is kept; if the split throws, the previous
            // value stays.
            General.HOST_ADDRESS_without = General.HOST_ADDRESS.split("onlinerApi", 2)[0];
        } catch (Exception e){}

        final StringRequest postRequest = new StringRequest(Request.Method.POST, General.HOST_ADDRESS_without + "/CRNApi/Message/user",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply that is not JSON or lacks "data" throws, and the catch below
                        // shows the empty state.
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                dataModelList = new ArrayList<>();
                                // For a non-empty first page it reveals the scroll view and list,
                                // attaches a fresh adapter and layout manager, then hides the
                                // loading layout.
                                if (paged == 1 && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        final String model = jsonArray.getJSONObject(i) +"";
                                        dataModelList.add(model);
                                    }
                                    nested_scroll_view.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    ChatAdapter mAdapter = new ChatAdapter(getActivity(), dataModelList);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setAdapter(mAdapter);
                                    loading_lay.setVisibility(View.GONE);

                                } else {
                                    // With an empty array only the spinner is hidden, so
                                    // loading_lay stays visible around the empty image and text.
                                    try {
                                        loading_progress.setVisibility(View.GONE);
                                        img_empty_card.setVisibility(View.VISIBLE);
                                        tv_empty_chat.setVisibility(View.VISIBLE);
                                    } catch (Exception e){e.printStackTrace();}
                                    Toast.makeText(getActivity(), "لیست چت شما خالی است", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e){
                                // error handling
                                try {
                                    Toast.makeText(getActivity(), "لیست چت شما خالی است", Toast.LENGTH_SHORT).show();
                                    try {
                                        // The parse-failure path hides the whole loading layout,
                                        // unlike the empty-array branch above.
                                        recyclerView.setVisibility(View.VISIBLE);
                                        loading_lay.setVisibility(View.GONE);
                                        img_empty_card.setVisibility(View.VISIBLE);
                                        tv_empty_chat.setVisibility(View.VISIBLE);
                                    } catch (Exception ex){ex.printStackTrace();}
                                    e.printStackTrace();
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs once Volley gives up after its retries; it shows the empty state
                        // without a toast.
                        tv_empty_chat.setVisibility(View.VISIBLE);
                        img_empty_card.setVisibility(View.VISIBLE);
                        loading_progress.setVisibility(View.GONE);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("paged", "1") ;
                params.put("notifToken", "" + General.notifToken);
                params.put("client_type", "android");
                params.put("userToken", "" + session.getUserToken());
                return params;
            }
        };
        RequestQueue requestQueue = General.requestQueue();
        // 24000 ms initial timeout, 3 retries, with Volley growing the timeout by the default
        // backoff multiplier on each retry. Caching is off so every resume reaches the server.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(24000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postRequest.setShouldCache(false);
        requestQueue.add(postRequest);
    }
    /**
     * Rows stay as JSON strings and are parsed each time one is bound.
     */
    public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Activity context;
        private List<String> data = new ArrayList<>();
        private LayoutInflater inflater;

        //Constructor
        public ChatAdapter(Activity context, List<String> data) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //Inflate the layout, initialize the View Holder
            View view = inflater.inflate(R.layout.item_all_chat, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
            //Use the provided View Holder on the onCreateViewHolder method to populate the current row on the RecyclerView
            MyHolder holder = (MyHolder) holder1;
            // Each field defaults to "". getString throws at the first missing key, so every field
            // after it keeps its default and the row still binds.
            JSONObject jsonObject = null;
            String customer_id = "";
            String vendor_id = "";
            String product_id  = "" ;
            String content = "";
            String attachment_slug  = "" ;
            String updated_at_jalali_date  = "" ;
            String updated_at_jalali_time  = "" ;
            String seen  = "" ;
            String product_fa_title = "";
            String product_image = "";
            try {
                String myModel = data.get(position) ;
                jsonObject = new JSONObject(myModel);
                customer_id = jsonObject.getString("customer_id");
                vendor_id = jsonObject.getString("vendor_id");
                // "message" and "product_info" are read as text and parsed again; getString on a
                // nested object yields its JSON text.
                JSONObject innerjsonobject = new JSONObject(jsonObject.getString("message"));
                content = innerjsonobject.getString("content");
                attachment_slug = innerjsonobject.getString("attachment_slug");
                updated_at_jalali_date = innerjsonobject.getString("updated_at_jalali_date") ;
                updated_at_jalali_time = innerjsonobject.getString("updated_at_jalali_time") ;
                seen = innerjsonobject.getString("seen") ;
                JSONObject productInfo = new JSONObject(jsonObject.getString("product_info"));
                product_id = productInfo.getString("product_id") ;
                product_fa_title = productInfo.getString("title") ;
                product_image = productInfo.getString("image") ;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
            // Final copies so the click listener can capture them.
            final String finalProduct_id = product_id;
            final String finalVendor_id = vendor_id;
            final String finalCustomer_id = customer_id;
            final String finalProduct_fa_title = product_fa_title;
            //Pass the values of feeds object to Views
            if (content == null) {
                content = "" ;
            }
            if (attachment_slug == null) {
                attachment_slug = "" ;
            }
            // A JSON null read through getString arrives as the text "null", so it is treated as
            // no attachment.
            if (attachment_slug.contains("null")){
                attachment_slug = "" ;
            }
            holder.product_fa_title.setText(product_fa_title);
            Glide.with(General.context)
                    .load(product_image)
                    .apply(new RequestOptions().placeholder(R.drawable.no_pic_onliner).error(R.drawable.no_pic_onliner))
                    .fitCenter()
                    .into(holder.product_image);

            // A slug longer than 7 characters marks the message as multimedia: "abc.jpg" (7) shows
            // plain content, "file.png" (8) gets the prefix.
            if (attachment_slug.length()>7){
                content = "(چندرسانه) " + content;
            }
            holder.content_text.setText(content);
            holder.time_my.setText(updated_at_jalali_date + "    " + updated_at_jalali_time);

            // A single tick when seen contains "0"; any other value, including "" after a parse
            // failure, shows the double tick.
            if (seen.contains("0")){
                Glide.with(General.context)
                        .load(R.drawable.tick_chat)
                        .fitCenter()
                        .into(holder.tic_ic_my);
            } else {
                Glide.with(General.context)
                        .load(R.drawable.double_tick_chat)
                        .fitCenter()
                        .into(holder.tic_ic_my);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the ids and product title as string extras; "" + means a missing
                    // value arrives as "".
                    Intent chat = new Intent(getContext(), ActivityChat.class);
                    chat.putExtra("customer_id", ""+finalCustomer_id);
                    chat.putExtra("vendor_id", ""+finalVendor_id);
                    chat.putExtra("product_id", ""+finalProduct_id);
                    chat.putExtra("nameProduct", ""+finalProduct_fa_title);
                    startActivity(chat);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Returning the position gives every row its own view type, so a holder is only reused for
         * the same position and onCreateViewHolder runs for each new row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Looks the row's views up once at creation so binding does not search the layout again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView content_text;
            TextView time_my;
            ImageView product_image, tic_ic_my ;
            TextView product_fa_title;

            MyHolder(View itemView) {
                super(itemView);
                product_fa_title = itemView.findViewById(R.id.product_fa_title);
                content_text = itemView.findViewById(R.id.content_text);
                time_my = itemView.findViewById(R.id.time_my);
                product_image = itemView.findViewById(R.id.product_image);
                tic_ic_my = itemView.findViewById(R.id.tic_ic_my);
            }
        }
    }
}
