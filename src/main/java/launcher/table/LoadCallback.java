/*
 * Receives the outcome of a load: a success flag and a result whose type each call site picks.
 */
package launcher.table;

public interface LoadCallback {
    <T> void onResult(boolean success, T data);
}
