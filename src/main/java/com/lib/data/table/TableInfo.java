/*
 * Parses a page response JSON into page metadata, an optional ThemeData and a list of
 * TableItemInfo tabs. It splits the flat data.elements array at each element that carries a
 * non-empty anchorPoint. parserInfo, run by the String constructor, fills the public fields, and
 * each tab then builds its own RecommendContentInfo entries from its slice of elements.
 * getCardInfoList and hasData walk tables, then contents, then cards or elements to query the
 * parsed result. clone returns a copy that has its own theme and tab objects.
 */
package com.lib.data.table;

import app.log.LogRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableInfo implements Cloneable, IRecommendInfo {

	/** 错误码 */
	public int status;
	/** 错误描述 */
	public String message;
	/** 数据版本号 */
	public String cacheDate;
	/** 页面编码 */
	public String pageCode;
	/** 页面名称 */
	public String pageTitle;
	/** 中间标识图片地址 */
	public String tipsImgUrl;
	/** 内容版权 */
	public String licenseUrl;
	/** 主题信息 */
	public ThemeData themeData;
	public boolean isSameToPre;// 数据是否和前一次一样

	public boolean isFaultToleranceEd = false;// 容错数据，默认是未被容错数据

	/** UI来判断是否有窗口高低质量标识，非0时显示，0不显示标识 */
	public int windowHighLowRuleFlag;

	/** table list */
	public Vector<TableItemInfo> tables = new Vector<TableItemInfo>();

	/** 默认tables的长度 */
	public int recommendContentInfoSize;

	/** 与过往大版本的推荐数据布局是否一致 */
	public boolean layoutSameToPre = true;

	public TableInfo() {

	}

	/**
	 * 获取CardInfo
	 * 
	 * @return
	 */
	@Override
	public ArrayList<CardInfo> getCardInfoList() {
		// Returns null rather than an empty list when there are no tabs; once tabs exist the
		// result is a list, which is empty if no tab yields cards.
		if (tables == null || tables.size() == 0) {
			return null;
		}
		ArrayList<CardInfo> infos = new ArrayList<CardInfo>();
		for (int i = 0; i < tables.size(); i++) {
			TableItemInfo recommenInfo = tables.get(i);
			ArrayList<CardInfo> cardInfos = recommenInfo.getCardInfos();
			// Tabs whose getCardInfos is null (no content entries) are skipped, and the remaining
			// card lists are appended in tab order.
			if (recommenInfo != null && recommenInfo.getCardInfos() != null) {
				infos.addAll(cardInfos);
			}
		}
		return infos;
	}

	/**
	 * untilties for TableInfo if tables is empty,then TableInfo is no value
	 * 
	 * @return
	 */
	public boolean hasData() {
		// Returns true as soon as any content entry of any tab has at least one ElementInfo, so
		// tabs that exist but hold only empty contents still count as having no data.
		if (tables != null && tables.size() != 0) {
			for (TableItemInfo tableItem : tables) {
				Vector<RecommendContentInfo> infos = tableItem.recommendContentInfoVector;
				if (infos != null && infos.size() > 0) {
					for (RecommendContentInfo recommContInfo : tableItem.recommendContentInfoVector) {
						Vector<ElementInfo> elementInfos = recommContInfo.elementInfos;
						if (elementInfos != null && elementInfos.size() > 0) {
							return true;
						}
					}
				}
			}
		}
		return false;

	}

	/**
	 * 解析anchorPoint
	 * 
	 * @param obj
	 * @return
	 */
	protected AnchorPointInfo parseAnchorPoint(JSONObject obj) {
		// Returns null for a null object, and the callers replace that with
		// initDefaultAnchorPoint; optString gives empty strings for missing keys and optInt gives
		// 0 for a missing isDefault.
		AnchorPointInfo info = null;
		if (obj != null) {
			info = new AnchorPointInfo();
			info.title = obj.optString("title");
			info.code = obj.optString("code");
			info.isDefault = obj.optInt("isDefault");
			info.actionType = obj.optString("actionType");

			info.textDefaultUrl = obj.optString("textDefaultUrl");
			info.textFocusUrl = obj.optString("textFocusUrl");
		}
		return info;
	}

	/**
	 * 设置默认anchorPoint
	 * 
	 * @return
	 */
	private AnchorPointInfo initDefaultAnchorPoint() {
		// Fallback anchor for elements that sit under no anchor: a tab titled and coded "default"
		// with empty image urls, so canShowImg on the resulting TableItemInfo is false.
		AnchorPointInfo info = new AnchorPointInfo();
		info.textFocusUrl = "";
		info.textDefaultUrl = "";
		info.title = "default";
		info.code = "default";
		return info;
	}

	/**
	 * Acts only on the first list, dropping every entry that equals one in the second; this
	 * object's tables are left untouched.
	 */
	public void removeRecommendContentInfoList(List<RecommendContentInfo> remove, List<RecommendContentInfo> end) {
		remove.removeAll(end);
	}

	/**
	 * Removal uses equals, which TableItemInfo does not override, so only the very same instances
	 * are removed.
	 */
	public void removeTables(List<TableItemInfo> tables) {
		this.tables.removeAll(tables);
	}

	/**
	 * 添加到TableItemInfo
	 * 
	 * @param anchor
	 * @param array
	 */
	private void tablesAddItem(AnchorPointInfo anchor, ArrayList<JSONObject> array) {
		TableItemInfo itemInfo = new TableItemInfo(anchor, array);
		tables.add(itemInfo);
	}

	/**
	 * 解析TableInfo
	 * 
	 * @param json
	 */
	@Override
	public void parserInfo(String json) {
		// Any exception, such as a missing data object or an unparsable string, is caught here,
		// and the fields read before it stay set, so the object can end up partly filled.
		try {
			JSONObject rootObj = new JSONObject(json);
			status = rootObj.optInt("status");
			message = rootObj.optString("message");
			cacheDate = rootObj.optString("cacheDate");
			JSONObject dataObj = rootObj.optJSONObject("data");
			pageCode = dataObj.optString("code");
			pageTitle = dataObj.optString("title");
			tipsImgUrl = dataObj.optString("tipsImgUrl");
			licenseUrl = dataObj.optString("licenseUrl");
			// Read from the root object, not from data like the page fields around it.
			windowHighLowRuleFlag = rootObj.optInt("windowHighLowRuleFlag");

			JSONObject themeObj = dataObj.optJSONObject("theme");
			if (themeObj != null) {
				themeData = new ThemeData(themeObj.toString());
			}

			JSONArray elementsJsonArray = dataObj.optJSONArray("elements");

			ArrayList<Integer> indexes = new ArrayList<Integer>();
			JSONObject obj = null;
			if (elementsJsonArray != null && elementsJsonArray.length() > 0) {

				// step1 findAllAnchor index
				for (int i = 0; i < elementsJsonArray.length(); i++) {
					obj = elementsJsonArray.optJSONObject(i);
					if (obj != null) {
						// Only elements with a non-empty anchorPoint object start a new tab, and
						// their indexes are collected in ascending order.
						JSONObject anchorPor = obj.optJSONObject("anchorPoint");
						if (anchorPor != null && anchorPor.length() > 0) {
							indexes.add(i);
						}
					}
				}

				// 没有anchor时按第0位处理
				if (indexes.size() == 0) {
					// With no anchors the whole array becomes one tab keyed by element 0, which
					// then falls back to the default anchor.
					indexes.add(0);
				}

				if (indexes.size() > 0) {

					AnchorPointInfo anchorInfo = null;

					// step2 add anchorInfo to Vector
					// 最后一个anchor的位置
					int faultTolerantIndex = indexes.get(indexes.size() - 1);
					// Single anchor: every element, including any before the anchor, goes into one
					// tab named by that anchor. For example, an anchor at index 2 of 5 elements
					// yields one tab holding all 5.
					if (indexes.size() == 1) {
						obj = elementsJsonArray.optJSONObject(indexes.get(0));
						if (obj != null) {
							anchorInfo = parseAnchorPoint(obj.optJSONObject("anchorPoint"));
							if (anchorInfo == null) {
								anchorInfo = initDefaultAnchorPoint();
							}
						}
						ArrayList<JSONObject> itemArray = new ArrayList<JSONObject>();
						for (int k = 0; k < elementsJsonArray.length(); k++) {
							itemArray.add(elementsJsonArray.optJSONObject(k));
						}
						tablesAddItem(anchorInfo, itemArray);

					} else {
						// 多个anchor
						int startPosition = 0;
						// Each anchor closes the slice [startPosition, anchor), which is named by
						// the element at startPosition. For example, 7 elements with anchors 0, 3
						// and 5 give the tabs [0,3), [3,5) and [5,7). Anchors 2 and 4 in 6
						// elements give a default-named tab [0,2), then [2,4) and [4,6).
						for (Integer anchor : indexes) {
							// This check skips the empty slice when the first anchor is at index
							// 0.
							if (anchor > startPosition) {
								obj = elementsJsonArray.optJSONObject(startPosition);
								if (obj != null) {
									anchorInfo = parseAnchorPoint(obj.optJSONObject("anchorPoint"));
								}
								if (anchorInfo == null) {
									anchorInfo = initDefaultAnchorPoint();
								}
								ArrayList<JSONObject> itemArray = new ArrayList<JSONObject>();
								for (int j = 0; j < anchor - startPosition; j++) {
									itemArray.add(elementsJsonArray.optJSONObject(j + startPosition));
								}
								tablesAddItem(anchorInfo, itemArray);
							}
							startPosition = anchor;
							// The last anchor has no later anchor to close its tab, so its slice
							// runs to the end of the array; its anchorPoint is non-empty, so
							// parseAnchorPoint returns a value here.
							if (anchor == faultTolerantIndex) {
								ArrayList<JSONObject> itemArray = new ArrayList<JSONObject>();
								obj = elementsJsonArray.optJSONObject(anchor);
								if (obj != null) {
									anchorInfo = parseAnchorPoint(obj.optJSONObject("anchorPoint"));
								}
								for (int k = 0; k < elementsJsonArray.length() - anchor; k++) {
									itemArray.add(elementsJsonArray.optJSONObject(k + anchor));
								}
								tablesAddItem(anchorInfo, itemArray);
							}
						}
					}
				} else {
					LogRegistry.getLogger().log("TableItemInfo", "no anchor");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses at once, so an unparsable string leaves the default field values and an empty tables
	 * vector.
	 */
	public TableInfo(String jsonStr) {
		super();
		parserInfo(jsonStr);
	}

	@Override
	public TableInfo clone() throws CloneNotSupportedException {
		TableInfo tableInfoClone = null;
		tableInfoClone = (TableInfo) super.clone();

		if (this.themeData != null) {
			tableInfoClone.themeData = (ThemeData) themeData.clone();
		}

		if (tables != null) {
			tableInfoClone.tables = new Vector<TableItemInfo>();
			for (int i = 0; i < tables.size(); i++) {
				TableItemInfo tableItem = tables.get(i);
				if (tableItem != null) {
					TableItemInfo tableItemClone = (TableItemInfo) tables.get(i).clone();
					tableInfoClone.tables.add(tableItemClone);
				}
			}
		}

		return tableInfoClone;
	}
}
