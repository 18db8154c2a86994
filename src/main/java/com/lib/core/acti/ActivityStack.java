/*
 * Keeps a process-wide, lazily created list of live BaseActivity instances in push order, so the
 * last one pushed is the top.
 */
package com.lib.core.acti;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static ActivityStack instance;
    private List<BaseActivity> activities = new ArrayList<BaseActivity>();

    private ActivityStack() {
    }

    public static final synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public BaseActivity getTopActivity() {
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public List<BaseActivity> getActivities() {
        // Returns the live list itself, so changes made through it alter the stack.
        return activities;
    }

    public void push(BaseActivity atv) {
        // No duplicate check is made; remove drops only the first matching entry.
        activities.add(atv);
    }

    public void remove(BaseActivity atv) {
        activities.remove(atv);
    }

}
