/*
 * Adapter over the saved-user list passed in, read directly at each call. Each row shows the user
 * name and a visible delete icon. Tapping the icon sends a message whose arg1 is the row position
 * to the handler given through setDelHandler.
 */
package com.quadafen.Android.DrCOMWS.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;

import java.util.List;

/**
 * 登录界面保存用户的列表：每项显示用户名和删除标记，点删除标记把位置（arg1）发给删除处理
 */
public class LoginAdapter extends BaseAdapter
{
	private Context			mContext;
	private List<UserInfo>	mList;
	private Handler			mDelHandler;

	public LoginAdapter(Context context, List<UserInfo> list)
	{
		mContext = context;
		mList = list;
	}

	public void setDelHandler(Handler handler)
	{
		// Must be set before any delete icon is tapped; the click listener uses it without a null
		// check.
		mDelHandler = handler;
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			// Inflates only when no recycled row is offered; recycled rows get their text and
			// listener reset below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.main_item, null);
		}
		((TextView) convertView.findViewById(R.id.main_item_textView)).setText(mList.get(position).getUserName());
		View del = convertView.findViewById(R.id.main_item_del_imageView);
		del.setVisibility(View.VISIBLE);
		// A new listener on every bind captures the current position, so a recycled row reports
		// its new index.
		del.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Message msg = mDelHandler.obtainMessage();
				msg.arg1 = position;
				mDelHandler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
