/*
 * Wraps a header or footer container so the adapter can treat it as a row holder, with every
 * lifecycle and listener call as a no-op.
 */
package app.daldadex.holder;

import app.daldadex.listener.RowItemListener;

import com.star.daldadex.base.RowContainer;
import com.star.daldadex.base.RowLifecycle;

public class ProxyRowViewHolder extends RowViewHolder implements RowLifecycle {

    public ProxyRowViewHolder(RowContainer container) {
        // No pool is passed, so the parent constructor hands the container a null recycler.
        super(container, null);
    }

    public static ProxyRowViewHolder wrap(RowContainer container) {
        return new ProxyRowViewHolder(container);
    }

    @Override
    public void pauseRows() {
        // do nothing
    }

    @Override
    public void onResume() {
        // do nothing
    }

    @Override
    public void onScrollState(int sate) {
        // do nothing
    }

    @Override
    public void onStop() {
        // do nothing
    }

    @Override
    public void destroyRows() {
        // do nothing
    }

    @Override
    public void startRows() {
        // do nothing
    }

    @Override
    public void setContentListener(RowItemListener clickListener, int pos) {
        // do nothing
    }
}
