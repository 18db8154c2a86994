/*
 * Shows one RowDataGroup as child item views, one per RowDataItem, taken from and returned to a
 * RowViewPool. Each item is keyed by a hash of its rect. Four SparseArrays track key to view, view
 * hash to key, position to view and view hash to view type, and every add or removal updates them
 * together. setData keeps views, recycles those whose rect or type changed, or recycles
 * everything, then binds each item. The focused item is drawn last, and left or right presses can
 * be swallowed at the row's edge.
 */
package com.star.daldadex.baseview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import app.daldadex.data.RowDataGroup;
import app.daldadex.data.RowDataItem;
import app.daldadex.listener.RowItemListener;
import app.daldadex.pool.RowViewPool;
import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;
import app.ui.theme.KeyUtils;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.daldadex.base.IProxyItemView;
import com.star.daldadex.base.IRowItemView;
import com.star.daldadex.base.RowContainer;

import java.util.List;

public class RowView<T extends RowDataGroup, E extends RowDataItem> extends FocusRelativeLayout implements RowContainer<T, E> {

	private static final String TAG="RowView";
	protected T data;
	private RowViewPool<T, E> recycler;
	protected RowItemListener contentListener;
	protected int contentPosition;
	/**
	 * When true, drawing order follows the item under the FocusManagerLayout's focused view; when
	 * false, it follows this layout's own focused child.
	 */
	private boolean useFocusItemOrder=true;
    private int edgeGap=DimenUtil.dpToPx(20);
    /**
     * Because the key is the rect hash, items with equal rects share one entry and therefore one
     * view.
     */
    private SparseArray<IRowItemView<E>> itemViewsByKey = new SparseArray<>();
    private SparseArray<Integer> keysByViewHash = new SparseArray<>();
    private SparseArray<IRowItemView<E>> itemViewsByPosition = new SparseArray<>();
    private SparseArray<String> viewTypesByViewHash = new SparseArray<>();
	/**
	 * Set after a full bind in setData and cleared by pauseRows; canUseLastData needs it true.
	 */
	private boolean hasData=false;
    
    /**
     * Returns the view bound to any item with the same rect, not necessarily this item.
     */
    public IRowItemView<E> getItemView(E data) {
        if (itemViewsByKey != null) {
            return itemViewsByKey.get(computeRectHash(data));
        }
        return null;
    }
    
    public IRowItemView<E> getItemViewAt(int index) {
        if (itemViewsByPosition != null) {
            return itemViewsByPosition.get(index);
        }
        return null;
    }
    
    public RowView(Context context) {
		super(context);
        init();
	}

    public RowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Unlike recycleRows(true), views are removed from the layout without being handed back to the
     * recycler.
     */
    @Override
    public void destroyRows() {
        // 释放所有row view
        for (int i = 0; i < itemViewsByKey.size(); i++) {
            int key = itemViewsByKey.keyAt(i);
            IRowItemView<E> itemView = itemViewsByKey.get(key);
            itemView.recycleImg();
            this.removeView(toView(itemView));
        }
        itemViewsByKey.clear();
        viewTypesByViewHash.clear();
        keysByViewHash.clear();
        itemViewsByPosition.clear();
    }
    
    @Override
    public void startRows() {
    }
    
    /**
     * Clears hasData so the next setData cannot reuse bindings. It then recycles without the
     * immediate flag, whose effect depends on the recycler's cache size.
     */
    @Override
    public void pauseRows() {
		hasData=false;
        recycleRows(false);
    }

    @Override
	public void onStop() {
        for (int i = 0; i < itemViewsByKey.size(); i++) {
            int key = itemViewsByKey.keyAt(i);
            itemViewsByKey.get(key).recycleImg();
        }
	}

    /**
     * Rebinds every item of the current data and creates views for any that were recycled. The
     * index advances only after a successful bind, so an item that throws is skipped and the next
     * item takes its index.
     */
    @Override
	public void onResume() {
        if(data!=null){
        	List<? extends RowDataItem> rowDatas = data.getRowDataList();
        	int i = 0;
        	for(RowDataItem item : rowDatas){
                try {
					IRowItemView<E> itemView = getOrCreateItemView(((E)item), i);
					itemView.setData((E) item);
					itemView.setContentListener(contentListener, contentPosition);
					i++;
				} catch (Exception e) {
					Log.e(TAG, "001-004-0027- resume posterview failed", e);
				}
        	}
        }
	}

