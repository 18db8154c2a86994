/*
 * Holds one row container as a list item and forwards each lifecycle call, such as pause, resume,
 * stop, start, destroy and scroll state, to that container. setData keeps the group for getData
 * and passes both the group and the row pool to the container, so its item views can be drawn from
 * the pool.
 */
package app.daldadex.holder;

import android.view.View;

import app.daldadex.data.RowDataGroup;
import app.daldadex.data.RowDataItem;
import app.daldadex.listener.RowItemListener;
import app.daldadex.pool.RowViewPool;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.star.daldadex.base.RowContainer;
import com.star.daldadex.base.RowLifecycle;

@SuppressWarnings("unchecked")
public class RowViewHolder<T extends RowDataGroup, E extends RowDataItem> extends FocusRecyclerView.ViewHolder implements RowLifecycle {

    private final RowViewPool<T, E> recyclerPool;
    //row data
    private T data;

    public RowViewHolder(RowContainer<T, E> rowView, RowViewPool<T, E> recyclerPool) {
        // The container is cast to View, so any RowContainer passed here must also be a View.
        super((View) rowView);
        this.recyclerPool = recyclerPool;
        // The pool is handed to the container at construction, before any data is set.
        rowView.setRecycler(recyclerPool);
    }

    public RowViewPool getRecyclerPool() {
        return recyclerPool;
    }

    public void setData(T data) {
        // The group is stored before the container receives it, and the same pool goes along with
        // it.
        this.data = data;
        ((RowContainer) itemView).setData(data, recyclerPool);
    }

    @Override
    public void pauseRows() {
        ((RowContainer) itemView).pauseRows();
    }

    @Override
    public void onResume() {
        ((RowContainer) itemView).onResume();
    }

    @Override
    public void onScrollState(int sate) {
        ((RowContainer) itemView).onScrollState(sate);
    }

    @Override
    public void onStop() {
        ((RowContainer) itemView).onStop();
    }

    @Override
    public void destroyRows() {
        ((RowContainer) itemView).destroyRows();
    }

    @Override
    public void startRows() {
        ((RowContainer) itemView).startRows();
    }

    @Override
    public void setContentListener(RowItemListener clickListener, int pos) {
        ((RowContainer) itemView).setContentListener(clickListener, pos);
    }

    public T getData() {
        return data;
    }
}
