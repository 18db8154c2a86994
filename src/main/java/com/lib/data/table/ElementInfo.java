/*
 * Represents one card in a row by pairing a CardLayoutInfo placement with its CardInfo content. It
 * also carries the row position, navigation focus settings and four preview lengths that focus
 * code reads through PreviewLengthProvider. RecommendContentInfo builds it with the four-argument
 * constructor while parsing JSON. The no-argument constructor plus converte fills it from the
 * server EX models instead.
 */
package com.lib.data.table;

import android.graphics.Rect;
import android.text.TextUtils;

import app.focus.PreviewLengthProvider;
import app.log.LogRegistry;
import app.daldadex.data.RowDataItem;

public class ElementInfo implements Cloneable, RowDataItem, PreviewLengthProvider {
    /**
     * Shape code from TableDataHelp.conversionShapeType. Only the four-argument constructor sets
     * it, so after converte it stays 0, and it selects the title rule in needShowTitle.
     */
    private int mShapeType = 0;
    public CardInfo data;
    public CardLayoutInfo mCardLayoutInfo;
    public int mIndex; // data的排序索引
    /**
     * Stays -1 until RecommendContentInfo.setRowPosition pushes the row index into every element.
     */
    private int mRowPosition = -1;
    private String viewType;

    // 定焦
    private int naviPosition;
    private boolean naviLinked;

    // previewlength
    private int mPreviewTopLength = Integer.MAX_VALUE;
    private int mPreviewBottomLength = Integer.MAX_VALUE;
    private int mPreviewLeftLength = Integer.MAX_VALUE;
    private int mPreviewRightLength = Integer.MAX_VALUE;

    /**
     * cardInfo must be non-null, because its locationIndex is written here.
     */
    public ElementInfo(CardLayoutInfo layoutInfo, CardInfo cardInfo, int shapeType, int index) {
        this.mShapeType = shapeType;
        mCardLayoutInfo = layoutInfo;
        data = cardInfo;
        data.locationIndex = index + 1;// 从1开始
        this.mIndex = index;
    }

    public ElementInfo() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field shallowly, so layout and data are replaced below with
        // their own clones; editing the copy's card then leaves the original untouched.
        ElementInfo temp = (ElementInfo) super.clone();
        if (mCardLayoutInfo != null) {
            temp.mCardLayoutInfo = (CardLayoutInfo) mCardLayoutInfo.clone();
        }
        if (data != null) {
            temp.data = (CardInfo) data.clone();
        }

        temp.mRowPosition = mRowPosition;
        temp.naviPosition = naviPosition;
        temp.naviLinked = naviLinked;

        temp.mPreviewTopLength = mPreviewTopLength;
        temp.mPreviewBottomLength = mPreviewBottomLength;
        temp.mPreviewLeftLength = mPreviewLeftLength;
        temp.mPreviewRightLength = mPreviewRightLength;
        return temp;
    }

    public CardInfo getData() {
        return data;
    }

    public int getNaviPosition() {
        return naviPosition;
    }

    public void setNaviPosition(int naviPosition) {
        this.naviPosition = naviPosition;
    }

    public boolean getNaviLinked() {
        return naviLinked;
    }

    public void setNaviLinked(boolean naviLinked) {
        this.naviLinked = naviLinked;
    }

    public void converte(ExCardLayoutInfo exCardLayoutInfo, EXCardInfo content, EXSignGroupsInfo exSignGroup, int position, int index, String elementCode,
                         String tableCode) {
        try {
            // The position list is read as width, height, x, y to match the CardLayoutInfo
            // constructor, and index + 1 gives the card the same one-based location the other
            // constructor uses. If reading it throws, layout and data stay as they were.
            mCardLayoutInfo = new CardLayoutInfo(exCardLayoutInfo.position.get(0), exCardLayoutInfo.position.get(1), exCardLayoutInfo.position.get(2),
                    exCardLayoutInfo.position.get(3));
            data = new CardInfo();
            mIndex = index;
            data.convert(content, exSignGroup, index + 1, position, true, elementCode, tableCode);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public boolean needShowTitle() {
        if (data == null)
            return false;
        // Shapes 3, 5 and 6 (textsquare, squareTitleEnd, circularTitleEnd) show a title when
        // titleType is 1 and the title is non-empty. Every other shape also needs recommandInfo,
        // so shape 0 with title "A" and an empty recommandInfo returns false.
        switch (mShapeType) {
            case 3:
            case 5:
            case 6:
                if (data.titleType == 1 && !TextUtils.isEmpty(data.title)) {
                    return true;
                }
                break;
            default:
                if (data.titleType == 1 && !TextUtils.isEmpty(data.title) && !TextUtils.isEmpty(data.recommandInfo)) {
                    return true;
                }
                break;
        }
        return false;
    }

    public boolean needShowUpdateMark() {
        if (null == data)
            return false;

        // The mark needs updateInfoType 1 and some programInfo text to show.
        if ((data.updateInfoType == 1) && !TextUtils.isEmpty(data.programInfo)) {
            return true;
        }
        return false;
    }


    /**
     * 是否为红点卡片的Update样式
     */
    public boolean needShowRedPointUpdate() {
        // Only cards styled "settinglayout" can show the red point, and only while hasNewVersion
        // is true; every call logs that flag.
        if (data != null && "settinglayout".equals(data.styleType)) {
            LogRegistry.getLogger().log("needShowRedPointUpdate", "hasNewVersion :" + data.hasNewVersion);
            return data.hasNewVersion;
        }
        return false;
    }

    /**
     * 是否为红点卡片Update样式的卡片
     */
    public boolean isRedPointUpdateCard() {
        if (data != null && "settinglayout".equals(data.styleType)) {
            return true;
        }
        return false;
    }


    public int getRowPosition() {
        return mRowPosition;
    }


    @Override
    public Rect getRect() {
        if (mCardLayoutInfo != null) {
            // x and y give left and top; right and bottom add w and h. So x=40, y=0, w=300, h=200
            // gives (40, 0, 340, 200). Without a layout, an empty Rect is returned.
            return new Rect(mCardLayoutInfo.x, mCardLayoutInfo.y, mCardLayoutInfo.x + mCardLayoutInfo.w, mCardLayoutInfo.y + mCardLayoutInfo.h);
        }
        return new Rect();
    }

    public void setRowPosition(int rowPosition) {
        this.mRowPosition = rowPosition;
    }

    @Override
    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }


    @Override
    public int getPreviewTopLength() {
        return mPreviewTopLength;
    }

    public void setPreviewTopLength(int previewTopLength) {
        this.mPreviewTopLength = previewTopLength;
    }

    @Override
    public int getPreviewBottomLength() {
        return mPreviewBottomLength;
    }

    public void setPreviewBottomLength(int previewBottomLength) {
        this.mPreviewBottomLength = previewBottomLength;
    }

    @Override
    public int getPreviewLeftLength() {
        return mPreviewLeftLength;
    }

    public void setPreviewLeftLength(int previewLeftLength) {
        this.mPreviewLeftLength = previewLeftLength;
    }

    @Override
    public int getPreviewRightLength() {
        return mPreviewRightLength;
    }

    public void setPreviewRightLength(int previewRightLength) {
        this.mPreviewRightLength = previewRightLength;
    }
}
