/*
 * Parses one recommend row, given either as a JSON string or as an EXRecommendRowInfo, into
 * ElementInfo entries. Each layout item is paired by position with a sign group. Every card passes
 * through addCard, which records recently-played positions and the collect position and registers
 * the card with LauncherDataHelper. After the row is built, removeCards drops the recently-played
 * elements when LauncherDataHelper reports no cached watch history. Before that, it lets
 * adjustCardLayout rework the layouts of the first recent card and the collect card. A "button"
 * row that has no layout items keeps only its first sign group as a single element.
 */
package launcher.table;

import android.text.TextUtils;

import app.launcher.homedata.LauncherDataHelper;
import app.log.LogRegistry;
import app.theme2.CollectionUtil;

import com.lib.data.table.CardInfo;
import com.lib.data.table.CardLayoutInfo;
import com.lib.data.table.EXRecommendRowInfo;
import com.lib.data.table.EXSignGroupsInfo;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.ExCardLayoutInfo;
import com.lib.data.table.RecommendContentInfo;
import com.lib.data.table.TableDataHelp;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐模块内容，由多个card组成
 */

public class LauncherRecommendContent extends RecommendContentInfo {

    /**
     * 当前widget位置
     */
    private int naviPosition;
    /**
     * 存放最近播放的位置indexs
     */
    private final ArrayList<Integer> recentlyIndexes = new ArrayList<>();
    /**
     * Compared with "button" to pick the fallback for rows without layout items. It must be set
     * before parsing, which the constructor and parseRecommendRow both do.
     */
    private String cardType;//action type
    /**
     * 收藏卡位置
     */
    private int collectIndex = -1;

    /**
     * Leaves the content empty; parseRecommendRow fills it afterwards, as
     * LauncherTableInfos.parseHomeTable does.
     */
    public LauncherRecommendContent() {
    }

