/*
 * Feedback form. The user picks a category, types a description and optional name, phone and
 * school, and attaches up to three images from the gallery or the camera, then submits it all in
 * one POST. goToSelectImg starts a chooser that offers a gallery pick and a camera capture.
 * onActivityResult turns the result into a file path and adds it to mImageDataList, which backs
 * the grid adapter. sendFeedBack builds a FeedBackParam from the fields and the logged-in account.
 * The request callback reports back through mHandlerCallback, which hides the loading dialog and
 * shows a success or failure toast, closing the screen on success.
 */
package com.quadafen.Android.DrCOMWS.Activity.Help;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.Adapter.FeedbackImageAdapter;
import com.quadafen.Android.DrCOMWS.HttpParam.FeedBackParam;
import com.quadafen.Android.DrCOMWS.Tool.DeviceMsgManagement;
import com.quadafen.Android.DrCOMWS.Tool.Image.PickPhotoUtil;
import com.quadafen.Android.DrCOMWS.Tool.Log.LogDebug;
import com.quadafen.Android.DrCOMWS.Tool.Login.LoginManagement;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestTool;
import com.quadafen.Android.DrCOMWS.Tool.Net.RequestURL;
import com.quadafen.Android.DrCOMWS.Tool.StatusManagement;
import com.quadafen.Android.DrCOMWS.obj.AccountInfo;
import com.quadafen.Android.DrCOMWS.obj.FeedbackResult;
import com.quadafen.Android.DrCOMWS.obj.ImageData;
import com.quadafen.Android.DrCOMWS.obj.UserInfo;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private EditText mDescriptionEditText;// 问题描述
    private EditText mNameEditText;// 姓名
    private EditText mPhoneEditText;// 电话
    private EditText mSchoolEditText;// 学校
    private EditText mCaptchaEditText;// 验证码
    private ImageView mCaptchaImageView;// 验证码图片
    private GridView mImageListGridView;// 图片列表
    private ImageView mAddImageView;// 添加图片ImageView
    private Button mSubmitButton;// 提交按钮
    private TextView mAddTextView;// 添加图片TextView
    private Spinner mTypeSpinner;// 选择类别
    private ArrayAdapter<String> mSpinnerAdapter;// 类别
    private Dialog mChooseImageDialog;

    /**
     * 图片列表
     */
    private ArrayList<ImageData> mImageDataList;
    
    private FeedbackImageAdapter mImageAdapter;

    private LayoutInflater mInflater;
	/**
	 * Request codes for startActivityForResult. The two picker codes decide which path lookup
	 * onActivityResult uses.
	 */
	final int SELECT_PIC = 0x00;
    final int SELECT_PIC_KITKAT = 0x01;
	final int CAPTURE = 0x02;
	final String CAPTURE_FOLDER_NAME="DuodianCapture";
	final String KEY_CAPTURE_FOLDER_NAME="KEY_CAPTURE_FOLDER_NAME";
	/**
	 * Target file for a camera capture. It is set each time the chooser is built and is kept
	 * across activity recreation through onSaveInstanceState and onCreate.
	 */
	private String mCameraFilePath;
    /**
     * Grows by one for each added image, so ids in this activity are never reused.
     */
    private int imageIdCount = 0;
    /**
     * One-based index of the chosen feedback type. It starts at "1" to match the spinner's first
     * item.
     */
    private String mTypeid = "1";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// If the activity was recreated while the camera app was open, this restores the capture
		// path so onActivityResult can still find the photo.
		if (savedInstanceState!=null) {
			if (savedInstanceState.containsKey(KEY_CAPTURE_FOLDER_NAME)) {
				mCameraFilePath=savedInstanceState.getString(KEY_CAPTURE_FOLDER_NAME);
			}
		}
    }
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the capture path so it survives recreation of the activity.
		outState.putString(KEY_CAPTURE_FOLDER_NAME, mCameraFilePath);
	};
	
    @Override
    public void onInitUI() {
        super.onInitUI();
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.feedback_view, mLayout_body);
        setTitleText(getString(R.string.feedback_title));
        findView();
        setListener();
        initAdapter();
        setAdapter();
    }

    private void findView(){
        mTypeSpinner = (Spinner) findViewById(R.id.act_feedback_spinner_type);
        mDescriptionEditText = (EditText) findViewById(R.id.act_feedback_edt_description);
        mNameEditText = (EditText) findViewById(R.id.act_feedback_edt_name);
        mPhoneEditText = (EditText) findViewById(R.id.act_feedback_edt_phone);
        mSchoolEditText = (EditText) findViewById(R.id.act_feedback_edt_school);
        mCaptchaEditText = (EditText) findViewById(R.id.act_feedback_edt_captcha);
        mCaptchaImageView = (ImageView) findViewById(R.id.act_feedback_iv_captcha);
        mImageListGridView = (GridView) findViewById(R.id.act_feedback_gv_image_list);
        mAddImageView = (ImageView) findViewById(R.id.act_feedback_iv_add);
        mAddTextView = (TextView) findViewById(R.id.act_feedback_tv_add);
        mSubmitButton = (Button) findViewById(R.id.act_feedback_btn_submit);
    }
    
    private void setListener(){
        mTypeSpinner.setOnItemSelectedListener(this);
        mAddImageView.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter(){
        mImageDataList = new ArrayList<ImageData>();
        String[] mSendTypeStrs = getResources().getStringArray(R.array.feedback_types);
        mSpinnerAdapter = new ArrayAdapter<String>(this,
        		R.layout.list_item_feedback_type, mSendTypeStrs);
        mSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // The adapter keeps the same list object, so adding to mImageDataList and calling
        // notifyDataSetChanged updates the grid.
        mImageAdapter = new FeedbackImageAdapter(mImageDataList, this, mImageListGridView);
    }

    private void setAdapter(){
        mTypeSpinner.setAdapter(mSpinnerAdapter);
        mImageListGridView.setAdapter(mImageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_feedback_iv_add:
                // At most three images: adding is allowed while the list holds 0, 1 or 2 items,
                // and the fourth attempt only shows a toast.
                if (mImageDataList.size() < 3) {
                    goToSelectImg();
                }else{
                    Toast.makeText(this, this.getResources().getString(R.string.feedback_full_img_tips), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.act_feedback_btn_submit:
                // Only the description is required. Name, phone, school and images may be left
                // empty.
                if (isHaveEmptyItem()) {
                    Toast.makeText(this, this.getResources().getString(R.string.feedback_empty_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                sendFeedBack(mImageDataList);
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否有空项
     */
    private boolean isHaveEmptyItem(){
        if (mDescriptionEditText.getText().toString() == null
                || mDescriptionEditText.getText().toString().equals("")) {
            return true;
        }
        return false;
    }
    
    /**
     * 前往选择图片
     */
    private void goToSelectImg(){
		// Both branches build the same chooser. Only the request code differs, and it selects how
		// onActivityResult resolves the path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent i = createDefaultOpenableIntent();
			startActivityForResult(i, SELECT_PIC_KITKAT);
		} else {
			Intent i = createDefaultOpenableIntent();
			startActivityForResult(i, SELECT_PIC);
		}
    }
    
	private Intent createDefaultOpenableIntent() {
		// Create a chooser intent to select the source to get image
		// 创建ACTION_PICK形式intent，获取选择回来的照片path；
		// 创建ACTION_IMAGE_CAPTURE intent，通过传递path形式；保存拍摄的照片；

		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 选择本地照片
		// The chooser gets the camera intent as an extra option and the gallery pick as its main
		// intent, so the user sees both sources in one list.
		Intent chooser = createChooserIntent(createCameraIntent());// 创建拍照intent
		chooser.putExtra(Intent.EXTRA_INTENT, i);// 创建结合intent
		return chooser;
	}

	private Intent createChooserIntent(Intent... intents) {
		// 创建拍照启动项；
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		// 自定义启动项，增加拍照选项
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		// 设置选项卡title
		chooser.putExtra(Intent.EXTRA_TITLE,"添加图片");
		return chooser;
	}

	private Intent createCameraIntent() {
		
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);// 拍照
		// 指定存放拍摄照片的位置
		File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		System.out.println("externalDataDir:"+externalDataDir);
		File cameraDataDir=new File(externalDataDir.getAbsolutePath()+File.separator+CAPTURE_FOLDER_NAME);
		cameraDataDir.mkdirs();
		// The file name is the current time in milliseconds plus .jpg, inside DCIM/DuodianCapture.
		// Building the chooser therefore also sets a fresh mCameraFilePath each time.
		mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(mCameraFilePath)));

		return cameraIntent;
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed picks are ignored, so nothing is added to the list.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case SELECT_PIC_KITKAT:
                        Uri uri = null;
						if (data != null) {
							uri = data.getData();
						}
						// A capture written to EXTRA_OUTPUT can come back without a data URI.
						// In that case the photo is taken from mCameraFilePath, but only if that
						// file exists.
						if (uri == null) {
							// 判断是否拍照返回
							File cameraFile = new File(mCameraFilePath);
							if (cameraFile.exists()) {
								uri = Uri.fromFile(cameraFile);
							}
						}
						
						LogDebug.v("image path uri.getPath():" + uri.getPath());
						// On the KitKat path, PickPhotoUtil turns the content or file URI into a
						// file system path.
						String path = PickPhotoUtil.getPath(this, uri);
						// The name is the text after the last slash. If taking it throws, for
						// example when path is null, the name stays "test.jpg".
						String nameString = "test.jpg";
						try {
							nameString = path.substring(getNameStart(path),path.length());
						} catch (Exception e) {
						}
						addNewImageData(path, nameString);
						LogDebug.v("image path Kitkat-RealFilePath:" + path);
                        break;
                    case SELECT_PIC:
						Uri nrmaluri = null;
						if (data != null) {
							nrmaluri = data.getData();
						}
						if (nrmaluri == null) {
							// 判断是否拍照返回
							File cameraFile = new File(mCameraFilePath);
							if (cameraFile.exists()) {
								nrmaluri = Uri.fromFile(cameraFile);
							}
						}
						LogDebug.v("image path uri.getPath():" + nrmaluri.getPath());
						// On the older path, getImgPath resolves the URI to a file path by asking
						// MediaStore.
						String nrmalpath = getImgPath(nrmaluri);
						String nrmalnameString = "test.jpg";
						try {
							nrmalnameString = nrmalpath.substring(getNameStart(nrmalpath),nrmalpath.length());
						} catch (Exception e) {
						}
						addNewImageData(nrmalpath, nrmalnameString);
						LogDebug.v("image path getImgPath():" + nrmalpath);
                        break;
                    default:break;
                }
                break;
			default:
				break;
        }
    }

    private void addNewImageData(String path,String nameString){
        // Each image gets the next id, starting at 0, along with its full path and display name.
        ImageData imageData = new ImageData(imageIdCount++,path, nameString);
        mImageDataList.add(imageData);
        mImageAdapter.notifyDataSetChanged();
    }
	private int getNameStart(String path) {
		// Gives the index just past the last slash. For "/sdcard/DCIM/a.jpg" the last slash is at
		// 12, so the result is 13 and the name is "a.jpg". A path with no slash gives 0, so the
		// whole string is used.
		return path.lastIndexOf("/")+1;
	}
    
	private String getImgPath(Uri uri) {
		String strImgPath = "";
		if (uri.toString().indexOf("file:///") > -1) {
			strImgPath = uri.getPath();
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
			if (actualimagecursor != null) {
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				strImgPath = actualimagecursor
						.getString(actual_image_column_index);
				try {
					// The cursor is closed here only below API level 11. If parsing the SDK string
					// fails, the error is ignored and the cursor stays open.
					if (Integer.parseInt(Build.VERSION.SDK) < 11) {
						actualimagecursor.close();
					}
				} catch (Exception e) {
				}
			}
		}
		// Returns "" when the managed query gives no cursor.
		return strImgPath;
	}
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // The spinner position is zero-based and the type id is one-based: position 0 becomes "1",
        // position 2 becomes "3".
        mTypeid = String.valueOf(position + 1);
        
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Created along with the activity, so it handles messages on the main thread, whatever thread
     * the request callback runs on. Message 0 means failure and message 1 means success.
     */
    private Handler mHandlerCallback = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Hides the dialog that sendFeedBack showed, for both outcomes.
            HideLoadingDialog();

            switch(msg.what)
            {
                case 0:
                    Toast.makeText(mContext, getString(R.string.feedback_fail), Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(mContext, getString(R.string.feedback_success), Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
        }
    };

    /**
     * 提交反馈内容及所选图片路径
     */
	private void sendFeedBack(List<ImageData> imageDataList) {
        ShowLoadingDialog();
        List<String> imageList = new ArrayList<>();
		// Only the file paths are sent. The ids and display names stay local to the grid.
		for (ImageData imageData : imageDataList) {
			String path = imageData.getPath();
            imageList.add(path);
		}
		
        String loginaccount = "";
        LoginManagement mLoginManagement = new LoginManagement(mContext);
        // The account comes from the last saved account info. If there is none, it falls back to
        // the logged-in user for StatusManagement.SSID. If that is also missing, the user id is
        // sent empty.
        AccountInfo accountinfo = mLoginManagement.getLastUserAccountInfo();
        if (accountinfo != null) {
            loginaccount = accountinfo.getAccount();
        } else {
            // getInstance is called before the static SSID field is read.
            StatusManagement.getInstance(mContext);
            UserInfo user = mLoginManagement.getLoginedUserInfo(StatusManagement.SSID);
            if (user != null) {
                loginaccount = user.getUserName();
            }
        }

        String schoolName;
        if (mSchoolEditText.getText() == null) {
            schoolName = "";
        } else {
            schoolName = mSchoolEditText.getText().toString();
        }

        String phone;
        if (mPhoneEditText.getText() == null) {
            phone = "";
        } else {
            phone = mPhoneEditText.getText().toString();
        }

        // A separator is added only to non-empty fields. School "A", no phone and description "x"
        // give the content "A;x".
        if (!schoolName.equals("")) {
            schoolName += ";";
        }

        if (!phone.equals("")) {
            phone += ";";
        }

        FeedBackParam getFeedBackParam = new FeedBackParam();
        // schoolName;phone;description
        getFeedBackParam.content = schoolName + phone + mDescriptionEditText.getText().toString();
        getFeedBackParam.token = DeviceMsgManagement.getPushTokenId();
        getFeedBackParam.typeid = mTypeid;
        getFeedBackParam.userid = loginaccount;
        // An empty name is sent as "".
        getFeedBackParam.username = mNameEditText.getText() == null ? "" : mNameEditText.getText().toString();
        getFeedBackParam.doudianuserid = "";
        getFeedBackParam.uuid = DeviceMsgManagement.getUuId();
        getFeedBackParam.urifiledes = imageList;
        getFeedBackParam.appver = DeviceMsgManagement.getVersion();
        getFeedBackParam.appname = getString(R.string.app_name);
        getFeedBackParam.pkgname = mContext.getPackageName();

        RequestTool rt = new RequestTool(mContext) {

            @Override
            public void CallBack(String code, String responseJson) {
                super.CallBack(code, responseJson);
                // An empty or missing response counts as failure.
                if (responseJson == null || responseJson.equals("")) {
                    mHandlerCallback.sendEmptyMessage(0);
                } else {
                    Gson gson = new Gson();
                    FeedbackResult opret = new FeedbackResult();
                    try {
                        opret = gson.fromJson(responseJson,
                                FeedbackResult.class);
                        // Success only when opret.opflag is exactly "1". A parse error, or a
                        // missing opret that throws inside the try, is logged and reported as
                        // failure.
                        if ("1".equals(opret.getOpret()
                                .getOpflag())) {
                            mHandlerCallback.sendEmptyMessage(1);
                        } else {
                            mHandlerCallback.sendEmptyMessage(0);
                        }
                    } catch (Exception err) {
                        LogDebug.i("FeedBack", err.toString());
                        mHandlerCallback.sendEmptyMessage(0);
                    }
                }
            }
        };
        
        // The loading dialog shown at the start stays up until the callback posts a result to
        // mHandlerCallback.
        rt.SendPost(RequestURL.getServiceURL(), getFeedBackParam, true);
    }
}
