package app.focus;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.star.library.R;

import app.log.LogRegistry;
import app.ui.theme.DimenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 
 * 焦点查找类，受标签控制。
 * 
 * 焦点查找模式：DISTANCE 按距离查找；VIEWTREE 按VIEWTREE顺序查找
 * 
 * <ul>
 * <li>intercept_find_focus 拦截查找：在带此标签的最近容器内重新查找焦点，
 * 标签为 1 时左右方向不拦截，标签为 2 时上下方向不拦截</li>
 * <li>find_focus_view 焦点View的查找策略，若没有标识按物理距离查找</li>
 * <ul>
 * <li>1 = 选中的 view</li>
 * <li>2 = 第一个 view</li>
 * <li>3 = 以容器左上角为参考，右下方最近的 view</li>
 * <li>4 = 离当前焦点最近的 view</li>
 * <li>5 = 选中的 view，没有则同 3</li>
 * </ul>
 * </ul>
 * 
 * 
 */

public class FocusFinder2 {

	private static final String TAG = "f";
    private static ThreadLocal<FocusFinder2> threadLocal = null;
	private static final ThreadLocal<FocusFinder2> defaultHolder = new FocusParamsThreadLocal();
	
	final Rect scratchRect = new Rect();
	final Rect candidateRect = new Rect();
	protected final Rect bestRect = new Rect();
	
	final FocusComparator comparator = new FocusComparator();

	private ArrayList<View> focusables = new ArrayList<>();
	private HashMap<Rect, View> focusableRects= new HashMap<>();
	private boolean groupReached;
	private SearchMode searchMode;
	private boolean mPreserveFocus;
    protected View mFocusedView;
    
    protected FocusFinder2() {
    	// Defaults to distance search with focus preservation on.
    	setup(SearchMode.DISTANCE, true);
    }

    /**
	 * 设置自定义的 ThreadLocal，仅在尚未设置时生效。
	 */
	public static void setThreadLocal(ThreadLocal<FocusFinder2> holder) {
		// A null holder is rejected with a log entry. The first non-null holder stays until
		// release.
		if(holder==null){
			LogRegistry.getLogger().log(TAG, "init failed, tlFocusFinder can not as null!!!");
			return;
		}
		synchronized (FocusFinder2.class) {
			if(threadLocal == null){
				FocusFinder2.threadLocal = holder;
			}
		}
	}
    
	/**
	 * 返回焦点寻找算法的实例，每个线程持有一个实例。
	 */
	public static FocusFinder2 getInstance() {
		// Without a custom holder, each thread gets its instance from defaultHolder.
		if (threadLocal != null) {
			return threadLocal.get();
		}else{
			return defaultHolder.get();
		}
	}

	/**
	 * 外部调用，清除通过 setThreadLocal 设置的 ThreadLocal
	 */
	public static void release() {
	    synchronized (FocusFinder2.class) {
			// Clears only the custom holder. Instances already created in any thread stay
			// reachable through it until that ThreadLocal is collected.
			threadLocal = null;
		}
	}

	public SearchMode getSearchMode() {
		return searchMode;
	}

	public View getFocusedView() {
		return mFocusedView;
	}

    public void setPreserveFocus(boolean preserve) {
		this.mPreserveFocus = preserve;
	}
    
	public void setSearchMode(SearchMode mode) {
		this.searchMode = mode;
	}

	/**
	 * 设置查找模式以及是否保持之前的焦点
	 */
	public void setup(SearchMode mode, boolean preserveFocus) {
		this.searchMode = mode;
		mPreserveFocus = preserveFocus;
	}

	public boolean isPreserveFocus() {
		return mPreserveFocus;
	}

	/**
	 * 此焦点查找算法查找焦点的核心：
	 * 
	 * <li>首先查找 focused 指定的 nextFocus view，直接指定焦点，不采用算法确认</li>
	 * <li>若没有标识按物理距离查找</li>
	 * <li>按标识查找</li>
	 * <p>
	 * 填充 root 下的所有可 focusable View 集合，先调用 findFocusOverride 处理特殊情况，
	 * 再调用 findTaggedFocus 按标识查找。
	 * @param root 根节点
	 * @param focused 当前聚焦节点
	 * @param direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT},
	 *            {@link android.view.View#FOCUS_FORWARD}, or
	 *            {@link android.view.View#FOCUS_BACKWARD}.
	 * @return The next focusable view, or NULL if none exists.
	 */
	public final View findNextFocus(ViewGroup root, View focused, int direction) {
		return findNextFocus(root, focused, direction, true);
	}

	/**
	 * 此焦点查找算法查找焦点的核心：
	 * 
	 * <li>首先查找 focused 指定的 nextFocus view，直接指定焦点，不采用算法确认</li>
	 * <li>若没有标识按物理距离查找</li>
	 * <li>按标识查找</li>
	 * <p>
	 * 填充 root 下的所有可 focusable View 集合，先调用 findFocusOverride 处理特殊情况，
	 * 再调用 findTaggedFocus 按标识查找。
	 * @param root 根节点
	 * @param focused 当前聚焦节点
	 * @param direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT},
	 *            {@link android.view.View#FOCUS_FORWARD}, or
	 *            {@link android.view.View#FOCUS_BACKWARD}.
	 * @param hasTag 是否按标识进行查找
	 * @return The next focusable view, or NULL if none exists.
	 */
	public final View findNextFocus(ViewGroup root, View focused, int direction, boolean hasTag) {
		return findNextFocusInternal(root, focused, null, direction, hasTag);
	}

	/**
	 * 从给定矩形开始的焦点查找
	 * @param root
	 *            a root view to contain all the focusables.
	 * @param focusedRect
	 *            The rectangle to search from.
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT},
	 *            {@link android.view.View#FOCUS_FORWARD}, or
	 *            {@link android.view.View#FOCUS_BACKWARD}.
	 * @return 下一个 可 focus View，如果不存在则为 null
	 */
	public View findNextFocusByRect(ViewGroup root, Rect focusedRect, int direction) {
		return findNextFocusByRect(root, focusedRect, direction, true);
	}

	/**
	 * 从给定矩形开始的焦点查找
	 * @param root
	 *            a root view to contain all the focusables.
	 * @param focusedRect
	 *            The rectangle to search from.
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT},
	 *            {@link android.view.View#FOCUS_FORWARD}, or
	 *            {@link android.view.View#FOCUS_BACKWARD}.
	 * @param hasTag 是否按标识进行查找
	 * @return 下一个 focusable View，如果不存在则为 null
	 */
	public View findNextFocusByRect(ViewGroup root, Rect focusedRect, int direction, boolean hasTag) {
		// The caller's rect is copied into scratchRect, so writes made during the search never
		// reach the caller's object.
		scratchRect.set(focusedRect);
		return findNextFocusInternal(root, null, scratchRect, direction, hasTag);
	}

