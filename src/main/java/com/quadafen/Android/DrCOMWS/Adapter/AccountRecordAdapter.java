/*
 * List adapter with one row per AccountRecord, showing login and logout times, minutes used,
 * traffic and charge. Each number gets a localized unit string appended. The row layout is passed
 * in as a resource id, but that layout must contain the five TextView ids looked up in getView.
 * The list is held by reference, so callers that change it must call notifyDataSetChanged.
 */
package com.quadafen.Android.DrCOMWS.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.obj.AccountRecord;
import com.quadafen.DuoDian4YanJingLiGong.R;

import java.util.List;

public class AccountRecordAdapter extends BaseAdapter
{
	private List<AccountRecord>	mList;
	private LayoutInflater		mLayoutInflater;
	private Context				mContext;
	/**
	 * Layout resource id inflated for each new row.
	 */
	private int					mItem;

	public AccountRecordAdapter(Context context, List<AccountRecord> List, int fluxTimeItem)
	{
		mContext = context;
		mList = List;
		this.mItem = fluxTimeItem;

		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Cached in the row's tag, so findViewById runs only when a row is first inflated.
	 */
	public final class DataWrapper
	{
		public TextView	tv_logintime;
		public TextView	tv_logouttime;
		public TextView	tv_usetime;
		public TextView	tv_useflow;
		public TextView	tv_usemoney;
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
			// Inflated with no parent, so layout params declared on the root element are not
			// applied.
			converView = mLayoutInflater.inflate(mItem, null);

			datawrapper.tv_logintime = (TextView) converView.findViewById(R.id.tv_logintime);
			datawrapper.tv_logouttime = (TextView) converView.findViewById(R.id.tv_logouttime);

			datawrapper.tv_usetime = (TextView) converView.findViewById(R.id.tv_usetime);
			datawrapper.tv_useflow = (TextView) converView.findViewById(R.id.tv_useflow);
			datawrapper.tv_usemoney = (TextView) converView.findViewById(R.id.tv_usemoney);

			converView.setTag(datawrapper);
		}else
		{
			// Recycled rows reuse the holder from their tag; every field is rewritten below, so no
			// text from the previous position remains.
			datawrapper = (DataWrapper) converView.getTag();
		}

		datawrapper.tv_logintime.setText(mList.get(position).getLogin_time());
		datawrapper.tv_logouttime.setText(mList.get(position).getLogout_time());

		/*根据语言不同*/
		String usetime = String.valueOf(mList.get(position).getUse_time());
		usetime += mContext.getString(R.string.minute);
		datawrapper.tv_usetime.setText(usetime);
		String useflow = String.valueOf(mList.get(position).getUse_flow());
		useflow += mContext.getString(R.string.mb_unit);
		datawrapper.tv_useflow.setText(useflow);
		String usemoney = String.valueOf(mList.get(position).getUse_money());
		usemoney += mContext.getString(R.string.money);
		datawrapper.tv_usemoney.setText(usemoney);

		return converView;
	}

}
