/*
 * Shows one poster tile in a focusable row. initPosition sizes the tile and picks its focus scale.
 * setData then reads FocusStyle values (DefaultFocusStyle when none is set) for padding, focus
 * drawable and shadow, creates the image and red-point views once, and starts the image load. A
 * failed load, reported through PosterLoadListener, posts PosterRetryTask, which calls setData
 * again with the same data; recycleImg cancels that and resets the count. Fade callbacks store a
 * progress that postDrawerAndItem turns into the focus item's alpha. The shadow is painted in
 * onDraw only while unfocused, and drawing and fade events are passed on to an optional
 * DrawListener.
 */
package com.lib.baseView.rowview.templete.poster.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import app.log.LogRegistry;
import app.drawable.ResourceManager;
import app.daldadex.listener.RowItemListener;
import app.ui.anim.CubicBezierInterpolator;
import app.focus.FocusDrawItem;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.focus.PreviewLengthProvider;
import focus.drawer.BaseFocusDrawer;
import app.ui.theme.DimenUtil;
import app.ui.theme.ShakeUtil;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.telvino.lib.uisdk.widget.iview.IShakeView;
import com.lib.baseView.focus.DefaultFocusStyle;
import com.lib.baseView.focus.FocusStyle;
import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.interpolator.EaseOutInterpolator;
import com.lib.baseView.interpolator.SwitchInterpolator;
import com.lib.data.table.CardInfo;
import com.lib.data.table.ElementInfo;
import com.lib.view.widget.NetFocusImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.daldadex.baseview.RowItemView;
import com.star.tv.R;

/**
 * 海报view
 * 使用Converter方式，实现聚焦等状态显示
 * */

public class PosterView extends RowItemView<ElementInfo> implements ConverterAware, PreviewLengthProvider, IShakeView{
	
	/**
	 * Receives the focus-drawing and fade callbacks after this view has handled them;
	 * TitleUnderProxyView installs one through setOnDrawListener.
	 */
	protected DrawListener drawListener;
	/**
	 * Null means getConverter falls back to DefaultFocusStyle, so callers go through getConverter
	 * rather than this field.
	 */
	private FocusStyle converter;
	protected Rect positionRect;
	/**
	 * Built by initPosition from the scaled rect and applied as this view's own layout params.
	 */
	protected RelativeLayout.LayoutParams positionParams;
	public NetFocusImageView postImgView;
	private ImageView redPointView;	//小红点
	/**
	 * Enter interpolator of the focus params; its progress is set from the fade-in callbacks
	 * rather than by time.
	 */
	protected SwitchInterpolator focusAnimator=new SwitchInterpolator();
	protected Interpolator overshootInterpolator=new EaseOutInterpolator(4f);
	/**
	 * Eases fadeProgress into the alpha written in postDrawerAndItem.
	 */
	protected Interpolator linearInterpolator=new EaseOutInterpolator();
	protected Interpolator settleInterpolator=new EaseOutInterpolator(4f);
	protected Interpolator focusInterpolator=new CubicBezierInterpolator(0.4f, 0.6f, 0.64f, 1.07f);
	/**
	 * Set only together with postImgView, so redressImgParams can rely on the image view existing
	 * whenever this is non-null.
	 */
	protected RelativeLayout.LayoutParams imgLayoutParams;
	/**
	 * Cache read by getUserRoundArray(true); while it is null, radii are worked out from the
	 * converter on each call.
	 */
	private int[] roundArray;
	/**
	 * Scaled size from initPosition. addPostImgView reads it, so if initPosition has not run yet
	 * the image view starts at 0x0 until redressImgParams resizes it.
	 */
	protected int imgWidth;
	protected int imgHeight;
	protected Drawable focusFrameDrawable;	//焦点阴影
	private boolean focused;	//是否是focus状态
	protected float fadeProgress; //淡入效果的变化进度，值为1的时候，淡入效果结束
	private boolean fadedIn;	//是否处于淡入状态
	/**
	 * Filled by the first unfocused onDraw and cleared in recycleImg, so a size change in between
	 * keeps the old frame.
	 */
	private Rect focusFrameRect;
	/**
	 * Cached by visiableOnScreen and returned by peekRecycleView until recycleImg clears it.
	 */
	private FocusRecyclerView focusRecyclerView;	//父view
	private boolean circle;
	private FocusChangeListener focusChangeListener;
	/**
	 * A non-zero value moves shake handling to the parent and lowers the scale pivot in
	 * postDrawerAndItem.
	 */
	private int focusPaddingHeight;	//增加焦点的padding高度
	/**
	 * Last state from onScrollState; visiableOnScreen can treat any non-idle state as off screen.
	 */
	public int scrollState;
	/**
	 * One listener per view, so load failures schedule this view's own retryTask.
	 */
	private SimpleImageLoadingListener imageLoadListener=new PosterLoadListener(this);

