/*
 * Routes clicks from the delete menu's two buttons to the menu's MenuClickListener, calling
 * onLeftClick or onRightClick according to the clicked view's id.
 */
package com.app.ucenter.home.view;

import android.view.View;

import com.star.tv.R;

class ButtonClickListener implements View.OnClickListener {
	 final UCenterDeleteMenuView menuView;
	
	
	 ButtonClickListener(UCenterDeleteMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.ucenter_delete_left_btn_view)
		{
			// A listener may not be set yet, so clicks before setMenuClickListener are dropped.
			if(menuView.menuClickListener !=null)
			{
				menuView.menuClickListener.onLeftClick();
			}
		}
		else if(v.getId() == R.id.ucenter_delete_right_btn_view)
		{
			if(menuView.menuClickListener !=null)
			{
				menuView.menuClickListener.onRightClick();
			}
		}
		
		
	}

}
