package app.callback;

/**
 * Single-method callback that delivers a status value and an ID.
 */
public interface PageCallback {
    /**
     * 通知接收回调
     * @param status 状态值
     * @param id     ID值
     * */
    void onResult(int status, String id);
}