	public PosterView(Context context) {
		super(context);
		init();
	}

	public PosterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	public boolean canInside() {
		return false;
	}
	
	/**
	 * Created once and left invisible, with setData deciding visibility; it is pinned to the
	 * top-right corner with scaled margins.
	 */
	private void addRedPointView(){
		if(redPointView==null){
			redPointView=new NetFocusImageView(getContext());
			redPointView.setScaleType(ImageView.ScaleType.FIT_XY);
			RelativeLayout.LayoutParams lParams=new RelativeLayout.LayoutParams(DimenUtil.scale(67), DimenUtil.scale(52));
			lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lParams.topMargin=DimenUtil.scale(4);
			lParams.rightMargin=DimenUtil.scale(12);
			redPointView.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.redpoint_update));
			addView(redPointView, lParams);
			redPointView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 添加封面图等子控件
	 * */
	protected void addContentView(CardInfo cardInfo){
		// Both helpers do nothing after their first call, so repeated setData calls reuse the same
		// child views; the red point is only added when focus is enabled.
		addPostImgView();
		if(getConverter().isFocusEnabled()){
			addRedPointView();
		}
	}
	
	/**
	 * 创建封面图View，提供给{@link PosterView#addContentView(CardInfo)}使用，方便子类复用。
	 * 将布局方式也封装了起来，子类直接使用也没问题
	 * */
	protected void addPostImgView(){
		// Shows a rounded placeholder until loadImgUrl replaces it.
		if(postImgView==null){
			postImgView=new NetFocusImageView(getContext());
			postImgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgLayoutParams=new RelativeLayout.LayoutParams(imgWidth, imgHeight);
			addView(postImgView, imgLayoutParams);
			postImgView.setImageDrawable(PosterImageLoader.createPlaceholder(getRoundArray()));
		}
	}
	
	@Override
	public FocusStyle getConverter() {
		return converter==null?DefaultFocusStyle.getInstance():converter;
	}
	
	public CardInfo getCurrentCardInfo(){
		// Without carousel children the card itself is returned. Otherwise an out-of-range
		// carouselIndex is reset to 0 and written back to the card: 3 children with index 5 yields
		// child 0 and stores 0.
		CardInfo cardInfo=getData().data;
		if(cardInfo.childrenInfos==null || cardInfo.childrenInfos.size()==0){
			return cardInfo;
		}
		int carouselIndex=cardInfo.carouselIndex;
		if(carouselIndex<0 || carouselIndex>=cardInfo.childrenInfos.size()){
			cardInfo.carouselIndex=0;
			carouselIndex=0;
		}
		
		return cardInfo.childrenInfos.get(carouselIndex);
	}
	
	protected Rect getFocusFrameRect(){
		// Grows the view's bounds outward by the converter's shadow padding, with
		// focusPaddingHeight added to the bottom before scaling. With padding (15,7,15,24), no
		// extra height, a 300x400 view and DimenUtil.scale leaving values unchanged, the frame is
		// (-15,-7,315,424).
		Rect tRect=new Rect(0, 0, getWidth(), getHeight());
		Rect padding;
		if(getConverter()!=null){
			padding=getConverter().getShadowPadding(isCircle());
		}else{
			padding=new Rect(15, 7, 15, 24);
		}
		Rect paddingRect=new Rect(DimenUtil.scale(padding.left), DimenUtil.scale(padding.top), 
				DimenUtil.scale(padding.right), DimenUtil.scale(padding.bottom+focusPaddingHeight));
		return new Rect(tRect.left-paddingRect.left, tRect.top-paddingRect.top,
				tRect.right+paddingRect.right, tRect.bottom+paddingRect.bottom);
	}
	
	@Override
	public int getPreviewBottomLength() {
		// Each preview length comes from the bound data when it implements PreviewLengthProvider,
		// else Integer.MAX_VALUE.
		if(getData() instanceof PreviewLengthProvider){
			return ((PreviewLengthProvider)getData()).getPreviewBottomLength();
		}
		return Integer.MAX_VALUE;
	}
	
	@Override
	public int getPreviewLeftLength() {
		if(getData() instanceof PreviewLengthProvider){
			return ((PreviewLengthProvider)getData()).getPreviewLeftLength();
		}
		return Integer.MAX_VALUE;
	}
	
