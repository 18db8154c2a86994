/*
 * Restyles the delete menu's buttons when their focus changes. A focused FocusTextView gets bold
 * text and the highlight color, and the matching shadow layout in the menu switches to the focused
 * background. Losing focus restores the normal text style and background.
 */
package com.app.ucenter.home.view;

import android.view.View;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

class FocusChangeListener implements View.OnFocusChangeListener {
	

	 final UCenterDeleteMenuView menuView;
	

	 FocusChangeListener(UCenterDeleteMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		  // Views that are not FocusTextView are ignored entirely, including the shadow update
		  // below.
		  if(v instanceof FocusTextView)
		  {
			  FocusTextView button = (FocusTextView)v;
	           if (hasFocus) {
	               button.getPaint().setFakeBoldText(true);
	               button.setTextColor(ResourceManager.getInstance().getColor(R.color.notif_color));
	           } else {
	               button.getPaint().setFakeBoldText(false);
	               button.setTextColor(ResourceManager.getInstance().getColor(R.color.white_60));
	           }
		  
		  // The shadow is chosen by button id. The shadows are looked up in the menu's init, so
		  // they exist before focus can first move here.
		  if(v.getId() == R.id.ucenter_delete_left_btn_view)
		  {
			 if(hasFocus)
			 {
				 menuView.leftShadow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_focused_bg));
			 }
			 else
			 {
				 menuView.leftShadow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_normal_bg));
			 }
		  }
		  else if(v.getId() == R.id.ucenter_delete_right_btn_view)
		  {
			  if(hasFocus)
				 {
			 menuView.rightShadow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_focused_bg));
				}
			  else
				 {
					 menuView.rightShadow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_normal_bg));
				 }
		  }
		 }

	}

}
