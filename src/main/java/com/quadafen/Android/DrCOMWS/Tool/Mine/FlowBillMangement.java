/*
 * Fetches account bill records and Day7FlowRecordResult data from the Quadafen service and hands
 * each outcome to a caller-supplied Handler. Both methods take the same path: Gson serializes the
 * request object to JSON, which is wrapped in a QuadafenServiceParam with the application's
 * service username and sent as a GET through an anonymous RequestTool whose overridden CallBack
 * parses the reply. The Context given to the constructor is shared by every RequestTool created
 * here. Callers read msg.arg1 (SUCCESS or FAIL) and, on SUCCESS, cast msg.obj to the result class
 * of the method they called.
 */
package com.quadafen.Android.DrCOMWS.Tool.Mine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.HttpParam.QuadafenServiceParam;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Net.QuadafenServiceCode;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.obj.AccountRecordRequest;
import com.quadafen.Android.DrCOMWS.obj.AccountRecordResult;
import com.quadafen.Android.DrCOMWS.obj.Day7FlowRecordResult;
import com.google.gson.Gson;

public class FlowBillMangement {

	private Context mContext = null;
	
	/**
	 * Values placed in Message.arg1; SUCCESS is sent whenever the reply body is non-empty, and the
	 * service's own result code plays no part in choosing it.
	 */
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	
	public FlowBillMangement(Context context) {
		
		this.mContext = context;		
	}
	
	/**
	 * 
	 * 获取账单记录
	 * @param request
	 * @param handler
	 */
	public void getAccountRecord(AccountRecordRequest request,Handler handler){
		Gson gson = new Gson();
		String json = gson.toJson(request);
		QuadafenServiceParam param = new QuadafenServiceParam();
		param.setIusername(DrcomwsApplication.QuadafenSrvUsername);
		param.setBusiness(json);
		LogDebug.i("getAccountRecord", "AccountRecordRequest json:"+json);
		
		String url=RequestURL.getQuadafenServiceURL();
		
		// RequestTool calls CallBack with an empty body after it turns an empty or unparsable
		// reply into an error code, so those cases reach the FAIL branch below.
		RequestTool rt=new RequestTool(mContext){
			public void CallBack(String code,String jsonstr){
				super.CallBack(code, jsonstr);
				

				LogDebug.i("getAccountRecord", jsonstr);
				AccountRecordResult result=null;
				if((jsonstr!=null)&&(!jsonstr.equals(""))){
					Gson g=new Gson();
					result=g.fromJson(jsonstr, AccountRecordResult.class);
					
					// sendMessage queues the result on the Handler's Looper, so the caller's
					// handleMessage runs on that thread whichever thread invokes CallBack.
					Message msg=handler.obtainMessage();
					msg.obj=result;
					msg.arg1=SUCCESS;
					handler.sendMessage(msg);
				}
				// The comparison with QuadafenServiceCode.SUCCESS only logs, so callers must check
				// result.getResult() themselves to tell a service error from success.
				if(result!=null){
						if(result.getResult().equals(QuadafenServiceCode.SUCCESS))
							Log.v("QuadafenServiceParam", "SUCCESS");
				}else{
					// 网络问题和其他问题
					Message msg=handler.obtainMessage();
					msg.arg1=FAIL;
					handler.sendMessage(msg);
				}
				
			}
		};
		rt.SendGet(url, param, false);
	}

	public void getAccountFillConsum(AccountRecordRequest request,Handler handler){

		Gson gson = new Gson();
		String json = gson.toJson(request);
		QuadafenServiceParam param = new QuadafenServiceParam();
		param.setIusername(DrcomwsApplication.QuadafenSrvUsername);
		param.setBusiness(json);
		LogDebug.i("getAccountRecord", "AccountRecordRequest json:"+json);
		
		String url=RequestURL.getQuadafenServiceURL();
		
		RequestTool rt=new RequestTool(mContext){
			public void CallBack(String code,String jsonstr){
				super.CallBack(code, jsonstr);
				

				LogDebug.i("getAccountRecord", jsonstr);
				Day7FlowRecordResult result=null;
				if((jsonstr!=null)&&(!jsonstr.equals(""))){
					Gson g=new Gson();
					result=g.fromJson(jsonstr, Day7FlowRecordResult.class);
					
					Message msg=handler.obtainMessage();
					msg.obj=result;
					msg.arg1=SUCCESS;
					handler.sendMessage(msg);
				}
				if(result!=null){
						if(result.getResult().equals(QuadafenServiceCode.SUCCESS))
							Log.v("QuadafenServiceParam", "SUCCESS");
				}else{
					// 网络问题和其他问题
					Message msg=handler.obtainMessage();
					msg.arg1=FAIL;
					handler.sendMessage(msg);
				}
				
			}
		};
		rt.SendGet(url, param, false);
	
	}
	
}
