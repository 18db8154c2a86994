/*
 * Per-page holder pairing an optional PageServer with a synchronized attribute map.
 */
package app.page;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PageCache {
    public PageServer server;
    public Map<String, Object> attributes = Collections.synchronizedMap(new HashMap<String, Object>());
}
