/*
 * Sends HTTP requests on the application's shared thread pool and reports each outcome through the
 * overridable CallBack(code, jsonstr). Callers subclass it anonymously, override CallBack, then
 * call SendGet or SendPost with their parameters. Every request carries apiver, packetname and a
 * mobilekey from BindMobiManagement. RequestTask receives the private RequestCallBack built in the
 * constructor, which extracts the code before CallBack runs.
 */
package com.quadafen.Android.DrCOMWS.Tool.Net;

import android.content.Context;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Interface.IHttpParam;
import com.quadafen.Android.DrCOMWS.Tool.DA.BindMobiManagement;
import com.quadafen.Android.DrCOMWS.Tool.DeviceMsgManagement;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.View.Widget.PngAnimDialog;
import com.quadafen.Android.DrCOMWS.obj.Opret;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***
 * 通讯工具，结果经CallBack函数返回，返回结果的错误码有可能依然是错误的
 */
public class RequestTool {
	
	private Context mContext;
	
	private RequestCallBack mCallback;
	
	private PngAnimDialog loadingDialog;
	
	public RequestTool(Context c){
		mContext = c;
		
		 mCallback = new RequestCallBack() {
				
			// A non-empty reply is parsed into Opret only to read its code, and CallBack then gets
			// that code together with the raw JSON, which may still carry an error code. A parse
			// exception is reported as ErrorCodeJsonParser and a null or empty reply as
			// ErrorCodeJsonNodata, each with an empty body.
			public void callBack(String responseJson) {
					
				if(responseJson!=null&&!responseJson.equals("")){
					Gson gson=new Gson();
					Opret opret = new Opret();
					try {
						opret = gson.fromJson(responseJson, Opret.class);	
					} catch (Exception e) {
						LogDebug.e("RequestTool callBack Exception:"+e.toString());
						CallBack(RequestErrorTool.ErrorCodeJsonParser,"");
						return;
					}	
											
					CallBack(opret.getCode(),responseJson);
				} else {
					LogDebug.e("RequestTool callBack responseJson = \"\" ");
					CallBack(RequestErrorTool.ErrorCodeJsonNodata,"");
				}
			}
		};
	}
	/**
	 * Does nothing by default; subclasses override it to receive results.
	 */
	public void CallBack(String code,String jsonstr){
		;
	}
	
	
	public void SendPost(String url, IHttpParam p,boolean iSTips) {
		
		List<NameValuePair> postparams = p.getHttpPostParam();
		// The list returned by p.getHttpPostParam() is added to here, so it must be mutable.
		postparams.add(new BasicNameValuePair("apiver", mContext.getString(R.string.apiver)));
		postparams.add(new BasicNameValuePair("packetname", DeviceMsgManagement.getPkgname()));
		LogDebug.i("hzy", "SendPost");
		
		//添加mobilekey
		BindMobiManagement bm = new BindMobiManagement(mContext);
		String mobilekey = bm.Submit();
		postparams.add(new BasicNameValuePair("mobilekey", mobilekey));

		
		String param = p.getHttpGetParam();
		String s = null;
		if(param != null && !param.equals("")){
			//如果存在GET参数
			s = url+p.getName()+param;
		}else{
			s = url+p.getName();
		}
		
		
	
		List<String> getFilepaths = p.getFilepaths();
		RequestTask task;
		// Any file path switches RequestTask to its file mode with those paths; otherwise false
		// and null are passed.
		if(getFilepaths != null &&getFilepaths.size()>0){
			task= new RequestTask(mContext, s, postparams,
					true, getFilepaths, mCallback);
		}else{
			task= new RequestTask(mContext, s, postparams,
					false, null, mCallback);
		}
		LogDebug.v("SendPost---放入线程池"+mContext.toString());
		DrcomwsApplication.mThreadPool.execute(task);
		
	}
	
	
	public void SendGet(String url, IHttpParam p,boolean iSTips) {
		
		//添加mobilekey
		BindMobiManagement bm = new BindMobiManagement(mContext);
		String mobilekey = bm.Submit();
		LogDebug.i("hzy", "SendGet");
		
		String param = p.getHttpGetParam();
		String s = null;
		// Neither branch adds a separator after p.getName(). With GET parameters, those parameters
		// follow the name directly and the extra fields start with &. Without them, apiver=
		// follows the name directly.
		if(param != null && !param.equals("")){
			//如果存在GET参数
			s = url+p.getName()+param+"&apiver="+mContext.getString(R.string.apiver)+"&mobilekey="+mobilekey+"&packetname="+DeviceMsgManagement.getPkgname();
		}else{
			s = url+p.getName()+"apiver="+mContext.getString(R.string.apiver)+"&mobilekey="+mobilekey+"&packetname="+DeviceMsgManagement.getPkgname();
		}
		    RequestTask task= new RequestTask(mContext, s, null,
					false, null, mCallback);
			LogDebug.v("SendPost---放入线程池"+mContext.toString());
			DrcomwsApplication.mThreadPool.execute(task);

		
	}
	
}
