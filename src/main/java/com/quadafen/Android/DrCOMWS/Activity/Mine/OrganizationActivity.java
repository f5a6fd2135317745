/*
 * Lets the user pick an entry three levels deep (province, city and school positions) from lists
 * fetched from the service, and hands the choice back to the calling screen as an activity result.
 * onInitData asks for the group list with id "0". provincePositionList parses its "sublist" into
 * mDataList and posts message 0 to mHandlerUI, which refreshes the list. Expanding a group queues
 * its position in provincePositionList and requests its children by aid; cityRequestTool attaches
 * them to the queued group, and message 1 dequeues it. onChoose returns the selection with
 * RESULT_OK, while the title's left button and the back key return RESULT_CANCELED.
 */
package com.quadafen.Android.DrCOMWS.Activity.Mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.Adapter.OrganizationAdapter;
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

public class OrganizationActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, View.OnClickListener, OrganizationAdapter.OnChooseListener {

    /**
     * Extra keys under which onChoose puts the chosen name, its aid and the joined province and
     * city names into the result intent; the caller reads them back with the same keys.
     */
    public static final String ORGANIZTION_NAME = "organiztion";
    public static final String SCHOOL_ID = "schoolId";
    public static final String REGION = "region";

    private ExpandableListView mDataListView;
    private OrganizationAdapter mAdapter;
    private List<Organization> mDataList;
    private LayoutInflater mInflater;
    private View mBodyView;
    /**
     * FIFO of group positions whose city lists are still pending: onGroupExpand appends,
     * cityRequestTool reads the head, and mHandlerUI's message 1 removes it, so replies are
     * matched to groups in the order they were requested.
     */
    private List<Integer> provincePositionList;

    @Override
    public void onInitUI() {
        // findView must run before init, which hands mDataListView to the adapter, and init must
        // run before setListener, which needs the adapter that init creates.
        mInflater = getLayoutInflater();
        mBodyView = mInflater.inflate(R.layout.choose_organization_view, null);
        setBodyView(mBodyView);
        findView();
        init();
        setListener();
        super.onInitUI();
    }

    private void findView() {
        mDataListView = (ExpandableListView) findViewById(R.id.act_mine_elv_province);
    }

    private void setListener() {
        mAdapter.setOnChooseListener(this);
        SetBackBtnOnClickListener(this);
    }

    private void init() {
        setTitleText(getResources().getString(R.string.user_organization));
        setBodyBgColor(getResources().getColor(R.color.Gray));
        mDataList = new ArrayList<>();
        mAdapter = new OrganizationAdapter(this, mDataList, mDataListView);
        mDataListView.setAdapter(mAdapter);
        mDataListView.setOnGroupExpandListener(this);
        mDataListView.setOnGroupCollapseListener(this);

        provincePositionList = new ArrayList<>();
    }

