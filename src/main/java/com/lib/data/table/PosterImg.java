/*
 * Data holder. clone is Object's shallow copy, which is enough because the fields are an immutable
 * String and two ints.
 */
package com.lib.data.table;

/**
 * One image of a rolling (carousel) poster: its URL, its place in the roll and where its
 * animation starts.
 */
public class PosterImg implements Cloneable {
    public String childrenViewUrl;
    public int index;
    public int animationPosition;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
