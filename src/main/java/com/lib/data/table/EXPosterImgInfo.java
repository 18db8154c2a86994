/*
 * Data holder with no logic; it has the same fields as PosterImg but cannot be cloned.
 */
package com.lib.data.table;

/**
 * One image of a rolling poster as the home page JSON carries it (posterImg[]).
 */
public class EXPosterImgInfo {
    public String childrenViewUrl;
    public int index;
    public int animationPosition;
}
