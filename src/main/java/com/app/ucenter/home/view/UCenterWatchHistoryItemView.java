/*
 * Renders one watch-history entry, with a poster, a scrolling title, an update line and a mask
 * badge, from an AppStorage.HistoryRecord. initViews inflates the layout and configures the
 * focusable videoLayout. Its focus changes start and stop the title scroll, and its focus-draw
 * callbacks reach updateTextAlpha through DrawFocusListener. setData first clears old text and
 * hides the mask, then loads the poster and builds the update text according to the record type.
 */
package com.app.ucenter.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import app.db.model.AppStorage;
import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.widget.FocusDrawRelativeLayout;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class UCenterWatchHistoryItemView extends FocusRelativeLayout{
	
	 
	   /**
	    * This field is public so the owner can reach the focusable child; the item itself is not
	    * focusable.
	    */
	   public FocusDrawRelativeLayout videoLayout; 
	   private FocusTextView updateText;
	   private FocusImageView maskImage;
	   private ScrollingTextView titleText;
	   private NetFocusImageView posterImage;
	   
	   private float minAlpha =0.6f;
	   private float maxAlpha=1.0f;
	   
	   // Fades the title color along with the focus animation progress.
	   final void updateTextAlpha(float progress) {
	         // This is a linear blend from minAlpha to maxAlpha. Progress 0 gives 0.6, or alpha
	         // 153; progress 0.5 gives 0.8, or alpha 204; progress 1 gives alpha 255. The color
	         // stays white throughout.
	         float a = minAlpha + (maxAlpha - minAlpha) * progress;
	         int color = Color.argb((int)(a * 255), 255, 255, 255);
	         titleText.setTextColor(color);
	         titleText.invalidate();
	     }
	   
	   @Override
	   public boolean canInside()
	   {
		   return true;
	   }

	   
	   private void initViews() {
	        // Clipping is turned off so children can draw beyond this layout's bounds. The outer
	        // layout stays unfocusable, and focus goes to videoLayout.
	        this.setClipChildren(false);
	        this.setFocusable(false); 
	    

	        ResourceManager.getInstance()
	                       .inflateLayout(R.layout.view_watch_history_item, this, true);

	        videoLayout = (FocusDrawRelativeLayout)findViewById(R.id.watch_history_video_layout_view);

	        posterImage = (NetFocusImageView)findViewById(R.id.watch_history_video_view_poster);
	        
	        updateText = (FocusTextView)findViewById(R.id.watch_history_update_txt_view);
	        
	        maskImage = (FocusImageView)findViewById(R.id.watch_history_mask_img_view);
	        
	        Drawable maskDrawable = ResourceManager.getInstance().getDrawable(R.drawable.long_video_mark_bg);
	        
	        maskImage.setBackgroundDrawable(maskDrawable);
	        
	        titleText =(ScrollingTextView)findViewById(R.id.watch_history_video_view_title);
	        
	        videoLayout.setFocusable(true);
	        
	        Drawable shadow = ResourceManager.getInstance()
                    .getDrawable(R.drawable.common_normal_shadow);
	        videoLayout.setShadow(shadow, new Rect(DimenUtil.scale(12),
                    DimenUtil.scale(4),
                    DimenUtil.scale(12),
                    DimenUtil.scale(20)));

	        videoLayout.setOnFocusChangeListener(new OnFocusChangeListener()
	        {
				
				@Override
				public void onFocusChange(View view, boolean hasFocus) 
				{
					if(hasFocus)
					{
						// The title scrolls only while the video layout has focus.
						titleText.start();
					}
					else
					{
						titleText.stop();
					}
				}
			});

	        FocusParams params = new FocusParams(1.10f, 1.10f, 0.00f, 1.00f, 0.0f, -10.0f,
	                12, 200);

	        Drawable focused = ResourceManager.getInstance()
	                                          .getDrawable(R.drawable.common_normal_focused);
	        FocusDrawable focus = new FocusDrawable(focused);
	        params.setFocusDrawable(focus);
	        
	        setOverlayRoundedConnerRadius(DimenUtil.scale(4));
	        
	        videoLayout.setFocusPadding(new Rect(48,16,48,90));
	        videoLayout.setFocusParams(params);
	        // drawFocusListener is already set here because field initializers run before the
	        // constructor calls initViews.
	        videoLayout.setOnDrawFocusListener(this.drawFocusListener);
	    }
	    
	    public UCenterWatchHistoryItemView(Context context) {
	        super(context);
	        initViews();
	    }
	    
	    

	    private FocusDrawRelativeLayout.OnDrawFocusListener drawFocusListener = new DrawFocusListener(this);
	    
	    /**
	     * setTitleAndUpdateInfo sets these views only for matching types. Without this reset, a
	     * previous record's update text and mask would remain.
	     */
	    private void resetViews() {
	    	updateText.setText("");
	    	titleText.setText("");
	    	maskImage.setVisibility(View.INVISIBLE);
	    }
	    
	    
	    /**
	     * Two groups of type values produce update text, and any other type leaves the cleared
	     * state. The type checks are separate ifs, but since the values differ, at most one branch
	     * runs.
	     */
	    private void setTitleAndUpdateInfo(AppStorage.HistoryRecord record) {
	        if ("zongyi".equals(record.type) || "jilu".equals(record.type)) {
                

                String fmt = null;
                String text = null;
                String updateNo = "";
                // Keeps only the last four characters of updateEpisode, so "123456" becomes
                // "3456". Shorter non-empty values are used whole, and a null or empty value gives
                // an empty string.
                if(!TextUtils.isEmpty(record.updateEpisode) && record.updateEpisode.length()>=4) {
                    updateNo = record.updateEpisode.substring(record.updateEpisode.length() - 4);
                }else if(!TextUtils.isEmpty(record.updateEpisode)) {
                	updateNo = record.updateEpisode;
                }
                
                fmt = ResourceManager.getInstance().getString(R.string.text_account_zongyi_new_set);
                text = String.format(fmt, updateNo);
                SpannableString styled = createHighlightedText(text, updateNo.length());
                updateText.setText(styled);
                
                // The mask badge is shown in this branch even when updateEpisode is empty.
                maskImage.setVisibility(View.VISIBLE);
	        }

	        if (("tv".equals(record.type) || "comic".equals(record.type) || "kids".equals(record.type))
	                && !TextUtils.isEmpty(record.updateEpisode)) {
	            // If the update number equals episodeCount, the all-episodes string is used
	            // without a highlight; otherwise the new-episode string is highlighted.
	            if (record.updateEpisode.equals(record.episodeCount)) {

	                String fmt = ResourceManager.getInstance().getString(R.string.text_account_tv_all_set);
	                String text = String.format(fmt, record.updateEpisode);
	                updateText.setText(text);

	            } else {
	                String fmt = ResourceManager.getInstance().getString(R.string.text_account_tv_new_set);
	                String text = String.format(fmt, record.updateEpisode);
	                SpannableString styled = createHighlightedText(text, record.updateEpisode.length());
	                updateText.setText(styled);
	            }
	            
	            maskImage.setVisibility(View.VISIBLE);
	        }
	    }

	    public void setData(AppStorage.HistoryRecord record) {
	        resetViews();

	        // The same placeholder drawable is passed for all three drawable arguments below.
	        Drawable dp = PosterImageLoader.createPlaceholder(new int[] { 8, 8, 8, 8 });

	    
	        posterImage.loadImageWithDrawablesAndListener(record.imgUrl, DimenUtil.scale(8), dp, dp, dp, null);
	        titleText.setText(record.title);
	        // This runs after resetViews, so the update text and mask reflect only this record.
	        setTitleAndUpdateInfo(record);
	    }

	    /**
	     * Colors white the xlen characters starting at offset 4, so the format string must put the
	     * number after four characters. For example, xlen 4 spans offsets 4 to 8. The text must be
	     * at least xlen+4 long, or setSpan throws.
	     */
	    private SpannableString createHighlightedText(String text, int xlen) {
	        SpannableString spannable = new SpannableString(text);

	        // With EXCLUSIVE_INCLUSIVE, text inserted at the span's end also takes the color.
	        spannable.setSpan(new ForegroundColorSpan(ResourceManager.getInstance()
	                                                                 .getColor(R.color.white)),
	            4, xlen+4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
	        return spannable;
	    }
	    
	    public UCenterWatchHistoryItemView(Context context, AttributeSet attrs) {
	        super(context, attrs);

	        initViews();
	    }

	    public UCenterWatchHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        initViews();
	    }

}