	@Override
	public int getPreviewRightLength() {
		if(getData() instanceof PreviewLengthProvider){
			return ((PreviewLengthProvider)getData()).getPreviewRightLength();
		}
		return Integer.MAX_VALUE;
	}
	
	@Override
	public int getPreviewTopLength() {
		if(getData() instanceof PreviewLengthProvider){
			return ((PreviewLengthProvider)getData()).getPreviewTopLength();
		}
		return Integer.MAX_VALUE;
	}
	
	public int[] getRoundArray(){
		return getUserRoundArray(true);
	}
	

	@Override
	public FocusParams getShakeFocusParams() {
		// With extra bottom padding the shake moves to the parent and uses params (1, 1, 0, 1);
		// getShakeView makes the same choice, and onShakeCancle resets whichever view it returns.
		return focusPaddingHeight==0?getFocusParams():new FocusParams(1, 1, 0, 1);
	}
	
	@Override
	public View getShakeView() {
		return focusPaddingHeight==0?this:(View)getParent();
	}
	
	/**
	 * 提供圆角数组
	 * */
	public int[] getUserRoundArray(boolean checkCache){
		// A circle yields a single Integer.MAX_VALUE radius; otherwise the converter's corner
		// radius for the current data fills all four corners.
		if(checkCache && roundArray!=null){
			return roundArray;
		}
		if(isCircle()){
			return new int[]{Integer.MAX_VALUE};
		}else{
			if(getConverter()!=null){
				int round=getConverter().getCornerRadius(getData());
				return new int[]{round, round, round, round};
			}
		}
		return null;
	}
	
	protected void init(){
		// Lets child views draw beyond this view's bounds.
		setClipChildren(false);
		initFocus();
	}
	
	protected void initFocus() {
		setFocusable(true);
		// 1.15 is only the starting scale; initPosition replaces it based on the tile size.
		focusParams=new FocusParams(1.15f, 1.15f, 0, 1f);
		focusParams.setExitInterpolator(focusInterpolator);
		focusParams.setEnterInterpolator(focusAnimator);
		setFocusParams(focusParams);
	}
	
	/**
	 * 初始化大小，
	 * {@link PosterView#addContentView(CardInfo)}需要得到界面的大小信息
	 * */
	@Override
	public void initPosition(Rect rect) {
		// rect is in unscaled units: sizes and margins go through DimenUtil.scale, while the focus
		// scale below compares the raw values.
		positionRect=rect;
		imgWidth=DimenUtil.scale(rect.width());
		imgHeight=DimenUtil.scale(rect.height());
		int lm=DimenUtil.scale(rect.left);
		int tm=DimenUtil.scale(rect.top);
		positionParams=new RelativeLayout.LayoutParams(imgWidth, imgHeight);
		positionParams.leftMargin=lm;
		positionParams.topMargin=tm;
		redressImgParams();
		
		//修改focusParams
		if(focusParams!=null){
			// Picks the focus zoom from the raw size: width 1016 or more gives 1.05, else area
			// under 52900 gives 1.18, area over 240000 gives 1.1, otherwise 1.15. A 400x300 tile
			// (area 120000) gets 1.15; a 200x200 tile gets 1.18.
			float scale;
			float focuspadding=rect.width()*rect.height();
			if(rect.width()>=1016){
				scale=1.05f;
			}else if(focuspadding<52900){
				scale=1.18f;
			}else if(focuspadding>240000){
				scale=1.1f;
			}else{
				scale=1.15f;
			}
			focusParams.setScaleX(scale);
			focusParams.setScaleY(scale);
		}
		
		setLayoutParams(positionParams);
	}
	
	public boolean isCircle() {
		return circle;
	}
	
	protected void loadDefaultPosterImg(ImageView target) {
			target.setImageDrawable(PosterImageLoader.createPlaceholder(getRoundArray()));
	}
	
	protected void loadImg(ElementInfo elementInfo){
		// Loads the card's own imgUrl; getCurrentCardInfo is not consulted here.
		CardInfo cardInfo=elementInfo.getData();
		loadImgUrl(cardInfo.imgUrl);
	}
	
