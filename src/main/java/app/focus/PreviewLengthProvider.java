package app.focus;

/**
 * 获取预览四个方向长度
 */
public interface PreviewLengthProvider {
    /**
     * 默认不限制
     */
    int UNLIMITED = Integer.MAX_VALUE;

    /**
     * Return UNLIMITED for no limit. It is Integer.MAX_VALUE, so adding to it overflows.
     */
    int getPreviewRightLength();

    int getPreviewLeftLength();

    int getPreviewTopLength();

    int getPreviewBottomLength();
}
