package com.xx566.model;

/**
 * A user of the controller: the id it gave at login, and the name and password typed in.
 */
public class Aduser {
	private int id;
	private int addr;
	private String name;
	private String user;
	private String password;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAddr(int addr) {
		this.addr = addr;
	}

	public void setName(String name) {
		this.name = name;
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
