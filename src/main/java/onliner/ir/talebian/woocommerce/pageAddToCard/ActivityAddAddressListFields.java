/*
 * Form for a new address. On submit it checks six required fields, posts them as action addAddress
 * for TYPE, and on success stores the server's address list for TYPE in Session. It then returns
 * to ActivityInformation, whose onResume reads that stored value back. TYPE defaults to "billing"
 * and PAGE_STATUS to 0 unless the starting intent carries them.
 */
package onliner.ir.talebian.woocommerce.pageAddToCard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

public class ActivityAddAddressListFields extends AppCompatActivity {

    /* ***** the addAddress parameters, and the TextInputLayouts that hold them, index by index ***** */
    private static final String[] FIELDS = {"first_name", "last_name", "address_1", "city", "postcode", "phone"};
    /**
     * Must match FIELDS in length and order, since the loop reads both arrays at the same index.
     */
    private static final int[] LAYOUTS = {R.id.first_name_layout, R.id.last_name_layout, R.id.address_1_layout,
            R.id.city_layout, R.id.postcode_layout, R.id.phone_layout};

    private Session session;
    private int PAGE_STATUS = 0;
    private String TYPE = "billing";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_list_fields);
        session = new Session(this);
        PAGE_STATUS = getIntent().getIntExtra("PAGE_STATUS", 0);
        if (getIntent().getStringExtra("TYPE") != null) {
            TYPE = getIntent().getStringExtra("TYPE");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.pages_add_address_title));
        try {
            // Session colors are stored without '#'. A value that parseColor rejects lands in the
            // catch, and the toolbar keeps its layout colors.
            toolbar.setBackgroundColor(Color.parseColor("#" + session.getToolbarBg()));
            toolbar.setTitleTextColor(Color.parseColor("#" + session.geticonsColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button submit_address = findViewById(R.id.submit_address);
        submit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Map<String, String> values = new HashMap<String, String>();
                boolean ok = true;
                for (int i = 0; i < FIELDS.length; i++) {
                    TextInputLayout layout = findViewById(LAYOUTS[i]);
                    // A layout without an EditText counts as empty.
                    String value = layout.getEditText() == null ? "" : layout.getEditText().getText().toString().trim();
                    layout.setError(value.length() < 1 ? getString(R.string.string_lang008) : null);
                    // ok is accumulated instead of breaking out of the loop, so every empty field
                    // gets its error in the same pass.
                    ok = ok && value.length() > 0;
                    values.put(FIELDS[i], value);
                }
                if (ok) {
                    AddAddress(values);
                }
            }
        });
    }

    private void AddAddress(final Map<String, String> values) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, General.HOST_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Drops everything before the first "status": and rebuilds an object
                            // from there, so 'x{"a":1,"status":true,...}' becomes
                            // '{"status":true,...}'. Without the marker, [1] throws and the
                            // response is kept as it was.
                            response = "{\"status\":" + response.split("\"status\":", 2)[1];
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("status")) {
                                // Replaces the stored value with data.addresses[TYPE] as JSON
                                // text.
                                session.setConfirmShippingres("" + jsonObject.getJSONObject("data").getJSONObject("addresses").getJSONArray(TYPE));
                                Intent i = new Intent(ActivityAddAddressListFields.this, ActivityInformation.class);
                                // With these flags, an ActivityInformation already in the stack is
                                // brought forward with the activities above it cleared. Its
                                // onResume then redraws from Session.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                                finish();
                            } else {
                                // A reply without error.message throws here and falls through to
                                // the generic message below.
                                Toast.makeText(General.context, jsonObject.getJSONObject("error").getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(General.context, getString(R.string.string_lang343), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(General.context, getString(R.string.string_lang343), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Starts from the form values; the fixed keys are put afterwards, so they win on
                // any shared name.
                Map<String, String> params = new HashMap<String, String>(values);
                params.put("action", "addAddress");
                params.put("userToken", "" + session.getUserToken());
                params.put("addressType", "" + TYPE);
                params.put("osa_lang", "" + General.setLocalLang());
                params.put("client_type", "android");
                return params;
            }
        };
        // A 24 s timeout with zero retries, so a timed-out POST is not sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(24000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        General.requestQueue().add(stringRequest);
    }
}
