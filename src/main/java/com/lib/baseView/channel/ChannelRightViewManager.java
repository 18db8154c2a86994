/*
 * Binds the right column of a channel page by keeping the root frame, the menu title and the
 * content frame it finds by id; subclasses fill them, and setData does nothing here.
 */
package com.lib.baseView.channel;

import android.view.View;
import android.widget.FrameLayout;

import com.telvino.lib.uisdk.widget.FocusFrameLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.BasicTokenViewManager;
import com.star.tv.R;

public abstract class ChannelRightViewManager extends BasicTokenViewManager {
    protected FocusFrameLayout rootView;
    protected FocusTextView menuTitle;
    protected FocusFrameLayout contentView;

    /**
     * Height fills the parent; subclasses may override this to size their content differently.
     */
    protected FrameLayout.LayoutParams createContentParams() {
        // Width is 1564 raw pixels, not dp.
        return new FrameLayout.LayoutParams(1564, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        this.rootView = (FocusFrameLayout) view;
        // With clipping off on root and content, children can draw outside their bounds.
        this.rootView.setClipChildren(false);
        this.menuTitle = (FocusTextView) view.findViewById(R.id.poster_right_menu_title);

        this.contentView = (FocusFrameLayout) view.findViewById(R.id.poster_right_content_view);
        this.contentView.setClipChildren(false);
    }

    @Override
    public <T> void setData(T data) {
    }
}
