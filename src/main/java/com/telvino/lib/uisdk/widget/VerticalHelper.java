/*
 * Applies the orientation-neutral OrientationHelper queries to the y axis of a
 * FocusRecyclerView.LayoutManager. Start is the top padding and end is the height. Child extents
 * come from the decorated top and bottom edges, widened by the child's top and bottom margins.
 * Code holding an OrientationHelper can therefore lay out or scroll vertically with the same calls
 * it uses horizontally.
 */
package com.telvino.lib.uisdk.widget;

import android.view.View;

final class VerticalHelper extends OrientationHelper {

    VerticalHelper(FocusRecyclerView.LayoutManager layoutManager) {
        // The byte argument only selects the package-private base constructor, and its value is
        // ignored.
        super(layoutManager, (byte) 0);
    }

    @Override
    public int getTotalSpace() {
        // Content height inside the padding; for example, height 720 with 20 px of top and bottom
        // padding gives 680.
        return layoutManager.getHeight()
                - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
    }

    @Override
    public void offsetChild(View view, int offset) {
        view.offsetTopAndBottom(offset);
    }

    @Override
    public void offsetAllChildren(int amount) {
        // Moves every attached child vertically by the same amount at once, whereas offsetChild
        // moves a single view.
        layoutManager.offsetChildrenVertical(amount);
    }

    @Override
    public int getEndAfterPadding() {
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    @Override
    public int getEnd() {
        return layoutManager.getHeight();
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.getPaddingTop();
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        final FocusRecyclerView.LayoutParams params = (FocusRecyclerView.LayoutParams) view
                .getLayoutParams();
        // Decorated height plus both margins; for example, a decorated height of 100 with 6 px
        // margins counts as 112.
        return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                + params.bottomMargin;
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        final FocusRecyclerView.LayoutParams params = (FocusRecyclerView.LayoutParams) view
                .getLayoutParams();
        return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                + params.rightMargin;
    }

    @Override
    public int getDecoratedEnd(View view) {
        final FocusRecyclerView.LayoutParams params = (FocusRecyclerView.LayoutParams) view
                .getLayoutParams();
        return layoutManager.getDecoratedBottom(view) + params.bottomMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        final FocusRecyclerView.LayoutParams params = (FocusRecyclerView.LayoutParams) view
                .getLayoutParams();
        // The top margin is subtracted so the start is the outer margin edge; for example,
        // decorated top 50 with topMargin 6 gives 44.
        return layoutManager.getDecoratedTop(view) - params.topMargin;
    }

    @Override
    public int getEndPadding() {
        return layoutManager.getPaddingBottom();
    }
}
