/*
 * Shows a version string, an update button and a release note split into pages of six lines, which
 * the left and right keys page through. Two text views take turns: on each page turn the one
 * holding the current page starts a slide-out set and is hidden, while the other gets the next or
 * previous page and slides in, and showingFirst records which view is now current. currentPage
 * indexes pages, pageCount mirrors its size after each setData, and the arrow backgrounds follow
 * currentPage after each turn. Only key releases are handled, and the return value tells the
 * caller whether the key was used.
 */
package com.app.newsetting.module.upgrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.app.newsetting.model.SettingCallbacks;
import com.app.newsetting.view.SettingCommonButton;
import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

import java.util.ArrayList;

public class SettingUpdateView extends FocusRelativeLayout implements SettingCallbacks.SettingCallback {

    FocusTextView firstText;
    FocusTextView secondText;
    private FocusTextView versionText;
    private SettingCommonButton updateButton;
    private FocusImageView pageLeftArrow, pageRightArrow;

    private Animation slideInAnimation;
    private Animation slideInFromLeftAnimation;

    private AnimationSet slideOutRightSet;
    private AnimationSet slideOutLeftSet;

    /**
     * Index into pages of the page on screen; 0 after construction and moved by one on each turn.
     */
    private int currentPage = 0;
    private ArrayList<String> pages = new ArrayList<String>();
    /**
     * Equals pages.size() after setEachPageData; dispatchPageKey uses it to decide whether paging
     * is possible at all.
     */
    private int pageCount;
    /**
     * 当前显示的是第一个文本控件还是第二个文本控件
     **/
    boolean showingFirst;

    /**
     * True when the note has two or more pages; both turn methods refuse to move without it.
     */
    private boolean multiPage;

