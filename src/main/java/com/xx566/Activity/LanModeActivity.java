/*
 * Runs the LAN-mode waiting screen. onCreate hands its uiHandler to Share, sets clientFlag to 10
 * and asks the send thread to start networking. The handler then reacts to what that work posts
 * back. When the listener is up, it shows the phone's Wi-Fi address. When a connection is reported
 * while clientFlag is 11, it starts receiving, moves to 12 and requests cmd_time. On login success
 * it opens MainActivity and closes. Cancel closes Share.serverSocket before finishing.
 */
package com.xx566.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.xx556.util.Messages;
import com.xx556.util.Share;
import com.xx566.socket.R;
import com.xx566.socket.SocketClient;

import java.io.IOException;

/**
 * 局域网模式: the phone waits on TCP port 1987 for the controller to connect, then exchanges
 * cmd_time with it and opens MainActivity. clientFlag runs 10 (listen), 11 (connected), 12 (send
 * cmd_time), 13 (wait for its ID) and 100 (logged in).
 */
public class LanModeActivity extends Activity {

	private TextView localIpView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lanmode);

		localIpView = (TextView) findViewById(R.id.localIpView111);
		findViewById(R.id.wanModeCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing the shared listening socket is what stops the wait. A failed close is
				// ignored, and the screen still finishes.
				if (Share.serverSocket != null) {
					try {
						Share.serverSocket.close();
					} catch (IOException e) {
					}
				}
				finish();
			}
		});

		// The handler has to be in place before MSG_NETSTART goes out, because every result of
		// that start is posted to Share.uiHandler.
		Share.uiHandler = uiHandler;
		Share.clientFlag = 10;
		Share.sendHandler.sendEmptyMessage(Messages.MSG_NETSTART);
	}

	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Messages.MSG_SocketServerSuccess:
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				if (wifiManager.isWifiEnabled()) {
					int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
					localIpView.setText((ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "." + ((ipAddress >> 16) & 0xff) + "." + ((ipAddress >> 24) & 0xff));
				}
				break;
			case Messages.MSG_NETSTARTSUCCESS:
				// Only a connection seen in state 11 starts receiving and asks for the time. The
				// same message in any other state changes nothing.
				if (Share.clientFlag == 11) {
					SocketClient.receiveStart();
					Share.clientFlag = 12;
					Share.sendHandler.sendEmptyMessage(Messages.MSG_TmTime);
				}
				break;
			case Messages.MSG_NETSTARTERROR:
				Toast.makeText(LanModeActivity.this, "服务器启动失败", Toast.LENGTH_SHORT).show();
				break;
			case Messages.MSG_LOGINSUCCESS:
				startActivity(new Intent(LanModeActivity.this, MainActivity.class));
				finish();
				break;
			}
		}
	};
}
