/*
 * Notified when a table item or a card becomes selected.
 */
package com.app.launcher.viewpresenter.base;

import com.lib.data.table.CardInfo;
import com.lib.data.table.TableItemInfo;

public interface ItemSelectListener {
    void onTableItemSelected(TableItemInfo tableItemInfo);

    void onCardSelected(CardInfo cardInfo);
}
