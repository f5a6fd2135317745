/*
 * Rolls hour flux up into a day record. operAddListFlux loads the current user's Hours rows that
 * match the day and month of the Hours passed in, adds their flux values, and saves the sum as a
 * new Day built from the current calendar. The filter leaves out year, so matching days from other
 * years are counted too. operDeleteList is empty.
 */
package com.quadafen.Android.DrCOMWS.factory;

import android.util.Log;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.obj.Day;
import com.quadafen.Android.DrCOMWS.obj.Hours;
import com.quadafen.Android.DrCOMWS.obj.MyTime;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OperHours extends Operation
{
	private Hours lasthour;
	private double fluxResult=0;//流量计算结果
	public OperHours(MyTime mytime) {
		super(mytime);
		// Throws ClassCastException unless the MyTime given is an Hours.
		lasthour=(Hours)mytime;
	}
	@Override
	public void operAddListFlux()
	{
		//流量加法
		List<Hours> hoursList=DataSupport.where("day = ? and mounth = ? and username = ?",String.valueOf(lasthour.getDay()),String.valueOf(lasthour.getMounth()),DrcomwsApplication.mUserInfo.getUserName()).find(Hours.class);
		for (int i = 0; i < hoursList.size(); i++)
		{
			// For example, "0.5" plus "0.25" gives 0.75. An empty match saves "0.0".
			fluxResult+=Double.parseDouble(hoursList.get(i).getFlux());//累计流量
		}
		//流量加和后保存到下一级别的数据库
		Log.i("hzy","统计小时完成："+"条数为："+hoursList.size());
		Calendar calendar=Calendar.getInstance();
		// The new Day takes its date from the clock, not from lasthour.
		Day day=new Day(calendar,String.valueOf(fluxResult));
		day.setDateFormatStr(new Date()); //保存日期格式化字符串
        day.setUsername(DrcomwsApplication.mUserInfo.getUserName());
		day.save();
		
		Log.i("hzy","Add Day 流量:"+day.getFlux()+"时间："+day.getYear()+"年"+day.getMounth()+"月"+day.getDay()+"日");

	
	}

	@Override
	public void operDeleteList()
	{
	
	}



}
