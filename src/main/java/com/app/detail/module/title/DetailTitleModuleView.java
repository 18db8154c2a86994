/*
 * Shows a single-line title in a detail-page module. The constructor builds a non-focusable
 * FocusTextView with a fixed colour, size and padding, and setData copies data.title into it. The
 * view keeps no state to save or restore, and its focus memory tag is empty.
 */
package com.app.detail.module.title;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.daldadex.pool.RowViewPool;
import app.ui.theme.DimenUtil;

import com.app.detail.DetailConstants;
import com.app.detail.model.DetailModuleData;
import com.app.detail.model.FilmItem;
import com.app.detail.module.BaseDetailModuleView;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

public class DetailTitleModuleView
        extends BaseDetailModuleView<DetailModuleData, FilmItem> {
    private FocusTextView titleView;

    public DetailTitleModuleView(Context context) {
        super(context);

        setFocusable(false);

        titleView = new FocusTextView(context);
        titleView.setFocusable(false);
        titleView.setTextColor(ResourceManager.getInstance().getColor(R.color.white_80));
        // The unit is raw pixels, so the value from DimenUtil.dp is used as it is, with no further
        // scaling by the system.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp(48));
        titleView.setIncludeFontPadding(false);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The left inset is the poster width minus 2dp, so the text starts that far in from the
        // left edge. The top padding of minus 5dp pulls the text up, and the 16dp bottom padding
        // leaves a gap below it.
        titleView.setPadding(DetailConstants.posterWidth - DimenUtil.dp(2), DimenUtil.dp(-5), 0, DimenUtil.dp(16));

        addView(titleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public String getFocusMemoryTag() {
        return "";
    }


    @Override
    public void setData(DetailModuleData data, RowViewPool<DetailModuleData, FilmItem> rowViewPool) {
        // A null data throws here. The title replaces any earlier text, because pooled module
        // views may be bound again.
        titleView.setText(data.title);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
    }

    @Override
    public void saveState(Bundle outState) {
    }
}