    @Override
    public void onInitData() {
        super.onInitData();
        ShowLoadingDialog();
        GetOrganizationParam param = new GetOrganizationParam();
        // Id "0" requests the list that fills the groups; deeper levels are requested with a
        // parent's aid in onGroupExpand.
        param.setId("0");
        provinceRequestTool.SendGet(RequestURL.getServiceURL(), param, true);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        ShowLoadingDialog();
        // Keeps only one group open: every other expanded group is collapsed, and each collapse
        // fires onGroupCollapse to resize the list.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            if (i != groupPosition && mDataListView.isGroupExpanded(i)) {
                mDataListView.collapseGroup(i);
            }
        }
        // Example: expanding group 3 and then group 5 before either reply arrives leaves [3, 5];
        // the first reply is stored under group 3 and the queue drops to [5].
        this.provincePositionList.add(groupPosition);
        GetOrganizationParam param = new GetOrganizationParam();
        param.setId(String.valueOf(mDataList.get(groupPosition).getAid()));
        cityRequestTool.SendGet(RequestURL.getServiceURL(), param, true);
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Recomputes the list's height through ExpandableView with the group-level pass, the same
        // one used after the groups load.
        ExpandableView.setListViewHeightFirst(mDataListView, mAdapter, null);
    }

    @Override
    public void onChoose(int provincePosition, int cityPosition, int schoolPosition) {
        LogDebug.v("onChoose--->provincePosition:" + provincePosition + ", cityPosition:" + cityPosition + ", schoolPosition:" + schoolPosition);
        // The region is the province name followed directly by the city name with no separator, so
        // "A" and "B" give "AB"; String.valueOf turns a null province name into "null".
        String choseRegion = new StringBuilder(String.valueOf(mDataList.get(provincePosition).getName())).append(mDataList.get(provincePosition).getChildList().get(cityPosition).getName()).toString();
        String choseOrganization = mDataList.get(provincePosition).getChildList().get(cityPosition).getChildList().get(schoolPosition).getName();
        String choseId = mDataList.get(provincePosition).getChildList().get(cityPosition).getChildList().get(schoolPosition).getAid();

        Intent intent = new Intent();
        intent.putExtra(ORGANIZTION_NAME, choseOrganization);
        intent.putExtra(SCHOOL_ID, choseId);
        intent.putExtra(REGION, choseRegion);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_button_left:
                cancelChoose();
                break;
        }
    }

    /**
     *取消选择
     */
    private void cancelChoose() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelChoose();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Callbacks only post message codes here, so adapter changes and height updates run on this
     * handler's looper, which is the thread that created the activity; every message ends by
     * hiding the loading dialog shown by onInitData or onGroupExpand.
     */
    private Handler mHandlerUI = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mAdapter.notifyDataSetChanged();
                    ExpandableView.setListViewHeightFirst(mDataListView, mAdapter, null);
                    break;
                case 1:
                    // Message 1 hands the list back to the adapter now that a group has children,
                    // then sizes the list around the group at the queue head before removing that
                    // head.
                    mAdapter.setDataList(mDataList);
                    mAdapter.notifyDataSetChanged();
                    ExpandableView.setListViewHeightSecond(mDataListView, mAdapter, provincePositionList.get(0));
                    provincePositionList.remove(0);
                    break;
            }
            HideLoadingDialog();
        }
    };

    RequestTool provinceRequestTool = new RequestTool(this) {
        @Override
        public void CallBack(String code, String jsonstr) {
            LogDebug.v("String code:" + code + " , String jsonstr" + jsonstr);
            try {
                JSONObject jsonObject = new JSONObject(jsonstr);
                String sublistJson = jsonObject.getString("sublist");
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Organization>>() {
                }.getType();
                // This replaces the list object, so the adapter is re-pointed below. If "sublist"
                // is missing, a JSONException is thrown and handled below.
                mDataList = gson.fromJson(sublistJson, type);
                // An empty sublist still proceeds: a toast reports no data and the adapter
                // receives the empty list.
                if (mDataList.size() == 0) {
                    Toast.makeText(OrganizationActivity.this, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
                mAdapter.setDataList(mDataList);
                mHandlerUI.sendEmptyMessage(0);
            } catch (JSONException e) {
                e.printStackTrace();
                // The exception happens before mDataList is reassigned, so it keeps its previous
                // list and message 0 just redraws that.
                Toast.makeText(OrganizationActivity.this, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                mHandlerUI.sendEmptyMessage(0);
            }
        }
    };

    RequestTool cityRequestTool = new RequestTool(this) {
        @Override
        public void CallBack(String code, String jsonstr) {
            super.CallBack(code, jsonstr);
            LogDebug.v("String code:" + code + " , String jsonstr" + jsonstr);
            try {
                JSONObject jsonObject = new JSONObject(jsonstr);
                String sublistJson = jsonObject.getString("sublist");
                ArrayList<Organization> cityList = new ArrayList<Organization>();
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<Organization>>() {
                }.getType();
                cityList = gson.fromJson(sublistJson, type);
                // An empty city list is still attached to its group after the toast.
                if (cityList.size() == 0) {
                    Toast.makeText(OrganizationActivity.this, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                }
                // The head is only removed later by message 1, so it must still be queued here; an
                // empty queue would make get(0) throw.
                mDataList.get(provincePositionList.get(0)).setChildList(cityList);
                mHandlerUI.sendEmptyMessage(1);
            } catch (JSONException e) {
                e.printStackTrace();
                // 出错时同样移出队首，后续城市列表仍对应各自的省份
                mHandlerUI.sendEmptyMessage(1);
            }
        }
    };
}
