/*
 * Non-focusable error panel, inflated from a layout resource into itself. It holds an icon, a
 * title and an optional hint line. setData picks one of two icons by index and sets the title only
 * when text is given. It shows the hint only when its text is non-empty, and brightens the title
 * colour in that case.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

/**
 * Common error view
 * 
 */
public class CommonErrorView extends FocusRelativeLayout {

	private FocusImageView icon;
	private FocusTextView title;
	private FocusTextView hintContent;

	public CommonErrorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initViews();
	}

	public CommonErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews();
	}

	public CommonErrorView(Context context) {
		super(context);

		initViews();
	}

	private void initViews() {

		setFocusable(false);
		setClipChildren(false);
		// Inflates straight into this view; the three lookups below depend on those ids existing
		// in that layout, and a missing id makes setData fail on null.
		ResourceManager.getInstance().inflateLayout(R.layout.view_common_error_view, this, true);
		icon = (FocusImageView) findViewById(R.id.common_error_icon);
		title = (FocusTextView) findViewById(R.id.common_error_title);
		hintContent = (FocusTextView) findViewById(R.id.common_error_hint_content);
	}

	public void setData(int iconIndex, String errorStr, String contentStr) {

        Drawable iconDrawable = ResourceManager.getInstance().getDrawable(R.drawable.common_img_unnormal);

        // Any iconIndex of 1 or more picks the logo image; 0 and negative values keep the default
        // image.
        if (iconIndex >= 1){
            iconDrawable = ResourceManager.getInstance().getDrawable(R.drawable.common_default_item_logo_150);
        }


		icon.setImageDrawable(iconDrawable);

		// An empty or null errorStr leaves the previous title text and colour in place.
		if (!TextUtils.isEmpty(errorStr)){
            title.setText(errorStr);
            title.setTextColor(ResourceManager.getInstance().getColor(R.color.white_40));
        }

        if (!TextUtils.isEmpty(contentStr)) {
            hintContent.setVisibility(VISIBLE);
            hintContent.setText(contentStr);
            // Runs after the white_40 line, so with hint text shown the title ends up white_80.
            // Example: setData(0, "x", "") gives the default icon, a white_40 title and a hidden
            // hint that still takes its space.
            title.setTextColor(ResourceManager.getInstance().getColor(R.color.white_80));
        }else {
            hintContent.setVisibility(INVISIBLE);
        }

	}
}
