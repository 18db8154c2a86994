/*
 * Poster with a hidden title strip that slides up and fades in while the poster's fade-in runs,
 * and reverses during fade-out. The strip is added alongside the tag layer when descriptions are
 * enabled. The fade callbacks drive drawFadeAnimation, which moves the title and the description
 * layer and enlarges the bottom padding to match. Focus changes schedule or stop the title marquee
 * through a main-looper handler, and recycleImg clears its pending messages.
 */
package com.lib.baseView.rowview.templete.poster;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import app.ui.theme.DimenUtil;

import com.lib.baseView.rowview.baseview.TitleTextView;
import com.lib.data.table.ElementInfo;

/**
 * 带标题的海报：带有隐藏标题的海报
 *
 */
public class TitlePosterView extends TagPosterView {
    private RelativeLayout.LayoutParams titleLayoutParams;
    /**
     * Messages are handled on the main looper, so the handler can touch views.
     */
    private Handler handler = new TitlePosterHandler(this, Looper.getMainLooper());
    /**
     * Message codes read by TitlePosterHandler; only their distinctness matters.
     */
    static final int MSG_MARQUEE_START  = 0;
    static final int MSG_REFRESH        = 1;


    /** @param context 上下文*/
    public TitlePosterView(Context context) {
        super(context);
    }

    /** @param context 上下文@param attrs 属性*/
    public TitlePosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param context 上下文@param attrs 属性@param defStyleAttr 样式*/
    public TitlePosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    TitleTextView titleTextView;
    private void addTitleView() {
    	
    	if(titleTextView == null) {
    		titleTextView= new TitleTextView(getContext());
    		// The 95 dp strip is shifted down 87 dp below, leaving 95 - 87 = 8 dp inside the
    		// poster, which matches the position drawFadeAnimation gives it at zero progress.
    		titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DimenUtil.dp(95));
    		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

    		addView(titleTextView, titleLayoutParams);
    		// 默认置为0透明，底部为0高度，不显示
    		titleTextView.setTextColorAplha(0);
    		titleTextView.setTranslationY(DimenUtil.dp(87));
    		titleTextView.setBgHeight(0);

    	}
    	 
    }

    @Override
    protected void addDescLayout() {
        super.addDescLayout();
        // The title strip exists only with descriptions enabled, tying it to the same flag as the
        // tag layer.
        if(getConverter().isDescEnabled()) {
            addTitleView();
        }
    }
    

    protected void drawFadeAnimation(boolean isIn) {
        if(titleTextView==null){
            return ;
        }
        // Each property takes fadeProgress through its own interpolator, chosen by the fade
        // direction.
        float textaAlphaPer = getAlphaIp(isIn).getInterpolation(fadeProgress);
        // At an interpolated value of 1 the background reaches 87 + 8 = 95 units, the full strip
        // height; at 0 it keeps 8.
        float textBgHeight = getHeightIp(isIn).getInterpolation(fadeProgress)*87;
        titleTextView.setBgHeight(DimenUtil.scaleValue(textBgHeight + 8));

        titleTextView.setTextColorAplha(textaAlphaPer);
        // Both views rise by up to 43 units before scaling: at value 1 the title sits at 95 - 43 -
        // 8 = 44 and the description layer at -43.
        float textBgTrasy = 43*getTransIp(isIn).getInterpolation(fadeProgress);
        descLayout.setTranslationY(DimenUtil.scaleValue(-textBgTrasy));
        titleTextView.setTranslationY(DimenUtil.scaleValue(95-textBgTrasy - 8));

        // While a background is drawn, the bottom padding grows by textBgHeight minus textBgTrasy,
        // for example 87 - 43 = 44 at full progress. Otherwise it returns to the converter's base
        // padding.
        if(titleTextView.getDrawBgHeight()>0){
            getPaddingRect().bottom = (int) (getConverter().getPadding(isCircle()).bottom + ((int)textBgHeight + 8 - textBgTrasy - 8));
        }else{
            getPaddingRect().bottom = getConverter().getPadding(isCircle()).bottom;
        }
    }

    /**
     * Fading in uses the linear, settle and overshoot interpolators for alpha, height and
     * translation; fading out uses focusAnimator for all three.
     */
    public Interpolator getAlphaIp(boolean isIn){
        return isIn?linearInterpolator :focusAnimator;
    }
    public Interpolator getHeightIp(boolean isIn){
        return  isIn?settleInterpolator :focusAnimator;
    }

    public Interpolator getTransIp(boolean isIn){
        return  isIn?overshootInterpolator :focusAnimator;
    }


    @Override
    public void onDrawFadeInAnimation(int duration, int progress) {
        super.onDrawFadeInAnimation(duration, progress);
        drawFadeAnimation(true);
    }

    @Override
    public void onDrawFadeOutAnimation(int duration, int progress) {
        super.onDrawFadeOutAnimation(duration, progress);
        drawFadeAnimation(false);
    }
    
    private static final int DELAY_TIME = 500;
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    	super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    	if(titleTextView != null) {
	    	// Any pending marquee start is dropped first, so a quick loss of focus cancels a
	    	// scroll that an earlier gain scheduled.
	    	handler.removeMessages(MSG_MARQUEE_START);
    		if(gainFocus) {
    			ViewGroup recyclerView = peekRecycleView(this);
            	if(recyclerView != null) {
            		recyclerView.postInvalidate();
            	}
    			// After 500ms message 0 runs startTitleScroll; on focus loss stopTitleScroll is
    			// called at once.
    			handler.sendEmptyMessageDelayed(MSG_MARQUEE_START, DELAY_TIME);
	    	} else {
	    		titleTextView.stopTitleScroll();
	    	}
    	}
    }
    
    @Override
	public void recycleImg() {
		super.recycleImg();
		// Clears every pending marquee and refresh message so that none reaches a recycled view.
		handler.removeCallbacksAndMessages(null);
	}

    @Override
    public void setData(ElementInfo data) {
        super.setData(data);
        if(getConverter().isDescEnabled()) {
        	// Covers setData arriving before addDescLayout has built the strip.
        	if(titleTextView == null) {
	        	addTitleView();
        	}
        	titleTextView.setText(data.getData().title, data.getData().recommandInfo);
        	// Gravity is recomputed later on the main looper through the handler, not inside this
        	// call.
        	handler.sendEmptyMessage(MSG_REFRESH);
        	// A focused poster redraws the fade-in state at the current progress, so the new text
        	// shows in the raised strip.
        	if(isFocused()) {
        		drawFadeAnimation(true);
        	}
        }
    }
}
