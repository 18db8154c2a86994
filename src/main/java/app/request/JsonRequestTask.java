/*
 * Base step for JSON responses. isSuccess checks that the HTTP code is 200, parses the body,
 * rejects a negative "status" field, and then lets the subclass's parseResult build result. Each
 * failure instead stores a Result with code -1 and a message, and returns false.
 */
package app.request;

import app.log.LogRegistry;

import com.lib.trans.event.http.HttpResponse;
import com.lib.trans.event.http.Result;
import com.lib.trans.event.http.Step;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonRequestTask extends Step {
	
	protected static final int statusError				= -1;
	
	protected static final int statusOk					= 200;
	
	protected JSONObject json;
	
	protected HttpResponse params;
	
	protected String rawData;
	
	protected Result<?> result;
	
	@Override
	public <Params> void setInput(Params param) {
		
		params = (HttpResponse)param;
	}
	
	@Override
	public <TResult> TResult getOutput() {
		
		// isSuccess must run first, since result is only set there.
		return (TResult)result.data;
	}

	@Override
	public boolean isSuccess() {
		
		if(isParamsInvalid(params))
		{
			createErrorResult("return params status invalid");
			return false;
		}
		
		rawData = params.getMessage();
		
		try{
			
			LogRegistry.getLogger().debug("onGetData", rawData);
			
			json = parseJson(rawData);
			
			if(isJsonInvalid(json)) {
				
				createErrorResult("return json status invalid");
				return false;
			}
			
			
			result = parseResult(json);
			
			return true;
		}
		catch (Exception e) {

			// Reached by exceptions from parseJson and from the subclass's parseResult alike.
			LogRegistry.getLogger().debug("JsonParser", "parse info error:" + e); 
			
			createErrorResult("JSON Paraser error " + e.getMessage());

			return false;
		}
		
	}
	
	protected JSONObject parseJson(String rawData) throws JSONException {
		
		return new JSONObject(rawData);
	}
				
	protected abstract Result<?> parseResult(JSONObject json);
	
	protected Result<?> createErrorResult(String message) {
		
		result = new Result<Object>();
		result.code = -1;
		result.message = message;
		
		return result;
	}
	
	protected boolean isParamsInvalid(HttpResponse params) {
		
		return params.getCode() != statusOk;
	}
	
	protected boolean isJsonInvalid(JSONObject obj) {
		
		if(obj == null) return true;
		
		// optInt yields 0 for a missing or non-numeric field, so only an explicit negative status,
		// such as -1, marks the JSON invalid.
		int status = obj.optInt("status");

		return status < 0 ;
	}
}