    @Override
	public void onScrollState(int scrollState) {
	    // 所有row view都需要改变滚动状态
        for (int i = 0; i < itemViewsByKey.size(); i++) {
            int key = itemViewsByKey.keyAt(i);
            IRowItemView<E> itemView = itemViewsByKey.get(key);
            itemView.onScrollState(scrollState);
        }
	}

	@Override
    public void setContentListener(RowItemListener contentListener, int contentPosition) {
        this.contentListener = contentListener;
        this.contentPosition = contentPosition;
    }
    
    public void setEdgeGap(int gap){
        edgeGap=gap;
    }
    
    /**
     * Returns the focused view's drawing rect in this layout's coordinates.
     * offsetDescendantRectToMyCoords throws when that view is not inside this layout, and the
     * catch turns that into null.
     */
    protected Rect getFocusRect() {
        if (getFocusManagerLayout() == null) {
            return null;
        }
        View focusView = getFocusManagerLayout().getFocusedView();
        if (focusView == null) {
            return null;
        }
        Rect rect = null;
        try {
            rect = new Rect();
            focusView.getDrawingRect(rect);
            offsetDescendantRectToMyCoords(focusView, rect);
            return rect;
        } catch (Exception e) {
            return null;
        }
    }
    
    public FocusManagerLayout getFocusManagerLayout() {
        ViewParent parent = getParent();
        while (!(parent instanceof FocusManagerLayout)) {
            if (parent == null) {
                return null;
            }
            parent = parent.getParent();
        }
        if ((parent instanceof FocusManagerLayout)) {
            return (FocusManagerLayout) parent;
        }
        return null;
    }
    
    @Override
    public T getData() {
        return data;
    }
    
    @Override
    public void setRecycler(RowViewPool<T, E> recycler) {
        this.recycler = recycler;
    }
    
    /**
     * With the default mustRefreshData, canUseLastData is false, so every call takes this branch.
     * Existing children are kept only when the position table, child count and item count all
     * match; refreshItems then recycles just the views whose slot changed. A null group, a count
     * mismatch or an exception recycles everything.
     */
    @Override
    public void setData(T data, RowViewPool<T, E> recycler) {
        
        if (!canUseLastData() ||  data == null || !data.equals(this.data)) {
            
            if (getChildCount() > 0) {
                if(data == null){
                    recycleRows(true);
                }else {
                    List<? extends RowDataItem> rowDatas = data.getRowDataList();
                    if (itemViewsByPosition.size() != getChildCount() || itemViewsByPosition.size() != rowDatas.size()) {
                        recycleRows(true);
                    } else {
                        try {
                            if (!refreshItems(rowDatas)) {
                                recycleRows(true);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "001-004-0025- recycle posterview failed", e);
                            recycleRows(true);
                        }
                    }
                }
            }
            // A key table that does not match the attached children cannot be used for reuse, so
            // everything is recycled.
            if(itemViewsByKey != null && itemViewsByKey.size() != getChildCount()){
                recycleRows(true);
            }
            // The recycler is stored before binding because getOrCreateItemView creates views
            // through it.
            this.data = data;

            this.recycler = recycler;
            if (data == null) {
                return;
            }
            int i = 0;
            for (RowDataItem rowData : data.getRowDataList()) {
				try {
					IRowItemView<E> itemView = getOrCreateItemView(((E)rowData), i);
					// Data is rebound only when it cannot be reused. The listener and position are
					// set in both cases so they follow the latest call.
					if (rowData==null || !canUseLastData() || !rowData.equals(itemView.getData())) {
						itemView.setData((E) rowData);
						itemView.setContentListener(this.contentListener, this.contentPosition);
                    } else {
                    	itemView.setContentListener(this.contentListener, this.contentPosition);
                    }
					i++;
				} catch (Exception e) {
					Log.e(TAG, "001-004-0024- create posterview failed", e);
				}
            }
    		hasData=true;
        }
    }

