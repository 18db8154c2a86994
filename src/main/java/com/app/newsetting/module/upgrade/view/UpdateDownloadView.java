/*
 * Inflates a layout with a horizontal progress bar and a status text and keeps both for the
 * setters, which take a percent and a string resource. Every showPanel restarts from the download
 * text at 0, so reopening the panel never shows an old value.
 */
package com.app.newsetting.module.upgrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.drawable.ResourceManager;

import com.app.newsetting.model.SettingCallbacks;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.progressBar.HorizontalProgressBar;
import com.star.tv.R;

/**
 * Download progress screen with a bar and a status text. showPanel and hidePanel show and
 * hide it.
 */
public class UpdateDownloadView extends FocusRelativeLayout implements SettingCallbacks.SettingCallback {

    private FocusTextView progressText;

    private HorizontalProgressBar progressBar;

    public UpdateDownloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ResourceManager.getInstance().inflateLayout(R.layout.view_setting_update_download_progress_layout, this, true);
        progressBar = (HorizontalProgressBar)findViewById(R.id.progress_dialog_progress_pb);
        progressBar.setColor(ResourceManager.getInstance().getColor(R.color.view_setting_update_progress_bar),ResourceManager.getInstance().getColor(R.color.view_setting_update_progress_bg));
        progressBar.setIsNeedSpaceAndRound(false,false);
        progressText = (FocusTextView)findViewById(R.id.progress_dialog_progress_tv);
    }

    @Override
    public void showPanel() {
    	setProgressTxt(R.string.setting_system_update_download);
    	setProgress(0);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePanel() {
        setVisibility(View.GONE);
    }
    
    public void setProgress(int progress){
    	// Takes a percent and passes the bar a fraction; dividing by 100f keeps the fraction, so
    	// 57 becomes 0.57 rather than the 0 that integer division would give.
    	progressBar.setProgress(progress / 100f);
    }
    
    public void setProgressTxt(int resId){
    	// The id is resolved through ResourceManager, so callers pass string ids such as the
    	// download, error and end texts.
    	progressText.setText(ResourceManager.getInstance().getString(resId));
    }
    
    public UpdateDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpdateDownloadView(Context context) {
        super(context);
        init();
    }
}
