/*
 * Shows blog posts as cards in a RecyclerView, with image, title and regular price, and opens
 * ActivitySingleBlog for the tapped post. Each holder is created after General.locale is applied
 * to the default locale and to General.context. Each bind then fills the holder from the
 * BlogItemDataModel at that position. The lastPosition field is shared across binds so that each
 * position gets the fall-down animation only once. Three helpers sit beside the adapter: one
 * renders a view to a bitmap, one turns Arabic-Indic digits into ASCII, and a pre-order dialog
 * checks contact fields and stores them in Session.
 */
package onliner.ir.talebian.woocommerce.pageMain.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Locale;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageBlog.ActivitySingleBlog;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.BlogItemDataModel;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

public class BlogSectionAdapter extends RecyclerView.Adapter<BlogSectionAdapter.SingleItemRowHolder> {

    /**
     * Held by reference, so changes the caller makes to the list show up on the next bind;
     * getItemCount treats null as empty, while onBindViewHolder reads the list directly by
     * position.
     */
    private ArrayList<BlogItemDataModel> itemsList;


    double countMahsool;
    private Context mContext;
    /**
     * Starts at -1 so that the first bound position, 0, already counts as new and is animated.
     */
    private int lastPosition = -1;
    /**
     * Raw screen Y, rounded to whole pixels, of the last finger lift on any card's shop icon;
     * every card writes to this one adapter-wide field.
     */
    private int positionBVTouched;
    /**
     * Supplies the theme colours as hex strings without the leading '#', and the stored comment
     * name, phone and email.
     */
    private Session session;
    double advancedqtymax = 0;
    double advancedqtymin = 1;
    double advancedqtystep = 1;
    double advancedqtyvalue = 1;

    private String advancedqtyquantitysuffix;


