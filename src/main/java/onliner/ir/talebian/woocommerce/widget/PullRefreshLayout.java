/*
 * Frame layout that adds a hidden, horizontally centered progress spinner over its content and
 * shows or hides it through setRefreshing.
 */
package onliner.ir.talebian.woocommerce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

// a layout that shows a progress wheel over its content while it is refreshing
public class PullRefreshLayout extends FrameLayout {

    private ProgressBar progressBar;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setRefreshing(boolean refreshing) {
        progressBar.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        // The spinner was added first, so later children such as inflated content would cover it,
        // and raising it on each call keeps it visible.
        progressBar.bringToFront();
    }
}
