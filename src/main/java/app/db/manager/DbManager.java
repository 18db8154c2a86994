/*
 * Front end for the history and collection tables. Each method packs its arguments into a DbTask
 * and sends it through DbEvents, and DbTask.isSuccess then makes the HistoryManager call. Writes
 * are sent without feedback. Reads are dispatched only when a feedback is given, and their rows
 * arrive through that feedback, so in that case these methods themselves return null.
 */
package app.db.manager;

import app.log.LogRegistry;
import app.model.ValueBox;

import app.db.model.AppStorage;
import app.db.task.DbEvents;
import app.db.task.DbTask;

import com.lib.storage.room.HistoryManager;
import com.lib.trans.event.EventParams;

public class DbManager {
	
	private static DbManager instance;	
	
	public static DbManager getInstance() {  
        
    	if (instance == null) {
    		  
        	synchronized (DbManager.class) {  
        		
        		if (instance == null)
        			instance = new DbManager();
           }  
        }
    	 
        return instance;
    } 
	
	public <T> T query(String source, EventParams.EventFeedback feedback) {
		
		// Setting selected while leaving data null is what DbTask reads as a request for every row
		// of the table.
		ValueBox.Box<Object> input = new ValueBox.Box<Object>(); 
		input.selected = true;
		
		if(feedback != null)
		{
			DbEvents.dispatchWithType(feedback, 1, new DbTask(source, input, DbTask.DbOperation.DB_QUERY));
			return null;
		}
		
		// without feedback the history is read synchronously
		return (T)HistoryManager.getInstance().getAllHistory();
	}
	
	public Object queryCollect(String value, EventParams.EventFeedback feedback) {
		
		ValueBox.Box<Object> input = new ValueBox.Box<Object>(); 
		// With selected false and the value as data, DbTask looks up the single collect record
		// whose sid equals value. Without a feedback nothing is dispatched at all.
		input.selected = false;
		input.data = value;
		
		DbTask task = new DbTask(AppStorage.TableNames.collectTable, input, DbTask.DbOperation.DB_QUERY);
		
		if(feedback != null)
		{
			DbEvents.dispatchWithType(feedback, 1, task);
		}
		
		return null;
	}
	
	public void setCollect(AppStorage.CollectRecord record, boolean add) {
		
		if(record != null)
		{
			if(add)
			{
				// Both timestamps get the same current time before the add task is queued.
				record.addDateTime = record.programUpdateTime = LogRegistry.getTimer().getCurrentTime();
				DbEvents.dispatch(new DbTask(AppStorage.TableNames.collectTable, record, DbTask.DbOperation.DB_ADD));
			}
			else
			{
				ValueBox.Box<Object> input = new ValueBox.Box<Object>();
				input.visible = false;
				input.data = record.sid;
				DbEvents.dispatch(new DbTask(AppStorage.TableNames.collectTable, input, DbTask.DbOperation.DB_DELETE));
			}
		}
	}
	
	public void addHistory(AppStorage.HistoryRecord history) {
		
		if(history != null)
		{
			history.addDateTime = history.programUpdateTime = LogRegistry.getTimer().getCurrentTime();
			DbEvents.dispatch(new DbTask(AppStorage.TableNames.historyTable, history, DbTask.DbOperation.DB_ADD));
		}
	}

}
