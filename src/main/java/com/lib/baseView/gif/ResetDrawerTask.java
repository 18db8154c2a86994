/*
 * Clears the owner's frame bitmap, frame data and decoding flag, then removes itself from the GIF
 * pool.
 */
package com.lib.baseView.gif;

class ResetDrawerTask implements Runnable {
    final GifController owner;

    ResetDrawerTask(GifController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.frameBitmap = null;
        owner.frameData = null;
        owner.decoding = false;

        GifThreadPool.remove(this);
    }
}
