/*
 * Pushes the owner controller's current frame drawable onto its image view.
 */
package com.lib.baseView.gif;

class ApplyDrawableTask implements Runnable {
    final GifController owner;

    ApplyDrawableTask(GifController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A recycled bitmap cannot be drawn, so in that case the view keeps its old image.
        if (owner.frameDrawable != null && owner.frameBitmap != null && !owner.frameBitmap.isRecycled()) {
            owner.imageView.setImageDrawable(owner.frameDrawable);
        }
    }
}
