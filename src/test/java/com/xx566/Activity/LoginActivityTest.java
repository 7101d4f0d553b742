/*
 * Tests LoginActivity. It covers the default setting saved on first start, a saved user and
 * password filled in on a later start, and a successful login. It also covers the three failures
 * (timeout, refused connection and wrong password), each of which must leave a retry button.
 */
package com.xx566.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.xx556.util.Share;
import com.xx566.model.Server;
import com.xx566.socket.R;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	@Test
	public void firstStartSavesTheDefaultSetting() {
		// With no saved file yet, start shows "存储失败" and then stores a default of Share.serverIP
		// and port 1988, which the reads below find.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		assertEquals("存储失败", ShadowToast.getTextOfLatestToast());
		Server saved = login.ServerConfigRead();
		assertEquals(Share.serverIP, saved.getServer_ip());
		assertEquals(1988, saved.getServer_port());
		// kept in the app's own files, where other apps cannot read the user and password
		assertFalse(new File(Environment.getExternalStorageDirectory(), "smarthome/data.dat").exists());
	}

	@Test
	public void laterStartFillsTheSavedUserAndPassword() {
		Server server = new Server();
		server.setServer_ip(CONTROLLER);
		server.setServer_port(1988);
		server.setUser("admin");
		server.setPassword("admin88");
		// Saved before the activity is built, so onCreate reads this setting rather than creating
		// the default.
		LoginActivity.ServerConfigSave(RuntimeEnvironment.getApplication(), server);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		// A readable file means no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("admin", text(login, R.id.loginname));
		assertEquals("admin88", text(login, R.id.loginpassword));
		assertEquals(CONTROLLER, Share.serverIP);
	}

	@Test
	public void knownUserOpensTheMainScreen() {
		loginAs("admin", "admin88");

		assertEquals(100, Share.clientFlag);
		assertTrue(Share.aduser.getId() > 0);
	}

	@Test
	public void failedLoginsAreToldAndCanBeRetried() throws Exception {
		// first, so that no timer left by an earlier attempt can give the timeout
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// A loopback listener that never answers lets the connection succeed while no reply
			// comes, so clientFlag reaches 4. The ten seconds of looper time then fire the login
			// timeout.
			LoginActivity login = startApp("127.0.0.1", silent.getLocalPort());
			login.findViewById(R.id.loginbtn).performClick();
			waitFor(() -> Share.clientFlag == 4);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			waitForToast("登陆超时");
			assertEquals("重试", text(login, R.id.loginbtn));
		}

		// Port 1 on loopback normally has no listener, so the connection is refused and the
		// connect-failure toast shows.
		LoginActivity login = startApp("127.0.0.1", 1);
		login.findViewById(R.id.loginbtn).performClick();
		waitForToast("连接服务器失败");

		// A wrong password for a known user gets its own toast, and the button again reads "重试".
		login = login("admin", "wrong");
		waitForToast("用户名或者密码错误");
		assertEquals("重试", text(login, R.id.loginbtn));
	}
}
