/*
 * Extends ScrollView so that other code can watch scrolling: the view's own onScrollChanged is
 * overridden to call the one stored listener after the platform has handled the change.
 */
package apps.investments.halaal.us.halaalinvestments.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change, with the old and new positions, to one listener.
 */
public class ScrollViews extends ScrollView {

    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets; oldl and oldt are the
         * previous ones.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ScrollViews(Context context) {
        super(context);
    }

    public ScrollViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener. Null stops the reports.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass call keeps the platform's own scroll handling; the listener only receives
        // the same four values.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
