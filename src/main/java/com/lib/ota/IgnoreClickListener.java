/*
 * Handles the ignore button of OtaUpdateDialog: hides the popup from the top activity, then calls
 * the dialog's ignore listener, if one is set, with a null dialog and 0 as the button index.
 */
package com.lib.ota;

import android.view.View;

import app.page.PageManager;

import com.lib.view.widget.popup.TopWindowHelper;

class IgnoreClickListener implements View.OnClickListener {
	final OtaUpdateDialog dialog;

	IgnoreClickListener(OtaUpdateDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		TopWindowHelper.hidePopView(PageManager.getInstance().getTopActivity(), this.dialog);
		if (this.dialog.ignoreListener != null) {
			this.dialog.ignoreListener.onClick(null, 0);
		}

	}
}
