package app.net.http;

/**
 * http请求接口服务. 定义外部服务使用http请求API的标准.
 */

public interface HttpService extends HttpApi {
}
