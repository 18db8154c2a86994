/*
 * Inherits SlideInListener unchanged: when the slide-in ends, the text view selected by
 * showingFirst becomes visible.
 */
package com.app.newsetting.module.upgrade.view;

/**
 * End of the slide-in from the left (paging back): as for the slide-in from the right.
 */
class SlideInFromLeftListener extends SlideInListener {
    SlideInFromLeftListener(SettingUpdateView view) {
        super(view);
    }
}
