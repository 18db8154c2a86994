/*
 * Declares one operation, restFocus, which implementers answer with a boolean.
 */
package app.ucenter;

public interface RestFocusable {

    public boolean  restFocus();
}
