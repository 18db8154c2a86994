/*
 * Shows a five-cell popup, with left, up, right, down and centre cells, over a letter key so one
 * of that key's characters can be picked. showFor binds the key's labels to the cells, links focus
 * between them, animates the popup in and moves focus to the centre. Moving focus inside the popup
 * restarts a delayed MSG_AUTO_SELECT on handler. Clicking a cell reports its text through
 * selectListener as CODE_SELECT and dismisses the popup, and Back also dismisses it. labelViews,
 * keyLayouts, focusDrawableIds and onClick all use the same order, so indexes 0 to 4 mean the same
 * cell in each.
 */
package com.app.search.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.KeyUtils;

import com.telvino.lib.uisdk.widget.AbsListView;
import com.telvino.lib.uisdk.widget.FocusFrameLayout;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

public class FiveKeyView extends FocusFrameLayout implements View.OnClickListener {
    private static final float ALPHA_HIDDEN = 0.0f;
    private static final float ALPHA_SHOWN = 1.0f;
    private static final int ANIM_DURATION = 200;
    /**
     * Same value as CODE_DIGIT in DigitKeyBoardView, so a listener receives one code for both
     * digit keys and popup letters.
     */
    static final int CODE_SELECT = 1001;
    static final int MSG_AUTO_SELECT = 111;
    private static final float SCALE_HIDDEN = 0.5f;
    private static final float SCALE_SHOWN = 1.0f;
    /**
     * Labels of the key the popup was last opened for. Whether there are 4 or 5 of them decides if
     * the up cell is used.
     */
    private String[] labels;
    private int[] focusDrawableIds;
    private KeyBoardView keyBoardRoot;
    private List<FocusTextView> labelViews;
    private List<FocusRelativeLayout> keyLayouts;
    /**
     * Set by bindLabels and cleared by clearBinding.
     */
    DigitKeyBoardItemView sourceKey;
    KeyBoardView.KeySelectedListener selectListener;
    /**
     * Text of the cell that most recently gained focus.
     */
    String selectedText = "";
    private int hideDelay = 300;
    private boolean suppressHide = false;
    /**
     * Set by dismiss. While it is true, dispatchKeyEvent consumes every event, so no key reaches
     * the cells.
     */
    boolean dismissed = false;
    @SuppressLint({"HandlerLeak"})
    private final Handler handler = new FiveKeyHandler(this);


    public FiveKeyView(Context context) {
        super(context);
        init(context);
    }

    public FiveKeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // Inflates the cells into this view. Every findViewById below depends on that layout's
        // ids.
        ResourceManager.getInstance().inflateLayout(R.layout.search_keyboard_fivekey_view,this,true);

