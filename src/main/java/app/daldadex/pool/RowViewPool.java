/*
 * Creates row holders and item views for the list, and keeps recycled item views for reuse.
 * recycleView files a view under its view-type string, and obtainItemView takes the oldest view
 * filed under the item's type, or creates a new one through the subclass when none is left. A
 * reused view has its scale, translation and alpha reset, and every returned view gets the item's
 * rect and the image recycle tag. Subclasses supply createViewHolder and createItemView and may
 * override the tag.
 */
package app.daldadex.pool;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import app.daldadex.data.RowDataGroup;
import app.daldadex.data.RowDataItem;
import app.daldadex.holder.RowViewHolder;

import com.star.daldadex.base.IProxyItemView;
import com.star.daldadex.base.IRowItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class RowViewPool<T extends RowDataGroup, E extends RowDataItem> {

    /**
     * Only stored and returned here, starting at 2.
     */
    private int cacheSize = 2;

    private SparseArray<RowViewHolder<T, E>> holderCache = new SparseArray<>();
    /**
     * Recycled item views, grouped by the view-type string of their item data.
     */
    private Map<String, List<IRowItemView<E>>> viewListMap = new HashMap<>();

    /**
     * Creates the holder for a row view type.
     */
    protected abstract RowViewHolder<T, E> createViewHolder(ViewGroup parent, int viewType);

    /**
     * Creates a new item view when none is cached for the item's view type.
     */
    protected abstract IRowItemView<E> createItemView(ViewGroup parent, E ItemRowData);

    public void recycleView(String key, IRowItemView view) {
        // Adds the view to the end of its type's list, and obtainItemView takes views from the
        // front, so the oldest recycled view is used first.
        getViewList(key).add(view);
    }

    public RowViewHolder<T, E> getViewHolder(ViewGroup parent, int viewType) {
        RowViewHolder<T, E> holder = holderCache.get(viewType);
        return holder == null ? createViewHolder(parent, viewType) : holder;
    }

    private List<IRowItemView<E>> getViewList(String key) {
        // Creates an empty list the first time a key is seen, so callers never get null.
        List<IRowItemView<E>> list = viewListMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            viewListMap.put(key, list);
        }
        return list;
    }

    public IRowItemView<E> obtainItemView(ViewGroup parent, E itemData) {
        // The lookup uses the item's view type, so a view filed under "a" is only reused for items
        // of type "a".
        List<IRowItemView<E>> cacheList = getViewList(itemData.getViewType());
        IRowItemView<E> itemView = null;
        if (cacheList.size() > 0) {
            itemView = cacheList.remove(0);
        }

        if (itemView == null) {
            itemView = createItemView(parent, itemData);
        } else {
            View view = null;
            // A proxy item view supplies its real view; a view that is neither a proxy nor a View
            // gets no reset.
            if (itemView instanceof IProxyItemView) {
                view = ((IProxyItemView) itemView).getView();
            } else if (itemView instanceof View) {
                view = (View) itemView;
            }
            if (view != null) {
                // Resets any transform and transparency, so a reused view starts at full size, in
                // place and fully opaque.
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                view.setTranslationX(0.0f);
                view.setTranslationY(0.0f);
                view.setAlpha(1.0f);
            }
        }
        // Both new and reused views are positioned from the item's rect.
        itemView.initPosition(itemData.getRect());
        itemView.setImgRecyleTag(getImgRecycleTag());

        return itemView;
    }

    protected String getImgRecycleTag() {
        // Null by default; subclasses may return their own tag.
        return null;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public int getCacheSize() {
        return cacheSize;
    }
}
