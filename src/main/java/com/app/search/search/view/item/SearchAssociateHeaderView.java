/*
 * Renders the focusable header line of the associate-word list. Its text is either a shortened
 * keyword on its own, or a shortened keyword followed by a fixed suffix string with the keyword in
 * a highlight color. setData stores keyword and fullText, and setDataColor rebuilds the title from
 * them on every call. The title is white when focused, white_40 when idle and white_80 when
 * selected. Focus changes on the inner focusLayout are forwarded to the listener and then repaint
 * the text.
 */
package com.app.search.search.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;

import com.app.search.search.manager.SearchAssociateWordViewManager;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

public class SearchAssociateHeaderView extends FocusRelativeLayout {
    /**
     * Insets around focusLayout for its focus background; applied in initViews.
     */
    public static final int focusPaddingLeft   = 82;
    public static final int focusPaddingTop    = 116;
    public static final int focusPaddingRight  = 82;
    public static final int focusPaddingBottom = 116;

    public FocusRelativeLayout             focusLayout;
    private FocusTextView                  titleView;
    private String                         keyword;
    private String                         fullText;
    SearchAssociateWordViewManager.OnHeaderFocusChangeListener listener;

    public SearchAssociateHeaderView(Context context) {
        super(context);
        initViews();
    }

    public SearchAssociateHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setClipChildren(false);
        // The outer view is not focusable; focus goes to the inner focusLayout, which getFocusView
        // returns.
        setFocusable(false);
        ResourceManager.getInstance().inflateLayout(R.layout.search_associate_item_header_view, this, true);
        focusLayout = (FocusRelativeLayout) findViewById(R.id.search_associate_query_all_layout);
        titleView = (FocusTextView) findViewById(R.id.search_associate_query_all_text);
        focusLayout.setFocusable(true);
        // Focus look: search_list_focused_bg is the focus drawable, padded by the static insets
        // and drawn below the content.
        FocusParams params = new FocusParams(1.1f, 1.1f, 0, 1);
        FocusDrawable drawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_list_focused_bg));
        params.setFocusDrawable(drawable);
        focusLayout.setFocusParams(params);
        focusLayout.setFocusPadding(new Rect(focusPaddingLeft, focusPaddingTop, focusPaddingRight, focusPaddingBottom));
        focusLayout.setDrawFocusAboveContent(false);
        // Notifies the listener first, then repaints as unselected, so a selected look set by
        // setSelectStatus is replaced on the next focus change.
        focusLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null) listener.onFocusChanged(hasFocus);
            setDataColor(hasFocus,false);
        });
    }

    public View getFocusView() {
        return focusLayout;
    }

    public void setAssociateHeaderViewFocusChangeListener(SearchAssociateWordViewManager.OnHeaderFocusChangeListener onFocusChangeListener) {
        this.listener = onFocusChangeListener;
    }

    /**
     * 设置标题数据
     * isShowAll 为 true 时，只显示关键字的前17个字符，不高亮关键字。
     * 否则显示关键字的前12个字符加上 search_asso_words_all 文字，并高亮关键字。
     */
    public void setData(String keyword, boolean isShowAll) {
        // Show-all mode clears keyword so that setDataColor takes the single-color branch. For
        // example, a 20-character keyword becomes its first 17 characters.
        if (isShowAll) {
            this.keyword = "";
            if (keyword.length() > 17) {
                this.fullText = keyword.substring(0, 17);
            } else {
                this.fullText = keyword;
            }
        } else {
            // keyword must not be null. For example, a 15-character keyword keeps its first 12
            // characters, and fullText becomes those 12 plus the search_asso_words_all string.
            if (keyword.length() > 12) {
                this.keyword = keyword.substring(0, 12);
            } else {
                this.keyword = keyword;
            }
            this.fullText = this.keyword + ResourceManager.getInstance().getString(R.string.search_asso_words_all);
        }
        // Paints the new text in the unfocused, unselected color.
        setDataColor(false,false);
    }

    public void setDataColor(boolean hasFocus, boolean isSelected){
        int color;
        if (isSelected){
            color = ResourceManager.getInstance().getColor(R.color.white_80);
        }else {
            color =  hasFocus ? ResourceManager.getInstance().getColor(R.color.white) : ResourceManager.getInstance().getColor(R.color.white_40);
        }
        // An empty keyword (show-all mode) gets one color over the whole text.
        if (TextUtils.isEmpty(this.keyword)) {
            titleView.setText(this.fullText);
            titleView.setTextColor(color);
        } else {
            int start;
            // In this branch fullText begins with keyword, so start is 0 and the span before the
            // keyword covers nothing. For example, with keyword "abc", characters 0 to 3 get the
            // highlight color and the suffix gets the state color.
            if (fullText.contains(keyword)) {
                start = fullText.indexOf(keyword);
            } else {
                start = 0;
            }
            SpannableString spanString = new SpannableString(fullText);
            ForegroundColorSpan span3 = new ForegroundColorSpan(color);
            spanString.setSpan(span3, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(ResourceManager.getInstance().getColor(R.color.search_item_long_poster_title));
            spanString.setSpan(span, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(color);
            spanString.setSpan(span2, start + keyword.length(), fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spanString);
        }
    }

    /**
     * Applies the white_80 selected color, which lasts until the next focus change or setData
     * call.
     */
    public void setSelectStatus(){
        setDataColor(false,true);

    }
}
