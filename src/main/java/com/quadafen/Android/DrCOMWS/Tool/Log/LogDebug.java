package com.quadafen.Android.DrCOMWS.Tool.Log;

public class LogDebug {
	private static final String  TEST_TAG = "LogDebug";
	
	/**
	 * 调试输出（当前不输出任何内容）
	 * @param iStr	待输出的字符串
	 */
	public static void i(String iStr) {
	}
	
	/**
	 * 调试输出（当前不输出任何内容）
	 * @param iStr	待输出的字符串
	 */
	public static void v(String iStr) {
	}
	
	/**
	 * 调试输出（当前不输出任何内容）
	 * @param iStr	待输出的字符串
	 */
	public static void e(String iStr) {
	}
	
	/**
	 * 调试输出（当前不输出任何内容）
	 * @param iStr	待输出的字符串
	 */
	public static void d(String iStr) {
	}
	
	/**
	 * 警告输出（当前不输出任何内容）
	 * @param iStr	待输出的字符串
	 */
	public static void w(String iStr) {
	}
	
	/**
	 * 调试输出（当前不输出任何内容）
	 * @param tag       标签
	 * @param iStr	待输出的字符串
	 */
	public static void i(String tag,String iStr) {
	}
	
	/**
	 * 调试输出（当前不输出任何内容）
	 * @param tag       标签
	 * @param iStr	待输出的字符串
	 */
	public static void v(String tag,String iStr) {
	}
	
	/**
	 * 调试输出（当前不输出任何内容）
	 * @param tag       标签
	 * @param iStr	待输出的字符串
	 */
	public static void e(String tag,String iStr) {
	}
	
	/**
	 * 调试输出（当前不输出任何内容）
	 * @param tag       标签
	 * @param iStr	待输出的字符串
	 */
	public static void d(String tag,String iStr) {
	}
}
