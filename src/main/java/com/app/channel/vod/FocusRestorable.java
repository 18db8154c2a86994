/*
 * Implemented by right-side managers; restFocus returning true makes the back key count as
 * handled.
 */
package com.app.channel.vod;

public interface FocusRestorable {

    boolean restFocus();
}
