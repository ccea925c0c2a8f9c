/*
 * Backs a list of product rows built from FavoriteProductDataModel objects, plus two side lists
 * (offer labels and stock flags) looked up at the same position. addPosts appends a batch of
 * models and replaces the side-list references with the caller's lists, which must cover every
 * loaded product index by index. onBindViewHolder hides the English title, the struck-through
 * regular price and the offer label when their text is blank. It shows the out-of-stock marker
 * only when the stock value reads "false".
 */
package onliner.ir.talebian.woocommerce.pageFavoriteProduct;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;

public class FavoriteProductAdapter extends RecyclerView.Adapter<FavoriteProductAdapter.ProductHolder> {

    private final List<FavoriteProductDataModel> posts = new ArrayList<>();
    private ArrayList<String> offers;
    private ArrayList<String> stocks;
    private GridLayoutManager gridLayoutManager;
    private Activity activity;

    public FavoriteProductAdapter(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    /* ***** appends a page; the lists hold every product loaded so far, index by index ***** */
    public void addPosts(List<FavoriteProductDataModel> posts, ArrayList<String> imgResIdS, ArrayList<String> titleFAS, ArrayList<String> titleENS, ArrayList<String> salePriceS, ArrayList<String> regularPriceS, ArrayList<String> idS, ArrayList<String> pishnahadVijeS, ArrayList<String> currencyS, ArrayList<String> inStock, Activity activity) {
        this.activity = activity;
        // The old size becomes the first new position, so only the new rows are announced; with 10
        // rows loaded and 5 added, positions 10 to 14 are inserted.
        int start = this.posts.size();
        this.posts.addAll(posts);
        // Stores the caller's list objects themselves, so later additions by the caller are seen
        // here without another call.
        this.offers = pishnahadVijeS;
        this.stocks = inStock;
        notifyItemRangeInserted(start, posts.size());
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_favorite_product, parent, false);
        return new ProductHolder(v);
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        FavoriteProductDataModel item = posts.get(position);
        try {
            Glide.with(General.context).load(item.getImgRes())
                    .apply(new RequestOptions().placeholder(R.drawable.no_pic_onliner).error(R.drawable.no_pic_onliner))
                    .into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.titleFa.setText(item.getTitleProductFA());
        holder.titleEn.setText(item.getTitleProductEN());
        // Each optional view gets its visibility set in both branches because holders are
        // recycled, and a reused row would otherwise keep the previous product's state.
        holder.titleEn.setVisibility(isEmpty(item.getTitleProductEN()) ? View.GONE : View.VISIBLE);
        holder.salePrice.setText(item.getSalePrice());

        String regular = item.getReqularPrice();
        if (isEmpty(regular)) {
            holder.regularPrice.setVisibility(View.GONE);
        } else {
            holder.regularPrice.setText(regular);
            // OR-ing in the strike-through flag keeps whatever paint flags the TextView already
            // had.
            holder.regularPrice.setPaintFlags(holder.regularPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.regularPrice.setVisibility(View.VISIBLE);
        }

        // valueAt returns "" for a null list, a list shorter than position, or a null entry, so
        // missing side data hides the label instead of throwing.
        String offer = valueAt(offers, position);
        if (isEmpty(offer)) {
            holder.specialOffer.setVisibility(View.GONE);
        } else {
            holder.specialOffer.setText(offer);
            holder.specialOffer.setVisibility(View.VISIBLE);
        }

        // Trimmed and case-insensitive, so " False " shows the marker, while "", "true" or "0"
        // hide it.
        holder.noStock.setVisibility("false".equalsIgnoreCase(valueAt(stocks, position).trim()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    private static String valueAt(List<String> list, int position) {
        return list != null && position < list.size() && list.get(position) != null ? list.get(position) : "";
    }

    private static boolean isEmpty(String s) {
        // A null or whitespace-only string counts as empty.
        return s == null || s.trim().length() == 0;
    }

    public static class ProductHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView titleFa;
        TextView titleEn;
        TextView salePrice;
        TextView regularPrice;
        TextView specialOffer;
        TextView noStock;

        public ProductHolder(View view) {
            super(view);
            image = view.findViewById(R.id.product_image);
            titleFa = view.findViewById(R.id.product_fa_title);
            titleEn = view.findViewById(R.id.product_en_title);
            salePrice = view.findViewById(R.id.product_price);
            regularPrice = view.findViewById(R.id.product_regular_price);
            specialOffer = view.findViewById(R.id.special_offer);
            noStock = view.findViewById(R.id.no_stock);
        }
    }
}
