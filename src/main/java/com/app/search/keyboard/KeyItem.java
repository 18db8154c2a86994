/*
 * Mutable holder for one key: layout code writes the position and size through setters, and
 * keyboard views read them back. There is one stored position, so getX/getLeft and getY/getTop
 * read the same two fields, and setting left changes x and the reverse. Width and height are
 * separate, and no right or bottom is stored.
 */
package com.app.search.keyboard;

/**
 * One key of the on-screen keyboards: its label (or, on the digit pad, its labels with the digit
 * last) and its box inside the keyboard. x/y and left/top name the same position.
 */
public class KeyItem {
    private String label;
    /**
     * Null unless setLabels is called, since the five-argument constructor sets only the single
     * label.
     */
    private String[] labels;
    private int x;
    private int y;
    private int width;
    private int height;

    public KeyItem() {
    }

    /**
     * Leaves labels null; the no-argument constructor leaves everything unset.
     */
    public KeyItem(String label, int x, int y, int width, int height) {
        this.label = label;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getLeft() {
        return x;
    }

    public void setLeft(int left) {
        this.x = left;
    }

    public int getTop() {
        return y;
    }

    public void setTop(int top) {
        this.y = top;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
