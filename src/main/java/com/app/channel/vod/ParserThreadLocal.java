/*
 * Gives each thread its own FocusFinder2, a DefaultFocusFinder created on that thread's first get
 * call.
 */
package com.app.channel.vod;

import app.focus.FocusFinder2;
import app.base.focus.DefaultFocusFinder;

class ParserThreadLocal extends ThreadLocal<FocusFinder2> {
    final VodActivity activity;
    ParserThreadLocal(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    protected FocusFinder2 initialValue() {
        return new DefaultFocusFinder();
    }
}
