/*
 * Turns one recommended-film JSON object into a FilmItem and lays it out in a row, numbering items
 * in the order the converter receives them.
 */
package com.app.detail.request.task;

import app.theme2.CollectionUtil.Converter;

import com.app.detail.model.DpBounds;
import com.app.detail.model.FilmItem;
import com.app.detail.util.DetailUtils;

import org.json.JSONObject;

class FilmItemMapper implements Converter<JSONObject, FilmItem> {

    final RecommendTask recommendTask;

    /**
     * Running count of converted items that is never reset, so one mapper instance serves exactly
     * one result list.
     */
    private int index;

    FilmItemMapper(RecommendTask task){
        this.recommendTask = task;
        index = 0;
    }

    @Override
    public FilmItem convert(JSONObject jsonObject) {
        int margin = 282;

        int count = 6;

        // Cells are 246 by 369 dp and spaced 282 dp apart, leaving a 36 dp gap, and the column
        // wraps every 6 items. For index 8, left is (8 % 6) * 282 = 564 dp, and top stays 0.
        DpBounds bounds = new DpBounds(246, 369, (index % count) * margin, 0);

        FilmItem item = DetailUtils.parseFilmItem(jsonObject);
        item.position = index++;
        item.bounds = bounds;
        item.viewType = "1";

        return item;
    }
}
