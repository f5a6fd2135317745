/*
 * Maps an EnumTime to the matching Operation subclass and passes the MyTime through. A null
 * operType throws at the switch.
 */
package com.quadafen.Android.DrCOMWS.factory;

import com.quadafen.Android.DrCOMWS.obj.MyTime;

public class OperFactory
{
	public static Operation createOperate(EnumTime operType,MyTime mytime) 
	{
		Operation oper = null;  
		switch(operType)
		{
		/**
		 * 分 密度高于小时
		 */
		case MINUTE: 

		    oper = new OperMinute(mytime);  
		    break;  
		case HOURS:

		    oper = new OperHours(mytime);
		    break;  
		case DAY:

		    oper = new OperDay(mytime);
		    break;  
		}  
		// This stays null only for an EnumTime constant that has no case here.
		return oper; 
	}
	public enum EnumTime  
	{  
	    MINUTE,  
	    HOURS,
	    DAY,  
	} 

}
