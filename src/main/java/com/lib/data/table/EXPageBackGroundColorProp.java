/*
 * Data holder with no logic: a colour string and the share of page height that colour fills.
 */
package com.lib.data.table;

/**
 * One colour band of a page background: the colour and the percent of the page height it covers.
 */
public class EXPageBackGroundColorProp {
    public String color;
    public float percent;
}
