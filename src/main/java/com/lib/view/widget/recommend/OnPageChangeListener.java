/*
 * Single callback that receives the previous and the new page index.
 */
package com.lib.view.widget.recommend;

/**
 * Told when a paged list moves from one page to another.
 */
public interface OnPageChangeListener {
    void onPageChanged(int oldPosition, int newPosition);
}
