/*
 * Download callback for a GIF poster. On completion it stores the request on the view; on success
 * it also feeds the downloaded bytes to the view's GIF controller and then asks the view to load
 * the GIF.
 */
package com.lib.baseView.rowview.templete.poster;

import app.download.DownloadListener;
import app.download.DownloadRequest;

class GifLoadListener extends DownloadListener {

    final GifPosterView gifPosterView;

    GifLoadListener(GifPosterView gifPosterView){
        this.gifPosterView=gifPosterView;
    }

    @Override
    public void onComplete(boolean result, DownloadRequest request) {
        // Stored even when the download failed, before the result is checked.
        gifPosterView.gifDecoder = request;
        if (result) {
            gifPosterView.gifController.setGifData(gifPosterView.gifDecoder.getData());
            gifPosterView.loadGif();
        }
    }

    @Override
    public void onRelease(boolean result, DownloadRequest request) {

    }
}
