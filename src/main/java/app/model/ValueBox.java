package app.model;

/**
 * 状态数据容器
 */

public class ValueBox {
    /**
     * 状态相关
     */
    public static class Box<T> {
        /**
         * 状态标志
         */
        public boolean selected = false;
        /**
         * 是否可见
         */
        public boolean visible = false;
        /**
         * 存储自定义数据
         */
        public T data;
    }
}
