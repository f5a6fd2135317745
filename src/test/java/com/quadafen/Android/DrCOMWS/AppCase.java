package com.quadafen.Android.DrCOMWS;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test on the host: the device, its certificate and the stand-ins, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected AppHost host;

	@Before
	public void startHost() throws Exception {
		host = AppHost.start();
	}

	@After
	public void stopHost() {
		host.stop();
	}
}
