/*
 * Base class for focusable setting rows. Each subclass builds its own child views in
 * inflateContent, which the three-argument constructor calls before it sets up focus parameters
 * and a focus drawable. Subclasses receive their content through the generic setData and take
 * whatever argument type they check for. When focus changes, the base class bolds the title text,
 * or strips that bolding, on the row's titleText. Subclasses that override onFocusChanged call
 * this version first and then apply their own colors.
 */
package com.app.newsetting.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;

import com.app.newsetting.model.SettingConstants;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

/**
 * Description: 设置项抽象类
 */

public abstract class BaseSettingItem extends FocusRelativeLayout {

    public BaseSettingItem(Context context) {
        this(context, null);
    }

    public BaseSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs before any subclass constructor body or field initializer, so subclass fields
        // assigned in inflateContent must be declared without an initializer, or that initializer would
        // overwrite them.
        inflateContent();

        setFocusable(true);
        setDrawFocusAboveContent(false);

        focusParams = new FocusParams(1.05f, 1, 0, 1);
        FocusDrawable drawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_focused_bg));
        focusParams.setFocusDrawable(drawable);
    }

    protected FocusTextView titleText;

    @Override
    public FocusParams getFocusParams() {
        return focusParams;
    }

    @Override
    public Rect getPaddingRect() {
        return SettingConstants.PADDING_RECT;
    }

    /**
     * The type parameter is unchecked. Each subclass tests the argument with instanceof and
     * silently ignores any other type.
     */
    public abstract <V> void setData(V data);

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Subclasses that never assign titleText skip the bold handling entirely.
        if (titleText != null) {
            CharSequence text = titleText.getText();
            if (!TextUtils.isEmpty(text)) {
                // Only plain String and SpannedString text is restyled. Any other CharSequence
                // type is replaced by empty text before the span is applied.
                if (!(text instanceof String) && !(text instanceof SpannedString)) {
                    text = "";
                }

                SpannableString spanString = new SpannableString(text);
                if (gainFocus) {
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Only StyleSpan instances whose style is BOLD are removed, so other styles
                    // already on the text survive losing focus.
                    StyleSpan[] spans = spanString.getSpans(0, text.length() - 1,
                            StyleSpan.class);
                    if (spans != null) {
                        for (StyleSpan span : spans) {
                            if (span.getStyle() == Typeface.BOLD) {
                                spanString.removeSpan(span);
                            }
                        }
                    }
                }

                // Posting defers the text update until after the current focus dispatch finishes.
                // The lambda captures this particular SpannableString instance.
                post(() -> titleText.setText(spanString));
            }
        }
    }

    /**
     * 初始化View2
     */
    public abstract void inflateContent();
}
