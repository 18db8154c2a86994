/*
 * Text button row that paints a background drawable extending past its own bounds behind its
 * content. inflateContent runs from the base constructor, inflates the button layout, and prepares
 * the padding and background used by dispatchDraw. On focus change the base class bolds the label
 * and this class recolors it. setData accepts only a String label.
 */
package com.app.newsetting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

public class SettingCommonButton extends BaseSettingItem {
    /**
     * Assigned in inflateContent during the base constructor. Declaring these fields without
     * initializers keeps them from being reset afterwards.
     */
    private Rect padding;
    private Drawable background;

    public SettingCommonButton(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background extends past the view by the padding on each side. For example, on a 200
        // x 60 px view, if dp(16), dp(6) and dp(36) came to 16, 6 and 36 px, the bounds would be
        // (-16, -6) to (216, 96). Drawing before super.dispatchDraw places the children on top.
        Rect rect = new Rect();
        rect.left = -padding.left;
        rect.right = getWidth() + padding.right;
        rect.top = -padding.top;
        rect.bottom = getHeight() + padding.bottom;
        background.setBounds(rect);
        background.draw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public void inflateContent() {
        ResourceManager.getInstance().inflateLayout(R.layout.view_setting_commonbutton, this, true);
        titleText = (FocusTextView) findViewById(R.id.view_setting_common_button_text);
        padding = new Rect(DimenUtil.dp(16), DimenUtil.dp(6), DimenUtil.dp(16), DimenUtil.dp(36));
        background = ResourceManager.getInstance().getDrawable(R.drawable.detail_episode_bg_mormal);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Runs after the base class has posted the bold or unbolded text, so this color change
        // takes effect first.
        titleText.setTextColor(ResourceManager.getInstance().getColor(gainFocus ? R.color
                .setting_item_focused_color : R.color.setting_button_un_focus));
    }

    @Override
    public <T> void setData(T data) {
        // Arguments that are not Strings, including null, leave the label unchanged.
        if (data instanceof String) {
            titleText.setText((String) data);
        }
    }

    public SettingCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingCommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
