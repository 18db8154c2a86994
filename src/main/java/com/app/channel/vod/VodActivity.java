/*
 * Builds the VOD page: inflates the root layout, hands FocusFinder2 this activity's thread-local
 * holder, shows a loading overlay, then attaches a left and a right view manager to the
 * VodPageManager created by initPageManager. Saved state is restored into the page manager before
 * initViews runs, so restored values are in place during view setup.
 */
package com.app.channel.vod;

import android.os.Bundle;

import app.drawable.ResourceManager;
import app.focus.FocusFinder2;
import app.theme2.FocusStyles;

import com.app.channel.vod.channel.VodChannelLeftViewManager;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.LoadingOverlay;
import com.lib.baseView.MedusaActivity;
import com.star.tv.R;

public class VodActivity extends MedusaActivity {
	private ThreadLocal<FocusFinder2> focusHolder = new ParserThreadLocal(this);

	@Override
	protected void initPage(Bundle bundle) {
		super.initPage(bundle);
		FocusManagerLayout layout = (FocusManagerLayout)ResourceManager.getInstance().inflateLayout(R.layout.activity_vod, null, false);
		layout.setBackgroundDrawable(FocusStyles.getStartBackground());
		layout.setFindFirstFocusEnable(false);
		layout.handleWindowFocus(true);
		// Installed before the view managers are bound; onActivityDestroy removes it from the
		// thread and drops the reference.
		FocusFinder2.setThreadLocal(this.focusHolder);
		this.setContentView(layout);
		LoadingOverlay.showLoading(this.getSingleActivity());
		VodChannelLeftViewManager leftManager = new VodLeftViewManager();
		leftManager.bindView(layout.findViewById(R.id.poster_left_view));
		VodRightViewManager rightManager = new VodRightViewManager();
		rightManager.bindView(layout);
		this.pageManager.addViewManager(leftManager, rightManager);
		this.pageManager.bindActivity(this.getSingleActivity());
		// Only a recreated activity has a bundle; on a fresh launch there is no restore, and
		// initViews reads its values from the route instead.
		if (bundle != null) {
			this.pageManager.onRevertBundle(bundle);
		}

		this.pageManager.initViews();
	}

	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		if (this.focusHolder != null) {
			this.focusHolder.remove();
			this.focusHolder = null;
		}

	}

	@Override
	public void initPageManager() {
		this.pageManager = new VodPageManager();
	}
}
