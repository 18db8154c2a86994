/*
 * Moves and draws D-pad focus for the views inside this FrameLayout. An arrow-key press first goes
 * to the focused child. If the child does not consume it, FocusFinder2 searches from
 * rootSearchView for the next FocusItem, which gets focus and is handed to FocusDrawManager for
 * drawing in dispatchDraw. The field focusedItem is the shared state: key handling, the public
 * setters, restoreFocus and the scrolling-list check write it, and drawing, shaking and
 * saveLastFocusRect read it. When the layout itself gains focus, focusRunnable is posted to find
 * the first focusable item and retries until IDLE_TIMEOUT runs out. FocusState lets a programmatic
 * move skip the focus animation for two frames, and lastFocusRect lets resumeLastFocus later pick
 * the item nearest the old focus position.
 */
package com.telvino.lib.uisdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import app.log.LogRegistry;
import app.page.PageManager;
import app.focus.FocusContainer;
import app.focus.FocusDrawManager;
import app.focus.FocusDrawable;
import app.focus.FocusFinder2;
import app.focus.FocusItem;
import app.focus.FocusStyle;
import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;
import app.ui.theme.GradientBackground;
import app.ui.theme.ShakeUtil;

import com.telvino.lib.uisdk.widget.iview.IShakeView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 焦点管理布局或者页面结构布局
 *
 */
public class FocusManagerLayout extends FrameLayout {

    public static final boolean DEBUG = false;
    public static final String TAG = "FocusManagerLayout";
    /**
     * Values accepted by setFocusSearchMode; any other int is ignored there and leaves the
     * FocusFinder2 search mode unchanged.
     */
    public static final int MODE_DISTANCE = 1;
    public static final int MODE_VIEWTREE = 2;
    /**
     * Delay in milliseconds before focusRunnable first runs after focus is gained, and between its
     * retries.
     */
    private static final long FOCUS_DELAY = 16L;
    /**
     * focusRunnable gives up once this many milliseconds have passed since focusTime; with the 16
     * ms retry delay that allows roughly 5000 / 16 ≈ 312 retries.
     */
    private static final long IDLE_TIMEOUT = 5000L;
    /**
     * Set through disableShake; when true, shakeFocusedView returns before any other check.
     */
    private boolean shakeDisabled;
    private Context context;
    /**
     * Created in init with the default FocusStyle; all focus drawing and the style and mode
     * setters go through this instance.
     */
    private FocusDrawManager focusDrawer;

    // 已经焦点对焦的view
    FocusItem focusedItem;
    private FocusDrawable focusDrawable;
    /**
     * Reset at the start of each dispatchKeyEvent and set once the event has been passed to the
     * focused child, so the same event is not dispatched a second time through super.
     */
    private boolean keyDispatched = false;
    /**
     * Whether the focused child consumed the current D-pad press; when true, no next-focus search
     * is done.
     */
    private boolean keyConsumed = false;
    /**
     * True when the last D-pad press left focus on the same item or found no target; it suppresses
     * the drawer update in dispatchKeyEvent and the list notifications in notifyFocusListener.
     */
    private boolean focusUnchanged;
    /**
     * Scratch value for findFocusableInAdapter: the last FocusItem group seen by
     * findFocusableChild that allows searching inside. It is used as a fallback when no focusable
     * leaf is found.
     */
    private FocusItem candidateFocus;

    // 焦点绘制相关的状态，避免不必要的绘制
    private FocusState focusState = new FocusState();

    /**
     * Root of the next-focus search; init sets it to this layout. If it is not a ViewGroup,
     * findNextFocus returns it directly as the target.
     */
    View rootSearchView;

    /**
     * Focused view's drawing rect in this layout's coordinates, stored after each key event;
     * resumeLastFocus reads it and clampLastFocusRect changes it in place.
     */
    protected Rect lastFocusRect;

    /**
     * Set false in onFocusChanged when this layout loses focus.
     */
    boolean canFocus = true;
    boolean firstFocusAnimationEnable = true;

    /**
     * One-shot switch: the next run of focusRunnable skips the first-focus search and clears this
     * flag again.
     */
    boolean findFirstFocusDisabled = false;
    /**
     * Start of the retry window for focusRunnable, set when focus is gained and in
     * disableFindFirstFocus.
     */
    long focusTime;

    /**
     * True from the moment this layout gains focus until focusRunnable finds a target, is skipped,
     * or times out.
     */
    boolean focusGained;

    // 获得焦点后查找首个可聚焦的view
    Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on every pass, including when focusGained is false, so a scrolling list's
            // focused item is picked up before the checks below can return early.
            updateScrollingFocus();
            // Focus was not gained since the last search, so the remembered item is dropped rather
            // than searched for.
            if (!focusGained) {
                LogRegistry.getLogger().log("FocusManagerLayout", "[focus runnable] focusGained false");
                focusedItem = null;
                return;
            }

            // disableFindFirstFocus or handleWindowFocus(true) asked to skip this one search; both
            // flags are cleared so the next focus gain searches normally.
            if (findFirstFocusDisabled) {
                LogRegistry.getLogger().log("FocusManagerLayout", "[focus runnable] find first focus disabled");
                findFirstFocusDisabled = false;
                focusGained = false;
                return;
            }

