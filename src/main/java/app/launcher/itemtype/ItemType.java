/*
 * Integer codes for card item kinds: text, video, image and banner.
 */
package app.launcher.itemtype;

public interface ItemType {
    int TYPE_TEXT = 0;
    int TYPE_VIDEO = 1;
    int TYPE_IMAGE = 2;
    int TYPE_BANNER = 3;
}
