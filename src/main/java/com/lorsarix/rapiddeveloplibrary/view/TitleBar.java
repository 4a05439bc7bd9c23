/*
 * Builds its two children in code in the constructor: an image pinned to the left that starts
 * hidden, and a single-line title centred in the bar. The setters only change those views, and the
 * image appears once an image resource is set.
 */
package com.lorsarix.rapiddeveloplibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A title bar: an optional image on the left (usually "back") and a centred title. */
public class TitleBar extends RelativeLayout {

    private final ImageView leftImage;
    private final TextView titleText;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels for the current screen, which is 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftImage = new ImageView(context);
        leftImage.setPadding(padding, padding, padding, padding);
        // Starts as GONE so a bar without a left image reserves no space for it.
        leftImage.setVisibility(GONE);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftImage, leftParams);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centring on the parent, rather than placing the title beside the image, keeps the title
        // at the bar's middle whether or not the image shows.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(VISIBLE);
    }

    /**
     * The listener is set even while the image is hidden, but it can be clicked only after
     * setLeftImageResource shows it.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setTitle(int titleId) {
        titleText.setText(titleId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
