/*
 * Shows the subcategories of one parent category and opens CategoryThree for the tapped one. The
 * layered category tree is fetched with the "layeredCategories" action and kept in
 * General.categoryOneJson when its status is true. While that string is set, later openings parse
 * it instead of asking the server again. initRowJson fills three parallel lists (id, name, image)
 * from the entries whose parent id matches the intent's id, and the inner ChildAdapter reads those
 * lists directly by position.
 */
package onliner.ir.talebian.woocommerce.pageCategoryTwo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

public class CategoryTwo extends AppCompatActivity {

    private String id_category = "";
    /**
     * Parallel lists with one child category per index, filled together in initRowJson and read by
     * ChildAdapter by row position.
     */
    private ArrayList<String> itemId = new ArrayList<>();
    private ArrayList<String> itemNames = new ArrayList<>();
    private ArrayList<String> itemImage = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_two);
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
        tv_empty = findViewById(R.id.category_two_empty);
        recyclerView = findViewById(R.id.category_two_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any data arrives, so it shows zero rows until initRowJson
        // notifies it.
        recyclerView.setAdapter(new ChildAdapter());

        // A cached tree from an earlier response skips the network call entirely; since the tree
        // is not per-parent, one cached copy serves every parent id.
        if (General.categoryOneJson != null) {
            initRowJson(General.categoryOneJson);
        } else {
            Category();
        }
    }

    private void Category() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, General.HOST_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Cuts the reply to start at its first "status": key; if the key is
                            // missing, split gives one element, [1] throws, and the reply is kept
                            // as it was.
                            response = "{\"status\":" + response.split("\"status\":", 2)[1];
                        } catch (Exception e) {
                        }
                        try {
                            // Only a status-true reply is cached. A false or unparsable reply is
                            // still passed to initRowJson so the empty-state text appears.
                            if (new JSONObject(response).getBoolean("status")) {
                                General.categoryOneJson = response;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
                params.put("action", "layeredCategories");
                params.put("osa_lang", "" + General.setLocalLang());
                params.put("client_type", "android");
                params.put("master_vendor_id", "" + General.master_vendor_id);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(24000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        General.requestQueue().add(stringRequest);
    }

    /* ***** the children of the parent whose id is id_category ***** */
    private void initRowJson(String data) {
        // Clearing first keeps a second call from appending duplicates after the first result.
        itemId.clear();
        itemNames.clear();
        itemImage.clear();
        try {
            JSONObject jObj = new JSONObject(data);
            if (jObj.getBoolean("status")) {
                JSONArray jsonArray = jObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each data entry must hold a "parent" object with an "id" and a "children"
                    // array. The match is exact string equality, so "5" matches only "5". Every
                    // entry is scanned, so two entries with the same parent id both add their
                    // children.
                    JSONObject parent = jsonArray.getJSONObject(i).getJSONObject("parent");
                    if (!id_category.equals(parent.getString("id"))) {
                        continue;
                    }
                    JSONArray children = jsonArray.getJSONObject(i).getJSONArray("children");
                    for (int j = 0; j < children.length(); j++) {
                        JSONObject child = children.getJSONObject(j);
                        itemId.add("" + child.getString("id"));
                        itemNames.add("" + child.getString("title"));
                        // image is optional and stored as "" when absent, keeping the three lists
                        // the same length.
                        itemImage.add(child.has("image") ? "" + child.getString("image") : "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse exception, so rows parsed before the failure are shown and the
        // empty text reflects them.
        recyclerView.getAdapter().notifyDataSetChanged();
        tv_empty.setVisibility(itemId.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_two, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Row data is read by position from the outer activity's lists, which stay the same
            // size because initRowJson adds to all three together.
            holder.title.setText(itemNames.get(position));
            try {
                Glide.with(General.context)
                        .load(itemImage.get(position))
                        .apply(new RequestOptions().placeholder(R.drawable.no_pic_onliner).error(R.drawable.no_pic_onliner))
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener captures this bind's position. It stays correct because the lists
            // change only before notifyDataSetChanged, which rebinds every row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CategoryTwo.this, CategoryThree.class);
                    // Sends "id" and "title", the extra keys CategoryThree reads in onCreate.
                    intent.putExtra("id", "" + itemId.get(position));
                    intent.putExtra("title", "" + itemNames.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemNames.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView image;

            ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.category_two_title);
                image = itemView.findViewById(R.id.category_two_image);
            }
        }
    }
}
