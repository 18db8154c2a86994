/*
 * Shows a title, a subtitle and a summary line in three shadowed text views inflated from a
 * layout. Every constructor runs init, so the views exist before setData replaces all three texts.
 * setData fades the whole view in when it is already visible.
 */
package com.app.sub.view;

import android.content.Context;
import android.util.AttributeSet;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.star.tv.R;

public class SubjectInfoTextView extends FocusRelativeLayout {
    private FocusTextView titleView, subtitleView, summaryView;

    public SubjectInfoTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        ResourceManager.getInstance().inflateLayout(R.layout.subject_textinfo_view, this, true);
        titleView = (FocusTextView) findViewById(R.id.subject_program_content_title);
        subtitleView = (FocusTextView) findViewById(R.id.subject_program_content_subtitle);
        summaryView = (FocusTextView) findViewById(R.id.subject_program_content_summary);

        // Blur radius 12 dp, with the shadow shifted 4 dp down and not sideways, in opaque black.
        titleView.setShadowLayer(DimenUtil.dp(12), 0.0f, DimenUtil.dp(4), 0xFF000000);//设置带阴影或描边
        subtitleView.setShadowLayer(DimenUtil.dp(12), 0.0f, DimenUtil.dp(4), 0xFF000000);//设置带阴影或描边
        summaryView.setShadowLayer(DimenUtil.dp(12), 0.0f, DimenUtil.dp(4), 0xFF000000);//设置带阴影或描边


    }

    public void setData(final String title, final String subtitle, final String pay) {
        // Cleared first so that no old text remains in any field while the new values are set.
        titleView.setText("");
        subtitleView.setText("");
        summaryView.setText("");
        titleView.setText(title);
        subtitleView.setText(subtitle);
        // Only a visible view is animated: FadeInBitmapDisplayer.animate fades this view in over
        // 1000 ms. A hidden view just gets the new text.
        if (getVisibility() == VISIBLE) {
            summaryView.setText(pay);
            FadeInBitmapDisplayer.animate(this, 1000);
        } else
            summaryView.setText(pay);
    }

    public SubjectInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubjectInfoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
