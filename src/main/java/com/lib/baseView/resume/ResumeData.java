/*
 * Serializable snapshot of row, column, focus and scroll state for restoring a list.
 */
package com.lib.baseView.resume;

import java.io.Serializable;

public class ResumeData implements Serializable {
    public int rowIndex;
    public int itemCount;
    public boolean focused;
    public int scrollOffset;
    public int columnIndex;
}
