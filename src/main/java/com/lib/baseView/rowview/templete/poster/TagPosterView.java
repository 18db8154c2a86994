/*
 * Poster view that adds a bottom description layer holding a small tag label, shown for elements
 * that ask for an update mark. addContentView builds the layer through applyTagLayout only when
 * the converter enables descriptions. setData then shows or hides the tag under that same flag and
 * fills it from the element's program info. Subclasses override addDescLayout to attach more views
 * to the same layer.
 */
package com.lib.baseView.rowview.templete.poster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.theme2.TextFormat;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.rowview.templete.poster.base.PosterView;
import com.lib.data.table.CardInfo;
import com.lib.data.table.ElementInfo;

/**
 * 海报：带标签的海报
 *
 */

public class TagPosterView extends PosterView {
    private static final String TAG = "TagPosterView";
    /**
     * Built lazily with a fixed 60 by 30 dp size, bottom-centre rules and a 12 dp bottom margin.
     */
    private RelativeLayout.LayoutParams tagLayoutParams;
    /**
     * Created in addDescLayout and still null while descriptions are disabled, which is why
     * setData checks the same flag before touching it.
     */
    private FocusTextView tagView;
    /**
     * Bottom container, 62 dp high, that the TitlePosterView subclass translates during its fade
     * animation.
     */
    protected FocusRelativeLayout descLayout;

    /** @param context 上下文*/
    public TagPosterView(Context context) {
        super(context);
    }

    /**
     * 初始化标签位置
     * @param round 圆角
     */
    private void initTagLayoutParams(int round) {
    	
    	// The null guard means repeated content setup builds these params only on the first call.
    	if(tagLayoutParams == null) {
    		tagLayoutParams = new RelativeLayout.LayoutParams(DimenUtil.dp(60), DimenUtil.dp(30));
    		tagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    		tagLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    		tagLayoutParams.bottomMargin = DimenUtil.dp(12);
    	}
    }
    
    /**
     * 应用标签布局
     */
    private void applyTagLayout() {
    	int round = 0;
		try {
			// Falls back to 8 dp when the round array is null or empty, since either case throws
			// on this index.
			round = getRoundArray()[0];
		} catch(Exception e) {
			 round = DimenUtil.dp(8);
		}
		
		initTagLayoutParams(round);
    	addDescLayout();
    }

    @Override
    protected void addContentView(CardInfo info) {
        super.addContentView(info);
        // 应用标签布局
        if(getConverter().isDescEnabled()) {
        	applyTagLayout();
        }
    }

    /**
     * 添加描述布局
     */
    protected void addDescLayout() {
    	// The guard keeps a single description layer per view even when content is added again.
    	if(descLayout == null) {
    		descLayout = new FocusRelativeLayout(getContext());
    		int maxHeight = DimenUtil.dp(62);
 
    		RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxHeight);
    		descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    		addView(descLayout, descLayoutParams);
    		
    		tagView = new FocusTextView(getContext());
    		RelativeLayout.LayoutParams tagParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		tagParam.setMargins(DimenUtil.dp(6), 0, 0, DimenUtil.dp(6));
    		tagParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		tagView.setGravity(Gravity.CENTER_VERTICAL);
    		tagView.setPadding(DimenUtil.dp(9), DimenUtil.dp(4), DimenUtil.dp(9), DimenUtil.dp(4));
    		tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp(22));
    		tagView.setTextColor(Color.parseColor("#999999"));
    		descLayout.addView(tagView, tagParam);
    		
    		GradientDrawable gradientDrawable=new GradientDrawable();
    		gradientDrawable.setColor(Color.parseColor("#cc15181a"));
    		gradientDrawable.setCornerRadius(DimenUtil.dp(8));
    		tagView.setBackgroundDrawable(gradientDrawable);
    		
    		// Starts hidden; setData reveals it only for elements that need the update mark.
    		tagView.setVisibility(FrameLayout.INVISIBLE);
    	}
    }

    /** @param context 上下文@param attrs 属性*/
    public TagPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param context 上下文@param attrs 属性@param defStyleAttr 格式*/
    public TagPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setData(ElementInfo data) {
        super.setData(data);
        if(getConverter().isDescEnabled()) {
            /** 当海报拥有用以标识内容是更新至多少的标签时操作 */
            if(data.needShowUpdateMark()) {
                tagView.setVisibility(FrameLayout.VISIBLE);
                // The program info string becomes the tag text after passing through
                // highlightNumbers with white as its colour.
                String str = data.getData().programInfo;

                tagView.setText(TextFormat.highlightNumbers(str, Color.WHITE));
            } else {
                tagView.setVisibility(FrameLayout.INVISIBLE);
            }
        }
    }
}
