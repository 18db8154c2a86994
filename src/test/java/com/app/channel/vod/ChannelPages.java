package com.app.channel.vod;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.baseView.dialog.view.DialogRootLayout;
import com.lib.data.table.ElementInfo;
import com.star.android.AppDriver;
import com.star.daldadex.base.IRowItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The channel and filter tests' way in: the app from its launcher to the home page, a home card
 * clicked as the remote's OK does, waits on what the page shows, and the views it shows.
 */
public class ChannelPages {

    public static AppDriver home() {
        AppDriver driver = new AppDriver().launch(null);
        // The update check (5 s after the start) downloads version 1.1 and offers it 3 s later;
        // the offer is turned down with BACK, as a user would.
        until(driver, () -> !all(page(driver), DialogRootLayout.class).isEmpty());
        if (!all(page(driver), DialogRootLayout.class).isEmpty()) {
            driver.press(KeyEvent.KEYCODE_BACK);
        }
        return driver;
    }

    /** Clicks the home card that links to linkValue. */
    public static void openCard(AppDriver driver, String linkValue) {
        for (IRowItemView item : all(page(driver), IRowItemView.class)) {
            Object data = item.getData();
            if (data instanceof ElementInfo && linkValue.equals(((ElementInfo) data).data.linkValue)) {
                item.getFocusView().performClick();
                return;
            }
        }
        throw new AssertionError("no home card links to " + linkValue);
    }

    /** Lets the app run until check holds, for at most 20 s of its time. */
    public static void until(AppDriver driver, BooleanSupplier check) {
        for (int i = 0; i < 80 && !check.getAsBoolean(); i++) {
            driver.settle(250);
        }
    }

    public static View page(AppDriver driver) {
        return driver.top().getWindow().getDecorView();
    }

    public static <T> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The texts shown under a view, in layout order, empty ones left out. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView text : all(root, TextView.class)) {
            if (text.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
