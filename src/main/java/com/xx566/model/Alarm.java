/*
 * Holds one alarm setting of a sensor: a flag, a java.sql.Time and a value, each a nullable
 * wrapper that is set only through its setter.
 */
package com.xx566.model;

import java.sql.Time;

public class Alarm {
	private Integer flag;
	private Time timer;
	private Integer value;
	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public Time getTimer() {
		return timer;
	}

	public void setTimer(Time timer) {
		this.timer = timer;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

}
