/*
 * Builds a collapsible section: a title row stacked above a vertical child container that starts
 * hidden. The title row is a FrameLayout where a CheckBox with a transparent button fills the
 * frame beneath the title view. That CheckBox's checked state drives the section. Checking shows
 * the container and calls onExpand. Unchecking removes every child, empties the child list, hides
 * the container and calls onClose. Because closing discards the children, they have to be added
 * again through addChildView for every expand, and item clicks report the item's index among them.
 * The static helpers size an ExpandableListView to the summed measured heights of its rows.
 */
package com.quadafen.Android.DrCOMWS.View.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;

import java.util.ArrayList;
import java.util.List;

public class ExpandableView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private Context context;
	/**
	 * Layout for child items set by setItemHeight; while null, each item keeps its own layout
	 * params.
	 */
	private LayoutParams itemParams;
	/**
	 * One instance shared by every divider added, so changing its height affects all dividers that
	 * use it.
	 */
	private LayoutParams dividerParams;
	private LinearLayout titleView;
	private CheckBox titleCheckBox;
	private FrameLayout titleFrame;
	private LinearLayout childFrame;
	/**
	 * null means "no colour set"; any colour, opaque white too, can be set.
	 */
	private Integer dividerColor = null;
	/**
	 * Holds only the item views, without dividers, so indexOf gives the position passed to
	 * OnItemClickListener.
	 */
	private List<View> childViews;
	private OnExpandListener onExpandListener;
	private OnCloseListener onCloseListener;
	private OnItemClickListener onItemClickListener;

	public interface OnExpandListener {
		public void onExpand();
	}

	public interface OnCloseListener {
		public void onClose();
	}

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

	public ExpandableView(Context context) {
		super(context);
		this.context = context;
		load();
	}

	public ExpandableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		load();
	}

	@SuppressLint("NewApi")
	public ExpandableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		load();
	}

	/**
	 * Order matters: init creates the views, the next two calls add them, setLayout needs them
	 * attached and creates dividerParams, and the listener is attached last, after init's
	 * setChecked(false).
	 */
	private void load() {
		init();
		initTitleFrame();
		initChildFrame();
		setLayout();
		setListener();
	}

	private void init() {
		childViews = new ArrayList<View>();
		titleFrame = new FrameLayout(context);
		titleCheckBox = new CheckBox(context);
		LogDebug.v("new titleCheckBox---->", "---->" + titleCheckBox.toString());
		// ColorDrawable(0) is a fully transparent button, so the CheckBox acts as an invisible tap
		// area spread over the title frame.
		titleCheckBox.setButtonDrawable(new ColorDrawable(0));
		titleCheckBox.setChecked(false);
		titleView = new LinearLayout(context);
		childFrame = new LinearLayout(context);
	}

	private void initTitleFrame() {
		titleFrame.addView(titleCheckBox);
		titleFrame.addView(titleView);
		addView(titleFrame);
	}

	private void initChildFrame() {
		// Added after the title frame, so it sits below it in this vertical layout, and it stays
		// GONE until the CheckBox is checked.
		addView(childFrame);
		childFrame.setVisibility(View.GONE);
	}

	private void setListener() {
		titleCheckBox.setOnCheckedChangeListener(this);
	}

	private void setLayout() {
		setOrientation(VERTICAL);

		LayoutParams l1 = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleFrame.setLayoutParams(l1);
		// The CheckBox fills the whole title frame; the title view is added after it, so it draws
		// on top, centred vertically.
		FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		titleCheckBox.setLayoutParams(fl2);
		
        
		FrameLayout.LayoutParams fl3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		fl3.gravity = Gravity.CENTER_VERTICAL;
		titleView.setLayoutParams(fl3);
		titleView.setOrientation(VERTICAL);

		LayoutParams lp4 = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		childFrame.setLayoutParams(lp4);
		childFrame.setOrientation(VERTICAL);
		
		// dividerParams is created here, so addChildView and setDividerHeight rely on load having
		// run, which every constructor does.
		getDividerDefaultParams();
	}

	public void setTitleView(View v) {
		titleView.removeAllViews();
		titleView.addView(v);
	}

	/**
	 * Each call appends a divider and then the item, so item k sits at index 2k+1 in childFrame
	 * while childViews holds it at index k.
	 */
	public void addChildView(View v) {
		View divider = new View(context);
		divider.setLayoutParams(dividerParams);
		if (dividerColor != null) {
			divider.setBackgroundColor(dividerColor);
		}
		if(itemParams != null) {
			v.setLayoutParams(itemParams);
		}
		childViews.add(v);
		childFrame.addView(divider);
		childFrame.addView(v);
		// Any click listener the item already had is replaced by this view, which forwards the
		// item's position.
		v.setOnClickListener(this);
	}

	private void getDividerDefaultParams() {
		// Height 0 keeps dividers invisible until setDividerHeight gives them a size.
		dividerParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
	}

	/**
	 * Edits in place the title frame's params created in setLayout.
	 */
	public void setTitleHeight(int height) {
		titleFrame.getLayoutParams().height = height;
	}

	public void setItemHeight(int height) {
		// Only items added after this call get the new height; earlier items keep the params they
		// already have.
		itemParams = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
	}

	public void setDividerHeight(int height) {

		// Mutates the shared params object, so dividers already added pick up the new height on
		// their next layout, as do later ones.
		dividerParams.height = height;
	}

	public void setDividerColor(int color) {
		dividerColor = color;
	}

	public void setOnExpandListener(OnExpandListener onExpandListener) {
		this.onExpandListener = onExpandListener;
	}

	public void setOnCloseListener(OnCloseListener onCloseListener) {
		this.onCloseListener = onCloseListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void onClick(View v) {
		if (onItemClickListener != null) {
			// View does not override equals, so indexOf matches by identity and yields the item's
			// position in insertion order.
			onItemClickListener.onItemClick(childViews.indexOf(v));
		}
	}
	
	
	public void setClose(){
		// CompoundButton only notifies on a real change, so calling this while already closed runs
		// no close logic.
		titleCheckBox.setChecked(false);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LogDebug.v("onCheckedChanged---->", "---->" + Boolean.toString(isChecked));
		LogDebug.v("buttonView---->", "---->" + buttonView.toString());
		if (isChecked) {
			childFrame.setVisibility(View.VISIBLE);
			if (onExpandListener != null) {
				onExpandListener.onExpand();
			}
		} else {
			// Closing discards all items and dividers; removeAll on the list itself empties it.
			childFrame.removeAllViews();
			childViews.removeAll(childViews);
			childFrame.setVisibility(View.GONE);
			if (onCloseListener != null) {
				onCloseListener.onClose();
			}
		}
	}

	/**
	 * 2层ExpandableListView高度动态计算 此标题在上面
	 * 
	 * @param listView
	 */
	public static void setListViewHeightFirst(ExpandableListView listView, BaseExpandableListAdapter MyAdapter,
			ExpandableView expandableView) {
		// 获取ListView对应的Adapter
		BaseExpandableListAdapter listAdapter = MyAdapter;
		// Sums, for each group, its measured height plus the list's divider height, then adds the
		// ExpandableView's height if given; 3 groups of 40 px with 2 px dividers give 126, and a
		// 50 px ExpandableView makes 176.
		int totalHeight = 0;
		if (listAdapter != null) {
			for (int i = 0; i < listAdapter.getGroupCount(); i++) { // listAdapter.getGroupCount()返回分组的数目
				View listItem = listAdapter.getGroupView(i, false, null, listView);
				// measure(0, 0) is an UNSPECIFIED spec of size 0, so each row reports its natural
				// height with no width limit.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight(); // 统计所有子项的总高度
			}
			if (expandableView != null) {
				expandableView.measure(0, 0);
				totalHeight += expandableView.getMeasuredHeight();
			}
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// The sum becomes the list's fixed height; with a null adapter the list is left
			// untouched.
			params.height = totalHeight;
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 2层ExpandableListView高度动态计算
	 * 
	 * @param listView
	 */
	public static void setListViewHeightSecond(ExpandableListView listView, BaseExpandableListAdapter MyAdapter,
			int position) {
		BaseExpandableListAdapter listAdapter = MyAdapter;
		// Adds every child row of group position to the group rows whether or not that group is
		// expanded; 3 groups of 40 px plus 2 children of 30 px with 2 px dividers give 126 + 64 =
		// 190.
		int totalHeight = 0;
		if (listAdapter != null) {
			for (int i = 0; i < listAdapter.getGroupCount(); i++) { // listAdapter.getGroupCount()返回分组的数目
				View listItem = listAdapter.getGroupView(i, false, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight(); // 统计所有子项的总高度
			}
			// position must be a valid group index for the adapter.
			for (int i = 0; i < listAdapter.getChildrenCount(position); i++) {
				View listItem = listAdapter.getChildView(position, i, false, null, null);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight(); // 统计所有子项的总高度
			}
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;
			listView.setLayoutParams(params);
		}
	}

	/**
	 * 3层ListView高度动态计算
	 * 
	 * @param listView
	 */
	public static void setListViewHeightThird(ExpandableListView listView, BaseExpandableListAdapter MyAdapter,
			ExpandableView expandableView, int position) {
		// 获取ListView对应的Adapter
		BaseExpandableListAdapter listAdapter = MyAdapter;
		// Combines the other two helpers: all groups, the children of group position and the
		// ExpandableView, each row plus one divider height; with the numbers above, 126 + 64 + 50
		// = 240.
		int totalHeight = 0;
		if (listAdapter != null) {
			for (int i = 0; i < listAdapter.getGroupCount(); i++) { // listAdapter.getGroupCount()返回分组的数目
				View listItem = listAdapter.getGroupView(i, false, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight(); // 统计所有子项的总高度
			}
			for (int i = 0; i < listAdapter.getChildrenCount(position); i++) {
				View listItem = listAdapter.getChildView(position, i, false, null, null);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight(); // 统计所有子项的总高度
			}
			if (expandableView != null) {
				expandableView.measure(0, 0);
				totalHeight += expandableView.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;
			listView.setLayoutParams(params);
		}
	}
}
