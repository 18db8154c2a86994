/*
 * Contract for a type that parses a JSON string and then returns its cards.
 */
package com.lib.data.table;

import java.util.ArrayList;

public interface IRecommendInfo {
    public void parserInfo(String json);

    public ArrayList<CardInfo> getCardInfoList();

}
