/*
 * Shows a recent-history card: a vertical block of title and subtitle text is added on the left,
 * centred vertically, once content views exist. setData then fills it from infoHistory. The title
 * is a ScrollingTextView that starts scrolling 500 ms after the card gains focus and stops when
 * focus is lost.
 */
package com.lib.baseView.rowview.templete.poster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.db.model.AppStorage;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusLinearLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.baseView.rowview.templete.poster.base.PosterView;
import com.lib.data.table.CardInfo;
import com.lib.data.table.ElementInfo;

public class RecentPosterView extends PosterView {
    protected FocusTextView titleView;
    protected FocusTextView subtitleView;
    private FocusLinearLayout historyLayout;

    public RecentPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecentPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentPosterView(Context context) {
        super(context);
    }

    @Override
    protected void addContentView(CardInfo cardInfo) {
        super.addContentView(cardInfo);
        addHistoryView();
    }

    @Override
    public void setData(ElementInfo data) {
        super.setData(data);
        // titleView and subtitleView come from addHistoryView. With no history record, both keep
        // whatever text they already held.
        AppStorage.HistoryRecord history = getData().getData().infoHistory;
        if (history != null) {
            titleView.setText(history.title);
            subtitleView.setText("继续观看");
        }
    }

    protected void addHistoryView() {
        // Built once; later addContentView calls keep the existing block. The title is added
        // before the subtitle, so it sits on top.
        if (historyLayout == null) {
            historyLayout = new FocusLinearLayout(getContext());
            historyLayout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams historyParams = new RelativeLayout.LayoutParams(DimenUtil.scale(310), LayoutParams.WRAP_CONTENT);
            historyParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            historyParams.leftMargin = DimenUtil.scale(36);
            addView(historyLayout, historyParams);
            titleView = createTextView(true, Color.WHITE, 30, true, 0);
            subtitleView = createTextView(false, Color.parseColor("#99FFFFFF"), 26, false, 9);
        }
    }

    /**
     * Adds the new view to historyLayout, which therefore has to exist first. Text is one line
     * with an end ellipsis at a scaled pixel size, and only the scrolling title gets the soft
     * shadow.
     */
    private FocusTextView createTextView(boolean isScroll, int textColor, int textSize, boolean scrollRun, int marginTop) {
        FocusTextView textView;
        if (isScroll) {
            textView = new ScrollingTextView(getContext());
        } else {
            textView = new FocusTextView(getContext());
        }
        textView.setTextColor(textColor);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(textSize));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLines(1);
        textView.setSingleLine();
        if (scrollRun) {
            textView.setShadowLayer(DimenUtil.scale(2), 0, DimenUtil.scale(2),
                    Color.parseColor("#4CFFFFFF"));
        }
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DimenUtil.scale(marginTop);
        historyLayout.addView(textView, titleParams);
        return textView;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Only the title created with isScroll true is a ScrollingTextView, so the subtitle never
        // scrolls.
        if (titleView instanceof ScrollingTextView) {
            if (gainFocus) {
                ((ScrollingTextView) titleView).startDelayed(500);
            } else {
                ((ScrollingTextView) titleView).stop();
            }
        }
    }
}
