/*
 * Manages popup views layered above an activity's content in a shared FrameLayout, created on
 * demand as a sibling of the content view. The static show methods go through one lazily created
 * instance to showInternal, which adds the view to that container and starts any entry animator
 * stored in its tags. Hiding goes through removeAndResetPopView: it either runs an exit animator,
 * whose PopupAnimatorListener later detaches the view, or removes the view at once and fires its
 * dismiss listener. The instance tracks a single top-layer view in popView, and dispatchKeyEvent
 * offers key events, including back-key cancelling, to popups topmost first.
 */
package com.lib.view.widget.popup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.log.LogRegistry;
import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.star.library.R;

/**
 * 应用级顶层弹出框管理器
 */
public class TopWindowHelper {

    /**
     * Only LAYER_TOP changes behaviour in showInternal; the normal and popup levels are added to
     * the same container without being tracked.
     */
    public static final int LAYER_NORMAL = 0;
    public static final int LAYER_POPUP = 1;
    public static final int LAYER_TOP = 2;

    /**
     * Values for the pop_cancle_flag view tag read in dispatchKeyEvent. They are compared by
     * identity, so a view must store these constants themselves rather than equal strings.
     */
    public static final String CANCEL_FLAG_NONE = "0";
    public static final String CANCEL_FLAG_CALLBACK = "1";

    //消耗掉事件，不往下派发
    public static final String CANCEL_FLAG_CONSUME = "2";

    /**
     * Package-level entry used by PopupAnimatorListener once an exit animation has removed the
     * view.
     */
    static void notifyDismissListener(View view) {

        dispatchDismiss(view);
    }

    private View popView = null;

    private final static String LOG_TAG = "TopWindowHelper";

    /**
     * Created on first use by getInstance; the popView state lives on this one object.
     */
    private static TopWindowHelper instance = null;

    private static TopWindowHelper getInstance() {

        if (instance == null) {

            instance = new TopWindowHelper();
        }

        return instance;
    }

    public static void showPopup(Activity activity, View view,
                                 int topMargin) {
        Log.d(LOG_TAG, "show pop view  = " + view);
        TopWindowHelper topWindowHelper = getInstance();
        topWindowHelper.showInternal(activity, LAYER_POPUP, view, topMargin);
    }

    public static void showNormal(Activity activity, View view,
                                  int topMargin) {
        Log.d(LOG_TAG, "show pop view  = " + view);
        TopWindowHelper topWindowHelper = getInstance();
        topWindowHelper.showInternal(activity, LAYER_NORMAL, view, topMargin);
    }

    public static void showTop(Activity activity, View view,
                               int topMargin) {
        Log.d(LOG_TAG, "show pop view  = " + view);
        TopWindowHelper topWindowHelper = getInstance();
        topWindowHelper.showInternal(activity, LAYER_TOP, view, topMargin);
    }

    /**
     * Reuses FrameLayout params in place, converts other params while keeping their width and
     * height, or falls back to wrap_content. topMargin is always overwritten with the given value,
     * so 120 places the view 120px below the container top. If no container can be created, it
     * logs and adds nothing.
     */
    private static void addToContainer(Activity activity, View view,
                                       int topMargin) {
        FrameLayout container = getTopFrameLayout(activity, true);
        if (container != null) {
            ViewGroup.LayoutParams originParams = view.getLayoutParams();
            FrameLayout.LayoutParams layoutParams = null;
            if (originParams != null) {
                if (originParams instanceof FrameLayout.LayoutParams) {
                    layoutParams = (FrameLayout.LayoutParams) originParams;
                    layoutParams.topMargin = topMargin;
                } else {
                    layoutParams = new FrameLayout.LayoutParams(originParams.width, originParams.height);
                    layoutParams.topMargin = topMargin;
                }
            } else {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = topMargin;
            }
            container.addView(view, layoutParams);
        } else {
            LogRegistry.getLogger().log(LOG_TAG, "top window , container is empty");
        }
    }

    public static View getPopView() {

        TopWindowHelper topWindowHelper = getInstance();

        return topWindowHelper.popView;
    }

    /**
     * Clears every popup in the container, dropping popView only when it lives there. Unlike
     * hidePopView, it runs no exit animations, dismiss listeners or focus restore.
     */
    public static void hideAll(Activity activity) {
        Log.d(LOG_TAG, "=============hide action==============");
        TopWindowHelper topWindowHelper = getInstance();

        FrameLayout container = getTopFrameLayout(activity, false);

        if (container != null) {

            if (topWindowHelper.popView != null && container == topWindowHelper.popView.getParent()) {

                topWindowHelper.popView = null;
            }

            container.removeAllViews();
        }
    }

