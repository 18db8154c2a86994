/*
 * Tile for one recommended film in the recommend row, showing a poster with a scrolling title
 * under it. The constructor inflates the layout and sets the focus style, initPosition places the
 * tile and sizes it from the row's rect, and setData fills the tile from a FilmItem. It also
 * builds the focus-memory tag that RcmdRowView saves and matches. Gaining focus starts the title
 * scrolling and brightens it. Clicks go to the content listener captured in setContentListener.
 */
package com.app.detail.module.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.theme2.FocusStyles;
import app.ui.theme.DimenUtil;
import app.daldadex.data.RowDataItem;
import app.daldadex.listener.RowItemListener;

import com.app.channel.vod.VodTemplateHelper;
import com.app.detail.DetailConstants;
import com.app.detail.manager.DetailDataManager;
import com.app.detail.model.FilmItem;
import com.app.detail.module.BaseDetailModuleItemView;
import com.app.detail.module.BaseDetailModuleView;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.baseView.widget.FocusDrawRelativeLayout;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

/**
 * 影片显示内容控件
 */

public class FilmItemView extends BaseDetailModuleItemView<FilmItem> implements View.OnClickListener, DetailConstants.FocusMemory {
    private FocusDrawRelativeLayout focusLayout;
    private NetFocusImageView posterView;
    private ScrollingTextView titleView;
    /**
     * Stays empty until setData runs, so an unbound tile never matches a saved non-empty tag.
     */
    private String memoryTag = "";
    private RowItemListener contentListener;

    public FilmItemView(Context context) {
        super(context);

        setFocusable(true);
        setClipChildren(false);
        setDrawFocusAboveContent(false);

        ResourceManager.getInstance().inflateLayout(R.layout.focus_long_video_view, this, true);

        focusLayout = findViewById(R.id.focus_long_video_view);
        posterView = findViewById(R.id.focus_long_video_view_poster);

        titleView = findViewById(R.id.focus_long_video_view_title);
        // The title's existing layout params are changed in place to give it a 15dp gap under the
        // poster.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.topMargin = DimenUtil.dp(15);
        // Unfocused tiles use a 60% white title, and onFocusChanged switches between this color
        // and full white.
        titleView.setTextColor(ResourceManager.getInstance().getColor(R.color.white_60));

        FocusStyles.Builder.create()
                .setPadding(49, 18, 49, 48)
                .setTranslation(0.0F, -10.0F)
                .applyToView(this);

        focusLayout.setShadow(ResourceManager.getInstance().getDrawable(R.drawable.common_normal_shadow),
                new Rect(DimenUtil.dp(12), DimenUtil.dp(4), DimenUtil.dp(12), DimenUtil.dp(20)));

        setOnClickListener(this);
    }

    @Override
    protected Class<? extends BaseDetailModuleView> getModuleViewClass() {
        return RcmdRowView.class;
    }

    @Override
    public void initPosition(Rect rect) {
        super.initPosition(rect);

        // The focus layout takes the rect's exact size, and the title is as wide as the poster so
        // it scrolls within that width.
        focusLayout.setLayoutParams(new RelativeLayout.LayoutParams(rect.width(), rect.height()));
        titleView.getLayoutParams().width = rect.width();

        // Fresh wrap-content params replace any earlier ones. The tile is placed through margins,
        // with the left margin shifted by the module's left offset, so rect (100,20)-(300,320)
        // gives leftMargin 100 + moduleLeftOffset and topMargin 20.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = rect.left + DetailConstants.moduleLeftOffset;
        layoutParams.topMargin = rect.top;
        setLayoutParams(layoutParams);
    }

    @Override
    public void setData(RowDataItem rowDataItem) {
        super.setData(rowDataItem);
        FilmItem filmModel = (FilmItem) rowDataItem;
        setTag(R.integer.detail_rcmd_module_code, filmModel.moduleCode);
        // The tag joins sid, linkType and linkValue with dashes. For example, sid "a1", linkType 2
        // and linkValue "x" give "a1-2-x". Two items with the same three values share a tag.
        memoryTag = String.format("%s-%s-%s", filmModel.sid, filmModel.linkType, filmModel.linkValue);
        // One placeholder drawable is passed for all three fallback slots, and recycleImg uses a
        // fresh one of the same kind.
        Drawable defaultDrawable = VodTemplateHelper.createBackgroundDrawable();
        posterView.loadImageWithDrawables(filmModel.imageUrl, DetailConstants.smallSpacing, defaultDrawable, defaultDrawable, defaultDrawable);
        titleView.setText(filmModel.title);
    }

    @Override
    public String getFocusMemoryTag() {
        return memoryTag;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // start and stop are paired with focus so only the focused tile's title scrolls.
            titleView.start();
            titleView.setTextColor(ResourceManager.getInstance().getColor(R.color.white));
        } else {
            titleView.stop();
            titleView.setTextColor(ResourceManager.getInstance().getColor(R.color.white_60));
        }
    }

    @Override
    public void recycleImg() {
        super.recycleImg();
        posterView.setImageDrawable(VodTemplateHelper.createBackgroundDrawable());
    }

    @Override
    public void setContentListener(RowItemListener contentListener, int type) {
        super.setContentListener(contentListener, type);
        // The listener is kept here too so onClick can forward to it. Before it is set, clicks do
        // nothing.
        this.contentListener = contentListener;
    }

    @Override
    public void onClick(View v) {
        if (contentListener != null) {
            contentListener.onClick(this);
        }
    }

    public void requestInnerFocus() {
        // Records this tile as the focused view in the shared DetailDataManager rather than
        // calling requestFocus directly. RcmdRowView.restoreState uses this to mark the remembered
        // tile.
        DetailDataManager.getInstance().setFocusedView(this);
    }
}
