/*
 * Stacks caller-supplied views in one vertical focus-aware container and decides when a left or
 * right focus search should not go to the parent. init creates the container, so addInfoView needs
 * init to have run first. disParentSearch checks the focused position against a scaled edge
 * distance. State saving and restoring do nothing here.
 */
package com.app.detail.module.detailInfo;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;

import com.app.detail.module.BaseDetailModuleView;
import com.telvino.lib.uisdk.widget.FocusLinearLayout;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;

public class DetailInfoView extends BaseDetailModuleView {

	private FocusLinearLayout infoContainer;
	/**
	 * Edge distance for disParentSearch, scaled from 20 by DimenUtil.
	 */
	private float edgeThreshold = DimenUtil.scaleSize(20);

	public DetailInfoView(Context context) {
		super(context);
	}

	public void addInfoView(View v, RelativeLayout.LayoutParams params) {
		// Null params fall back to full width and content height.
		if (params == null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		infoContainer.addView(v, params);
	}

	@Override
	protected void init() {
		super.init();
		Context context = getContext();

		infoContainer = new FocusLinearLayout(context);
		infoContainer.setClipChildren(false);
		infoContainer.setOrientation(FocusLinearLayout.VERTICAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.addView(infoContainer, params);
	}

	// Keeps the parent from searching for focus when the focused view sits near the left or right edge.
	@Override
	protected boolean disParentSearch(Rect desc, int focusDir) {
		boolean intercept = false;
		FocusManagerLayout managerLayout = FocusLayoutUtil.getFocusManagerLayout(this);
		// Without a manager or a rectangle there is nothing to measure, so no interception.
		if (managerLayout == null || desc == null) {
			return intercept;
		}
		View inView = managerLayout.getFocusedView();
		if (inView == null) {
			return intercept;
		}
		if (focusDir == KeyEvent.KEYCODE_DPAD_RIGHT) {

			float right = inView.getRight();
			// Gap between this view's width and the focused view's right edge: with a threshold of
			// 20, width 1000 and right 990 leave 10, so the search is intercepted.
			if (getWidth() - right < edgeThreshold) {
				intercept = true;
			}
		} else if (focusDir == KeyEvent.KEYCODE_DPAD_LEFT) {
			// The left case measures the passed rectangle, not the focused view.
			if (desc.left < edgeThreshold) {
				intercept = true;
			}
		}
		return intercept;
	}

	@Override
	public void saveState(Bundle data) {

	}

	@Override
	public void restoreState(Bundle data) {

	}

	@Override
	public String getFocusMemoryTag() {
		return "";
	}
}
