/*
 * Lets the user find a device on the local network over UDP broadcast and then read or rewrite its
 * address settings. A scan runs on a Client thread. It broadcasts a probe on port 1500 and waits
 * for a reply. It unpacks address fields from that reply into the shared string fields and the mac
 * array, then posts message codes to uihander so the edit boxes are filled on the UI thread. A set
 * runs on a Client_set thread, which packs the edit-box text into a 40-byte frame and broadcasts
 * it. The mac sent by a set comes from the last scan; before any scan it is six zero bytes.
 */
package com.xx566.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.xx566.socket.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class LanConfigActivity extends Activity {

	Button scanBtn;
	EditText localIPEdit;
	EditText desIPEdit;
	EditText localMaskEdit;
	EditText localGateEdit;
	EditText desPortEdit;

	/**
	 * Copied from the first six bytes of the last scan reply and written back as the first six
	 * bytes of every set frame.
	 */
	byte[] mac = new byte[6];
	/**
	 * Text forms of the settings. A scan thread fills them before posting message 2, and a set
	 * thread overwrites them from the edit boxes.
	 */
	String localMask;
	String desPort;
	String desIP;
	String localIP;
	String localGate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lanconfig);
		Toast.makeText(this, "进入配置模式", Toast.LENGTH_SHORT).show();
		scanBtn = (Button) findViewById(R.id.lanscanbtn);
		localIPEdit = (EditText) findViewById(R.id.tmIPEditText);
		localMaskEdit = (EditText) findViewById(R.id.tmMaskEditText);
		localGateEdit = (EditText) findViewById(R.id.tmGateEditText);
		desIPEdit = (EditText) findViewById(R.id.tmDesIPEditText);
		desPortEdit = (EditText) findViewById(R.id.tmDesPortEditText);
	}

	/**
	 * Each call starts a new scan thread. The button is disabled by message 1 only after the probe
	 * has been sent, so quick repeated taps can start more than one thread.
	 */
	public void LanScanBtn(View v) {
		Client ct = new Client();
		ct.start();
	}

	public void LanSetBtn(View v) {
		Client_set ct = new Client_set();
		ct.start();
	}

	/**
	 * Runs on the UI thread and turns message codes from the worker threads into view updates.
	 * Code 1 disables the scan button, 2 copies the string fields into the edit boxes, 3 shows a
	 * not-found label and schedules 4 one second later, 4 restores the scan button, and 5 shows a
	 * sent toast.
	 */
	Handler uihander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				scanBtn.setText("scaning");
				scanBtn.setEnabled(false);
				break;
			case 2:
				localMaskEdit.setText(localMask);
				desPortEdit.setText(desPort);
				desIPEdit.setText(desIP);
				localIPEdit.setText(localIP);
				localGateEdit.setText(localGate);
				break;
			case 3:
				scanBtn.setText("未发现设备");
				uihander.sendEmptyMessageDelayed(4, 1000);
				break;
			case 4:
				scanBtn.setText("扫描");
				scanBtn.setEnabled(true);
				break;
			case 5:
				Toast.makeText(LanConfigActivity.this, "设置已发送", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public class Client extends Thread {
		DatagramSocket socket;
		private InetAddress serverAddr;

		public void run() {
			try {
				serverAddr = InetAddress.getByName("255.255.255.255");
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
			try {
				// Binding the fixed port 1500 fails while another socket holds it, for example a
				// scan or set thread that is still running. In that case the not-found state is
				// shown and the thread ends.
				socket = new DatagramSocket(1500);
			} catch (SocketException e1) {
				e1.printStackTrace();
				uihander.sendEmptyMessage(3);
				return;
			}

			// The probe payload is this fixed 40-character text.
			byte[] buf = ("0123456789012345678901234567890123456789").getBytes();
			DatagramPacket packet = new DatagramPacket(buf, buf.length,
					serverAddr, 1500);
			try {
				socket.send(packet);
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			uihander.sendEmptyMessage(1);

			try {
				sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} 
			byte[] message = new byte[1024];
			DatagramPacket p = new DatagramPacket(message, message.length);
			try {
				// Using the outgoing packet as the buffer for the first receive keeps p free for
				// the device's reply. Each receive has its own 10-second timeout, and a timeout on
				// either one reports not-found.
				socket.setSoTimeout(10000);
				// the first receive picks up our own broadcast
				socket.receive(packet);
				socket.receive(p);
			} catch (IOException e) {
				uihander.sendEmptyMessage(3);
				socket.close();
				return;
			}

			// getData returns the whole 1024-byte buffer, so a reply shorter than 35 bytes leaves
			// zeros instead of causing an error. Masking with 0xFF maps signed bytes to 0–255,
			// e.g. byte -64 becomes 192.
			byte[] temp_insideip = p.getData();
			int[] intArray = new int[35];
			for (int i = 0; i < 35; i++) {
				intArray[i] = (0x000000FF & temp_insideip[i]);
			}

			localGate = "";
			for (int i = 0; i < 35; i++) {
				localGate += intArray[i] + ".";
			}

			for (int i = 0; i < 6; i++) {
				mac[i] = temp_insideip[i];
			}
			desIP = intArray[10] + "." + intArray[9] + "." + intArray[8] + "."
					+ intArray[7];

			localIP = intArray[16] + "." + intArray[15] + "." + intArray[14]
					+ "." + intArray[13];

			localMask = intArray[34] + "." + intArray[33] + "." + intArray[32]
					+ "." + intArray[31];

			// The port is two bytes with the low byte first. Bytes 11 and 12 holding 0x34 and 0x12
			// give 18*256+52 = 4660.
			desPort = "" + (intArray[12] * 256 + intArray[11]);

			// This replaces the dotted dump of all 35 bytes built above, so only bytes 19..22
			// reach the gateway box.
			localGate = intArray[22] + "." + intArray[21] + "." + intArray[20]
					+ "." + intArray[19];
			uihander.sendEmptyMessage(2);
			socket.close();
			uihander.sendEmptyMessage(4);
		}
	}

	/**
	 * Builds one frame from the edit boxes and broadcasts it once to port 1500, without waiting
	 * for any reply.
	 */
	public class Client_set extends Thread {
		DatagramSocket socket;
		private InetAddress serverAddr;
		private InetAddress serverAddr1;

		byte[] byteTemp = new byte[4];

		public void run() {
			try {
				serverAddr = InetAddress.getByName("255.255.255.255");
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
			try {
				socket = new DatagramSocket(1500);
			} catch (SocketException e1) {
				e1.printStackTrace();
				return;
			}

			// Reads the current edit-box text into the shared fields, replacing any values left
			// there by a scan.
			localMask = localMaskEdit.getText().toString();
			desPort = desPortEdit.getText().toString();
			desIP = desIPEdit.getText().toString();
			localIP = localIPEdit.getText().toString();
			localGate = localGateEdit.getText().toString();

			// Template frame in which unset entries stay 0. Bytes 0–5 and every address and port
			// slot are overwritten below, so only bytes 6–11, 22–23 and 28–35 are sent exactly as
			// written here.
			int[] buf = new int[40];
			buf[6] = 0x31;
			buf[7] = 0x31;
			buf[8] = 0x30;
			buf[9] = 0x34;
			buf[10] = 0x31;
			buf[11] = 0x35;
			buf[12] = 0xfa;
			buf[13] = 0x01;
			buf[14] = 0xa8;
			buf[15] = 0xc0;
			buf[16] = 0x10;
			buf[17] = 0x27;
			buf[18] = 0xfc;
			buf[19] = 0x01;
			buf[20] = 0xa8;
			buf[21] = 0xc0;
			buf[22] = 0xfa;
			buf[23] = 0x21;
			buf[24] = 0x01;
			buf[25] = 0x01;
			buf[26] = 0xa8;
			buf[27] = 0xc0;
			buf[28] = 0x01;
			buf[29] = 0x80;
			buf[30] = 0x25;
			buf[32] = 0x03;
			buf[34] = 0x01;
			buf[35] = 0x84;
			buf[37] = 0xff;
			buf[38] = 0xff;
			buf[39] = 0xff;

			byte[] configbyte = new byte[40];
			for (int i = 0; i < 40; i++) {
				// The cast keeps the low eight bits, so 0xfa becomes -6 in Java but goes out as
				// the same octet.
				configbyte[i] = (byte) buf[i];
			}

			for (int i = 0; i < 6; i++) {
				configbyte[i] = mac[i];
			}

			try {
				serverAddr1 = InetAddress.getByName(localMask);
				byteTemp = serverAddr1.getAddress();
				configbyte[39] = byteTemp[0];
				configbyte[38] = byteTemp[1];
				configbyte[37] = byteTemp[2];
				configbyte[36] = byteTemp[3];

				serverAddr1 = InetAddress.getByName(localIP);
				byteTemp = serverAddr1.getAddress();
				configbyte[21] = byteTemp[0];
				configbyte[20] = byteTemp[1];
				configbyte[19] = byteTemp[2];
				configbyte[18] = byteTemp[3];

				serverAddr1 = InetAddress.getByName(localGate);
				byteTemp = serverAddr1.getAddress();
				configbyte[27] = byteTemp[0];
				configbyte[26] = byteTemp[1];
				configbyte[25] = byteTemp[2];
				configbyte[24] = byteTemp[3];

				serverAddr1 = InetAddress.getByName(desIP);
				byteTemp = serverAddr1.getAddress();
				configbyte[15] = byteTemp[0];
				configbyte[14] = byteTemp[1];
				configbyte[13] = byteTemp[2];
				configbyte[12] = byteTemp[3];
				// parseInt rejects empty or non-numeric text, and that ends the thread with no
				// message to the UI. Port 4660 puts 18 at byte 17 and 52 at byte 16.
				int port = Integer.parseInt(desPort);
				configbyte[17] = (byte) (port / 256);
				configbyte[16] = (byte) (port % 256);

			} catch (UnknownHostException | NumberFormatException e) {
				socket.close();
				return;
			}
			DatagramPacket packet = new DatagramPacket(configbyte,
					configbyte.length, serverAddr, 1500);
			try {
				socket.send(packet);
				// Message 5 only means the datagram left the socket; nothing confirms that the
				// device applied it.
				uihander.sendEmptyMessage(5);
			} catch (IOException e) {
				e.printStackTrace();
				// A send failure reuses message 3, which also relabels the scan button for a
				// second.
				uihander.sendEmptyMessage(3);
			}
			socket.close();
		}
	}
}
