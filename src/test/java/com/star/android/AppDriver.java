/*
 * Drives the app under Robolectric with its own stack of ActivityControllers. launch resolves and
 * starts the launcher activity, and start pushes each new activity after pausing the one below.
 * settle runs real threads and the main looper in turns, starts the in-package intents the app has
 * issued and retires finished activities. press, openCard and until are built on settle, so every
 * key and every wait lets the app's clock move. Static helpers walk a view tree for views of a
 * class, for shown texts and for item_data_tag data, and draw and screenshot render the top
 * window. useServer, reset and useChannel set app-wide state rather than driver state.
 */
package com.star.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.image.MemoryStorage;
import app.image.PrefStorage;
import app.image.StorageManager;
import app.page.PageManager;
import app.page.PageRecord;
import app.theme2.ServerUrls;

import com.app.detail.manager.DetailAppActionManager;
import com.app.detail.manager.DetailDataCacheManager;
import com.app.detail.util.PlayOrderStore;
import com.app.tools.app.AppManager;
import com.lib.data.table.CardInfo;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.TableItemInfo;
import com.lib.ota.OtaUpdateManager;
import com.lib.view.widget.popup.TopWindowHelper;
import com.star.daldadex.base.IRowItemView;
import com.star.tv.R;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.content.ContentServer;

/**
 * Runs the app under Robolectric as Android would: starts the manifest's MAIN/LAUNCHER activity,
 * then each activity the app starts in turn (pausing and stopping the one below), destroys the
 * ones that finish, and lets the app's threads and delayed messages run between remote keys.
 */
public class AppDriver {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The started activities, bottom first; the last entry is the top, and controllerOf searches
     * this list.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app started for other apps (installer, partner apps), oldest first. */
    public final List<Intent> external = new ArrayList<>();

    /** Points the app's server setting at the stand-in server (null: a closed port). */
    public static void useServer(ContentServer server) {
        // Writes the URL into the app's preferences through StorageManager, where it stays until
        // another call replaces it.
        StorageManager.getInstance().putPref(ServerUrls.KEY_SERVER_URL,
                server != null ? server.baseUrl() : "http://127.0.0.1:9");
    }

