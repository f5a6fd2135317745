/*
 * Base for the flux operations. It holds the MyTime and supplies empty defaults, so subclasses
 * override only what they need.
 */
package com.quadafen.Android.DrCOMWS.factory;

import com.quadafen.Android.DrCOMWS.obj.MyTime;

/**
 * 操作不定分类类型
 *
 */
public class Operation implements IFunction
{
	public MyTime mytime;
	
	public Operation(MyTime mytime)
	{
		this.mytime=mytime;
	}

	@Override
	public void operAddListFlux() 
	{
		
	}
	@Override
	public void operDeleteList()
	{
		
	}

}
