/*
 * Holds one card shown on the home page: its position, its view, and either its element and card
 * info or a table item colour, plus a creation timestamp and a view type. Each constructor fills
 * one of the two data forms and leaves the other null, and both stamp the current time.
 */
package app.launcher.carditem;

import android.view.View;

import app.log.LogRegistry;

import com.lib.data.table.CardInfo;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.TableItemInfo;

import launcher.table.LauncherTableItem;

public class CardItem {
    protected int position;
    protected View view;
    protected ElementInfo elementInfo;
    protected CardInfo cardInfo;
    protected long timestamp;
    /**
     * Stays 0 until setViewType is called, since neither constructor sets it.
     */
    protected int viewType;

    protected LauncherTableItem itemColor;

    /**
     * Card form: itemColor is left null.
     */
    public CardItem(int position, ElementInfo elementInfo, CardInfo cardInfo, View view) {
        this.position = position;
        this.elementInfo = elementInfo;
        this.cardInfo = cardInfo;
        this.view = view;
        // Taken from the log timer when the item is built; setTimestamp can replace it later.
        this.timestamp = LogRegistry.getTimer().currentTime();
    }

    /**
     * Colour form: elementInfo and cardInfo stay null.
     */
    public CardItem(int position, View view, TableItemInfo itemColor) {
        this.position = position;
        this.view = view;
        // The argument must be a LauncherTableItem or null, otherwise this cast throws
        // ClassCastException.
        this.itemColor = (LauncherTableItem) itemColor;
        this.timestamp = LogRegistry.getTimer().currentTime();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public ElementInfo getElementInfo() {
        return elementInfo;
    }

    public void setElementInfo(ElementInfo elementInfo) {
        this.elementInfo = elementInfo;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public LauncherTableItem getItemColor() {
        return itemColor;
    }

    public void setItemColor(LauncherTableItem itemColor) {
        this.itemColor = itemColor;
    }
}
