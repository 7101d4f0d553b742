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

import org.json.JSONObject;
import org.junit.Test;

public class SocketClientTest extends AppTest {

	@Test
	public void callersLogOutResumeReadingAndStop() throws Exception {
		List<Integer> seen = new ArrayList<Integer>();
		Share.uiHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				seen.add(msg.what);
			}
		};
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

				Share.sendHandler.sendEmptyMessage(Messages.MSG_LOGOUT);
				byte[] buf = new byte[512];
				int n = phone.getInputStream().read(buf);
				assertEquals("adlogout", new JSONObject(new String(buf, 0, n, "GBK")).getString("CMD"));
				assertTrue(Share.listhouse.isEmpty());
				assertTrue(Share.listsensor1.isEmpty());

				Share.clientFlag = 100;
				SocketClient.netResume();
				phone.getOutputStream().write("{\"CMD\":\"house_r\",\"House\":[{\"index\":7,\"name\":\"x\"}]}".getBytes("GBK"));
				waitFor(() -> seen.contains(Messages.MSG_HOUSEUPDATE));
				assertEquals(7, Share.listhouse.get(0).getId());

				new SocketClient().stop();
				waitFor(() -> seen.contains(Messages.MSG_TheardSendStop));
				Share.receiveThread.join(1000);
				assertFalse(Share.sendThread.isAlive());
				assertFalse(Share.receiveThread.isAlive());
			}
		}
	}
}
