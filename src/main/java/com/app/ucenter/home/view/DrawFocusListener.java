/*
 * Forwards both fade-in and fade-out focus progress from the video layout to the item's
 * updateTextAlpha, so the title's alpha follows the focus animation.
 */
package com.app.ucenter.home.view;

import com.lib.baseView.widget.FocusDrawRelativeLayout;

class DrawFocusListener implements FocusDrawRelativeLayout.OnDrawFocusListener{
	   final UCenterWatchHistoryItemView itemView;
	   
	   @Override
       public void onFadeInProgress(float progress) {
	 	   itemView.updateTextAlpha(progress);
       }

       @Override
       public void onFadeOutProgress(float progress) {
    	   itemView.updateTextAlpha(progress);
       }

	   DrawFocusListener(UCenterWatchHistoryItemView itemView) {
		   this.itemView = itemView;
	    }
	}
