/*
 * Left-hand panel built from a title area, a column of head views and a vertical focus list. The
 * title area shows either text with an optional subtitle or a logo image. The panel routes the up
 * key from the list's first item into the last head view and stops it at the first head view. It
 * reports the list's scroll state, which LeftWidgetScrollListener writes into scrolling. The logo
 * is sized from its URL only when image mode is on.
 */
package com.app.channel.vod.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;
import app.ui.theme.KeyUtils;

import com.telvino.lib.uisdk.widget.FocusLinearLayout;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.telvino.lib.uisdk.widget.LinearLayoutManager;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class VodLeftWidget extends FocusRelativeLayout {
    private View titleView;
    private View titleContainer;
    private FocusTextView titleText;
    private FocusTextView subTitleText;
    private NetFocusImageView titleImage;
    protected FocusLinearLayout headLayout;
    private FocusRecyclerView listView;
    private LinearLayoutManager layoutManager;

    /**
     * Written by LeftWidgetScrollListener. It is true while the list is dragging or settling, and
     * isScrolling returns it.
     */
    boolean scrolling = false;

    /**
     * Logo sizes in scaled units. The width always ends as the default; the height ends as either
     * the default or the maximum.
     */
    private int defaultImageWidth = DimenUtil.scaleValue(270);
    private int defaultImageHeight = DimenUtil.scaleValue(150);
    private int maxImageHeight = DimenUtil.scaleValue(270);


    public VodLeftWidget(Context context) {
        super(context);
        initView(context);
    }

    public VodLeftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VodLeftWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout into this view, so the findViewById lookups below resolve against
        // its children.
        ResourceManager.getInstance().inflateLayout(R.layout.vod_left_widget, this, true);
        titleView = findViewById(R.id.poster_left_view_title);
        titleContainer = findViewById(R.id.poster_left_title_layout);
        titleText = (FocusTextView) findViewById(R.id.poster_left_title);
        subTitleText = (FocusTextView) findViewById(R.id.poster_left_sub_title);
        titleImage = (NetFocusImageView) findViewById(R.id.poster_left_title_img);
        // The logo starts hidden; setTitleImageMode(true) shows it and hides the text title.
        titleImage.setVisibility(INVISIBLE);
        headLayout = findViewById(R.id.poster_left_button);
        listView = findViewById(R.id.poster_left_content);
        // With clipping off, items may draw outside the list's padding and bounds.
        listView.setClipToPadding(false);
        listView.setClipChildren(false);
        listView.setClipChildren(false);
        // vertical layout
        layoutManager = new LinearLayoutManager(context, 1, false);
        listView.setLayoutManager(layoutManager);
        listView.setTag(R.id.find_focus_view, 1);

        listView.setDisableVerticalBottomParentFocusSearch(true);
        listView.setOnScrollListener(new LeftWidgetScrollListener(this));

    }

    public void setTitleTextVisible(boolean visible) {
        titleText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events of the up key get special handling, and only when at least one head
        // view exists; everything else goes to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = KeyUtils.getKeyCode(event);
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (layoutManager != null) {
                    if (headLayout.getChildCount() > 0) {
                        // Up on the first head view is consumed, so focus cannot leave the panel
                        // upward from there.
                        if (headLayout.getChildAt(0).isFocused()) {
                            return true;
                        }

                        // Looks up adapter position 0, which is null when that item is not laid
                        // out.
                        View firstVisibleView = layoutManager.findViewByPosition(0);
                        if (firstVisibleView != null && firstVisibleView.isFocused()) {
                            // The item itself gets the first chance to handle the key.
                            boolean result = firstVisibleView.dispatchKeyEvent(event);
                            if (result) {
                                return result;
                            }

                            // move focus from the first list item up to the last head view
                            View declView = headLayout.getChildAt(headLayout.getChildCount() - 1);
                            FocusManagerLayout focusManagerLayout = FocusLayoutUtil.findFocusManagerLayout(this);
                            if (declView != null && focusManagerLayout != null) {
                                focusManagerLayout.setFocusedView(declView, View.FOCUS_UP);
                                return true;
                            }
                        }

                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Walks up the parent chain and returns the nearest FocusManagerLayout ancestor, or null when
     * none is reached before the root.
     */
    public FocusManagerLayout getFocusManagerLayout() {
        ViewParent parent = getParent();
        while (true) {
            if (parent instanceof FocusManagerLayout) {
                break;
            }
            if (parent == null) {
                return null;
            }
            parent = parent.getParent();
        }
        FocusManagerLayout v = null;
        if (parent instanceof FocusManagerLayout) {
            v = (FocusManagerLayout) parent;
        }
        return v;
    }

    public FocusLinearLayout getHeadView() {
        return headLayout;
    }


    public FocusRecyclerView getListView() {
        return listView;
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    public void setAdapter(FocusRecyclerView.Adapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * An empty subtitle centers the title container vertically and removes the subtitle. Otherwise
     * the container gets a top margin of 36 scaled units. A null title shows as empty text.
     */
    public void setTitle(String title, String subtile) {
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
        if (TextUtils.isEmpty(subtile)) {
            titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleContainer.setLayoutParams(titleLayoutParams);
            subTitleText.setVisibility(GONE);
        } else {
            titleLayoutParams.setMargins(0, DimenUtil.scaleValue(36), 0, 0);
            titleContainer.setLayoutParams(titleLayoutParams);
            subTitleText.setText(subtile);
        }
        titleText.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    public void setTitleImg(String logoUrl) {
        // Sizing happens only while the logo is visible, so setTitleImageMode(true) must come
        // before this call for the URL's size suffix to apply.
        if (titleImage.getVisibility() == VISIBLE) {
            adjustTitleImageSize(logoUrl);
        }
        titleImage.loadImage(logoUrl);
    }

    public void setTitleSize(int textSize) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scaleValue(textSize));
    }

    public void setTitleImageMode(boolean enable) {
        titleView.setVisibility(enable ? INVISIBLE : VISIBLE);
        titleImage.setVisibility(enable ? VISIBLE : INVISIBLE);
    }


    public void addHeadView(View headView, LinearLayout.LayoutParams lpHead) {
        headLayout.addView(headView, lpHead);
    }


    /**
     * Reads the image size from a "_WIDTHxHEIGHT.ext" suffix of the poster name.
     */
    private void adjustTitleImageSize(String poster) {
        String[] split = poster.split("_");
        // Needs at least one underscore with text after the last one; otherwise the layout params
        // and padding are left as they were.
        if (split.length > 1 && !TextUtils.isEmpty(split[split.length - 1])) {
            String posterSize = split[split.length - 1].split("\\.")[0];
            int width = defaultImageWidth;
            int height = defaultImageHeight;
            // A malformed suffix leaves the defaults in place. If only the width parses, the clamp
            // below discards it.
            try {
                width = Integer.valueOf(posterSize.split("x")[0]);
                height = Integer.valueOf(posterSize.split("x")[1]);
                width = DimenUtil.scaleValue(width);
                height = DimenUtil.scaleValue(height);
            } catch (Exception e) {
            }
            // Any width other than the default is replaced, so the logo width is always
            // defaultImageWidth.
            if (width > defaultImageWidth || width < defaultImageWidth) {
                width = defaultImageWidth;
            }
            // Height ends at one of two values: above the default it becomes the maximum,
            // otherwise the default. For "logo_200x220.png", 220 is scaled, exceeds the scaled
            // 150, and becomes the scaled 270.
            if (height > maxImageHeight || height < maxImageHeight) {
                if (height > defaultImageHeight) {
                    height = maxImageHeight;
                } else if (height < defaultImageHeight) {
                    height = defaultImageHeight;
                }

            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleImage.getLayoutParams();
            lp.width = width;
            lp.height = height;
            titleImage.setLayoutParams(lp);
            // The head column starts just below the logo, because its top padding equals the
            // chosen height.
            headLayout.setPadding(DimenUtil.scaleValue(40), height, 0, DimenUtil.scaleValue(18));
        }
    }


}
