/*
 * Tests LAN mode end to end. The Wi-Fi info is given an address, the mode is opened from More, and
 * the test expects the controller to connect, log in and have its houses listed. The cancel test
 * points the module elsewhere, stops the wait and then checks that a normal WAN login still works.
 */
package com.xx566.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.xx556.util.Share;
import com.xx566.socket.R;

import java.net.InetAddress;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

public class LanModeActivityTest extends AppTest {

	@Test
	public void theControllerConnectsAndItsHousesAreListed() throws Exception {
		String name = unique("阳台");
		addHouse(name);
		// The shadowed Wi-Fi connection gets an address so the screen has one to show, and the
		// assertion below compares against it.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("10.77.0.1"));
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		MoreActivity more = openMore();
		click(more, "局域网模式");
		LanModeActivity lan = next(more, LanModeActivity.class);
		// LanModeActivity opens MainActivity itself once the controller has connected and the
		// login finished (clientFlag 100).
		MainActivity main = next(lan, MainActivity.class);
		assertEquals("10.77.0.1", text(lan, R.id.localIpView111));
		assertEquals(100, Share.clientFlag);
		waitFor(() -> row(main, name) != null);
	}

	/** Sets the network module's destination port through 局域网设置, its other settings as a scan shows them. */
	static void moduleDestinationPort(MoreActivity more, String port) throws Exception {
		// Scans first so every other module setting is sent back unchanged and only the
		// destination port differs.
		click(more, "局域网设置");
		LanConfigActivity lan = next(more, LanConfigActivity.class);
		LanConfigActivityTest.scan(lan);
		type(lan, R.id.tmDesPortEditText, port);
		click(lan, "设置");
		waitFor(() -> "扫描".equals(text(lan, R.id.lanscanbtn)));
	}

	@Test
	public void cancelStopsListeningAndALoginConnectsAfterIt() throws Exception {
		ActivityController<LoginActivity> start = launch(CONTROLLER, 1988);
		LoginActivity login = start.get();
		click(login, "更多");
		MoreActivity more = next(login, MoreActivity.class);
		// The login screen is paused and stopped while the More flows run, as leaving it does, and
		// it is restarted later for the final login.
		start.pause().stop();
		// With port 1999 the module does not connect to the app's listener, so the wait cannot
		// finish by itself before cancel.
		moduleDestinationPort(more, "1999");

		click(more, "局域网模式");
		LanModeActivity lan = next(more, LanModeActivity.class);
		// Cancel can only stop the wait once the listening socket exists.
		waitFor(() -> Share.serverSocket != null);
		click(lan, "取消");
		// back to the port that the other tests expect; nothing listens there now
		moduleDestinationPort(more, "1987");
		// Closing the listener ends in the start-failure toast, and the test waits for it before
		// going on.
		waitFor(() -> ShadowToast.showedToast("服务器启动失败"));

		click(more, "返回");
		// After the LAN wait is cancelled, the restarted login screen must still reach
		// MainActivity over WAN.
		start.restart().resume();
		type(login, R.id.loginname, "admin");
		type(login, R.id.loginpassword, "admin88");
		login.findViewById(R.id.loginbtn).performClick();
		next(login, MainActivity.class);
	}
}
