package com.xx566.model;

import java.io.Serializable;

/**
 * The saved server setting and login, written to and read from smarthome/data.dat in the app's own
 * files by LoginActivity.
 */
public class Server implements Serializable {
	private static final long serialVersionUID = 1L;

	private String server_ip;
	private int server_port;
	private String user;
	private String password;

	public String getServer_ip() {
		return server_ip;
	}

	public void setServer_ip(String server_ip) {
		this.server_ip = server_ip;
	}

	public int getServer_port() {
		return server_port;
	}

	public void setServer_port(int server_port) {
		this.server_port = server_port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
