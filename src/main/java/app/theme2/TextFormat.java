/*
 * Contains two stateless text helpers. One cuts a string to the longest prefix that fits a pixel
 * width at a given text size. The other colours every digit run in a string.
 */
package app.theme2;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormat {

    /**
     * Measures each character with a new Paint at the given size and keeps the prefix whose
     * running width stays within width. For example, with characters 10px wide and width 25, the
     * first two characters are kept. Null or empty input returns null.
     */
    public static String truncateToWidth(String text, int width, float size) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Paint paint = new Paint();
        paint.setTextSize(size);
        int count = text.length();
        int textStart = 0;
        float totalWidth = 0;
        float[] widths = new float[count];
        paint.getTextWidths(text, widths);
        for (float acw : widths) {
            totalWidth = totalWidth + acw;
            if (totalWidth > width) {
                break;
            }
            textStart += 1;
        }
        if (textStart != 0) {
            text = text.substring(0, textStart);
        }
        return text;
    }

    public static SpannableString highlightNumbers(String text, int color) {
        SpannableString spannable = new SpannableString(text);
        // \d+ matches each maximal run of digits. For example, in "Room 12, floor 3" it colours
        // "12" and "3".
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(text);
        int start, end;
        while (matcher.find()) {
            start = matcher.start();
            end = matcher.end();
            // INCLUSIVE_INCLUSIVE means text later inserted at either edge of a span also takes
            // the colour.
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

}
