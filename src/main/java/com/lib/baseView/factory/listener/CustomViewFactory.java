/*
 * Hook consulted by PosterViewFactory before its built-in rules: a non-null view or non-empty
 * style name overrides the default choice.
 */
package com.lib.baseView.factory.listener;

import android.view.ViewGroup;

import com.lib.data.table.ElementInfo;
import com.lib.data.table.RecommendContentInfo;
import com.star.daldadex.base.IRowItemView;

public interface CustomViewFactory {
    public IRowItemView<ElementInfo> createCustomView(ViewGroup root, ElementInfo ElementInfo);

    public String getCustomStyleName(RecommendContentInfo contentInfo, ElementInfo ElementInfo);
}