    /**
     * Applies the same reuse test as setData without binding new data. Matching counts refresh
     * item by item; anything else recycles all views.
     */
    private void refreshRows(T data) {
        if (data == null) {
            recycleRows(true);
            return;
        }
        List<? extends RowDataItem> rowDatas = data.getRowDataList();
        if (itemViewsByPosition.size() == getChildCount() && itemViewsByPosition.size() == rowDatas.size()) {
            try {
                refreshItems(rowDatas);
                return;
            } catch (Exception e) {
                Log.e(TAG, "001-004-0025- recycle posterview failed", e);
                recycleRows(true);
                return;
            }
        }
        recycleRows(true);
    }
    
    /**
     * A proxy item view supplies its backing view; any other item view is cast directly, so it
     * must itself be a View.
     */
    private static View toView(IRowItemView<?> itemView){
    	if(itemView instanceof IProxyItemView<?>){
    		return ((IProxyItemView<?>)itemView).getView();
    	}
    	return (View)itemView;
    }
    
	/**
	 * Delegates to the recycler, so setData or setRecycler must have supplied one first.
	 */
	protected IRowItemView<E> getPostItemView(E data) {
        return recycler.obtainItemView(this, data);
    }

    /**
     * Walks items by position and recycles the stored view when the item is null or its rect key
     * or view type differs from what was stored. Returns true in every case, so setData falls back
     * to a full recycle only if this throws.
     */
    private boolean refreshItems(List<? extends RowDataItem> rowDatas) {
        for (int i = 0; i < rowDatas.size(); i++) {
            RowDataItem rowData = rowDatas.get(i);
            IRowItemView<E> itemView = itemViewsByPosition.get(i);
            if(itemView!=null){
                int key0 = keysByViewHash.get(itemView.hashCode());
                boolean typeEquals = false;
                if (rowData != null) {
                    int key1 = computeRectHash(rowData);
                    String type = rowData.getViewType();

                    // move or type changed, so recycle it
                    typeEquals = (key0 == key1) && type.equals(viewTypesByViewHash.get(itemView.hashCode()));
                }
				
                 if (!typeEquals) {
                    recycleItem(itemView, key0, i);
                 }
            }
        }
        return true;
    }
    private void recycleRows(boolean immediately) {
    	try {
	    	// With immediately false, cache size 0 does nothing, 1 only calls recycleImg, and
	    	// 2 (rows share holders) also hands views back to the recycler and removes them.
	    	if (immediately || recycler.getCacheSize() > 0) {
                
                for (int i = 0; i < itemViewsByKey.size(); i++) {
                    int key = itemViewsByKey.keyAt(i);
                    IRowItemView<E> itemView = itemViewsByKey.get(key);
                    itemView.recycleImg();
                    if (immediately || recycler.getCacheSize() == 2) {
                        String type = viewTypesByViewHash.get(itemView.hashCode());
                        recycler.recycleView(type, itemView);
                        this.removeView(toView(itemView));
                    }
                }
                if (immediately || recycler.getCacheSize() == 2) {
                    itemViewsByKey.clear();
                    viewTypesByViewHash.clear();
                    keysByViewHash.clear();
                    itemViewsByPosition.clear();
                }
	    	}
    	} catch (Exception e) {
    		// Errors are logged and not rethrown.
    		Log.e(TAG, "001-004-0026- recycle row failed", e);
    	}
    }

    /**
     * Looks up a view by the item's rect key. Only when none exists does it ask the recycler for a
     * new one and add it as a child. All four tables are then written for this key, view and
     * index.
     */
    private IRowItemView<E> getOrCreateItemView(E data, int index) {
        IRowItemView<E> itemView = itemViewsByKey.get(computeRectHash(data));
        if (itemView == null) {
            // create
            itemView = getPostItemView(data);
            this.addView(toView(itemView));
        }

        int key = computeRectHash(data);
        String type = data.getViewType();
        itemViewsByKey.put(key, itemView);
        keysByViewHash.put(itemView.hashCode(), key);
        viewTypesByViewHash.put(itemView.hashCode(), type);
        itemViewsByPosition.put(index, itemView);
        return itemView;
    }


