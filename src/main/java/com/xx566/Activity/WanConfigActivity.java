/*
 * Edits the WAN server address and port. It reads them from Share.server when it opens and, on
 * Enter, writes them to Share and to the saved file through LoginActivity.ServerConfigSave.
 */
package com.xx566.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.xx556.util.Share;
import com.xx566.socket.R;

/**
 * 广域网设置: shows the saved server address and port; Enter saves both, in Share and in the file
 * that LoginActivity reads, and closes; Cancel closes and changes nothing.
 */
public class WanConfigActivity extends Activity {

	private EditText serverIp, serverPort;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wanconfig);

		serverIp = (EditText) findViewById(R.id.editText_wan_ip);
		serverPort = (EditText) findViewById(R.id.editText_wan_port);
		// Share.server must already hold a setting when this screen opens, because both fields are
		// filled from it. The port is shown as its decimal text.
		serverIp.setText(Share.server.getServer_ip());
		serverPort.setText(Share.server.getServer_port() + "");

		findViewById(R.id.button_wan_enrter).setOnClickListener(enterOnClickListen);
		findViewById(R.id.button_wan_cancel).setOnClickListener(cancelOnClickListen);
	}

	View.OnClickListener enterOnClickListen = new View.OnClickListener() {
		public void onClick(View v) {
			int port;
			// The port is parsed before anything is stored, so a port such as "" or "80a" only
			// shows the toast and leaves Share and the file as they were.
			try {
				port = Integer.parseInt(serverPort.getText().toString().trim());
			} catch (NumberFormatException e) {
				Toast.makeText(WanConfigActivity.this, "端口错误", Toast.LENGTH_SHORT).show();
				return;
			}
			Share.serverIP = serverIp.getText().toString().trim();
			Share.serverPort = port;
			Share.server.setServer_ip(Share.serverIP);
			Share.server.setServer_port(Share.serverPort);
			// Share.server is updated first so that the object written holds the new address and
			// port.
			LoginActivity.ServerConfigSave(WanConfigActivity.this, Share.server);
			finish();
		}
	};

	View.OnClickListener cancelOnClickListen = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
}
