/*
 * Gives each thread its own FocusFinder2, created on that thread's first get().
 */
package app.focus;

final class FocusParamsThreadLocal extends ThreadLocal<FocusFinder2> {
    @Override
    protected final FocusFinder2 initialValue() {
        return new FocusFinder2();
    }

}