	/**
	 * 具有标签标志的焦点查找
	 * @param root
	 *            a root view to contain all the focusables.
	 * @param focused
	 *            The current focused view.
	 * @param focusedRect
	 *            The rectangle to search from, used when focused is null.
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT},
	 *            {@link android.view.View#FOCUS_FORWARD}, or
	 *            {@link android.view.View#FOCUS_BACKWARD}.
	 * @param hasTag 是否按标识进行查找
	 * @return 下一个 focusable 视图 ， 如果不存在 则为 null 。
	 */
	protected View findNextFocusInternal(ViewGroup root, View focused, Rect focusedRect,
			int direction, boolean hasTag) {
		LogRegistry.getLogger().log(TAG, "focused:" + focused);
		// focusableRects holds rects only from the current DISTANCE pass; it is cleared on entry
		// and again before return.
		focusableRects.clear();
		// ================ next focus specified by focused
		View next = null;
		if(focused != null){
			switch (direction) {
			case View.FOCUS_LEFT:
				next = root.findViewById(focused.getNextFocusLeftId());
				break;
			case View.FOCUS_UP:
				next = root.findViewById(focused.getNextFocusUpId());
				break;
			case View.FOCUS_RIGHT:
				next = root.findViewById(focused.getNextFocusRightId());
				break;
			case View.FOCUS_DOWN:
				next = root.findViewById(focused.getNextFocusDownId());
				break;
			default:
				break;
			}
		}
		if (next != null) {
			// When focus is preserved and the nextFocus target shares the arrival-side edge with
			// the remembered view (for example, equal right edges when moving left), the
			// remembered view is returned instead of the target. Focused becomes the remembered
			// view, unless it already is or it equals the target.
			if (mPreserveFocus && isAlignedInDirection(root, next, mFocusedView, direction)) {
				View preFocused = mFocusedView;
				if (preFocused != focused && focused != next) {
					mFocusedView = focused;
				}
				return preFocused;
			}
			if (mFocusedView != focused && focused != next) {
				mFocusedView = focused;
			}
			LogRegistry.getLogger().log(TAG, "find the next SpecifiedFocus:" + next);
			return next;
		}
		
		// ================ next focus is none
		ArrayList<View> focusables = this.focusables;
		try {
			focusables.clear();
			// focusables is reused per instance. It is cleared in finally so views are not held
			// between searches, even when an override throws.
			root.addFocusables(focusables, direction);
			// 待焦点集合过滤
			filterFocusListeners(root, focused, direction, focusables);
			if (!focusables.isEmpty()) {
				// 子类可覆盖的自定义查找
				next = findFocusOverride(root, focused, direction, focusables);
				if (next == null) {
					next = findNextFocusInList(root, focused, focusedRect, direction, focusables);
				}
			}
		} finally {
			focusables.clear();
		}
		if (hasTag) {
			// Interception and tag rules run even when next is null; in that case findTaggedFocus
			// returns null.
			View taggedFocus = interceptFocus(root, focused, next, direction);
			next = findTaggedFocus(root, focused, taggedFocus, direction);
		}
		if (next != null) {
			// The previous view is remembered only when a next view exists and focus actually
			// moves away from focused.
			if (mFocusedView != focused && focused != next) {
				mFocusedView = focused;
			}
		}
		focusableRects.clear();
		LogRegistry.getLogger().log(TAG, "find next FocusView , in root:" + root);
		LogRegistry.getLogger().log(TAG, "find the next FocusView:" + next);
		LogRegistry.getLogger().log(TAG, "findNextFocus, preFocusView:" + mFocusedView);
		return next;
	}

	/**
	 * 按方向返回 focused 通过 nextFocusXxxId 指定的 view
	 */
	private static View findNextFocusFromUser(ViewGroup root, View focused, int direction) {
		// Forward and backward have no nextFocus id, so they return null.
		switch (direction) {
		case View.FOCUS_LEFT:
			return root.findViewById(focused.getNextFocusLeftId());
		case View.FOCUS_UP:
			return root.findViewById(focused.getNextFocusUpId());
		case View.FOCUS_RIGHT:
			return root.findViewById(focused.getNextFocusRightId());
		case View.FOCUS_DOWN:
			return root.findViewById(focused.getNextFocusDownId());
		default:
			return null;
		}
	}

	/**
	 * 特殊情况拦截
	 *
	 * @param root
	 *            a root view to contain all the focusables
	 * @param focused
	 *            The current focused view
	 * @param next
	 *            The next focused view
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT},
	 *            {@link android.view.View#FOCUS_FORWARD}, or
	 *            {@link android.view.View#FOCUS_BACKWARD}.
	 * @return The next focusable view, or NULL if none exists.
	 */
	protected View interceptFocus(ViewGroup root, View focused, View next, int direction) {
		if(focused == null || next == null){
			return next;
		}
		Rect focusedRect = new Rect();
		Rect nextRect = new Rect();
		try {
			// focusable view on the screen
			focused.getDrawingRect(focusedRect);
			root.offsetDescendantRectToMyCoords(focused, focusedRect);
			next.getDrawingRect(nextRect);
			root.offsetDescendantRectToMyCoords(next, nextRect);
		}catch (Exception e) {
			return next;
		}
		Object [] nearestInfoHolder = new Object[2];
		// Scans the whole tree under root for views tagged intercept_find_focus with an Integer
		// value, and keeps the one nearest focused along the direction that lies between focused
		// and next. Holder slot 0 stores the distance as an Integer and slot 1 stores the view.
		findNearestCandidate(nearestInfoHolder, root, focusedRect, nextRect, root, R.id.intercept_find_focus, direction);
		if(nearestInfoHolder[1]!=null){
			View nearestView = (View) nearestInfoHolder[1];
			ArrayList<View> focusables = new ArrayList<>();
			try {
				nearestView.addFocusables(focusables, direction);
				//filter un-FocusItem view
				filterFocusListeners(nearestView, focused, direction, focusables);
				if (!focusables.isEmpty()) {
					// find next focusable view in focusables list
					focusableRects.clear();
					View interceptNext = findNextFocusInList(root, focused, focusedRect, direction, focusables);

					if(interceptNext!= null&& interceptNext.isFocusable() && interceptNext instanceof FocusItem){
						LogRegistry.getLogger().log(TAG, "interceptSearch, root:" + nearestView + ", next:" + interceptNext);
						next = interceptNext;
					}
				}
			} finally {
				focusables.clear();
			}
		}
		return next;
	}

	/**
	 * 在当前屏幕中，实现客制化聚焦查找。子类实现此功能。
	 * @param root
	 *            a root view to contain all the focusables. 当前屏幕
	 * @param focused
	 *            The currently focused view
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT},
	 *            {@link android.view.View#FOCUS_FORWARD}, or
	 *            {@link android.view.View#FOCUS_BACKWARD}.
	 * @param allFocusables 所有可 focusable View 的集合
	 * @return 没有在当前 focusables 中找到新的 focusable View 则返回 null
	 */
	protected View findFocusOverride(ViewGroup root, View focused, int direction, ArrayList<View> allFocusables) {
		return null;
	}