    public SettingUpdateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 向左或向右移动页面，相应的移动箭头图标展示
     */
    private void handleKeyCode(KeyEvent event, int currentPage) {
        // The turn methods only run for a released LEFT or RIGHT, so each turn refreshes the
        // arrows for the page just reached.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = KeyUtils.getKeyCode(event);
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                updateArrowIcons(currentPage);
            }
        }
    }

    /**
     * Picks arrow backgrounds from currentPage: on page 0 left is disabled, on the last page right
     * is disabled, otherwise both are normal. With three pages, page 2 gives a normal left and a
     * disabled right; with one page, page 0 matches the first branch before the last-page check.
     */
    private void updateArrowIcons(int currentPage) {
        if (currentPage == 0) { //showing first
            pageLeftArrow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_arrow_left_disable));
            pageRightArrow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_arrow_right_normal));
        } else if (currentPage == pageCount - 1) {
            pageLeftArrow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_arrow_left_normal));
            pageRightArrow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_arrow_right_disable));
        } else {
            pageLeftArrow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_arrow_left_normal));
            pageRightArrow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_arrow_right_normal));
        }

    }

    private void init() {
        View contentView = ResourceManager.getInstance().inflateLayout(R.layout.view_setting_system_update_layout, this, true);
        firstText = (FocusTextView) contentView.findViewById(R.id.first_tv);
        secondText = (FocusTextView) contentView.findViewById(R.id.second_tv);
        versionText = (FocusTextView) contentView.findViewById(R.id.updateVersion);
        pageLeftArrow = (FocusImageView) contentView.findViewById(R.id.update_pageleft_arrow);
        // Both arrows start with left disabled and right normal, matching page 0.
        pageLeftArrow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_arrow_left_disable));
        pageRightArrow = (FocusImageView) contentView.findViewById(R.id.update_pageright_arrow);
        pageRightArrow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_arrow_right_normal));
        updateButton = (SettingCommonButton) contentView.findViewById(R.id.updateBtn);
        updateButton.setData(ResourceManager.getInstance().getString(R.string.setting_system_update_button));
        // All three constructors call init, so every instance starts on the first text view with
        // the right arrow hidden.
        initData();
        initAnimations();
    }

    private void initData() {
        firstText.setVisibility(VISIBLE);
        secondText.setVisibility(GONE);
        pageRightArrow.setVisibility(INVISIBLE);//默认只有一页，先隐藏向右移动箭头
        showingFirst = true;
        multiPage = false;
    }

    private void initAnimations() {
        // Shared by both slide-out sets below.
        Animation fadeAnimation = new AlphaAnimation(1.0f, 1.0f);
        fadeAnimation.setDuration(500);
        fadeAnimation.setFillAfter(false);
        fadeAnimation.setDuration(500);

        // Moves the outgoing view from its place to 652 scaled pixels left; part of the set used
        // for forward turns.
        Animation keepLayoutSlideAway = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -DimenUtil.scale(652), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        keepLayoutSlideAway.setDuration(500);
        keepLayoutSlideAway.setFillAfter(false);
        keepLayoutSlideAway.setAnimationListener(new SlideAwayListener(this));

        // Brings the incoming view from 652 scaled pixels right back to its place, for forward
        // turns.
        slideInAnimation = new TranslateAnimation(Animation.ABSOLUTE, DimenUtil.scale(652), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        slideInAnimation.setDuration(500);
        slideInAnimation.setFillAfter(false);
        slideInAnimation.setAnimationListener(new SlideInListener(this));

        // Mirror of slideInAnimation, entering from the left, for backward turns.
        slideInFromLeftAnimation = new TranslateAnimation(Animation.ABSOLUTE, -DimenUtil.scale(652), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        slideInFromLeftAnimation.setDuration(500);
        slideInFromLeftAnimation.setFillAfter(false);
        slideInFromLeftAnimation.setAnimationListener(new SlideInFromLeftListener(this));

        // Pushes the outgoing view 652 scaled pixels right; part of the set used for backward
        // turns.
        Animation keepLayoutSlideForward = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, DimenUtil.scale(652), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        keepLayoutSlideForward.setDuration(500);
        keepLayoutSlideForward.setFillAfter(false);
        keepLayoutSlideForward.setAnimationListener(new SlideForwardListener(this));

        // AnimationSet(true) makes the translation and the alpha share the set's interpolator.
        slideOutLeftSet = new AnimationSet(true);
        slideOutLeftSet.addAnimation(keepLayoutSlideAway);
        slideOutLeftSet.addAnimation(fadeAnimation);

        slideOutRightSet = new AnimationSet(true);
        slideOutRightSet.addAnimation(keepLayoutSlideForward);
        slideOutRightSet.addAnimation(fadeAnimation);
    }

    /**
     * Rebuilds pages from the note: it splits on newlines, ends each line with CRLF and closes a
     * page after every sixth line, adding a shorter last page when lines remain. 14 lines give
     * pages of 6, 6 and 2, so pageCount is 3; 12 lines give exactly 2, since at i = 11 the
     * remainder is 0 and no empty page is added.
     */
    private void setEachPageData(String releaseNote) {
        if (pages != null) {
            pages.clear();
        }
        // String.split drops trailing empty strings, so a note made only of newlines yields no
        // lines and no pages, while an empty note yields one empty line and one page.
        String[] contents = releaseNote.split("\\n");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; ++i) {
            sb.append(contents[i]).append("\r\n");
            if ((i + 1) % 6 == 0 && (i + 1) / 6 != 0) {
                //当每页数据有6行时，换页展示并且清空StringBuilder对象
                pages.add(sb.toString());
                sb.delete(0, sb.length());
            }
            if (((i + 1) % 6 != 0) && (i == contents.length - 1)) {
                pages.add(sb.toString());
            }
        }
        // Only page 0 is written here; firstText keeps its old text when there are no pages.
        if (pages.size() > 0) {
            firstText.setText(pages.get(0));
        }
        pageCount = pages.size();
    }

    @Override
    public void showPanel() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hidePanel() {
        setVisibility(View.GONE);
    }

    /**
     * isFormOta is the hasNew flag from showVersionInfo; INVISIBLE hides the button but keeps its
     * space. Because dispatchPageKey consumes ENTER only while the button is visible, this also
     * decides whether ENTER can start a download.
     */
    public void setData(String version, String releaseNote, boolean isFormOta) {
        versionText.setText(version);
        if (isFormOta) {
            updateButton.setVisibility(View.VISIBLE);
        } else {
            updateButton.setVisibility(View.INVISIBLE);
        }
        setEachPageData(releaseNote);
        // Arrows are only turned on here, for two or more pages; a single page leaves them as they
        // were.
        multiPage = pages.size() >= 2 ? true : false;
        if (multiPage) {
            pageLeftArrow.setVisibility(VISIBLE);
            pageRightArrow.setVisibility(VISIBLE);
        }
    }

    /**
     * 翻页
     **/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Presses are never consumed; only releases go on to paging.
        if (KeyEvent.ACTION_UP == event.getAction()) {
            return dispatchPageKey(KeyUtils.getKeyCode(event), event);
        }
        return false;
    }

    private boolean dispatchPageKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // With fewer than two pages, LEFT and RIGHT are swallowed without effect.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (pageCount >= 2) {
                    return turnPageBack(event);
                } else {
                    return true;
                }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (pageCount >= 2) {
                    return turnPageForward(event);
                } else {
                    return true;
                }
            // UP and DOWN are always consumed, so UpgradeViewManager reports them as handled.
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                return true;
            case KeyEvent.KEYCODE_ENTER:
                // ENTER counts as handled only with the update button visible, which is what lets
                // UpgradeViewManager act on it.
                return updateButton.getVisibility() == View.VISIBLE;
            default:
                // BACK and other keys return false so the caller handles them.
                return false;
        }
    }

    /**
     * Steps one page back if currentPage is at least 1, else returns false so the caller sees the
     * key as unused. With three pages, on page 1 showing secondText: secondText slides right and
     * hides, firstText gets page 0 and slides in from the left, currentPage becomes 0 and the left
     * arrow is disabled.
     */
    private boolean turnPageBack(KeyEvent event) {
        if (!showingFirst && multiPage && currentPage >= 1 && currentPage < pages.size()) {
            secondText.clearAnimation();
            secondText.startAnimation(slideOutRightSet);
            secondText.setText(pages.get(currentPage));
            secondText.setVisibility(GONE);
            firstText.setVisibility(VISIBLE);
            currentPage--;
            // Arrows are updated after the index changes so they match the page being shown.
            handleKeyCode(event, currentPage);
            firstText.setText(pages.get(currentPage));
            firstText.clearAnimation();
            firstText.startAnimation(slideInFromLeftAnimation);
            showingFirst = !showingFirst;
            return true;
        } else if (showingFirst && multiPage && currentPage >= 1 && currentPage < pages.size()) {
            firstText.clearAnimation();
            firstText.startAnimation(slideOutRightSet);
            firstText.setText(pages.get(currentPage));
            firstText.setVisibility(GONE);
            secondText.setVisibility(VISIBLE);
            currentPage--;
            handleKeyCode(event, currentPage);
            secondText.setText(pages.get(currentPage));
            secondText.clearAnimation();
            secondText.startAnimation(slideInFromLeftAnimation);
            showingFirst = !showingFirst;
            return true;
        }
        return false;
    }

    /**
     * Steps one page forward while currentPage is below the last index; on the last page it
     * returns false. With three pages, going from page 1 to 2 disables the right arrow.
     */
    private boolean turnPageForward(KeyEvent event) {
        if (showingFirst && multiPage && currentPage >= 0 && currentPage < pages.size() - 1) {
            firstText.clearAnimation();
            firstText.startAnimation(slideOutLeftSet);
            firstText.setText(pages.get(currentPage));
            firstText.setVisibility(GONE);
            secondText.setVisibility(VISIBLE);
            currentPage++;
            handleKeyCode(event, currentPage);
            secondText.setText(pages.get(currentPage));
            secondText.clearAnimation();
            secondText.startAnimation(slideInAnimation);
            // Flipping showingFirst picks which of the two branches handles the next turn.
            showingFirst = !showingFirst;
            return true;
        } else if (!showingFirst && multiPage && currentPage >= 0 && currentPage < pages.size() - 1) {
            secondText.clearAnimation();
            secondText.startAnimation(slideOutLeftSet);
            secondText.setText(pages.get(currentPage));
            secondText.setVisibility(GONE);
            firstText.setVisibility(VISIBLE);
            currentPage++;
            handleKeyCode(event, currentPage);
            firstText.setText(pages.get(currentPage));
            firstText.clearAnimation();
            firstText.startAnimation(slideInAnimation);
            showingFirst = !showingFirst;
            return true;
        }
        return false;
    }

    public SettingUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingUpdateView(Context context) {
        super(context);
        init();
    }
}
