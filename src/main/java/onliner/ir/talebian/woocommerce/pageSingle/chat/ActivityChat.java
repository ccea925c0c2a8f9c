/*
 * Shows one product conversation between the signed-in customer and a vendor, and lets the
 * customer add to it. onCreate reads the vendor, product and title from the intent, sets up the
 * toolbar and the list, and makes a first post("product") call. post both loads the thread and
 * sends a message; after a successful send it calls itself with "product", so the list always
 * comes from the server. The messages list is shared: post refills it and MessageAdapter reads it
 * for each row.
 */
package onliner.ir.talebian.woocommerce.pageSingle.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

public class ActivityChat extends AppCompatActivity {

    private Session session;
    /**
     * Each is filled in onCreate from the intent, where the "" + prefix turns an absent extra into
     * the text "null", so none of them is ever null when getParams uses it.
     */
    private String customer_id = "", vendor_id = "", product_id = "", nameProduct = "";
    /**
     * Holds the thread's messages as raw JSON objects in server order; post clears and refills it
     * on every load, and the adapter binds straight from it.
     */
    private ArrayList<JSONObject> messages = new ArrayList<>();
    private RecyclerView recyclerView;
    private EditText chat_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        session = new Session(this);
        customer_id = "" + getIntent().getStringExtra("customer_id");
        vendor_id = "" + getIntent().getStringExtra("vendor_id");
        product_id = "" + getIntent().getStringExtra("product_id");
        nameProduct = "" + getIntent().getStringExtra("nameProduct");
        try {
            // Keeps everything before the first "onlinerApi" in the host address, so message calls
            // go to that root plus "/CRNApi/Message/"; if the marker is absent, split returns the
            // whole address unchanged, and any exception keeps the field's previous value.
            General.HOST_ADDRESS_without = General.HOST_ADDRESS.split("onlinerApi", 2)[0];
        } catch (Exception e) {
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(nameProduct);
        try {
            // Session colours are stored without the leading '#'; a value parseColor rejects
            // throws, is caught below, and the layout's own colours stay.
            toolbar.setBackgroundColor(Color.parseColor("#" + session.getToolbarBg()));
            toolbar.setTitleTextColor(Color.parseColor("#" + session.geticonsColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = findViewById(R.id.chat_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MessageAdapter());
        chat_text = findViewById(R.id.chat_text);
        Button chat_send = findViewById(R.id.chat_send);
        chat_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a message made only of spaces is never posted; ChatTest sends "
                // " and expects no request.
                String content = chat_text.getText().toString().trim();
                if (content.length() > 0) {
                    post("send", content);
                }
            }
        });
        // Loads the thread once on start; without this call the list stays empty until the first
        // send.
        post("product", null);
    }

    /* ***** path "product" loads the thread; path "send" sends content, then reloads ***** */
    private void post(final String path, final String content) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, General.HOST_ADDRESS_without + "/CRNApi/Message/" + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A false "status" means the server refused the call: its
                            // error.message is shown and nothing else changes, so a refused send
                            // keeps the typed text.
                            if (!jsonObject.getBoolean("status")) {
                                Toast.makeText(General.context, jsonObject.getJSONObject("error").getString("message"), Toast.LENGTH_SHORT).show();
                            } else if (content != null) {
                                chat_text.setText("");
                                post("product", null);
                            } else {
                                // Replacing the list rather than appending keeps repeated loads
                                // from duplicating rows.
                                messages.clear();
                                JSONArray data = jsonObject.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    messages.add(data.getJSONObject(i));
                                }
                                recyclerView.getAdapter().notifyDataSetChanged();
                                // Jumps to the newest message, the last one in the array; skipped
                                // on an empty thread, where position -1 would be invalid.
                                if (messages.size() > 0) {
                                    recyclerView.scrollToPosition(messages.size() - 1);
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON or a missing "status", "error" or "data" key ends
                            // here with the generic string_lang343 message.
                            e.printStackTrace();
                            Toast.makeText(General.context, General.context.getString(R.string.string_lang343), Toast.LENGTH_SHORT).show();
                        }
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
                params.put("userToken", "" + session.getUserToken());
                params.put("vendor_id", "" + vendor_id);
                params.put("product_id", "" + product_id);
                // "content" goes only with a send; a load posts the same fields without it.
                if (content != null) {
                    params.put("content", content);
                }
                params.put("client_type", "android");
                return params;
            }
        };
        // A 24-second timeout with zero retries, so Volley never posts a slow send a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(24000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Not caching keeps a reload after a send from being answered with the earlier thread.
        stringRequest.setShouldCache(false);
        General.requestQueue().add(stringRequest);
    }

    public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat_message, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            JSONObject message = messages.get(position);
            // A row counts as the customer's own only when "sender" is exactly "customer"; any
            // other or missing value is drawn as the vendor's.
            boolean mine = "customer".equals(message.optString("sender"));
            holder.content.setText(message.optString("content"));
            // Date and time are joined with four spaces, e.g. "1403/09/18" and "11:02" give
            // "1403/09/18    11:02".
            holder.time.setText(message.optString("updated_at_jalali_date") + "    " + message.optString("updated_at_jalali_time"));
            /* ***** the customer's messages on the end side, the vendor's on the start side ***** */
            holder.row.setGravity(mine ? Gravity.END : Gravity.START);
            // The customer's bubbles are light green and the vendor's grey.
            holder.bubble.setBackgroundColor(Color.parseColor(mine ? "#DCF8C6" : "#EEEEEE"));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            LinearLayout row, bubble;
            TextView content, time;

            MyHolder(View itemView) {
                super(itemView);
                row = itemView.findViewById(R.id.chat_row);
                bubble = itemView.findViewById(R.id.chat_bubble);
                content = itemView.findViewById(R.id.chat_row_text);
                time = itemView.findViewById(R.id.chat_row_time);
            }
        }
    }
}
