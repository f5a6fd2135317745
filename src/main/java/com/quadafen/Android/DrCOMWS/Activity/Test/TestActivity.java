/*
 * Exercises the request tool and LitePal storage. onCreate sends a GET with a TestParam, and the
 * callback parses the JSON literal strjson into TestGsonResult, logs its fields and stores it.
 * onInitData logs the first stored TestGsonResult if one exists. onInitUI shows an initial text
 * that onReflashUI replaces.
 */
package com.quadafen.Android.DrCOMWS.Activity.Test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.HttpParam.TestParam;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.obj.TestGsonResult;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.google.gson.Gson;

import org.litepal.crud.DataSupport;

/**
 * 测试界面
 */
public class TestActivity extends BaseActivity {

    private LayoutInflater inflater;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TestParam tp = new TestParam();
        tp.mAppname = "com.quadafen.drpalmebaby";
        tp.mSchoolkey = "SCHOOL_KEY_PLACEHOLDER";
        // rt is an instance field, so it is already built when onCreate runs.
        rt.SendGet(RequestURL.getServiceURL(),tp,true);
    }

    @Override
    public void onInitUI() {
        super.onInitUI();
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Passing mLayout_body as the root attaches the inflated layout to it, so findViewById can
        // then reach test_tv.
        inflater.inflate(R.layout.test_view, mLayout_body);
        mTextView = (TextView) findViewById(R.id.test_tv);
        mTextView.setText("初始化");
    }

    //网络返回
    RequestTool rt = new RequestTool(this) {
        @Override
        public void CallBack(String code, String jsonstr) {
            super.CallBack(code, jsonstr);
            LogDebug.i("jjj", "RequestTool Test callback:code" + code + ",jsonstr:" + jsonstr);
             String strjson="{\"opret\":{\"opflag\":\"请求处理结果标志(0：失败，1：成功) \",\"code\":\"\"},\"schoolid\":学校ID, \"gwlist\": [{\"gw\":\"网关1\",\"addr\":\"具体网关地址\",\"port\":\"端口号\",\"accurl\":\"帐号管理页面url\"},{\"gw\":\"网关2\",\"addr\":\"具体网关地址\",\"port\":\"端口号\",\"accurl\":\"帐号管理页面url\"}] }";
            Gson gson = new Gson();
            // Parses strjson rather than the received jsonstr, which is only logged above.
            TestGsonResult test = gson.fromJson(strjson, TestGsonResult.class);
            LogDebug.i("jjj","解析 test.getOpflag():"+test.getOpret().getOpflag());
            LogDebug.i("jjj","解析 test.getSchoolid():"+test.getSchoolid());
            LogDebug.i("jjj","解析 test.getGwlist().get(0).getAccurl():"+test.getGwlist().get(0).getAccurl());

            // The nested opret and gateway list are saved before test itself, because LitePal
            // records an association only to objects that have already been saved.
            test.getOpret().save();
            DataSupport.saveAll(test.getGwlist());
            // save reports whether the row was stored, and that flag is logged as in3.
            boolean in3 = test.save();
            LogDebug.i("jjj", "入库 test3:" + in3);
        }
    };

    @Override
    public void onInitData() {
        super.onInitData();

        //执行数据库读取
        TestGsonResult test2 = DataSupport.findFirst(TestGsonResult.class);
        // findFirst gives null when nothing is stored yet, for example before any callback has
        // saved a record, so reading stops here.
        if (test2 == null) {
            return;
        }
        LogDebug.i("jjj", "读库 test2.getOpflag():" + test2.getOpretInDB().getOpflag());
        LogDebug.i("jjj", "读库 test2.getSchoolid():" + test2.getSchoolid());
        // get(0) needs at least one gateway stored with the record.
        LogDebug.i("jjj", "读库 test2.getGwlist().get(0).getAccurl():" + test2.getGwlistInDB().get(0).getAccurl());
    }

    @Override
    public void onReflashUI() {
        super.onReflashUI();
        mTextView.setText("重新刷新");
    }
}
