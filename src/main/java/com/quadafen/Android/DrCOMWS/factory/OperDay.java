/*
 * Rolls day flux up into a month record. operAddListFlux loads the current user's Day rows whose
 * month and year match the Day passed in, adds their flux strings as doubles, and saves the total
 * as a new Mounth dated from the current clock. operDeleteList does nothing here.
 */
package com.quadafen.Android.DrCOMWS.factory;

import android.util.Log;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.obj.Day;
import com.quadafen.Android.DrCOMWS.obj.Mounth;
import com.quadafen.Android.DrCOMWS.obj.MyTime;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 天数据流量累加
 */
public class OperDay extends Operation
{
	private double fluxResult=0;//流量计算结果
	private Day lastDay;
	public OperDay(MyTime mytime) {
		super(mytime);
		// Throws ClassCastException unless the MyTime given is a Day.
		lastDay=(Day)mytime;
	}
	@Override
	public void operAddListFlux()
	{
		//流量加法
		List<Day> dayList=DataSupport.where("mounth = ? and year = ? and username = ?",String.valueOf(lastDay.getMounth()),String.valueOf(lastDay.getYear()),DrcomwsApplication.mUserInfo.getUserName()).find(Day.class);
		for (int i = 0; i < dayList.size(); i++)
		{
			// For example, fluxes "1.5" and "2" give 3.5, which is saved as "3.5". No rows gives
			// "0.0", and a non-numeric flux throws before anything is saved.
			fluxResult+=Double.parseDouble(dayList.get(i).getFlux());//累计流量
		}
		//流量加和后保存到下一级别的数据库
		Log.i("hzy","统计天完成："+"条数为："+dayList.size());
		Calendar calendar=Calendar.getInstance();
		// The month and year of the new record come from the clock, not from lastDay.
		Mounth mounth=new Mounth(calendar,String.valueOf(fluxResult));
		mounth.setDateFormatStr(new Date());
        mounth.setUsername(DrcomwsApplication.mUserInfo.getUserName());
		mounth.save();
		
		Log.i("hzy","Add Mounth 流量:"+mounth.getFlux()+"时间："+mounth.getYear()+" "+mounth.getMounth());
	}

	@Override
	public void operDeleteList()
	{
		
	}


}
