/*
 * Holds one card's placement in a row: an index plus width, height, x and y. The values come
 * either from a JSON object with an "index" number and a four-entry "position" array, or from
 * explicit ints. If the JSON string fails to parse, every field keeps its zero default.
 */
package com.lib.data.table;

import app.log.LogRegistry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardLayoutInfo implements Cloneable {

    public int index;
    public int x;
    public int y;
    public int w;
    public int h;

    public CardLayoutInfo(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            parserLayoutInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public CardLayoutInfo(int w, int h, int x, int y) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public void parserLayoutInfo(JSONObject jsonObject) {
        try {
            index = jsonObject.optInt("index");
            JSONArray jsonArray = jsonObject.optJSONArray("position");

            // The array order is width, height, x, y, the same order as the four-int constructor.
            // If "position" is missing, these calls throw, and the catch logs it with index
            // already set.
            w = jsonArray.optInt(0);
            h = jsonArray.optInt(1);
            x = jsonArray.optInt(2);
            y = jsonArray.optInt(3);
        } catch (Exception e) {
            e.printStackTrace();
            LogRegistry.getLogger().log("CardLayoutInfo", "001-001-0002-CardLayoutInfo parserInfo error");
        }
    }

    @Override
    public String toString() {
        return x + "" + y + w + h + index + "";
    }
}
