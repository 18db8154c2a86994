/*
 * Runnable that only calls loadGif on its poster view, so that call can be posted or scheduled.
 */
package com.lib.baseView.rowview.templete.poster;

class GifRefreshTask implements Runnable{

    final GifPosterView gifPosterView;

    GifRefreshTask(GifPosterView gifPosterView){
        this.gifPosterView=gifPosterView;
    }

    @Override
    public void run() {
        gifPosterView.loadGif();
    }
}