            // findFirstFocus already requests focus on the item it returns, so only the field and
            // a redraw are needed here.
            FocusItem targetItem = findFirstFocus();
            // The instanceof check also rejects null, which means nothing focusable exists yet,
            // for example before a list has bound its children.
            if (targetItem instanceof View) {
                focusedItem = targetItem;
                focusGained = false;
                LogRegistry.getLogger().log("FocusManagerLayout", "[focus runnable] got focused view: " + targetItem);
                invalidate();
            } else if (System.currentTimeMillis() - focusTime < IDLE_TIMEOUT) {
                LogRegistry.getLogger().log("FocusManagerLayout", "[focus runnable] can not find focusable item, retry later.");
                postDelayed(this, FOCUS_DELAY);
            } else {
                focusGained = false;
            }
        }
    };

    int delayedFrameCount = 0;

    long lastUpdateTime = 0L;
    /**
     * The last shaken view and the time of its shake, used to skip a repeat shake on the same view
     * within 200 ms.
     */
    private View lastShakeView;
    private long lastShakeTime;

    /**
     * Every constructor ends in init, which forces focusability and sets up the drawer and search
     * root.
     */
    public FocusManagerLayout(Context context) {
        super(context);
        init(context);
    }

    public FocusManagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FocusManagerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending first-focus search so it cannot run against a detached tree, and
        // clears the focused view kept by the FocusFinder2 instance returned by getInstance.
        removeCallbacks(focusRunnable);
        FocusFinder2.getInstance().resetFocusedView();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        // Dropping focusedItem stops drawBeforeFocus, drawAfterFocus and getFocusedView from
        // reporting a view that no longer holds focus.
        focusedItem = null;
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        focusedItem = null;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After every layout pass, if nothing in this subtree has focus, the layout takes focus
        // itself; that reaches onFocusChanged and starts the first-focus search.
        if (!this.hasFocus()) {
            this.requestFocus();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            LogRegistry.getLogger().log("FocusManagerLayout", "gain focus");
            focusGained = true;
            focusTime = System.currentTimeMillis();
            // Removing before posting keeps at most one search pending when focus is gained
            // repeatedly.
            removeCallbacks(focusRunnable);
            postDelayed(focusRunnable, FOCUS_DELAY);
        } else {
            LogRegistry.getLogger().log("FocusManagerLayout", "lose focus");
            canFocus = false;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 首先检查是否发生了 焦点滚动事件，
        View view = getFocusedChild();
        // Follows the chain of focused children down until it reaches an AdapterView or a view
        // that is not a group.
        while (view != null && view instanceof ViewGroup && !(view instanceof AdapterView)) {
            view = ((ViewGroup) view).getFocusedChild();
        }
        AdapterView adapterView = null;
        if (view instanceof AdapterView) {
            adapterView = (AdapterView) view;
        }
        // While a FocusItem list is scrolling, focusedItem follows the list's own focused view and
        // the drawer is told about it. This is the same rule as updateScrollingFocus.
        if (adapterView != null && adapterView instanceof FocusItem && ((FocusItem) adapterView).isScrolling()) {
            FocusItem item = findFocusableInAdapter(adapterView);
            if (item != this.focusedItem && item != null) {
                this.focusedItem = item;
                ((View) focusedItem).requestFocus(View.FOCUS_DOWN);
                focusDrawer.addFocusItem(focusedItem);
            }
        }

        // 检查绘制状态
        FocusState focusState = this.focusState;
        FocusItem focusedItem = this.focusedItem;
        boolean interrupted = false;
        // A skip of the animation applies only while the focused item is the target set by a
        // WithoutAnimation call and at most one frame has been drawn for it; any other item clears
        // the target.
        if (focusedItem != null && focusState.target != null) {
            // 重复检测，在该view有变化时，停止重复检测，否则做多次的invalidate 操作
            if (focusedItem.equals(focusState.target.get()) && !focusState.isRepeated()) {
                interrupted = true;
            } else {
                focusState.target = null;
                focusState.count = 0;
            }
        }

        // 绘制
        if (interrupted) {
            LogRegistry.getLogger().log("FocusManagerLayout", "dispatchDraw-willDraw");
            // Trace after setTarget (count 0): frame one draws statically, count becomes 1, which
            // is not yet repeated, so it invalidates. Frame two draws statically and count becomes
            // 2. The next draw finds count > 1, clears the target, and animates again.
            focusDrawer.drawWithoutAnimation(canvas);
            focusState.increment();

            // 继续重复绘制检测
            if (!focusState.isRepeated()) {
                LogRegistry.getLogger().log("FocusManagerLayout", "dispatchDraw-invalidate");
                invalidate();
            }
        } else {
            focusDrawer.drawWithAnimation(canvas);
        }
        // 额外的绘制处理, 放在这里是比较灵活的，但是放错位置的效果无法预测
        drawBeforeFocus(canvas);
        // Children draw between the two container hooks, so the focused FocusContainer's
        // before-draw lies under them and its after-draw over them.
        super.dispatchDraw(canvas);
        drawAfterFocus(canvas);
    }

    /**
     * Replaces the drawer's modes via setModes, while setAnimationMode and setDrawMode pass a mode
     * through orDrawMode and addDrawMode.
     */
    public void setFlags(int flags) {
        focusDrawer.setModes(flags);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While this layout itself holds focus, with no focused child, arrow keys are reported
        // handled for every action without searching for a target.
        if (isFocused()) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    LogRegistry.getLogger().log("FocusManagerLayout", "skip finding focus");
                    return true;
            }
        }

        keyDispatched = false;
        keyConsumed = false;
        // Captured before the move so shakeFocusedView can compare it with the focused view after
        // the key was handled.
        View focusedView = getFocusedView();
        // True only for an arrow key-down that the focused child did not consume; focus then moved
        // or deliberately stayed.
        if (dispatchDpadKey(event)) {
            // Only a real move hands the new item to the drawer; a blocked move keeps the current
            // highlight.
            if (!focusUnchanged && this.focusedItem != null) {
                focusDrawer.addFocusItem(this.focusedItem);
                invalidate();
            }
            saveLastFocusRect();
            shakeFocusedView(focusedView, event.getKeyCode(), event.getAction());
            return true;
        }

        // If dispatchToFocusedChild already delivered the event, it is reported handled without
        // passing it to super again.
        boolean handled = !keyDispatched ? super.dispatchKeyEvent(event) : true;
        saveLastFocusRect();
        shakeFocusedView(focusedView, event.getKeyCode(), event.getAction());
        return handled;
    }

    /**
     * Shakes the focused view only on an arrow key-down when focus did not move, so the shake
     * marks a press that could not move focus.
     */
    private void shakeFocusedView(View focusedView ,int keyCode, int action) {
        // 当前不支持震动
        if (shakeDisabled){
            return;
        }

        // 如果当前状态不是 处于按下状态，也不震动
        if (action != KeyEvent.ACTION_DOWN) {
            return;
        }


        // 如果当前状态焦点view的变化了，不震动
        if (focusedView != getFocusedView()) {
            // Focus moved during this key event, so the press was not blocked and no shake is due.
            return;
        }

        // 如果焦点view无效，不震动
        if (!(focusedView instanceof IShakeView)) {
            return;
        }

        // 如果反复在当前view上震动过了，就不震动
        if (lastShakeView == focusedView && System.currentTimeMillis() - lastShakeTime <= 200) {
            return;
        }

        // 如果该按键在这个view上不支持震动效果，就不需要震动
        IShakeView shakeView = (IShakeView) focusedView;
        if (!shakeView.isShakeAble(keyCode)){
            return;
        }

        // 上下左右键焦点移动出现震动效果
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

            ShakeUtil.shake(shakeView, keyCode);
            lastShakeView = focusedView;
            lastShakeTime=System.currentTimeMillis();
        }
    }

    /**
     * Handles only arrow key-downs. It returns false for other keys, for an unknown direction, or
     * when the child consumed the key, and true otherwise, even when no target was found.
     */
    private boolean dispatchDpadKey(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            int way = FocusLayoutUtil.keyCodeToDirection(keyCode);
            // keyCodeToDirection returns -1 when it has no direction for the key, and the key then
            // goes through normal dispatch.
            if (way == -1) {
                return false;
            }

            // The focused child gets first chance. On consume, false sends dispatchKeyEvent down
            // its keyDispatched path, which returns true without calling super.
            keyConsumed = dispatchToFocusedChild(event);
            if (keyConsumed) {
                return false;
            }
            View targetView = findNextFocus(way);
            // The instanceof test also rejects null. No target, or a target that is not a
            // FocusItem, leaves focus where it is but still swallows the key.
            if (targetView != null && targetView instanceof FocusItem) {
                if (targetView == this.focusedItem) {
                    focusUnchanged = true;
                } else {
                    this.focusedItem = (FocusItem) targetView;
                    focusUnchanged = false;
                }

                // findFocusListenerAdapter walks the live focus chain, so the false notice goes to
                // the list holding focus before requestFocus and the true notice to the list
                // holding it after.
                notifyFocusListener(false, keyCode);
                targetView.requestFocus(way);
                notifyFocusListener(true, keyCode);
            } else {
                focusUnchanged = true;
            }
            return true;
        }
        return false;
    }
    /**
     * Returns true after refocusing without animation on the focusable FocusItem nearest the saved
     * rect, and false when no rect is saved, the saved rect is not fully inside this layout, or no
     * candidate fits.
     */
    public boolean resumeLastFocus(){
        Rect rect = new Rect();
        getDrawingRect(rect);
        if (lastFocusRect != null && lastFocusRect.top >= rect.top && lastFocusRect.bottom <= rect.bottom && lastFocusRect.left >= rect.left && lastFocusRect.right <= rect.right) {
            // Starts at the int maximum so the first candidate is always closer.
            double distance=2147483647;
            View shortDistanceView= null;

            ArrayList<View> touchables = new ArrayList<View>();
            addFocusables(touchables, View.FOCUS_DOWN);
            for (View touchable : touchables) {
                if (touchable instanceof FocusItem && touchable.isFocusable()) {
                    try {
                        Rect drawR = new Rect();
                        touchable.getDrawingRect(drawR);
                        // offsetDescendantRectToMyCoords throws IllegalArgumentException for a
                        // view that is not a descendant; the catch below skips such a candidate.
                        offsetDescendantRectToMyCoords(touchable, drawR);
                        if (drawR.top >= rect.top && drawR.bottom <= rect.bottom && drawR.left >= rect.left && drawR.right <= rect.right) {
                            // Example: saved center (100, 100) and candidate center (130, 140)
                            // gives sqrt(900 + 1600) = 50. If dp(30) is larger the loop stops at
                            // once; otherwise the candidate is kept only when closer than the best
                            // so far.
                            double length = Math.sqrt((drawR.centerX() - lastFocusRect.centerX()) * (drawR.centerX() - lastFocusRect.centerX()) + (drawR.centerY() - lastFocusRect.centerY())*(drawR.centerY() - lastFocusRect.centerY()));

                            if (length<DimenUtil.dp(30)){
                                shortDistanceView=touchable;
                                break;
                            }else if (length < distance){
                                distance=length;
                                shortDistanceView = touchable;
                            }

                        }
                    } catch (Exception e) {
                    }
                }
            }
            if (shortDistanceView != null){
                // Goes through FocusState, so the restored focus appears without the move
                // animation.
                setFocusedViewWithoutAnimation(shortDistanceView, View.FOCUS_DOWN);
                LogRegistry.getLogger().log("FocusManagerLayout", "resumeLastFocusRect,find last focus rect is " + lastFocusRect);
                LogRegistry.getLogger().log("FocusManagerLayout", "resumeLastFocusRect,find next focus view is " + shortDistanceView);

                return  true;
            }
        }
        return false;
    }

    /**
     * Delivers the event to the focused child at most once per key event. The Activity's onKeyDown
     * is called first and its result ignored; only the child's dispatchKeyEvent result is
     * returned.
     */
    private boolean dispatchToFocusedChild(KeyEvent event) {
        if (keyDispatched) {
            return true;
        }
        View focusedView = getFocusedChild();
        boolean consumed = false;
        if (focusedView != null) {
            Context ctx = getContext();
            if (ctx != null && ctx instanceof Activity) {
                ((Activity) ctx).onKeyDown(event.getKeyCode(), event);
            }
            consumed = focusedView.dispatchKeyEvent(event);
            // Marked as delivered even when not consumed, so dispatchKeyEvent will not send it
            // through super.
            keyDispatched = true;
        }
        return consumed;
    }

    /**
     * Keeps focusedItem on the focused view of a scrolling FocusItem list; called at the start of
     * each focusRunnable run.
     */
    private void updateScrollingFocus() {
        View view = getFocusedChild();
        while (view != null && view instanceof ViewGroup && !(view instanceof AdapterView)) {
            view = ((ViewGroup) view).getFocusedChild();
        }
        AdapterView adapterView = null;
        if (view instanceof AdapterView) {
            adapterView = (AdapterView) view;
        }
        if (adapterView != null && adapterView instanceof FocusItem && ((FocusItem) adapterView).isScrolling()) {
            FocusItem item = findFocusableInAdapter(adapterView);
            if (item != this.focusedItem && item != null) {
                this.focusedItem = item;
                ((View) focusedItem).requestFocus(View.FOCUS_DOWN);
                focusDrawer.addFocusItem(focusedItem);
            }
        }
    }

    /**
     * Returns the AdapterView at the end of the focus chain, or null when the chain ends at any
     * other view.
     */
    private AdapterView findFocusedAdapterView() {
        View view = getFocusedChild();
        while (view != null && view instanceof ViewGroup && !(view instanceof AdapterView)) {
            view = ((ViewGroup) view).getFocusedChild();
        }
        if (view instanceof AdapterView) {
            return (AdapterView) view;
        } else {
            return null;
        }
    }

    /**
     * Like findFocusedAdapterView, but the list must also implement FocusItem, which is the only
     * kind that takes focus notifications.
     */
    private AdapterView findFocusListenerAdapter() {
        View view = getFocusedChild();
        while (view != null && view instanceof ViewGroup && !(view instanceof AdapterView)) {
            view = ((ViewGroup) view).getFocusedChild();
        }
        if (view instanceof AdapterView && view instanceof FocusItem) {
            return (AdapterView) view;
        } else {
            // we mean to find the focus listen adapter, not plain adapter
            return null;
        }
    }

    /**
     * Passes key-down and key-up to the list's own handlers; other actions count as not consumed.
     * When consumed, it returns the list's focusable item, which may be null.
     */
    private FocusItem dispatchAdapterKey(KeyEvent event) {
        AdapterView adapterView = findFocusListenerAdapter();
        if (adapterView == null) {
            keyDispatched = false;
            return null;
        }

        boolean consumed = false;
        int action = event.getAction();
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                consumed = adapterView.handleKeyDown(event.getKeyCode(), event);
                break;
            case KeyEvent.ACTION_UP:
                consumed = adapterView.handleKeyUp(event.getKeyCode(), event);
                break;
        }
        if (consumed) {
            return findFocusableInAdapter(adapterView);
        } else {
            return null;
        }
    }

    /**
     * Searches from rootSearchView using the current focusedItem, which may be null, as the
     * reference.
     */
    private View findNextFocus(int way) {
        View searchView = rootSearchView;
        if (!(searchView instanceof ViewGroup)) {
            return searchView;
        }
        return FocusFinder2.getInstance().findNextFocus((ViewGroup) rootSearchView, (View) this.focusedItem, way);
    }

    private void notifyFocusListener(boolean hasFocus, int keyCode) {
        AdapterView adapterView = findFocusListenerAdapter();
        // Notifications are skipped when the press left focus unchanged.
        if (adapterView != null && !focusUnchanged) {
            adapterView.notifyFocusChanged(hasFocus, keyCode);
        }
    }

    /**
     * Returns the list's focused view if it is a FocusItem. For a group it searches inside first
     * and falls back to the last FocusItem group that allowed searching inside.
     */
    private FocusItem findFocusableInAdapter(AdapterView adapterView) {
        if (adapterView == null) {
            return null;
        }
        View focusCandidate = adapterView.getFocusedView();
        if (focusCandidate == null) {
            return null;
        }
        if (focusCandidate instanceof ViewGroup) {
            // Cleared before each search so a value left from an earlier search cannot become the
            // fallback.
            candidateFocus = null;
            focusCandidate = findFocusableChild(focusCandidate);
            if (focusCandidate == null && candidateFocus != null) {
                focusCandidate = (View) candidateFocus;
            }
        }

        if (focusCandidate instanceof FocusItem) {
            return (FocusItem) focusCandidate;
        } else {
            return null;
        }
    }

    /**
     * Depth-first search that returns a visible, focusable FocusItem leaf, a FocusItem group whose
     * canInside is false, or a visible group with no children. Groups that allow searching inside
     * are recorded in candidateFocus, and the last one visited wins.
     */
    private View findFocusableChild(View focusCandidate) {
        if (focusCandidate == null) {
            return null;
        }
        boolean isViewGroup = focusCandidate instanceof ViewGroup;
        if (!isViewGroup && focusCandidate instanceof FocusItem && focusCandidate.isFocusable()
                && focusCandidate.getVisibility() == View.VISIBLE) {
            return focusCandidate;
        }
        if (!isViewGroup) {
            return null;
        }

        if (focusCandidate instanceof FocusItem && focusCandidate.isFocusable()
                && focusCandidate.getVisibility() == View.VISIBLE) {
            if (!((FocusItem) focusCandidate).canInside()) {
                return focusCandidate;
            }
            candidateFocus = (FocusItem) focusCandidate;
        }

        ViewGroup container = (ViewGroup) focusCandidate;
        View result = null;
        int count = container.getChildCount();
        // A visible empty group is returned as is, whether or not it is a FocusItem; callers keep
        // it only if it is a FocusItem.
        if (count == 0 && focusCandidate.getVisibility() == View.VISIBLE) {
            return focusCandidate;
        }
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            result = findFocusableChild(child);
            // A child result counts only if it is a focusable FocusItem; the visibility check here
            // is on the parent group.
            if (result != null && result instanceof FocusItem && result.isFocusable() && focusCandidate.getVisibility() == View.VISIBLE) {
                return result;
            }
        }
        return null;
    }

    /**
     * Searches this whole tree depth-first. If that fails, it takes the first FocusItem group
     * recorded as having no focusable descendant, and it requests focus on whatever it returns.
     */
    final FocusItem findFirstFocus() {
        List<View> list = new ArrayList<>();
        FocusItem firstFocus = (FocusItem) findFocusable(this, list);
        if (firstFocus != null) {
            ((View) firstFocus).requestFocus(View.FOCUS_DOWN);
        } else if (list.size() > 0) {
            firstFocus = (FocusItem) list.get(0);
            ((View) firstFocus).requestFocus(View.FOCUS_DOWN);
        }
        if (firstFocus != null) {
            LogRegistry.getLogger().log("FocusManagerLayout", "found focus");
        }
        return firstFocus;
    }

    /**
     * 保存当前焦点view的位置
     */
    public void saveLastFocusRect() {
        // Reads focusedItem, not the framework's focused view, so nothing is saved when no item
        // has been chosen.
        View focusView = this.getFocusedView();
        if (focusView != null) {
            try{
                Rect drawR = new Rect();
                focusView.getDrawingRect(drawR);
                // A view that is no longer a descendant makes this throw; the catch then keeps the
                // previous rect.
                offsetDescendantRectToMyCoords(focusView, drawR);
                this.lastFocusRect = drawR;
            }catch (Exception e){

            }
        }
    }

    public View getFocusedView() {
        if (focusedItem != null) {
            return (View) focusedItem;
        }
        return null;
    }

    /**
     * Invisible views are skipped. A leaf must be a focusable FocusItem, and an AdapterView is
     * asked for its own focused item first. Children are searched in order, and the first hit is
     * returned.
     */
    private View findFocusable(View v, List<View> backwardList) {
        if (v == null || v.getVisibility() != VISIBLE) {
            return null;
        }
        if (!(v instanceof ViewGroup)) {
            if (v.isFocusable() && v instanceof FocusItem) {
                return v;
            } else {
                return null;
            }
        }
        if (v instanceof AdapterView) {
            FocusItem focusItem = findFocusableInAdapter((AdapterView) v);
            if (focusItem != null) {
                return (View) focusItem;
            }
        }

        // A focusable FocusItem group with canInside false is itself the target, and its children
        // are not searched.
        boolean isFocusableItem = v.isFocusable() && v instanceof FocusItem;
        if (isFocusableItem) {
            boolean stopLoop = !((FocusItem) v).canInside();
            if (stopLoop) {
                return v;
            }
        }
        ViewGroup vg = (ViewGroup) v;
        int count = vg.getChildCount();
        // A focusable FocusItem group with no children is kept as a fallback in the backward list.
        if (count == 0 && isFocusableItem) {
            backwardList.add(v);
        }
        for (int i = 0; i < count; i++) {
            View first = vg.getChildAt(i);
            View found = findFocusable(first, backwardList);
            if (found != null) {
                return found;
            } else if (isFocusableItem) {
                // Added once per child that yields nothing, so one group can appear several times;
                // findFirstFocus reads only index 0.
                backwardList.add(v);
            }
        }
        return null;
    }

    /**
     * Refreshing focusTime starts a new timeout window for focusRunnable alongside the one-shot
     * skip.
     */
    public void disableFindFirstFocus() {
        findFirstFocusDisabled = true;
        focusTime = System.currentTimeMillis();
    }

    private void drawBeforeFocus(Canvas canvas) {
        FocusItem focusItem = focusedItem;
        // Only items that implement FocusContainer get the extra drawing hooks.
        if (focusItem != null && focusItem instanceof FocusContainer) {
            ((FocusContainer) focusItem).drawBeforeFocus(canvas);
        }
    }

    private void drawAfterFocus(Canvas canvas) {
        FocusItem focusItem = focusedItem;
        if (focusItem != null && focusItem instanceof FocusContainer) {
            ((FocusContainer) focusItem).drawAfterFocus(canvas);
        }
    }

    @Override
    public void setFocusableInTouchMode(boolean focusable) {
        if (!focusable) {
            LogRegistry.getLogger().log("FocusManagerLayout", "you should not call setFocusableInTouchMode");
        }
        // Focusability is always forced to true; a false argument is only logged. setFocusable
        // below follows the same rule.
        super.setFocusableInTouchMode(true);
    }

    @Override
    public void setFocusable(boolean focusable) {
        if (!focusable) {
            LogRegistry.getLogger().log("FocusManagerLayout", "you should not call setFocusable");
        }
        super.setFocusable(true);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        // When a parent or activity content view is found, this layout gets the GradientBackground
        // background and the given drawable goes on that content view. A null drawable is replaced
        // by a newly built default in both branches.
        View contentView = getContentView();
        if (contentView == this) {
            super.setBackgroundDrawable(d == null ? GradientBackground.buildBackgroundDrawable() : d);
            return;
        }
        super.setBackgroundDrawable(GradientBackground.getBackgroundDrawable());
        contentView.setBackgroundDrawable(d == null ? GradientBackground.buildBackgroundDrawable() : d);
    }

    @Override
    public void setBackground(Drawable d) {
        // Unlike setBackgroundDrawable, this applies the drawable here and never routes it to the
        // content view.
        super.setBackground(d == null ? GradientBackground.buildBackgroundDrawable() : d);
    }

    private void init(Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        DimenUtil.register(this);
        this.context = context;
        // 默认的焦点动画渲染
        FocusStyle focusSetter = new FocusStyle(12, 200, 1.1F, 1.1F, 0.0F, 1.0F,
            new AccelerateDecelerateInterpolator(),
            new AccelerateDecelerateInterpolator());
        focusDrawer = new FocusDrawManager(this, focusSetter);
        // The default search root is this layout; setRootViewOfFocusSearch can replace it.
        rootSearchView = this;
    }

    /**
     * 设置焦点搜索模式
     * @param mode 参考可取id MODE_DISTANCE，MODE_VIEWTREE
     */
    public void setFocusSearchMode(int mode) {
        // The mode is set on the FocusFinder2 instance from getInstance, not on this layout.
        if (mode == MODE_DISTANCE) {
            FocusFinder2.getInstance().setSearchMode(FocusFinder2.SearchMode.DISTANCE);
        } else if (mode == MODE_VIEWTREE){
            FocusFinder2.getInstance().setSearchMode(FocusFinder2.SearchMode.VIEWTREE);
        }
    }

    /**
     * 设置焦点搜索时是否优先选择之前的焦点
     * @param preferCurrent true优先选择上次的，false优先选择默认的
     */
    public void setFocusSearchPreFocusFirst(boolean preferCurrent) {
        // Also stored on the getInstance FocusFinder2 instance, as the search mode is.
        FocusFinder2.getInstance().setPreserveFocus(preferCurrent);
    }

    /**
     * 设置焦点绘制动画
     * @param focusSetter see {@link FocusStyle}
     */
    public void setAnimationSetter(FocusStyle focusSetter) {
        this.focusDrawer.setStyle(focusSetter);
    }

    /**
     * 自定义焦点绘制动画
     */
    public void setFocusDrawable(FocusDrawable focusDrawer) {
        this.focusDrawer.setFocusDrawable(focusDrawer);
    }

    /**
     * 设置焦点动画绘制方式组合
     */
    public void setAnimationMode(int mode) {
        this.focusDrawer.orDrawMode(mode);
    }

    /**
     * 设置重复绘制的帧数
     */
    @Deprecated
    public void setDrawFocusDelayedFrame(int count) {
        this.focusDrawer.setAfterFrames(count);
    }

    /**
     * 设置去除焦点后的重复绘制
     * @param count 重复帧数
     */
    @Deprecated
    public void setDrawUnFocusDelayedFrame(int count) {
        this.focusDrawer.setBeforeFrames(count);
    }

    /**
     * 获得窗口焦点时禁止查找首个焦点
     */
    public void handleWindowFocus(boolean hasFocus) {
        // Only gaining window focus acts, by skipping the next first-focus search; losing it does
        // nothing.
        if (hasFocus) {
            disableFindFirstFocus();
        }
    }

    /**
     * 获取用于设置背景的内容视图
     */
    public View getContentView() {
        try {
            ViewParent parent = this.getParent();
            if (parent instanceof ViewGroup) {
                return (View) parent;
            }

            Context ctx = getContext();
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                View contentView = activity.findViewById(android.R.id.content);
                if (contentView != null) {
                    return contentView;
                }
            }

            Activity activity = PageManager.getInstance().getTopActivity();
            if (activity != null) {
                View contentView = activity.findViewById(android.R.id.content);
                if (contentView != null) {
                    return contentView;
                }
            }
        } catch (Throwable e) {
        }
        return this;
    }

    /**
     * 记录无需动画绘制的焦点目标及其已绘制的帧数
     */
    static class FocusState {
        WeakReference<Object> target;

        int count;

        /**
         * Returns true while obj equals the target and at most one frame has been counted; a
         * mismatch or a used-up target resets the state.
         */
        private boolean matchTarget(Object obj) {
            if (obj != null && target != null) {
                if (obj.equals(target.get())) {
                    if (isRepeated()) {
                        target = null;
                        count = 0;
                        return false;
                    }
                    return true;
                } else {
                    target = null;
                    count = 0;
                    return false;
                }
            }
            return false;
        }

        private boolean isRepeated() {
            // True after two increments, meaning two unanimated frames have been drawn.
            return count > 1;
        }

        private void increment() {
            count++;
        }

        final void setTarget(Object target) {
            // Each new target restarts the frame count at zero.
            this.target = new WeakReference<>(target);
            this.count = 0;
        }
    }


    /**
     * 支持设置自定义的焦点search方式
     * @param view
     */
    public void setRootViewOfFocusSearch(View view) {
        // A null view is only logged, and the previous search root stays.
        if (view == null) {
            LogRegistry.getLogger().log("FocusManagerLayout", "setRootViewOfFocusSearch, view can not be null!");
            return;
        }
        this.rootSearchView = view;
    }

    /**
     * 设置为第一次进入页面焦点绘制动画开或者关
     * @param firstFocusAnimationEnable
     */
    public void setFirstFocusAnimationEnable(boolean firstFocusAnimationEnable) {
        this.firstFocusAnimationEnable = firstFocusAnimationEnable;
    }

    /**
     * 开启或者关闭findfirstfocus
     * @param findFirstFocusEnable
     */
    @Deprecated
    public void setFindFirstFocusEnable(boolean findFirstFocusEnable) {
        // The inverse is stored, so passing false sets the same one-shot skip as
        // disableFindFirstFocus, without refreshing focusTime.
        this.findFirstFocusDisabled = !findFirstFocusEnable;
    }

    /**
     * 在列表中重新查找并设置焦点
     **/
    public void restoreFocus() {
        // Acts only while the focus chain ends at a FocusItem list. It tries the list's focusable
        // item and then the first focus of the whole layout, and changes nothing if the result is
        // null or already focused.
        AdapterView adapterView = findFocusListenerAdapter();
        if (adapterView == null) {
            return;
        }
        FocusItem targetItem = findFocusableInAdapter(adapterView);
        if (targetItem == null) {
            targetItem = findFirstFocus();
        }
        if (targetItem != null && targetItem != this.focusedItem) {
            this.focusedItem = targetItem;
            if (focusedItem!=null) {
                AdapterView listenerAdapter = findFocusListenerAdapter();
                if (listenerAdapter != null) {
                    // Key code 0 is passed because no key caused this move; each notice finds the
                    // list again from the live focus chain, before and after requestFocus.
                    listenerAdapter.notifyFocusChanged(false, 0);
                }
                ((View)focusedItem).requestFocus();
                   listenerAdapter = findFocusListenerAdapter();
                if (listenerAdapter != null) {
                    listenerAdapter.notifyFocusChanged(true, 0);
                }
                focusDrawer.addFocusItem(focusedItem);
                invalidate();
            }

        }
    }

    /**
     * 重新绘制焦点
     * @param focusedView
     * @param way
     */
    public void setFocusedView(View focusedView, int way) {
        // A null view is only logged. If focusedItem is also null the equality check returns;
        // otherwise the instanceof check fails and logs, so focus never changes.
        if (focusedView == null) {
            LogRegistry.getLogger().log("FocusManagerLayout", "setFocusedView, view can not be null!");
        }

        // The same item only gets focus requested again, with no drawer update or list
        // notification.
        if (focusedView == this.focusedItem) {
            if (focusedView instanceof FocusItem) {
                way = way > 0 ? way : View.FOCUS_DOWN;
                focusedView.requestFocus(way);
            }
            return;
        }

        if (focusedView instanceof FocusItem) {
            this.focusedItem = (FocusItem) focusedView;
            AdapterView listenerAdapter = findFocusListenerAdapter();
            if (listenerAdapter != null) {
                // The key code comes from the original way before defaulting, while requestFocus
                // below uses FOCUS_DOWN when way is 0 or negative.
                listenerAdapter.notifyFocusChanged(false, FocusLayoutUtil.directionToKeyCode(way));
            }

            way = way > 0 ? way : View.FOCUS_DOWN;
            focusedView.requestFocus(way);

            listenerAdapter = findFocusListenerAdapter();
            if (listenerAdapter != null) {
                listenerAdapter.notifyFocusChanged(true, FocusLayoutUtil.directionToKeyCode(way));
            }
            focusDrawer.addFocusItem(this.focusedItem);
            invalidate();
        } else {
            LogRegistry.getLogger().log("FocusManagerLayout", "setFocusedView, the focused view must be implements FocusListener!");
        }
    }

    /**
     * @see #setFocusedView(View, int)
     * @param focusedItem
     * @param way
     */
    public void setFocusedViewInAdapterView(FocusItem focusedItem, int way) {
        // A null item is only logged and never becomes focusedItem, because it either equals a
        // null field or fails the instanceof View check.
        if (focusedItem == null) {
            LogRegistry.getLogger().log("FocusManagerLayout", "setFocusedView, view can not be null!");
        }
        if (focusedItem == this.focusedItem) {
            return;
        }

        // Unlike setFocusedView, this sends no focus notifications to the list.
        if (focusedItem instanceof View) {
            this.focusedItem = focusedItem;
            way = way > 0 ? way : View.FOCUS_DOWN;
            ((View)this.focusedItem).requestFocus(way);
            focusDrawer.addFocusItem(this.focusedItem);
            invalidate();
        } else {
            LogRegistry.getLogger().log("FocusManagerLayout", "setFocusedView, the focused view must be implements FocusListener!");
        }
    }

    /**
     * 判断当前焦点view是否无效（尺寸为0，或不是焦点子view）
     */
    public boolean isFocusOutOfBounds() {
        // Returns true when no item or no focused child exists. For a group child, true when the
        // item's rect has zero width or height or is not its descendant. For a non-group child,
        // true unless the child is the item itself.
        View focusView = getFocusedView();
        View focusViewParent = getFocusedChild();
        if (focusView == null || focusViewParent == null) {
            return true;
        }

        try{
            if (focusViewParent instanceof ViewGroup) {
                Rect rect = new Rect();
                focusView.getDrawingRect(rect);
                ((ViewGroup)focusViewParent).offsetDescendantRectToMyCoords(focusView, rect);
                if (rect.width() == 0 || rect.height() == 0) {
                    return true;
                }
            } else {
                return focusViewParent != focusView;
            }
        }catch (Exception ex){
            return  true;
        }


        return false;
    }

    /**
     * Requires a rect stored by saveLastFocusRect. Each edge is pulled inward to the layout's rect
     * inset by the list's preview lengths; example: layout left 0, preview left 40, saved left 10
     * gives 40.
     */
    public void clampLastFocusRect(FocusRecyclerView scrollView){
        Rect rect = new Rect();
        getDrawingRect(rect);
        if (lastFocusRect.left < rect.left + scrollView.getPreviewLeftLength()){
            lastFocusRect.left = rect.left + scrollView.getPreviewLeftLength();
        }
        if (lastFocusRect.top < rect.top + scrollView.getPreviewTopLength()){
            lastFocusRect.top = rect.top + scrollView.getPreviewTopLength();
        }
        if (lastFocusRect.right > rect.right - scrollView.getPreviewRightLength()){
            lastFocusRect.right = rect.right - scrollView.getPreviewRightLength();
        }
        if (lastFocusRect.bottom > rect.bottom - scrollView.getPreviewBottomLength()){
            lastFocusRect.bottom = rect.bottom - scrollView.getPreviewBottomLength();
        }
    }

    public View getRootSearchView() {
        return rootSearchView;
    }

    /**
     * 设置焦点view，不播放焦点动画
     * @param focusedView
     * @param way
     */
    public void setFocusedViewWithoutAnimation(View focusedView, int way) {
        LogRegistry.getLogger().log("FocusManagerLayout", "setFocusedViewWithoutAnimation");
        // The target is set before setFocusedView so the invalidate it triggers draws the new
        // focus without animation.
        this.focusState.setTarget(focusedView);
        setFocusedView(focusedView, way);
    }

    public void setFocusedViewInAdapterViewWithoutAnimation(FocusItem focusedItem, int way) {
        LogRegistry.getLogger().log("FocusManagerLayout", "setFocusedViewInAdapterViewWithoutAnimation");
        // Same as setFocusedViewWithoutAnimation, for items set through
        // setFocusedViewInAdapterView.
        this.focusState.setTarget(focusedItem);
        setFocusedViewInAdapterView(focusedItem, way);
    }

    public void disableShake(boolean disable){
        shakeDisabled=disable;
    }

    public void setDrawMode(int mode) {
        focusDrawer.addDrawMode(mode);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Layout params inflated from XML pass through DimenUtil.adapt before the children use
        // them.
        return (FrameLayout.LayoutParams) DimenUtil.adapt(super.generateLayoutParams(attrs));
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FocusMode {
    }
}
