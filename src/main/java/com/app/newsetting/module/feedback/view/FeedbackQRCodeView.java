/*
 * A settings panel that inflates its own layout into itself, gives the inner layout a rounded
 * solid-colour background and shows a packaged QR-code drawable. All three constructors run the
 * same setup. The setting-callback methods only switch visibility between VISIBLE and GONE, so the
 * hidden panel takes no layout space.
 */
package com.app.newsetting.module.feedback.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.app.newsetting.model.SettingCallbacks;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class FeedbackQRCodeView extends FocusRelativeLayout implements SettingCallbacks.SettingCallback {

    public FeedbackQRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public FeedbackQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedbackQRCodeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The layout is attached to this view, so the findViewById calls below search the children
        // just inflated.
        ResourceManager.getInstance().inflateLayout(R.layout.view_feedback_qrcode, this, true);

        FocusRelativeLayout mRelativeLayout = (FocusRelativeLayout) findViewById(R.id.feedback_qr_code_layout);
        // Both gradient stops use the same colour, so the gradient paints one flat fill. The 8 dp
        // radius is converted to pixels for the current screen density.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { Color.parseColor("#fa3a3b3d"), Color.parseColor("#fa3a3b3d") });
        gradientDrawable.setCornerRadius(DimenUtil.dpToPx(8));
        mRelativeLayout.setBackgroundDrawable(gradientDrawable);

        NetFocusImageView mNetFocusImageView = (NetFocusImageView) findViewById(R.id.feedback_qr_code_image);
        mNetFocusImageView.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.settings_feedback_qrcode));
    }

    @Override
    public void showPanel() {
        this.setVisibility(VISIBLE);
    }

    @Override
    public void hidePanel() {
        this.setVisibility(GONE);
    }
}
