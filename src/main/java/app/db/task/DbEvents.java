/*
 * Sends one DbTask through the shared event dispatcher, either without feedback under type -1 or
 * with the caller's feedback and type.
 */
package app.db.task;

import app.request.HttpRequests;

import com.lib.trans.event.EventParams;

public class DbEvents extends HttpRequests{
	
	public static void dispatch(DbTask task) {
		
		HttpRequests.sendEvent(null, task);
	}
	
	public static void dispatchWithType(EventParams.EventFeedback feedback, int type, DbTask task) {
		
		HttpRequests.sendEventWithType(feedback, type, task);
	}

}
