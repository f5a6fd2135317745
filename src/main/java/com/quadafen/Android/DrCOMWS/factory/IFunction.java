/*
 * Two operations that every flux-level handler implements: summing records and deleting records.
 */
package com.quadafen.Android.DrCOMWS.factory;

public interface IFunction
{
	//流量累加
	public void operAddListFlux();
	//数据删除
	public void operDeleteList();
}
