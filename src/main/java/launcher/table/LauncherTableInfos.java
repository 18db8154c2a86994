/*
 * Builds the launcher page's tabs from either a JSON response (parserInfo) or an EXHomeTableInfo
 * (parseHomeTable). Both split the page elements at the elements that carry an anchor point. Each
 * anchored element starts a LauncherTableItem that holds it and the elements up to the next
 * anchor, and each element becomes a LauncherRecommendContent. After tabs are built or removed,
 * refreshElements rescans them to cache the recently-played element and the red-point element
 * returned by getRecentElement and getCollectElement. clone gives the copy its own visitedCodes
 * set.
 */
package launcher.table;

import android.text.TextUtils;

import app.log.LogRegistry;
import app.theme2.CollectionUtil;

import com.lib.data.table.AnchorPointInfo;
import com.lib.data.table.EXHomeTableInfo;
import com.lib.data.table.EXRecommendRowInfo;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.RecommendContentInfo;
import com.lib.data.table.TableInfo;
import com.lib.data.table.TableItemInfo;
import com.lib.data.table.ThemeData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LauncherTableInfos extends TableInfo {
    public boolean windowFlag;
    /**
     * Set only by refreshElements and never reset there.
     */
    private ElementInfo recentElement, collectElement;
    public boolean hasAnchor;
    /**
     * clone copies these codes into a new set, so a copy and its original never share it.
     */
    public Set<String> visitedCodes = new HashSet<>();

    public LauncherTableInfos() {
        super();
    }

    /**
     * Used by parseHomeTable to append a tab built from rows it has already parsed.
     */
    private void addTable(ArrayList<LauncherRecommendContent> recommendContentInfos, AnchorPointInfo anchorPoint) {
        LauncherTableItem tableItem = new LauncherTableItem(recommendContentInfos, anchorPoint);
        this.tables.add(tableItem);
    }

    /**
     * Scans every element of every tab. The last recently-played element found wins, and likewise
     * the last red-point element. A recently-played element is never taken as the collect element,
     * because of the else-if. When nothing matches, the old values stay. An element with null data
     * throws, which ends the scan.
     */
    private void refreshElements() {
        if (CollectionUtil.isListEmpty(tables)) {
            return;
        }
        try {
            for (TableItemInfo tableItem : tables) {
                for (RecommendContentInfo recommendBlock : tableItem.recommendContentInfoVector) {
                    if (recommendBlock != null && recommendBlock.elementInfos != null&&recommendBlock.elementInfos.size()>0) {
                        for (ElementInfo elementInfo : recommendBlock.elementInfos) {
                            if ("launRecentlyLayout".equals(elementInfo.data.styleType)) {
                                recentElement = elementInfo;
                            }else if (elementInfo.isRedPointUpdateCard()) {
                                collectElement = elementInfo;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by parserInfo; the new item parses each JSON element itself.
     */
    private void tablesAddItem(AnchorPointInfo anchorPoint, ArrayList<JSONObject> elements) {
        LauncherTableItem tableItem = new LauncherTableItem(anchorPoint, elements);
        this.tables.add(tableItem);
    }

    public ElementInfo getCollectElement() {
        return collectElement;
    }

    //是否有含最近播放卡片的推荐内容
    public boolean hasRecommendCards() {
        // Returns true as soon as any row has recorded a recently-played index, even if
        // removeCards later dropped those elements.
        if (CollectionUtil.isListEmpty(tables))
            return false;
        for (TableItemInfo tableItem : tables) {
            for (RecommendContentInfo recommendBlock : tableItem.recommendContentInfoVector) {
                if (recommendBlock instanceof LauncherRecommendContent) {
                    if (!CollectionUtil.isListEmpty(((LauncherRecommendContent) recommendBlock).getRecentlyIndexes())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads status, page info and theme, then splits data.elements into tabs as parseHomeTable
     * does. The differences: when there are several anchors, the leading segment gets whatever
     * parseAnchorPoint returns for element 0; with no anchors, no tab is built.
     */
    @Override
    public void parserInfo(String s) {
        try {
            JSONObject json = new JSONObject(s);
            status = json.optInt("status");
            message = json.optString("message");
            cacheDate = json.optString("cacheDate");
            JSONObject data = json.optJSONObject("data");
            // A response without data throws here. The exception is caught and logged below, with
            // status, message and cacheDate already set.
            pageCode = data.optString("code");
            pageTitle = data.optString("title");
            tipsImgUrl = data.optString("tipsImgUrl");
            licenseUrl = data.optString("licenseUrl");
            JSONObject themeJ = data.optJSONObject("theme");
            if (themeJ != null) {
                themeData = new ThemeData(themeJ.toString());
            }
            JSONArray cmsTables = data.optJSONArray("elements");

            ArrayList<Integer> anchorPointIndexs = new ArrayList<>();
            if (cmsTables != null && cmsTables.length() > 0) {

                JSONObject object;
                for (int i = 0; i < cmsTables.length(); i++) {
                    object = cmsTables.optJSONObject(i);
                    if (object != null) {
                        JSONObject anchorPointObj = object.optJSONObject("anchorPoint");
                        // An empty anchorPoint object does not count as an anchor.
                        if (anchorPointObj != null && anchorPointObj.length() > 0) {
                            anchorPointIndexs.add(i);
                        }
                    }
                }
                if (anchorPointIndexs.size() > 0) {
                    LogRegistry.getLogger().log("LauncherTableInfos", "anchorPointIndexs size:" + anchorPointIndexs.size());
                    JSONObject jsonObject;
                    int temIndex = 0;
                    AnchorPointInfo anchor = null;
                    //最后一个锚点索引
                    int end = anchorPointIndexs.get(anchorPointIndexs.size() - 1);
                    //请求的数据中只有一个锚点
                    if (anchorPointIndexs.size() == 1) {
                        // With exactly one anchor, every element goes into one tab under that
                        // anchor, including the elements before it.
                        jsonObject = cmsTables.optJSONObject(anchorPointIndexs.get(0));
                        if (jsonObject != null) {
                            anchor = parseAnchorPoint(jsonObject.optJSONObject("anchorPoint"));
                        }
                        ArrayList<JSONObject> temJson = new ArrayList<>();
                        for (int i = 0; i < cmsTables.length(); i++) {
                            temJson.add(cmsTables.optJSONObject(i));
                        }
                        tablesAddItem(anchor, temJson);
                    } else {//多个锚点
                        for (int anchorPointIndex : anchorPointIndexs) {//分段数据（包含前置数据）
                            // False for an anchor at index 0, so no empty leading segment is
                            // added.
                            if (anchorPointIndex > temIndex) {
                                jsonObject = cmsTables.optJSONObject(temIndex);
                                if (jsonObject != null) {
                                    anchor = parseAnchorPoint(jsonObject.optJSONObject("anchorPoint"));
                                }
                                ArrayList<JSONObject> temJson = new ArrayList<>();
                                //将锚点之间的卡添加到一个tableItem中
                                for (int j = 0; j < anchorPointIndex - temIndex; j++) {
                                    temJson.add(cmsTables.optJSONObject(j + temIndex));
                                }
                                tablesAddItem(anchor, temJson);
                            }
                            // The next segment starts at this anchor.
                            temIndex = anchorPointIndex;
                            //添加最后一段锚点下的数据
                            if (anchorPointIndex == end) {
                                ArrayList<JSONObject> temJson = new ArrayList<>();
                                jsonObject = cmsTables.optJSONObject(anchorPointIndex);
                                if (jsonObject != null) {
                                    anchor = parseAnchorPoint(jsonObject.optJSONObject("anchorPoint"));
                                }
                                // The last segment runs from the last anchor to the end of the
                                // list.
                                for (int j = 0; j < cmsTables.length() - anchorPointIndex; j++) {
                                    temJson.add(cmsTables.optJSONObject(anchorPointIndex + j));
                                }
                                tablesAddItem(anchor, temJson);
                                break;
                            }
                        }
                    }
                    // Only reached when at least one anchor was found.
                    refreshElements();
                } else {
                    LogRegistry.getLogger().log("LauncherTableItemInfo", "no anchor");
                }
            } else {
                LogRegistry.getLogger().log("LauncherTableItemInfo", "001-001-0004-CMSTables is null");
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogRegistry.getLogger().log("LauncherTableInfos", "001-001-0002-LauncherTableInfos parserInfo error");
        }
    }

    @Override
    public void removeRecommendContentInfoList(List<RecommendContentInfo> removeList, List<RecommendContentInfo> fillingList) {
        // Recomputes the cached elements. An element that was removed can stay cached when no
        // other element matches, because refreshElements never clears them.
        super.removeRecommendContentInfoList(removeList, fillingList);
        refreshElements();
    }

    @Override
    public void removeTables(List<TableItemInfo> removeList) {
        // Same as above for whole tabs: the cached elements are recomputed and are not cleared
        // first.
        super.removeTables(removeList);
        refreshElements();
    }

    public LauncherTableInfos(String s) {
        super();
        // Parses right away; a malformed string leaves the object partly filled.
        parserInfo(s);
    }

    public ElementInfo getRecentElement() {
        return recentElement;
    }

    @Override
    public LauncherTableInfos clone() throws CloneNotSupportedException {
        LauncherTableInfos tableInfo = (LauncherTableInfos) super.clone();
        // The copy gets its own set holding the same codes, so later changes to either set do not
        // affect the other.
        tableInfo.visitedCodes = new HashSet<>();
        if (this.visitedCodes != null) {
            for (String visitedCode: this.visitedCodes) {
                tableInfo.visitedCodes.add(visitedCode);
            }
        }

        return tableInfo;
    }

    /**
     * 将target中每个element的数据按位置复制到source对应的element中
     */
    public void copyElementData(RecommendContentInfo source, RecommendContentInfo target) {
        try {
            for (int i = 0; i < source.elementInfos.size(); i++) {
                // Skips positions past the end of target and positions whose target data is null.
                // A null source data or a null target element throws, which is printed and stops
                // the copy.
                if (source.elementInfos.get(i) != null && target.elementInfos.size() > i && target.elementInfos.get(i).data != null) {
                    source.elementInfos.get(i).data.cast(target.elementInfos.get(i).data, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据code找到对应的推荐内容
     */
    public RecommendContentInfo findContentByCode(String findCode) {
        RecommendContentInfo result = null;
        // Returns null for an empty code or when there are no tabs. Otherwise it returns the first
        // match in tab order, then row order.
        if (TextUtils.isEmpty(findCode) || CollectionUtil.isListEmpty(tables))
            return result;
        for (TableItemInfo tableItemInfo : tables) {
            for (RecommendContentInfo recommendBlock : tableItemInfo.recommendContentInfoVector) {
                if (recommendBlock != null && findCode.equals(recommendBlock.elementCode)) {
                    result = recommendBlock;
                    break;
                }
            }

            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * HomeTable解析适配
     * */
    public boolean parseHomeTable(EXHomeTableInfo homeTableInfo){
        // Returns false without changing anything when the input, its data or its element list is
        // missing or empty.
        if(null!=homeTableInfo&&null!=homeTableInfo.data&&!CollectionUtil.isListEmpty(homeTableInfo.data.elements)){

        } else {
            return false;
        }

        //首页cms共有字段
        cacheDate = homeTableInfo.cacheDate;
        // These fields are set before parsing, so they remain even if parsing fails later and
        // false is returned.
        licenseUrl = homeTableInfo.data.licenseUrl;
        windowHighLowRuleFlag = homeTableInfo.data.windowHighLowRuleFlag;
        tipsImgUrl = homeTableInfo.data.tipsImgUrl;
        try{

            ArrayList<LauncherRecommendContent> table;
            LauncherRecommendContent recommendBlock;
            int temIndex = 0;
            EXRecommendRowInfo rowInfo;
            AnchorPointInfo anchor = null;

            //查找锚点位置，按照锚点进行分段
            ArrayList<Integer> anchorPointIndexs = new ArrayList<>();
            for(int i=0;i<homeTableInfo.data.elements.size();i++){
                rowInfo = homeTableInfo.data.elements.get(i);
                if(null!=rowInfo){
                   if(null!=rowInfo.anchorPoint){
                        anchorPointIndexs.add(i);
                   }
                }

            }
            // With no anchors, no tab is added, but the theme is still converted and true is
            // returned.
            if (anchorPointIndexs.size() > 0) {
                int end = anchorPointIndexs.get(anchorPointIndexs.size() - 1);
                //请求的数据中只有一个锚点
                if (anchorPointIndexs.size() == 1) {
                    // The anchor row is never null here because only non-null rows were recorded.
                    // Example: one anchor at index 2 of 5 elements gives one tab holding elements
                    // 0 to 4. A null row elsewhere makes parseRecommendRow throw, so the method
                    // returns false.
                    rowInfo = homeTableInfo.data.elements.get((anchorPointIndexs.get(0)));
                    if(null!=rowInfo){
                        anchor = rowInfo.anchorPoint;
                    }
                    table = new ArrayList<>();
                    for (int i = 0; i < homeTableInfo.data.elements.size(); i++) {
                        rowInfo = homeTableInfo.data.elements.get(i);
                        recommendBlock = new LauncherRecommendContent();
                        recommendBlock.parseRecommendRow(rowInfo,anchor.actionType,anchor.code);
                        table.add(recommendBlock);
                    }
                    addTable(table, anchor);
                } else {//多个锚点
                    // Example with anchors at 0, 3 and 5 among 7 elements. Index 0 adds nothing.
                    // Index 3 adds a tab of elements 0 to 2. Index 5 adds elements 3 and 4, then,
                    // being the last anchor, a tab of elements 5 and 6 before the break.
                    for (int anchorPointIndex : anchorPointIndexs) {//分段数据（包含前置数据）
                        if (anchorPointIndex > temIndex) {
                            rowInfo = homeTableInfo.data.elements.get(temIndex);
                            if(null!=rowInfo){
                                anchor = rowInfo.anchorPoint;
                            }
                            // Rows before the first anchor carry no anchor point, so that leading
                            // segment is dropped instead of becoming a tab.
                            if(null==anchor){
                                temIndex = anchorPointIndex;
                                continue;
                            }
                            table = new ArrayList<>();
                            //将锚点之间的卡添加到一个tableItem中
                            for (int j = 0; j < (anchorPointIndex - temIndex); j++) {
                                rowInfo = homeTableInfo.data.elements.get(j + temIndex);
                                recommendBlock = new LauncherRecommendContent();
                                recommendBlock.parseRecommendRow(rowInfo,anchor.actionType,anchor.code);
                                table.add(recommendBlock);
                            }

                            addTable(table, anchor);
                        }
                        // Advances the segment start to this anchor, so the next tab begins with
                        // it.
                        temIndex = anchorPointIndex;
                        //添加最后一段锚点下的数据
                        if (anchorPointIndex == end) {
                            table = new ArrayList<>();
                            rowInfo = homeTableInfo.data.elements.get(anchorPointIndex);
                            if(null!=rowInfo){
                                anchor = rowInfo.anchorPoint;
                            }
                            for (int j = 0; j < (homeTableInfo.data.elements.size() - anchorPointIndex); j++) {
                                rowInfo = homeTableInfo.data.elements.get((anchorPointIndex + j));
                                recommendBlock = new LauncherRecommendContent();
                                recommendBlock.parseRecommendRow(rowInfo,anchor.actionType,anchor.code);
                                table.add(recommendBlock);
                            }
                            addTable(table, anchor);
                            break;
                        }
                    }
                }
            }

            // Always replaces any earlier themeData with one converted from data.theme.
            themeData = new ThemeData();
            themeData.convert(homeTableInfo.data.theme);
            refreshElements();
            return true;
        } catch (Exception e){
            e.printStackTrace();
            // Tabs added before the failure stay in tables.
            return false;
        }
    }
}
