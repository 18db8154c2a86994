/*
 * Turns the palette event's result into a call on the owning PaletteHelper's callback.
 */
package app.theme2;

import com.lib.trans.event.EventParams;

/**
 * Reports PaletteHelper's gradients once the palette step has run, or its failure.
 */
class OwnerEventListener implements EventParams.EventFeedback {
    final PaletteHelper owner;

    OwnerEventListener(PaletteHelper owner) {
        this.owner = owner;
    }

    @Override
    public <T> void onFeedback(int evtType, String evtMsg, boolean evtSuccess, T data) {
        // The success call is made once, because the callback is cleared after it; a success with
        // no callback set goes to notifyFailure.
        if (evtSuccess && owner.callback != null) {
            owner.callback.onSuccess(owner.drawables);
            owner.callback = null;
        } else {
            owner.notifyFailure();
        }
    }
}
