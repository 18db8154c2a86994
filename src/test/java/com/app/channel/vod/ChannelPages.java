package com.app.channel.vod;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.router.Router;
import app.router.RouterManager;

import com.lib.data.table.ElementInfo;
import com.lib.baseView.dialog.view.DialogRootLayout;
import com.star.android.AppDriver;
import com.star.daldadex.base.IRowItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel and filter tests' way in: the app from its launcher to the home page, a home card
 * clicked as the remote's OK does, and what the top page shows and focuses.
 */
public class ChannelPages {
    /** Every URI handed to the router since the listener was set. */
    public static final List<Uri> routes = new ArrayList<>();

    public static AppDriver home() {
        AppDriver driver = new AppDriver().launch(null);
        // The update check (5 s after the start) downloads version 1.1 and offers it 3 s later;
        // the offer is turned down with BACK, as a user would.
        for (int i = 0; i < 40 && all(driver.top().getWindow().getDecorView(), DialogRootLayout.class).isEmpty(); i++) {
            driver.settle(500);
        }
        driver.press(KeyEvent.KEYCODE_BACK);
        routes.clear();
        RouterManager.getInstance().setListener(new RouterManager.RouteListener() {
            @Override
            public <P> int intercept(P uri) {
                routes.add((Uri) uri);
                return Router.RESULT_NOT_FOUND;
            }

            @Override
            public <P> void afterRoute(P uri) {
            }
        });
        return driver;
    }

    /** Clicks the home card that links to linkValue, then lets the page open and load. */
    public static void openCard(AppDriver driver, String linkValue) {
        View card = null;
        for (IRowItemView item : all(driver.top().getWindow().getDecorView(), IRowItemView.class)) {
            Object data = item.getData();
            if (data instanceof ElementInfo && linkValue.equals(((ElementInfo) data).data.linkValue)) {
                card = item.getFocusView();
            }
        }
        card.performClick();
        driver.settle(3000);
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
