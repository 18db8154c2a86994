/*
 * Inherits SlideAwayListener unchanged and hides the text view that showingFirst does not select.
 */
package com.app.newsetting.module.upgrade.view;

/**
 * End of the slide-out to the right (paging back): as for the slide to the left.
 */
class SlideForwardListener extends SlideAwayListener {
    SlideForwardListener(SettingUpdateView view) {
        super(view);
    }
}
