/*
 * Adapts a list of row groups into a focusable RecyclerView list, placing any header containers
 * first, then one row per data group, then any footer containers. Header and footer views are
 * stored by synthetic view-type keys, so onCreateViewHolder finds them by that key and wraps them
 * in holders that ignore binding and lifecycle calls. All other view types are made by the shared
 * RowViewPool. Binding gives each data row its group and the item listener, and recycling a holder
 * pauses its rows.
 */
package app.daldadex.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import app.daldadex.data.RowDataGroup;
import app.daldadex.data.RowDataItem;
import app.daldadex.holder.ProxyRowViewHolder;
import app.daldadex.holder.RowViewHolder;
import app.daldadex.listener.RowItemListener;
import app.daldadex.pool.RowViewPool;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.star.daldadex.base.RowContainer;

import java.util.List;

@SuppressWarnings("unchecked")
public class DaldaDexAdapter<T extends RowDataGroup, E extends RowDataItem> extends FocusRecyclerView.Adapter<RowViewHolder<T, E>> {

    // view type keys of header and footer views start at these bases
    private static final int HEADER_KEY_BASE = 100000;
    private static final int FOOTER_KEY_BASE = 200000;

    /**
     * Header containers keyed by view type, so a key doubles as the type that getItemViewType
     * returns for that header.
     */
    private SparseArray<RowContainer> headerViews = new SparseArray<>();
    private SparseArray<RowContainer> footerViews = new SparseArray<>();

    private List<T> dataList;

    private final RowViewPool<T, E> rowViewPool;
    private final RowItemListener itemListener;
    private final ScrollConfig scrollConfig = new ScrollConfig();

    public DaldaDexAdapter(List<T> dataList, RowItemListener itemListener, RowViewPool<T, E> rowViewPool) {
        this.dataList = dataList;
        this.itemListener = itemListener;
        this.rowViewPool = rowViewPool;
    }

    @Override
    public int getItemCount() {
        // Adapter positions run headers first, then data rows, then footers; a null data list
        // counts as zero rows.
        return getHeaderCount() + getFooterCount() + getDataCount();
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift whenever a header is added or the
        // data list changes length.
        return position;
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    private int getDataCount() {
        if (dataList == null) {
            return 0;
        }

        return dataList.size();
    }

    public T getItem(int position) {
        // Converts an adapter position into a data index: with 2 headers, position 5 reads
        // dataList index 3.
        return dataList.get(position - getHeaderCount());
    }

    public ScrollConfig getScrollConfig() {
        return scrollConfig;
    }

    public RowViewPool<T, E> getRowViewPool() {
        return rowViewPool;
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public boolean isFooterPosition(int position) {
        // Any position at or past the end of the data rows is a footer: with 2 headers and 3 data
        // rows, positions 5 and up.
        return position >= getHeaderCount() + getDataCount();
    }

    @Override
    public void onBindViewHolder(RowViewHolder<T, E> holder, int position) {
        // Header and footer holders wrap fixed containers, so there is nothing to bind for them.
        if (isHeaderPosition(position)) {
            return;
        }

        if (isFooterPosition(position)) {
            return;
        }

        // The listener gets the adapter position, which counts headers, not the data index.
        holder.setContentListener(itemListener, position);
        holder.setData(getItem(position));
    }

    @Override
    public RowViewHolder<T, E> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer keys are checked before the pool, so a data row type must avoid the
        // key ranges starting at the two bases.
        if (headerViews.get(viewType) != null) {
            return ProxyRowViewHolder.wrap(headerViews.get(viewType));
        }

        if (footerViews.get(viewType) != null) {
            return ProxyRowViewHolder.wrap(footerViews.get(viewType));
        }

        return rowViewPool.getViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // keyAt returns keys in ascending order, and header keys are added as base plus
            // current size, so index i is the i-th header added.
            return headerViews.keyAt(position);
        }
        if (isFooterPosition(position)) {
            // Turns the position into a footer index: with 2 headers and 3 data rows, position 6
            // maps to the second footer.
            return footerViews.keyAt(position - getHeaderCount() - getDataCount());
        }

        return getItem(position).getRowViewType();
    }

    @Override
    public void onViewRecycled(RowViewHolder<T, E> holder) {
        // Pauses a row's content once it leaves the screen.
        holder.pauseRows();
    }

    public void setDataList(List<T> list) {
        this.dataList = list;
    }

    public void addHeaderView(RowContainer view) {
        // The key is the base plus the current count, so headers get 100000, 100001 and so on, in
        // the order they were added.
        headerViews.put(headerViews.size() + HEADER_KEY_BASE, view);
    }

    public void addFooterView(RowContainer view) {
        footerViews.put(footerViews.size() + FOOTER_KEY_BASE, view);
    }

    /**
     * How the list treats images while it scrolls: image load mode 0 keeps them loading, any other
     * mode pauses them until the list is idle. Nothing changes the mode, so it stays 0.
     */
    public static class ScrollConfig {
        private int imageLoadMode;

        public int getImageLoadMode() {
            return imageLoadMode;
        }
    }
}
