/*
 * Integer codes for Android Message.what values that activities and handlers pass to one another.
 * Every code is distinct, and they are grouped by area: login and network, houses, sensors, thread
 * stops and user changes. The values are not listed in numeric order, so check the whole list
 * before choosing a new one.
 */
package com.xx556.util;

public class Messages {



	// TheadReceiveUI转发	
    public final static int MSG_HELLO=1;
	public final static int MSG_LOGIN=2;
	public final static int MSG_LOGINSUCCESS=3;
	public final static int MSG_LOGINERROR=4;
	public final static int MSG_LOGOUT=5;
	
    public final static int MSG_NETSTART=11;
	public final static int MSG_NETSTARTSUCCESS=12;
	public final static int MSG_NETSTARTERROR=13;
	
	public final static int MSG_APPINIT=14;
	
	public final static int MSG_LOGINTIMEOUT= 15;

	public final static int MSG_socketClose=16;  //与主控制器的连接断开。或许断开原因在后续的数据中
	
	public final static int MSG_HOUSECREATE=21;
	public final static int MSG_HOUSEUPDATE=22;
	public final static int MSG_HOUSEUEDIT=23;
	public final static int MSG_HOUSEUDELETE=24;
	
	
	/**
	 * 17 and 18 fill the gap between 16 and 21, which keeps every code unique even though they are
	 * listed here.
	 */
	public final static int MSG_SocketServerSuccess=17;  //等待主控制器连接
	public final static int MSG_TmTime=18; 
	
	public final static int MSG_SENSOR1CREATE=30;   //数据库中存在sensor1数据，且准备loadhouse，需要创建sensor1列表
	/**
	 * HouseActivity handles MSG_SENSOR1UPDATE itself. It sends MSG_SENSOR1CMD with the target
	 * Sensor1 as msg.obj.
	 */
	public final static int MSG_SENSOR1UPDATE=31;
	public final static int MSG_SENSOR1CMD=32;
	public final static int MSG_SENSOR1EDIT=33;
	public final static int MSG_SENSOR1DELETE=34;

	//系统内部消息
	public final static int MSG_TheardReceiveStop=41;
	public final static int MSG_TheardSendStop=42;
	
	
	//系统消息

		////1系统内部广播事件
		public final static int MSG_UserAdd=100;
		public final static int MSG_UserAdd_ok=101;
		public final static int MSG_UserDel=102;
		public final static int MSG_UserDel_ok=103;
		public final static int MSG_UserChange=104;
		public final static int MSG_UserChange_ok=105;

}
