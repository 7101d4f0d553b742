/*
 * Plays the controller on a loopback ServerSocket and drives SocketClient's send and receive
 * threads through Share: start and connect, log out, resume reading, then stop. houses builds the
 * GBK bytes of a house_r message holding one house. The test writes these to the phone-side socket
 * in awkward pieces to check how the client splits a byte stream into messages. Share.uiHandler is
 * swapped for a handler that records each what value, so the test can wait on the client's status
 * messages.
 */
package com.xx566.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xx556.util.Messages;
import com.xx556.util.Share;
import com.xx566.Activity.AppTest;
import com.xx566.model.House;
import com.xx566.model.Sensor1;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class SocketClientTest extends AppTest {

	static byte[] houses(int index, String name) throws Exception {
		JSONObject house = new JSONObject().put("index", index).put("name", name);
		return new JSONObject().put("CMD", "house_r").put("House", new JSONArray().put(house)).toString().getBytes("GBK");
	}

	@Test
	public void callersLogOutResumeReadingAndStop() throws Exception {
		List<Integer> seen = new ArrayList<Integer>();
		Share.uiHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				seen.add(msg.what);
			}
		};
		// Port 0 takes any free port, which is then put into Share.serverPort for the client to
		// connect to.
		try (ServerSocket controller = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Share.serverIP = "127.0.0.1";
			Share.serverPort = controller.getLocalPort();
			SocketClient.sendStart();
			waitFor(() -> Share.sendHandler != null);
			Share.sendHandler.sendEmptyMessage(Messages.MSG_NETSTART);
			try (Socket phone = controller.accept()) {
				waitFor(() -> seen.contains(Messages.MSG_NETSTARTSUCCESS));
				Share.listhouse.add(new House());
				Share.listsensor1.add(new Sensor1());
				Share.aduser.setId(7);

				Share.sendHandler.sendEmptyMessage(Messages.MSG_LOGOUT);
				byte[] buf = new byte[512];
				int n = phone.getInputStream().read(buf);
				JSONObject logout = new JSONObject(new String(buf, 0, n, "GBK"));
				assertEquals("adlogout", logout.getString("CMD"));
				assertEquals(7, logout.getInt("id"));
				// the id is reset after the write, so the send thread may not be there yet
				waitFor(() -> Share.aduser.getId() == 0);
				assertTrue(Share.listhouse.isEmpty());
				assertTrue(Share.listsensor1.isEmpty());

				Share.clientFlag = 100;
				SocketClient.netResume();
				// one message in two pieces, cut inside a character, the second joined to the next
				// message; then one of 512 bytes
				byte[] first = houses(7, "客厅{\\\"}"), second = houses(8, "卧室");
				// When the keys keep their insertion order, 45 ASCII bytes come before the name.
				// The 46th byte is then the first of the two GBK bytes of the name's first
				// character.
				int cut = 46;
				phone.getOutputStream().write(first, 0, cut);
				phone.getOutputStream().flush();
				// The pause lets the first piece arrive on its own before the rest.
				Thread.sleep(300);
				byte[] rest = new byte[first.length - cut + second.length];
				System.arraycopy(first, cut, rest, 0, first.length - cut);
				System.arraycopy(second, 0, rest, first.length - cut, second.length);
				phone.getOutputStream().write(rest);
				String name = "书房".repeat(100);
				// One hundred copies of the two-character word give 200 two-byte characters, or
				// 400 bytes; the x padding then fills the message to exactly 512 bytes, as the
				// last assertion confirms.
				name += "x".repeat(512 - houses(9, name).length);
				phone.getOutputStream().write(houses(9, name));
				waitFor(() -> Share.listhouse.size() == 3);
				assertEquals("客厅{\\\"}", Share.listhouse.get(0).getName());
				assertEquals(8, Share.listhouse.get(1).getId());
				assertEquals(name, Share.listhouse.get(2).getName());
				assertEquals(512, houses(9, name).length);

				new SocketClient().stop();
				waitFor(() -> seen.contains(Messages.MSG_TheardSendStop));
				Share.receiveThread.join(1000);
				assertFalse(Share.sendThread.isAlive());
				assertFalse(Share.receiveThread.isAlive());
			}
		}
	}
}
