/*
 * Adapter for the seven-day traffic list. Each row shows a Day7FlowRecord's logout date and its
 * traffic, with the localized MB unit appended. New rows cache their two TextViews in a
 * DataWrapper stored in the row tag, and recycled rows reuse it. The row layout id comes from the
 * caller.
 */
package com.quadafen.Android.DrCOMWS.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.obj.Day7FlowRecord;
import com.quadafen.DuoDian4YanJingLiGong.R;

import java.util.List;

public class Day7_FlowBillRecordAdapter extends BaseAdapter
{
	private List<Day7FlowRecord>	mList;
	private LayoutInflater		mLayoutInflater;
	private Context				mContext;
	private int					mItem;

	public Day7_FlowBillRecordAdapter(Context context, List<Day7FlowRecord> List, int fluxTimeItem)
	{
		mContext = context;
		mList = List;
		this.mItem = fluxTimeItem;

		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Row holder reused through the view tag, so lookups happen only once per inflated row.
	 */
	public final class DataWrapper
	{
		public TextView	tv_logouttime;
		public TextView	tv_useflow;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup viewgroup)
	{
		DataWrapper datawrapper;
		if(converView == null)
		{
			datawrapper = new DataWrapper();
			converView = mLayoutInflater.inflate(mItem, null);

			datawrapper.tv_logouttime = (TextView) converView.findViewById(R.id.tv_logouttime);

			datawrapper.tv_useflow = (TextView) converView.findViewById(R.id.tv_useflow);

			converView.setTag(datawrapper);
		}else
		{
			datawrapper = (DataWrapper) converView.getTag();
		}

		// String.valueOf turns whatever getLogout_date returns into display text.
		datawrapper.tv_logouttime.setText(String.valueOf(mList.get(position).getLogout_date()));
		/*根据语言不同*/
		String useflow = String.valueOf(mList.get(position).getUse_flow());
		useflow += mContext.getString(R.string.mb_unit);
		datawrapper.tv_useflow.setText(useflow);

		return converView;
	}

}
