package com.xx566.model;

/**
 * One house (room) of the controller. Id 255 stands for a house not yet added.
 */
public class House {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// 复制另一个房屋的字段，列表中的对象保持不变
	public void update(House house) {
		this.id = house.id;
		this.name = house.name;
	}
}
