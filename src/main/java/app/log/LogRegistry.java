/*
 * Process-wide registry that maps integer ids to a timer and a logger, kept in a ConcurrentHashMap
 * so registration and lookup can happen on different threads. Each getter casts the entry for its
 * id, returns null before anything is registered, and throws ClassCastException if another type
 * was registered under that id.
 */
package app.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogRegistry {
    public static final int TIMER_ID = 1;
    public static final int LOGGER_ID = 2;

    private static Map<Integer, Registrable> registry = new ConcurrentHashMap<>();

    public interface Registrable {
    }

    public static void register(int id, Registrable registrable) {
        // Registering again under the same id replaces the earlier entry.
        registry.put(id, registrable);
    }

    public static Timer2 getTimer() {
        return (Timer2) registry.get(TIMER_ID);
    }

    public static Logger getLogger() {
        return (Logger) registry.get(LOGGER_ID);
    }

    public static Logger getInstance() {
        return getLogger();
    }
}
