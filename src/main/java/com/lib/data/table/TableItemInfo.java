/*
 * Holds one navigation tab: its title, codes, action type, focused and unfocused image urls, and
 * the RecommendContentInfo entries shown under it. It is built either from a tab JSON string
 * through parserTableItemInfo or from an AnchorPointInfo and a slice of element JSON objects
 * supplied by TableInfo. Both paths pass tableCode to every RecommendContentInfo they create. The
 * INaviItemInfo getters expose the title and urls, and contentPosition stays -1 until
 * setContentPosition is called.
 */
package com.lib.data.table;

import android.text.TextUtils;

import app.log.LogRegistry;
import app.theme2.CollectionUtil;

import com.lib.view.widget.navi.INaviItemInfo;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableItemInfo implements Cloneable, INaviItemInfo {

	/** 一级页签名称 */
	public String tableName;
	/** 一级页签跳转类型 */
	public String tableType;
	/** 一级页签跳转编码 */
	public String tableCode;
	/** 跳转类型 */
	public String actionType;
	/** 未选中时显示图片地址 */
	public String textDefaultUrl;
	/** 选中时显示图片地址 */
	public String textFocusUrl;
	/** 单个板块的静态资源 */
	private int drawable;
	/** 单个板块选中时的静态资源 */
	private int focusDrawable;
	/** 是否是默认tab */
	public int isDefault;
	/** 里面所包含的卡片 */
	public Vector<RecommendContentInfo> recommendContentInfoVector = new Vector<RecommendContentInfo>();
	/** TableItemInfo which position in tables */
	private int contentPosition = -1;

	/**
	 * TextUtils.isEmpty treats null as empty, so a missing url of either kind also gives false.
	 */
	public boolean canShowImg() {
		if (!TextUtils.isEmpty(textFocusUrl) && !TextUtils.isEmpty(textDefaultUrl)) {
			return true;
		}
		return false;
	}

	public ArrayList<CardInfo> getCardInfos() {
		// Same contract as TableInfo.getCardInfoList: null when there are no contents, otherwise a
		// list, possibly empty, of every content's cards in order.
		if (recommendContentInfoVector == null || recommendContentInfoVector.size() == 0) {
			return null;
		}
		ArrayList<CardInfo> infos = new ArrayList<CardInfo>();
		for (int i = 0; i < recommendContentInfoVector.size(); i++) {
			RecommendContentInfo recommenInfo = recommendContentInfoVector.get(i);
			ArrayList<CardInfo> cardInfos = recommenInfo.getCardInfos();
			if (recommenInfo != null && cardInfos != null) {
				infos.addAll(cardInfos);
			}
		}
		return infos;
	}

	public TableItemInfo() {
	}

	public TableItemInfo(String json) {
		// Null or empty input skips parsing, leaving every field at its default and the content
		// vector empty.
		if (json != null && !TextUtils.isEmpty(json)) {
			parserTableItemInfo(json);
		}
	}

	/**
	 * 解析tableItem 数据
	 * 
	 * @param jsonStr
	 */
	protected void parserTableItemInfo(String jsonStr) {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			tableName = jsonObj.optString("title");
			tableType = jsonObj.optString("type");
			tableCode = jsonObj.optString("code");
			actionType = jsonObj.optString("actionType");

			textDefaultUrl = jsonObj.optString("textDefaultUrl");
			textFocusUrl = jsonObj.optString("textFocusUrl");
			isDefault = jsonObj.optInt("isDefault");

			// A missing elements array makes jsonArray null and ends in the catch block, which
			// keeps the tab fields already read but adds no contents; an exception partway through
			// keeps the contents added before it.
			JSONArray jsonArray = jsonObj.optJSONArray("elements");
			for (int i = 0; i < jsonArray.length(); i++) {
				RecommendContentInfo recommendContentInfo = new RecommendContentInfo(jsonArray.optJSONObject(i).toString(), tableCode);
				recommendContentInfoVector.add(recommendContentInfo);
			}
		} catch (Exception e) {
			LogRegistry.getLogger().log("TableItemInfo", "parserTableItemInfo Exception");
			e.printStackTrace();
		}
	}

	/**
	 * 解析tableItem 数据
	 * 
	 * @param anchor
	 * @param array
	 */
	public TableItemInfo(AnchorPointInfo anchor, ArrayList<JSONObject> array) {
		// Fills the tab only when an anchor is given and CollectionUtil does not report the slice
		// as empty; otherwise the object stays blank. tableType and actionType both take the
		// anchor's actionType.
		if (anchor != null && !CollectionUtil.isListEmpty(array)) {
			tableName = anchor.title;
			tableType = anchor.actionType;
			tableCode = anchor.code;
			actionType = anchor.actionType;
			textDefaultUrl = anchor.textDefaultUrl;
			textFocusUrl = anchor.textFocusUrl;
			isDefault = anchor.isDefault;

			for (int i = 0; i < array.size(); i++) {
				// tableCode is set above before this loop, so each content receives the anchor's
				// code.
				RecommendContentInfo recommInfo = new RecommendContentInfo(array.get(i).toString(), this.tableCode);
				recommendContentInfoVector.add(recommInfo);
			}
		}
	}

	public int getContentPosition() {
		return contentPosition;
	}

	public void setContentPosition(int contentPosition) {
		this.contentPosition = contentPosition;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the scalar fields, including the drawable ids and contentPosition.
		// The content vector is rebuilt from clones, so changes to the copy's contents do not
		// reach this tab.
		TableItemInfo tableItemInfo = (TableItemInfo) super.clone();

		tableItemInfo.recommendContentInfoVector = new Vector<RecommendContentInfo>();
		for (int i = 0; i < recommendContentInfoVector.size(); i++) {
			RecommendContentInfo recommContentInfo = (RecommendContentInfo) recommendContentInfoVector.get(i).clone();
			tableItemInfo.recommendContentInfoVector.add(recommContentInfo);
		}

		return tableItemInfo;
	}

	@Override
	public String getTitle() {
		return tableName;
	}

	@Override
	public String getFocusUrl() {
		return textFocusUrl;
	}

	@Override
	public String getDefaultUrl() {
		return textDefaultUrl;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public int getFocusDrawable() {
		return focusDrawable;
	}

	public void setFocusDrawable(int focusDrawable) {
		this.focusDrawable = focusDrawable;
	}
}
