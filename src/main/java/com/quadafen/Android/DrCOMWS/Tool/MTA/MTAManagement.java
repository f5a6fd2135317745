/*
 * Holds shared string keys for analytics reporting: event names that identify what happened, and
 * parameter names for the values attached to each event. Other classes read these static fields
 * when they build events.
 */
package com.quadafen.Android.DrCOMWS.Tool.MTA;

public class MTAManagement {
	// 统计分析
	public static String EVENTKEY_SERVERINFO = "Event_Server_Info";//服务器及验证时间记录
	public static String EVENTKEY_CLIENTINFO = "Event_Client_Info";//客户端注册
	public static String EVENTKEY_NEWINSTALL = "Event_new_install";//统计填写的用户名信息
	public static String EVENTKEY_REINSTALL = "Event_re_install";//统计填写的tokenid为空或为"none"的信息
	public static String EVENTKEY_Main_Token_Id = "Main_Token_Id";//本轮测试保存tokenID
	public static String EVENTKEY_MTASERVICE_START = "Event_MTAServer_Start";//启动MTA服务
	public static String EVENTKEY_PORTALID = "Event_PortalId";//统计动弹登录界面get到的IP
	public static String EVENTKEY_PORTALID_TOKENID = "Event_PortalIdAndTokenId";//统计登陆成功获取到IP和tokenID
	public static String EVENTKEY_DRCOMWS_MSG = "Event_Drcomws_msg";
	public static String EVENTKEY_UPDATE_SELECTED = "Event_Update_Selected";//统计版本更新选择提示框
	
	// 统计分析任务名称
	public static String PARAM_PROTALIP = "portal";
	public static String PARAM_ALIPASS = "alipass";
	public static String PARAM_ACCOUNT = "account";
	public static String PARAM_SUM = "sum";
	public static String PARAM_VERSION = "version";
	
	public static String PARAM_MODEL = "model";
	
	public static String PARAM_TOKEN_MODEL = "tokenid_model";

	public static String PARAM_TOKENID = "TokenId";
	
	public static String PARAM_PORTALID = "PortalId";

	public static String PARAM_PORTALID_TOKENID = "PortalIdAndTokenId";
	
	//portalId与TokenId之间用":"分隔
	public static String PARAM_PORTALID_TOKENID_maohao = "PortalID:UUID";
	
	//portalId与TokenId之间用"/"分隔
	public static String PARAM_PORTALID_TOKENID_fanxiegang = "PortalID/UUID";

	//更新版本对话框
	public static String PARAM_UPDATE = "update";
	public static String PARAM_CANCEL = "cancel";
}
