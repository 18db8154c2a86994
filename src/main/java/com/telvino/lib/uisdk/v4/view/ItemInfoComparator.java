/*
 * Orders ViewPager item records by ascending position by subtracting one position from the other;
 * for example, positions 3 and 5 compare as -2, so 3 comes first.
 */
package com.telvino.lib.uisdk.v4.view;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator<ViewPager.ItemInfo> {
    ItemInfoComparator() {
    }

    @Override
    public final int compare(ViewPager.ItemInfo itemInfo, ViewPager.ItemInfo itemInfo2) {
        return itemInfo.position - itemInfo2.position;
    }
}
