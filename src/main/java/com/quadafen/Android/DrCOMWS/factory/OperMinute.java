/*
 * Rolls minute flux up into an hour record and trims stored minutes. operAddListFlux adds the
 * current user's Minute rows matching the hour and day of the Minute passed in, then saves the
 * total as a new Hours row dated now. operDeleteList keeps only the user's seven highest-id Minute
 * rows: it deletes every row and then re-inserts those seven.
 */
package com.quadafen.Android.DrCOMWS.factory;

import android.util.Log;

import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.obj.Hours;
import com.quadafen.Android.DrCOMWS.obj.Minute;
import com.quadafen.Android.DrCOMWS.obj.MyTime;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 实现流量累加
 *
 */
public class OperMinute extends Operation
{
	private Minute lastminute;
	private double fluxResult=0;//流量计算结果
	//比父类多一个数据库存储对象而己 所以构造函数不同
	public OperMinute(MyTime mytime) {
		super(mytime);
		lastminute=(Minute)mytime;
	}


	@Override
	public void operAddListFlux()
	{
		Log.i("hzy","已经进入工厂统计");
		//流量加法
		List<Minute> minuteList=DataSupport.where("hours = ? and day = ? and username = ?",String.valueOf(lastminute.getHours()),String.valueOf(lastminute.getDay()),DrcomwsApplication.mUserInfo.getUserName()).find(Minute.class);
		for (int i = 0; i < minuteList.size(); i++)
		{
			// For example, three rows of "1", "2" and "3" give 6.0, which is saved as "6.0".
			fluxResult+=Double.parseDouble(minuteList.get(i).getFlux());//累计流量
			Log.i("hzy","minuteList----------------->"+i+minuteList.get(i).getFlux());
		}
		//流量加和后保存到下一级别的数据库
		Log.i("hzy","统计分钟完成："+"条数为："+minuteList.size());
		Calendar calendar=Calendar.getInstance();
		Hours hour=new Hours(calendar,String.valueOf(fluxResult));
		hour.setDateFormatStr(new Date()); //保存日期格式化字符串
        hour.setUsername(DrcomwsApplication.mUserInfo.getUserName());

		hour.save();
		Log.i("hzy","Add Hours 流量:"+hour.getFlux()+"时间："+hour.getMounth()+hour.getDay()+hour.getHours());

	}

	@Override
	public void operDeleteList()
	{
		// This must be read before the deletes below. With fewer than seven rows, every row is
		// kept.
		List<Minute> lastSeven=DataSupport.where("username = ?",DrcomwsApplication.mUserInfo.getUserName()).order("id desc").limit(7).find(Minute.class);
		//清除数据库中无用的数据
		List<Minute> ListAll=DataSupport.where("username = ?",DrcomwsApplication.mUserInfo.getUserName()).find(Minute.class);

		for (int i = 0; i < ListAll.size(); i++)
		{
			DataSupport.delete(Minute.class, ListAll.get(i).getId());
		}
		//将最后七条数据按原顺序重新存入数据库（作为新记录插入）
		Collections.reverse(lastSeven);
		for (Minute minute : lastSeven)
		{
			// Clearing the saved state makes LitePal treat each object as new, so saveAll inserts
			// fresh rows with new ids instead of updating the deleted ones.
			minute.clearSavedState();
		}
		DataSupport.saveAll(lastSeven);
		Log.i("hzy","统计分钟完成删除数据保留最后7条："+lastSeven.size());
	}

}
