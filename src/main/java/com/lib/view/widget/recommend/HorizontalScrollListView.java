/*
 * Lays out adapter items left to right in pages and moves between them with the D-pad, reusing
 * views that scroll out of sight. Items of PAIR_ITEM_VIEW_TYPE are stacked two to a column, and
 * page boundaries come from the adapter's span sizes. A key press moves focus with FocusFinder2 or
 * FocusManagerLayout, then computeEdgeScroll works out how far the content must move, and
 * PageScroller, a Runnable posted once per frame, moves the children through scrollChildrenBy.
 * That method shifts the children, recycles views that leave the screen into RecycleBin and
 * refills the gaps with fillRight or fillLeft. Full relayouts happen in layoutChildren, steered by
 * layoutMode and needsLayoutReset, which are set by setAdapter, handleDataChanged and
 * setSelectionFromLeft.
 */
package com.lib.view.widget.recommend;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.OverScroller;

import app.focus.FocusFinder2;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.view.widget.recommend.adapter.PointAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按页横向滚动的列表布局
 */
public class HorizontalScrollListView extends ViewGroup implements View.OnFocusChangeListener,OnPageChangeListener {

	/**
	 * Fallback child width for the continuous-scroll step when the edge child reports width 0; the
	 * step is 75% of it, so (int) (50 * 0.75f) = 37 pixels per frame.
	 */
	private static final int DEFAULT_CHILD_WIDTH = 50;
	/**
	 * Items of this view type share a column with a neighbouring item of the same type, one in the
	 * top slot and one below it; getNextItemOffset, fillAdjacent and measureRange all branch on
	 * it.
	 */
	public static final int PAIR_ITEM_VIEW_TYPE = 100;
	/**
	 * The layout modes are read by layoutChildren, which always resets the mode to NORMAL at the
	 * end of the pass.
	 */
	private static final int LAYOUT_MODE_NORMAL = 1;
	private static final int LAYOUT_MODE_RESET = 2;
	private static final int LAYOUT_MODE_SELECT = 3;
	//item之间的水平间距 20
	private int horizontalGap = 20;
	//Item之间的垂直间距 20
	private int verticalGap = 20;
	//外边的Padding 108
	private int edgePadding = 108;
	
	//第一个item的adapter position
	private int firstPosition = 0;
	
	/**
	 * Starts at -1 so that the first updatePageIndex call sees a change and notifies the listener.
	 */
	private int currentPage = -1;
	
	/**
	 * The view that restoreFocus hands back to FocusManagerLayout; it is set by onFocusChange,
	 * saveFirstVisibleChild and the SELECT layout.
	 */
	private View lastFocusedView ;

	/**
	 * Every key reaching dispatchKeyEvent is stored here; it stays 0 until the first key, which
	 * onFocusChange treats like a vertical move.
	 */
	private int lastKeyCode;

	/**
	 * A child index within the current children, taken from indexOfChild, not an adapter position.
	 */
	private int selectedPosition;

	private RecycleBin recycleBin;

	private PointAdapter adapter;

	private DataSetObserver dataObserver = new HorizontalScrollObserver(this);
	
	/**
	 * Right padding used when nothing is focused or focus is on the last page; it is recomputed on
	 * every layout reset.
	 */
	private int maxRightPadding = Integer.MAX_VALUE;
	
	private int layoutMode = LAYOUT_MODE_NORMAL;
	
	boolean needsLayoutReset = false;

	/**
	 * Set by restoreFocus so the focus gain it triggers does not overwrite lastFocusedView.
	 */
	private boolean restoringFocus = false;

	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * When positive, the fixed per-frame distance for continuous scrolling; otherwise the step is
	 * derived from the edge child's width.
	 */
	private int smoothScrollStep = -1;

	private PageScroller pageScroller;

	/**
	 * Passed to fillRight as the left coordinate of the first child in SELECT mode.
	 */
	private int selectionOffsetY;

	private OnPageChangeListener pageChangeListener;
	
	/**
	 * True while a held D-pad key has repeated more than twice; it switches scrolling to
	 * continuous mode.
	 */
	private boolean keyRepeating;

	/**
	 * Set by onPageChanged; finishScroll clears it after recording the first visible child.
	 */
	private boolean pageChangePending = false;
	
	public HorizontalScrollListView(Context context) {
		super(context);
		initView();
	}

	public HorizontalScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public HorizontalScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Maps the focused child to its page; with no focused child indexOfChild gives -1, so the
	 * position used is firstPosition - 1.
	 */
	private int getSelectPageIndex() {

		View selectView = getFocusedChild();
		int firstPos = firstPosition + indexOfChild(selectView);

		return getPageForPosition(firstPos);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Any exception thrown while drawing the children is swallowed.
		try{
			//忽略绘制时的异常
			super.dispatchDraw(canvas);
		}catch (Exception e){
		}

	}

