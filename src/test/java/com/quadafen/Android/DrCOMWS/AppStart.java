package com.quadafen.Android.DrCOMWS;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.quadafen.DuoDian4YanJingLiGong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn test -Pstart): runs the app in Robolectric from its launcher
 * with the stand-ins on this machine and prints each screen that comes up with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() throws Exception {
		AppHost host = AppHost.start();
		try {
			show(host.open(host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName())));
			Activity main = host.next();
			show(host.next());
			AppHost.waitFor(() -> DrcomwsApplication.clientInfo.statusType == -1);
			show(main);
			main.findViewById(R.id.btn_main_login).performClick();
			Activity login = host.next();
			show(login);
			((EditText) login.findViewById(R.id.edit_user_name)).setText("student1");
			((EditText) login.findViewById(R.id.edit_user_psd)).setText("123456");
			((Button) login.findViewById(R.id.btn_login)).performClick();
			Activity loggedIn = host.next();
			AppHost.waitFor(() -> AppHost.texts(loggedIn).contains("MB | 刷新"));
			show(loggedIn);
		} finally {
			host.stop();
		}
	}

	private static void show(Activity activity) {
		AppHost.waitFor(() -> true);
		System.out.println("== " + activity.getClass().getSimpleName() + " ==\n" + AppHost.texts(activity) + "\n");
	}
}
