/*
 * A status row with a title and an icon. setData sets the title, dims it and hides the icon.
 * setStatus then picks the title colour and icon for one state and plays a 500 ms scale-in on the
 * icon. The row's shadow view is set to 30% alpha once, at inflation.
 */
package com.app.newsetting.module.general.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.lib.baseView.conner.RoundCornerView;
import com.star.tv.R;

public class TestingText extends FocusRelativeLayout {
    private TextView title;
    private ImageView statusIcon;
    private Animation animation;


    public TestingText(Context context) {
        super(context);
        initView();
    }

    public TestingText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TestingText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private ScaleAnimation createScaleAnimation() {
        ScaleAnimation animation = new ScaleAnimation(
                0.0F, 1.0F, 0.0F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(500);
        animation.setFillAfter(false);
        return animation;
    }

    private void initView() {
        ResourceManager.getInstance().inflateLayout(R.layout.view_setting_nettesting_text, this, true);
        title = findViewById(R.id.net_testing_text_title);
        statusIcon = findViewById(R.id.net_testing_image_status);
        RoundCornerView item_shadow_img = findViewById(R.id.item_shadow_img);
        item_shadow_img.setCustomAlpha(0.3f);
        // One animation instance is reused by every setStatus call.
        animation = createScaleAnimation();

    }

    //0 正常  1 错误  2 隐藏图标
    public void setStatus(int flag) {
        // Making the icon visible first lets states 0 and 1 show it, and state 2 hides it again.
        // Other flags leave it visible with its previous drawable and the title colour unchanged.
        statusIcon.setVisibility(View.VISIBLE);
        if (flag == 0) {
            statusIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_checkbox_normal));
            title.setTextColor(ResourceManager.getInstance().getColor(R.color.white));
        } else if (1 == flag) {
            title.setTextColor(ResourceManager.getInstance().getColor(R.color.white_30));
            statusIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_error));
        } else if (2 == flag) {
            statusIcon.setVisibility(View.INVISIBLE);
            title.setTextColor(ResourceManager.getInstance().getColor(R.color.white_30));
        }
        // Plays for every flag, including 2 where the icon is hidden.
        statusIcon.startAnimation(animation);

    }

    public void setData(String text) {
        title.setText(text);
        // The dim white_30 colour matches the error and hidden states. Only state 0 uses full
        // white.
        title.setTextColor(ResourceManager.getInstance().getColor(R.color.white_30));
        statusIcon.setVisibility(View.INVISIBLE);
    }

}
