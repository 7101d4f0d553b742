/*
 * Login screen that loads the saved server settings and credentials from a serialized file, starts
 * the socket layer, and moves through connect and login by passing message codes through the
 * shared handlers in Share. When the file is missing or unreadable, a default server is used and
 * written back; otherwise the saved user and password fill the form. A click stores any changed
 * credentials, then MSG_APPINIT asks the send handler to connect. A successful connection starts
 * the receiver and schedules MSG_LOGIN, while a connection error, login timeout or rejected
 * credentials stop the network and re-enable the button. Login success opens MainActivity and
 * closes this screen.
 */
package com.xx566.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.xx556.util.Messages;
import com.xx556.util.Share;
import com.xx566.model.Server;
import com.xx566.socket.R;
import com.xx566.socket.SocketClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class LoginActivity extends Activity {

	private Button loginBtn;
	private EditText loginName;
	private EditText loginPassword ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		loginBtn = (Button) findViewById(R.id.loginbtn);
		loginName =  (EditText) findViewById(R.id.loginname);
		loginPassword =  (EditText) findViewById(R.id.loginpassword);

		Share.server = ServerConfigRead();
		// ServerConfigRead returns port 0 when the file is empty, absent or unreadable, so a zero
		// port is treated as having no stored configuration.
		if (Share.server.getServer_port() == 0) {
			Toast.makeText(LoginActivity.this, "存储失败", Toast.LENGTH_SHORT).show();
			Share.serverIP = "203.0.113.10";
			Share.serverPort = 1988;
			Share.server.setServer_ip(Share.serverIP);
			Share.server.setServer_port(Share.serverPort);
			ServerConfigSave(this, Share.server);
		} else {
			// A null user resets both credentials to empty strings, so the form starts blank.
			if(Share.server.getUser() == null)
			{
				Share.server.setPassword("");
				Share.server.setUser("");
			}
			
			Share.serverIP = Share.server.getServer_ip();
			Share.serverPort = Share.server.getServer_port();
			loginName.setText(Share.server.getUser());
			loginPassword.setText(Share.server.getPassword());
		}
		// Publishing this handler lets other components post the message codes handled below.
		// onResume sets it again whenever the screen returns to the foreground.
		Share.uiHandler = uiHandler;
		SocketClient.sendStart();
	}

	/**
	 * Back finishes the screen and then ends the whole process with System.exit.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			this.onDestroy();
			System.exit(0);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The settings file is rewritten only when the trimmed input differs from the stored
	 * credentials. The connection then starts half a second later through MSG_APPINIT, and the
	 * button stays unclickable until an error, timeout or rejection case enables it again.
	 */
	public void loginBtnClick(View view) {
		Share.aduser.setUser(loginName.getText().toString().trim());
		Share.aduser.setPassword(loginPassword.getText().toString().trim());
		if(!Share.aduser.getUser().equals(Share.server.getUser()) || !Share.aduser.getPassword().equals(Share.server.getPassword()))
		{
			Share.server.setUser(Share.aduser.getUser());
			Share.server.setPassword(Share.aduser.getPassword());
			ServerConfigSave(this, Share.server);
		}
		Share.uiHandler.sendEmptyMessageDelayed(Messages.MSG_APPINIT, 500);
		loginBtn.setText("linking");
		loginBtn.setClickable(false);
	}
	
	public void moreBtnClick(View view)
	{
		Intent intent = new Intent(this,MoreActivity.class);
		this.startActivity(intent);
	}

	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Messages.MSG_NETSTARTSUCCESS:
				// Only when Share.clientFlag is 1 does a connection start the receiver and
				// schedule the login request one second later.
				if (Share.clientFlag == 1) {
					Toast.makeText(LoginActivity.this, "连接服务器成功", Toast.LENGTH_SHORT).show();
					loginBtn.setText("登陆");
					SocketClient.receiveStart();
					System.out.println("receive theard star");
					Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_LOGIN,1000);
				}
				break;
			case Messages.MSG_NETSTARTERROR:
				loginBtn.setClickable(true);
				Toast.makeText(LoginActivity.this, "连接服务器失败",Toast.LENGTH_SHORT).show();
				SocketClient.netStop();
				loginBtn.setText("link error");
				break;
			case Messages.MSG_APPINIT:
				System.out.println("theard star");
				Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_NETSTART, 100);
				break;
			case Messages.MSG_LOGINTIMEOUT:
				Toast.makeText(LoginActivity.this, "登陆超时", Toast.LENGTH_SHORT).show();
				SocketClient.netStop();
				loginBtn.setClickable(true);
				loginBtn.setText("重试");
				break;
			case Messages.MSG_LOGINERROR:
				Toast.makeText(LoginActivity.this, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
				SocketClient.netStop();
				loginBtn.setClickable(true);
				loginBtn.setText("重试");
				break;
			case Messages.MSG_LOGINSUCCESS:
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				LoginActivity.this.startActivity(intent);
				LoginActivity.this.finish();
				break;
			case Messages.MSG_SocketServerSuccess:
				Toast.makeText(LoginActivity.this, "服务器启动成功", Toast.LENGTH_SHORT).show();
				loginBtn.setText("等待终端启动连接");
				System.out.println("socket server start");
				WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				// 判断wifi是否开启
				if (wifiManager.isWifiEnabled()) {
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					int ipAddress = wifiInfo.getIpAddress();
					String ip = String.valueOf((ipAddress & 0xff)) + "."+ String.valueOf((ipAddress >> 8) & 0xff) + "."+ String.valueOf((ipAddress >> 16) & 0xff) + "."+ String.valueOf((ipAddress >> 24) & 0xff);
				}
				break;
			}
		}
	};

	/**
	 * Serializes the whole Server object, replacing the file's previous contents. A failure only
	 * shows a toast, and the finally block closes whichever streams were opened.
	 */
	static void ServerConfigSave(Context context, Server server) {
		ObjectOutputStream outputStream = null;
		FileOutputStream configFileStream = null;
		try {
			File dufile = new File(context.getFilesDir().toString()+"/smarthome"+"/data.dat");
			if(!dufile.getParentFile().exists())
			{
				dufile.getParentFile().mkdirs();
			}
			if(!dufile.exists())
			{
				dufile.createNewFile();
			}
			configFileStream = new FileOutputStream(dufile.toString());
			outputStream = new ObjectOutputStream(configFileStream);
			outputStream.writeObject(server);// 把对象写到流里

		} catch (Exception e) {
			Toast.makeText(context, "存储失败", Toast.LENGTH_SHORT).show();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (configFileStream != null) {
				try {
					configFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Starts from an empty Server with port 0, so every failed read returns that marker.
	 */
	Server ServerConfigRead() {
		Server server = new Server();
		server.setServer_ip("");
		server.setServer_port(0);
		server.setUser("");
		server.setPassword("");

		ObjectInputStream inputStream = null;
		FileInputStream configFileStream = null;
		try {
			// Creating an empty file here means a first run reads zero bytes. ObjectInputStream
			// then throws, and the catch returns port 0.
			File dufile = new File(getFilesDir().toString()+"/smarthome"+"/data.dat");
			if(!dufile.getParentFile().exists())
			{
				dufile.getParentFile().mkdirs();
			}
			if(!dufile.exists())
			{
				dufile.createNewFile();
			}
			configFileStream = new FileInputStream(dufile.toString());

			inputStream = new ObjectInputStream(configFileStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					// Only stream classes named Server or one of its superclasses are resolved.
					// Any other class name throws InvalidClassException, and the catch below turns
					// that into the port-0 result.
					for (Class<?> c = Server.class; c != null; c = c.getSuperclass()) {
						if (c.getName().equals(desc.getName())) {
							return super.resolveClass(desc);
						}
					}
					throw new InvalidClassException(desc.getName());
				}
			};
			server = (Server) inputStream.readObject();

		} catch (Exception e) {
			server.setServer_ip("");
			server.setServer_port(0);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (configFileStream != null) {
				try {
					configFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return server;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("main onresume");
		Share.uiHandler = uiHandler;

	}
}
