/*
 * Wraps a row item view, usually a PosterView, in a RelativeLayout together with a scrolling title
 * pinned to the container's bottom. attachPosterView must be called first, since most methods
 * forward to the wrapped view. initPosition gives the wrapped view the full width and the height
 * minus TITLE_HEIGHT_OFFSET at the container's origin, sizes the container, and adds the wrapped
 * view to it. setData forwards the data, sets the title text and posts MSG_UPDATE_GRAVITY to
 * ProxyMessageHandler on the main looper. Focus and fade events reach this proxy through
 * TitleUnderProxyListener and TitleUnderFadeListener.
 */
package com.lib.baseView.rowview.templete.poster.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import app.daldadex.data.RowDataGroup;
import app.daldadex.listener.RowItemListener;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.baseView.focus.FocusStyle;
import com.lib.data.table.ElementInfo;
import com.star.daldadex.base.IProxyItemView;
import com.star.daldadex.base.IRowItemView;

/**
 * 代理的子控件
 * 实现在标题在图片下方显示的海报布局
 * */

public class TitleUnderProxyView implements IProxyItemView<ElementInfo>, ConverterAware {
	/**
	 * 图片高度及多一些：用于调节title和image的重叠高度
	 * */
	private static final int TITLE_HEIGHT_OFFSET=66;
	/**
	 * Message codes shared with ProxyMessageHandler.
	 */
	static final int MSG_START_SCROLL=0;
	static final int MSG_UPDATE_GRAVITY=1;
	
	private IRowItemView<ElementInfo> rowItemView;
	RowItemListener contentListener;
	protected RelativeLayout container;
	protected ScrollingTextView titleView;
	protected float fadeProgress;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Bound to the main looper, so gravity updates posted from setData run later on the UI thread.
	 */
	Handler updateHandler=new ProxyMessageHandler(this, Looper.getMainLooper());
	/**
	 * Given to the wrapped view in setContentListener in place of the row's listener, which is
	 * kept in contentListener.
	 */
	private RowItemListener childContentListener=new TitleUnderProxyListener(this);
	/**
	 * Installed on a wrapped PosterView by attachPosterView.
	 */
	private DrawListener drawListener=new TitleUnderFadeListener(this);
	
	public TitleUnderProxyView(Context context) {
		container=new RelativeLayout(context);
		container.setClipChildren(false);
		initTitleView(context);
	}
	
	public void attachPosterView(IRowItemView<ElementInfo> iView){
		this.rowItemView=iView;
		// Only a PosterView gets the draw listener and a focus pivot 10 scaled units above its top
		// edge.
		if(rowItemView instanceof PosterView){
			((PosterView)rowItemView).setOnDrawListener(drawListener);
			((PosterView)rowItemView).getFocusParams().setPivotY(-DimenUtil.scale(10));
		}
	}

	@Override
	public FocusStyle getConverter() {
		// Null when the wrapped view is not ConverterAware; setConverter likewise does nothing
		// then.
		if(rowItemView instanceof ConverterAware){
			ConverterAware converterAware=(ConverterAware) rowItemView;
			return converterAware.getConverter();
		}
		return null;
	}

	@Override
	public View getFocusView() {
		return rowItemView.getFocusView();
	}

	@Override
	public String getImgRecyleTag() {
		return rowItemView.getImgRecyleTag();
	}

	@Override
	public RowDataGroup getRowData() {
		return rowItemView.getRowData();
	}

	@Override
	public View getView() {
		return container;
	}
	
	@Override
	public void initPosition(Rect rect) {
		// The poster rect stays unscaled because the wrapped view scales it itself. With
		// DimenUtil.scale leaving values unchanged, a 300x400 rect at (10,20) gives the poster
		// 300x334 at the container's origin and the container 300x400 with margins 10 and 20.
		Rect posterRect=new Rect(0, 0, rect.width(), rect.height()-TITLE_HEIGHT_OFFSET);
		rowItemView.initPosition(posterRect);
		
		int imgWidth=DimenUtil.scale(rect.width());
		int imgHeight=DimenUtil.scale(rect.height());
		int lm=DimenUtil.scale(rect.left);
		int tm=DimenUtil.scale(rect.top);
		layoutParams=new RelativeLayout.LayoutParams(imgWidth, imgHeight);
		layoutParams.leftMargin=lm;
		layoutParams.topMargin=tm;
		container.setLayoutParams(layoutParams);
		
		//将被代理的view加入容器
		View view=null;
		// A nested proxy contributes its container. The view is added only if it has no parent
		// yet, so repeated initPosition calls do not add it twice; being added after the title, it
		// is drawn above it where they overlap.
		if(rowItemView instanceof IProxyItemView<?>){
			view=((IProxyItemView<?>) rowItemView).getView();
		}else if(rowItemView instanceof View){
			view=(View)rowItemView;
		}
		if(view!=null){
			if(view.getParent()==null){
				container.addView(view);
			}
		}
	}

	@Override
	public void onScrollState(int state) {
		rowItemView.onScrollState(state);
	}
	
	@Override
	public void recycleImg() {
		rowItemView.recycleImg();
	}
	
	@Override
	public void setContentListener(RowItemListener rowItemListener, int postion) {
		this.contentListener=rowItemListener;
		rowItemView.setContentListener(childContentListener, postion);
	}
	
	@Override
	public void setConverter(FocusStyle converter) {
		if(rowItemView instanceof ConverterAware){
			((ConverterAware) rowItemView).setConverter(converter);
		}
	}
	
	@Override
	public void setImgRecyleTag(String recycleTag) {
		rowItemView.setImgRecyleTag(recycleTag);
	}
	
	protected void initTitleView(Context context){
		titleView=new ScrollingTextView(context);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		// Size is given in pixels after scaling.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(36));
		titleView.setTextColor(Color.parseColor("#90FFFFFF"));

		RelativeLayout.LayoutParams titleParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		container.addView(titleView, titleParams);
	}
	
	//======== ElementInfo =============
	
	@Override
	public ElementInfo getData() {
		return rowItemView.getData();
	}

	@Override
	public void setData(ElementInfo elementInfo) {
		rowItemView.setData(elementInfo);
		
		// Falls back to an empty title when the data, its card or the title is null.
		String title=(getData()!=null && getData().getData()!=null && getData().getData().title!=null)?getData().getData().title:"";
		titleView.setText(title);
		// Queued rather than run inline, so the overflow check happens after this call returns.
		updateHandler.sendEmptyMessage(MSG_UPDATE_GRAVITY);
	}
}
