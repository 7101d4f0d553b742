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
import org.robolectric.shadows.ShadowWifiInfo;

public class LanModeActivityTest extends AppTest {

	@Test
	public void theControllerConnectsAndItsHousesAreListed() throws Exception {
		String name = unique("阳台");
		addHouse(name);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("10.77.0.1"));
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		MoreActivity more = openMore();
		click(more, "局域网模式");
		LanModeActivity lan = next(more, LanModeActivity.class);
		MainActivity main = next(lan, MainActivity.class);
		assertEquals("10.77.0.1", text(lan, R.id.localIpView111));
		assertEquals(100, Share.clientFlag);
		waitFor(() -> row(main, name) != null);
	}
}