        this.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_fivekey_normal_bg));
        setClipChildren(false);
        // The container is not focusable until showFor; only the cells take focus.
        setFocusable(false);
        // Fixed size of 234 by 234 pixels.
        setLayoutParams(new AbsListView.LayoutParams(234, 234));
        labelViews = new ArrayList();
        labelViews.add(findViewById(R.id.key_left));
        labelViews.add(findViewById(R.id.key_up));
        labelViews.add(findViewById(R.id.key_right));
        labelViews.add(findViewById(R.id.key_down));
        labelViews.add(findViewById(R.id.key_center));
        keyLayouts = new ArrayList();
        keyLayouts.add(findViewById(R.id.search_fivekey_keyleft_layout));
        keyLayouts.add(findViewById(R.id.search_fivekey_keyup_layout));
        keyLayouts.add(findViewById(R.id.search_fivekey_keyright_layout));
        keyLayouts.add(findViewById(R.id.search_fivekey_keydown_layout));
        keyLayouts.add(findViewById(R.id.search_fivekey_keycenter_layout));
        // Focus artwork for each cell, in the same order as keyLayouts.
        focusDrawableIds = new int[]{R.drawable.search_fivekey_left_focused, R.drawable.search_fivekey_top_focused, R.drawable.search_fivekey_right_focused, R.drawable.search_fivekey_bottom_focused, R.drawable.search_fivekey_middle_focused};
        for (int i = 0; i < keyLayouts.size(); i++) {
            FocusDrawable focusDrawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(focusDrawableIds[i]));
            // Scale 1.0, so focus shows only the cell's drawable and does not enlarge the cell.
            FocusParams focusParams = new FocusParams(1.0f, 1.0f, 0.0f, 1.0f);
            focusParams.setFocusDrawable(focusDrawable);
            keyLayouts.get(i).setFocusParams(focusParams);
            keyLayouts.get(i).setFocusPadding(0, 0, 0, 0);
            keyLayouts.get(i).setDrawFocusAboveContent(false);
            // All five cells share onClick, which tells them apart by id.
            keyLayouts.get(i).setOnClickListener(this);
            // On focus gain the cell's text becomes selectedText and is highlighted. Unless
            // suppressHide is set, scheduleAutoSelect also restarts, so each move inside the
            // popup pushes the pending message back.
            keyLayouts.get(i).setOnFocusChangeListener((v, hasFocus) -> {

                if (v instanceof ViewGroup) {

                    ViewGroup viewGroup = (ViewGroup) v;

                    // Each cell's first child is taken as its label. Cells whose first child is
                    // not a FocusTextView are ignored.
                    if (viewGroup.getChildAt(0) instanceof FocusTextView) {
                        if (hasFocus) {
                            FocusTextView textView = (FocusTextView) viewGroup.getChildAt(0);
                            selectedText = textView.getText().toString();
                            // Focused text turns notif_color, and it goes back to white_60 when
                            // focus is lost.
                            textView.setTextColor(ResourceManager.getInstance().getColor(R.color.notif_color));
                            if (FiveKeyView.this.suppressHide) {
                                return;
                            }
                            scheduleAutoSelect();
                        } else {
                            ((FocusTextView) viewGroup.getChildAt(0)).setTextColor(ResourceManager.getInstance().getColor(R.color.white_60));
                        }
                    }
                }
            });
        }
        setHasChildOverlappingRendering(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // After dismiss, every event is consumed here, down and up alike, so focus cannot move
        // while the popup hides.
        if (this.dismissed) {
            return true;
        }
        // Any press clears suppressHide.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            this.suppressHide = false;
            int code = KeyUtils.getKeyCode(event);
            if (code == KeyEvent.KEYCODE_BACK) {
                // Drops the pending message so it does not fire after Back has closed the popup.
                handler.removeMessages(MSG_AUTO_SELECT);
                dismiss();
                return true;
            } else if (code == KeyEvent.KEYCODE_DPAD_LEFT && keyLayouts.get(0).hasFocus()) {
                // Left from the left cell is consumed so focus cannot leave the popup; it only
                // restarts scheduleAutoSelect. Up, right and down on their edge cells behave the
                // same way below.
                scheduleAutoSelect();
                return true;
            } else if (code == KeyEvent.KEYCODE_DPAD_UP) {
                if (keyLayouts.get(1).hasFocus()) {
                    scheduleAutoSelect();
                    return true;
                }
                try {
                    if (labelViews == null) {
                        return true;
                    }
                    if (this.labels.length != this.labelViews.size() && (keyLayouts.get(0).isFocused() || keyLayouts.get(2).isFocused() || keyLayouts.get(4).isFocused())) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (code == KeyEvent.KEYCODE_DPAD_RIGHT && keyLayouts.get(2).hasFocus()) {
                scheduleAutoSelect();
                return true;
            } else if (code == KeyEvent.KEYCODE_DPAD_DOWN && keyLayouts.get(3).hasFocus()) {
                scheduleAutoSelect();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Starts the show animation and gives focus to the centre cell through the nearest
     * FocusManagerLayout ancestor.
     */
    private void showAndFocusCenter() {
        animateVisibility(true);
        FocusManagerLayout focusManagerLayout = findFocusManagerLayout(this);
        focusManagerLayout.setFocusedView(keyLayouts.get(4), 0);
    }

    /**
     * Recurses through the parents with no other stopping point, so this view must sit below a
     * FocusManagerLayout.
     */
    FocusManagerLayout findFocusManagerLayout(View view) {
        View parentView = (View) view.getParent();
        if (parentView instanceof FocusManagerLayout) {
            return (FocusManagerLayout) parentView;
        }
        return findFocusManagerLayout(parentView);
    }

    /**
     * Drops any pending MSG_AUTO_SELECT first so it cannot fire after the choice. selectListener
     * must be set. Sends CODE_SELECT with the cell's text.
     */
    private void selectKey(int index) {
        this.handler.removeMessages(MSG_AUTO_SELECT);
        this.selectListener.onKeySelected(CODE_SELECT, labelViews.get(index).getText().toString());
        dismiss();
    }

    /**
     * Replaces any pending MSG_AUTO_SELECT, so only the last call counts; it fires hideDelay
     * (300 ms) later.
     */
    private void scheduleAutoSelect() {
        handler.removeMessages(MSG_AUTO_SELECT);
        handler.sendEmptyMessageDelayed(MSG_AUTO_SELECT, hideDelay);
    }

    /**
     * Showing animates to full alpha and scale 1, and hiding animates to alpha 0 and scale 0.5,
     * both over 200 ms. keyBoardRoot must be set, because its fuzzy background fades to the same
     * alpha at the same time.
     */
    private void animateVisibility(boolean show) {
        float alpha = ALPHA_SHOWN;
        float scale = SCALE_HIDDEN;
        if (show) {
            scale = SCALE_SHOWN;
        } else {
            alpha = ALPHA_HIDDEN;
        }
        // The listener is told whether this run shows or hides the popup.
        FiveKeyAnimatorListener listener = new FiveKeyAnimatorListener(FiveKeyView.this, show);
        animate().alpha(alpha).scaleX(scale).scaleY(scale).setDuration(ANIM_DURATION).setListener(listener).start();
        keyBoardRoot.findViewById(R.id.keyboard_digitkey_fuzzy_bg).animate().alpha(alpha).setDuration(ANIM_DURATION).start();
    }

    /**
     * dismissed is set before the hide animation starts, so key events are blocked from this point
     * on.
     */
    final void dismiss() {
        dismissed = true;
        animateVisibility(false);
    }

    /**
     * Drops the references to the last opened key and its labels.
     */
    final void clearBinding() {
        sourceKey = null;
        labels = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_fivekey_keyleft_layout) {
            this.selectKey(0);
        } else if (view.getId() == R.id.search_fivekey_keyup_layout) {
            this.selectKey(1);
        } else if (view.getId() == R.id.search_fivekey_keyright_layout) {
            this.selectKey(2);
        } else if (view.getId() == R.id.search_fivekey_keydown_layout) {
            this.selectKey(3);
        } else if (view.getId() == R.id.search_fivekey_keycenter_layout) {
            this.selectKey(4);
        }
    }

    public void setKeyBoardRoot(KeyBoardView keyBoardRoot) {
        this.keyBoardRoot = keyBoardRoot;
    }

    public void setKeySelectedCallback(KeyBoardView.KeySelectedListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Cell order is left 0, up 1, right 2, down 3, centre 4. Four labels {"A","B","C","2"} give
     * left A, right C, centre B and down 2, and the up cell is blanked and made unfocusable. Five
     * labels {"P","Q","R","S","7"} first set left P, right R, down S and centre Q; then up takes S
     * and down is overwritten with 7. At least four labels are needed, because labels[3] is always
     * read.
     */
    private void bindLabels(String[] labels, DigitKeyBoardItemView sourceView) {
        int length = labels.length;
        this.labels = labels;
        this.sourceKey = sourceView;
        // i = 1 is skipped because the up cell is filled only in the branch below. With five
        // labels, i reaches 3 and writes the down cell, which that branch then overwrites.
        for (int i = 0; i < length - 1; i++) {
            if (i != 1) {
                labelViews.get(i).setText(labels[i]);
                keyLayouts.get(i).setFocusable(true);
            }
        }
        labelViews.get(labelViews.size() - 1).setText(labels[1]);
        keyLayouts.get(labelViews.size() - 1).setFocusable(true);
        if (labels.length == labelViews.size()) {
            labelViews.get(1).setText(labels[3]);
            keyLayouts.get(1).setFocusable(true);
            labelViews.get(labelViews.size() - 2).setText(labels[4]);
            keyLayouts.get(keyLayouts.size() - 2).setFocusable(true);
        } else {
            labelViews.get(1).setText("");
            keyLayouts.get(1).setFocusable(false);
            labelViews.get(labelViews.size() - 2).setText(labels[3]);
            keyLayouts.get(keyLayouts.size() - 2).setFocusable(true);
        }
        // Runs after this.labels is stored, because setupFocusLinks reads its length.
        setupFocusLinks();
    }

    /**
     * Links among left, right, down and centre are set on every call. Links into the up cell, and
     * from it, are added only with five labels, since otherwise that cell is empty.
     */
    private void setupFocusLinks() {
        keyLayouts.get(0).setNextFocusRightId(R.id.search_fivekey_keycenter_layout);
        keyLayouts.get(0).setNextFocusDownId(R.id.search_fivekey_keydown_layout);

        keyLayouts.get(2).setNextFocusLeftId(R.id.search_fivekey_keycenter_layout);
        keyLayouts.get(2).setNextFocusDownId(R.id.search_fivekey_keydown_layout);

        keyLayouts.get(3).setNextFocusUpId(R.id.search_fivekey_keycenter_layout);
        keyLayouts.get(3).setNextFocusRightId(R.id.search_fivekey_keyright_layout);
        keyLayouts.get(3).setNextFocusLeftId(R.id.search_fivekey_keyleft_layout);

        keyLayouts.get(4).setNextFocusRightId(R.id.search_fivekey_keyright_layout);
        keyLayouts.get(4).setNextFocusLeftId(R.id.search_fivekey_keyleft_layout);

        keyLayouts.get(4).setNextFocusDownId(R.id.search_fivekey_keydown_layout);
        if (this.labels.length != this.labelViews.size()) {
            return;
        }
        keyLayouts.get(0).setNextFocusUpId(R.id.search_fivekey_keyup_layout);
        keyLayouts.get(2).setNextFocusUpId(R.id.search_fivekey_keyup_layout);
        keyLayouts.get(4).setNextFocusUpId(R.id.search_fivekey_keyup_layout);
        keyLayouts.get(1).setNextFocusLeftId(R.id.search_fivekey_keyleft_layout);
        keyLayouts.get(1).setNextFocusRightId(R.id.search_fivekey_keyright_layout);
        keyLayouts.get(1).setNextFocusDownId(R.id.search_fivekey_keycenter_layout);
    }

    /**
     * Called by DigitKeyBoardView when a letter key is clicked. The popup must already sit below a
     * FocusManagerLayout, and keyBoardRoot must be set.
     */
    public void showFor(String[] labels, DigitKeyBoardItemView sourceView) {
        // Set before the centre takes focus so that this focus change does not call
        // scheduleAutoSelect; the next key press clears it.
        suppressHide = true;
        bindLabels(labels, sourceView);
        // Makes the container focusable again after init turned that off, before focus is moved to
        // the centre cell.
        setFocusable(true);
        showAndFocusCenter();
        findFocusManagerLayout(this).setFocusSearchPreFocusFirst(false);
    }

}
