/*
 * Shows organizations as a three-level expandable list. Groups come from mDataList, and their
 * children come from each group's child list. The third level is fetched from the server only when
 * a child's ExpandableView is expanded. Each child row is an ExpandableView that is cached per
 * group and child position, so the same view object is returned for a position. Expanding a row
 * sends a GET request, parses the "sublist" array from the reply into Organization objects and
 * stores them on that child. It then adds one row per entry and resizes the host list, and a click
 * on a row reports all three indices to OnChooseListener.
 */
package com.quadafen.Android.DrCOMWS.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadafen.Android.DrCOMWS.HttpParam.GetOrganizationParam;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.View.Widget.ExpandableView;
import com.quadafen.Android.DrCOMWS.obj.Organization;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrganizationAdapter extends BaseExpandableListAdapter {
    /**
     * Top-level groups; each group's child list, and each child's own child list once loaded, hang
     * off these Organization objects.
     */
    private List<Organization> mDataList;
    private Context mContext;
    /**
     * Passed to the static ExpandableView height helpers so the host list is resized when a child
     * row opens or closes.
     */
    private ExpandableListView mExpandableListView;
    private LayoutInflater mInflater;
    /**
     * Cache from group position to child position to its ExpandableView; keyed by position, not by
     * id, and filled lazily by getChildView.
     */
    private ArrayMap<Integer,ArrayMap<Integer,ExpandableView>> expandableViewsGroups;

    /**
     * May stay null; the row click handler checks before calling it.
     */
    private OnChooseListener mOnChooseListener;

    public OrganizationAdapter(Context pContext, List<Organization> pDataList,ExpandableListView pExpandableListView){
        mContext = pContext;
        mDataList = pDataList;
        mExpandableListView = pExpandableListView;
        mInflater = LayoutInflater.from(mContext);
        expandableViewsGroups = new ArrayMap();

    }

    public void setOnChooseListener(OnChooseListener pOnChooseListener){
        mOnChooseListener = pOnChooseListener;
    }

    /**
     * Only swaps the reference; the list redraws only once the adapter is notified by the caller.
     */
    public void setDataList(List<Organization> pDataList){
        mDataList = pDataList;
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    /**
     * A group whose child list is null counts as having zero children rather than throwing.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return mDataList.get(groupPosition).getChildList()!=null?mDataList.get(groupPosition).getChildList().size():0;

    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the group has no child list; getChildId returns 0 in the same case.
        return mDataList.get(groupPosition).getChildList()!=null?mDataList.get(groupPosition).getChildList().get(childPosition):null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mDataList.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).getChildList()!=null?mDataList.get(groupPosition).getChildList().get(childPosition).getId():0;
    }

    /**
     * Ids come from Organization.getId and are not declared stable, so the list does not rely on
     * them across data changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LogDebug.v("ProvinceAdapter-->getGroupView", "groupPosition:" + String.valueOf(groupPosition));
        View contentView = mInflater.inflate(R.layout.list_item_province,null);

        final TextView provinceTextView = (TextView) contentView.findViewById(R.id.list_item_tv_province);
        provinceTextView.setText(mDataList.get(groupPosition).getName());

        return contentView;
    }

    /**
     * Returns the cached ExpandableView for this position, refreshing its title, layout sizes and
     * open and close listeners on every call.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LogDebug.v("ProvinceAdapter--->getChildView","groupPosition:"+String.valueOf(groupPosition));

        // Creates the inner map or the missing entry first, so the lookup below always finds a
        // view for this group and child.
        if(expandableViewsGroups.containsKey(groupPosition)){
            if(!expandableViewsGroups.get(groupPosition).containsKey(childPosition)){
                ExpandableView newExpandView = (ExpandableView) mInflater.inflate(R.layout.list_item_city_frame,null);
                expandableViewsGroups.get(groupPosition).put(childPosition,newExpandView);
            }
        }else {
            ExpandableView newExpandView = (ExpandableView) mInflater.inflate(R.layout.list_item_city_frame,null);

            ArrayMap<Integer,ExpandableView> cityExpandViewMap = new ArrayMap<>();
            cityExpandViewMap.put(childPosition,newExpandView);
            expandableViewsGroups.put(groupPosition,cityExpandViewMap);

        }
        final ExpandableView cityExpandView = expandableViewsGroups.get(groupPosition).get(childPosition);

        // The title is rebuilt from the current child name each time, so a renamed child shows its
        // new name on redraw.
        TextView cityTextView = (TextView)mInflater.inflate(R.layout.list_item_city_content,null);
        cityTextView.setText(mDataList.get(groupPosition).getChildList().get(childPosition).getName());

        cityExpandView.setTitleView(cityTextView);

        setChildViewLayout(cityExpandView);

        // Each expand sends a new request; the reply fills the third level for this child.
        cityExpandView.setOnExpandListener(new ExpandableView.OnExpandListener() {
            @Override
            public void onExpand() {
                GetOrganizationParam param = new GetOrganizationParam();
                // The request uses the child's aid, not the id that getChildId reports.
                param.setId(((Organization)getChild(groupPosition,childPosition)).getAid());
                LogDebug.v("onExpand--->groupPosition:"+groupPosition+", childPosition:"+childPosition);
                // Created with no looper argument, so messages run on the looper of the thread
                // that runs onExpand; the network callback hands its parsed JSON here.
                final Handler h = new Handler(){
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        JSONObject jsonObject = (JSONObject)msg.obj;
                        List<Organization> organizationList = null;
                        try {
                            // A reply without a "sublist" key throws JSONException and ends in the
                            // no-data toast below.
                            String s = jsonObject.getString("sublist");
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<Organization>>() {}.getType();
                            organizationList = gson.fromJson(s, type);
                            // An empty list still goes on: it is stored, no rows are added, and
                            // the height is recalculated.
                            if(organizationList.size()==0){
                                Toast.makeText(mContext,mContext.getResources().getString(R.string.no_data),Toast.LENGTH_SHORT).show();
                            }
                            ((Organization)getChild(groupPosition, childPosition)).setChildList(organizationList);

                            for(int i = 0;i<((Organization)getChild(groupPosition, childPosition)).getChildList().size();i++){
                                TextView organizationTextView = (TextView) mInflater.inflate(R.layout.list_item_organization,null);
                                organizationTextView.setText(((Organization)getChild(groupPosition, childPosition)).getChildList().get(i).getName());
                                cityExpandView.addChildView(organizationTextView);
                            }
                            // Resizes the outer list now that the child has new rows inside it.
                            ExpandableView.setListViewHeightThird(mExpandableListView, OrganizationAdapter.this, cityExpandView,groupPosition);
                            cityExpandView.setOnItemClickListener(new ExpandableView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if(mOnChooseListener!=null){
                                        mOnChooseListener.onChoose(groupPosition,childPosition,position);
                                    }

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext,mContext.getResources().getString(R.string.no_data),Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                // The callback only turns the raw reply into a JSONObject and posts it; all list
                // updates happen in the Handler.
                RequestTool organizationRequestTool = new RequestTool(mContext){
                    @Override
                    public void CallBack(String code, String jsonstr) {
                        super.CallBack(code, jsonstr);
                        LogDebug.v("String code:"+code+" , String jsonstr"+jsonstr);
                        try {
                            // If the response is not valid JSON, the child gets no rows and the
                            // user is told there is no data.
                            JSONObject rejsonObject = new JSONObject(jsonstr);
                            Message msg = new Message();
                            msg.obj = rejsonObject;
                            h.sendMessage(msg);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext,mContext.getResources().getString(R.string.no_data),Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                // Sends the request to the service URL with the parameters built above; the reply
                // arrives in CallBack.
                organizationRequestTool.SendGet(RequestURL.getServiceURL(), param, true);

            }
        });
        cityExpandView.setOnCloseListener(new ExpandableView.OnCloseListener() {
            @Override
            public void onClose() {
                // On close, the outer list's height is recalculated with the two-level helper,
                // dropping the space of the third-level rows.
                ExpandableView.setListViewHeightSecond(mExpandableListView,OrganizationAdapter.this,groupPosition);
            }
        });

        return cityExpandView;
    }

    /**
     * Applies row, divider and title sizes from resources; getDimension returns float pixels that
     * the int cast truncates, so 48.75 becomes 48.
     */
    private void setChildViewLayout(ExpandableView pExpandableView){
        pExpandableView.setItemHeight((int)mContext.getResources().getDimension(R.dimen.mine_page_item_frame_height));
        pExpandableView.setDividerHeight((int)mContext.getResources().getDimension(R.dimen.personal_info_item_divider_height));
        pExpandableView.setDividerColor(mContext.getResources().getColor(R.color.divider_gray));
        pExpandableView.setTitleHeight((int)mContext.getResources().getDimension(R.dimen.mine_page_item_frame_height));

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Receives the group, child and third-level indices of the tapped row; the indices refer to
     * positions in the data lists at the time of the tap.
     */
    public interface OnChooseListener{
        void onChoose(int selectedGroupPosition,int selectedChildPosition,int selectedThirdPosition);
    }


}
