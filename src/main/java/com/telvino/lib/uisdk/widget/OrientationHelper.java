/*
 * Abstract axis adapter over a FocusRecyclerView.LayoutManager. Callers obtain a horizontal or
 * vertical subclass through the factory methods, then ask for start, end, space and child extents
 * without branching on orientation. It also keeps one recorded total-space value: call recordSpace
 * at one point, and getSpaceChange later reports how far the content area has grown or shrunk
 * since then.
 */
package com.telvino.lib.uisdk.widget;

import android.view.View;

public abstract class OrientationHelper {

    /**
     * Sentinel meaning that recordSpace has not been called yet.
     */
    private static final int UNSET = Integer.MIN_VALUE;

    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    protected final FocusRecyclerView.LayoutManager layoutManager;

    /**
     * Total space captured by the last recordSpace call, or UNSET before the first one.
     */
    private int recordedSpace = UNSET;

    // Entry point for the horizontal and vertical subclasses.
    OrientationHelper(FocusRecyclerView.LayoutManager layoutManager, byte unused) {
        // The package-private constructor means only classes in this package can subclass this
        // type.
        this(layoutManager);
    }

    private OrientationHelper(FocusRecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public static OrientationHelper createForOrientation(
            FocusRecyclerView.LayoutManager layoutManager, int orientation) {
        // Any value other than HORIZONTAL (0) or VERTICAL (1) falls through to the exception; for
        // example, 2 throws.
        switch (orientation) {
            case HORIZONTAL:
                return createHorizontal(layoutManager);
            case VERTICAL:
                return createVertical(layoutManager);
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    public static OrientationHelper createHorizontal(
            FocusRecyclerView.LayoutManager layoutManager) {
        return new HorizontalHelper(layoutManager);
    }

    public static OrientationHelper createVertical(
            FocusRecyclerView.LayoutManager layoutManager) {
        return new VerticalHelper(layoutManager);
    }

    public abstract void offsetChild(View view, int offset);

    public abstract void offsetAllChildren(int amount);

    public abstract int getEndAfterPadding();

    public abstract int getEnd();

    public abstract int getStartAfterPadding();

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getTotalSpace();

    public abstract int getEndPadding();

    public void recordSpace() {
        this.recordedSpace = getTotalSpace();
    }

    public int getSpaceChange() {
        // With no baseline recorded yet, the change is reported as 0.
        if (UNSET == recordedSpace) {
            return 0;
        }
        // Positive when space grew and negative when it shrank; for example, recorded 1000 and now
        // 900 gives -100.
        return getTotalSpace() - recordedSpace;
    }
}
