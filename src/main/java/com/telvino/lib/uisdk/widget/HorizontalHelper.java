/*
 * Maps the orientation-neutral queries of OrientationHelper onto the x axis of a
 * FocusRecyclerView.LayoutManager. Start is the left padding and end is the width. Child extents
 * come from the decorated left and right edges, widened by the child's left and right margins.
 * Layout code holding an OrientationHelper can then work along one axis while this class supplies
 * width instead of height and left instead of top.
 */
package com.telvino.lib.uisdk.widget;

import android.view.View;

final class HorizontalHelper extends OrientationHelper {

    HorizontalHelper(FocusRecyclerView.LayoutManager layoutManager) {
        // The byte argument only selects the package-private base constructor, and its value is
        // ignored.
        super(layoutManager, (byte) 0);
    }

    @Override
    public int getTotalSpace() {
        // Content width inside the padding; for example, width 1080 with 40 px of padding on each
        // side gives 1000.
        return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                - layoutManager.getPaddingRight();
    }

    @Override
    public void offsetChild(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }

    @Override
    public void offsetAllChildren(int amount) {
        // Moves every attached child by the same amount at once, whereas offsetChild moves a
        // single view.
        layoutManager.offsetChildrenHorizontal(amount);
    }

    @Override
    public int getEndAfterPadding() {
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    @Override
    public int getEnd() {
        return layoutManager.getWidth();
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.getPaddingLeft();
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        final FocusRecyclerView.LayoutParams params = (FocusRecyclerView.LayoutParams) view
                .getLayoutParams();
        // Decorated width plus both margins; for example, a decorated width of 200 with 8 px
        // margins counts as 216.
        return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                + params.rightMargin;
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        final FocusRecyclerView.LayoutParams params = (FocusRecyclerView.LayoutParams) view
                .getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                + params.bottomMargin;
    }

    @Override
    public int getDecoratedEnd(View view) {
        final FocusRecyclerView.LayoutParams params = (FocusRecyclerView.LayoutParams) view
                .getLayoutParams();
        return layoutManager.getDecoratedRight(view) + params.rightMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        final FocusRecyclerView.LayoutParams params = (FocusRecyclerView.LayoutParams) view
                .getLayoutParams();
        // The margin is subtracted so the start is the outer margin edge; for example, decorated
        // left 100 with leftMargin 8 gives 92.
        return layoutManager.getDecoratedLeft(view) - params.leftMargin;
    }

    @Override
    public int getEndPadding() {
        return layoutManager.getPaddingRight();
    }
}
