/*
 * Reads GBK text from a socket on its own thread, cuts it into complete JSON objects and hands
 * each one to receiveProcess. receiveProcess dispatches on the CMD field and on the shared login
 * stage Share.clientFlag: the early stages drive the login handshake, and stage 100 fills the
 * house and sensor lists through HouseService and Sensor1Service. Results reach the rest of the
 * app only as messages posted to Share.uiHandler or Share.sendHandler. abortRead stops the loop
 * from another thread by clearing state and closing the socket.
 */
package com.xx566.socket;

import android.util.Log;

import com.xx556.util.Messages;
import com.xx556.util.Share;
import com.xx566.Service.HouseService;
import com.xx566.Service.Sensor1Service;
import com.xx566.model.House;
import com.xx566.model.Sensor1;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.sql.Time;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiveThread extends Thread {
	Socket socket;
	StringBuilder sb =new StringBuilder();  

	//StringBuilder无同步方法 效率高但在多线程中需要外加同步控制 
	//StringBuffer安全同步方法 线程安全 但效率低
	char []space = new char[512];//一次能取的最大字符数；
	/**
	 * Character count of the last read.
	 */
	int n=0;  
	
    //标志位 标识线程是否可以继续运行  
	boolean state;
	public ReceiveThread(Socket socket) {
		this.socket = socket;
	}
    //重写run方法
	@Override
	public void run() {
    	state = true;//初始化 

		try {
			// Any exception from here on, an IOException from a closed socket or a JSONException
			// from malformed text, ends the thread through the outer catch.
			InputStreamReader in = new InputStreamReader(socket.getInputStream(), "GBK");
			while (state) {
                //1.接收报文
				// Messages have no delimiter, and TCP may split one over several reads or join
				// several in one, so sb keeps the text read until a whole object has arrived.
				n = in.read(space);// 读取数据
				// read returns -1 at end of stream, for example after the peer closes or abortRead
				// shuts input down; either value ends the loop.
				if (n == -1||n == 0) {
					state = false;
					break;
				}
				sb.append(space, 0, n);
                //2.组织json包: each complete top-level object in sb is one message
				int depth = 0;
				boolean quoted = false;
				for (int i = 0; i < sb.length(); i++) {
					char c = sb.charAt(i);
					if (quoted) {
						// Skips the character after a backslash so that an escaped quote does not
						// end the string; braces inside strings are never counted.
						if (c == '\\') {
							i++;
						} else if (c == '"') {
							quoted = false;
						}
					} else if (c == '"') {
						quoted = true;
					} else if (c == '{') {
						depth++;
					} else if (c == '}' && --depth == 0) {
					    // Worked trace: with sb holding {"a":"}"}{"b the brace inside the string
					    // is ignored, depth returns to 0 at the ninth character, that object is
					    // parsed and removed, and i = -1 restarts the scan on {"b, which then
					    // waits for more input.
					    JSONObject json = new JSONObject(sb.substring(0, i + 1));
					    sb.delete(0, i + 1);
					    i = -1;
					    Log.v("socet_r", json.toString());
					    receiveProcess(json);
					}
				}
			}

		} catch (Exception e) {
			Log.v("tcpserver", e.getMessage());
		}
	}
	/**
	 * Clearing state alone would not stop a read that is blocked; shutting down and closing the
	 * socket makes that read return or throw, so run exits. Errors while closing are ignored.
	 */
	public void abortRead() {
		state = false;
		if (socket != null) {
			  try {
			  socket.shutdownInput();
			  socket.shutdownOutput();
			  socket.close();
			  } catch (IOException ioe) {}
		}
	}

				/**
				 * The stage checks are separate ifs, not else-ifs, so a stage set by one block is
				 * seen by the next in the same call: visa_ok at stage 4 sets 100, then the
				 * stage-100 block runs but matches no command. Any JSON error, such as a missing
				 * CMD, is caught below and only printed.
				 */
				void receiveProcess(JSONObject json) {
		int i;
		try {
			String cmd = json.getString("CMD");
			//判断标志位

			
			if (Share.clientFlag == 2) {
				// At stage 2, regester advances to stage 3 and posts MSG_LOGIN after 100 ms,
				// connect leaves the stage unchanged, and any other command drops back to stage 1
				// with a login error.
				if (cmd.equals("regester")) {
					System.out.println("regester");
					Share.clientFlag = 3;// 确认密码
					Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_LOGIN, 100);
				} 
				else if(cmd.equals("connect")){
					System.out.println("socket conncet");
					
				}
				else {
					Share.clientFlag = 1;//断开连接
					Share.uiHandler.sendEmptyMessage(Messages.MSG_LOGINERROR);// socket 连接失败
				}
			}//socket 连接成功 发送密码

			if (Share.clientFlag == 4) {
				if (cmd.equals("visa_ok")) {
					Share.clientFlag = 100;// 完成
					System.out.println("pasword ok");
					// optInt gives 0 when ID is absent or not a number, which takes the error
					// branch below.
					int ID = json.optInt("ID");// 获取房间ID号
					//密码确认
					if (ID > 0) {  // 登陆用户
						Share.aduser.setId(ID);//保存用户ID地址
						Share.sendHandler.removeMessages(Messages.MSG_LOGINTIMEOUT);// 用户确认成功
						Share.uiHandler.sendEmptyMessageDelayed(Messages.MSG_LOGINSUCCESS, 300);

					} else {// 用户密码不正确
						Share.clientFlag = 1;//密码不匹配 重新输入
						System.out.println("pasword error");
						Share.uiHandler.sendEmptyMessage(Messages.MSG_LOGINERROR);//更新UI（密码错误）
					}
				} else if (cmd.equals("adduser_ok")) {// 添加用户成功
					Share.sendHandler.removeMessages(Messages.MSG_LOGINTIMEOUT);
					Share.uiHandler.sendEmptyMessageDelayed(Messages.MSG_UserAdd_ok, 300);
				} else if (cmd.equals("deluser_ok")) {// 删除用户成功
					Share.sendHandler.removeMessages(Messages.MSG_LOGINTIMEOUT);
					Share.uiHandler.sendEmptyMessageDelayed(Messages.MSG_UserDel_ok, 300);
				} else if (cmd.equals("changepssw_ok")) {// 修改密码成功
					Share.sendHandler.removeMessages(Messages.MSG_LOGINTIMEOUT);
					Share.uiHandler.sendEmptyMessageDelayed(Messages.MSG_UserChange_ok, 300);
				}
				else if (!cmd.equals("regester")) {
					Share.clientFlag = 1;
					System.out.println("pasword error");
					Share.uiHandler.sendEmptyMessage(Messages.MSG_LOGINERROR);
				}
			}//用户修改密码确认成功

			if (Share.clientFlag == 13) {
				try {
					// A missing ID gives 0 and leaves the stage at 13, so the message is ignored;
					// any exception from the setters is swallowed here.
					Integer id = json.optInt("ID");
					if (id > 0) {// 邻居模式确认
						
						Share.aduser.setId(id);//获取房间ID号
						Share.aduser.setAddr(id);
						Share.aduser.setName("Lan");
						Share.aduser.setPassword("");
						Share.aduser.setUser("");
						
						Share.clientFlag = 100;
						Share.uiHandler.sendEmptyMessage(Messages.MSG_LOGINSUCCESS);
					}
				} catch (Exception e) {
				}
			}//邻居模式登陆确认成功

			if (Share.clientFlag == 100) {
				
				JSONArray jsonArray;
				
				if (cmd.equals("house_r")) {
					System.out.println("house_r");
					jsonArray = json.getJSONArray("House");//获取房间名称，有几个房间
					int len = jsonArray.length();// 房屋个数
					for (i = 0; i < len; i++) { // 将房屋信息存入列表
						JSONObject json_house = jsonArray.getJSONObject(i);
						House house = new House();
						house.setId(json_house.getInt("index"));
						house.setName(json_house.getString("name"));
						// Merged by id, so houses already listed but absent from this reply stay
						// in the list.
						HouseService.update(house);// 更新房屋列表
					}
					
					Share.uiHandler.sendEmptyMessage(Messages.MSG_HOUSEUPDATE);

				}
				
				//构建UI的传感器类型等名称
				if (cmd.equals("sensor1_r")) {
					System.out.println("sensor1_r");
					jsonArray = json.getJSONArray("Sensor1");
					int len = jsonArray.length();// 传感器个数
					for (i = 0; i < len; i++) {// 逐个解析传感器信息
						// A missing key makes getInt throw, which stops the loop; sensors handled
						// before that stay updated, and MSG_SENSOR1UPDATE is not sent.
						JSONObject json_sensor1 = jsonArray.getJSONObject(i);
						Sensor1 sensor1 = new Sensor1();
						sensor1.setIndex(json_sensor1.getInt("index"));
						sensor1.setName(json_sensor1.getString("name"));
						sensor1.setFlag(json_sensor1.getInt("flag"));
						sensor1.setHouseId(json_sensor1.getInt("house_id"));
						sensor1.setAddr(json_sensor1.getInt("Addr"));
						sensor1.setAddr1(json_sensor1.getInt("addr1"));
						sensor1.setStatue(json_sensor1.getInt("statue"));

						sensor1.getAlarm1().setFlag(json_sensor1.getInt("alarm1F"));
						// The received integer is multiplied by 1000 and passed as milliseconds,
						// so 90 becomes a Time of 90000 ms.
						sensor1.getAlarm1().setTimer(new Time(json_sensor1.getInt("alarm1T")*1000));
						sensor1.getAlarm1().setValue(json_sensor1.getInt("alarm1V"));
						
						sensor1.getAlarm2().setFlag(json_sensor1.getInt("alarm2F"));
						sensor1.getAlarm2().setTimer(new Time(json_sensor1.getInt("alarm2T")*1000));
						sensor1.getAlarm2().setValue(json_sensor1.getInt("alarm2V"));
																		
						// For a sensor already listed, the alarm values parsed above are not
						// copied, because Sensor1.update leaves the existing Alarm objects in
						// place.
						Sensor1Service.update(sensor1);// 更新传感器列表
						
					}
					Share.uiHandler.sendEmptyMessageDelayed(Messages.MSG_SENSOR1UPDATE, 100);

				}
				
				//该设备状态更新
				if (cmd.equals("sensor1_s_g")) {
					System.out.println("sensor1_s_g");
					// An index that is not listed makes status_update throw, and the outer catch
					// then skips MSG_SENSOR1UPDATE.
					Sensor1Service.status_update(json.getInt("index"), json.getInt("status"));
					Share.uiHandler.sendEmptyMessage(Messages.MSG_SENSOR1UPDATE);

				}
			}

		} catch (Exception e) {
			System.out.println("json error");
		}
	}
	
}
