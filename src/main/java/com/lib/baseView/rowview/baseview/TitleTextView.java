/*
 * Card caption made of a single-line scrolling title over an ellipsized subtitle, painted on a
 * background block whose height and width callers set. onDraw keeps bgWidth equal to the view
 * width and draws the background in one of two ways. With useDrawableBg it draws a
 * ColorBlockFactory block. Otherwise it draws a path with rounded bottom corners and concave top
 * corners, made with Path.op or drawn by hand depending on API level. setTextColorAplha fades the
 * texts and the block together, forcing them to zero while the background is too short to draw.
 * setText creates the corner masks on first use.
 */
package com.lib.baseView.rowview.baseview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.theme2.TextFormat;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.baseView.drawable.ColorBlockFactory;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

/**
 * 带底色圆角的标题+子标题控件
 */
public class TitleTextView extends FocusRelativeLayout {

	private ScrollingTextView titleView;  //标题
	private FocusTextView subtitleView;  //子标题
	private float bgWidth;  //底色宽度
	private float bgHeight;  //底色高度
	private Paint strokePaint;
	private Paint fillPaint;
	private Paint clearPaint;
	private Path roundPath;
	private boolean supportsClip;
	private Path clipPath;
	/**
	 * Full alpha for title and subtitle text; setTextColorAplha scales both by the same fraction.
	 */
	private int titleMaxAlpha = 255;
	private int subtitleMaxAlpha = 128;
	private NetFocusImageView rightMask;
	private NetFocusImageView leftMask;
	/**
	 * Selects drawBgDrawable over drawCustomBg. The paints and clipPath that only the custom
	 * branch uses are set up by initPaints, which runs only when this is false.
	 */
	private boolean useDrawableBg = true;
	/**
	 * Alpha of the background block; setTextColorAplha sets it equal to the title alpha.
	 */
	private int bgAlpha = 255;

	public TitleTextView(Context context) {
		super(context);
		// The paints and path are created before init(), because initPaints configures clearPaint
		// and drawCustomBg reuses roundPath.
		fillPaint = new Paint();
		clearPaint = new Paint();
		roundPath = new Path(); 
		// Path.op, used by the clipping branch, needs API 19; older releases draw the corners by
		// hand.
		supportsClip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		init();
	}