	/**
	 * 过滤不是 FocusItem 的 focusable view
	 * 
	 * @param root
	 *            a root view to contain all the focusables. 当前屏幕
	 * @param focused
	 *            The currently focused 
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT},
	 *            {@link android.view.View#FOCUS_FORWARD}, or
	 *            {@link android.view.View#FOCUS_BACKWARD}.
	 * @param outFilterFocusables The focusable views, filtered in place
	 */
	protected void filterFocusListeners(View root, View focused, int direction, ArrayList<View> outFilterFocusables) {
		ArrayList<View> filterFocusables = new ArrayList<>();
		for (View view : outFilterFocusables) {
			// Keeps only FocusItem views; the list is changed in place.
			if (!(view instanceof FocusItem)) {
				filterFocusables.add(view);
			}
		}
		outFilterFocusables.removeAll(filterFocusables);
	}

	/**
	 * 从当前 list 中查找下一个 focusable view。
	 * 
	 * @param root
	 *            a root view to contain all the focusables.
	 * @param focused
	 *            The currently focused 视图
	 * @param focusedRect
	 *            The rectangle to search from, used when focused is null
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT},
	 *            {@link android.view.View#FOCUS_FORWARD}, or
	 *            {@link android.view.View#FOCUS_BACKWARD}.
	 * @param focusables The candidate views
	 * @return 最佳下一个 focusable view 或 null 如果找不到
	 */
	protected View findNextFocusInList(ViewGroup root, View focused, Rect focusedRect, int direction, ArrayList<View> focusables) {
		if (focused != null) {
			if (focusedRect == null) {
				focusedRect = scratchRect;
			}
			focused.getFocusedRect(focusedRect);
			try {
				// Throws if focused is not a descendant of root; that case yields no result.
				root.offsetDescendantRectToMyCoords(focused, focusedRect);
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			if (focusedRect == null) {
				focusedRect = scratchRect;
				// Labelled switch. DOWN falls into FORWARD and RIGHT also starts from the scroll
				// start (top-left). UP and BACKWARD fall into LEFT and start from the scroll end
				// (bottom-right). The result is a zero-size point rect.
				special: switch (direction) {
					case View.FOCUS_DOWN:
						//set rect to the top
					case View.FOCUS_FORWARD:
						setRectToScrollStart(root, focusedRect);
						break special;
					case View.FOCUS_UP:
					case View.FOCUS_BACKWARD:
						// fall-through，set rect to the bottom
					case View.FOCUS_LEFT:
						setRectToScrollEnd(root, focusedRect);
						break special;
					case View.FOCUS_RIGHT:
						// set rect to the top
						setRectToScrollStart(root, focusedRect);
						break special;
				}
			}
		}

		switch (direction) {
			case View.FOCUS_FORWARD:
			case View.FOCUS_BACKWARD:
				return pickFromSorted(focusables, root, focused, direction);

			case View.FOCUS_DOWN:
			case View.FOCUS_UP:
			case View.FOCUS_LEFT:
			case View.FOCUS_RIGHT:
				return findInDirection(focusables, root, focused, focusedRect, direction);

			default:
				throw new IllegalArgumentException("Unknown direction: " + direction);
		}
	}

	/**
	 * 将 rect 设置为 root 当前滚动区域的左上角
	 *
	 * @param root  root 的 ViewGroup，将在此处设置焦点 rect
	 * @param rect  The (modified) focus rect
	 *
	 */
	private static void setRectToScrollStart(ViewGroup root, Rect rect) {
		// set rect to the top-left location of the current scroll range
		final int scrollY = root.getScrollY();
		final int scrollX = root.getScrollX();
		rect.set(scrollX, scrollY, scrollX, scrollY);
	}

	/**
	 * 将 rect 设置为 root 当前滚动区域的右下角
	 *
	 * @param root  root 的 ViewGroup，将在此处设置焦点 rect
	 * @param rect  The (modified) focus rect
	 *
	 */
	private static void setRectToScrollEnd(ViewGroup root, Rect rect) {
		final int y = root.getScrollY() + root.getHeight();
		final int x = root.getScrollX() + root.getWidth();
		rect.set(x, y, x, y);
	}

	/**
	 * 按方向在 focusables 中查找下一个焦点
	 *
	 * @param focusables
	 *            The FOCUSABLE views to choose from
	 * @param root
	 *            The ViewGroup to search into
	 * @param focused
	 *            The currently focused view
	 * @param focusedRect
	 *            The rectangle to search from
	 * @param direction direction 搜索方向 possible values are  {@link android.view.View#FOCUS_DOWN},
	 *            {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_LEFT}, or
	 *            {@link android.view.View#FOCUS_RIGHT}.
	 * @return The next focused view
	 */
	private View findInDirection(ArrayList<View> focusables, ViewGroup root, View focused, Rect focusedRect, int direction) {
		final ArrayList<Rect> candidateRects = new ArrayList<>();
		// The start rect sits one body length plus one pixel behind focusedRect. It is therefore
		// never strictly beyond it, so the first qualifying candidate always replaces it. Example
		// for FOCUS_LEFT: focused 100..200 gives a start of 201..301, and 100 > 201 fails.
		bestRect.set(focusedRect);
		// 初始最佳矩形放在 focusedRect 反方向一个身位之外
		switch (direction) {
			case View.FOCUS_LEFT:
				bestRect.offset(focusedRect.width() + 1, 0);
				break;
			case View.FOCUS_RIGHT:
				bestRect.offset(-(focusedRect.width() + 1), 0);
				break;
			case View.FOCUS_UP:
				bestRect.offset(0, focusedRect.height() + 1);
				break;
			case View.FOCUS_DOWN:
				bestRect.offset(0, -(focusedRect.height() + 1));
		}

		int count = focusables.size();
		LogRegistry.getLogger().log(TAG, "focusables size>>" + focusables.size());
		View closest = null;
		View outGoingPreNext =null;
		for (int i = 0; i < count; i++) {
			// 注：当前屏幕的 focusables view 集合中，可能包括 root view
			View candidate = focusables.get(i);
			Rect tempRect = new Rect();
			// 过滤不符合要求的 view
			if (candidate == focused) {
				continue;
			}
			// VIEWTREE 模式下，返回 root 之后的第一个 view
			if (candidate == root) {
				groupReached = true;
				continue;
			}
			if (searchMode == SearchMode.VIEWTREE) {
				if (groupReached) {
					groupReached = false;
					return candidate;
				}
			} else if (searchMode == SearchMode.DISTANCE) {
				// 获取候选 view 在 root 坐标系中的矩形
				candidate.getFocusedRect(candidateRect);
				try {
					root.offsetDescendantRectToMyCoords(candidate, candidateRect);
				}catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				// candidateRect is a shared field that is overwritten on every pass. The map
				// therefore stores the tempRect copy, not candidateRect itself.
				candidateRects.add(candidateRect);
				tempRect.set(candidateRect);
				focusableRects.put(tempRect, candidate);
				if (isCloserInDirection(direction, focusedRect, candidateRect, bestRect)) {
					bestRect.set(candidateRect); // 保存最佳候选人
					closest = candidate;// 最接近的视图对象
				}
			}
		}
		// Only when both focused and closest are FocusItem views. If the remembered view's
		// stored rect shares bestRect's arrival-side edge, it wins over the closest view.
		if (mPreserveFocus) {
			 View outGoingFocused = findPreFocusedInRange(focused, closest, bestRect, direction);
			 if (outGoingFocused != null) {
			 return outGoingFocused;
			 }
		}
		if (outGoingPreNext == null) {
			// 在最佳矩形所在行中查找左边更接近 focusedRect 的 view
			outGoingPreNext = findViewInDirection(direction, focusedRect, bestRect);
			if (outGoingPreNext != null) {
				return outGoingPreNext;
			}
		}

		return closest;
	}

	private View findViewInDirection(int direction, Rect focusedRect, Rect bestRect) {
		// find view in a row with the left edge closer to focusedRect
		View next = null;
		if (focusedRect != null && bestRect != null) {
			if (View.FOCUS_DOWN == direction || View.FOCUS_UP == direction) {
				// bestRect's own entry is removed so the best view is not compared against itself.
				// The map is rebuilt on every search, so this removal does not persist.
				if (focusableRects.size() > 0) {
					focusableRects.remove(bestRect);
				}
				Iterator<Rect> rectir = focusableRects.keySet().iterator();
				int deltaMin = Math.abs(bestRect.left - focusedRect.left);
				while (rectir.hasNext()) {
					Rect rect = rectir.next();
					if (direction == View.FOCUS_DOWN) {
						if ((bestRect.top == rect.top) && Math.abs(rect.left - focusedRect.left) < deltaMin
								&& (rect.right < bestRect.right)) {
							deltaMin = Math.abs(rect.left - focusedRect.left);
							next = focusableRects.get(rect);
						}
					} else {
						if ((bestRect.bottom == rect.bottom) && Math.abs(rect.left - focusedRect.left) < deltaMin
								&& (rect.right < bestRect.right)) {
							deltaMin = Math.abs(rect.left - focusedRect.left);
							next = focusableRects.get(rect);
						}
					}
				}
			}
		}
		return next;
	}

	/**
	 * 在与最佳矩形对齐的 view 中查找之前的焦点 view
	 * @param focused
	 *            The currently focused view.
	 * @param next
	 *            The next Focusable view.
	 * @param bestRect
	 *            The best candidate rectangle
	 */
	private View findPreFocusedInRange(View focused, View next, Rect bestRect, int direction) {
		if (focused instanceof FocusItem && next instanceof FocusItem) {
			if (focusableRects.size() > 0) {
				Iterator<Rect> it = focusableRects.keySet().iterator();
				while (it.hasNext()) {
					Rect rect = it.next();
					switch (direction) {
					case View.FOCUS_LEFT:
						if (bestRect.right == rect.right) {
							View preFocused = focusableRects.get(rect);
							if (mFocusedView != null && mFocusedView == preFocused) {
								return mFocusedView;
							}
						}
						break;
					case View.FOCUS_RIGHT:
						if (bestRect.left == rect.left) {
							View preFocused = focusableRects.get(rect);
							if (mFocusedView != null && mFocusedView == preFocused) {
								return mFocusedView;
							}
						}
						break;
					case View.FOCUS_UP:
						if (bestRect.bottom == rect.bottom) {
							View preFocused = focusableRects.get(rect);
							if (mFocusedView != null && mFocusedView == preFocused) {
								return mFocusedView;
							}
						}
						break;

					case View.FOCUS_DOWN:
						if (bestRect.top == rect.top) {
							View preFocused = focusableRects.get(rect);
							if (mFocusedView != null && mFocusedView == preFocused) {
								return mFocusedView;
							}
						}
						break;
					default:
						View preFocused = focusableRects.get(rect);
						if (mFocusedView != null && mFocusedView == preFocused) {
							return mFocusedView;
						}
						break;
					}
				}
			}
		}
		return null;
	}

	/**
	 * candidate 是否因与 source 在同一 beam 上而优于 bestCandidate
	 * 
	 * @param direction direction 搜索方向 possible values are  {@link android.view.View#FOCUS_DOWN},
	 *            {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT}, or
	 *            {@link android.view.View#FOCUS_LEFT}.
	 * @param source
	 *            The source we are searching from
	 * @param candidate
	 *            The candidate rectangle
	 * @param bestCandidate
	 *            The current best candidate
	 * @return 如果 candidate rect 是一个更好的 target
	 */
	private static boolean isBetterCandidate(int direction, Rect source, Rect candidate, Rect bestCandidate) {
		// isBeyondAdjacent tests overlap on the perpendicular axis, with touching edges counting
		// as overlap. A candidate only wins here if it overlaps and bestCandidate does not.
		boolean candidateInBeam = isBeyondAdjacent(direction, source, candidate);

		// bestCandidate 已在 beam 内，或 candidate 不在 beam 内
		if (isBeyondAdjacent(direction, source, bestCandidate) || !candidateInBeam) {
			return false;
		}

		// bestCandidate 不在 direction 方向上
		if (!isOutside(direction, source, bestCandidate)) {
			return true;
		}

		// Left/right: once bestCandidate is outside, an overlapping candidate always wins.
		// Up/down: it wins only if its near-edge gap is smaller than best's far-edge distance.
		// Example: gap 30 vs far distance 120 wins.
		if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
			return true;
		}

		return getNonNegativeEdgeGap(direction, source, candidate) < getPositiveEdgeDelta(direction, source, bestCandidate);// bestCandidate
																															// 最佳候选人
	}