    public BlogSectionAdapter(Context context, ArrayList<BlogItemDataModel> itemList) {
        this.itemsList = itemList;
        this.mContext = context;
        session= new Session(context);

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        try {
            // The locale becomes the process-wide default and is also pushed into
            // General.context's resources, so strings and formatting follow General.locale before
            // the card is inflated.
            String languageToLoad = General.locale;
            Locale locale = new Locale(languageToLoad);
            Locale.setDefault(locale);
            Configuration config1 = new Configuration();
            try {
                // createConfigurationContext returns a separate Context, so the locale reaches
                // General.context's own resources through updateConfiguration below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config1.setLocale(locale);
                    General.context.createConfigurationContext(config1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Also sets the older locale field, which covers API levels below 17, where the
            // setLocale branch is skipped.
            config1.locale = locale;
            General.context.getResources().updateConfiguration(config1, General.context.getResources().getDisplayMetrics());
        } catch (Exception e) {
        }

        // With a null parent, the layout_ attributes on the XML root are not resolved against the
        // RecyclerView, and the row takes the RecyclerView's default layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card_blog, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int i) {
        // Declared final so the click listener below can capture the item of this position.
        final BlogItemDataModel singleItem = itemsList.get(i);
        try {
            Glide.with(mContext).load(singleItem.getUrl())

                    .into(holder.itemImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Run on every bind, but setAnimation acts only on positions beyond any bound so far.
            setAnimation(holder.cardLayout, i);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            holder.tvTitle.setText(singleItem.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }



        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Tints the spinner with the status-bar colour, for example "ff5722" becomes
                // "#ff5722"; a malformed value makes parseColor throw, and that throw is caught
                // here.
                holder.shopProgress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getStatusBarBg())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only the regular price gets text; the sale-price view gets a fixed red colour and
            // keeps whatever text the layout gives it.
            holder.regPrice.setText(singleItem.getRegular_price());
            holder.salePrice.setTextColor(Color.parseColor("#ff3131"));

        } catch (Exception e) {
            e.printStackTrace();
        }


        //handle item click
        try {
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivitySingleBlog.class);


                    // Both extras are built by string concatenation, so a null title is sent as
                    // the text "null".
                    intent.putExtra("ID", "" + singleItem.getId());
                    intent.putExtra("TITLE", "" + singleItem.getTitle());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        try {
                            // The transition names come from string resources and are set at click
                            // time, so the pairs below always carry these names.
                            holder.cardV.setTransitionName(mContext.getString(R.string.category_card_trans));
                            holder.cardImageV.setTransitionName(mContext.getString(R.string.category_cardImage_trans));

                            Pair<View, String> pair1 = Pair.create(holder.cardV, holder.cardV.getTransitionName());
                            Pair<View, String> pair2 = Pair.create(holder.cardImageV, holder.cardImageV.getTransitionName());

                            // The scene transition is tied to General.activityMain rather than to
                            // mContext.
                            ActivityOptionsCompat options = ActivityOptionsCompat
                                    .makeSceneTransitionAnimation(General.activityMain, pair1, pair2);

                            try {
                                // If the start with transition options throws, the post is opened
                                // again without them; if building the transition throws first, the
                                // exception is only logged and no activity starts.
                                mContext.startActivity(intent, options.toBundle());
                            } catch (Exception e) {
                                mContext.startActivity(intent);
                                e.printStackTrace();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();

                        }
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Tapping the quantity area only writes a debug log entry.
        holder.quantity_layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Log.d("test", "onClick: ");

            }
        });


        try {
            // Returning false leaves the event unconsumed, so the view's other touch and click
            // handling still runs after the Y position is recorded.
            holder.shop_icon_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        positionBVTouched = Math.round(motionEvent.getRawY());
                    }

                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            String urlLoad = singleItem.getUrl();
            Glide.with(mContext).load(urlLoad)
                    .into(holder.itemImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items, so RecyclerView never calls onBindViewHolder for it.
        int size = 0;
        if (itemsList != null) {
            size = itemsList.size();
        }

        return size;
    }

    /**
     * Looks up each child view once per inflated card; several views are kept under two fields
     * each, such as the title, the image and the category layout.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        View carditem_vi;
        View cardImageV;
        View tvTitleV;


        protected TextView tvTitle;
        protected TextView txet_suffix;
        protected ImageView itemImage;
        protected TextView regPrice;
        protected TextView salePrice;
        protected RelativeLayout cardLayout;
        protected TextView minus;
        protected TextView plus;
        protected TextView add_to_card_text;
        protected TextView customEditTextQuantity;
        protected ProgressBar shopProgress;
        protected ImageView shopIcon;
        protected TextView error_quantity;
        protected ImageView image_no_product_1;
        protected RelativeLayout noStockCover;


        LinearLayout quantity_layout_2;
        LinearLayout add_to_card_ok;
        LinearLayout shop_icon_layout;


        LinearLayout category_product_layout;


        View cardV;


        public SingleItemRowHolder(View view) {
            super(view);
            this.carditem_vi = view;

            tvTitleV = view.findViewById(R.id.product_fa_title);

            this.tvTitle = view.findViewById(R.id.product_fa_title);
            txet_suffix = view.findViewById(R.id.txet_suffix);
            this.itemImage = view.findViewById(R.id.product_image);
            cardImageV = view.findViewById(R.id.product_image);


            // itemView is the same view passed to super, so these lookups search the same card as
            // the ones above.
            this.noStockCover=itemView.findViewById(R.id.no_stock_cover);
            this.regPrice = itemView.findViewById(R.id.product_pricefirst);
            this.salePrice=itemView.findViewById(R.id.product_price);
            this.cardLayout = itemView.findViewById(R.id.card_layout);

            plus = itemView.findViewById(R.id.quantity_plus);

            this.add_to_card_ok = itemView.findViewById(R.id.add_to_card_ok);
            this.shop_icon_layout = itemView.findViewById(R.id.shop_icon_layout);
            shopIcon = itemView.findViewById(R.id.shop_icon_cards_product);
            // The permission is read when the holder is built, so cards created before
            // General.addToCartPermission changes keep their earlier enabled state.
            if (!General.addToCartPermission) {
                add_to_card_ok.setEnabled(false);
                plus.setEnabled(false);

                shop_icon_layout.setEnabled(false);
                shopIcon.setEnabled(false);

            }
            add_to_card_text = itemView.findViewById(R.id.add_to_card_text);
            minus = itemView.findViewById(R.id.quantity_minus);
            error_quantity = itemView.findViewById(R.id.error_quantity);
            image_no_product_1 = itemView.findViewById(R.id.image_no_product_1);
            // This tint is not wrapped in a try, so a malformed toolbar colour throws out of the
            // constructor and out of onCreateViewHolder.
            ImageViewCompat.setImageTintList(image_no_product_1, ColorStateList.valueOf(Color.parseColor("#" + session.getToolbarBg())));
            customEditTextQuantity = itemView.findViewById(R.id.quantity_edit_text);
            quantity_layout_2 = itemView.findViewById(R.id.quantity_layout_2);

            this.shopProgress = itemView.findViewById(R.id.shop_icon_progress_product);

            this.category_product_layout = itemView.findViewById(R.id.category_product_layout);
            cardV = itemView.findViewById(R.id.category_product_layout);


        }

    }


    /**
     * Here is the key method to apply the animation
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Binding positions 0, 1 and 2 animates each one and leaves lastPosition at 2;
            // scrolling back to 1 does not animate, because 1 > 2 is false, and lastPosition never
            // goes down.
            Animation animation;
            animation = AnimationUtils.loadAnimation(mContext, R.anim.item_animation_fall_down);
            viewToAnimate.startAnimation(animation);

            lastPosition = position;
        }
    }


    private void logUser(String eventName) {
    }
    /**
     * Turns on the drawing cache so getDrawingCache returns the rendered view, copies it, and only
     * then turns the cache off; the view's background, or white if it has none, is drawn on the
     * copy, then the view on top.
     */
    public Bitmap loadBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);   //has background drawable, then draw it on the canvas
        else
            canvas.drawColor(Color.WHITE);   //does not have background drawable, then draw white background on the canvas
        view.draw(canvas);
        return bitmap;
    }
    /**
     * Maps the separators ',', U+066C and U+066B to '.', then maps Arabic-Indic digits U+0660 to
     * U+0669 and the extended set U+06F0 to U+06F9 to ASCII '0' to '9'; every other character is
     * kept, so the length stays the same.
     */
    private static String arabicToDecimal(String number) {
        String src = number;
        try{
            src = src.replace(",", ".");
            src = src.replace("٬", ".");
            src = src.replace("٫", ".");

        }catch (Exception e){
            e.printStackTrace();
        }
        // Sized to the string after the separator step; each replacement swaps one char for one,
        // so the index i stays valid.
        char[] chars = new char[src.length()];
        for(int i=0;i<src.length();i++)
        {
            char ch = src.charAt(i);
            // Subtracting the block start and adding '0' shifts the digit: U+0663 gives 0x0663 -
            // 0x0660 + 0x30 = 0x33, which is '3'.
            if(ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if(ch >= 0x06F0 && ch <= 0x06F9)
                ch -= 0x06F0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }



    /**
     * Pre-order dialog built for one product id and a starting count; its form asks for name,
     * phone, email, count and a free text.
     */
    private class CustomDialogClass extends Dialog {
        public Dialog d = this;
        public TextView no;
        public ProgressBar progressBarDialogComment;

        private TextInputLayout commentName;
        private TextInputLayout commentPhone;
        private TextInputLayout commentEmail;
        private TextInputLayout commentCount;
        private TextInputLayout commentText;
        public int countProducts;
        public int idProducts;


        public CustomDialogClass(Context a, int countProducts, int idProducts) {
            super(a);
            this.countProducts = countProducts;
            this.idProducts = idProducts;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // Must come before setContentView, because window features can't be requested once
            // content has been set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_pre_order);
            setCancelable(true);
            RelativeLayout closeComment = findViewById(R.id.comment_blog_layout);
            final TextView comment_blog_submit = findViewById(R.id.comment_blog_submit);
            commentName =findViewById(R.id.commentName);
            commentPhone = findViewById(R.id.commentPhone);
            commentEmail = findViewById(R.id.commentEmail);
            commentCount =findViewById(R.id.commentCount);
            TextView title_preorder_dialogg = findViewById(R.id.title_preorder_dialogg);
            title_preorder_dialogg.setText(General.backorder_text);
            progressBarDialogComment = findViewById(R.id.progressBarDialogComment);
            commentText = findViewById(R.id.commentText);
            // Fills the form with the contact details saved on the last successful submit; the
            // string concatenation shows a null stored value as "null".
            commentName.getEditText().setText(""+session.getCommentName());
            commentPhone.getEditText().setText(""+session.getCommentPhone());
            commentEmail.getEditText().setText(""+session.getCommentEmail());
            try {
                // The submit button and the dialog's header use the theme colours from Session; a
                // malformed colour leaves the layout's default colour in place.
                comment_blog_submit.setBackgroundColor(Color.parseColor("#" + session.getStatusBarBg()));
                closeComment.setBackgroundColor(Color.parseColor("#" + session.getStatusBarBg()));
            } catch (Exception e) {
            }
            try {
                comment_blog_submit.setTextColor(Color.parseColor("#" + session.geticonsColor()));
            } catch (Exception e) {
            }

            comment_blog_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Clears the errors of the previous attempt, so that only the field
                        // failing this time shows a message.
                        commentName.setError(null);
                        commentPhone.setError(null);
                        commentCount.setError(null);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String name =  commentName.getEditText().getText()+"";

                    String phone =  commentPhone.getEditText().getText()+"";
                    String email =  commentEmail.getEditText().getText()+"";
                    String count =  commentCount.getEditText().getText()+"";
                    String countComment =  commentText.getEditText().getText()+"";

                    // Checks run in the order name, phone, count, and only the first empty field
                    // gets focus and an error; email and the free text may be empty.
                    if (name.length()<1) {
                        try {
                            commentName.requestFocus();
                            try {

                                commentName.setError(General.context.getString(R.string.string_lang008));


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (phone.length()<1) {
                        try {
                            commentPhone.requestFocus();
                            try {

                                commentPhone.setError(General.context.getString(R.string.string_lang008));


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (count.length()<1) {
                        try {
                            commentCount.requestFocus();
                            try {

                                // The count error uses a fixed literal message instead of the
                                // string resource that the name and phone checks use.
                                commentCount.setError("لطفا تعداد محصول درج شود");


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    else {

                        try {
                            // Saved before the count is parsed, so the contact details are kept
                            // even when the count is not a valid number.
                            session.setCommentName(name);
                            session.setCommentPhone(phone);
                            session.setCommentEmail(email);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // For a count of "12", countProducts becomes 12 and the progress bar
                            // replaces the submit button; non-numeric input throws
                            // NumberFormatException, which is caught, and the button stays
                            // visible.
                            countProducts=Integer.parseInt(count);

                            progressBarDialogComment.setVisibility(View.VISIBLE);
                            comment_blog_submit.setVisibility(View.INVISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

        }
    }


}
