/*
 * Horizontal bar drawn as two rounded rectangles: a full-size background and, on top of it, a
 * foreground whose right edge is the progress fraction times the view width. setProgress caps the
 * fraction at 1 and invalidates. setColor rebuilds both paints with new colours, and
 * setIsNeedSpaceAndRound switches an inset and corner rounding; onDraw reads all of these on the
 * next draw.
 */
package com.lib.baseView.progressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.star.tv.R;

/**
 * 自定义进度条控件
 */
public class HorizontalProgressBar extends View {

	static final private float cornerRadius = DimenUtil.scale(8) ;  //圆角半径
	/**
	 * Fraction of the width to fill; setProgress keeps it at or below 1.
	 */
	private float progress ;  //当前进度
	private Paint bgPaint ;  //未加载完成画笔
	private Paint progressPaint ;  //已加载完成画笔
	private RectF bgRect ;
	private RectF progressRect ;
	private Context context ;
	private int progressColor = ResourceManager.getInstance().getColor(R.color.color_progress) ;
	private int bgColor = ResourceManager.getInstance().getColor(R.color.black_85) ;
	/**
	 * With needSpace the foreground is inset by strokeSpace on the left and by verticalPadding at
	 * the top and bottom, so a rim of background stays visible around it.
	 */
	private boolean needSpace = false;
	private boolean needRound = false;
	static final private int strokeSpace = DimenUtil.scale(1) ;
	static final private int verticalPadding = DimenUtil.scale(2);

	public HorizontalProgressBar(Context context) {
		super(context);
		initPaint(context) ;
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context) ;
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context) ;
	}

	/**
	 * 初始化画笔等
	 * @param context
	 */
	private void initPaint(Context context) {
		this.context = context;
        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setAntiAlias(true);	

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int topPadding = 0;
		int leftPadding = 0;
		float cRadius = 0f ;
		if(needRound){
			cRadius = cornerRadius ;		
		}
		if(needSpace){
			leftPadding = strokeSpace;
			topPadding = verticalPadding;
		}
		// Example: progress 0.5 on a 200 px wide bar puts the right edge at 100.
		float progressRight = progress * getWidth();
		// Only at full progress is the right edge pulled in by the left inset, so the inset is
		// equal on both sides; the exact float comparison holds because 1 times the width is
		// exact.
		if(progressRight == getWidth()){
			progressRight = progressRight - leftPadding ;
		}
		progressRect = new RectF(leftPadding, topPadding, progressRight, getHeight() - topPadding);
		bgRect = new RectF(0, 0, getWidth() , getHeight()  );

		// The background is drawn first so the progress rectangle paints over it.
		canvas.drawRoundRect(bgRect, cRadius, cRadius, bgPaint);
		canvas.drawRoundRect(progressRect, cRadius, cRadius, progressPaint);
	}

	/**
	 * 设置颜色
	 */
	public void setColor(int progressColor,int bgColor){
		this.progressColor = progressColor ;
		this.bgColor = bgColor ;
		// The paints are recreated with the new colours, but no redraw is requested here; the
		// colours appear on the next draw.
		initPaint(getContext()) ;
	}
	
	/**
	 * 设置是否需要间距及圆角
	 */
	public void setIsNeedSpaceAndRound(boolean needSpace, boolean needRound){
		this.needSpace = needSpace ;
		// Like setColor, this takes effect only on the next draw.
		this.needRound = needRound ;
	}
	
	/**
	 * 设置进度条当前进度
	 */
	public void setProgress(float newProgress){
		if(newProgress > 1){
			newProgress = 1 ;
		}
		progress = newProgress ;
		invalidate() ;
	}
	
}
