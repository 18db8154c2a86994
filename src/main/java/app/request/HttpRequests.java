/*
 * Builds event chains and runs them through the app's event helper. The request helpers wrap an
 * HttpRequest in a DomainLinkedTask, put it at the head of a step list with the caller's steps
 * after it, and dispatch the list. The sendEvent helpers dispatch the given steps as they are.
 * Every event gets an empty name, NORMAL priority, and type -1 unless a type is passed.
 */
package app.request;

import app.core.AppBootstrap;
import app.domain.DomainLinkedTask;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.HttpRequest;
import com.lib.trans.event.http.Step;

import java.util.ArrayList;
import java.util.Map;

public abstract class HttpRequests {
	
	public static void getRequest(String url, EventParams.EventFeedback feedback, Step... steps) {
		
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.method = HttpRequest.HttpMethod.GET;//选择请求方法
		
		ArrayList<Step> tasks = new ArrayList<Step>();
		addTasks(tasks, request, steps);

		sendEventList(tasks, feedback);
	}

    /**
     * Like getRequest, but the event carries the given type instead of -1.
     */
    public static void getRequestWithType(String url, EventParams.EventFeedback feedback, int type, Step... steps) {

        HttpRequest request = new HttpRequest();
        request.url = url;
        request.method = HttpRequest.HttpMethod.GET;//选择请求方法

        ArrayList<Step> tasks = new ArrayList<Step>();
        addTasks(tasks, request, steps);

        sendEventListWithType(tasks, feedback, type);
    }

    /**
     * Same as getRequestWithType, but also attaches the given headers to the request.
     */
    public static void getRequestWithParams(String url, Map<String, String> headers, EventParams.EventFeedback feedback, int type, Step... steps) {

		HttpRequest request = new HttpRequest();
        request.url = url;
        request.method = HttpRequest.HttpMethod.GET;//选择请求方法
		request.headers = headers;

		ArrayList<Step> tasks = new ArrayList<Step>();
		addTasks(tasks, request, steps);

		sendEventListWithType(tasks, feedback, type);
	}

	public static void postRequest(String url, String body, EventParams.EventFeedback feedback, Step... steps) {

		HttpRequest request = new HttpRequest();
        request.url = url;
        // Only POST sends a JSON body; the GET helpers set neither.
        request.method = HttpRequest.HttpMethod.POSTHTTPS;
		request.jsonBody = true;
		request.body = body;
		
		ArrayList<Step> tasks = new ArrayList<Step>();
		addTasks(tasks, request, steps);

		sendEventList(tasks, feedback);
	}

	/**
	 * The caller's steps keep their given order after the request task. A null steps array leaves
	 * the request as the only step.
	 */
	private static void addTasks(ArrayList<Step> tasks, HttpRequest request, Step... steps) {

        DomainLinkedTask requestTask = new DomainLinkedTask(request);

		//组织指令：先执行请求，再执行后续步骤
		tasks.add(requestTask);
		
		if(steps != null)
		{
			for (Step task : steps) {
				
				tasks.add(task);
			}
		}
	}
	
	/**
	 * Uses the varargs constructor, whereas the list helpers pass an ArrayList. DbEvents reaches
	 * the dispatcher through this method and sendEventWithType.
	 */
	public static void sendEvent(EventParams.EventFeedback feedback, Step... steps) {
		
		EventParams event = new EventParams("", feedback, EventParams.EventPriority.NORMAL, steps);
		event.setType(-1);
		dispatchEvent(event);
	}
	
	public static void sendEventWithType(EventParams.EventFeedback feedback, int type, Step... steps) {
		
		EventParams event = new EventParams("", feedback, EventParams.EventPriority.NORMAL, steps);
		event.setType(type);
		dispatchEvent(event);
	}

	private static void sendEventList(ArrayList<Step> tasks, EventParams.EventFeedback feedback){
		
		EventParams event = new EventParams(tasks, "", feedback, EventParams.EventPriority.NORMAL);
		event.setType(-1);
		dispatchEvent(event);
	}
	
	public static void sendEventListWithType(ArrayList<Step> tasks, EventParams.EventFeedback feedback, int type){
		
		EventParams event = new EventParams(tasks, "", feedback, EventParams.EventPriority.NORMAL);
		event.setType(type);
		dispatchEvent(event);
	}

	/**
	 * Every helper ends here, handing the event to AppBootstrap's event helper for linked
	 * execution.
	 */
	public static void dispatchEvent(EventParams event) {
		
		AppBootstrap.getEventHelper().executeLinkedEvent(event);
	}

}
