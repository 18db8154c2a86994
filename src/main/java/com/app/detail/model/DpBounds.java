/*
 * Screen rectangle for a film cell; the constructor takes dp values and converts each to pixels,
 * so every field holds pixels.
 */
package com.app.detail.model;

import app.ui.theme.DimenUtil;

public class DpBounds {
    public int width;
    public int height;
    public int left;
    public int top;


    public DpBounds(int width, int height, int left, int top){
        this.width = DimenUtil.dpToPx(width);
        this.height = DimenUtil.dpToPx(height);
        this.left = DimenUtil.dpToPx(left);
        this.top = DimenUtil.dpToPx(top);
    }
}
