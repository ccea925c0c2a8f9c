/*
 * Signs a user in. It checks that username and password are not empty and posts them with the
 * "login" action. On a status-true reply it stores the returned userToken and optional email in
 * Session, then closes the screen. A status-false reply shows the server's error message both
 * inline and as a toast. Network errors and replies without the expected keys show a generic toast
 * and leave the screen open.
 */
package onliner.ir.talebian.woocommerce.pageLoginAndSignup;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

public class ActivityLogin extends AppCompatActivity {

    private Session session;
    private String ActivityName = "";
    private TextInputLayout username_layout, password_layout;
    private TextInputEditText username, password;
    private TextView login_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Created once and kept in a field because both the toolbar theming and the success
        // handler in Login use it.
        session = new Session(this);
        ActivityName = "" + getIntent().getStringExtra("ActivityName");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.pages_login_title));
        try {
            toolbar.setBackgroundColor(Color.parseColor("#" + session.getToolbarBg()));
            toolbar.setTitleTextColor(Color.parseColor("#" + session.geticonsColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        username_layout = findViewById(R.id.login_username_layout);
        password_layout = findViewById(R.id.login_password_layout);
        username = findViewById(R.id.login_username);
        password = findViewById(R.id.login_password);
        login_error = findViewById(R.id.login_error);
        Button login_btn = findViewById(R.id.login_btn);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed but the password is not, so spaces around a password are
                // sent as typed; getText can return null, which is treated as "".
                String user = username.getText() == null ? "" : username.getText().toString().trim();
                String pass = password.getText() == null ? "" : password.getText().toString();
                // Both field errors are reset on every tap: null clears an error left from an
                // earlier attempt.
                username_layout.setError(user.length() < 1 ? getString(R.string.string_lang008) : null);
                password_layout.setError(pass.length() < 1 ? getString(R.string.string_lang008) : null);
                // No request is sent unless both fields are filled; a username of "  " trims to ""
                // and only shows the field error.
                if (user.length() > 0 && pass.length() > 0) {
                    // Hides the previous server message before the new attempt so a stale error is
                    // not left visible.
                    login_error.setVisibility(View.GONE);
                    Login(user, pass);
                }
            }
        });
    }

    private void Login(final String user, final String pass) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, General.HOST_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Cuts the reply to begin at its first "status": key; with no such
                            // key, [1] throws and the reply is kept as it was.
                            response = "{\"status\":" + response.split("\"status\":", 2)[1];
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("status")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // A missing userToken makes getString throw before setUserToken
                                // runs, so the session is left untouched and the generic toast
                                // appears.
                                session.setUserToken("" + data.getString("userToken"));
                                session.setUserEmail(data.has("email") ? "" + data.getString("email") : "");
                                // Closes only after the token and email are stored, so the screen
                                // that opened this one can read them from Session.
                                finish();
                            } else {
                                // The failure branch needs an "error" object with a "message";
                                // without them, the catch below shows the generic toast instead.
                                String message = jsonObject.getJSONObject("error").getString("message");
                                login_error.setText(message);
                                login_error.setVisibility(View.VISIBLE);
                                Toast.makeText(General.context, message, Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "login");
                params.put("username", user);
                params.put("password", pass);
                params.put("osa_lang", "" + General.setLocalLang());
                params.put("client_type", "android");
                return params;
            }
        };
        // A retry count of 0 sends the credentials at most once per tap, unlike the other screens,
        // which use Volley's default retries; the timeout is still 24000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(24000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        General.requestQueue().add(stringRequest);
    }
}