    /**
     * Returns early when no recent card and no collect card were recorded. With watch history in
     * the cache nothing is removed. Elements are looked up by the indexes recorded during parsing.
     */
    private void removeCards(ArrayList<Integer> recentlyIndexes, int collectIndex){
        if (CollectionUtil.isListEmpty(recentlyIndexes)
        && collectIndex == -1){
        return;
    }
        if (!LauncherDataHelper.getInstance().hasWatchHistoryFromCache()){
        try {
            // Only when both a recent card and a collect card exist are their layouts passed
            // together to adjustCardLayout.
            if (collectIndex>-1&& !CollectionUtil.isListEmpty(recentlyIndexes)){
                LauncherDataHelper.getInstance().adjustCardLayout(elementInfos.get(recentlyIndexes.get(0)).mCardLayoutInfo,elementInfos.get(collectIndex).mCardLayoutInfo);
            }
            if (!CollectionUtil.isListEmpty(recentlyIndexes)){
                // Matching elements are gathered first and removed in one removeAll, because
                // removing by index one at a time would shift later indexes. Example: with recent
                // indexes [1, 3], removing index 1 first would move the old element 3 to index 2.
                Vector vector = new Vector();
                for (Integer index : recentlyIndexes){
                    vector.add(elementInfos.get(index));
                }
                elementInfos.removeAll(vector);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    }
    /**
     * Returns the live list. LauncherTableInfos.hasRecommendCards tests it for emptiness, and
     * removeCards never clears it.
     */
    public ArrayList<Integer> getRecentlyIndexes() {
        return recentlyIndexes;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return (LauncherRecommendContent) super.clone();
    }

    @Override
    protected void parserRecommendContentInfo(String s) {
        try {
            JSONObject json = new JSONObject(s);

            // Missing keys fall back to the org.json defaults (an empty string, or 0) instead of
            // failing.
            elementName = json.optString("title");
            elementCode = json.optString("code");
            dataType = TableDataHelp.getInstance().conversionDataType(json.optString("dataType"));
            showTitle = json.optInt("showTitle");

            JSONObject layout = json.optJSONObject("layout");
            // cardItems stays null when there is no layout or no items array, which sends parsing
            // to the button branch.
            JSONArray cardItems = null;
            if (layout != null) {
                shapeType = TableDataHelp.getInstance().conversionShapeType(layout.optString("shapeType"));
                cardItems = layout.optJSONArray("items");
            }
            JSONArray signGroups = json.optJSONArray("signGroups");
            if (cardItems != null) {
                for (int i = 0; i < cardItems.length(); i++) {

                    CardLayoutInfo _cardLayoutInfo = new CardLayoutInfo(cardItems.get(i).toString());//添加一个CardLayoutInfo
                    CardInfo _cardInfo;
                    // When signGroups is shorter than items, the extra cards get a CardInfo built
                    // without sign data.
                    if (signGroups != null && signGroups.length()>i) {//signGroups和cardItems一一对应
                        _cardInfo = new CardInfo(signGroups.get(i).toString(),i+1, shapeType, true);
                    } else {
                        _cardInfo = new CardInfo(true, true);
                    }
                    // The row's element and table codes are copied to the card and to each of its
                    // children.
                    _cardInfo.elementCode = elementCode;
                    _cardInfo.tableCode = tableCode;
                    if (!CollectionUtil.isListEmpty(_cardInfo.childrenInfos)){
                        for (CardInfo cardInfo : _cardInfo.childrenInfos){
                            cardInfo.elementCode = elementCode;
                            cardInfo.tableCode = tableCode;
                        }
                    }

                    ElementInfo _elementInfo = new ElementInfo(_cardLayoutInfo,_cardInfo, shapeType,i);
                    elementInfos.add(_elementInfo);
                    // addCard gets the loop index i, which removeCards later uses to look up
                    // elementInfos.
                    addCard(_cardInfo, _cardLayoutInfo, i);
                }
                // Runs once after all items, so the recorded indexes still refer to the list
                // before any removal.
                removeCards(recentlyIndexes, collectIndex);
            } else if("button".equals(cardType)){
                if (signGroups!=null && signGroups.length() > 0) {
                    // Only the first sign group becomes an element, and it has no CardLayoutInfo.
                    // It is not passed to addCard, so it never counts as a recent or collect card.
                    ElementInfo elementInfo = new ElementInfo(null,new CardInfo(signGroups.get(0).toString(),1,shapeType, true),-1,-1);
                    elementInfos.add(elementInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a parse error, any elements added before the failure remain.
            LogRegistry.getLogger().log("LauncherRecommendContInfo", "001-001-0002-LauncherRecommendContInfo parserInfo error");
        }
    }

    /**
     * cardType and tableCode must be set before parserRecommendContentInfo runs. Parsing copies
     * tableCode to every card and checks cardType for the button case.
     */
    public LauncherRecommendContent(String s,String cardType,String tableCode) {
        super();
        this.cardType = cardType;
        this.tableCode = tableCode;//保存tableCode
        parserRecommendContentInfo(s);
    }

    /**
     * Stores the position and pushes it to every current element; elements added later do not
     * receive it.
     */
    public void setNaviPosition(int naviPosition) {
        this.naviPosition = naviPosition;

        if (CollectionUtil.isListEmpty(elementInfos)) {
            return;
        }

        if (null != elementInfos && elementInfos.size() > 0) {
            for (ElementInfo elementInfo : elementInfos) {
                elementInfo.setNaviPosition(naviPosition);
            }
        }
    }

    public int getNaviPosition() {
        return naviPosition;
    }

    /**
     * 添加card,并根据cardInfo的样式保存最近播放历史和收藏卡的位置
     */
    private void addCard(CardInfo _cardInfo, CardLayoutInfo _cardLayoutInfo, int index) {
        //最近播放
        if ("launRecentlyLayout".equals(_cardInfo.styleType)) {
            LogRegistry.getLogger().log("launcherRecentlyLayout", "has launcherRecentlyLayout");
            // A row may hold several recently-played cards, and all of them are recorded.
            recentlyIndexes.add(index);
            _cardInfo.linkType = LauncherConstants.StateFlags.STATE_ON;//设置linkType
        } else if ("launCollectLayout".equals(_cardInfo.styleType)) {
            collectIndex = index;
        }

        // Every card is registered with LauncherDataHelper whatever its style, including cards
        // that removeCards later drops.
        LauncherDataHelper.getInstance().addCardInfo(_cardInfo);
    }

    /**
     * Fills this content from an already-parsed row instead of JSON. actionType and code are
     * stored first because converte and the button branch read them.
     */
    public void parseRecommendRow(EXRecommendRowInfo rowInfo,String actionType,String code) {
        this.cardType = actionType;
        this.tableCode = code;//保存tableCode
        elementName = rowInfo.title;
        elementCode = rowInfo.code;
        dataType = TableDataHelp.getInstance().conversionDataType(rowInfo.dataType);
        showTitle = rowInfo.showTitle;
        if (null != rowInfo.layout) {
            // An empty shapeType keeps the previous value of shapeType.
            if (!TextUtils.isEmpty(rowInfo.layout.shapeType))
                shapeType = TableDataHelp.getInstance().conversionShapeType(rowInfo.layout.shapeType);
            ElementInfo _elementInfo;
            for (int i = 0; i < rowInfo.layout.items.size(); i++) {
                _elementInfo = new ElementInfo();
                ExCardLayoutInfo _info = rowInfo.layout.items.get(i);
                EXSignGroupsInfo _signs;
                // A missing sign group is replaced by a default EXSignGroupsInfo marked isDefault.
                if (rowInfo.signGroups.size() > i) {
                    _signs = rowInfo.signGroups.get(i);
                } else {
                    _signs = new EXSignGroupsInfo();
                    _signs.isDefault = true;
                }
                _elementInfo.converte(_info, null, _signs, shapeType,i,elementCode,tableCode);

                _elementInfo.data.elementCode = elementCode;
                _elementInfo.data.tableCode = tableCode;
                // Elements built from default sign groups are not added to elementInfos, but
                // addCard still receives their data and index i.
                if(!_signs.isDefault) {
                    elementInfos.add(_elementInfo);
                }

                addCard(_elementInfo.data, _elementInfo.mCardLayoutInfo, i);
            }
            removeCards(recentlyIndexes, collectIndex);
        } else if ("button".equals(cardType)) {
            // Only the first content of the first sign group is converted. A failure, such as an
            // empty contents list, is printed and adds no element.
            if (!CollectionUtil.isListEmpty(rowInfo.signGroups)) {
                CardInfo cardInfo = new CardInfo();
                try {
                    cardInfo.convert(rowInfo.signGroups.get(0).contents.get(0));
                    ElementInfo elementInfo = new ElementInfo(null,cardInfo,-1,-1);
                    elementInfos.add(elementInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
