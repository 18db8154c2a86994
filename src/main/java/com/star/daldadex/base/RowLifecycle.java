/*
 * Declares the calls a row receives: start, resume, pause, stop and destroy, plus setting a
 * content listener and passing on scroll state.
 */
package com.star.daldadex.base;

import app.daldadex.listener.RowItemListener;

public interface RowLifecycle {

    void startRows();

    void onResume();

    void pauseRows();

    void onStop();

    void destroyRows();

    void setContentListener(RowItemListener listener, int mark);

    void onScrollState(int scrollerState);
}
