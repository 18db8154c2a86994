/*
 * Declares an empty package-private class with no members.
 */
package app.launcher.homedata;

class LauncherTaskStub {
}
