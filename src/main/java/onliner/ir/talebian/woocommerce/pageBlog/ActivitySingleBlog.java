/*
 * Shows one blog post. It reads an id and a title from the launching intent and themes the toolbar
 * from the colors stored in Session. It then posts a "blog" action to General.HOST_ADDRESS on the
 * shared Volley queue. The reply is cut so it starts at its "status" key and then parsed; the
 * first entry of "data" supplies the body text, through setContent, and the header image, loaded
 * by Glide. A network failure only shows a toast, and a false status or an empty data array leaves
 * just the title on screen.
 */
package onliner.ir.talebian.woocommerce.pageBlog;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

public class ActivitySingleBlog extends AppCompatActivity {

    private String ID = "";
    private TextView blog_title, blog_content;
    private ImageView blog_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_blog);
        // Prefixing with "" turns a missing extra into the text "null" instead of a null
        // reference, so ID is never null when getParams sends it.
        ID = "" + getIntent().getStringExtra("ID");
        String TITLE = "" + getIntent().getStringExtra("TITLE");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(TITLE);
        try {
            Session session = new Session(this);
            // Color.parseColor throws IllegalArgumentException on a malformed hex value; the catch
            // keeps the layout's default toolbar colors in that case.
            toolbar.setBackgroundColor(Color.parseColor("#" + session.getToolbarBg()));
            toolbar.setTitleTextColor(Color.parseColor("#" + session.geticonsColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        blog_title = findViewById(R.id.blog_title);
        blog_content = findViewById(R.id.blog_content);
        blog_image = findViewById(R.id.blog_image);
        blog_title.setText(TITLE);
        // Runs after the views are bound because the response listener writes into blog_content
        // and blog_image.
        Blog();
    }

    private void Blog() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, General.HOST_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Drops anything before the first "status": key and rebuilds the
                            // opening brace, so "xx{\"status\":true,...}" becomes
                            // "{\"status\":true,...}". With no such key, index [1] throws and the
                            // reply is parsed unchanged.
                            response = "{\"status\":" + response.split("\"status\":", 2)[1];
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only the first element of data is used; with status false or an
                            // empty array nothing on screen changes.
                            if (jsonObject.getBoolean("status") && jsonObject.getJSONArray("data").length() > 0) {
                                JSONObject post = jsonObject.getJSONArray("data").getJSONObject(0);
                                setContent(post.optString("content"));
                                Glide.with(General.context)
                                        .load(post.optString("image"))
                                        .apply(new RequestOptions().placeholder(R.drawable.no_pic_onliner).error(R.drawable.no_pic_onliner))
                                        .into(blog_image);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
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
                params.put("action", "blog");
                params.put("id", "" + ID);
                params.put("osa_lang", "" + General.setLocalLang());
                params.put("client_type", "android");
                return params;
            }
        };
        // Timeout of 24000 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(24000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        General.requestQueue().add(stringRequest);
    }

    /* ***** plain text as it is; text with tags through Html ***** */
    @SuppressWarnings("deprecation")
    private void setContent(String content) {
        // Markup means a '<' followed by a letter or '/' and later a '>'; (?s) lets '.' cross
        // newlines so tags on later lines count. "a < b" stays plain, while "<p>hi</p>" goes
        // through Html.fromHtml.
        if (!content.matches("(?s).*<[a-zA-Z/][^>]*>.*")) {
            blog_content.setText(content);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            blog_content.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            blog_content.setText(Html.fromHtml(content));
        }
    }
}