    /**
     * Same work as hideAll on this instance; returns false when the container was never created.
     */
    private boolean clearTopLayer(Activity activity) {


        FrameLayout container = getTopFrameLayout(activity, false);
        if (container == null) {
            return false;
        }

        if (popView != null && container == popView.getParent()) {

            popView = null;
        }

        container.removeAllViews();

        return true;
    }


    /**
     * Hides one view, animated if it has an exit animator, and then restores focus. With an exit
     * animation the view is still attached while focus is being restored.
     */
    public static void hidePopView(Activity activity, View topWindowView) {
        Log.d(LOG_TAG, "hide pop view  = " + topWindowView);
        TopWindowHelper topWindowHelper = getInstance();
        topWindowHelper.removeAndResetPopView(topWindowView);
        Log.d(LOG_TAG, "========= hide by instance =====");
        restoreFocus(activity);
    }

    private static void restoreFocus(Activity activity) {
        TopWindowHelper topWindowHelper = TopWindowHelper.getInstance();

        FrameLayout container = getTopFrameLayout(activity, false);

        if (container == null) {
            return;
        }

        // 优先把焦点还给最上层的弹框
        int count = container.getChildCount();
        // Scans from the last child, which is drawn on top, and gives focus back to the first
        // FocusManagerLayout popup that remembers a focused view.
        if (count != 0) {
            for (int index = count - 1; index >= 0; index--) {
                View lastView = container.getChildAt(index);
                if (lastView != null && lastView instanceof FocusManagerLayout) {
                    FocusManagerLayout fml = (FocusManagerLayout) lastView;
                    View focused = fml.getFocusedView();
                    if (focused != null) {
                        focused.requestFocus();
                        return;
                    }
                }
            }
        }

        // No popup took focus, so it falls back to the activity content, but only if nothing there
        // has focus yet and its first child is a FocusManagerLayout.
        View root = activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }

        if (root instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) root;
            if (rootViewGroup.getFocusedChild() == null) {
                if (rootViewGroup.getChildCount() > 0) {
                    View firstChild = rootViewGroup.getChildAt(0);
                    if (firstChild instanceof FocusManagerLayout) {
                        FocusManagerLayout fml = (FocusManagerLayout) firstChild;
                        View focus = fml.getFocusedView();
                        if (focus != null) {
                            focus.requestFocus();
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the container to the content view's parent after the content, so it draws above it. The
     * container is sized to the parent when the parent's size is already known.
     */
    private static FrameLayout createTopContainer(Activity activity) {
        FrameLayout container = null;
        View content = activity.findViewById(android.R.id.content);
        if (content != null && content.getParent() instanceof ViewGroup) {
            ViewGroup contentParent = (ViewGroup) content.getParent();
            container = new FrameLayout(activity);
            container.setId(R.id.top_frame_container);
            contentParent.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams p = container.getLayoutParams();
            if (p != null) {
                int parentWidth = contentParent.getWidth();
                int parentHeight = contentParent.getHeight();
                if (parentWidth > 0) {
                    p.width = parentWidth;
                }
                if (parentHeight > 0) {
                    p.height = parentHeight;
                }
                // 在LinearLayout中通过负的topMargin覆盖到内容区域之上
                if (p instanceof LinearLayout.LayoutParams) {
                    // In a LinearLayout the container would be stacked below the content, so a
                    // negative topMargin equal to the parent height pulls it up over it; a parent
                    // height of 720 gives -720. Before layout the height is 0, p.height stays
                    // MATCH_PARENT, and DimenUtil.scale(1080) is used instead.
                    if (p.height <= 0) {
                        parentHeight = DimenUtil.scale(1080);
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) p;
                    layoutParams.topMargin = -parentHeight;
                }
                container.setLayoutParams(p);

            }
        }
        return container;
    }

    /**
     * Looks the container up by its id on each call. With autoCreate false a missing container
     * yields null, so the hide, focus and key paths never create one.
     */
    private static FrameLayout getTopFrameLayout(Activity activity,
                                                 boolean autoCreate) {
        FrameLayout container = null;
        View view = activity.findViewById(R.id.top_frame_container);
        if (view instanceof FrameLayout) {
            container = (FrameLayout) view;
        }
        if (container == null) {
            if (autoCreate) {
                container = createTopContainer(activity);
            }
        }
        return container;
    }

    /**
     * Ignores null views and views already attached to any parent, so showing the same view twice
     * adds it only once.
     */
    private void showInternal(Context context, int level, View view,
                              int topMargin) {
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            return;
        }
        if (!(context instanceof Activity)) {
            throw new RuntimeException("context must use an activity in this version.");
        }

        // Only one top-layer view exists at a time: the previous one is hidden, with its exit
        // animation if any, before the new one is recorded.
        if (level == LAYER_TOP) {
            if (popView != null) {

                removeAndResetPopView(popView);
            }
            popView = view;
        }

        addToContainer((Activity) context, view, topMargin);
        // The entry animator is taken from the view's pop_in_anim tag and started as is; unlike
        // the exit path, no target is set on it.
        if (view.getTag(R.id.pop_in_anim) != null) {
            Object tag = view.getTag(R.id.pop_in_anim);

            if (tag instanceof Animator) {
                Animator animator = (Animator) tag;
                animator.start();
            }
        }
    }

    /**
     * The listener receives a null DialogInterface, so it must not rely on its argument.
     */
    private static void dispatchDismiss(View view) {
        Object tag = view.getTag(R.id.pop_dismiss_listener);

        if (tag != null && tag instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) tag).onDismiss(null);
        }
    }

    /**
     * Returns false when the view is null or detached. With an Animator in pop_out_anim the view
     * stays attached until PopupAnimatorListener removes it on end or cancel; otherwise it is
     * removed and dismissed at once.
     */
    private boolean hideViewInternal(View view) {

        if (view == null) {
            return false;
        }

        ViewParent parent = view.getParent();

        if (parent != null && parent instanceof ViewGroup) {

            if (view.getTag(R.id.pop_out_anim) instanceof Animator) {
                Object tag = view.getTag(R.id.pop_out_anim);

                if (tag instanceof Animator) {

                    Animator animator = (Animator) tag;
                    animator.setTarget(view);
                    animator.start();
                    // Added right after start(). The end callback arrives later, and the listener
                    // removes itself, so a reused animator gains no extra listeners over repeated
                    // hides.
                    animator.addListener(new PopupAnimatorListener(this, view, tag));
                    return true;
                }

            } else {
                ((ViewGroup) parent).removeView(view);
                dispatchDismiss(view);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 移除并重置弹框
     *
     * @param view
     * @return
     */
    private boolean removeAndResetPopView(View view) {
        boolean result;
        result = hideViewInternal(view);
        // popView is cleared even when nothing was hidden, so a detached top view cannot stay
        // recorded.
        if (view == popView) {
            popView = null;
        }
        return result;
    }

    /**
     * 分发keyevent
     *
     * @param currentActivity
     * @param event
     * @return Returns true if this event was consumed.
     */
    public static boolean dispatchKeyEvent(Activity currentActivity,
                                           KeyEvent event) {

        TopWindowHelper topWindowHelper = TopWindowHelper.getInstance();

        FrameLayout container = getTopFrameLayout(currentActivity, false);

        if (container == null) {
            return false;
        }

        // With no container or no children the event is not consumed, and the activity has to
        // handle it.
        int count = container.getChildCount();
        if (count == 0) {
            return false;
        }

        // Walks from the topmost popup downwards; a popup that handles the key consumes it.
        for (int index = count - 1; index >= 0; index--) {
            View lastView = container.getChildAt(index);

            if (lastView.dispatchKeyEvent(event)) {
                return true;
            }

            // A back key not handled by the popup checks its cancel flag. With no flag or
            // CANCEL_FLAG_NONE, the loop moves on to the popup below.
            if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_BACK) {

                Object cancelFlag = lastView.getTag(R.id.pop_cancle_flag);

                if (cancelFlag == (TopWindowHelper.CANCEL_FLAG_CALLBACK)
                        || cancelFlag == (TopWindowHelper.CANCEL_FLAG_CONSUME)) {

                    // CANCEL_FLAG_CALLBACK hides the popup and calls its cancel listener (with
                    // null) only on key-up, while the down event is still consumed.
                    // CANCEL_FLAG_CONSUME just swallows back, so the popup stays.
                    if (cancelFlag == (TopWindowHelper.CANCEL_FLAG_CALLBACK)
                            && event.getAction() == KeyEvent.ACTION_UP) {

                        topWindowHelper.removeAndResetPopView(lastView);

                        Object cancelListener = lastView.getTag(R.id.pop_cancle_listener);

                        if (cancelListener != null
                                && cancelListener instanceof DialogInterface.OnCancelListener) {

                            ((DialogInterface.OnCancelListener) cancelListener).onCancel(null);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

}
