/*
 * Static state shared across the app: the server address, the send and receive threads, the two
 * handlers that carry Messages codes, the current user, and the cached house and device lists.
 * Every field is public and can be reassigned from anywhere.
 */
package com.xx556.util;

import android.os.Handler;

import com.xx566.model.Aduser;
import com.xx566.model.House;
import com.xx566.model.Sensor1;
import com.xx566.model.Server;
import com.xx566.socket.ReceiveThread;
import com.xx566.socket.SendThread;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Share {
	
	
	public static String serverIP="";
	public static int serverPort=0;

	
/////////////////////////////////

	public static ReceiveThread receiveThread=null;///数据接收线程
	public static SendThread sendThread=null;///数据发送线程
	
	/**
	 * Holds one handler at a time, and messages posted to it reach whichever handler was stored
	 * last. HouseActivity stores its own handler here in onCreate and in onResume.
	 */
	public static Handler uiHandler; ////Activity的，用于接收数据
	public static Handler sendHandler; ////发送控制指令用

	public static Aduser aduser=new Aduser();
	public static Aduser aduser1=new Aduser();  ////临时用户数据，用于在用户管理界面
	
	public static List<House> listhouse=new ArrayList<House>();  ///房间列表
	public static List<Sensor1> listsensor1=new ArrayList<Sensor1>();  ///设备列表
	
	public static Server server = new Server();
	

	public static ServerSocket serverSocket;   //初始化 null
	public static Socket socket;
	
	public static int clientFlag;    //判断该终端处于从模式（=1）还是主模式（与网关连接模式）（=0）
	
	
	
	
	
}
