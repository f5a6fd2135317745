/*
 * Grid adapter for images attached to feedback; each cell shows a thumbnail and a remove button.
 * Thumbnails are decoded on a five-thread pool into a memory-bounded LruCache keyed by image id.
 * The worker then posts the ImageView to a Handler, which reads the cell's position from the view
 * tag and sets the cached bitmap. Removing an item evicts its bitmap and drops it from the list.
 * The overridden notifyDataSetChanged then resizes the GridView to one to three 65dp columns,
 * hiding it when empty, before the normal refresh.
 */
package com.quadafen.Android.DrCOMWS.Adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.quadafen.Android.DrCOMWS.Tool.Image.BitmapUtil;
import com.quadafen.Android.DrCOMWS.Tool.Image.ScreenInfo;
import com.quadafen.Android.DrCOMWS.Tool.Image.UnitConversion;
import com.quadafen.Android.DrCOMWS.obj.ImageData;
import com.quadafen.DuoDian4YanJingLiGong.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FeedbackImageAdapter extends BaseAdapter implements View.OnClickListener
{
	List<ImageData>						dataList;
	LayoutInflater						layoutInflater;
	Context								context;
	GridView							gridView;

	ImageData							data;
	/**
	 * Keyed by ImageData id rather than position, so a cached bitmap still matches its image after
	 * a removal shifts positions.
	 */
	LruCache<Long, Bitmap>				bitmapCache;
	ExecutorService						executorService;
	Thread								thread;
	View								currentEditing;
	/**
	 * Built with no explicit Looper, so messages run on the thread that constructed the adapter.
	 */
	Handler								handler	= new Handler(new Handler.Callback()
																{
																	@Override
																	public boolean handleMessage(
																			Message pMessage)
																	{
																		ImageView imageView = (ImageView) pMessage.obj;
																		// Position is read when the message is handled, not
																		// when it was sent, so a recycled view gets the
																		// bitmap of the row it shows now.
																		int position = getViewPositionTag(imageView);
																		// 图片已被移除时该视图不再显示条目
																		if (position >= dataList.size())
																		{
																			return false;
																		}
																		long id = dataList.get(position).getId();
																		// If the bitmap was evicted in the meantime, get
																		// returns null and the image is cleared.
																		imageView.setImageBitmap(bitmapCache
																				.get(id));
																		return false;
																	}
																});

	public FeedbackImageAdapter(List<ImageData> pDateList, Context pContext, GridView pGridView)
	{
		dataList = pDateList;
		context = pContext;
		gridView = pGridView;
		layoutInflater = LayoutInflater.from(pContext);
		// 空闲的线程过一分钟结束，不随界面关闭而常驻
		ThreadPoolExecutor pool = new ThreadPoolExecutor(5, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
		executorService = pool;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = manager.getMemoryClass();
		// Uses an eighth of the app's memory class in bytes; for example, a memory class of 64
		// gives 64 * 1048576 / 8 = 8388608 bytes.
		int lruCacheSize = 1024 * 1024 * memoryClass / 8;
		ScreenInfo.loadScreenInfo(context);
		bitmapCache = new LruCache<Long, Bitmap>(lruCacheSize)
		{
			@Override
			protected int sizeOf(Long key, Bitmap value)
			{
				// Counts each bitmap in bytes, so it is measured in the same unit as the cache
				// budget.
				return value.getRowBytes() * value.getHeight();
			}
		};

	}

	public void setDataList(List<ImageData> pDataList)
	{
		this.dataList = pDataList;
	}

	@Override
	public int getCount()
	{
		return dataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Returns the image id, which is the cache key that removeItem evicts.
		return dataList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		data = dataList.get(position);
		ViewHolder holder = null;
		if(convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.list_item_add_img, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.list_item_add_img_iv_image);
			holder.remove = (ImageView) convertView.findViewById(R.id.list_item_add_img_iv_remove);
			convertView.setTag(holder);
		}else
			holder = (ViewHolder) convertView.getTag();
		// Both views carry the row position, so onClick and the Handler can map a view back to its
		// item.
		setViewPositionTag(holder.image, position);
		setViewPositionTag(holder.remove, position);
		setImage(holder.image);
		holder.image.setOnClickListener(this);
		holder.remove.setOnClickListener(this);
		return convertView;
	}

	private void setImage(final View view)
	{
		final int position = getViewPositionTag(view);
		final long id = dataList.get(position).getId();
		final String path = dataList.get(position).getPath();
		// A cache hit also goes through the Handler, so both paths set the bitmap the same way.
		if(bitmapCache.get(id) == null)
		{
			executorService.submit(new Runnable()
			{
				@Override
				public void run()
				{
					Message msg = new Message();
					// The bitmap is put into the cache before the message is sent, so the Handler
					// finds it unless it is evicted in between.
					bitmapCache.put(id, BitmapUtil.getBitmap(path,5));
					msg.obj = view;
					handler.sendMessage(msg);
				}
			});

		}else
		{
			Message msg = new Message();
			msg.obj = view;
			handler.sendMessage(msg);
		}
	}

	private void setViewPositionTag(View pView, int pPosition)
	{
		pView.setTag(pPosition);
	}

	private int getViewPositionTag(View pView)
	{
		return (Integer) pView.getTag();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		// Only the remove button acts here; clicks on the image view reach this method but match
		// no case.
		case R.id.list_item_add_img_iv_remove:
			int position = getViewPositionTag(v);
			removeItem(position);
			break;
		}

	}

	private void removeItem(int position)
	{
		// The id is read before the list removal; afterwards the same position refers to the next
		// image.
		bitmapCache.remove(getItemId(position));
		dataList.remove(position);
		notifyDataSetChanged();
	}

	static class ViewHolder
	{
		ImageView	image;
		ImageView	remove;
	}

	@Override
	public void notifyDataSetChanged()
	{
		int count = getCount();
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Example: two images give 2 columns and a width of 65 * 2 = 130dp. Cases 2 and 3 rely on
		// case 1 having made the grid visible. Counts above 3 match no case and keep the previous
		// layout.
		switch(count)
		{
		case 0:
			gridView.setVisibility(View.GONE);
			gridView.setNumColumns(0);
			params.width = UnitConversion.dip2px(context, 65);
			break;
		case 1:
			gridView.setVisibility(View.VISIBLE);
			gridView.setNumColumns(1);
			params.width = UnitConversion.dip2px(context, 65);
			break;
		case 2:
			gridView.setNumColumns(2);
			params.width = UnitConversion.dip2px(context, 65 * 2);
			break;
		case 3:
			gridView.setNumColumns(3);
			params.width = UnitConversion.dip2px(context, 65 * 3);
			break;
		}
		super.notifyDataSetChanged();
	}
}
