package com.xx566.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xx556.util.Share;
import com.xx566.model.Aduser;
import com.xx566.model.Server;
import com.xx566.socket.R;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as a user does: screens through their own buttons, the network through the
 * controller stand-in at 10.77.0.2 (stubs/controller.sh). Share's statics outlive a test, so each
 * test starts from an empty Share and ends with the socket threads stopped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String CONTROLLER = "10.77.0.2";

	@Before
	public void resetShare() {
		Share.clientFlag = 0;
		Share.serverIP = "";
		Share.serverPort = 0;
		Share.aduser = new Aduser();
		Share.aduser1 = new Aduser();
		Share.server = new Server();
		Share.listhouse.clear();
		Share.listsensor1.clear();
		Share.uiHandler = null;
		Share.sendHandler = null;
	}

	@After
	public void stopThreads() throws Exception {
		if (Share.serverSocket != null) {
			Share.serverSocket.close();
			Share.serverSocket = null;
		}
		if (Share.receiveThread != null) {
			Share.receiveThread.abortRead();
			Share.receiveThread = null;
		}
		if (Share.sendThread != null) {
			while (Share.sendHandler == null) {
				Thread.sleep(10);
			}
			Share.sendThread.loopstop();
			Share.sendThread.join(5000);
			Share.sendThread = null;
		}
	}

	/** Lets the app run, the main looper and the clock moving on 20 ms a step, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		for (int step = 0; !condition.getAsBoolean(); step++) {
			assertTrue("timed out", step < 1500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static LoginActivity startApp(String ip, int port) {
		return launch(ip, port).get();
	}

	/** Starts the app as its launcher does, its server setting saved beforehand. */
	protected static ActivityController<LoginActivity> launch(String ip, int port) {
		Server server = new Server();
		server.setServer_ip(ip);
		server.setServer_port(port);
		server.setUser("");
		server.setPassword("");
		LoginActivity.ServerConfigSave(RuntimeEnvironment.getApplication(), server);
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		waitFor(() -> Share.sendHandler != null);
		return login;
	}

	/** Types the user and password on a new login screen pointed at the controller and presses the login button. */
	protected static LoginActivity login(String user, String password) {
		LoginActivity login = startApp(CONTROLLER, 1988);
		type(login, R.id.loginname, user);
		type(login, R.id.loginpassword, password);
		login.findViewById(R.id.loginbtn).performClick();
		return login;
	}

	protected static MainActivity loginAs(String user, String password) {
		return next(login(user, password), MainActivity.class);
	}

	/** The More screen, from the login screen of an app pointed at the controller. */
	protected static MoreActivity openMore() {
		LoginActivity login = startApp(CONTROLLER, 1988);
		click(login, "更多");
		return next(login, MoreActivity.class);
	}

	/** Waits for the screen that the activity starts, and runs it. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Presses the button (or any view) that shows the text. */
	protected static void click(Activity activity, String text) {
		ArrayDeque<View> views = new ArrayDeque<View>();
		views.add(activity.getWindow().getDecorView());
		while (!views.isEmpty()) {
			View view = views.poll();
			if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
				view.performClick();
				return;
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				views.add(((ViewGroup) view).getChildAt(i));
			}
		}
		throw new AssertionError("nothing reads " + text);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A name no earlier run has given the stand-in. */
	protected static String unique(String name) {
		return name + System.nanoTime() % 1000000;
	}

	/** Sends requests straight to the controller stand-in, as a second client, and returns its reply to the last. */
	protected static JSONObject controller(String... requests) throws Exception {
		try (Socket socket = new Socket(CONTROLLER, 1988)) {
			for (String request : requests) {
				socket.getOutputStream().write(request.getBytes("GBK"));
			}
			byte[] buf = new byte[65536];
			int n = socket.getInputStream().read(buf);
			return new JSONObject(new String(buf, 0, n, "GBK"));
		}
	}

	/** Index of the entry with that name in a house_r or sensor1_r reply, or -1. */
	protected static int indexOf(JSONObject reply, String list, String name) throws Exception {
		JSONArray entries = reply.getJSONArray(list);
		for (int i = 0; i < entries.length(); i++) {
			if (entries.getJSONObject(i).getString("name").equals(name)) {
				return entries.getJSONObject(i).getInt("index");
			}
		}
		return -1;
	}

	/** Whether the controller's House or Sensor1 list holds an entry with that name. */
	protected static boolean onController(String list, String name) {
		try {
			return indexOf(controller("{\"CMD\":\"" + list.toLowerCase() + "_r\"}"), list, name) > 0;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static int addHouse(String name) throws Exception {
		return indexOf(controller(new JSONObject().put("CMD", "house_a").put("name", name).toString(),
				"{\"CMD\":\"house_r\"}"), "House", name);
	}

	protected static int addDevice(int house, String name, int flag) throws Exception {
		JSONObject device = new JSONObject().put("CMD", "sensor1_a").put("name", name).put("flag", flag)
				.put("house_id", house).put("Addr", 1).put("addr1", 2).put("statue", 0);
		for (String key : new String[] { "alarm1F", "alarm1T", "alarm1V", "alarm2F", "alarm2T", "alarm2V" }) {
			device.put(key, 0);
		}
		return indexOf(controller(device.toString(), "{\"CMD\":\"sensor1_r\"}"), "Sensor1", name);
	}

	/** The house list's row that shows the name, or null. */
	protected static View row(MainActivity main, String name) {
		ListView list = (ListView) main.findViewById(R.id.house_lv);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (name.contentEquals(((TextView) row.findViewById(R.id.textview_houseName)).getText())) {
				return row;
			}
		}
		return null;
	}

	protected int house, light, door, dimmer;

	/** A house with a device of each type on the controller, opened from the house list after login. */
	protected HouseActivity openHouse() throws Exception {
		String name = unique("房间");
		house = addHouse(name);
		light = addDevice(house, unique("灯"), 1);
		door = addDevice(house, unique("门"), 2);
		dimmer = addDevice(house, unique("调光"), 3);
		MainActivity main = loginAs("admin", "admin88");
		waitFor(() -> row(main, name) != null);
		row(main, name).performClick();
		HouseActivity screen = next(main, HouseActivity.class);
		waitFor(() -> rows(screen, R.id.sensor1_lv) == 1 && rows(screen, R.id.sensor2_lv) == 1 && rows(screen, R.id.sensor3_lv) == 1);
		return screen;
	}

	protected static int rows(HouseActivity screen, int list) {
		ListView view = (ListView) screen.findViewById(list);
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}
}
