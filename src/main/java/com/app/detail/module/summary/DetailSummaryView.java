/*
 * Overlay that shows a film's summary: the title, a subtitle line, directors, cast or guests, and
 * the description. setAllData fills the fields, hides rows that have no data, and sizes the
 * description to at most 12 measured lines. While shown, the view takes every key event, and
 * releasing BACK hides it and notifies the dismiss listener.
 */
package com.app.detail.module.summary;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.app.detail.model.DetailInfo;
import com.app.detail.module.detailInfo.baseInfo.DetailBaseInfoSubTitleView;
import com.app.detail.util.DetailUtils;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

/**
 * 详情-摘要部分View
 */

public class DetailSummaryView extends FocusRelativeLayout {
    // 整体布局
    private FocusRelativeLayout introLayout;
    // 影片名称
    private FocusTextView titleView;
    // 导演
    private FocusTextView directorView;
    // 主演
    private FocusTextView castsView;
    // 简介
    private FocusTextView introView;
    //专辑副标题、剧集名称（第几期）、时长、评分、更新集
    private DetailBaseInfoSubTitleView subTitleView;

    /**
     * Used both as the width for measuring the description and as the width passed to the subtitle
     * view. It should match the intro view's real text width so the line count is right.
     */
    private int textWidth = DimenUtil.dp(1008);
    private OnDismissListener dismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Counts the lines the text would take with this view's paint at textWidth, and returns 0 for
     * null or empty text. The 10dp extra spacing matches the intro view's line spacing but does
     * not change the count.
     */
    private int measureLineCount(String showText, FocusTextView tv) {
        if (TextUtils.isEmpty(showText)) {
            return 0;
        }
        StaticLayout staticLayout = new StaticLayout(showText, tv.getPaint(),
                textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, DimenUtil.dp(10), false);

        return staticLayout.getLineCount();
    }

    public DetailSummaryView(Context context) {
        this(context, null);
    }

    public DetailSummaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClipChildren(false);
        setFocusable(true);
        ResourceManager.getInstance().inflateLayout(R.layout.detail_summary_view, this, true);
        introLayout = findViewById(R.id.detail_summary_intro_layout);
        introLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleView = findViewById(R.id.detail_summary_intro_title_view);
        directorView = findViewById(R.id.detail_summary_intro_director_view);
        castsView = findViewById(R.id.detail_summary_intro_casts_view);
        introView = findViewById(R.id.detail_summary_intro_view);
        introView.setLineSpacing(DimenUtil.dp(10), 1.0f);
        subTitleView = findViewById(R.id.detail_summary_intro_subtitle_view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of BACK dismisses, so the view hides once per press and not on both down
        // and up.
        if (KeyEvent.KEYCODE_BACK == KeyUtils.getKeyCode(event) && KeyEvent.ACTION_UP == event.getAction()) {
            setVisibility(View.GONE);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
        // Returns true for every event, including all non-BACK keys, so no key reaches children or
        // parents while this view handles dispatch.
        return true;
    }

    /**
     * 设置所有数据
     */
    public void setAllData(DetailInfo detailInfo) {
        // A null info leaves all fields as they were.
        if (detailInfo == null) {
            return;
        }
        //设置影片名称
        titleView.setText(detailInfo.title);
        //设置副标题
        subTitleView.setData(detailInfo, textWidth);
        //设置导演
        String directors = DetailUtils.join(detailInfo.directors, " / ");
        if (!TextUtils.isEmpty(directors)) {
            directorView.setText(ResourceManager.getInstance().getString(R.string.detail_director) + "："+directors);
        } else {
            // When the director row is hidden, the cast row's top margin is changed to 28dp.
            directorView.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) castsView.getLayoutParams();
            layoutParams.topMargin = DimenUtil.dp(28);
        }
        //设置主演，综艺设置嘉宾
        String casts = DetailUtils.join(detailInfo.actors, " / ");
        int defResId = R.string.detail_cast;
        if (!TextUtils.isEmpty(casts)) {
            // For the content type "zongyi", the guest label replaces the cast label, but only
            // when there are actors to show.
            if ("zongyi".equals(detailInfo.contentType)) {
                defResId = R.string.detail_guest;
            }
            castsView.setText(ResourceManager.getInstance().getString(defResId) + "：" + casts);
        } else {
            castsView.setVisibility(GONE);
        }
        //设置简介
        if (TextUtils.isEmpty(detailInfo.information)) {
            // When there is no description, a placeholder is shown on one centered line.
            introView.setLines(1);
            introView.setText(ResourceManager.getInstance().getString(R.string.detail_intro_info_null));
            introView.setGravity(Gravity.CENTER);
        } else {
            int lineCount = measureLineCount(detailInfo.information, introView);
            introView.setText(detailInfo.information);
            // One measured line is centered and keeps its default line setting. Longer text is
            // limited to 12 lines, so a 20-line description shows 12 lines and a 5-line one shows
            // 5.
            if (lineCount == 1) {
                introView.setGravity(Gravity.CENTER);
            } else {
                lineCount = lineCount > 12 ? 12 : lineCount;
                introView.setLines(lineCount);
            }
        }
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
