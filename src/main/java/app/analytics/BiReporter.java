/*
 * One shared reporter writes each usage event, with its params, as a single info line under the
 * BiReporter tag.
 */
package app.analytics;

import app.log.LogRegistry;

import java.util.Map;

/**
 * Usage events. The app has no analytics backend, so an event goes to the app's own log only.
 */
public class BiReporter {
    private static final String TAG = "BiReporter";
    private static final BiReporter instance = new BiReporter();

    public static BiReporter getInstance() {
        return instance;
    }

    public void log(String event, Map<String, String> params) {
        // Concatenation prints the map through its toString, and a null map prints as "null".
        LogRegistry.getLogger().info(TAG, event + " " + params);
    }
}