	public TitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fillPaint = new Paint();
		clearPaint = new Paint();
		roundPath = new Path();
		supportsClip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		init();
	}

	public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle); 
		fillPaint = new Paint();
		clearPaint = new Paint();
		roundPath = new Path();
		supportsClip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		init();
	}

	/**
	 * Creates the left+right masks when requested; both masks stay invisible
	 * @param show
	 */
	private void setMaskVisible(boolean show){
		if(show){
			if(leftMask == null){
				// leftMask alone tells whether the masks exist, because initMasks creates both
				// together.
				initMasks();
			}
			leftMask.setVisibility(View.INVISIBLE);
			rightMask.setVisibility(View.INVISIBLE);
		}else{
			if(leftMask != null){
				leftMask.setVisibility(View.INVISIBLE);
				rightMask.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * 添加标题控件
	 */
	private void addTitleView() {
		titleView = new ScrollingTextView(getContext());
		titleView.setGravity(Gravity.CENTER);
		// The size is given in pixels after DimenUtil scaling, so the user's font scale does not
		// change it.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(28));
		titleView.setIncludeFontPadding(true);
		titleView.setSingleLine();
		titleView.setTextColor(Color.rgb(0, 0, 0));
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The title starts 16 scaled px down and the subtitle at 54, below it.
		titleParams.topMargin = DimenUtil.scale(16);
		titleParams.leftMargin = DimenUtil.scale(10);
		titleParams.rightMargin = DimenUtil.scale(10);
		addView(titleView, titleParams);
	}

	private void drawBgDrawable(Canvas canvas){
		float draHeight = getDrawBgHeight();
		if(draHeight>0){
			// The block is drawn at the truncated bgWidth and at the drawable height, so it grows
			// with setBgHeight once the minimum is passed.
			ColorBlockFactory.getBlock((int) bgWidth, (int) draHeight, bgAlpha).draw(canvas);
		}
	}
	
	/**
	 * Erases the previous path with the CLEAR paint, then rebuilds a bgWidth by bgHeight rectangle
	 * with radius 8 on its two bottom corners only. With Path.op, the 8 px band in clipPath,
	 * itself rounded at the bottom, is cut out of the top, which leaves concave top corners.
	 * Without it, the shape starts 8 px down and the two corner regions are filled by short
	 * horizontal strokes and quarter arcs, and nothing is drawn unless bgHeight exceeds 8.
	 */
	@SuppressLint("NewApi")
	private void drawCustomBg(Canvas canvas){
		canvas.drawPath(roundPath, clearPaint);
		canvas.save();
		roundPath.reset();
		// Without clipping the path starts 8 px down, leaving the corner strips to the loops
		// below.
		roundPath.addRoundRect(new RectF(0, supportsClip ? 0 : 8, bgWidth, bgHeight), 
				new float[] { 0, 0, 0, 0, 8, 8, 8, 8}, Path.Direction.CCW);
		if (supportsClip) {
			roundPath.op(clipPath, Path.Op.DIFFERENCE);
			canvas.drawPath(roundPath, fillPaint);
		} else {
			if(bgHeight>8){
				for (float i = 2; i < 8; i += 0.2f) {
					// At y = 4, dx = sqrt(64 - 16) ≈ 6.93, so the left strip runs from 0 to about
					// 0.87 (8 - 6.93 - 0.2).
					float dx = (float) Math.sqrt(64 - i * i);
					float left = 0;
					float right = left + 8 - dx - 0.2f;
					canvas.drawLine(left, i, right, i, strokePaint);
				}
				// Quarter arc of the radius-8 circle centred at (0 + 8, 0), from 90 to 180
				// degrees, tracing the curved edge of the left strips.
				canvas.drawArc(0, -8, 16, 8, 90, 90, false, strokePaint);
				for (float i = 2; i < 8; i += 0.2f) {
					// Mirror of the left loop: at y = 4 the strip starts about 1.07 px in from the
					// right edge (8 - 6.93), offset by a further 0.5.
					float dx = 8 - (float) Math.sqrt(64 - i * i) ;
					float start = bgWidth - dx;
					canvas.drawLine(start + 0.5f, i, bgWidth, i, strokePaint);
				}
				canvas.drawArc(bgWidth - 16, -8, bgWidth, 8, 0, 90, false, strokePaint);
				canvas.drawPath(roundPath, fillPaint);
			}
		}
	}
	
	private void init() {
		if(!useDrawableBg){
			initPaints();
		}
		addTitleView();
		initSubtitle();
	}

	/**
	 * 初始化子标题控件
	 */
	private void initSubtitle() {
		subtitleView = new FocusTextView(getContext());
		subtitleView.setGravity(Gravity.CENTER);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(23));
		subtitleView.setTextColor(Color.argb(subtitleMaxAlpha, 0, 0, 0));
		subtitleView.setIncludeFontPadding(true);
		subtitleView.setSingleLine();
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subtitleParams.topMargin = DimenUtil.scale(54);
		subtitleParams.leftMargin = DimenUtil.scale(10);
		subtitleParams.rightMargin = DimenUtil.scale(10);
		addView(subtitleView, subtitleParams);
	}

	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		fillPaint.setStrokeWidth(1);
		fillPaint.setARGB(255, 255, 255, 255);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setColor(0);

		if (supportsClip) {
			clipPath = new Path();
		} else {
			strokePaint = new Paint();
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(1);
			fillPaint.setARGB(255, 255, 255, 255);
		}
	}

	private void initMasks() {
		leftMask = new NetFocusImageView(getContext());
		leftMask.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(DimenUtil.scale(27), DimenUtil.scale(36));
		leftParams.topMargin = DimenUtil.scale(16);
		addView(leftMask,leftParams);
		leftMask.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_poster_title_mask_left));
		rightMask = new NetFocusImageView(getContext());
		rightMask.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(DimenUtil.scale(27), DimenUtil.scale(36));
		rightParams.topMargin = DimenUtil.scale(16);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		addView(rightMask,rightParams);
		rightMask.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_poster_title_mask_right));
	}
	
	public float getBgHeight() {
	    return bgHeight;
	  }
	
	public float getBgWidth() {
	    return bgWidth;
	}
	
	/**
	 * 返回应该绘制的高度
	 * @return - 需保证最小绘制高度
	 */
	public float getDrawBgHeight() {
		// The minimum is 40: height 40 returns 0 and height 41 returns 41, and a zero result also
		// makes setTextColorAplha hide the text.
		return bgHeight > 5 * 8 ? bgHeight : 0;
	}
	
	public void updateTitleGravity(){
		// Left-aligned when checkOverflow() returns true, centered otherwise.
		if(titleView.checkOverflow()){
			titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}else{
			titleView.setGravity(Gravity.CENTER);
		}
	}

	public void stopTitleScroll(){
		titleView.stop();
	}

	public void startTitleScroll(){
		titleView.start();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// bgWidth follows the laid-out width on each draw, replacing any setBgWidth value that
		// differs; the clip band is rebuilt only when the width changes.
		if (bgWidth != getWidth()) {
			bgWidth = getWidth();
			if (!useDrawableBg) {
				if (supportsClip) {
					clipPath.reset();
					clipPath.addRoundRect(new RectF(0, 0, bgWidth, 8), new float[] { 0, 0, 0, 0, 8, 8, 8, 8 },
							Path.Direction.CCW);
				}
			}
		}
		if(useDrawableBg){
			drawBgDrawable(canvas);
		}else{
			drawCustomBg(canvas);
		}
		
	}
	
	/**
	 * postInvalidate allows this to be called off the UI thread.
	 */
	public void setBgHeight(float height) {
		bgHeight = height;
		postInvalidate();
	}

	public void setBgWidth(float width) {
		// Unlike setBgHeight this requests no redraw, and onDraw replaces the value whenever it
		// differs from getWidth().
		bgWidth = width;
		if (!useDrawableBg) {
			clipPath.reset();
			clipPath.addRoundRect(new RectF(0, 0, bgWidth, 8), new float[] { 0, 0, 0, 0, 8, 8, 8, 8 },
					Path.Direction.CCW);
		}
	}

	/**
	 * 设置 标题 和 子标题
	 */
	public void setText(String title, String subtitle) {
		titleView.setText(title == null ? "" : title);
		// The subtitle is truncated to the subtitle view's current width, so the result depends on
		// that view having been laid out.
		subtitleView.setText(TextFormat.truncateToWidth(subtitle, subtitleView.getWidth(),
				subtitleView.getTextSize()));
		setMaskVisible(true);
	}

	/**
	 * Example: alpha 0.5 with a background 60 tall gives bgAlpha 127 (title and block) and
	 * subtitle alpha 64. Any alpha with a height of 40 or less gives 0 for both.
	 */
	public void setTextColorAplha(float alpha) {
		alpha = getDrawBgHeight() > 0 ? alpha : 0.0f;
		bgAlpha = (int) (titleMaxAlpha * alpha);
		int subtitleAlpha = (int) (subtitleMaxAlpha * alpha);
		titleView.setTextColor(Color.argb(bgAlpha, 0, 0, 0));
		subtitleView.setTextColor(Color.argb(subtitleAlpha, 0, 0, 0));

		if(!this.useDrawableBg){
			// In the custom-background branch the white fill, and the corner strokes without
			// Path.op, fade with the same fraction.
			fillPaint.setARGB((int)(alpha * 255), 255, 255, 255);

			if (!supportsClip) {
				strokePaint.setARGB((int)(alpha * 255), 255, 255, 255);
			}
		}
	}
}
