/*
 * Describes one sensor as filled from socket messages: identity and placement fields, a current
 * and a next status, and two alarm settings. Each new instance starts with index 255 and two fresh
 * Alarm objects, so getAlarm1 and getAlarm2 return non-null objects until a setter replaces them.
 */
package com.xx566.model;

public class Sensor1 {
	
	public Sensor1() {
	}

	/**
	 * 255 stays the index until setIndex runs; Sensor1Service finds and merges sensors by this
	 * value.
	 */
	private Integer index = 255;
	private Integer houseId;
	private Integer addr;
	private Integer addr1;
	private Integer statue;
	private String name;
	private Integer flag;

	private Integer statue_next;

	/**
	 * Created eagerly so that the receive code can fill the alarm fields through getAlarm1 and
	 * getAlarm2 without creating Alarm objects first.
	 */
	private Alarm Alarm1 = new Alarm();
	private Alarm Alarm2 = new Alarm();
	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public Integer getHouseId() {
		return houseId;
	}

	public void setHouseId(Integer houseId) {
		this.houseId = houseId;
	}

	public Integer getAddr() {
		return addr;
	}

	public void setAddr(Integer addr) {
		this.addr = addr;
	}
	
	public Integer getAddr1() {
		return addr1;
	}

	public void setAddr1(Integer addr1) {
		this.addr1 = addr1;
	}
	
	public Integer getStatue() {
		return statue;
	}

	public void setStatue(Integer statue) {
		this.statue = statue;
	}
	public Integer getStatue_next() {
		return statue_next;
	}

	public void setStatue_next(Integer statue_next) {
		this.statue_next = statue_next;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}
	
	// 复制除报警设置和 statue_next 以外的字段
	public void update(Sensor1 sensor) {
		this.index = sensor.index;
		this.houseId = sensor.houseId;
		this.addr = sensor.addr;
		this.addr1 = sensor.addr1;
		this.statue = sensor.statue;
		this.name = sensor.name;
		this.flag = sensor.flag;
	}
	public Alarm getAlarm1() {
		return Alarm1;
	}

	public void setAlarm1(Alarm alarm1) {
		Alarm1 = alarm1;
	}
	public Alarm getAlarm2() {
		return Alarm2;
	}

	public void setAlarm2(Alarm alarm2) {
		Alarm2 = alarm2;
	}
}
