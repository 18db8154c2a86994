/*
 * A custom update popup with an icon and update/ignore buttons, shown over the top activity by
 * setData. Focus is tracked through the buttons' own focus status rather than Android focus.
 * dispatchKeyEvent moves it with left/right and turns Enter into a click on the focused button.
 * The click listeners hide the popup and call the DialogInterface listeners stored here. When the
 * update is forced, the ignore button is hidden and focus stays on update.
 */
package com.lib.ota;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import app.page.PageManager;
import app.drawable.DrawableUtil;
import app.drawable.ResourceManager;
import app.ui.theme.KeyUtils;

import com.telvino.lib.uisdk.widget.FocusImageView;
import com.lib.baseView.dialog.view.DialogRootLayout;
import com.lib.baseView.dialog.view.ShadowTextView;
import com.lib.view.widget.popup.TopWindowHelper;
import com.star.tv.R;

public class OtaUpdateDialog extends DialogRootLayout {
	private boolean forceUpdate;

	private FocusImageView iconView;

	private ShadowTextView updateButton;

	private ShadowTextView ignoreButton;

	/**
	 * Called by UpdateClickListener after the popup is hidden; it may be null.
	 */
	DialogInterface.OnClickListener updateListener;

	DialogInterface.OnClickListener ignoreListener;

	public OtaUpdateDialog(Context context) {
		super(context);
		initViews();
	}

	public OtaUpdateDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public OtaUpdateDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		setFocusable(true);
		setTag(R.id.pop_cancle_flag, "1");

		LayoutInflater.from(getContext()).inflate(R.layout.view_update_dialog, this, true);
		this.iconView = findViewById(R.id.dialog_updateInfo_img);
		this.updateButton = findViewById(R.id.dialog_updateInfo_update);
		this.updateButton.setText(ResourceManager.getInstance().getString(R.string.APP_UPDATE_NOW));
		this.ignoreButton = findViewById(R.id.dialog_updateInfo_ignore);
		this.ignoreButton.setText(ResourceManager.getInstance().getString(R.string.APP_UPDATE_IGNORE));
		updateButton.setOnClickListener(new UpdateClickListener(OtaUpdateDialog.this));
		ignoreButton.setOnClickListener(new IgnoreClickListener(OtaUpdateDialog.this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_CALL) { // 屏蔽通话键
			return true;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				// For a forced update the ignore button is gone, so focus is not moved, but the
				// key is still consumed.
				if (!forceUpdate) {
					updateButton.setFocusStatus(false);
					ignoreButton.setFocusStatus(true);
				}
				postInvalidate();
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (!forceUpdate) {
					ignoreButton.setFocusStatus(false);
					updateButton.setFocusStatus(true);
				}
				postInvalidate();
				return true;
			}
		} else {
			// This branch covers every action other than down, so Enter clicks when the key is
			// released. KeyUtils first maps the event to a key code.
			int code = KeyUtils.getKeyCode(event);
			if (code == KeyEvent.KEYCODE_ENTER) {
				// Clicks the button whose focus status is drawn; if neither is drawn, ignore is
				// clicked.
				if (updateButton.getDrawFocus()) {
					updateButton.performClick();
				} else {
					ignoreButton.performClick();
				}
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void setData(String url, boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
		// The url is a file path that is decoded into the icon drawable.
		Drawable drawable = DrawableUtil.decodeFile(url);
		iconView.setImageDrawable(drawable);
		if (forceUpdate) {
			ignoreButton.setVisibility(GONE);
		} else {
			ignoreButton.setVisibility(VISIBLE);
		}
		// Update always starts focused, so Enter on a freshly shown popup chooses update.
		updateButton.setFocusStatus(true);
		TopWindowHelper.showTop(PageManager.getInstance().getTopActivity(), this, 0);
	}

	public void setIgnoreOnClickListener(DialogInterface.OnClickListener listener) {
		ignoreListener = listener;
	}

	public void setUpdateOnClickListener(DialogInterface.OnClickListener listener) {
		updateListener = listener;
	}

}
