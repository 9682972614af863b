// Stand-in for target-tooltip-library's Tooltip (it.sephiroth.android.library.tooltip, not served
// by any registry): the text in a plain popup next to its anchor, closed after the given time.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.TextViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    /**
     * Only TOP and BOTTOM here; the library also places tooltips LEFT, RIGHT or CENTER.
     */
    public enum Gravity {
        TOP, BOTTOM
    }

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    /**
     * When taps close the tooltip. The first flag closes it on a tap; the second, whether the tap
     * is kept from the views below, means nothing here since the popup never takes taps outside.
     */
    public static final class ClosePolicy {
        private boolean inside;
        private boolean outside;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            this.inside = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            this.outside = close;
            return this;
        }
    }

    // The stand-in does not animate, so every animation is the same
    public static final class AnimationBuilder {
        public static final AnimationBuilder SLOW = new AnimationBuilder();

        private AnimationBuilder() {
        }
    }

    public static final class Builder {
        private View anchor;
        private Gravity gravity = Gravity.BOTTOM;
        private ClosePolicy closePolicy = new ClosePolicy();
        private long closeAfter;
        private long showDelay;
        private CharSequence text;
        private int maxWidth;
        private int styleId;

        // The real library told tooltips apart by this id; here each one stands alone
        public Builder(int id) {
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        // Closes by itself after the given milliseconds; 0 keeps it open
        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.closePolicy = policy;
            this.closeAfter = milliseconds;
            return this;
        }

        // Taps close the tooltip as soon as it shows here, so there is nothing to wait for
        public Builder activateDelay(long milliseconds) {
            return this;
        }

        public Builder showDelay(long milliseconds) {
            this.showDelay = milliseconds;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        // No arrow is drawn
        public Builder withArrow(boolean arrow) {
            return this;
        }

        // The style is used as the text appearance
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        // No overlay is drawn
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    /**
     * Only show is offered here; the library's tooltip view can also be hidden or removed by the
     * caller, and reports whether it is shown.
     */
    public static final class TooltipView {
        private final Context context;
        private final Builder builder;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private PopupWindow popup;

        private TooltipView(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
        }

        public void show() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    open();
                }
            }, builder.showDelay);
        }

        private void open() {
            // An anchor that is not on screen (or no longer) has nothing to point at
            if (builder.anchor == null || builder.anchor.getWindowToken() == null) {
                return;
            }
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.DKGRAY);
            if (builder.styleId != 0) {
                TextViewCompat.setTextAppearance(textView, builder.styleId);
            }
            textView.setText(builder.text);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            if (builder.maxWidth > 0) {
                textView.setMaxWidth(builder.maxWidth);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.closePolicy.inside) {
                        hide();
                    }
                }
            });

            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(builder.closePolicy.outside);
            if (builder.gravity == Gravity.TOP) {
                textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                popup.showAsDropDown(builder.anchor, 0, -(builder.anchor.getHeight() + textView.getMeasuredHeight()));
            } else {
                popup.showAsDropDown(builder.anchor);
            }

            if (builder.closeAfter > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                }, builder.closeAfter);
            }
        }

        private void hide() {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
