/*
 * Lists the saved addresses that ActivityAddAddressListFields stores in Session, one TextView
 * each. It also offers an add button that opens that form for a billing address. The list is
 * rebuilt on every onResume, so returning from the form shows the new data. The button is shown
 * only while no address could be listed.
 */
package onliner.ir.talebian.woocommerce.pageAddToCard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONObject;

import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

public class ActivityInformation extends AppCompatActivity {

    private Session session;
    private LinearLayout address_list;
    private Button add_address_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        session = new Session(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.pages_information_title));
        try {
            toolbar.setBackgroundColor(Color.parseColor("#" + session.getToolbarBg()));
            toolbar.setTitleTextColor(Color.parseColor("#" + session.geticonsColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        address_list = findViewById(R.id.address_list);
        add_address_btn = findViewById(R.id.add_address_btn);
        add_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityInformation.this, ActivityAddAddressListFields.class);
                i.putExtra("PAGE_STATUS", 0);
                i.putExtra("TYPE", "billing");
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the previous pass so that repeated resumes do not duplicate entries.
        address_list.removeAllViews();
        int count = 0;
        try {
            String saved = session.getConfirmShippingres();
            // A null or blank saved value is read as an empty array.
            JSONArray addresses = new JSONArray(saved == null || saved.trim().length() == 0 ? "[]" : saved);
            for (int i = 0; i < addresses.length(); i++) {
                JSONObject address = addresses.getJSONObject(i);
                TextView tv = new TextView(this);
                // Padding is in pixels and the text size in sp.
                tv.setPadding(24, 24, 24, 24);
                tv.setTextSize(15);
                // optString gives an empty string for a missing key, so a partial address still
                // shows.
                tv.setText(address.optString("first_name") + " " + address.optString("last_name")
                        + "\n" + address.optString("address_1")
                        + "\n" + getString(R.string.pages_city) + ": " + address.optString("city")
                        + "\n" + getString(R.string.pages_postcode) + ": " + address.optString("postcode")
                        + "\n" + getString(R.string.pages_phone) + ": " + address.optString("phone"));
                address_list.addView(tv);
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        add_address_btn.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }
}
