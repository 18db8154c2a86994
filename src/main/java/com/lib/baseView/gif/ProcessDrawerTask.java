/*
 * Runs the owner's frame decoding on the thread that executes this task.
 */
package com.lib.baseView.gif;

class ProcessDrawerTask implements Runnable {
    final GifController owner;

    ProcessDrawerTask(GifController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.decodeFrame();
    }
}
