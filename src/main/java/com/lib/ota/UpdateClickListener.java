/*
 * Handles the update button of OtaUpdateDialog: hides the popup from the top activity, then, if
 * one is set, calls the dialog's update listener with a null dialog and button index 0.
 */
package com.lib.ota;

import android.view.View;

import app.page.PageManager;

import com.lib.view.widget.popup.TopWindowHelper;

class UpdateClickListener implements View.OnClickListener {
	final OtaUpdateDialog dialog;

	UpdateClickListener(OtaUpdateDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		TopWindowHelper.hidePopView(PageManager.getInstance().getTopActivity(), this.dialog);
		if (this.dialog.updateListener != null) {
			this.dialog.updateListener.onClick(null, 0);
		}

	}
}
