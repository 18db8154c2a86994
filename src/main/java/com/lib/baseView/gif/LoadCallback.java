/*
 * Records the finished request on the owning GifImageView. Only a successful download, while the
 * view's started flag is set, gives the data to the view's drawer and starts it.
 */
package com.lib.baseView.gif;

import app.download.DownloadListener;
import app.download.DownloadRequest;

/**
 * Hands a downloaded GIF to the GifImageView's controller and plays it while the view still
 * wants it.
 */
class LoadCallback extends DownloadListener {
    final GifImageView owner;

    LoadCallback(GifImageView owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(boolean success, DownloadRequest request) {
        // Stored even when the download failed, so the view always holds its latest request.
        owner.gifRequest = request;
        if (success && owner.started) {
            owner.drawer.setGifData(request.getData());
            owner.drawer.start();
        }
    }

    @Override
    public void onRelease(boolean success, DownloadRequest request) {
    }
}