	/**
	 * dest 是否完全位于 source 的 direction 方向上
	 */
	private static boolean isOutside(int direction, Rect source, Rect dest) {
		switch (direction) {
		case View.FOCUS_LEFT:
			return source.left >= dest.right;
		case View.FOCUS_UP:
			return source.top >= dest.bottom;
		case View.FOCUS_RIGHT:
			return source.right <= dest.left;
		case View.FOCUS_DOWN:
			return source.bottom <= dest.top;
		default:
			throw new IllegalArgumentException("direction must be one of "
					+ "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
		}
	}

	
	/**
	 * Compares two candidates by the distance of their centers to the focused rectangle. The
	 * candidate closer to the focused rectangle is sorted first.
	 *
	 * @param focusedRect The starting rectangle of the focused view.
	 * @param rect1       The first candidate rectangle.
	 * @param rect2       The second candidate rectangle.
	 * @return The result of the rectangle comparison.
	 * 
	 */
	private static int compareDistance(Rect focusedRect, Rect rect1, Rect rect2) {
		double rDis1 = getRectDistance(focusedRect, rect1);
		double rDis2 = getRectDistance(focusedRect, rect2);
		if (rDis1 < rDis2) {
			return -1;
		}
		if (rDis1 > rDis2) {
			return 1;
		}
		return 0;
	}

	protected boolean isOnScreen(int[] locations, int width, int height) {
		// A view counts only if its whole box, starting from its screen location, lies between 0,0
		// and the DimenUtil-scaled bounds.
		return locations[0] >= 0 && locations[1] >= 0 && locations[0] + width <= DimenUtil.scale(1920)
				&& locations[1] + height <= DimenUtil.scale(1080);
	}
	
	/**
	 * 在 view 树中查找带 tag 标签、离 src 最近的候选 view，结果存入 result：[0] 距离，[1] view
	 */
	private void findNearestCandidate(Object[] result, ViewGroup root, Rect src, Rect dst, View view, int tag, int direction) {
		if (view == null) {
			return;
		}
		// An invisible view ends the walk for its whole subtree, so tagged children of hidden
		// containers are never considered.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		Object dstTag = view.getTag(tag);
		boolean ddFlag = (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) && dstTag != null
				&& dstTag instanceof Integer && (Integer) dstTag == 2;// 上下方向，标签2
		boolean lrFlag = (direction == View.FOCUS_RIGHT || direction == View.FOCUS_LEFT) && dstTag != null
				&& dstTag instanceof Integer && (Integer) dstTag == 1;// 左右方向，标签1
		boolean filter = ddFlag || lrFlag;

		// Tag 1 is skipped only for left/right moves and tag 2 only for up/down. Any other Integer
		// value takes part in every direction. Non-Integer tags never do, but their children are
		// still visited.
		if (dstTag != null && dstTag instanceof Integer && !filter) {
			int distance = getCandidateDistance(root, src, dst, view, direction);
			// Only strictly positive distances count; ties keep the first view found in tree
			// order.
			if (distance > 0) {
				if (result[0] == null) {
					result[0] = distance;
					result[1] = view;
				} else if (distance < (Integer) result[0]) {
					result[0] = distance;
					result[1] = view;
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				findNearestCandidate(result, root, src, dst, ((ViewGroup) view).getChildAt(i), tag, direction);
			}
		}
	}

	/**
	 * 计算 view 在 direction 方向上与 src 的距离，不在 src 与 dst 之间时返回 -1
	 */
	private static int getCandidateDistance(ViewGroup root, Rect src, Rect dst, View view, int direction) {
		try {
			Rect tempt = new Rect();
			view.getDrawingRect(tempt);
			root.offsetDescendantRectToMyCoords(view, tempt);
			switch (direction) {
			case View.FOCUS_LEFT:
				// For LEFT the view's left edge must lie right of dst.left. The result is positive
				// only if it is also left of src.left. Example: src 500, dst 100, view 300 gives
				// 200; view 600 gives -100, which is rejected.
				if (tempt.left > dst.left) {
					return src.left - tempt.left;
				}
				break;
			case View.FOCUS_UP:
				if (tempt.top > dst.top) {
					return src.top - tempt.top;
				}
				break;
			case View.FOCUS_RIGHT:
				if (tempt.left < dst.left) {
					return tempt.left - src.left;
				}
				break;
			case View.FOCUS_DOWN:
				if (tempt.top < dst.top) {
					return tempt.top - src.top;
				}
				break;
			}
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * 将 focusables 排序后，取 focused 的后一个（FOCUS_FORWARD）或前一个（FOCUS_BACKWARD）view
	 *
	 * @param focusables
	 *            views ,该集合包含当前屏幕上所有可 focusable 的Object
	 * @param root
	 *            The ViewGroup to search into
	 * @param focused
	 *            The currently focused View
	 * 
	 * @param direction direction 搜索方向 possible values are  {@link android.view.View#FOCUS_FORWARD},
	 *           {@link android.view.View#FOCUS_BACKWARD}
	 * @return The next focused view, or null if focusables is empty
	 */
	private View pickFromSorted(ArrayList<View> focusables, ViewGroup root, View focused, int direction) {

		// 排序 view 按从上向下，从右向左的情况进行排序
		try {
			// Non-directional sort with rtl set: top ascending, then left descending, bottom
			// ascending, right descending. reset in finally drops the root reference even if
			// sorting throws.
			comparator.setRoot(root);
			comparator.setRtl(true);
			comparator.setDirectional(false);
			Collections.sort(focusables, comparator);
		} finally {
			comparator.reset();
		}

		final int count = focusables.size();
		View next = null;
		switch(direction) {
		case View.FOCUS_FORWARD:
			if(focused!=null){
				// lastIndexOf/indexOf pick the last or first copy if a view appears twice. Moving
				// past either end wraps to the first or last view.
				final int last = focusables.lastIndexOf(focused);
				if (last >= 0) {
					next = last + 1 < count ? focusables.get(last + 1) : null;
					if(next!=null){
						break;
					}
				}
			}
			next = focusables.isEmpty()? null : focusables.get(0);
			break;
		case View.FOCUS_BACKWARD:
			if(focused!=null){
				final int last = focusables.indexOf(focused);
				if (last >= 0) {
					next = last > 0 ? focusables.get(last - 1) : null;
					if(next!=null){
						break;
					}
				}
			}
			next = focusables.isEmpty()? null : focusables.get(count - 1);
			break;
		default:
			next = focusables.get(count - 1);
			break;
		}
		return next;
	}

	/**
	 * 返回 focused 在 focusables 中的后一个 view，没有则返回第一个
	 */
	private static View getNextFocusable(View focused, ArrayList<View> focusables, int count) {
		if (focused != null) {
			int position = focusables.lastIndexOf(focused);
			// Wraps to the first view when focused is last or absent; returns null only if the
			// list is empty.
			if (position >= 0 && position + 1 < count) {
				return focusables.get(position + 1);
			}
		}
		if (!focusables.isEmpty()) {
			return focusables.get(0);
		}
		return null;
	}

	/**
	 * 返回 focused 在 focusables 中的前一个 view，没有则返回第 count 个
	 */
	private static View getPreviousFocusable(View focused, ArrayList<View> focusables, int count) {
		if (focused != null) {
			int position = focusables.indexOf(focused);
			// Wraps to the view at count - 1 when focused is first or absent.
			if (position > 0) {
				return focusables.get(position - 1);
			}
		}
		if (!focusables.isEmpty()) {
			return focusables.get(count - 1);
		}
		return null;
	}
	
	protected ViewGroup findTaggedParent(ViewGroup container, View child, int tag) {
		if (child == null) {
			return null;
		}
		ViewParent parent = child.getParent();
		if (parent == null) {
			return null;
		}
		if (parent instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) parent;
			// The tag is checked before comparing against container, so a tagged container itself
			// can be returned. Reaching container untagged, or reaching a non-View parent, yields
			// null.
			if (vg.getTag(tag) != null) {
				return vg;
			}
		}
		if (parent != container) {
			if (parent instanceof View) {
				return findTaggedParent(container, (View) parent, tag);
			} else {
				return null;
			}

		}
		return null;

	}

	/**
	 * 按父容器的 find_focus_view 标识获取下一个 focused view。
	 * @param root
	 *            The Viewgroup to search into
	 * @param focused
	 *            The currently focused 视图
	 * @param preFocused
	 *            The next focused view
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT},
	 *            {@link android.view.View#FOCUS_FORWARD}, or
	 *            {@link android.view.View#FOCUS_BACKWARD}.
	 * @return The next focused view or NULL
	 */
	protected View findTaggedFocus(ViewGroup root, View focused, View preFocused, int direction) {
		// A selected target is kept as is, before any container tag is examined.
		if (preFocused != null && preFocused.isSelected()) {
			// 已选中则直接返回
			return preFocused;
		}
		// 带 find_focus_view 标签的父容器
		ViewGroup taggedParent = findTaggedParent(root, preFocused, R.id.find_focus_view);
		if (taggedParent != null) {
			ArrayList<View> focusables = new ArrayList<>();
			taggedParent.addFocusables(focusables, direction);
			// 过滤非 FocusItem 的 view
			filterFocusListeners(taggedParent, focused, direction, focusables);
			// 焦点从容器外进入容器时
			if(!focusables.contains(focused)&&focusables.contains(preFocused)){
				// UI 标记的类型
				Object value = taggedParent.getTag(R.id.find_focus_view);
				if (value != null && value instanceof Integer){
					Integer vint = (Integer) value;
					// 标记 1
					if (vint == 1) {
						for (View view : focusables) {
							if (view.isSelected()) {
								return view;
							}
						}
					} 
					// 标志 2
					else if (vint == 2) {
						if (focusables.size() > 0) {
							return focusables.get(0);
						}
					} 
					// 标记 3、5
					else if (vint == 3 || vint == 5) {
						View resultView = null;
						if (vint == 5) {
							for (View view : focusables) {
								if (view.isSelected()) {
									return view;
								}
							}
						}

						int[] preViewLoc = new int[] { 0, 0 };
						taggedParent.getLocationOnScreen(preViewLoc);
						double distance = -1;
						for (View view : focusables) {
							int[] viewLoc = new int[] { 0, 0 };
							view.getLocationOnScreen(viewLoc);
							
							// 屏幕外的不处理
							if (!isOnScreen(viewLoc, view.getWidth(), view.getHeight())) {
								continue;
							}
							
							// Only views at or to the lower-right of the container's top-left on
							// screen count. Example: container at (100,200) and view at (130,240)
							// give w 30, h 40, distance 50.
							int w = viewLoc[0] - preViewLoc[0];
							int h = viewLoc[1] - preViewLoc[1];
							if (w < 0 || h < 0) {
								continue;
							}
		
							
							// 以父容器左上角为参考，找到右下方距离最近的 view
							double pow = w * w + h * h;
							// A distance of -1 marks "none yet". Ties keep the earlier view in
							// focusables order.
							if (distance == -1) {
								distance = Math.sqrt(pow);
								resultView = view;
							} 
							else if (Math.sqrt(pow) < distance) {
								distance = Math.sqrt(pow);
								resultView = view;
							}
						}
						if (resultView != null) {
							return resultView;
						}
					}
					// 标志 4，取离当前焦点最近的 view
					else if (vint == 4) {
						// Tag 4 measures from focused's screen top-left and ignores direction. If
						// focused is null or nothing is on screen, preFocused is returned.
						if (focused != null) {
							// mark vars
							int[] preViewLoc = new int[] { 0, 0 };
							focused.getLocationOnScreen(preViewLoc);
							double distance = -1;
							View outGoningView = null;
							for (View view : focusables) {
								int[] viewLoc = new int[] { 0, 0 };
								view.getLocationOnScreen(viewLoc);

								// 屏幕外的不处理
								if (!isOnScreen(viewLoc, view.getWidth(), view.getHeight())) {
									continue;
								}

								// 以焦点为参考，找到离焦点最近的距离
								double pow = (viewLoc[0]-preViewLoc[0])*(viewLoc[0]-preViewLoc[0]) + (viewLoc[1]-preViewLoc[1])*(viewLoc[1]-preViewLoc[1]);

								// 取离焦点最近的view 设置焦点
								if (distance == -1) {
									distance = Math.sqrt(pow);
									outGoningView = view;
								} else {
									if (Math.sqrt(pow) < distance) {
										distance = Math.sqrt(pow);
										outGoningView = view;
									}
								}
							}
							if (outGoningView != null) {
								return outGoningView;
							}
						}
					}
				}
			}
		}
		return preFocused;
	}

	private static boolean isInSameBeam(int direction, Rect source, Rect candidate) {

		// 与 source 边缘对齐且间距小于 200 视为同一行或同一列
		switch (direction) {
		case View.FOCUS_LEFT:
			// Same row or column means one shared edge plus a gap under 200 along the direction.
			// Example: DOWN with equal left edges and a 150 gap passes. Negative gaps pass too.
			if ((source.top == candidate.top || source.bottom == candidate.bottom)
					&& (source.left - candidate.right) < 200) {
				return true;
			}
			break;
		case View.FOCUS_UP:
			if ((source.left == candidate.left || source.right == candidate.right)
					&& (source.top - candidate.bottom) < 200) {
				return true;
			}
			break;
		case View.FOCUS_RIGHT:
			if ((source.top == candidate.top || source.bottom == candidate.bottom)
					&& (candidate.left - source.right) < 200) {
				return true;
			}
			break;
		case View.FOCUS_DOWN:
			if ((source.left == candidate.left || source.right == candidate.right)
					&& (candidate.top - source.bottom) < 200) {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 检查 候选者 在给定方向上 相较于现有的 bestCandidate 是否更适合
	 * 
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT}.
	 * @param source
	 *            The source we're searching from
	 * @param candidate
	 *            The candidate rectangle
	 * @param bestCandidate
	 *            The current best candidate
	 * @return true the candidate is better than bestCandidate
	 */
	private static boolean isCloserInDirection(int direction, Rect source, Rect candidate, Rect bestCandidate) {
		// A candidate must lie strictly beyond source. A best rect that is not beyond loses to any
		// candidate that is. After that, perpendicular overlap is checked in both orders, and only
		// then is the weighted score compared.
		if (!isStrictlyBeyond(source, candidate, direction)) {
			return false;
		}
		if (!isStrictlyBeyond(source, bestCandidate, direction)) {
			return true;
		}
		if (isBetterCandidate(direction, source, candidate, bestCandidate)) {
			return true;
		}
		if (isBetterCandidate(direction, source, bestCandidate, candidate)) {
			return false;
		}
		return (getDistanceScore(getNonNegativeEdgeGap(direction, source, candidate), getCenterOffset(direction, source, candidate)) < getDistanceScore(
				getNonNegativeEdgeGap(direction, source, bestCandidate), getCenterOffset(direction, source, bestCandidate))) ? true : false;
	}

	/**
	 * 判断 dst 是否位于 src 的 direction 方向上
	 * 
	 * @param src
	 *            The source rectangle 源矩形
	 * @param dst
	 *            The dest rectangle 目标矩形
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT}.
	 * @return 如果目标矩形位于源矩形 src 的 direction 方向上，则为 true 。
	 */
	private static boolean isStrictlyBeyond(Rect src, Rect dst, int direction) {
		switch (direction) {
			case View.FOCUS_LEFT:
				// For LEFT, dst's left edge must be left of src.left, and dst must either end
				// before src.right or sit wholly left of src. Partial overlap is allowed. The
				// other directions mirror this.
				return (src.right > dst.right || src.left >= dst.right) && src.left > dst.left;
			case View.FOCUS_UP:
				return (src.bottom > dst.bottom || src.top >= dst.bottom) && src.top > dst.top;
			case View.FOCUS_RIGHT:
				return (src.left < dst.left || src.right <= dst.left) && src.right < dst.right;
			case View.FOCUS_DOWN:
				return (src.top < dst.top || src.bottom <= dst.top) && src.bottom < dst.bottom;
			default:
				throw new IllegalArgumentException("direction must be one of "
						+ "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
		}
	}

	/**
	 * 判断点 (x, y) 在 direction 方向上是否落在 rect 的范围内
	 */
	private static boolean isPointInRange(int x, int y, Rect rect, int direction) {
		switch (direction) {
			case View.FOCUS_LEFT:
				// For LEFT the rect's left edge must be at or right of x, and y must lie within
				// its vertical span; the other directions mirror this.
				return rect.left <= x && rect.top <= y && y <= rect.bottom;
			case View.FOCUS_UP:
				return rect.top <= y && rect.left <= x && x <= rect.right;
			case View.FOCUS_RIGHT:
				return rect.left >= x && rect.top <= y && y <= rect.bottom;
			case View.FOCUS_DOWN:
				return rect.top >= y && rect.left <= x && x <= rect.right;
			default:
				throw new IllegalArgumentException("direction must be one of "
						+ "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
		}
	}

	/**
	 * 边缘距离与中心偏移的加权得分，得分越低越接近。
	 *
	 * @param edge  The edge gap.
	 * @param offset The center offset.
	 * 
	 */
	private static long getDistanceScore(int edge, int offset) {
		// Edge gap is weighted 13 times the squared center offset, and that term is computed in
		// long. Example: edge 10, offset 20 gives 1300 + 400 = 1700. Edge 0, offset 40 gives 1600,
		// so it ranks closer.
		long score = 13 * (long) edge * (long) edge;
		score += offset * offset;
		return score;
	}

	/**
	 * 获取 dest 近边到 source 边缘在 direction 方向上的距离，不小于 0。
	 * 
	 * @param source
	 *            The source rectangle.
	 * @param dest
	 *            The dest rectangle.
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT}.
	 * @return The non-negative edge gap.
	 */
	private static int getNonNegativeEdgeGap(int direction, Rect source, Rect dest) {
		// Overlapping rects give a negative gap, which is floored to 0 so they score as touching.
		return Math.max(0, getEdgeGap(direction, source, dest));
	}

	/**
	 * 获取 dest 远边到 source 边缘在 direction 方向上的距离，不小于 1。
	 * 
	 * @param source
	 *            The source rectangle.
	 * @param dest
	 *            The dest rectangle.
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT}.
	 * @return The positive edge delta.
	 */
	private static int getPositiveEdgeDelta(int direction, Rect source, Rect dest) {
		// Floored at 1 so that a far edge level with source still yields a positive distance.
		return Math.max(1, getEdgeDelta(direction, source, dest));
	}

	/**
	 * 在 direction 方向上，source 边缘到 dest 近边的距离。
	 * 
	 * @param source
	 *            The source rectangle.
	 * @param dest
	 *            The dest rectangle.
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT}.
	 * @return The edge gap.
	 */
	private static int getEdgeGap(int direction, Rect source, Rect dest) {
		switch (direction) {
		case View.FOCUS_LEFT:
			return source.left - dest.right;
		case View.FOCUS_UP:
			return source.top - dest.bottom;
		case View.FOCUS_RIGHT:
			return dest.left - source.right;
		case View.FOCUS_DOWN:
			return dest.top - source.bottom;
		default:
			throw new IllegalArgumentException("direction must be one of "
					+ "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
		}
	}

	/**
	 * 在 direction 方向上，source 边缘到 dest 远边的距离。
	 * 
	 * @param source
	 *            The source rectangle.
	 * @param dest
	 *            The dest rectangle.
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT}.
	 * @return The edge delta.
	 */
	private static int getEdgeDelta(int direction, Rect source, Rect dest) {
		switch (direction) {
		case View.FOCUS_LEFT:
			return source.left - dest.left;
		case View.FOCUS_UP:
			return source.top - dest.top;
		case View.FOCUS_RIGHT:
			return dest.right - source.right;
		case View.FOCUS_DOWN:
			return dest.bottom - source.bottom;
		default:
			throw new IllegalArgumentException("direction must be one of "
					+ "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
		}
	}

	/**
	 * 返回在垂直于 direction 的方向上，source 与 dest 中心点的偏移量。
	 * 
	 * @param direction direction 搜索方向 possible values are {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT},
	 *            {@link android.view.View#FOCUS_DOWN}, {@link android.view.View#FOCUS_LEFT}.
	 * @param source
	 *            The source rectangle.
	 * @param dest
	 *            The destination rectangle.
	 * @return The center offset.
	 */
	private static int getCenterOffset(int direction, Rect source, Rect dest) {
		switch (direction) {
		case View.FOCUS_LEFT:
		case View.FOCUS_RIGHT:
			// Centers use integer halving. Example: top 0, height 5 gives center 2. Top 10, height
			// 4 gives 12. Offset 10.
			return Math.abs((source.top + source.height() / 2) - (dest.top + dest.height() / 2));
		case View.FOCUS_UP:
		case View.FOCUS_DOWN:
			return Math.abs((source.left + source.width() / 2) - (dest.left + dest.width() / 2));
		default:
			throw new IllegalArgumentException("direction must be one of "
					+ "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
		}
	}

	/**
	 * 判断 candidate 与 source 在垂直于 direction 的方向上是否有重叠。
	 * 
	 * @param source
	 *            The source rectangle.
	 * @param candidate
	 *            The candidate destination rectangle.
	 * @param direction direction 搜索方向 possible values are  {@link android.view.View#FOCUS_DOWN},
	 *            {@link android.view.View#FOCUS_UP},
	 *            {@link android.view.View#FOCUS_RIGHT}, or
	 *            {@link android.view.View#FOCUS_LEFT}.
	 * @return 如果有重叠，则为 true 。
	 */
	private static boolean isBeyondAdjacent(int direction, Rect source,
			Rect candidate) {
		switch (direction) {
		case View.FOCUS_LEFT:
		case View.FOCUS_RIGHT:
			return candidate.bottom >= source.top
					&& candidate.top <= source.bottom;
		case View.FOCUS_UP:
		case View.FOCUS_DOWN:
			return candidate.right >= source.left
					&& candidate.left <= source.right;
		default:
			throw new IllegalArgumentException(
					"direction must be one of "
							+ "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
		}
	}
	
	/**
	 * 获取rect1和rect2中心点的距离
	 * @param rect1
	 * @param rect2
	 */
	private static double getRectDistance(Rect rect1, Rect rect2){
		// Computed in double so odd sizes keep the half pixel. Example: 0..5 has center 2.5.
		double centerX1 = ((double)rect1.right - rect1.left) / 2 + rect1.left;
		double centerY1 = ((double)rect1.bottom - rect1.top) / 2 + rect1.top;
		
		double centerX2 = ((double)rect2.right - rect2.left) / 2 + rect2.left;
		double centerY2 = ((double)rect2.bottom - rect2.top) / 2 + rect2.top;
		
		double x = (centerX1 > centerX2) ? centerX1 - centerX2 : centerX2 - centerX1;
		double y = (centerY1 > centerY2) ? centerY1 - centerY2 : centerY2 - centerY1;
		
		return Math.sqrt(x * x + y * y); 
	}
	
	/**
	 * <ul>
	 * 焦点查找模式
	 * <li>DISTANCE:(default) 以物理距离决定焦点的方向性；
	 * <li>VIEWTREE:按 view 树中的顺序决定下一个焦点；
	 * </ul>
	 *
	 */
	public enum SearchMode {
		DISTANCE, VIEWTREE
	}

	public void resetFocusedView() {
	   if (mFocusedView != null) {
		   mFocusedView = null;
	   }
	}
	
	public void setFocusedView(View preFocusView) {
		// Only FocusItem views are remembered; anything else is logged and ignored, leaving
		// the previous value.
		if(preFocusView != null && preFocusView instanceof FocusItem){
			mFocusedView = preFocusView;
		}else {
			LogRegistry.getLogger().log(TAG, "preFocusView must be not null and intanceof FocusItem");
		}
	}
	
	private static boolean isAlignedInDirection(ViewGroup root, View next, View preView, int direction) {
		if (next == null || preView == null) {
			return false;
		}
		Rect nextRect = new Rect();
		Rect preRect = new Rect();

		next.getFocusedRect(nextRect);
		preView.getFocusedRect(preRect);

		try {
			root.offsetDescendantRectToMyCoords(next, nextRect);
			root.offsetDescendantRectToMyCoords(preView, preRect);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Compares the edge on the side the move leaves from. For example, RIGHT requires equal
		// left edges.
		switch (direction) {
			case View.FOCUS_LEFT:
				if (nextRect.right == preRect.right) {
					return true;
				}
				break;
			case View.FOCUS_UP:
				if (nextRect.bottom == preRect.bottom) {
					return true;
				}
				break;
			case View.FOCUS_RIGHT:
				if (nextRect.left == preRect.left) {
					return true;
				}
				break;
			case View.FOCUS_DOWN:
				if (nextRect.top == preRect.top) {
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}
	
	/**
	 * 按位置对 focusable view 排序的比较器。
	 */
	static final class FocusComparator implements Comparator<View> {
		private final Rect rectB = new Rect();
		private final Rect rectA = new Rect();

		private ViewGroup root;
		private boolean rtl;

		private Rect focusRect;
		private boolean directional;
		private int direction;
		
		private FocusComparator() {}

		/** 释放对 root 的引用。 */
		public final void reset() {
			root = null;
		}

		public final void setDirectional(boolean directional) {
			this.directional = directional;
		}

		public final void setRoot(ViewGroup root) {
			this.root = root;
		}

		public final void setRtl(boolean rtl) {
			this.rtl = rtl;
		}
		
		public final void setFocusRect(Rect rect) {
			this.focusRect = rect;
		}

		public final void setDirection(int direction) {
			this.direction = direction;
		}
		
		@Override
		public final int compare(View first, View second) {
			if (first == second) {
				return 0;
			}
			loadRectOf(first, rectA);
			loadRectOf(second, rectB);
			if (directional) {
				switch (direction) {
				case View.FOCUS_LEFT:
					// In directional mode, views in the same beam as focusRect sort ahead of
					// others. Otherwise views are ordered by center distance to focusRect.
					if (isInSameBeam(direction, focusRect, rectA) && (!isInSameBeam(direction, focusRect, rectB))) {
						return -1;
					} else if (isInSameBeam(direction, focusRect, rectB) && (!isInSameBeam(direction, focusRect, rectA))) {
						return 1;
					} else {
						return compareDistance(focusRect, rectA, rectB);
					}
				case View.FOCUS_UP:
					if (isInSameBeam(direction, focusRect, rectA) && (!isInSameBeam(direction, focusRect, rectB))) {
						return -1;
					} else if (isInSameBeam(direction, focusRect, rectB) && (!isInSameBeam(direction, focusRect, rectA))) {
						return 1;
					} else {
						return compareDistance(focusRect, rectA, rectB);
					}
				case View.FOCUS_RIGHT:
					if (isInSameBeam(direction, focusRect, rectA) && (!isInSameBeam(direction, focusRect, rectB))) {
						return -1;
					} else if (isInSameBeam(direction, focusRect, rectB) && (!isInSameBeam(direction, focusRect, rectA))) {
						return 1;
					} else {
						return compareDistance(focusRect, rectA, rectB);
					}
				case View.FOCUS_DOWN:
					if (isInSameBeam(direction, focusRect, rectA) && (!isInSameBeam(direction, focusRect, rectB))) {
						return -1;
					} else if (isInSameBeam(direction, focusRect, rectB) && (!isInSameBeam(direction, focusRect, rectA))) {
						return 1;
					} else {
						return compareDistance(focusRect, rectA, rectB);
					}
				default:
					return 0;
				}
			}
			// First is above second.
			if (rectA.top < rectB.top) {
				return -1;
			} else if (rectA.top > rectB.top) {
				return 1;
			}
			// 比较左边，rtl 时顺序相反
			if (rectA.left < rectB.left) {
				return rtl ? 1 : -1;
			} else if (rectA.left > rectB.left) {
				return rtl ? -1 : 1;
			}
			// 比较底边，再比较右边，rtl 时右边顺序相反
			if (rectA.bottom < rectB.bottom) {
				return -1;
			} else if (rectA.bottom > rectB.bottom) {
				return 1;
			}
			if (rectA.right < rectB.right) {
				return rtl ? 1 : -1;
			} else if (rectA.right > rectB.right) {
				return rtl ? -1 : 1;
			}
			// The two views have the same rect
			return 0;
		}

		private void loadRectOf(View view, Rect outRect) {
			view.getDrawingRect(outRect);
			// Rects come from the drawing rect, not the focused rect, mapped into root
			// coordinates; every compared view must descend from root.
			root.offsetDescendantRectToMyCoords(view, outRect);
		}
	}

}
