/*
 * A tab of the launcher page. It holds the anchor point's title, action type, code, text image
 * URLs and default flag, plus a vector of LauncherRecommendContent rows. It can be built from raw
 * JSON elements, each parsed with the tab's action type and code, or from rows that are already
 * parsed. parserTableItemInfo fills it instead from a whole tab JSON object. A ThemeData can be
 * attached through setTheme.
 */
package launcher.table;

import com.lib.data.table.AnchorPointInfo;
import com.lib.data.table.TableItemInfo;
import com.lib.data.table.ThemeData;

import app.log.LogRegistry;
import app.theme2.CollectionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台 tab
 */

public class LauncherTableItem extends TableItemInfo {
    private ThemeData theme;

    /**
     * With a null anchor or no elements, the item stays empty and none of these fields are set.
     * actionType is assigned before the loop because each row is parsed with it.
     */
    public LauncherTableItem(AnchorPointInfo anchorPoint, ArrayList<JSONObject> cmsContents) {
        super();
        if (null != anchorPoint && !CollectionUtil.isListEmpty(cmsContents)) {
            this.tableName = anchorPoint.title;
            // tableType is also taken from the anchor's actionType.
            this.tableType = anchorPoint.actionType;
            this.tableCode = anchorPoint.code;
            this.actionType = anchorPoint.actionType;
            this.textDefaultUrl = anchorPoint.textDefaultUrl;
            this.textFocusUrl = anchorPoint.textFocusUrl;
            this.isDefault = anchorPoint.isDefault;
            for (int i = 0; i < cmsContents.size(); i++) {
                LauncherRecommendContent recommendInfo = new LauncherRecommendContent(cmsContents.get(i).toString(),actionType,tableCode);
                recommendContentInfoVector.add(recommendInfo);
            }
        }
    }

    public void setTheme(ThemeData theme) {
        this.theme = theme;
    }

    @Override
    protected void parserTableItemInfo(String s) {
        try {
            JSONObject json = new JSONObject(s);
            tableName = json.optString("title");
            tableType = json.optString("type");
            tableCode = json.optString("code");
            actionType = json.optString("actionType");
            textDefaultUrl = json.optString("textDefaultUrl");
            textFocusUrl = json.optString("textFocusUrl");
            isDefault = json.optInt("isDefault");
            JSONArray items = json.optJSONArray("elements");

            JSONObject object;
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    object = items.optJSONObject(i);
                    // An entry that is not an object gives null, and toString then throws, which
                    // ends parsing; rows added earlier remain.
                    LauncherRecommendContent recommendInfo = new LauncherRecommendContent(object.toString(),actionType,tableCode);
                    recommendContentInfoVector.add(recommendInfo);
                }

            } else {
                LogRegistry.getLogger().log("LauncherTableItemInfo", "001-001-0006-elements is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogRegistry.getLogger().log("LauncherTableItemInfo", "001-001-0002-LauncherTableItemInfo parserInfo error");
        }
    }

    public ThemeData getTheme() {
        return theme;
    }

    /**
     * Sets the same fields as the JSON constructor but adds the given rows as they are, without
     * reparsing them.
     */
    public LauncherTableItem(ArrayList<LauncherRecommendContent> recommendBlocks, AnchorPointInfo anchorPoint) {
        super();
        if (null != anchorPoint && !CollectionUtil.isListEmpty(recommendBlocks)) {
            this.tableName = anchorPoint.title;
            this.tableType = anchorPoint.actionType;
            this.tableCode = anchorPoint.code;
            this.actionType = anchorPoint.actionType;
            this.textDefaultUrl = anchorPoint.textDefaultUrl;
            this.textFocusUrl = anchorPoint.textFocusUrl;
            this.isDefault = anchorPoint.isDefault;
            recommendContentInfoVector.addAll(recommendBlocks);
        }
    }
}
