/*
 * Callback that moves a TestingImageManager's checks forward each time a TestingImage animation
 * finishes, choosing what to do from the manager's step field. For steps 0 to 2 it reports the
 * finished check to the manager's callback, if any, then shows the next animation (connect, DNS,
 * server) and starts it with model 0. Step 3 only reports. Step 8 switches the connect animation
 * to model 2. Any other step does nothing.
 */
package com.app.newsetting.module.general.view;

import android.view.View;

class TestingImageModeListener implements TestingImage.TestingImageCallback {
    final TestingImageManager manager;
    TestingImageModeListener(TestingImageManager imageManager) {
        this.manager = imageManager;
    }
    // Starts the next testing step once the current animation has finished
    @Override
    public void onFinished() {
        // This listener only reads step and never changes it, so the branch taken depends on the
        // value the manager holds when the animation ends.
        if (manager.step == 0) {
            if (manager.callback != null) {
                manager.callback.onDeviceChecked();
            }
            manager.connectAnimation.setVisibility(View.VISIBLE);
            manager.connectAnimation.setModel(0);
        } else if (1 == manager.step) {
            if (manager.callback != null) {
                manager.callback.onConnectionChecked();
            }
            manager.dnsAnimation.setVisibility(View.VISIBLE);
            manager.dnsAnimation.setModel(0);

        } else if (2 == manager.step) {
            if (manager.callback != null) {
                manager.callback.onDnsChecked();
            }
            manager.serverAnimation.setVisibility(View.VISIBLE);
            manager.serverAnimation.setModel(0);
        } else if (3 == manager.step){
            if (manager.callback != null) {
                manager.callback.onServerChecked();
            }
        } else if (8 == manager.step){
            manager.connectAnimation.setModel(2);
        }
    }
}
