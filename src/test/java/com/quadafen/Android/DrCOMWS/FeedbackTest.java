/*
 * Robolectric tests of the feedback form: choosing a type, entering text, adding pictures from the
 * gallery or the camera, submitting to the test service, and the form's limits. Before each test,
 * a minimal content provider is registered under the media authority so that the camera path gets
 * a URI back from call. pick and capture press the add button and answer the chooser through the
 * shadow activity. The first test checks what the service received, including two uploaded files.
 */
package com.quadafen.Android.DrCOMWS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.quadafen.Android.DrCOMWS.Activity.Help.FeedBackMainActivity;
import com.quadafen.Android.DrCOMWS.Activity.Help.FeedbackActivity;
import com.quadafen.DuoDian4YanJingLiGong.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

public class FeedbackTest extends AppCase {

	/** The device's media store, which files handed to the camera are scanned into (host's part). */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Returns the same media URI under the key uri for every method. The other operations
		 * return null or 0, so call is the only one that carries meaning.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable("uri", Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		ProviderInfo media = new ProviderInfo();
		media.authority = "media";
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(media);
	}

	/** Adds a picture as the gallery hands it back. */
	private void pick(FeedbackActivity feedback, String name) throws Exception {
		File picture = new File(host.app.getExternalFilesDir(null), name);
		// A real 64x48 image is written into the app's external files directory so the app has a
		// decodable file behind the returned file URI.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
		feedback.findViewById(R.id.act_feedback_iv_add).performClick();
		// The add button starts a chooser for result. Taking that request lets receiveResult
		// answer it with the same intent, and so with its request code.
		Intent chooser = shadowOf(feedback).getNextStartedActivityForResult().intent;
		shadowOf(feedback).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** Takes a photo: the camera writes it where the app asked and hands back no URI. */
	private void capture(FeedbackActivity feedback) throws Exception {
		feedback.findViewById(R.id.act_feedback_iv_add).performClick();
		Intent chooser = shadowOf(feedback).getNextStartedActivityForResult().intent;
		// the device turns the app's file into a media-store entry; the file is where the photo lands
		Field asked = FeedbackActivity.class.getDeclaredField("mCameraFilePath");
		asked.setAccessible(true);
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg",
				new File((String) asked.get(feedback)));
		shadowOf(feedback).receiveResult(chooser, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void feedbackWithTextAndPicturesReachesTheService() throws Exception {
		FeedBackMainActivity main = host.open(FeedBackMainActivity.class);
		main.findViewById(R.id.layoutFeedback).performClick();
		// Clicking the feedback entry makes the main screen start FeedbackActivity, and next()
		// waits for that start and opens the screen.
		FeedbackActivity feedback = host.next();
		((Spinner) feedback.findViewById(R.id.act_feedback_spinner_type)).setSelection(2);
		((EditText) feedback.findViewById(R.id.act_feedback_edt_description)).setText("连上WiFi后打不开登录页");
		((EditText) feedback.findViewById(R.id.act_feedback_edt_school)).setText("示例大学");
		((EditText) feedback.findViewById(R.id.act_feedback_edt_name)).setText("小明");
		pick(feedback, "a.jpg");
		capture(feedback);
		// Both the gallery pick and the camera capture must appear in the image grid.
		assertEquals(2, ((GridView) feedback.findViewById(R.id.act_feedback_gv_image_list)).getAdapter().getCount());
		feedback.findViewById(R.id.act_feedback_btn_submit).performClick();
		AppHost.waitFor(feedback::isFinishing);
		assertEquals("反馈已提交，谢谢！", ShadowToast.getTextOfLatestToast());

		Map<String, String> sent = host.service.received("feedback").get(0);
		// Spinner position 2 is sent as typeid 3 in this case.
		assertEquals("3", sent.get("typeid"));
		// content joins the school and the description with a semicolon, school first.
		assertEquals("示例大学;连上WiFi后打不开登录页", sent.get("content"));
		assertEquals("小明", sent.get("username"));
		// Each of the two pictures reaches the service as an uploaded file with at least one byte.
		assertEquals(2, host.service.files().size());
		for (byte[] file : host.service.files().values()) {
			assertTrue(file.length > 0);
		}
	}

	@Test
	public void emptyDescriptionAndAFourthPictureAreRefused() throws Exception {
		FeedbackActivity feedback = host.open(FeedbackActivity.class);
		feedback.findViewById(R.id.act_feedback_btn_submit).performClick();
		// An empty description is refused with a toast on submit.
		assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 3; i++) {
			pick(feedback, i + ".jpg");
		}
		GridView images = (GridView) feedback.findViewById(R.id.act_feedback_gv_image_list);
		assertEquals(3, images.getAdapter().getCount());
		feedback.findViewById(R.id.act_feedback_iv_add).performClick();
		assertEquals("最多只能添加3张图片", ShadowToast.getTextOfLatestToast());
		// A fourth add is refused with a toast and starts no chooser, so no request for result is
		// pending.
		assertNull(shadowOf(feedback).getNextStartedActivityForResult());

		// the last picture goes while its preview is still loading
		images.getAdapter().getView(2, null, images).findViewById(R.id.list_item_add_img_iv_remove).performClick();
		// The count drops at once. settle then lets the preview loading finish, and the service
		// must still hold no feedback request, since nothing was submitted.
		assertEquals(2, images.getAdapter().getCount());
		AppHost.settle();
		assertTrue(host.service.received("feedback").isEmpty());
	}
}