    /**
     * Each test class has a JVM of its own, but its tests share the app's static singletons: the
     * ones that keep an earlier test's application, and the memory store, start anew as in a new
     * process; the settings store is this test's application's preferences.
     */
    public static void reset() throws ReflectiveOperationException {
        // Clears each listed class's static field named instance through reflection. A class
        // without that field makes getDeclaredField throw NoSuchFieldException, which reset passes
        // on.
        for (Class<?> type : new Class<?>[]{AppManager.class, OtaUpdateManager.class, PrefStorage.class,
                DetailAppActionManager.class, DetailDataCacheManager.class, PlayOrderStore.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The StorageManager object itself is kept; only its factory field is cleared before init
        // binds it to the current application.
        Field factory = StorageManager.class.getDeclaredField("factory");
        factory.setAccessible(true);
        factory.set(StorageManager.getInstance(), null);
        StorageManager.getInstance().init(RuntimeEnvironment.getApplication());
        MemoryStorage.getInstance().clear();
    }

    /** The update channel the app reads from its meta-data CHANNEL (null: none). */
    public static void useChannel(String channel) {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the package manager's own mutable PackageInfo, so later reads of this package
        // see the change. Any existing meta-data is replaced by a Bundle that holds only CHANNEL.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("CHANNEL", channel);
    }

    /** The launcher entry the manifest names, started with the given data (null: none). */
    public AppDriver launch(android.net.Uri data) {
        // A TV is driven by keys, so its windows are not in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The launcher intent is resolved through the package manager, so the activity started is
        // whichever one the manifest marks MAIN/LAUNCHER.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        main.setData(data);
        start(main);
        // Three seconds of app time let the first activity load before the caller goes on.
        settle(3000);
        return this;
    }

    /**
     * The launcher entry, until the home screen has settled; the update dialog that the stand-in
     * update server's newer version brings up is closed with BACK.
     */
    public AppDriver launchHome() {
        return launchHome(KeyEvent.KEYCODE_BACK);
    }

    /** As launchHome(), the update dialog answered with the given key (OK: "update now"). */
    public AppDriver launchHome(int answer) {
        launch(null);
        // Checks every 500 ms, for up to 10 s, for a top pop-up; if none appears, the answer key
        // is never sent.
        for (int waited = 0; waited < 10000 && TopWindowHelper.getPopView() == null; waited += 500) {
            settle(500);
        }
        if (TopWindowHelper.getPopView() != null) {
            press(answer);
        }
        return this;
    }

    /** Starts an intent's activity on top, as a broadcast or another app would. */
    public void start(Intent intent) {
        // The current top is paused before the new activity is built and stopped only afterwards.
        // It is not stopped if it has finished, because removeFinished destroys it instead.
        Activity below = top();
        if (below != null) {
            controllerOf(below).pause();
        }
        try {
            // The intent must name a component; its class is loaded by name and must be an
            // Activity, and setup() runs it through create, start, resume and visible.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null && !below.isFinishing()) {
            controllerOf(below).stop();
        }
    }

    /** Lets threads, posts and delays run for about the given time of the app's clock. */
    public void settle(long millis) {
        // Each 50 ms step sleeps 15 ms of real time for background threads, then moves the looper
        // forward 50 ms. For example, settle(500) is ten steps with about 150 ms of real sleep.
        for (long spent = 0; spent < millis; spent += 50) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            // Takes every intent the app started during the step. Those naming this package are
            // pushed on the stack, and all others, including intents with no component, go to
            // external.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next);
                } else {
                    external.add(next);
                }
            }
            // Runs on every step, so a finished activity is destroyed and the one below it resumed
            // before the next step.
            removeFinished();
        }
    }

    private void removeFinished() {
        // Walks from the top down, so removing index i does not shift entries still to be checked.
        // Only a finished top activity restarts the new top; if a lower activity finishes, the top
        // is left as it is.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                controller.pause().stop().destroy();
                if (wasTop && top() != null) {
                    controllerOf(top()).restart().resume();
                }
            }
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException("not started: " + activity);
    }

    /** Lets the app run until check holds, for at most 30 s of its time; the check's last answer. */
    public boolean until(BooleanSupplier check) {
        // 120 tries of 250 ms give the 30 s cap; the check runs before each settle, so a condition
        // that already holds costs no time.
        for (int i = 0; i < 120 && !check.getAsBoolean(); i++) {
            settle(250);
        }
        // Returns the check's result instead of throwing, so the caller's own assertion reports a
        // failure.
        return check.getAsBoolean();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The top activity's window. */
    public View window() {
        // Throws NullPointerException when no activity has been started.
        return top().getWindow().getDecorView();
    }

    /** Remote keys, each down and up through the top window, then half a second of the app's time. */
    public void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            // Both events go to the same window, since new activities are pushed only during
            // settle.
            window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            // The 500 ms after each key lets the app react before the next key is sent.
            settle(500);
        }
    }

    /**
     * Clicks the home card of that linkType and linkValue (null: any) as the remote's OK does,
     * moving down the home list (whose rows are built as the focus nears them) until one shows.
     */
    public void openCard(int linkType, String linkValue) {
        // Searches five times, each search followed by a DOWN press that lets more rows be built;
        // if no card matches after all five, it throws AssertionError.
        for (int i = 0; i <= 4; i++) {
            for (IRowItemView<?> item : all(window(), IRowItemView.class)) {
                // Only items whose data is an ElementInfo with a card can match.
                CardInfo card = item.getData() instanceof ElementInfo ? ((ElementInfo) item.getData()).data : null;
                if (card != null && card.linkType == linkType && (linkValue == null || linkValue.equals(card.linkValue))) {
                    // Clicks the item's focus view directly, so the focus does not have to be on
                    // the card.
                    item.getFocusView().performClick();
                    settle(1000);
                    return;
                }
            }
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        throw new AssertionError("no home card of linkType " + linkType + " links to " + linkValue);
    }

    /** The views of a class under root (root too), in layout order. */
    public static <T> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first walk: each view comes before its children, which is the layout order the
        // callers rely on.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Where a view lies on the screen. */
    public static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The texts shown under root, in layout order, empty ones left out. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView text : all(root, TextView.class)) {
            // isShown also takes ancestors into account, so text views inside hidden parents are
            // left out along with empty ones.
            if (text.isShown() && text.getText().length() > 0) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    public static PageRecord currentPage() {
        return PageManager.getInstance().getCurrentPage();
    }

    /** The view the app's focus layout holds, else the window's focus. */
    public View focused() {
        if (top() == null) {
            return null;
        }
        List<FocusManagerLayout> layouts = all(window(), FocusManagerLayout.class);
        // The first FocusManagerLayout in layout order decides; if it has no focused view, the
        // window's own focus is used.
        View view = layouts.isEmpty() ? null : layouts.get(0).getFocusedView();
        return view != null ? view : top().getCurrentFocus();
    }

    /** The card of the focused view, or null when it shows none. */
    public CardInfo focusedCard() {
        Object data = focused() == null ? null : focused().getTag(R.id.item_data_tag);
        return data instanceof ElementInfo ? ((ElementInfo) data).data : null;
    }

    /** The tab of the focused view, or null when it shows none. */
    public String focusedTab() {
        Object data = focused() == null ? null : focused().getTag(R.id.item_data_tag);
        return data instanceof TableItemInfo ? ((TableItemInfo) data).getTitle() : null;
    }

    /** The tabs the window shows, top to bottom. */
    public List<String> shownTabs() {
        List<String> tabs = new ArrayList<>();
        // shownData collects the item_data_tag values of VISIBLE views depth-first, so tab and
        // card order follow the layout.
        for (Object data : shownData(window(), new ArrayList<>())) {
            if (data instanceof TableItemInfo) {
                tabs.add(((TableItemInfo) data).getTitle());
            }
        }
        return tabs;
    }

    /** The cards the window holds (laid out, on screen or not). */
    public List<CardInfo> shownCards() {
        List<CardInfo> cards = new ArrayList<>();
        for (Object data : shownData(window(), new ArrayList<>())) {
            if (data instanceof ElementInfo) {
                cards.add(((ElementInfo) data).data);
            }
        }
        return cards;
    }

    private static List<Object> shownData(View view, List<Object> found) {
        // A view that is not VISIBLE hides its whole subtree; whether the view lies on screen is
        // not checked.
        if (view.getVisibility() == View.VISIBLE) {
            if (view.getTag(R.id.item_data_tag) != null) {
                found.add(view.getTag(R.id.item_data_tag));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    shownData(((ViewGroup) view).getChildAt(i), found);
                }
            }
        }
        return found;
    }

    /** The focused view: its class, and the card, tab or text it shows. */
    public String describeFocus() {
        View view = focused();
        if (view == null) {
            return "none";
        }
        Object data = view.getTag(R.id.item_data_tag);
        String shown = "";
        // An ElementInfo without a card skips this branch and falls through to the text check.
        if (data instanceof ElementInfo && ((ElementInfo) data).data != null) {
            shown = " card '" + ((ElementInfo) data).data.title + "' linkType " + ((ElementInfo) data).data.linkType;
        } else if (data instanceof TableItemInfo) {
            shown = " tab '" + ((TableItemInfo) data).getTitle() + "'";
        } else if (view instanceof TextView) {
            shown = " '" + ((TextView) view).getText() + "'";
        }
        return view.getClass().getSimpleName() + shown;
    }

    /**
     * Draws the top window as a screen does, a frame every 50 ms of the app's time, until the focus
     * frame has settled (two frames alike) or for at most a second: the frame moves only as it is
     * drawn (by time, or by frames where a page counts them). The last frame.
     */
    public Bitmap draw() {
        Bitmap last = null;
        // At most 20 frames 50 ms apart, about a second of app time; returns null when no activity
        // is on the stack.
        for (int frame = 0; frame < 20 && top() != null; frame++) {
            View decor = window();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // sameAs compares size, config and pixels; when two frames match, the newer one is
            // dropped and the earlier, equal one is returned.
            if (last != null && bitmap.sameAs(last)) {
                break;
            }
            last = bitmap;
            settle(50);
        }
        return last;
    }

    /** Draws the top window into a PNG once its focus frame has settled. */
    public void screenshot(File file) throws IOException {
        Bitmap bitmap = draw();
        // Parent directories are created as needed; PNG is lossless, so the quality value of 100
        // has no effect.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