	private boolean updatePageIndex() {

		int pageIndex = getSelectPageIndex();
		// The listener gets the old and new page before currentPage is updated; the return value
		// tells computeEdgeScroll that a page boundary was crossed.
		if (pageIndex != currentPage) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageChanged(currentPage, pageIndex);
			}
			currentPage = pageIndex;
			return true;
		}
		return false;
	}
	
	
	/**
	 * Gives focus to the first child, or when end is true to the last child lying in the top row;
	 * continuous scrolling calls it so focus follows the items coming into view.
	 */
	private void moveFocusToEdge(boolean end) {
		View child = null;
		int fd = View.FOCUS_LEFT;
		if (end) {
			// Scans backwards so that the upper item of a paired column is chosen; if no child
			// sits at the top padding, the loop ends on child 0.
			for (int i = getChildCount() - 1; i >= 0; i--) {
				child = getChildAt(i);
				if (child.getTop() == getPaddingTop()) {
					break;
				}
			}
			fd = View.FOCUS_RIGHT;
		} else {
			child = getChildAt(0);
		}

		FocusManagerLayout fm = findFocusManagerLayout();
		if (fm != null) {
			fm.setFocusedView(child, fd);
		}
	}
	
	/**
	 * Returns false when the content edge on the key's side is already inside the padding, so
	 * there is nothing to scroll; otherwise it starts an alignment scroll and returns true. Any
	 * key other than LEFT is treated as the right side.
	 */
	private boolean scrollForKey(int keyCode) {
		int count = getChildCount();
		if (count <= 0)
			return false;

		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			View firstChild = getChildAt(0);
			if (firstPosition == 0) {
				// The first adapter item already starts at or right of the left padding, so the
				// start of the content is fully shown.
				if (firstChild.getLeft() >= getPaddingLeft()) {
					return false;
				} else {
					int dis = computeEdgeScroll(keyCode);
					if (dis != 0) {
						smoothScrollBy(dis);
					}
				}
			} else {
				int dis = computeEdgeScroll(keyCode);
				if (dis != 0) {
					smoothScrollBy(dis);
				}
			}

		} else {
			int lastPos = 0;
			View lastChild = getChildAt(getChildCount() - 1);
			// Adapter position of the last attached child.
			lastPos = firstPosition + indexOfChild(lastChild);

			if (lastPos == adapter.getCount()) {
				if (lastChild.getRight() <= getWidth() - getPaddingRight()) {
					return false;
				} else {
					int dis = computeEdgeScroll(keyCode);
					if (dis != 0) {
						smoothScrollBy(dis);
					}
				}
			} else {
				int dis = computeEdgeScroll(keyCode);
				if (dis != 0) {
					smoothScrollBy(dis);
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns the signed distance that brings the focused child inside the padding: negative to
	 * reveal content on the left, positive on the right. Example: left padding 108 and child left
	 * 60 gives -48; width 1920, right padding 108 and child right 1900 gives 88.
	 */
	private int computeEdgeScroll(int keyCode) {
		int dx = 0;

		View nextFocusView = getFocusedChild();

		// Also notifies the page listener as a side effect, so callers that only want a distance
		// still update currentPage.
		boolean pageChanged = updatePageIndex();

		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			int left = nextFocusView.getLeft();
			if (left < getPaddingLeft()) {
				dx = left - (getPaddingLeft());
			}

		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Crossing into a new page going right hands the move to onPageChanged, which starts
			// its own page-aligned scroll; this method then returns 0.
			if (pageChanged) {
				onPageChanged(currentPage - 1, currentPage);
			} else {
				int right = nextFocusView.getRight();
				if (right > getWidth() - getPaddingRight()) {
					dx = right - getWidth() + getPaddingRight();
				}
			}

		}

		return dx;
	}
	
	/**
	 * Tells dispatchKeyEvent whether a LEFT or RIGHT press on the first or last attached child
	 * must be consumed so focus does not leave the list.
	 */
	private boolean isAtEdge(KeyEvent event) {
		View focusView = getFocusedChild();
		if (focusView != null) {
			int pos = indexOfChild(focusView);

			int count = getChildCount();

			if (pos == 0) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
					return true;
				}
			}

			if (pos == count - 1) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
					return true;
				}
			}

		}

		return false;
	}
	
	
	/**
	 * Creates the scroller lazily, then runs a timed scroll of offset pixels.
	 */
	private void startSmoothScroll(int offset, int duration) {
		if (pageScroller == null) {
			pageScroller = new PageScroller();
		}

		pageScroller.scrollByDistance(offset, duration);

	}
	
	/**
	 * Gives focus back to lastFocusedView through the nearest FocusManagerLayout; with no such
	 * ancestor or no remembered view, nothing happens.
	 */
	public void restoreFocus() {
		FocusManagerLayout fm = findFocusManagerLayout();
		if (fm != null && lastFocusedView != null) {
			fm.setFocusedView(lastFocusedView, 0);
			restoringFocus = true;
		}
	}
	

	/**
	 * Runs once per animation frame. In timed mode it follows the OverScroller and moves the
	 * children by the change in its x value; in continuous mode (animating) it moves them by a
	 * fixed step until stopped.
	 */
	class PageScroller implements Runnable {

		private int lastPosition;
		private int startX;
		/**
		 * Uses a DecelerateInterpolator, so timed scrolls slow down toward their end.
		 */
		final OverScroller scroller;
		int scrollDistance = -1;
		boolean animating = false;
		boolean forward = true;

		private boolean isScrolling() {

			return animating;
		}

		private void cancelScroll() {
			animating = false;
			removeCallbacks(this);
		}

		private boolean isFlinging() {
			return !scroller.isFinished();
		}

		/**
		 * Stops both modes; after a page change scroll it records the first visible child as the
		 * next refocus target.
		 */
		private void finishScroll() {
			removeCallbacks(this);
			scroller.abortAnimation();
			if (pageChangePending) {
				saveFirstVisibleChild();
				pageChangePending = false;
			}

		}

		PageScroller() {
			scroller = new OverScroller(getContext(), new DecelerateInterpolator());
		}

		@Override
		public void run() {
			if (getChildCount() == 0) {
				finishScroll();
				return;
			}

			// delta = startX - currX, so a positive scroll distance gives negative deltas, which
			// move the children left, and a negative one gives positive deltas, which move them
			// right.
			boolean more = scroller.computeScrollOffset();
			final int x = scroller.getCurrX();

			int delta = startX - x;
			int limit = Integer.MAX_VALUE;
			if (forward) {
				limit = Integer.MAX_VALUE;
			} else {
				limit = -Integer.MAX_VALUE;
			}

			// Moving the children right: clamps so the first adapter item cannot pass the left
			// padding; limit is how far is left until it reaches it.
			if (delta > 0 || forward) {
				// moving left
				lastPosition = firstPosition;
				View firstChild = getChildAt(0);
				int left = firstChild.getLeft();
				if (lastPosition == 0 && left < getPaddingLeft()) {
					limit = getPaddingLeft() - left;
					delta = Math.min(limit, delta);
				}
			} else {
				// moving right
				int lastChildIndex = getChildCount() - 1;
				lastPosition = firstPosition + lastChildIndex;

				View lastChild = getChildAt(lastChildIndex);
				final int right = lastChild.getRight();
				// Moving the children left: clamps so the last adapter item's right edge cannot
				// pass inside the right padding; limit is a negative distance here.
				if (lastPosition == adapter.getCount() - 1 && getWidth() < getPaddingRight() + right) {
					limit = getWidth() - getPaddingRight() - right;
					delta = Math.max(limit, delta);
				}
			}

			// Continuous mode ignores the scroller and moves a fixed step, still capped by the
			// edge limit; forward gives a positive step, moving the content right.
			if (animating) {
				if (forward) {
					delta = Math.min(scrollDistance, limit);
				} else {
					delta = Math.max(-scrollDistance, limit);
				}

			}

			final boolean atEdge = scrollChildrenBy(delta);

			// Reposts while the scroller has more frames and no edge was hit, or while continuous
			// mode is on; otherwise it finishes and aligns the focused child with scrollForKey.
			if ((more && !atEdge) || animating) {
				invalidate();
				startX = x;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					postOnAnimation(this);
				} else {
					post(this);
				}

			} else {
				finishScroll();

				if (getFocusedChild() != null) {
					scrollForKey(lastKeyCode);
				}

			}
		}

		/**
		 * Starts continuous mode. Example: with no fixed step and an edge child 400 pixels wide,
		 * each frame moves (int) (400 * 0.75f) = 300 pixels.
		 */
		private void startScroll(boolean forward) {
			this.forward = forward;
			if (smoothScrollStep > 0) {
				scrollDistance = smoothScrollStep;

			} else {

				View nextFocusView = null;
				int distance = 0;
				int count = getChildCount();
				if (count > 0) {
					if (forward) {
						nextFocusView = getChildAt(0);
					} else {
						nextFocusView = getChildAt(count - 1);
					}
				}

				if (nextFocusView != null) {
					distance = nextFocusView.getWidth();
				}

				distance = distance == 0 ? DEFAULT_CHILD_WIDTH : distance;
				scrollDistance = (int) (distance * 0.75f);
			}

			animating = true;
			removeCallbacks(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				postOnAnimation(this);
			} else {
				post(this);
			}

		}

		/**
		 * Starting at Integer.MAX_VALUE for negative dx and at 0 otherwise keeps startX - currX
		 * with the sign described in run. The animating flag is left as it was.
		 */
		final void scrollByDistance(int dx, int duration) {
			startX = dx < 0 ? Integer.MAX_VALUE : 0;
			removeCallbacks(this);
			scroller.startScroll(startX, 0, dx, 0, duration);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				postOnAnimation(this);
			} else {
				post(this);
			}
		}
	}
	
	/**
	 * Alignment scrolls always take 300 ms.
	 */
	private void smoothScrollBy(int distance) {

		if (pageScroller == null) {
			pageScroller = new PageScroller();
		}

		pageScroller.scrollByDistance(distance, 300);
	}

	/**
	 * Same setup as PageScroller.startScroll: fixed step or 75% of the edge child's width, then
	 * per-frame posting.
	 */
	private void startContinuousScroll(boolean forward) {
		if (pageScroller == null) {
			pageScroller = new PageScroller();
		}
		pageScroller.forward = forward;
		if (smoothScrollStep > 0) {
			pageScroller.scrollDistance = smoothScrollStep;
		} else {
			View nextView = null;
			int distance = 0;
			int count = getChildCount();
			if (count > 0) {
				if (forward) {
					nextView = getChildAt(0);
				} else {
					nextView = getChildAt(count - 1);
				}
			}

			if (nextView != null) {
				distance = nextView.getWidth();
			}

			distance = distance == 0 ? DEFAULT_CHILD_WIDTH : distance;
			pageScroller.scrollDistance = (int) (distance * 0.75f);
		}

		pageScroller.animating = true;
		removeCallbacks(pageScroller);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			postOnAnimation(pageScroller);
		} else {
			post(pageScroller);
		}
	}

	/**
	 * preCount is the sum of span sizes of the earlier pages, which is the adapter position of the
	 * page's first item; the scroll brings that item to the left padding. Example: first child at
	 * the padding, firstPosition 0, a first page of six plain items 300 wide with gap 20 gives
	 * preCount 6 and distance 6 * 320 = 1920.
	 */
	private void scrollToPage(int page) {
		currentPage = page;
		int preCount = 0;
		for (int i = 0; i < page; i++) {
			preCount += adapter.getSpanSize(i);
		}
		int measureWidth = measureRange(Math.min(preCount, firstPosition), Math.max(preCount, firstPosition));
		int firstLeft = getChildAt(0).getLeft();
		int distance;
		if (firstPosition > preCount) {
			distance = firstLeft - getPaddingLeft() - measureWidth;
		} else {
			distance = firstLeft - getPaddingLeft() + measureWidth;
		}

		// Roughly 100 ms per 1000 pixels, never under 300 ms: 1920 rounds to 200 and so becomes
		// 300, and 5000 gives 500; negative distances get 300.
		int duration = Math.max(300, Math.round(distance / 1000f) * 100);

		if (pageScroller == null) {
			pageScroller = new PageScroller();
		}

		pageScroller.scrollByDistance(distance, duration);
	}

	/**
	 * Same distance as scrollToPage, returned without scrolling.
	 */
	private int computePageOffset(int page) {
		int preCount = 0;
		for (int i = 0; i < page; i++) {
			preCount += adapter.getSpanSize(i);
		}
		int measureWidth = measureRange(Math.min(preCount, firstPosition), Math.max(preCount, firstPosition));
		int firstLeft = getChildAt(0).getLeft();
		if (firstPosition > preCount) {
			return firstLeft - getPaddingLeft() - measureWidth;
		}
		return firstLeft - getPaddingLeft() + measureWidth;
	}

	// 平移子View，回收移出屏幕的View并补充新的View；到达边界时返回true
	private boolean scrollChildrenBy(int delta) {
		int childCount = getChildCount();
		// atEnd means the last adapter item is attached; the check runs before the empty test, so
		// it needs a non-null adapter.
		boolean atEnd = firstPosition + childCount == adapter.getCount();
		boolean atStart = firstPosition == 0;
		if (childCount == 0) {
			return true;
		}

		boolean forward = delta < 0;
		int removedCount;
		if (forward) {
			int right = getChildAt(getChildCount() - 1).getRight();
			int end = getWidth() - getPaddingRight();
			if (atEnd) {
				delta = Math.max(delta, end - right);
			}
			// After the shift a child whose right edge is below -delta would lie left of x = 0.
			// Example: delta -30 and a child with right edge 20 means that child is recycled.
			int limit = -delta;
			removedCount = 0;
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (child.getRight() >= limit) {
					break;
				}
				removedCount++;
				if (child instanceof RecycleListener) {
					((RecycleListener) child).onRecycle();
				}
				// The view type is looked up at the child's adapter position, and firstPosition is
				// advanced only after the loop.
				recycleBin.addScrapView(child, adapter.getItemViewType(firstPosition + i));
			}
			if (removedCount > 0) {
				detachViewsFromParent(0, removedCount);
			}
			if (atEnd && right <= end) {
				return true;
			}
		} else {
			int left = getChildAt(0).getLeft();
			int paddingLeft = getPaddingLeft();
			if (atStart) {
				delta = Math.min(delta, paddingLeft - left);
			}
			// After the shift a child whose left edge exceeds width - delta would start past the
			// right edge; children are recycled from the end, and start ends at the lowest removed
			// index, so one contiguous tail is detached.
			int limit = getWidth() - delta;
			int start = 0;
			removedCount = 0;
			for (int i = childCount - 1; i >= 0; i--) {
				View child = getChildAt(i);
				if (child.getLeft() <= limit) {
					break;
				}
				removedCount++;
				if (child instanceof RecycleListener) {
					((RecycleListener) child).onRecycle();
				}
				recycleBin.addScrapView(child, adapter.getItemViewType(firstPosition + i));
				start = i;
			}
			if (removedCount > 0) {
				detachViewsFromParent(start, removedCount);
			}
			// The first adapter item is already at or right of the left padding, so there is
			// nothing more to reveal.
			if (firstPosition == 0 && getChildAt(0).getLeft() >= getPaddingLeft()) {
				return true;
			}
		}

		// Only removals from the front change the adapter position of child 0.
		if (forward) {
			firstPosition += removedCount;
		}
		offsetChildrenLeftAndRight(delta);
		invalidate();

		fillAdjacent(forward);

		// During continuous scrolling focus jumps to the edge in the direction of travel, so it
		// stays on screen.
		if (isScrolling()) {
			moveFocusToEdge(forward);
		}
		return false;
	}
	
	/**
	 * Rebuilds the children from firstPosition, keeping child 0's left edge so a relayout does not
	 * move the content.
	 */
	protected void layoutChildren() {

		if (adapter == null) {
			return;
		}

		int childrenLeft = getPaddingLeft();

		int sel = -1;

		final int childCount = getChildCount();
		
		final View oldSel = getFocusedChild();
		if (childCount != 0) {
			childrenLeft = getChildAt(0).getLeft(); // first
		}

		if (oldSel != null) {
			sel = firstPosition + indexOfChild(oldSel);
		}

		// A reset sends the children to the per-type scrap to be rebound; in RESET mode the
		// focused child is kept out so it can be rebound in place.
		if (needsLayoutReset) {
			// put child views into recycle bin.

			for (int i = 0; i < childCount; i++) {
				View view = getChildAt(i);
				if (view != oldSel || layoutMode != LAYOUT_MODE_RESET) {
					if (view instanceof RecycleListener) {
						((RecycleListener) view).onRecycle();
					}
					recycleBin.addScrapView(view, adapter.getItemViewType(firstPosition + i));
				}

			}

			// getItemCount is used as the page count here, so startPos is the first position of
			// the last page.
			final int lastPosition = adapter.getCount() - 1;
			int spanSize = adapter.getSpanSize(adapter.getItemCount() - 1);

			int startPos = adapter.getCount() - spanSize;
			int footer = measureRange(startPos, lastPosition);

			int parentWidth = getMeasuredWidth();
			int lastSpace = getItemSize(lastPosition).x;
			// Right padding that lets the last page scroll until its first item sits at the left
			// padding. Example: parent 1920, footer 1000, edge padding 108 and last item 300 give
			// 512.
			maxRightPadding = Math.max(edgePadding, parentWidth - footer - edgePadding - lastSpace);

		} else {
			// Without a reset the current children are kept by position, and attachItemView
			// re-attaches them without rebinding.
			recycleBin.saveScrapViews(firstPosition);
		}

		detachAllViewsFromParent();
		
		switch (layoutMode) {
		case LAYOUT_MODE_NORMAL:
			fillRight(firstPosition, childrenLeft, 0);
			break;
		case LAYOUT_MODE_RESET:


			// The focused view goes back to the adapter for its old position instead of a random
			// scrap view, which keeps focus on the same object.
			if (sel != -1) {
				recycleBin.setSavedFocus(sel, oldSel);
			}

			fillRight(firstPosition, childrenLeft, 0);
			break;

		// Lays out from the given left offset, then focuses the child at index selectedPosition.
		case LAYOUT_MODE_SELECT:
			fillRight(firstPosition, selectionOffsetY, 0);
			lastFocusedView = getChildAt(selectedPosition);
			restoreFocus();
			break;
		}
		
		// Both flags apply to one pass only; later layouts are NORMAL until something sets them
		// again.
		needsLayoutReset = false;
		
		layoutMode = LAYOUT_MODE_NORMAL;
		
		invalidate();
	}
	
	/**
	 * Attaches items left to right until the next left edge reaches the view width or the adapter
	 * runs out; getNextItemOffset returns null after the last item.
	 */
	private void fillRight(int nextPosition, int nextLeft, int nextTop) {

		int spaceLeft = getRight() - getLeft();

		int position = nextPosition;
		int childLeft = nextLeft;
		int childTop = nextTop;
		
		while (childLeft < spaceLeft) {

			if (position >= adapter.getCount()) {
				return;
			} else {
				attachItemView(position, childLeft, childTop, true);
			}

			Point neededSize = getNextItemOffset(position, childLeft, childTop, true);
			if (neededSize == null) {
				return;
			}

			position++;
			childLeft = neededSize.x;
			childTop = neededSize.y;
		}

	}
	
	private void stopScroller() {
		if (pageScroller == null) {
			return;
		}
		pageScroller.animating = false;
		removeCallbacks(pageScroller);
	}
	
	/**
	 * Records the first child whose left edge is right of x = 0; if there is none, lastFocusedView
	 * is left unchanged.
	 */
	public void saveFirstVisibleChild() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View firstVisibleChild = getChildAt(i);
			if (firstVisibleChild.getLeft() > 0) {
				lastFocusedView = firstVisibleChild;
				return;
			}
		}
	}

	
	/**
	 * In this loop childLeft is the right edge of the item to attach, so each item is placed at
	 * childLeft minus its width and inserted at child index 0. On exit firstPosition is the lowest
	 * attached position.
	 */
	private void fillLeft(int nextPosition, int nextLeft, int nextTop) {

		Point spaceSize = getItemSize(nextPosition);

		int position = nextPosition;
		int childLeft = nextLeft;
		int childTop = nextTop;
		while (childLeft > 0) {

			if (position < 0) {
				firstPosition = position + 1;
				return;
			} else {
				attachItemView(position, childLeft - spaceSize.x, childTop, false);
			}

			Point neededSize = getNextItemOffset(position, childLeft, childTop, false);
			if (neededSize == null) {
				// getNextItemOffset returns null only once position 0 has been attached.
				firstPosition = position;
				return;
			}

			childLeft = neededSize.x;
			childTop = neededSize.y;
			position--;
			spaceSize = getItemSize(position);
		}

		firstPosition = position + 1;

	}

	/**
	 * Returns the nearest FocusManagerLayout ancestor, or null if there is none.
	 */
	private FocusManagerLayout findFocusManagerLayout() {
		ViewParent parent = getParent();
		while (parent != null) {

			if (parent instanceof FocusManagerLayout) {
				return (FocusManagerLayout) parent;
			}
			parent = parent.getParent();
		}
		return null;
	}
	

	/**
	 * x is the item's width and y its height, both from the adapter.
	 */
	private Point getItemSize(int position) {
		return adapter.getPoint(position);
	}
	
	
	/**
	 * Keeps two pools: scrapViews holds the previous children by adapter position, for
	 * re-attaching them unchanged, and typedViews holds views by type for the adapter to rebind.
	 * It also holds one saved focused view.
	 */
	class RecycleBin {

		int scrapStartPosition;
		View[] scrapViews = new View[0];
		View savedFocusedView;
		int savedFocusPosition = AdapterView.INVALID_POSITION;
		SparseArray<List<View>> typedViews = new SparseArray<List<View>>();

		/**
		 * The array only grows; the children are copied into its first count slots.
		 */
		private void saveScrapViews(int startPos) {
			final int count = getChildCount();
			if (scrapViews.length < count) {
				scrapViews = new View[count];
			}

			this.scrapStartPosition = startPos;

			final View[] scraps = scrapViews;

			for (int i = 0; i < count; i++) {
				scraps[i] = getChildAt(i);
			}

		}

		/**
		 * Returns the most recently added view of the type, or null when there is none.
		 */
		final View getScrapView(int type) {
			List<View> scrap = typedViews.get(type);
			if (scrap == null) {
				return null;
			}
			if (scrap.size() > 0) {
				return scrap.remove(scrap.size() - 1);
			}

			return null;
		}

		/**
		 * The slot is cleared, so each saved child is handed out at most once.
		 */
		final View getScrapViewAt(int position) {
			int index = position - scrapStartPosition;
			final View[] scraps = scrapViews;
			if (index < 0 || index >= scraps.length) {
				return null;
			}

			View result = scraps[index];
			scraps[index] = null;
			return result;
		}

		final void addScrapView(View child, int type) {
			List<View> scrap = typedViews.get(type);
			if (scrap == null) {
				scrap = new ArrayList<View>();
				scrap.add(child);
				typedViews.put(type, scrap);
			} else {
				scrap.add(child);
			}
		}

		/**
		 * Removes from the end of the list, so no elements shift while removing;
		 * removeDetachedView finishes removing views that were already detached.
		 */
		private void clearScrapList(List<View> scrapList) {
			int scrapCount = scrapList.size();
			for (int j = 0; j < scrapCount; j++) {
				View view = scrapList.remove(scrapCount - 1 - j);
				view.setAccessibilityDelegate(null);
				removeDetachedView(view, false);
			}
		}

		/**
		 * Empties every type pool and forgets the saved focus.
		 */
		private void clearTypedViews() {

			int count = typedViews.size();
			for (int i = 0; i < count; i++) {
				int type = typedViews.keyAt(i);
				List<View> scrapSet = typedViews.get(type);
				clearScrapList(scrapSet);
			}

			clearSavedFocus();
		}

		private void removeScrapView(View view) {
			view.setAccessibilityDelegate(null);
			removeDetachedView(view, false);
		}

		final void clearSavedFocus() {
			savedFocusPosition = AdapterView.INVALID_POSITION;
			savedFocusedView = null;
		}

		private void setSavedFocus(int pos, View view) {
			savedFocusPosition = pos;
			savedFocusedView = view;
		}

	}
	
	/**
	 * Extends the children on one side after a shift: forward appends after the last child,
	 * otherwise it prepends before the first.
	 */
	private void fillAdjacent(boolean forward) {
		int count = getChildCount();
		int left = 0;
		int top = 0;
		if (forward) {
			if (count > 0) {
				View lastChild = getChildAt(count - 1);
				left = lastChild.getRight();
			}

			fillRight(firstPosition + count, left + horizontalGap, 0);
		} else {
			if (count > 0) {
				View firstChild = getChildAt(0);
				left = firstChild.getLeft();
			} else {
				left = getWidth() - 0;
			}

			if (firstPosition - 1 >= 0) {
				// When the previous item is paired it goes into the lower slot on the same page;
				// across a page boundary an even number of paired items before it (0, 2, ...) puts
				// it in the upper slot.
				if (adapter.getItemViewType(firstPosition - 1) == PAIR_ITEM_VIEW_TYPE) {
					top = getItemSize(firstPosition - 1).y + verticalGap;
					if (getPageForPosition(firstPosition) != getPageForPosition(firstPosition - 1)) {
						int pairCount = 0;
						for (int i = firstPosition - 2; i >= 0; i--) {
							if (adapter.getItemViewType(i) == PAIR_ITEM_VIEW_TYPE) {
								pairCount++;
							} else {
								break;
							}
						}

						if (pairCount % 2 == 0) {
							top = 0;
						}

					}

					fillLeft(firstPosition - 1, left - horizontalGap, top);

				} else {
					fillLeft(firstPosition - 1, left - horizontalGap, 0);
				}
			}
		}
	}
	
	/**
	 * Reuse order: the view saved for this position (re-attached with its old bounds), the saved
	 * focused view for this position, a view of the same type, and finally a new view from the
	 * adapter.
	 */
	private void attachItemView(int position, int left, int top, boolean forward) {
		Point neededSize = getItemSize(position);

		View view = recycleBin.getScrapViewAt(position);

		int index = forward ? getChildCount() : 0;

		if (view != null) {

			attachViewToParent(view, index, new ViewGroup.LayoutParams(neededSize.x, neededSize.y));
		} else {

			if (position == recycleBin.savedFocusPosition && recycleBin.savedFocusedView != null) {
				view = recycleBin.savedFocusedView;
				recycleBin.clearSavedFocus();
			} else {
				view = recycleBin.getScrapView(adapter.getItemViewType(position));
			}

			if (view != null) {
				View newView = adapter.getView(position, view, this);
				if (newView == view) {
					attachViewToParent(view, index, new ViewGroup.LayoutParams(neededSize.x, neededSize.y));
					view = newView;
				} else {
					recycleBin.addScrapView(view, adapter.getItemViewType(position));
					view = newView;
					addViewInLayout(view, index, new ViewGroup.LayoutParams(neededSize.x, neededSize.y));
				}
			}else{
				view = adapter.getView(position, null, this);
				addViewInLayout(view, index, new ViewGroup.LayoutParams(neededSize.x,neededSize.y));
			}

			// Measured exactly to the adapter size, so the child's own layout params do not affect
			// its size.
			view.measure(MeasureSpec.makeMeasureSpec(neededSize.x, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(neededSize.y, MeasureSpec.EXACTLY));
			view.layout(left, top, neededSize.x + left, neededSize.y + top);
		}

		// Every attached view reports focus changes here, which keeps lastFocusedView and the page
		// index current.
		view.setOnFocusChangeListener(this);
		if (view instanceof RecycleListener) {
			((RecycleListener) view).onShow();
		}

	}
	
	
	/**
	 * Returns where the neighbouring item in the given direction goes, or null if there is none.
	 * Going forward, the point is its left and top edge; going backward, it is the right edge that
	 * fillLeft uses.
	 */
	private Point getNextItemOffset(int position, int left, int top, boolean forward) {
		int itemViewType = adapter.getItemViewType(position);
		Point spaceSize = getItemSize(position);
		int nextViewType = -1;
		int offset = 0;
		if (forward) {
			offset = left + spaceSize.x;
			if ((position + 1) < adapter.getCount()) {
				nextViewType = adapter.getItemViewType(position + 1);
			}
		} else {
			offset = left - spaceSize.x;

			if ((position - 1) >= 0) {
				nextViewType = adapter.getItemViewType(position - 1);

			}
		}

		if (nextViewType == -1) {
			return null;
		}

		if (forward) {
			if (itemViewType != PAIR_ITEM_VIEW_TYPE) {
				return new Point(offset + horizontalGap, 0);

			} else {
				// PAIR_ITEM_VIEW_TYPE
				if (nextViewType != PAIR_ITEM_VIEW_TYPE) {
					return new Point(offset + horizontalGap, 0);
				} else {

					if (getPageForPosition(position) != getPageForPosition(position + 1)) {
						return new Point(offset + horizontalGap, 0);
					} else {
						// Upper slot of a pair: the next item goes below it in the same column.
						// Example: left 500, height 200, gap 20 gives (500, 220), and from there
						// the next item goes to (820, 0) for width 300.
						if (top == 0) {
							return new Point(left, top + verticalGap + spaceSize.y);

						} else {
							return new Point(offset + horizontalGap, 0);
						}
					}
				}
			}
		} else {

			if (nextViewType != PAIR_ITEM_VIEW_TYPE) {
				return new Point(offset - horizontalGap, 0);
			} else {
				// Across a page boundary the parity of the paired items before position - 1
				// decides whether that item is in the upper slot (even) or the lower one.
				if (getPageForPosition(position) != getPageForPosition(position - 1)) {
					int pairCount = 0;
					for (int i = position - 2; i >= 0; i--) {
						if (adapter.getItemViewType(i) == PAIR_ITEM_VIEW_TYPE) {
							pairCount++;
						} else {
							break;
						}
					}

					if (pairCount % 2 == 0) {
						return new Point(offset - horizontalGap, 0);
					}

					return new Point(offset - horizontalGap, getItemSize(position - 1).y + verticalGap);
				} else {
					if (itemViewType != PAIR_ITEM_VIEW_TYPE) {
						return new Point(offset - horizontalGap, getItemSize(position - 1).y + verticalGap);
					} else {

						if (top == 0) {
							return new Point(offset - horizontalGap, getItemSize(position - 1).y + verticalGap);
						} else {
							// In the lower slot of a pair, the item before it is the upper slot,
							// so it shares the same right edge at top 0.
							return new Point(left, 0);
						}
					}

				}
			}

		}
	}

	// 返回position所在的页；超出所有页时返回页数
	private int getPageForPosition(int i) {
		// Example: span sizes 6 and 4, position 7: 7 - 6 = 1 is not negative, 1 - 4 = -3 is, so
		// the page is 1.
		int pageCount = adapter.getItemCount();
		int index;
		for (index = 0; index < pageCount; index++) {
			int count = adapter.getSpanSize(index);
			i = i - count;
			if (i < 0) {
				break;
			}

		}

		return index;
	}

	public PointAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Draws the focused child last so it is on top of its neighbours; the children after it are
	 * drawn in reverse order. Example: 5 children, focused index 1, gives the order 0, 4, 3, 2, 1.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {

		if (getFocusedChild() == null) {
			return super.getChildDrawingOrder(childCount, i);
		}

		final int focusedIndex = indexOfChild(getFocusedChild());
		if (i < focusedIndex) {
			return i;
		}

		if (i < childCount - 1) {
			return focusedIndex + childCount - 1 - i;
		}
		return focusedIndex;

	}
	
	
	/**
	 * Needs at least one attached child.
	 */
	public int getFirstPositionLeft() {
		return getChildAt(0).getLeft();
	}

	public int getFirstPosition() {
		return firstPosition;
	}


	public int getSelectedPosition() {
		return selectedPosition;
	}

	protected void offsetChildrenLeftAndRight(int offset) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetLeftAndRight(offset);
		}
	}


	/**
	 * Forwards the event to this view's own focus listener, then tracks the focused item and page,
	 * and scrolls it into view when focus arrived by an up or down move or before any key.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (getOnFocusChangeListener() != null) {
			getOnFocusChangeListener().onFocusChange(v, hasFocus);
		}
		if (hasFocus) {


			// While a key repeats, scrolling takes over from computeEdgeScroll, so the page index
			// is updated here instead.
			if (keyRepeating) {
				updatePageIndex();
			}

			if (restoringFocus) {
				restoringFocus = false;
			} else {
				if (lastFocusedView != v) {
					lastFocusedView = v;
				}
			}

			if (lastKeyCode == KeyEvent.KEYCODE_DPAD_DOWN || lastKeyCode == KeyEvent.KEYCODE_DPAD_UP || lastKeyCode == 0) {
				// Tries the left side first; only if the item is not cut off there is the right
				// side checked.
				int dx = computeEdgeScroll(KeyEvent.KEYCODE_DPAD_LEFT);
				if (dx == 0) {
					dx = computeEdgeScroll(KeyEvent.KEYCODE_DPAD_RIGHT);
				}
				if (dx != 0) {
					smoothScrollBy(dx);
				}

			}

			invalidate();

		}
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	/**
	 * Uses edgePadding while focus is on a page before the last one; otherwise it uses
	 * maxRightPadding, so the last page can be scrolled to start at the left padding.
	 */
	@Override
	public int getPaddingRight() {
		View focusView = getFocusedChild();
		if (focusView != null) {
			int focusPageIndex = getSelectPageIndex();
			if (focusPageIndex != adapter.getItemCount() - 1) {
				return edgePadding;
			}
		}
		return maxRightPadding;

	}

	/**
	 * 按键 分发
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int keyCode = event.getKeyCode();

		lastKeyCode = keyCode;

		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// A short press or early repeat scrolls with one timed alignment; from the
					// third repeat on scrolling becomes continuous.
					keyRepeating = event.getRepeatCount() > 2;
					View nextFocusView = findNextFocusView(keyCode);
					if (nextFocusView != null) {
						// Recorded before focus moves, as a child index.
						selectedPosition = indexOfChild(nextFocusView);
						FocusManagerLayout fm = findFocusManagerLayout();
						if (fm != null) {
							fm.setFocusedView(nextFocusView, keyCodeToDirection(event.getKeyCode()));
						} else {
							nextFocusView.requestFocus();
						}

						int scrollDistance = computeEdgeScroll(event.getKeyCode());
						if (scrollDistance != 0) {
							if (!keyRepeating) {
								smoothScrollBy(scrollDistance);
							} else {
								// LEFT sets forward, which gives positive per-frame steps in
								// PageScroller.run, moving the content right to show earlier
								// items.
								boolean forward = keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
								if (pageScroller == null) {
									pageScroller = new PageScroller();
								}
								pageScroller.forward = forward;
								if (smoothScrollStep > 0) {
									pageScroller.scrollDistance = smoothScrollStep;

								} else {
									View nextView = null;
									int distance = 0;
									int count = getChildCount();
									if (count > 0) {
										if (forward) {
											nextView = getChildAt(0);
										} else {
											nextView = getChildAt(count - 1);
										}
									}

									if (nextView != null) {
										distance = nextView.getWidth();
									}

									distance = distance == 0 ? DEFAULT_CHILD_WIDTH : distance;
									pageScroller.scrollDistance = (int) (distance * 0.75f);
								}

								pageScroller.animating = true;
								removeCallbacks(pageScroller);
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
									postOnAnimation(pageScroller);
								} else {
									post(pageScroller);
								}

							}

						}

						invalidate();
					} else {
						// No focus target in this direction: true keeps focus in the list at the
						// first or last child for LEFT or RIGHT; false lets the key go elsewhere.
						return isAtEdge(event);
					}

				} else {
					// Releasing a repeated key stops continuous scrolling and aligns the focused
					// child.
					if (keyRepeating) {
						keyRepeating = false;
						if (pageScroller != null) {
							pageScroller.animating = false;
							removeCallbacks(pageScroller);
						}
						scrollForKey(lastKeyCode);
					}

				}

				return true;
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Clicks fire on key release, with the focused child's adapter position, a null
				// parent and id 0.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					View nextFocusView = getFocusedChild();
					if (nextFocusView != null) {
						int position = firstPosition + indexOfChild(nextFocusView);
						if (itemClickListener != null) {
							itemClickListener.onItemClick(null, nextFocusView, position, 0);
						}

					}
				}

				return true;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Scrolls so the first item of toPage sits at the left padding, with the same distance and
	 * duration rules as scrollToPage, and marks the page change so finishScroll records the first
	 * visible child.
	 */
	@Override
	public void onPageChanged(int fromPage, int toPage) {

		currentPage = toPage;
		int preCount = 0;
		for(int i = 0; i < toPage; i++) {
			preCount += adapter.getSpanSize(i);
		}
		int top = Math.min(preCount, firstPosition);
		int bottom = Math.max(preCount, firstPosition);
		int measureWidth = measureRange(top, bottom);
		int fixAjust = getChildAt(0).getLeft();
		int distance = 0;
		if(firstPosition > preCount){
			distance = fixAjust - getPaddingLeft() - measureWidth;
		}else{
			distance = fixAjust - getPaddingLeft() + measureWidth;
		}

		int duration = Math.max(300, Math.round(distance/1000f) * 100);

		if (pageScroller == null) {
			pageScroller = new PageScroller();
		}

		pageScroller.scrollByDistance(distance, duration);

		pageChangePending  = true;
	}

	public void setAdapter(PointAdapter adapter) {


		// A null adapter or the current one is ignored.
		if (adapter == null || adapter == this.adapter) {
			return;
		}

		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}

		{
			// Removes the views in the type pools, since they were created by the previous
			// adapter.
			RecycleBin temp = recycleBin;
			int count = temp.typedViews.size();

			for (int i = 0; i < count; i++) {
				int type = temp.typedViews.keyAt(i);
				List<View> scrapSet = temp.typedViews.get(type);
				int scrapCount = scrapSet.size();

				for (int j = 0; j < scrapCount; j++) {
					View view = scrapSet.remove(scrapCount - 1 - j);
					view.setAccessibilityDelegate(null);
					removeDetachedView(view, false);
				}
			}

			temp.clearSavedFocus();
		}

		this.adapter = adapter;
		// A new adapter always starts at its first item, and the next layout rebuilds every child
		// in RESET mode.
		firstPosition = 0;

		this.adapter.registerDataSetObserver(dataObserver);
		needsLayoutReset = true;
		layoutMode = LAYOUT_MODE_RESET;
		requestLayout();
	}

	/**
	 * The adapter's data changed: the next layout rebinds every child, keeping the focused one.
	 */
	void handleDataChanged() {
		needsLayoutReset = true;
		layoutMode = LAYOUT_MODE_RESET;
	}

	/**
	 * Requests a layout only when the value changes; setVerticalGap does the same.
	 */
	public void setHorizontalGap(int d) {
		if (d == horizontalGap) {
			return;
		}
		horizontalGap = d;
		requestLayout();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;

	}

	public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	/**
	 * A negative pos is ignored. pos becomes the first adapter position, selection the child index
	 * to focus, and offset the left edge of the first child.
	 */
	public void setSelectionFromLeft(int pos, int selection, int offset) {

		if (adapter == null) {
			return;
		}

		if (pos >= 0) {
			layoutMode = LAYOUT_MODE_SELECT;
			firstPosition = pos;
			selectedPosition = selection;
			selectionOffsetY = offset;
			needsLayoutReset = true;
			requestLayout();
		}
	}

	/**
	 * A value of 0 or below makes continuous scrolling derive its step from the edge child's
	 * width.
	 */
	public void setSmoothScrollOneFrameDelta(int distance) {
		smoothScrollStep = distance;
	}

	public void setVerticalGap(int d) {
		if (d == verticalGap) {
			return;
		}
		verticalGap = d;
		requestLayout();

	}

	/**
	 * Returns null when no child has focus, which dispatchKeyEvent then treats as an edge check.
	 */
	private View findNextFocusView(int keyCode) {
		View focusView = getFocusedChild();
		if (focusView == null) {
			return null;
		}

		int direction = keyCodeToDirection(keyCode);
		return FocusFinder2.getInstance().findNextFocus(this, focusView, direction);
	}

	/**
	 * Keys other than the four D-pad directions map to 0.
	 */
	private static int keyCodeToDirection(int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return View.FOCUS_LEFT;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return View.FOCUS_RIGHT;
			case KeyEvent.KEYCODE_DPAD_UP:
				return View.FOCUS_UP;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return View.FOCUS_DOWN;
		}
		return 0;
	}

	/**
	 * Custom drawing order must be enabled for getChildDrawingOrder to take effect; clipToPadding
	 * is off so items scrolled into the padding are still drawn.
	 */
	private void initView() {

		recycleBin = new RecycleBin();
		setChildrenDrawingOrderEnabled(true);
		setPadding(edgePadding, 0, edgePadding, 0);
		setClipToPadding(false);

	}

	/**
	 * Returns the horizontal space taken by positions from startPosition up to, but not including,
	 * endPosition. A plain item adds its width plus the gap, and paired items add one column for
	 * every two, or when a paired item is last on its page. Example: widths 300, gap 20 and types
	 * plain, pair, pair, pair over [0, 4) on one page give 320 + 320 = 640.
	 */
	private int measureRange(int startPosition, int endPosition) {

		int pairCount = 0;
		int result = 0;
		for (int i = startPosition; i < endPosition; i++) {

			int next = i;

			int itemViewType = adapter.getItemViewType(next);
			Point neededSize = getItemSize(next);
			if (itemViewType != PAIR_ITEM_VIEW_TYPE) {
				result = result + (neededSize.x + horizontalGap);
			} else {

				pairCount++;
				if (getPageForPosition(next) != getPageForPosition(next + 1)) {
					result = result + (neededSize.x + horizontalGap);
					pairCount = 0;
				}
			}
			if (pairCount == 2) {
				result = result + (neededSize.x + horizontalGap);
				pairCount = 0;
			}
		}

		return result;
	}
	
	/**
	 * Returns false until a scroller exists; after that it is true while the timed OverScroller
	 * animation is still running.
	 */
	public boolean isFlinging(){
		if(pageScroller == null){
			return false;
		}
		return !pageScroller.scroller.isFinished();
	}
	
	/**
	 * Reports continuous scrolling only, and returns false until a scroller exists.
	 */
	public boolean isScrolling() {
		if(pageScroller == null){
			return false;
		}
		return pageScroller.isScrolling();
	}
}
