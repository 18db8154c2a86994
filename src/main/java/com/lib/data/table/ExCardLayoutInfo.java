/*
 * Data holder with no checks; the position list may be null or shorter than expected.
 */
package com.lib.data.table;

import java.util.List;

/**
 * Place of one card in a row layout: position holds width, height, x and y, in that order.
 */
public class ExCardLayoutInfo {
    public List<Integer> position;
}
