/*
 * Keeps one static list of card update listeners; notifyCardUpdate calls each registered listener
 * in registration order, on the calling thread, with the same CardItem.
 */
package app.launcher.cardcallback;

import app.launcher.carditem.CardItem;

import java.util.ArrayList;

/**
 * 卡片数据更新分发器，用于立刻通知监听者卡片数据已更新
 */
public class CardUpdateDispatcher {

    /**
     * Shared by all callers. A listener added twice is notified twice, and removeListener drops
     * only its first occurrence.
     */
    private static final ArrayList<CardUpdateListener> listeners = new ArrayList<>();

    public interface CardUpdateListener {
        void onCardUpdated(CardItem cardItem);
    }

    public static void addListener(CardUpdateListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(CardUpdateListener listener) {
        listeners.remove(listener);
    }

    public static void notifyCardUpdate(CardItem cardItem) {
        for (CardUpdateListener listener : listeners) {
            listener.onCardUpdated(cardItem);
        }
    }

}
