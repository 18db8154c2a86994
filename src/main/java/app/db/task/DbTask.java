/*
 * A Step that performs one HistoryManager operation when the event machinery calls isSuccess. The
 * operation picks add, delete, update or query, and the table name picks the collect or history
 * calls. Data holds a record, a list of records, or a ValueBox.Box of options. Query rows are kept
 * in result and handed on by getOutput.
 */
package app.db.task;

import app.model.ValueBox;

import app.db.model.AppStorage;

import com.lib.storage.room.HistoryManager;
import com.lib.trans.event.http.Step;

import java.util.ArrayList;

public class DbTask extends Step {

	private DbOperation operation;
	
	private Object data;
	
	private String tableName;
	
	/**
	 * Only the query branches write this, so it stays null for other operations or when no branch
	 * matches.
	 */
	protected Object result;
	
	public enum DbOperation{
		
		DB_ADD,
		
		DB_DELETE,
		
		DB_UPDATE,
		
		DB_QUERY
	}
	
	public DbTask(String source, Object obj, DbOperation operation) {
		
		tableName = source;
		data = obj;
		this.operation = operation;
	}
	
	/**
	 * Input from an earlier step is ignored; everything comes from the constructor.
	 */
	@Override
	public <Params> void setInput(Params param) {
		
	}

	/**
	 * Returns true in every case, even when the data type matches no branch and no call is made.
	 */
	@Override
	public boolean isSuccess() {
		
		ValueBox.Box<Object> input = null;
		
		switch(operation) {
		
		case DB_ADD:
			if(tableName == AppStorage.TableNames.collectTable)
			{
				if(data instanceof AppStorage.CollectRecord)
				{
					HistoryManager.getInstance().saveCollect((AppStorage.CollectRecord)data);
				}
				else if(data instanceof ArrayList<?>)
				{
					// The list is cast unchecked, so every element must be a CollectRecord.
					ArrayList<AppStorage.CollectRecord> collects = (ArrayList<AppStorage.CollectRecord>)data;
					for(AppStorage.CollectRecord c : collects)
						HistoryManager.getInstance().saveCollect(c);
				}
			}
			else if(tableName == AppStorage.TableNames.historyTable)
			{
				if(data instanceof AppStorage.HistoryRecord)
				{
					HistoryManager.getInstance().saveHistory((AppStorage.HistoryRecord)data);
				}
				else if(data instanceof ArrayList<?>)
				{
					ArrayList<AppStorage.HistoryRecord> histories = (ArrayList<AppStorage.HistoryRecord>)data;
					for(AppStorage.HistoryRecord h : histories)
						HistoryManager.getInstance().saveHistory(h);
				}
			}
			break;
		
		case DB_DELETE:
			// For deletes, Box.visible chooses a bulk clear (collects by an Integer type, or all
			// history) over a single delete by a String sid. For example,
			// DbManager.setCollect(record, false) with sid "abc" sends visible false with data
			// "abc" and reaches deleteCollect("abc").
			if(data instanceof ValueBox.Box<?>)
			{
				input = (ValueBox.Box<Object>)data;
				
				if(tableName == AppStorage.TableNames.collectTable)
				{
					if(input.visible)
					{
						if(input.data instanceof Integer)
							HistoryManager.getInstance().clearCollectsByType((Integer)input.data);
					}
					else
					{
						if(input.data instanceof String)
							HistoryManager.getInstance().deleteCollect((String)input.data);
					}
				}
				else if(tableName == AppStorage.TableNames.historyTable)
				{
					if(input.visible)
						HistoryManager.getInstance().clearHistory();
					else
					{
						if(input.data instanceof String)
							HistoryManager.getInstance().deleteHistory((String)input.data);
					}
				}
			}
			break;
			
		case DB_UPDATE:
			if(tableName == AppStorage.TableNames.collectTable)
			{
				if(data instanceof AppStorage.CollectRecord)
				{
					HistoryManager.getInstance().updateCollect((AppStorage.CollectRecord)data);
				}
				else if(data instanceof ArrayList<?>)
				{
					ArrayList<AppStorage.CollectRecord> collects = (ArrayList<AppStorage.CollectRecord>)data;
					for(AppStorage.CollectRecord c : collects)
						HistoryManager.getInstance().updateCollect(c);
				}
			}
			else if(tableName == AppStorage.TableNames.historyTable)
			{
				if(data instanceof AppStorage.HistoryRecord)
				{
					HistoryManager.getInstance().updateHistory((AppStorage.HistoryRecord)data);
				}
				else if(data instanceof ArrayList<?>)
				{
					ArrayList<AppStorage.HistoryRecord> histories = (ArrayList<AppStorage.HistoryRecord>)data;
					for(AppStorage.HistoryRecord h : histories)
						HistoryManager.getInstance().updateHistory(h);
				}
			}
			break;
			
		case DB_QUERY:
			// For queries, Box.selected chooses a list over a single record looked up by a String
			// sid. For collects, Integer data filters by type and null data returns all rows. For
			// history, all rows are returned whatever the data is.
			if(data instanceof ValueBox.Box<?>)
			{
				input = (ValueBox.Box<Object>)data;
				
				if(tableName == AppStorage.TableNames.collectTable)
				{
					if(input.selected)
					{
						if(input.data instanceof Integer)
						{
							result = HistoryManager.getInstance().getCollectsByType((Integer)input.data);
						}
						else if(input.data == null)
						{
							result = HistoryManager.getInstance().getAllCollects();
						}
					}				
					else
					{
						if(input.data instanceof String)
							result = HistoryManager.getInstance().getCollect((String)input.data);
					}
				}
				else if(tableName == AppStorage.TableNames.historyTable)
				{
					if(input.selected)
						result = HistoryManager.getInstance().getAllHistory();
					else
					{
						if(input.data instanceof String)
							result = HistoryManager.getInstance().getHistory((String)input.data);
					}
				}
			}
			break;
			
		default:
			break;
		}
		
		return true;
	}

	/**
	 * Returns result, cast unchecked to whatever type the caller asks for.
	 */
	@Override
	public <TResult> TResult getOutput() {
		
		return (TResult)result;
	}

}
