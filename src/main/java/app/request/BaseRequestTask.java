package app.request;

import android.text.TextUtils;

import app.page.DatabaseManager;
import app.page.PageCache;
import app.page.PageManager;

import com.lib.trans.event.http.HttpResponse;
import com.lib.trans.event.http.Step;

public class BaseRequestTask extends Step {
	
	protected static final int statusError				= -1;
	
	protected static final int statusOk					= 200;
	
	protected String token;
	
	protected boolean tokenRequired 					= true;
	
	protected PageCache session;
	
	protected HttpResponse params;
	
	/**
	 * By default this reports failure and gives no output; subclasses override both.
	 */
	@Override
	public boolean isSuccess() {
		
		return false;
	}
	
	@Override
	public <Params> void setInput(Params param) {
		
		// Throws ClassCastException unless the previous step's output is an HttpResponse.
		params 		= (HttpResponse)param;
	}
	
	@Override
	public <TResult> TResult getOutput() {
		
		return null;
	}
	
	/**
	 * With tokenRequired, the token is re-read from the current page's id each call. When the
	 * token is empty, this returns false and session is not changed.
	 */
	protected boolean loadToken() {
		
		if(tokenRequired)
		{
			token = PageManager.getInstance().getCurrentPage().pageId;
		}
		
		if(!TextUtils.isEmpty(token))
		{
			session = DatabaseManager.getInstance().getCache(token);
			
			return true;
		}
		
		return false;
	}

}
