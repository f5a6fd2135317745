/*
 * Formats traffic amounts given in KB as KB, MB or GB strings. The thresholds are 1024 KB per MB
 * and 1048576 KB per GB.
 */
package com.quadafen.Android.DrCOMWS.Tool;

/**
 * 
 * 类名： FlowConverter <br>
 * 描述： 流量转换<br>
 */
public class FlowConverter {
	
	private static int gb =  1024 * 1024;
	private static int mb = 1024;
	private static int kb = 1;

	
	/**
	 * 
	 * 功能简述 <br>
	 * 流量转换
	 * @param flow 单位为KB
	 * @return
	 */
	public static String Convert(double flow) {
		// Amounts below 1 KB keep this raw form, e.g. 0.5 gives "0.5 KB"; 1536 gives 1536/1024,
		// shown as "1.50 MB".
		String flowConvert = flow + " KB";
		if ((flow / gb) >= 1) {
			flowConvert = String.format("%.2f", (flow / gb)) + " GB";
		} else if ((flow / mb) >= 1) {
			flowConvert = String.format("%.2f", (flow / mb)) + " MB";
		}  else if ((flow / kb) >= 1){
			flowConvert = String.format("%.2f", (flow / kb)) + " KB";
		}
		return flowConvert;
	}
	
	public static String Convert(String flowS) {
		// Below 1 KB the input text itself is returned with "KB" appended and no space, so "abc"
		// gives "abcKB" and "-5" gives "-5KB", since those parse or clamp to 0.
		String flowConvert = flowS + "KB";
		
		double flow=0.0;
		try{
			flow = Double.valueOf(flowS).doubleValue();
		}catch(Exception e){}
		
		flow = (flow<0)?0:flow;
		
		if ((flow / gb) >= 1) {
			flowConvert = String.format("%.2f", (flow / gb)) + "GB";
		} else if ((flow / mb) >= 1) {
			flowConvert = String.format("%.2f", (flow / mb)) + "MB";
		}  else if ((flow / kb) >= 1){
			flowConvert = String.format("%.2f", (flow / kb)) + "KB";
		}
		return flowConvert;
	}
	
    public enum Type{
        GB,
        MB,
        KB;
    }
    
	/**
	 * 
	 * 功能简述 <br>
	 *  返回流量单位
	 * @param flows 单位为KB
	 */
    public static Type getFlowUnit(double flows){
    	// Same thresholds as Convert; anything under 1 KB also maps to KB.
    	return (flows / gb) >= 1
				?Type.GB
				: (flows / mb) >= 1
					?Type.MB
					: (flows / kb) >= 1
						?Type.KB
						:Type.KB;
    } 
    
	/**
	 * 
	 * 功能简述 <br>
	 *  根据指定类型，转换流量
	 * @param flow 单位为KB
	 * @param type 目标类型
	 */
    public static String Convert(double flow,Type type){
    	// Uses three decimals.
    	String flowresult ="";
    	// A null type matches no branch and yields ""; e.g. 1536 KB as GB gives 1536/1048576,
    	// shown as "0.001GB".
    	if(type == Type.GB)
    		flowresult = String.format("%.3f", (flow / gb)) + "GB";
    	else if(type == Type.MB)
    		flowresult = String.format("%.3f", (flow / mb)) + "MB";
    	else if(type == Type.KB)
    		flowresult = String.format("%.3f", (flow / kb)) + "KB";
    	return flowresult;
    }
    
}
