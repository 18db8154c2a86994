/*
 * Matches tasks whose id equals the given string by TextUtils.equals, which is null-safe, so a
 * null id matches tasks whose getId returns null.
 */
package com.lib.trans.event.bus;

import android.text.TextUtils;

class TaskIdMatcher implements EventBus.TaskFilter {
       final EventBus bus;
       final String id;

       TaskIdMatcher(EventBus eventbus, String s) {
               super();
               bus = eventbus;
               id = s;
       }

       @Override
       public boolean matches(Task<?, ?> task) {
               return TextUtils.equals(task.getId(), id);
       }
}
