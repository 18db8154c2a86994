/*
 * Sends one HTTP request synchronously: it copies the request into a RequestConfig and client
 * options, calls the client method that matches request.method, and copies the result's code and
 * message into a new HttpResponse. It builds the request the same way HttpStep does but returns
 * the response directly.
 */
package com.lib.trans.event.http;

import app.net.http.HttpApi;
import app.net.http.HttpClientConfig;
import app.net.http.HttpClientFactory;
import app.net.http.HttpResult;
import app.net.http.RequestConfig;

public class HttpTask extends ParamTask<HttpRequest, HttpResponse> {


	@Override
	public HttpResponse execute(HttpRequest input) {
		RequestConfig rc = new RequestConfig();
		rc.setUrl(input.url);
		rc.setJsonBody(input.jsonBody);
		rc.setBody(input.body);
		rc.setParams(input.params);
		rc.setHeaders(input.headers);

		/**
		 * 构造相应实体
		 */
		HttpResponse response = new HttpResponse();
		HttpResult hr = null;

		HttpClientConfig config = new HttpClientConfig();
		config.getExtraOptions().setFilePath(input.downloadPath);
		config.getExtraOptions().setTimeout(input.timeout);

		HttpApi client = HttpClientFactory.create(config);
		switch (input.method) {
			case GET:
				hr = client.get(rc);
				break;
			case POST:
				hr = client.post(rc);
				break;
			case HTTPS:
				hr = client.getHttps(rc);
				break;
			case POSTHTTPS:
				hr = client.postHttps(rc);
				break;
			case DOWNLOAD:
				hr = client.download(rc);
				break;
			// UPLOAD falls here: nothing is sent and the response keeps code 0, which DefaultWork
			// reports as a failure.
			default:
				hr = null;
				break;
		}
		response.applyResult(hr);
		return response;
	}

}
