/*
 * Shows one row of up to five poster items built from a list of router entries, with a header
 * title that only row 0 shows. setData fills each used item's image, optional score and title,
 * hides unused items, and attaches focus and click listeners to each item. Focus starts or stops
 * the title's scrolling. Clicks go to the listener set through setLongVideoItemClickListener,
 * together with the item position and the row index. The lambda reads the listener field at click
 * time, so the listener can be set before or after setData.
 */
package com.app.search.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.model.AppModels;
import app.ui.theme.DimenUtil;

import com.app.channel.vod.VodTemplateHelper;
import com.app.search.search.manager.SearchAllHotViewManager;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.baseView.score.ScoreTextView;
import com.lib.baseView.widget.FocusLongVideoView;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

import java.util.List;

public class SearchVerticalHotView extends FocusRelativeLayout {
    private FocusTextView headerTitleView;
    private FocusRelativeLayout posterLayout;
    /**
     * Fixed at five slots, matching the five item views looked up in initViews; setData caps its
     * loop at this count.
     */
    private FocusLongVideoView[] posterItems      = new FocusLongVideoView[5];
    private SearchAllHotViewManager.OnHotItemClickListener clickListener;

    public SearchVerticalHotView(Context context) {
        super(context);
        initViews();
    }

    public SearchVerticalHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("ResourceAsColor")
    private void initViews() {
        setClipChildren(false);
        // The layout is inflated into this view with attach true, and the returned view is used to
        // find the header, the poster container and the five items.
        View view = ResourceManager.getInstance().inflateLayout(R.layout.search_hot_vertical_view, this, true);
        headerTitleView = (FocusTextView) view.findViewById(R.id.search_vertical_hot_title);
        posterLayout = (FocusRelativeLayout) view.findViewById(R.id.search_vertical_hot_poster_layout);
        posterItems[0] = (FocusLongVideoView) view.findViewById(R.id.search_vertical_hot_poster_item_view1);
        posterItems[1] = (FocusLongVideoView) view.findViewById(R.id.search_vertical_hot_poster_item_view2);
        posterItems[2] = (FocusLongVideoView) view.findViewById(R.id.search_vertical_hot_poster_item_view3);
        posterItems[3] = (FocusLongVideoView) view.findViewById(R.id.search_vertical_hot_poster_item_view4);
        posterItems[4] = (FocusLongVideoView) view.findViewById(R.id.search_vertical_hot_poster_item_view5);
    }

    /**
     * Scratch references reused for each item inside setData's loop; after the loop they point at
     * the last filled item's views.
     */
    private NetFocusImageView posterView;
    private ScoreTextView     scoreView;
    private ScrollingTextView titleView;

    /**
     * Returns the first child of the item at index; index must be 0 to 4 or the array access
     * throws.
     */
    public View getPosterView(int index){
        return posterItems[index].getChildAt(0);
    }

    public void setData(List<AppModels.RouterEntry> data, int index) {
        // Row 0 shows the header and sets the poster top margin to 150 dp to leave room for it;
        // other rows hide the header and use 32 dp.
        headerTitleView.setVisibility(index == 0 ? VISIBLE : GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) posterLayout.getLayoutParams();
        params.topMargin = DimenUtil.dpToPx(index == 0 ? 150 : 32);
        posterLayout.setLayoutParams(params);
        // Only the first five entries are shown. For example, 7 entries fill all five items, while
        // 3 entries fill items 0 to 2 and the loop below hides items 3 and 4.
        int posterSize = data.size() > 5 ? 5 : data.size();
        for (int i = 0; i < posterSize; i++) {
            posterItems[i].setVisibility(VISIBLE);
            posterView = (NetFocusImageView) posterItems[i].findViewById(R.id.focus_long_video_view_poster);
            scoreView = (ScoreTextView) posterItems[i].findViewById(R.id.focus_long_video_view_score_text);
            titleView = (ScrollingTextView) posterItems[i].findViewById(R.id.focus_long_video_view_title);
            // The 8 dp value is passed to the image load, and the same placeholder drawable is
            // passed in all three drawable slots.
            final int dp8 = DimenUtil.dpToPx(8);
            Drawable placeholderDrawable = VodTemplateHelper.createBackgroundDrawable();
            posterView.loadImageWithDrawables(data.get(i).imgUrl, dp8, placeholderDrawable, placeholderDrawable, placeholderDrawable);

            // sid is shown as the score only if it is a number above 0; any other sid shows none.
            if (!TextUtils.isEmpty(data.get(i).sid) && data.get(i).sid.matches("\\d+(\\.\\d+)?") && Float.valueOf(data.get(i).sid)>0) {
                scoreView.setText(data.get(i).sid);
                scoreView.setVisibility(VISIBLE);
            } else {
                scoreView.setVisibility(GONE);
            }
            titleView.setText(data.get(i).title);
            // Copied into a final local so that each lambda captures this item's position rather
            // than the changing loop variable.
            final int currentIndex = i;
            // The title is looked up again inside the listener because, by the time focus changes,
            // the titleView field points at the last filled item.
            posterItems[i].focusLayout.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus){
                    ((ScrollingTextView)posterItems[currentIndex].findViewById(R.id.focus_long_video_view_title)).startDelayed(500);
                }else {
                    ((ScrollingTextView)posterItems[currentIndex].findViewById(R.id.focus_long_video_view_title)).stop();
                }
            });
            posterItems[i].focusLayout.setOnClickListener((v -> {
                // Reports the clicked view, the item's position within this row and the row index
                // that was passed to setData.
                if (this.clickListener != null) this.clickListener.onClick(v, currentIndex, index);
            }));
        }
        // INVISIBLE rather than GONE, so hidden items keep their layout space.
        for (int i = posterSize; i < 5; i++) {
            posterItems[i].setVisibility(INVISIBLE);
        }
    }

    public void setLongVideoItemClickListener(SearchAllHotViewManager.OnHotItemClickListener listener) {
        clickListener = listener;
    }

}
