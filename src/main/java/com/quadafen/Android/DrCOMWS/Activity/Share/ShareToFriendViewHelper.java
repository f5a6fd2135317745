/*
 * Links a share row to a sliding drawer of share targets. The constructor keeps only visible items
 * and builds an icon-and-name grid from them. It makes the share view open the drawer and the
 * drawer's cancel view close it. A grid tap closes the drawer and passes the tapped item's type to
 * ShareIntentHelper.
 */
package com.quadafen.Android.DrCOMWS.Activity.Share;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.SlidingDrawer;

import com.quadafen.Android.DrCOMWS.View.Share.ShareIntentHelper;
import com.quadafen.Android.DrCOMWS.obj.ShareToFriendItem;
import com.quadafen.Android.DrCOMWS.obj.Shareinfo;
import com.quadafen.DuoDian4YanJingLiGong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请好友：点击分享行打开抽屉，抽屉里列出可见的分享方式，点击一项即分享
 */
public class ShareToFriendViewHelper implements AdapterView.OnItemClickListener {
	private SlidingDrawer mDrawer;
	/**
	 * Holds the visible items in grid order, so a grid position indexes straight into this list.
	 */
	private List<ShareToFriendItem> mItems = new ArrayList<ShareToFriendItem>();
	private ShareIntentHelper mShareIntentHelper;

	/**
	 * @param errorMessage 分享失败的提示，null 时用默认提示
	 */
	public ShareToFriendViewHelper(View shareView, SlidingDrawer drawer, List<ShareToFriendItem> items,
			Context context, String title, Shareinfo shareinfo, String errorMessage) {
		mDrawer = drawer;
		mShareIntentHelper = new ShareIntentHelper(context, title, shareinfo,
				errorMessage == null ? context.getString(R.string.shareerrormessage) : errorMessage);
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (ShareToFriendItem item : items) {
			if (item.visible) {
				mItems.add(item);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("icon", item.btnIcon);
				// btnName is a string resource id, resolved to text here.
				map.put("name", context.getString(item.btnName));
				data.add(map);
			}
		}
		GridView grid = (GridView) drawer.findViewById(R.id.GV_data);
		grid.setAdapter(new SimpleAdapter(context, data, R.layout.main_item, new String[] { "icon", "name" },
				new int[] { R.id.main_item_imageView, R.id.main_item_textView }));
		grid.setOnItemClickListener(this);
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set visible before open, so a drawer that was hidden can still be shown.
				mDrawer.setVisibility(View.VISIBLE);
				mDrawer.open();
			}
		});
		drawer.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawer.close();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mDrawer.close();
		mShareIntentHelper.startIntent(mItems.get(position).type);
	}
}