    /**
     * The type must be read from viewTypesByViewHash before that entry is removed, because the
     * recycler files the view under it. Afterwards the view is gone from all four tables and from
     * the layout.
     */
    private void recycleItem(IRowItemView<E> itemView, int key, int index) {
        if (itemView != null) {
            itemView.recycleImg();
            recycler.recycleView(viewTypesByViewHash.get(itemView.hashCode()), itemView);
            itemViewsByKey.remove(key);
            itemViewsByPosition.remove(index);
            viewTypesByViewHash.remove(itemView.hashCode());
            keysByViewHash.remove(itemView.hashCode());
            RowView.this.removeView(toView(itemView));
        }
    }

    /**
     * Folds the four rect edges together with multiplier 31. Example: left 0, top 0, right 100,
     * bottom 50 gives 0, 0, 100, then 31 × 100 + 50 = 3150. Different rects can produce the same
     * value, and nothing but the rect is used.
     */
    private static int computeRectHash(RowDataItem data) {
        Rect rect = data.getRect();
        final int prime = 31;
        int result = 0;
        result = prime * result + rect.left;
        result = prime * result + rect.top;
        result = prime * result + rect.right;
        result = prime * result + rect.bottom;
        return result;
    }
    
    protected boolean disableRightParentFocusSearch;
    protected boolean disableLeftParentFocusSearch;
    public void setDisableRightParentFocusSearch(boolean disableRightParentFocusSearch) {
        this.disableRightParentFocusSearch = disableRightParentFocusSearch;
    }
    public void setDisableLeftParentFocusSearch(boolean disableLeftParentFocusSearch) {
        this.disableLeftParentFocusSearch = disableLeftParentFocusSearch;
    }
    
    /**
     * Consumes the key event when disParentSearch reports that focus would leave the row in a
     * blocked direction; otherwise normal dispatch runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = KeyUtils.getKeyCode(event);
        if (disParentSearch(getFocusRect(), keyCode)) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    
    /**
     * True only for a right or left key whose matching disable flag is set when FocusFinder finds
     * nothing focusable in that direction within this layout, starting from the focused rect. A
     * null rect never blocks.
     */
    protected boolean disParentSearch(Rect focusRect, int keyCode) {
        if(focusRect == null) {
            return false;
        }
        if (((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && disableRightParentFocusSearch)
                || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && disableLeftParentFocusSearch))
                && FocusFinder.getInstance().findNextFocusFromRect(this, focusRect, FocusLayoutUtil.getDirection(keyCode)) == null) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Reuse needs a completed earlier bind and a mustRefreshData that returns false.
	 */
	protected boolean canUseLastData() {
        return hasData && !mustRefreshData();
    }
    
    protected boolean mustRefreshData(){
    	return true;
    }


	protected void init() {
		setHasChildOverlappingRendering(true);
		setClipChildren(false);
		setChildrenDrawingOrderEnabled(true);
	}

    /**
     * Uses the same scheme as the list: children after the focused item are drawn in reverse, and
     * the focused item is drawn last. Example: 4 children with focus at index 0 draw as 3, 2, 1,
     * 0.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        View view;
        if(useFocusItemOrder){
            view = getFocusItem();
        }else{
            view = getFocusedChild();
        }
        if (view == null) {
            return super.getChildDrawingOrder(childCount, i);
        }
        int focusedIndex = indexOfChild(view);
        if (i >= focusedIndex) {
            if (i < childCount - 1) {
                return focusedIndex + childCount - 1 - i;
            } else {
                return focusedIndex;
            }
        }
        return i;
    }
    
    /**
     * Chooses whether the drawing order follows the item holding the global focus
     * or this layout's own focused child.
     */
    public void setFocusItemOrder(boolean useFocusItemOrder) {
        this.useFocusItemOrder = useFocusItemOrder;
    }

    /**
     * Maps the FocusManagerLayout's focused view to the direct child of this layout that contains
     * it. Returns null when that view lies outside this layout or the chain meets a parent that is
     * not a View.
     */
    protected View getFocusItem() {
        if(getFocusManagerLayout()==null){
            return null;
        }
        View focusView = getFocusManagerLayout().getFocusedView();
        if(focusView==null){
            return null;
        }
        View firstChild;
        for (firstChild = focusView; firstChild.getParent() != null; firstChild = (View) firstChild.getParent()) {
            if (firstChild.getParent() == this) {
                return firstChild;
            }else if (!(firstChild.getParent() instanceof View)) {
                return null;
            }
        }
        return null;
    }

}
