package app.image;

/**
 * 业务数据存取接口,附带默认值功能
 */

public interface KeyValueStore {
    /**
     * 清空存储,成功：true 报错：false
     */
    boolean clear();


    /**
     * 移除存储,成功：true 报错：false
     */
    boolean remove(String key);


    /**
     * 新增一个存储,成功：true 报错：false
     */
    boolean put(String key, Object value);


    /**
     * 根据Key值获取缓存数据,如果无值,返回默认值
     */
    Object getOrDefault(String key, Object defaultValue);

    /**
     * 取出指定Key的数据,需要自行进行类型转换
     */
    Object getValue(String key);

}
