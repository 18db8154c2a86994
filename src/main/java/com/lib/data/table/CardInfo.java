/*
 * Card model for a page layout, filled from a JSON string by parserCardInfo (used by the string
 * constructors), from EXCardInfo and EXSignGroupsInfo by convert, or from another CardInfo by
 * cast. Both fill paths take the first content item as the card's own fields. When a group holds
 * more than one item, every item becomes a child CardInfo numbered from 1 and gifUrl and
 * posterImgs are cleared; otherwise the first item's poster images fill posterImgs. resetTags then
 * zeroes the badge fields when a group, posters or a gif is shown, and convertDataToStyleType may
 * replace styleType. clone deep-copies the poster and child lists.
 */
package com.lib.data.table;

import android.text.TextUtils;

import app.log.LogRegistry;
import app.db.model.AppStorage;
import app.theme2.CollectionUtil;
import app.theme2.CommonUtil;

import com.lib.router.BasicRouterInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardInfo extends BasicRouterInfo implements Serializable, Cloneable {
	/**
	 * True for a placeholder card. The boolean constructors set it, and convert sets it when no
	 * content item is found. Every successful fill sets it false.
	 */
	public boolean isDefault;
	/**
	 * 自定义样式
	 * */
	public String styleType;
	/**
	 * 位置信息
	 * */
	public int locationIndex;
	/**
	 * 卡片或幻灯片
	 * */
	public int shapeType;

	/**是推荐的内容*/
	private boolean isLauncher;
	/**
	 * 位置信息, 幻灯片子内容序号
	 * */
	public int contentIndex;

	/**
	 * 标签 类型
	 * */
	public String tag;
	/**
	 * 0无标识，1收费，2免费
	 */
	public int sign;
	/**
	 * 城区分区名 - 城市 城区
	 * */
	public String prefectureCode;
	/**
	 * 数据库表中的类型
	 * */
	public int dataType;

	/**
	 * 专题编码
	 * */
	public String elementCode;
	/**
	 * 判断所属表
	 * */
	public String tableCode;
	/** 
	 * 是否已经被转换过
	 * */
	public boolean casted;

	/**
	 * new/hot/update sort属性使用
	 * */
	public int titleType;
	/** 1有新版本 **/ 
	public boolean hasNewVersion;

	/**
	 * 需要刷新数据字段
	 * */
	public int updateInfoType;

	/**
	 * Badge text. resetTags sets it to the string 0 whenever the card shows a group, posters or a
	 * gif.
	 */
	public String score;
	public int subType;
	public String subContentType;
	/**
	 * In the JSON paths restUri also becomes jumpParameter, while convert takes jumpParameter from
	 * its own source field.
	 */
	public String restUri;
	public String recommandInfo;
	public String clickUrl;
	public String gifUrl;

	/**
	 * 历史纪录 - 展示信息
	 * */
	public AppStorage.HistoryRecord infoHistory;

	//分组 - 下一级的叶子数量
	/** 
	 * 分组使用打分展示图，集合父类存组数量
	 * */
	public int carouselIndex;
	/** 
	 * Roll图项图集
	 * */
	public ArrayList <PosterImg> posterImgs;
	/** 
	 * 分组图集合项数据,二级数据
	 * */
	public ArrayList <CardInfo> childrenInfos;

	/**
	 * Leaves every field at its default, isDefault false included. It serves for child cards and
	 * as a target for cast.
	 */
	public CardInfo(){
		super();
	}

	/**
	 * locationIndex is set before parsing so that child cards built by parserChildrenInfo inherit
	 * it.
	 */
	public CardInfo(String jsonData, int locationIndex, int shapeType){
		this.locationIndex = locationIndex;
		this.shapeType = shapeType;
		this.parserCardInfo(jsonData);
	}

	public CardInfo(String jsonData, boolean isLauncher){
		this.isLauncher = isLauncher;
		this.parserCardInfo(jsonData);
	}

	public CardInfo(String jsonData){
		this.parserCardInfo(jsonData);
	}

	public CardInfo(String jsonData, int locationIndex, int shapeType, boolean isLauncher){
		this.locationIndex = locationIndex;
		this.shapeType = shapeType;
		this.isLauncher = isLauncher;
		this.parserCardInfo(jsonData);
	}

	public CardInfo(boolean isDefault){
		this.isDefault = isDefault;
	}

	public CardInfo(boolean isDefault, boolean isLauncher){
		this.isDefault = isDefault;
		this.isLauncher = isLauncher;
	}

	/**
	 * playinfo,其他转换cardinfo用
	 */
	public void convert(EXCardInfo exCardInfo){
		// Copies display and link fields only. Unlike the seven-argument convert, it leaves
		// styleType, subType, tag, dataType, jumpParameter, posterImgs and childrenInfos unchanged
		// and does not rerun convertDataToStyleType.
		this.imgUrl = exCardInfo.imgUrl;
		this.sid = exCardInfo.sid;
		this.linkType = exCardInfo.linkType;
		this.linkValue = exCardInfo.linkValue;
		this.title = exCardInfo.title;
		this.score = exCardInfo.score;
		this.contentType = exCardInfo.contentType;
		this.programInfo = exCardInfo.programInfo;
		this.subContentType = exCardInfo.subContentType;
		this.restUri = exCardInfo.restUri;
		this.recommandInfo= exCardInfo.recommandInfo;
		this.packageName = exCardInfo.packageName;
		this.sign = exCardInfo.sign;
		this.prefectureCode = exCardInfo.prefectureCode;
		this.gifUrl = exCardInfo.gifUrl;
		this.isDefault = false;
	}

	/**
	 * @param exCardInfo 卡片数据唯一数据
	 * @param exSignGroupsInfo 卡片组是，卡片数据为第一个，卡片组含多数据
	 * @param locationIndex 位置
	 * @param shapeType 类型
	 * @param isLauncher 首页
	 * @param elementCode 专题
	 * @param tableCode 所属表
	 */
	public void convert(EXCardInfo exCardInfo, EXSignGroupsInfo exSignGroupsInfo, int locationIndex, int shapeType, boolean isLauncher, String elementCode, String tableCode){
		// With no card given, the group's first item stands in for it, so a group alone is enough
		// to fill the card.
		if(null == exCardInfo && null != exSignGroupsInfo && !CollectionUtil.isListEmpty(exSignGroupsInfo.contents) ){
			exCardInfo = exSignGroupsInfo.contents.get(0);
		}
		try {

			// These positional fields are set even when no item is found, so a placeholder card
			// still knows where it sits.
			this.locationIndex = locationIndex;
			this.shapeType = shapeType;
			this.isLauncher = isLauncher;
			this.elementCode = elementCode;
			this.tableCode = tableCode;

			if(null != exCardInfo) {
				this.imgUrl = exCardInfo.imgUrl;
				this.sid = exCardInfo.sid;
				this.styleType = exCardInfo.styleType;
				this.linkType = exCardInfo.linkType;
				this.linkValue = exCardInfo.linkValue;
				this.title = exCardInfo.title;
				this.score = exCardInfo.score;
				this.contentType = exCardInfo.contentType;
				this.programInfo = exCardInfo.programInfo;
				this.subType = CommonUtil.parseIntOr(exCardInfo.subType, 0);
				this.subContentType = exCardInfo.subContentType;
				this.restUri = exCardInfo.restUri;
				this.recommandInfo = exCardInfo.recommandInfo;
				this.packageName = exCardInfo.packageName;
				this.jumpParameter = exCardInfo.jumpParameter;
				this.tag = exCardInfo.tag;
				this.sign = exCardInfo.sign;
				this.prefectureCode = exCardInfo.prefectureCode;
				this.dataType = TableDataHelp.getInstance().conversionDataType(exCardInfo.dataType);
				this.titleType = exCardInfo.titleType;
				this.updateInfoType = exCardInfo.updateInfoType;
				this.clickUrl = exCardInfo.clickUrl;
				this.gifUrl = exCardInfo.gifUrl;
				this.autoRefresh = exCardInfo.autoRefresh;
				this.isDefault = false;

				// An absent or single-item group takes posters from the card, and only two or more
				// items build children. Example: contents of size 3 gives three children with
				// contentIndex 1, 2 and 3, and no posterImgs.
				if(exSignGroupsInfo == null || exSignGroupsInfo.contents == null || (exSignGroupsInfo.contents != null && exSignGroupsInfo.contents.size() <= 1)){
					this.convertPosterImg(exCardInfo.posterImg);
				} else if(exSignGroupsInfo.contents != null && exSignGroupsInfo.contents.size() > 1) {
					this.convertChildrenData(exSignGroupsInfo, this.tableCode, this.elementCode);
				}

				// The clearing goes in order: a group drops both gif and posters, posters drop the
				// gif, and a gif alone is kept. In each of these cases resetTags zeroes titleType,
				// updateInfoType and score.
				if(exSignGroupsInfo != null && exSignGroupsInfo.contents != null && exSignGroupsInfo.contents.size() > 1){
					this.gifUrl = null; // 分组用图，卡组用图二级
					this.posterImgs = null; // 分组用图为打分，而非海报
					resetTags();
				} else if(this.posterImgs != null && this.posterImgs.size() > 0){
					this.gifUrl = null; // 分组用图，卡组用图二级
					resetTags();
				} else if(!TextUtils.isEmpty(this.gifUrl)) {
					resetTags();
				}
//					整理styleType字段
				convertDataToStyleType(this);
			} else {
				// With no card and no group item, the card is marked as a placeholder and its
				// content fields keep their earlier values.
				this.isDefault = true;
			}

		} catch (Exception e) {
			// Any failure while copying is printed and leaves the card partly filled.
			e.printStackTrace();
		}

	}

	/**
	 * 整理styleType字段
	 */
	private void convertDataToStyleType(CardInfo cardInfo){
		// Only styleType changes, and only for linkType 78 with an empty or literal default
		// linkValue. Every other card keeps the styleType it arrived with.
		if(cardInfo != null && cardInfo.linkType == 78
				&& (TextUtils.isEmpty(cardInfo.linkValue)
				|| "default".equals(cardInfo.linkValue))){
			//linkType为78且linkValue为空或default时，使用settinglayout样式
			cardInfo.styleType = "settinglayout";
		}
	}
	
	public CardInfo cast(CardInfo from , boolean casted){
		this.casted = casted;
		return cast(from);
	}
	/**
	 * one by one - copy
	 * @param from 源数据
	 * @return
	 */
	public CardInfo cast(CardInfo from ){
    	
		this.casted = true;
		
		this.imgUrl = from.imgUrl;
		this.sid = from.sid;
		this.linkType = from.linkType;
		this.linkValue = from.linkValue;
		this.title = from.title;
		this.score = from.score;
		this.contentType = from.contentType;
		this.programInfo = from.programInfo;
		this.subType = from.subType;
		this.subContentType = from.subContentType;
		this.restUri = from.restUri;
		this.jumpParameter = from.jumpParameter;
		this.recommandInfo = from.recommandInfo;
		this.packageName = from.packageName;
		this.sign = from.sign;
		this.prefectureCode = from.prefectureCode;
		this.dataType = from.dataType;
		this.clickUrl = from.clickUrl;

		this.gifUrl = from.gifUrl;
		this.parentSid = from.parentSid;
		// posterImgs, childrenInfos and infoHistory are shared by reference with from, not copied.
		// Use clone when separate lists are needed.
		this.posterImgs = from.posterImgs;
		this.childrenInfos = from.childrenInfos;

		this.infoHistory = from.infoHistory;
		
		this.hasNewVersion = from.hasNewVersion;

		this.eid = from.eid;
		this.isDefault = false;
		this.autoRefresh = from.autoRefresh;
		
		// styleType is not copied from the source, so this check acts on the card's own styleType.
		convertDataToStyleType(this);
		
		return this;
    }

	/**
	 * 分组数据，只取首个数据
	 */
	public void parserCardInfo(String jsonData){
		try {
			// Only contents[0] feeds this card's fields. When the JSON has no contents array, the
			// call on it fails, the catch below logs it, and the card stays as it was.
			JSONObject data = new JSONObject(jsonData);
			JSONArray contents = data.optJSONArray("contents");
			// An empty contents array leaves every field untouched, isDefault included.
			if(contents.length() != 0){

				JSONObject content = contents.optJSONObject(0);

				this.sid = content.optString("sid");
				this.styleType = content.optString("styleType");
				this.linkType = content.optInt("linkType");
				this.linkValue = content.optString("linkValue");
				this.title = content.optString("title");
				this.score = content.optString("score");
				this.contentType = content.optString("contentType");
				this.programInfo = content.optString("programInfo");
				this.subType = content.optInt("subType");
				this.subContentType = content.optString("subContentType");
				this.restUri = content.optString("restUri");
				// jumpParameter is taken from restUri, because no separate key is read for it in
				// this path.
				this.jumpParameter = this.restUri;
				// The JSON key is read as recommendInfo while the field is recommandInfo.
				this.recommandInfo= content.optString("recommendInfo");
				this.packageName = content.optString("packageName");
				this.tag = content.optString("tag");
				this.sign = content.optInt("sign");
				this.prefectureCode = content.optString("prefectureCode");
				this.dataType = TableDataHelp.getInstance().conversionDataType(content.optString("dataType"));
				this.titleType = content.optInt("titleType");
				this.updateInfoType = content.optInt("updateInfoType");
				this.clickUrl = content.optString("clickUrl");
				this.gifUrl = content.optString("gifUrl");

				this.imgUrl = content.optString("imgUrl");
				
				this.parentSid = content.optString("parentSid");
				
				this.autoRefresh = content.optInt("autoRefresh");
				this.isDefault = false;
				
				// 二级 子项图组插入
				if(contents == null || (contents != null && contents.length() <= 1)){
					JSONArray posterImgArray = content.optJSONArray("posterImg");
					this.parserPosterImg(posterImgArray);
				} else {
					this.parserChildrenInfo(contents);
				}

				if(contents != null && contents.length() > 1){
					this.gifUrl = null; // 分组用图，卡组用图二级
					this.posterImgs = null; // 分组用图为打分，而非海报
					resetTags();
				} else if(this.posterImgs != null && this.posterImgs.size() > 0){
					this.gifUrl = null; // 分组用图，卡组用图二级
					resetTags();
				} else if(!TextUtils.isEmpty(this.gifUrl)) {
					resetTags();
				}
//					整理styleType字段
				convertDataToStyleType(this);
			}
		}catch (Exception e){
			e.printStackTrace();
			LogRegistry.getLogger().error("CardInfo", "001-001-0002-CardInfo parserInfo error");
		}
	}

	/**
	 * 解析二组数据
	 */
	private void parserChildrenInfo(JSONArray contents){
		try {
			// Fewer than two items builds no children and leaves childrenInfos as it was.
			if(contents == null || (contents == null || contents.length() <= 1)) {
				return;
			}
			this.childrenInfos = new ArrayList<CardInfo>();
			for (int h = 0; h < contents.length(); h++) {
				JSONObject childrenObject = contents.optJSONObject(h);

				if(childrenObject == null){
					// Non-object entries are skipped, but contentIndex still follows the array
					// position. Example: entries object, number, object give contentIndex 1 and 3.
					continue;
				}
				//整理数据
				CardInfo cardInfo = this.parserChildrenData(childrenObject.toString());

				// A child whose JSON fails to parse comes back null and is left out.
				if(cardInfo != null){
					// contentIndex is 1-based, so the first array item gets 1.
					cardInfo.contentIndex = h + 1;
					cardInfo.locationIndex = this.locationIndex;
					childrenInfos.add(cardInfo);
				}
			}

		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 解析二级数据中的具体数据
	 */
	private CardInfo parserChildrenData(String json) {
		// Builds a standalone child from the same keys as parserCardInfo except updateInfoType,
		// autoRefresh and posterImg, so children carry no posters and get no resetTags. It returns
		// null on null input or a JSON error.
		if(null != json){
			try {
				JSONObject content = new JSONObject(json);

				CardInfo cardInfo = new CardInfo();
				cardInfo.imgUrl = content.optString("imgUrl");
				cardInfo.sid = content.optString("sid");
				cardInfo.styleType = content.optString("styleType");
				cardInfo.linkType = content.optInt("linkType");
				cardInfo.linkValue = content.optString("linkValue");
				cardInfo.title = content.optString("title");
				cardInfo.score = content.optString("score");
				cardInfo.contentType = content.optString("contentType");
				cardInfo.programInfo = content.optString("programInfo");
				cardInfo.subType = content.optInt("subType");
				cardInfo.subContentType = content.optString("subContentType");
				cardInfo.restUri = content.optString("restUri");
				cardInfo.jumpParameter = cardInfo.restUri;
				cardInfo.recommandInfo= content.optString("recommendInfo");
				cardInfo.packageName = content.optString("packageName");
				cardInfo.tag = content.optString("tag");
				cardInfo.sign = content.optInt("sign");
				cardInfo.prefectureCode = content.optString("prefectureCode");
				cardInfo.dataType = TableDataHelp.getInstance().conversionDataType(content.optString("dataType"));
				cardInfo.titleType = content.optInt("titleType");
				cardInfo.clickUrl = content.optString("clickUrl");
				cardInfo.gifUrl = content.optString("gifUrl");
				cardInfo.parentSid = content.optString("parentSid");
				cardInfo.isDefault = false;

//				整理styleType字段
				convertDataToStyleType(cardInfo);
				return cardInfo;
			} catch (JSONException e) {
				e.printStackTrace();
				LogRegistry.getLogger().error("CardInfo", "001-001-0002-CardInfo parserChildrenData error");
			}
		}
		return null;
	}

	private void resetTags(){
		// Zeroes the badge fields. score becomes the string 0, not null or empty.
		this.titleType = 0;
		this.updateInfoType = 0;
		this.score = "0";
	}

	/**
	 * 解析幻灯再上一级Roll图数组
	 */
	private void parserPosterImg(JSONArray jsonArray){
		// A null or empty array leaves posterImgs as it was. Otherwise a fresh list replaces it
		// and non-object entries are skipped.
		if(jsonArray != null && jsonArray.length() != 0){
			this.posterImgs = new ArrayList<PosterImg>();
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject posterImgJson = jsonArray.optJSONObject(i);
					if(posterImgJson != null){
						PosterImg posterItem = new PosterImg();
						
						posterItem.childrenViewUrl = posterImgJson.optString("childrenViewUrl");
						posterItem.index = posterImgJson.optInt("index");
						posterItem.animationPosition = posterImgJson.optInt("animationPosition");

						this.posterImgs.add(posterItem);
					}
				}
			} catch (Exception e){
				e.printStackTrace();
				LogRegistry.getLogger().error("CardInfo", "001-001-0002-CardInfo parserPosterImg error");
			}
		}
	}

	/**
	 * 拷贝轮播条目列表
	 */
	private void convertPosterImg(List<EXPosterImgInfo> cardInfo){
		// Same copy as parserPosterImg but from items that are already parsed. An empty list keeps
		// the old posterImgs, and null entries are skipped.
		if(CollectionUtil.isListEmpty(cardInfo)){
			return;
		}
		this.posterImgs = new ArrayList<PosterImg>();
		try {
			for (int i = 0; i < cardInfo.size(); i++) {
				EXPosterImgInfo posterImgJson = cardInfo.get(i);
				if(posterImgJson != null){
					PosterImg posterItem = new PosterImg();
					
					posterItem.childrenViewUrl = posterImgJson.childrenViewUrl;
					posterItem.index = posterImgJson.index;
					posterItem.animationPosition = posterImgJson.animationPosition;

					this.posterImgs.add(posterItem);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			LogRegistry.getLogger().error("CardInfo", "001-001-0002-CardInfo parserPosterImg error");
		}
	}

	/**
	 * 二级图组 递归 childrenInfos 使用
	 * @param childrenCardInfo 父类
	 * @param exCardInfo 子类
	 */
	private void converteChildCardInfo(CardInfo childrenCardInfo, EXCardInfo exCardInfo){
		// Same field mapping as the single-card part of convert, without updateInfoType,
		// autoRefresh or posters.
		childrenCardInfo.imgUrl = exCardInfo.imgUrl;
		childrenCardInfo.sid = exCardInfo.sid;
		childrenCardInfo.styleType = exCardInfo.styleType;
		childrenCardInfo.linkType = exCardInfo.linkType;
		childrenCardInfo.linkValue = exCardInfo.linkValue;
		childrenCardInfo.title = exCardInfo.title;
		childrenCardInfo.score = exCardInfo.score;
		childrenCardInfo.contentType = exCardInfo.contentType;
		childrenCardInfo.programInfo = exCardInfo.programInfo;
		childrenCardInfo.subType = CommonUtil.parseIntOr(exCardInfo.subType, 0);
		childrenCardInfo.subContentType = exCardInfo.subContentType;
		childrenCardInfo.restUri = exCardInfo.restUri;
		childrenCardInfo.recommandInfo= exCardInfo.recommandInfo;
		childrenCardInfo.packageName = exCardInfo.packageName;
		childrenCardInfo.jumpParameter = exCardInfo.jumpParameter;
		childrenCardInfo.tag = exCardInfo.tag;
		childrenCardInfo.sign = exCardInfo.sign;
		childrenCardInfo.prefectureCode = exCardInfo.prefectureCode;
		childrenCardInfo.dataType = TableDataHelp.getInstance().conversionDataType(exCardInfo.dataType);
		childrenCardInfo.titleType = exCardInfo.titleType;
		childrenCardInfo.clickUrl = exCardInfo.clickUrl;
		childrenCardInfo.gifUrl = exCardInfo.gifUrl;
		childrenCardInfo.isDefault = false;

		convertDataToStyleType(childrenCardInfo);
	}

	/**
	 * 二级图组拷贝
	 * @param exSignGroupsInfo 二级信息
	 * @param tableCode 表名
	 * @param elementCode 专题
	 */
	private void convertChildrenData(EXSignGroupsInfo exSignGroupsInfo, String tableCode, String elementCode) {
		// Only groups of two or more items produce children, and every item, the first included,
		// is copied.
		if(exSignGroupsInfo.contents == null || exSignGroupsInfo.contents.size() <= 1) {
			return;
		}
		this.childrenInfos = new ArrayList<CardInfo>();
		try {
			for (int h = 0; h < exSignGroupsInfo.contents.size(); h++) {
				// A null item ends the loop through the catch below, keeping the children added
				// before it.
				EXCardInfo exCardInfo = exSignGroupsInfo.contents.get(h);

				//整理数据
				CardInfo cardInfo = new CardInfo();
				cardInfo.converteChildCardInfo(cardInfo, exCardInfo);
				cardInfo.contentIndex = h + 1;
				cardInfo.locationIndex = this.locationIndex;
				// Children get tableCode and elementCode from the arguments, which convert passes
				// from this card.
				cardInfo.tableCode = tableCode;
				cardInfo.elementCode = elementCode;

				childrenInfos.add(cardInfo);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// Short form showing only imgUrl and title, for example imgUrl=a.png&title=News.
		return String.format("imgUrl=%s&title=%s", imgUrl, title);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly, and the lists below are then rebuilt so the clone
		// owns its poster and child items.
		CardInfo cloneInfo = (CardInfo) super.clone();

		// An empty list is not rebuilt, so the clone and the original keep sharing that same empty
		// list instance.
		if(!CollectionUtil.isListEmpty(posterImgs)) {
			cloneInfo.posterImgs = new ArrayList<PosterImg>();
			for (int j = 0; j < posterImgs.size(); j++) {
				PosterImg p = (PosterImg)posterImgs.get(j).clone();
				cloneInfo.posterImgs.add(p);
			}
		}
		if(!CollectionUtil.isListEmpty(childrenInfos)) {
			cloneInfo.childrenInfos = new ArrayList<CardInfo>();
			for (int i = 0; i < childrenInfos.size(); i++) {
				// Each child is cloned through this same method, so nested children and their
				// posters are copied at every depth.
				CardInfo c = (CardInfo)childrenInfos.get(i).clone();
				cloneInfo.childrenInfos.add(c);
			}
		}
		if(infoHistory != null){
			// infoHistory stays shared by reference, exactly as super.clone left it.
			cloneInfo.infoHistory = infoHistory;
		}
		return cloneInfo;
	}

}
