/*
 * Icon-and-text button that inflates its content into itself, then sets up a normal-state shadow,
 * focus parameters carrying a focused background drawable, and a focus padding. On each focus
 * change it swaps the title colour and weight and picks an icon. While focused it shows the
 * focused icon; otherwise it shows the selected icon if the view is selected, and the normal icon
 * if not. setBtnIcons stores the icons and shows the one for the current state, or hides the icon
 * view when neither a normal nor a focused icon is given.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

public class FocusImageButton extends FocusDrawRelativeLayout implements ButtonView {
    private static final int PADDING_LEFT = 16;
    private static final int PADDING_TOP = 6;
    private static final int PADDING_RIGHT = 16;
    private static final int PADDING_BOTTOM = 36;

    private static final int BUTTON_WIDTH = DimenUtil.toPx(182);

    private FocusDrawable focusedBackground;
    private Drawable shadowDrawable;
    /**
     * Focus padding built from the constants as they stand, whereas the shadow inset below passes
     * its values through DimenUtil.toPx.
     */
    private Rect focusPadding = new Rect(PADDING_LEFT, PADDING_TOP, PADDING_RIGHT, PADDING_BOTTOM);

    private boolean focused;
    //图标
    private FocusImageView iconView;
    //按钮文字
    private FocusTextView titleText;
    //按钮对应的图标drawable
    Drawable focusedIcon;
    Drawable normalIcon;
    Drawable selectedIcon;

    public FocusImageButton(Context context) {
        super(context);
        init();
    }

    public FocusImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClipChildren(false);
        setFocusable(true);
        // Inflating with attach set to true adds the layout's children to this view. The two
        // findViewById lookups depend on that, so inflation must come before them.
        ResourceManager.getInstance().inflateLayout(R.layout.focus_icon_button, this, true);
        titleText = (FocusTextView)findViewById(R.id.focus_custom_button_btn_text);
        iconView = (FocusImageView)findViewById(R.id.focus_custom_button_btn_icon);

        focusedBackground = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.btn_movie_collection_focused_bg));
        setupFocusStyle();
    }

    private void setupFocusStyle() {
        // The parent paints this shadow only while the button is unfocused. The Rect says how far
        // the shadow reaches past each edge, after conversion by DimenUtil.toPx.
        setShadow(ResourceManager.getInstance().getDrawable(R.drawable.btn_movie_collection_normal_bg), new Rect(DimenUtil.toPx(18),DimenUtil.toPx(6), DimenUtil.toPx(18),DimenUtil.toPx(36)));
        focusParams = new FocusParams(
                1.1F,
                1.1F,
                0.0F,
                1.0F);
        focusParams.setFocusDrawable(focusedBackground);
        setFocusParams(focusParams);
        setFocusPadding(focusPadding);
        setDrawFocusAboveContent(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void setDefaultFocusParams() {

    }


    @Override
    public CharSequence getBtnText() {
        return titleText.getText();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // super runs first, so the parent's shadow flag, focus listener and shake cancel are all
        // handled before the text and icon are restyled.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        this.focused = gainFocus;
        if (gainFocus) {
            titleText.setTextColor(ResourceManager.getInstance().getColor(R.color.notif_color));
            titleText.setTypeface(null, Typeface.BOLD);
            setBtnIcon(focusedIcon);
        } else {
            titleText.setTextColor(ResourceManager.getInstance().getColor(R.color.white_80));
            titleText.setTypeface(null, Typeface.NORMAL);
            // After the two-argument setBtnIcons the selected icon is null, so a selected,
            // unfocused button shows no icon image.
            if (isSelected()) {
                setBtnIcon(selectedIcon);
            } else {
                setBtnIcon(normalIcon);
            }
        }
    }

    private void setBtnIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    @Override
    public void setBtnIcons(Drawable n, Drawable f) {
        setBtnIcons(n, f, null);
    }

    @Override
    public void setBtnIcons(Drawable n, Drawable f, Drawable s) {
        normalIcon = n;
        focusedIcon = f;
        selectedIcon = s;
        // An icon given only in the selected slot still hides the view, because only the normal
        // and focused icons are checked here.
        if (normalIcon == null && focusedIcon == null) {
            iconView.setVisibility(GONE);
            return;
        } else {
            iconView.setVisibility(VISIBLE);
        }
        // Chooses the icon by current state with the same priority as onFocusChanged: focused
        // first, then selected, then normal.
        if (isFocused()) {
            setBtnIcon(f);
        } else if (isSelected()) {
            setBtnIcon(s);
        } else {
            setBtnIcon(n);
        }
    }


    @Override
    public void setBtnShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
        // Uses the same inset as setupFocusStyle. The invalidate call forces a redraw so the new
        // shadow appears without waiting for another change.
        setShadow(shadowDrawable, new Rect(DimenUtil.toPx(18),DimenUtil.toPx(6), DimenUtil.toPx(18),DimenUtil.toPx(36)));
        invalidate();
    }

    @Override
    public void setBtnText(String text) {
        titleText.setText(text);
    }
}
