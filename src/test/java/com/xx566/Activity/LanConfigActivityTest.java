/*
 * Tests the LAN settings screen of the network module. scan clears the fields, presses scan and
 * waits for the result. One test scans, writes new settings, rescans and expects them back. The
 * other checks that a busy UDP port or a non-numeric port leaves the screen usable.
 */
package com.xx566.Activity;

import static org.junit.Assert.assertEquals;

import com.xx566.socket.R;

import java.net.DatagramSocket;

import org.junit.Test;

public class LanConfigActivityTest extends AppTest {
	/**
	 * The field order here matches the order of the values typed in by the tests.
	 */
	static final int[] FIELDS = { R.id.tmIPEditText, R.id.tmMaskEditText, R.id.tmGateEditText, R.id.tmDesIPEditText, R.id.tmDesPortEditText };

	static void scan(LanConfigActivity lan) throws InterruptedException {
		for (int field : FIELDS) {
			// The fields are cleared first, so a filled port field in the wait below can only come
			// from this scan.
			type(lan, field, "");
		}
		// a set closes its socket on port 1500 just after it reports
		Thread.sleep(300);
		click(lan, "扫描");
		// Also waits for the scan button to be enabled again, so the next action does not start
		// while the scan is still running.
		waitFor(() -> text(lan, R.id.tmDesPortEditText).length() > 0 && lan.findViewById(R.id.lanscanbtn).isEnabled());
	}

	static LanConfigActivity open() {
		MoreActivity more = openMore();
		click(more, "局域网设置");
		return next(more, LanConfigActivity.class);
	}

	@Test
	public void scanShowsTheModuleAndSetChangesIt() throws Exception {
		LanConfigActivity lan = open();
		scan(lan);
		assertEquals("10.77.0.1", text(lan, R.id.tmDesIPEditText));
		assertEquals("1987", text(lan, R.id.tmDesPortEditText));

		String[] settings = { "10.77.0.3", "255.255.0.0", "10.77.0.254", "10.77.0.1", "1987" };
		for (int i = 0; i < FIELDS.length; i++) {
			type(lan, FIELDS[i], settings[i]);
		}
		click(lan, "设置");
		waitForToast("设置已发送");

		scan(lan);
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(settings[i], text(lan, FIELDS[i]));
		}
	}

	@Test
	public void aBusyPortOrAPortThatIsNoNumberLeavesTheScreenWorking() throws Exception {
		LanConfigActivity lan = open();
		// Holding UDP port 1500 makes the scan fail. The button shows "未发现设备" and later returns to
		// "扫描" once the port is free.
		try (DatagramSocket busy = new DatagramSocket(1500)) {
			click(lan, "扫描");
			waitFor(() -> "未发现设备".equals(text(lan, R.id.lanscanbtn)));
		}
		waitFor(() -> "扫描".equals(text(lan, R.id.lanscanbtn)));

		// A port of "x" must not stop the screen. The later scan still shows 1987, so the module
		// keeps its old destination port.
		type(lan, R.id.tmDesPortEditText, "x");
		click(lan, "设置");
		scan(lan);
		assertEquals("1987", text(lan, R.id.tmDesPortEditText));
	}
}
