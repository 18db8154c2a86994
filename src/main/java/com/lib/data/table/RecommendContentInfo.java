/*
 * Represents one row of a page. It parses a module JSON object into a Vector of ElementInfo,
 * pairing the i-th layout item with the i-th content entry, and exposes that vector to row code as
 * a RowDataGroup. The default parser builds CardInfo from "signGroups"; the reflective one builds
 * caller-chosen subclasses from "contents". TableDataHelp later validates elementInfos and drops
 * rows that fail. clone deep-copies the elements, while the copy constructor shares them.
 */
package com.lib.data.table;

import android.text.TextUtils;

import app.log.LogRegistry;
import app.daldadex.data.RowDataGroup;
import app.theme2.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendContentInfo implements Cloneable, RowDataGroup {
    // 介绍描述
    public String elementName = null;
    public String tableCode;
    public String elementCode;

    public int showTitle; // 是否显示标题 1显示  其他不显示

    /**
     * Element order follows the layout items. TableDataHelp rejects the row if this vector is
     * empty or holds a null.
     */
    public Vector<ElementInfo> elementInfos = new Vector<>();
    public int shapeType;// 形状
    public int dataType;
    public int rowViewType;

    // 是否是运营广告的
    public boolean addFromAd;

    // 定位
    private int mRowPosition;

    public RecommendContentInfo() {
    }

    /**
     * tableCode is set before parsing because the parser copies it into every card.
     */
    RecommendContentInfo(String json, String tableCode) {
        this.tableCode = tableCode;
        parserRecommendContentInfo(json);
    }

    public RecommendContentInfo(String json, Class<? extends CardLayoutInfo> cardLayoutInfoClass, Class<? extends CardInfo> cardInfoClass, String tableCode) {
        this.tableCode = tableCode;
        parserRecommendContentInfo(json, cardLayoutInfoClass, cardInfoClass);
    }

    /**
     * The new object shares the source's element vector rather than copying it, so changes to the
     * elements show in both rows; addFromAd is not carried over.
     */
    public RecommendContentInfo(RecommendContentInfo recommendContentInfo) {
        setContentInfo(recommendContentInfo);
    }


    protected void parserRecommendContentInfo(String json) {
        try {
            JSONObject parentJSONObject = new JSONObject(json);
            elementName = parentJSONObject.optString("title");
            elementCode = parentJSONObject.optString("code");
            // conversionDataType returns 0 for any input, so dataType is always 0 here.
            dataType = TableDataHelp.getInstance().conversionDataType(parentJSONObject.optString("dataType"));
            showTitle = parentJSONObject.optInt("showTitle");
            JSONObject layout = parentJSONObject.optJSONObject("layout");

            JSONArray itemQualityArray = null;

            if (layout != null) {
                // Without a layout object, shapeType keeps its previous value and no elements are
                // built.
                shapeType = TableDataHelp.getInstance().conversionShapeType(layout.optString("shapeType"));
                itemQualityArray = layout.optJSONArray("items");
            }
            JSONArray contentsArray = parentJSONObject.optJSONArray("signGroups");

            if (itemQualityArray != null) {
                // The layout items decide how many cards the row gets, and the content entries
                // only fill them: three items and two entries leave slot 3 with an empty
                // CardInfo(true). If "signGroups" is absent, contentsArray is null, the length
                // check throws on the first pass, and the catch leaves the row empty.
                for (int i = 0; i < itemQualityArray.length(); i++) {

                    CardLayoutInfo layoutInfo = new CardLayoutInfo(itemQualityArray.get(i).toString());
                    CardInfo cardInfo;

                    if (contentsArray.length() > i) {
                        // i + 1 is the card's one-based position, so the first entry gets 1.
                        cardInfo = new CardInfo(contentsArray.get(i).toString(), i + 1, shapeType);
                    } else {
                        cardInfo = new CardInfo(true);
                    }

                    // 设置元素ID、ICard来源
                    cardInfo.elementCode = this.elementCode;
                    cardInfo.tableCode = this.tableCode;
                    // 设置副卡信息
                    if (!CollectionUtil.isListEmpty(cardInfo.childrenInfos)) {
                        // Child cards get the same element and table codes as their parent card.
                        for (CardInfo child : cardInfo.childrenInfos) {
                            child.elementCode = this.elementCode;
                            child.tableCode = this.tableCode;
                        }
                    }

                    ElementInfo elementInfo = new ElementInfo(layoutInfo, cardInfo, shapeType, i);
                    elementInfos.add(elementInfo);

                }
            }
        } catch (Exception e) {
            LogRegistry.getLogger().log("RecommendContentInfo", "parserRecommendContentInfo Exception");
            e.printStackTrace();
        }

    }

    public void parserRecommendContentInfo(String json, Class<? extends CardLayoutInfo> cardLayoutInfoClass, Class<? extends CardInfo> cardInfoClass) {

        try {
            JSONObject parentJSONObject = new JSONObject(json);
            elementName = parentJSONObject.optString("title");
            elementCode = parentJSONObject.optString("code");
            dataType = TableDataHelp.getInstance().conversionDataType(parentJSONObject.optString("dataType"));
            showTitle = parentJSONObject.optInt("showTitle");
            JSONObject layout = parentJSONObject.optJSONObject("layout");

            JSONArray itemQualityArray = null;

            if (layout != null) {
                shapeType = TableDataHelp.getInstance().conversionShapeType(layout.optString("shapeType"));
                itemQualityArray = layout.optJSONArray("items");
            }
            // Unlike the other parser, this one reads content entries from "contents".
            JSONArray contentsArray = parentJSONObject.optJSONArray("contents");

            if (itemQualityArray != null) {
                for (int i = 0; i < itemQualityArray.length(); i++) {
                    // getConstructor finds only public constructors. Both classes need a public
                    // String constructor and the card class needs a public no-argument one;
                    // otherwise the exception is logged below and parsing stops at that item.
                    CardLayoutInfo layoutInfo = cardLayoutInfoClass.getConstructor(String.class).newInstance(itemQualityArray.get(i).toString());
                    CardInfo cardInfo;
                    if (contentsArray.length() > i) {
                        cardInfo = cardInfoClass.getConstructor(String.class).newInstance(contentsArray.get(i).toString());
                    } else {
                        cardInfo = cardInfoClass.getConstructor().newInstance();
                    }
                    cardInfo.elementCode = this.elementCode;
                    cardInfo.tableCode = this.tableCode;
                    // The ElementInfo constructor below writes this same i + 1 again.
                    cardInfo.locationIndex = i + 1;

                    ElementInfo elementInfo = new ElementInfo(layoutInfo, cardInfo, shapeType, i);
                    elementInfos.add(elementInfo);
                }
            }

        } catch (Exception e) {
            LogRegistry.getLogger().log("RecommendContentInfo", "parserRecommendContentInfo Exception");
            e.printStackTrace();
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly. The vector is then rebuilt from cloned elements, so
        // the copy's list, cards and layouts are its own.
        RecommendContentInfo temp = (RecommendContentInfo) super.clone();

        temp.elementInfos = new Vector<>();
        for (int i = 0; i < elementInfos.size(); i++) {
            ElementInfo elementInfo = (ElementInfo) (elementInfos.get(i).clone());
            temp.elementInfos.add(elementInfo);
        }
        return temp;
    }

    public boolean needShowTitle() {
        return (showTitle == 1 && !TextUtils.isEmpty(elementName));
    }

    public void setContentInfo(RecommendContentInfo recommendContentInfo) {
        if (recommendContentInfo != null) {
            // Assigns the source's vector itself, not a copy; a null source changes nothing.
            elementInfos = recommendContentInfo.elementInfos;
            elementName = recommendContentInfo.elementName;
            tableCode = recommendContentInfo.tableCode;
            shapeType = recommendContentInfo.shapeType;
            elementCode = recommendContentInfo.elementCode;
            dataType = recommendContentInfo.dataType;
            rowViewType = recommendContentInfo.rowViewType;
            showTitle = recommendContentInfo.showTitle;
            mRowPosition = recommendContentInfo.mRowPosition;
        }
    }


    public ArrayList<CardInfo> getCardInfos() {
        // Returns null, not an empty list, when there are no elements. Null elements are skipped,
        // so the list can be shorter than the vector.
        if (elementInfos == null || elementInfos.size() == 0) {
            return null;
        }
        ArrayList<CardInfo> cardList = new ArrayList<CardInfo>();
        // elementInfos size 不一定为有效个数，因为可能有空的ElementInfo
        for (int i = 0; i < elementInfos.size(); i++) {
            ElementInfo elementInfo = elementInfos.get(i);
            if (elementInfo != null) {
                cardList.add(elementInfo.getData());
            }
        }

        return cardList;
    }


    @Override
    public int getRowViewType() {
        return rowViewType;
    }

    @Override
    public List<ElementInfo> getRowDataList() {
        // Returns the live vector, so changes made by callers alter this row.
        return elementInfos;
    }

    public int getRowPosition() {
        return mRowPosition;
    }

    public void setRowPosition(int rowPosition) {
        this.mRowPosition = rowPosition;
        // Keeps each element's row position in step with the row's, so a single element can report
        // which row it sits in.
        if (elementInfos != null && elementInfos.size() > 0) {
            for (ElementInfo info : elementInfos) {
                info.setRowPosition(rowPosition);
            }
        }
    }

    @Override
    public void setRowViewType(int rowViewType) {
        this.rowViewType = rowViewType;
    }


}
