/*
 * Stateless helpers for the search lists: grid row counts, joining names with a slash, and
 * colouring the matched part of a title.
 */
package com.app.search.search.stats;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

import java.util.ArrayList;

/**
 * Small helpers of the search lists.
 */
public class SearchViewUtils {

    /** Rows needed for count items, perRow to a row. */
    public static int ceilDiv(int count, int perRow) {
        // Adding perRow - 1 rounds up: 7 items at 3 a row give 9/3 = 3, and 6 give 8/3 = 2. perRow
        // must be positive.
        return (count + perRow - 1) / perRow;
    }

    public static String joinWithSlash(ArrayList<String> names) {
        // Names in list order: [A, B, C] gives "A/B/C".
        return TextUtils.join("/", names);
    }

    /**
     * Shows title with the highlighted part (highLight, found at index) in the highlight colour and
     * the rest white when focused, white_40 otherwise. An index of -1 colours the whole title.
     */
    public static void setHighlightText(String title, String highLight, int index, boolean focused, FocusTextView textView) {
        // The base colour is always set, so the unmatched text follows focus even when a span is
        // added.
        int color = ResourceManager.getInstance().getColor(focused ? R.color.white : R.color.white_40);
        textView.setTextColor(color);
        if (index < 0 || TextUtils.isEmpty(highLight)) {
            textView.setText(title);
            return;
        }
        SpannableString text = new SpannableString(title);
        // The span covers highLight's length from index: for "Hello World", "World" and 6 it
        // colours characters 6 to 11. index plus that length must not pass the title's end.
        text.setSpan(new ForegroundColorSpan(ResourceManager.getInstance().getColor(R.color.search_item_long_poster_title)),
                index, index + highLight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }
}
