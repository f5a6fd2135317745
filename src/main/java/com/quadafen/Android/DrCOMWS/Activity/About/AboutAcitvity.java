/*
 * Builds the About screen: the app version with an optional build tag, a share QR code, and a line
 * with the auth version and the current year. BaseActivity drives it through three hooks. onInitUI
 * inflates the layout and looks up the views. onInitData fills in the QR image and onReflashUI the
 * auth line, and both use views that onInitUI stores, so onInitUI must run before them.
 */
package com.quadafen.Android.DrCOMWS.Activity.About;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadafen.Android.DrCOMWS.Activity.BaseActivity;
import com.quadafen.Android.DrCOMWS.DrcomwsApplication;
import com.quadafen.Android.DrCOMWS.Tool.DeviceMsgManagement;
import com.quadafen.Android.DrCOMWS.Tool.DrCOMWSManagement;
import com.quadafen.Android.DrCOMWS.Tool.QRcodeConverter;
import com.quadafen.Android.DrCOMWS.obj.Shareinfo;
import com.quadafen.DuoDian4YanJingLiGong.R;
import com.google.zxing.WriterException;

import java.util.Calendar;

import org.litepal.crud.DataSupport;

public class AboutAcitvity extends BaseActivity{

	private LayoutInflater inflater;
	private ImageView mImageViewQR;
	private Bitmap mQRBitmap;
	private TextView mTextViewVersion;
	private TextView mTextAuthVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}
	@Override
	public void onInitUI() {
		super.onInitUI();
		// The layout is inflated into mLayout_body from BaseActivity, so the views below are found
		// only after this call.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.about_view, mLayout_body);
		String strversion = DeviceMsgManagement.getVersion();
		int strcode = DeviceMsgManagement.getVersioncode();
		mTextViewVersion = (TextView) findViewById(R.id.textview_version);		
		// Release builds show the plain version name. Other builds get a suffix: with version
		// "2.1" and code 15, a test build shows "2.1(build15)" and any other non-release build
		// shows "2.1(build15 RC)".
		if (!DrcomwsApplication.mIsRelease) {		
			if (DrcomwsApplication.mIsTestVersion)
				strversion += "(build" + strcode+")";
			else 
				strversion += "(build" + strcode+" RC)";
		}
		mTextViewVersion.setText(strversion);
		mImageViewQR = (ImageView) findViewById(R.id.imgview_qrcode);
		mTextAuthVersion=(TextView) findViewById(R.id.txt_anthversion);
		setTitleText(getString(R.string.titleabout));
	}
	
	@Override
	public void onInitData() {
		super.onInitData();
		DrCOMWSManagement.getInstance(mContext).IsShowlog(true);
		// The first stored Shareinfo row, if any, decides what the QR code holds; with no row the
		// code encodes the sharelink string resource instead.
		Shareinfo shareinfo=DataSupport.findFirst(Shareinfo.class);
		try {
			if (shareinfo!=null) {
				mQRBitmap = QRcodeConverter.createQRCode(shareinfo.getQrmsg(), 600);
			}else {
				mQRBitmap = QRcodeConverter.createQRCode(getString(R.string.sharelink), 600);
			}

		} catch (WriterException e) {
			// If encoding fails, mQRBitmap stays null and the check below leaves the image view
			// unchanged.
			e.printStackTrace();
		}
		if (mQRBitmap != null) {
			mImageViewQR.setImageBitmap(mQRBitmap);					
		}
	}
	@Override
	public void onReflashUI() {
		super.onReflashUI();
		String authversion=getString(R.string.aboutserve);
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);	
		// The aboutserve resource is a format string that takes two arguments in this order: the
		// auth version, then the current year taken from the device clock.
		authversion=String.format(authversion, DrCOMWSManagement.getInstance(mContext).getAuthVersion(),year);
		mTextAuthVersion.setText(authversion);
	}
}
