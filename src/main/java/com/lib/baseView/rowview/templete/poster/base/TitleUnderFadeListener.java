package com.lib.baseView.rowview.templete.poster.base;

import android.graphics.Color;

import com.lib.data.table.CardInfo;

import app.focus.FocusDrawItem;
import focus.drawer.BaseFocusDrawer;

class TitleUnderFadeListener implements DrawListener {

	final TitleUnderProxyView owner;

	TitleUnderFadeListener(TitleUnderProxyView owner) {
		this.owner = owner;
	}


	@Override
	public void onDrawFadeInAnimation(int times, int duration) {
		// fadeProgress must stay in 0..1 and duration must be nonzero, so the hex alpha below keeps
		// exactly two digits.
		owner.fadeProgress = times * 1f / duration;
	}

	@Override
	public void onDrawFadeOutAnimation(int times, int duration) {
		owner.fadeProgress = times * 1f / duration;
	}

	@Override
	public void postDrawerAndItem(BaseFocusDrawer drawer, FocusDrawItem item) {
		// Alpha goes from 0x99 to 0xFF with the fade progress
		int alpha = (int) (owner.fadeProgress * 102) + 153;
		// Example: fadeProgress 0.5 gives 51 + 153 = 204, so the color is "#ccFFFFFF".
		owner.titleView.setTextColor(Color.parseColor("#" + Integer.toHexString(alpha) + "FFFFFF"));
	}

	@Override
	public void bindCardInfo(CardInfo bindInfo) {
		if (bindInfo != null) {
			owner.titleView.setText(bindInfo.title);
		}
	}
}
