/*
 * Data holder that groups a shape name with the layout of each card in the row.
 */
package com.lib.data.table;

import java.util.List;

/**
 * Layout of one row: the card shape and one item per card.
 */
public class ExRowLayout {
    public String shapeType;
    public List<ExCardLayoutInfo> items;
}
