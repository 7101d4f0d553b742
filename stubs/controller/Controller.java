/*
 * Stand-in for the home controller and its serial-to-Ethernet network module, devices that cannot
 * be had here. Not the real firmware: a small program that keeps users, houses, devices and the
 * module's settings in memory and answers what the app sends (../shared/controller.md).
 *
 *   java -cp <a jar with org.json> Controller.java IP,GATEWAY,MASK,DESTIP:DESTPORT user:password...
 *
 * TCP 1988: one JSON object per message, GBK text. LAN mode: it also connects out to the module's
 * destination and serves the same requests there once it has answered cmd_time. UDP 1500: the
 * module's scan and set datagrams.
 */

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Controller {
	static final Charset GBK = Charset.forName("GBK");
	static final String[] DEVICE_KEYS = { "name", "flag", "house_id", "Addr", "addr1", "statue",
			"alarm1F", "alarm1T", "alarm1V", "alarm2F", "alarm2T", "alarm2V" };
	static final byte[] MAC = { 0x02, 0x00, 0x0a, 0x4d, 0x00, 0x02 };

	static final Map<String, String> passwords = new LinkedHashMap<>();
	static final Map<String, Integer> userIds = new LinkedHashMap<>();
	static int nextUserId = 1;
	static final TreeMap<Integer, JSONObject> houses = new TreeMap<>();
	static final TreeMap<Integer, JSONObject> devices = new TreeMap<>();
	/** The module's settings as bytes 7-34 of a scan reply (bytes 12-39 of a set datagram). */
	static final byte[] module = new byte[28];

	public static void main(String[] args) throws Exception {
		String[] first = args[0].split("[,:]");
		putAddress(6, first[0]);
		putAddress(12, first[1]);
		putAddress(24, first[2]);
		putAddress(0, first[3]);
		int port = Integer.parseInt(first[4]);
		module[4] = (byte) port;
		module[5] = (byte) (port >> 8);
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split(":", 2);
			addUser(pair[0], pair[1]);
		}
		start(Controller::module);
		start(Controller::lanMode);
		ServerSocket server = new ServerSocket(1988);
		System.out.println("controller stand-in listening on TCP 1988 and UDP 1500");
		while (true) {
			Socket socket = server.accept();
			start(() -> serve(socket));
		}
	}

	interface Job {
		void run() throws Exception;
	}

	static void start(Job job) {
		new Thread(() -> {
			try {
				job.run();
			} catch (Exception e) {
				System.out.println(e);
			}
		}).start();
	}

	/** Addresses are kept last octet first. */
	static void putAddress(int offset, String address) throws Exception {
		byte[] b = InetAddress.getByName(address).getAddress();
		for (int i = 0; i < 4; i++) {
			module[offset + i] = b[3 - i];
		}
	}

	static void addUser(String user, String password) {
		passwords.put(user, password);
		userIds.put(user, nextUserId++);
	}

	/** Reads JSON objects from the stream one after another and writes one reply for each that has one. */
	static void serve(Socket socket) throws Exception {
		try (Socket s = socket) {
			Reader in = new InputStreamReader(s.getInputStream(), GBK);
			OutputStream out = s.getOutputStream();
			StringBuilder sb = new StringBuilder();
			int depth = 0;
			boolean inString = false, escape = false;
			int c;
			while ((c = in.read()) != -1) {
				if (depth == 0 && c != '{') {
					continue;
				}
				sb.append((char) c);
				if (inString) {
					if (escape) {
						escape = false;
					} else if (c == '\\') {
						escape = true;
					} else if (c == '"') {
						inString = false;
					}
				} else if (c == '"') {
					inString = true;
				} else if (c == '{') {
					depth++;
				} else if (c == '}' && --depth == 0) {
					JSONObject request = new JSONObject(sb.toString());
					sb.setLength(0);
					System.out.println("<- " + request);
					JSONObject reply = handle(request);
					if (reply != null) {
						System.out.println("-> " + reply);
						out.write(reply.toString().getBytes(GBK));
						out.flush();
						// the app reads a message as whatever one read returns: keep replies apart
						Thread.sleep(100);
					}
				}
			}
		}
	}

	static synchronized JSONObject handle(JSONObject request) throws Exception {
		String cmd = request.optString("CMD");
		String user = request.optString("user");
		boolean known = passwords.containsKey(user) && passwords.get(user).equals(request.optString("password"));
		switch (cmd) {
		case "visa":
			return reply("visa_ok").put("ID", known ? userIds.get(user) : 0);
		case "adduser":
			String user1 = request.optString("user1");
			if (known && !passwords.containsKey(user1)) {
				addUser(user1, request.optString("password1"));
				return reply("adduser_ok");
			}
			return reply("adduser_error");
		case "deluser":
			if (known) {
				passwords.remove(user);
				userIds.remove(user);
				return reply("deluser_ok");
			}
			return reply("deluser_error");
		case "changepassw":
			if (known) {
				passwords.put(user, request.optString("password1"));
				return reply("changepssw_ok");
			}
			return reply("changepassw_error");
		case "cmd_time":
			return reply("cmd_time").put("ID", 1);
		case "house_r":
			return reply("house_r").put("House", new JSONArray(houses.values()));
		case "house_a":
			add(houses, new JSONObject().put("name", request.optString("name")));
			return null;
		case "house_u":
			JSONObject house = houses.get(request.optInt("index"));
			if (house != null) {
				house.put("name", request.optString("name"));
			}
			return null;
		case "house_d":
			houses.remove(request.optInt("index"));
			return null;
		case "sensor1_r":
			return reply("sensor1_r").put("Sensor1", new JSONArray(devices.values()));
		case "sensor1_a":
			add(devices, copyDevice(request, new JSONObject()));
			return null;
		case "sensor1_u":
			JSONObject device = devices.get(request.optInt("index"));
			if (device != null) {
				copyDevice(request, device);
			}
			return null;
		case "sensor1_d":
			devices.remove(request.optInt("index"));
			return null;
		case "sensor1_s_s":
			JSONObject driven = devices.get(request.optInt("index"));
			if (driven == null) {
				return null;
			}
			driven.put("statue", request.optInt("status"));
			return reply("sensor1_s_g").put("index", driven.getInt("index")).put("status", driven.getInt("statue"));
		default:
			return null;
		}
	}

	static JSONObject reply(String cmd) throws Exception {
		return new JSONObject().put("CMD", cmd);
	}

	/** Gives the entry the lowest free index from 1 to 254. */
	static void add(TreeMap<Integer, JSONObject> table, JSONObject entry) throws Exception {
		for (int index = 1; index < 255; index++) {
			if (!table.containsKey(index)) {
				table.put(index, entry.put("index", index));
				return;
			}
		}
	}

	static JSONObject copyDevice(JSONObject from, JSONObject to) throws Exception {
		for (String key : DEVICE_KEYS) {
			to.put(key, from.opt(key));
		}
		return to;
	}

	/** UDP 1500: a set when bytes 0-5 are the module's MAC and it is 40 bytes long; anything else is a scan. */
	static void module() throws Exception {
		DatagramSocket socket = new DatagramSocket(1500);
		byte[] buf = new byte[1024];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			socket.receive(p);
			boolean ours = p.getLength() >= 6;
			for (int i = 0; i < 6 && ours; i++) {
				ours = buf[i] == MAC[i];
			}
			synchronized (Controller.class) {
				if (ours && p.getLength() == 40) {
					System.arraycopy(buf, 12, module, 0, 28);
					System.out.println("module set");
				} else if (!ours) {
					byte[] reply = new byte[35];
					System.arraycopy(MAC, 0, reply, 0, 6);
					System.arraycopy(module, 0, reply, 7, 28);
					socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
				}
			}
		}
	}

	/** LAN mode: connects out to the module's destination, retrying, and serves the app there. */
	static void lanMode() throws Exception {
		while (true) {
			String host;
			int port;
			synchronized (Controller.class) {
				host = (module[3] & 0xff) + "." + (module[2] & 0xff) + "." + (module[1] & 0xff) + "." + (module[0] & 0xff);
				port = (module[4] & 0xff) | (module[5] & 0xff) << 8;
			}
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(host, port), 1000);
				System.out.println("connected out to " + host + ":" + port);
				serve(socket);
			} catch (Exception e) {
				socket.close();
			}
			Thread.sleep(300);
		}
	}
}
