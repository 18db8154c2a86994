/*
 * Carries out title actions for TitleUnderProxyView on the looper it is given: MSG_START_SCROLL
 * starts the title's scrolling and MSG_UPDATE_GRAVITY re-aligns it depending on overflow. Other
 * message codes are ignored.
 */
package com.lib.baseView.rowview.templete.poster.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;

class ProxyMessageHandler extends Handler {
	final TitleUnderProxyView proxyView;
	
	ProxyMessageHandler(TitleUnderProxyView proxyView, Looper looper){
		super(looper);
		this.proxyView=proxyView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case TitleUnderProxyView.MSG_START_SCROLL:	//开始滚动
			proxyView.titleView.start();
			break;
		case TitleUnderProxyView.MSG_UPDATE_GRAVITY:	//更新标题对齐方式
			// Left-aligns when checkOverflow() returns true and centers otherwise.
			if(proxyView.titleView.checkOverflow()){
				proxyView.titleView.setGravity(Gravity.LEFT);
			}else{
				proxyView.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
			}
			break;
		}
	}
	
}
