/*
 * Poster card whose outer layout stays unfocusable while the inflated inner
 * FocusDrawRelativeLayout takes focus. The inner layout carries the shadow, the focus drawable and
 * padding, and the draw-focus listener. setData fills the title, poster, a programme-info badge
 * and a score from a RouterEntry, or clears them when given null. updateTextAlpha maps a progress
 * fraction to the alpha of the title's white text and is package-visible.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.model.AppModels;
import app.drawable.ResourceManager;
import app.theme2.TextFormat;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.score.ScoreTextView;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class FocusLargeLongVideoView extends FocusRelativeLayout {
    private FocusTextView statusText;
    private NetFocusImageView posterView;
    private FocusDrawRelativeLayout.OnDrawFocusListener drawFocusListener;

    private ScoreTextView scoreText;
    public FocusDrawRelativeLayout focusLayout;
    ScrollingTextView titleText;
    private float unfocusedAlpha = 0.6F;
    private float focusedAlpha = 1.0F;

    public FocusLargeLongVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is created before initView because initView hands it to focusLayout; in the
        // opposite order focusLayout would receive null.
        drawFocusListener=new FocusLargeLongVideoScaleListener(this);
        initView(context);
    }

    public FocusLargeLongVideoView(Context context, AttributeSet attrs,
                                   int dstStyle) {
        super(context, attrs, dstStyle);
        drawFocusListener=new FocusLargeLongVideoScaleListener(this);
        initView(context);
    }

    public FocusLargeLongVideoView(Context context) {
        super(context);
        drawFocusListener=new FocusLargeLongVideoScaleListener(this);
        initView(context);
    }

    final void updateTextAlpha(float deltaValue) {
        // Linear blend between unfocusedAlpha and focusedAlpha: 0.5 gives 0.6 + 0.5 × 0.4 = 0.8,
        // so the title becomes white with alpha 204.
        float alphaf = unfocusedAlpha + deltaValue*(focusedAlpha - unfocusedAlpha);
        int color = Color.argb((int)(alphaf * 255),0xFF,0xFF,0xFF);
            titleText.setTextColor(color);
    }

    private void initView(Context context) {
        // Not clipping children lets focusLayout's shadow and focus drawable extend past its own
        // bounds within this view. Leaving this view unfocusable sends focus to focusLayout.
        setClipChildren(false);
        setFocusable(false);
        LayoutInflater.from(context).inflate(
                R.layout.focus_vertical_video_view, this, true);
        focusLayout = (FocusDrawRelativeLayout) findViewById(R.id.focus_vertical_video_view);
        posterView = (NetFocusImageView) findViewById(R.id.focus_vertical_video_view_poster);
        statusText = (FocusTextView) findViewById(R.id.focus_vertical_video_view_title_status);
        scoreText = (ScoreTextView) findViewById(R.id.focus_vertical_video_view_score_text);
        titleText = (ScrollingTextView) findViewById(R.id.focus_vertical_video_view_title);

        Drawable bg = ResourceManager.getInstance().getDrawable(R.drawable.long_video_mark_bg);
        statusText.setBackgroundDrawable(bg);
        focusLayout.setFocusable(true);
        // Shadow inset of 12, 4, 12, 20 after DimenUtil.toPx; the focus padding set further down
        // uses raw values instead.
        focusLayout.setShadow(ResourceManager.getInstance().getDrawable(R.drawable.common_normal_shadow), new Rect(DimenUtil.toPx(12),DimenUtil.toPx(4), DimenUtil.toPx(12),DimenUtil.toPx(20)));
        focusLayout.setOnFocusChangedListener(new FocusLargeLongVideoFocusListener( this));
        FocusParams focusParams = new FocusParams(1.1F, 1.1F, 0.0F,
                1.0F, 0F, -10F, 12, 200);
        FocusDrawable fd = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_normal_focused));
        focusParams.setFocusDrawable(fd);
        setOverlayRoundedConnerRadius(4);
        focusLayout.setFocusPadding(new Rect(48, 16, 48, 90));
        focusLayout.setFocusParams(focusParams);
        focusLayout.setOnDrawFocusListener(drawFocusListener);


    }


    public void setData(AppModels.RouterEntry homeItem, boolean showStatus) {
        if (homeItem == null) {
            resetViews();
            return;
        }
        String title = homeItem.title;
        titleText.setText(TextUtils.isEmpty(title)?"":title);
        Drawable d = getDefaultDrawable();
        String url = homeItem.imgUrl;
        posterView.loadImageWithDrawables(url, DimenUtil.toPx(0), d, d, d);
        // When showStatus is true, both the programme-info badge and the score are hidden. The
        // badge text has its numbers highlighted by TextFormat.
        if (!TextUtils.isEmpty(homeItem.programInfo) && !showStatus) {
            statusText.setVisibility(View.VISIBLE);
            SpannableString text = TextFormat.highlightNumbers(homeItem.programInfo, -1);
            statusText.setText(text);
        } else {
            statusText.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(homeItem.score) && !showStatus) {
            String score = homeItem.score;
            //保留一位小数
            String[] values = score.split("\\.");
            if(values[0].equals("10")){
                score = "10";
            }else if(values.length > 1 && values[1].length() > 1){
                score = values[0] + "." + values[1].substring(0, 1);
            }
            // Only a non-zero score is made visible.
            float sroreStr=Float.valueOf(score);
            if(0F!=sroreStr) {
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(score);
            } else {
                scoreText.setVisibility(View.INVISIBLE);
            }
        } else {
            scoreText.setVisibility(View.INVISIBLE);
        }
    }

    private void resetViews() {
        titleText.setText("");
        Drawable d = getDefaultDrawable();
        // Loads an empty URL with the placeholder in all three slots. Unlike setData, the radius
        // argument here is DimenUtil.toPx(8) rather than toPx(0).
        posterView.loadImageWithDrawables("", DimenUtil.toPx(8), d, d, d);
        statusText.setVisibility(View.INVISIBLE);
        scoreText.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a new placeholder on each call, with corner values of 8 passed as they stand rather
     * than through DimenUtil.toPx.
     */
    private Drawable getDefaultDrawable() {
        //这里定义默认的占位图
        return PosterImageLoader.createPlaceholder(new int[]{8, 8, 8, 8});
    }

}