	protected void loadImgUrl(final String imgUrl) {
		// Passes the shared imageLoadListener so failures feed the retry logic, and the same round
		// array as the placeholder.
		PosterImageLoader.displayWithOptions(getConverter(), postImgView, imgUrl, 
				getImgRecyleTag(), getRoundArray(), imageLoadListener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The shadow is drawn only while unfocused and only when the converter enables focus.
		if(!focused && getConverter().isFocusEnabled()){
			//绘制焦点阴影
			if(focusFrameDrawable!=null){
				if(focusFrameRect==null){
					focusFrameRect=getFocusFrameRect();
				}
				focusFrameDrawable.setBounds(focusFrameRect);
				focusFrameDrawable.draw(canvas);
			}
		}
	}
	
	@Override
	public void onDrawFadeInAnimation(int animIndex, int maxIndex) {
		super.onDrawFadeInAnimation(animIndex, maxIndex);
		// The 1f factor forces float division: index 3 of 10 gives 0.3 rather than 0. With
		// maxIndex 0 the float division yields Infinity or NaN instead of throwing.
		fadeProgress=1f*animIndex/maxIndex;
		// Drives the enter interpolator straight from the fade and flags the fade so
		// postDrawerAndItem rewrites alpha.
		focusAnimator.setProgress(fadeProgress);
		fadedIn=true;
		if(drawListener!=null){
			drawListener.onDrawFadeInAnimation(animIndex, maxIndex);
		}
	}
	
	@Override
	public void onDrawFadeOutAnimation(int animIndex, int maxIndex) {
		super.onDrawFadeOutAnimation(animIndex, maxIndex);
		fadeProgress=1f*animIndex/maxIndex;
		// Clearing fadedIn stops postDrawerAndItem from rewriting item.alpha.
		fadedIn=false;
		if(drawListener!=null){
			drawListener.onDrawFadeOutAnimation(animIndex, maxIndex);
		}
	}
	
	protected void onFocusChange(boolean hasFocus){
		focused=hasFocus;
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if(focusChangeListener!=null){
			focusChangeListener.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		}
		onFocusChange(gainFocus);
		if(gainFocus==false){
			// Losing focus resets any shake in progress.
			ShakeUtil.reset(this);
		}
	}
	
	@Override
	public void onScrollState(int state) {
		super.onScrollState(state);
		this.scrollState=state;
		// While unfocused the view redraws once so its shadow is painted.
		if(!focused && scrollState==RecyclerView.SCROLL_STATE_IDLE){
			postInvalidate();
		}
	}
	
	@Override
	public void onShakeCancle() {
		// Undoes the shake on the view getShakeView picks now, so focusPaddingHeight should not
		// change while a shake is running.
		View shakeView=getShakeView();
		shakeView.setTranslationX(0);
		shakeView.setTranslationY(0);
		shakeView.setScaleX(1);
		shakeView.setScaleY(1);
	}
	
	protected FocusRecyclerView peekRecycleView(View view){
		// Returns the cached recycler view if one is set; otherwise climbs parents recursively
		// until a FocusRecyclerView is found, returning null at the top of the tree.
		if(focusRecyclerView!=null){
			return focusRecyclerView;
		}
		
		if(view!=null && view instanceof FocusRecyclerView){
			return (FocusRecyclerView)view;
		}
		
		ViewParent parent=view.getParent();
		if(parent!=null && parent instanceof View){
			return peekRecycleView((View)parent);
		}
		
		return null;
	}
	
	@Override
	public void postDrawerAndItem(BaseFocusDrawer drawer, FocusDrawItem item) {
		super.postDrawerAndItem(drawer, item);
		if(focusPaddingHeight!=0){	//添加了阴影的底部延伸，需要修正中心点
			// The extra bottom padding stretches the shadow below the view, so the pivot moves
			// down by half of it: a 400px-high view with 40 scaled padding gets pivotY 220.
			setPivotX(getWidth()/2f);
			setPivotY((getHeight()+DimenUtil.scale(focusPaddingHeight))/2f);
		}
		// While fading in, item.alpha moves from getStartAlpha() (sa) toward getAlpha() along the
		// eased fade: item.alpha = sa + (alpha - sa) * f(progress). This applies only when
		// item.alpha is non-negative.
		if(fadedIn && item!=null && item.alpha>=0){
			// Example: start alpha 0, target alpha 1 and eased progress 0.5 give item.alpha 0.5.
			float offset=focusParams.getAlpha()-focusParams.getStartAlpha();
			item.alpha=offset*linearInterpolator.getInterpolation(fadeProgress)+focusParams.getStartAlpha();
		}
		if(drawListener!=null){
			drawListener.postDrawerAndItem(drawer, item);
		}
	}
	
	@Override
	public void recycleImg(){
		// Drops any pending retry and resets the count before swapping in the placeholder, so a
		// recycled view does not reload its old data later.
		super.recycleImg();
		removeCallbacks(retryTask);
		retryCount=0;
		recycleView(postImgView);
		focusFrameRect=null;	//重置缓存的焦点框
		focusRecyclerView=null;
	}
	
	protected void recycleView(ImageView view){
		recycleView(view, true);
	}
	
	protected void recycleView(ImageView view, boolean showDefaultImg){
		if(view!=null){
			// Cancels the pending load first so a late result cannot overwrite the placeholder or
			// the cleared image.
			ImageLoader.getInstance().cancelDisplayTask(view);
			if(showDefaultImg){
				loadDefaultPosterImg(view);
			}else{
				view.setImageDrawable(null);
			}
		}
	}
	
	/**
	 * 根据尺寸重置封面图片的layoutParams
	 * */
	
	protected void redressImgParams() {
			// Only resizes once addPostImgView has run; before that, addPostImgView reads the new
			// imgWidth and imgHeight itself.
			if(imgLayoutParams!=null){
				imgLayoutParams.width=imgWidth;
				imgLayoutParams.height=imgHeight;
				postImgView.setLayoutParams(imgLayoutParams);
			}
	}

	public void setCircle(boolean circle) {
		this.circle = circle;
	}
	
	@Override
	public void setContentListener(RowItemListener rowItemListener, int postion) {
			// One row listener takes click, focus and key events, and the position is stored under
			// item_position_tag.
			setOnClickListener(rowItemListener);
			setOnFocusChangeListener(rowItemListener);
			setOnKeyListener(rowItemListener);
			setTag(R.id.item_position_tag, postion);
	}
	
	@Override
	public void setConverter(FocusStyle converter) {
		this.converter=converter;
	}
	
	public void setFocusPaddingHeight(int focusPaddingHeight) {
		this.focusPaddingHeight = focusPaddingHeight;
	}
	
	public void setOnDrawListener(DrawListener drawListener) {
		this.drawListener = drawListener;
	}

	@Override
	public void setData(ElementInfo rowData) {
		super.setData(rowData);
		// The data is also stored under item_data_tag.
		setTag(R.id.item_data_tag, rowData);
		if(getConverter()!=null && focusParams!=null){
			// Extra bottom padding is added to the converter's focus padding, matching the
			// enlarged shadow frame and the lowered pivot.
			if(focusPaddingHeight!=0){
				Rect padding=getConverter().getPadding(isCircle());
				setFocusPadding(new Rect(padding.left, padding.top, padding.right, padding.bottom+focusPaddingHeight));
			}else{
				setFocusPadding(new Rect(getConverter().getPadding(isCircle())));
			}
			focusParams.setFocusDrawable(new FocusDrawable(getConverter().getFocusDrawable(isCircle())));
			focusFrameDrawable=getConverter().getShadow(isCircle());
		}
		// Content views and the image load come after the focus setup; PosterRetryTask re-enters
		// here with the same data.
		addContentView(rowData.getData());
		loadImg(rowData);
		//检测是否需要显示小红点
		if(rowData.needShowRedPointUpdate()){
			if(getConverter().isFocusEnabled()){
				if(redPointView==null){
					addRedPointView();
				}
				redPointView.setVisibility(View.VISIBLE);
			}
		}else{
			if(redPointView!=null){
				redPointView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 检测当前view是否在屏幕范围内
	 */
	public boolean visiableOnScreen(boolean isStateIddle) {
		// When isStateIddle is true, any non-idle scroll state counts as off screen.
		if(isStateIddle && scrollState!=RecyclerView.SCROLL_STATE_IDLE){
			return false;
		}
		// Converts this view's drawing rect into the recycler view's coordinates and reports
		// whether it overlaps the recycler's own rect; any exception is logged and counts as not
		// visible.
		focusRecyclerView=peekRecycleView(this);
		if(focusRecyclerView==null){
			return false;
		}
		try {
			Rect sRect = new Rect();
			getDrawingRect(sRect);
			focusRecyclerView.offsetDescendantRectToMyCoords(this, sRect);
			Rect pRect = new Rect();
			focusRecyclerView.getDrawingRect(pRect);
			return pRect.intersect(sRect);	//判断两个矩形是否相交
		} catch (Exception e) {
			LogRegistry.getLogger().error("posterview", "checkVisiable", e);
		}
		return false;
	}
	
	//重试
	int retryCount;
	/**
	 * retryCount and retryTask are package-visible for PosterLoadListener and PosterRetryTask;
	 * with the limit there, a failing image is retried at most four times, five seconds apart.
	 */
	Runnable retryTask=new PosterRetryTask(this);

	@Override
	public boolean isShakeAble(int direction) {
		return true;
	}

	/**
	 * Told of this poster's own focus changes.
	 */
	public interface FocusChangeListener {
		/**
		 * Called from onFocusChanged before this view records the new focus state and before any
		 * shake reset.
		 */
		void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect);
	}
}
