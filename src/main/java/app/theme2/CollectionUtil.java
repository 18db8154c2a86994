/*
 * Null-tolerant helpers for lists and for turning org.json arrays into lists.
 */
package app.theme2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtil {

    public interface Converter<I, O> {
        O convert(I input);
    }

    public static boolean isListEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Converts each object of the array; entries that are not objects, or that the converter
     * turns into null, are left out. A null array gives an empty list.
     */
    public static <T> List<T> toList(JSONArray array, Converter<JSONObject, T> converter) {
        // Order is kept: [obj, 5, obj] with a converter that never returns null gives two items,
        // in array order.
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            T item = object == null ? null : converter.convert(object);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // There is one entry per index, so the list always has the array's length, and
                // optString turns non-string values such as numbers into their text.
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /** The item at index, or null when the list is null or the index is out of range. */
    public static <T> T getItem(List<T> list, int index) {
        // For a list of three, indexes 0 to 2 return items, while -1 and 3 both return null.
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static boolean containsString(String s, String... candidates) {
        // With no candidates, or with s null, the result is false.
        for (String candidate : candidates) {
            if (candidate.equals(s)) {
                return true;
            }
        }
        return false;
    }
}
