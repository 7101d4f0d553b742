/*
 * Checks the WAN settings screen reached from MoreActivity. It must show the current server, save
 * a new IP and port when confirmed, refuse a port that is not a number, and change nothing on
 * cancel.
 */
package com.xx566.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xx556.util.Share;
import com.xx566.socket.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WanConfigActivityTest extends AppTest {

	private static WanConfigActivity openWan(MoreActivity more) {
		click(more, "广域网设置");
		return next(more, WanConfigActivity.class);
	}

	@Test
	public void enterSavesTheServerThatTheNextStartReads() {
		// Starting from a real LoginActivity lets a second LoginActivity start read the saved
		// values back later.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, "更多");
		WanConfigActivity wan = openWan(next(login, MoreActivity.class));
		assertEquals(Share.serverIP, text(wan, R.id.editText_wan_ip));
		assertEquals("1988", text(wan, R.id.editText_wan_port));

		type(wan, R.id.editText_wan_ip, CONTROLLER);
		type(wan, R.id.editText_wan_port, "1989");
		click(wan, "确定");
		assertTrue(wan.isFinishing());
		assertEquals(1989, Share.serverPort);

		// Share is cleared before a fresh LoginActivity starts. Getting both values back then
		// shows they were stored, not just held in Share.
		Share.serverIP = "";
		Share.serverPort = 0;
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals(CONTROLLER, Share.serverIP);
		assertEquals(1989, Share.serverPort);
	}

	@Test
	public void aPortThatIsNotANumberIsRefusedAndCancelChangesNothing() {
		WanConfigActivity wan = openWan(openMore());
		type(wan, R.id.editText_wan_ip, "127.0.0.1");
		type(wan, R.id.editText_wan_port, "19x8");
		click(wan, "确定");
		assertEquals("端口错误", ShadowToast.getTextOfLatestToast());
		assertFalse(wan.isFinishing());

		click(wan, "取消");
		assertTrue(wan.isFinishing());
		assertEquals(CONTROLLER, Share.serverIP);
		assertEquals(CONTROLLER, Share.server.getServer_ip());
	}
}
