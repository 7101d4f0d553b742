/*
 * Runs a looper thread whose handler, published as Share.sendHandler, turns numbered messages into
 * JSON commands written to the server socket. Share.clientFlag carries the connection and login
 * state between this handler and the rest of the program: connecting moves it from 0 to 1, login
 * moves it from 1 to 4, and timeouts move it back to 1. A connection is made either outward to
 * Share.serverIP or by listening and accepting one peer, and the chosen socket is stored both here
 * and in Share.socket. Each command is encoded by osWrite, which swallows any failure.
 */
package com.xx566.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xx556.util.Messages;
import com.xx556.util.Share;
import com.xx566.Service.HouseService;
import com.xx566.Service.Sensor1Service;
import com.xx566.model.House;
import com.xx566.model.Sensor1;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;

public class SendThread extends Thread {
/**
 * Set by run and quit by loopstop; null until run has prepared the looper.
 */
Looper mLooper;
/**
 * Socket used by osWrite; it is set only by the MSG_NETSTART case, so writes made before a
 * connection throw inside osWrite and return 1.
 */
Socket socket ;
/**
 * Ends Looper.loop in run so the thread can finish; it must come after run has set mLooper, which
 * is null before that.
 */
public void loopstop(){
	mLooper.quit();
}
public void run(){
	   Looper.prepare();
       mLooper = Looper.myLooper();
       // The handler exists only once the looper is prepared, so nothing can be posted to
       // Share.sendHandler before this thread runs, and every case below runs one at a time on
       // this thread.
       Share.sendHandler=new Handler(mLooper){
    	  
    	   @Override
    	  public void handleMessage(Message msg){
    		 
    		   JSONObject jsonsend; 
    		   
    		  switch (msg.what){
    		  case Messages.MSG_LOGIN:                              /*login*/
        		    // From state 1 this arms the 10 s timeout and moves to 3, then falls into the
        		    // next check in the same call, so one MSG_LOGIN goes 1 to 3 to 4 and sends the
        		    // visa request.
        		    if(Share.clientFlag==1){
        		    System.out.println("theard login");
        		    Share.uiHandler.sendEmptyMessage(Messages.MSG_HELLO); 
        		    Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_LOGINTIMEOUT, 10000L);     	/*start login timer, 10 s later sets clientFlag=1*/    
        		    Share.clientFlag=3;      			                          
        		   } 
        		    if(Share.clientFlag==3){
        		    JSONObject json =new JSONObject();
                     try
                    {
                      json.put("CMD","visa");          
         	          json.put("user",Share.aduser.getUser()); 
                      json.put("password", Share.aduser.getPassword());
                      
                      // The state becomes 4 before the write, so it stays 4 even when osWrite
                      // fails.
                      Share.clientFlag=4;
                      osWrite(json);
                    	    
                    }catch(Exception e){                
                    }
        		   }
        		    break;
        		    
    		case Messages.MSG_LOGOUT://logout 
    				// Logout resets the state to 1 and empties the cached house and sensor lists
    				// before the server is told.
    				Share.clientFlag=1; 
    				Share.listhouse.clear();Share.listsensor1.clear();
					jsonsend=new JSONObject();
					try {
						jsonsend.put("CMD", "adlogout");	
						jsonsend.put("id",Share.aduser.getId());//用户id								
					} catch ( Exception e) {}
					osWrite(jsonsend);
    				// The id is cleared only after it has been placed in the logout request.
    				Share.aduser.setId(0);
    		break;
    			    
    		case Messages.MSG_NETSTART:/*reconnect*/
    		// Client mode: connect with a 10 s timeout; on failure the state stays 0, the
    		// half-opened socket is closed and the UI gets MSG_NETSTARTERROR.
    		if(Share.clientFlag==0){
    		try {
    				socket=new Socket();
    				socket.connect(new InetSocketAddress(Share.serverIP, Share.serverPort), 10000);
    				Share.clientFlag=1;
    				Share.uiHandler.sendEmptyMessage(Messages.MSG_NETSTARTSUCCESS);
    				Share.socket=socket;
    		   } catch (Exception e) {
    		   		Share.clientFlag=0;	    		   		
    		   		try {
    		   		     socket.close();
	            	} catch(Exception ep){}
    		   		Share.uiHandler.sendEmptyMessage(Messages.MSG_NETSTARTERROR);}
    			}
    		// Server mode: accept blocks this thread until a peer connects, so every other queued
    		// message waits; success moves the state from 10 to 11.
    		if(Share.clientFlag==10){
    		try {    				
    				Share.serverSocket=new ServerSocket(1987);
    				Share.uiHandler.sendEmptyMessage(Messages.MSG_SocketServerSuccess);   				
    				Share.socket=Share.serverSocket.accept();           //取得连接
    				socket=Share.socket;
    				Share.uiHandler.sendEmptyMessage(Messages.MSG_NETSTARTSUCCESS);
    				Share.clientFlag=11;
    		} catch (IOException e) {
    				Share.clientFlag=0;	
    				Share.uiHandler.sendEmptyMessage(Messages.MSG_NETSTARTERROR);
    		   }
    			}
    		break;
    		// Delivered 10 s after a login or user request, it sets the state back to 1 whatever
    		// the state has become in the meantime.
    		case Messages.MSG_LOGINTIMEOUT: /*login timeout*/     		        
		        System.out.println("login time out");
		        Share.uiHandler.sendEmptyMessage(Messages.MSG_LOGINTIMEOUT);
                Share.clientFlag=1;         		        
        		break;
       		case Messages.MSG_TmTime:/*heart beat*/ 		        
        			// The heartbeat is sent only from state 12 and moves the state to 13, so a
        			// further tick before the state returns to 12 sends nothing.
        			if(Share.clientFlag==12){   
        			JSONObject jsonsend5 =new JSONObject();
        			try
        				{ 
        				jsonsend5.put("CMD","cmd_time");		    				
        				jsonsend5.put("ID",0);//用户id  
        				Share.clientFlag=13;
        				}catch(Exception e){        				
    					}		            		
            		osWrite(jsonsend5);	
        			}	
		        break;   		       
    		case Messages.MSG_HOUSEUEDIT:
    			House house1=(House)msg.obj;
    			jsonsend=new JSONObject();
    			try {
    				// Id 255 selects the add command carrying only a name; any other id sends an
    				// update that carries the id as index.
    				if(house1.getId()==255){   				    				
    					jsonsend.put("ID", Share.aduser.getId());
    					jsonsend.put("CMD", "house_a");
    					jsonsend.put("name", house1.getName());	   					
    					
    				}else {
    					jsonsend.put("ID", Share.aduser.getId());
    					jsonsend.put("CMD", "house_u");
    					jsonsend.put("index", house1.getId());
    					jsonsend.put("name", house1.getName());	
    				
    				}
    				// JSON keys are case-sensitive, so cmd and id are sent beside CMD and ID
    				// rather than replacing them.
    				jsonsend.put("cmd", "adhouseedit");
    				jsonsend.put("id",Share.aduser.getId());//id
    				osWrite(jsonsend);
    			} catch (Exception e) {}
    			break;
    		case Messages.MSG_HOUSEUDELETE:
    					House house3=(House)msg.obj;
    					jsonsend=new JSONObject();
		    	    	try {
		    			// Houses with id 255 are neither sent nor deleted locally; the local
		    			// delete follows the write and is skipped if building the request throws.
		    			if(house3.getId()!=255){			    			
		    					jsonsend.put("ID", Share.aduser.getId());
		    					jsonsend.put("CMD", "house_d");
		    					jsonsend.put("index", house3.getId());				    					
		    				osWrite(jsonsend);
		    				HouseService.delete(house3);
		    			}
		    	    	}catch (Exception e) {	}			    	
		    	    	break;
    		case Messages.MSG_HOUSECREATE:
    					jsonsend =new JSONObject();
            	        // House list requests, like the sensor list request below, are sent only
            	        // in state 100.
            	        if(Share.clientFlag==100){  
            	        System.out.println("msg_config_house");
            		    try
            			{
            			    jsonsend.put("CMD","house_r");		    				
            				jsonsend.put("ID",Share.aduser.getId());//用戶id  		
            			}catch(Exception e){
            				} 	            	        			
                		 osWrite(jsonsend);
                		 Share.uiHandler.sendEmptyMessage(Messages.MSG_HELLO);
            	        } 
            	        break;	
    		case Messages.MSG_SENSOR1CREATE:
    			jsonsend =new JSONObject();
    	        if(Share.clientFlag==100){  
	        	System.out.println("msg_config_house");
	    		try
				{
	    		    jsonsend.put("CMD","sensor1_r");		    				
					jsonsend.put("ID",Share.aduser.getId());//用戶id  		
				}catch(Exception e){
					} 	            	        			
	    		 osWrite(jsonsend);
	    	        } 
	    	        break;	
			// Adding a user, deleting a user and changing a password all move the state to 4 and
			// arm the same 10 s timeout as login.
			case Messages.MSG_UserAdd:
				 jsonsend =new JSONObject();
				 try
				 {
				 jsonsend.put("CMD","adduser");          
				 jsonsend.put("user",Share.aduser.getUser()); 
				 jsonsend.put("password", Share.aduser.getPassword());
				 jsonsend.put("user1",Share.aduser1.getUser()); 
				 jsonsend.put("password1", Share.aduser1.getPassword());
				 Share.clientFlag=4;
				 osWrite(jsonsend);
				    	    
				 }catch(Exception e){ }
				 Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_LOGINTIMEOUT, 10000);
	        	 break;	
			case Messages.MSG_UserDel:
				 jsonsend =new JSONObject();	        	
				 try
				{
				 jsonsend.put("CMD","deluser");          
				 jsonsend.put("user",Share.aduser.getUser()); 
				 jsonsend.put("password", Share.aduser.getPassword());

				 Share.clientFlag=4;
				 osWrite(jsonsend);
				    	    
				}catch(Exception e){ }				
				Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_LOGINTIMEOUT, 10000);
	        	 break;	
			case Messages.MSG_UserChange:
				JSONObject jsona =new JSONObject();			        	
		        try
		        {
		        jsona.put("CMD","changepassw");          
		        jsona.put("user",Share.aduser.getUser()); 
				jsona.put("password", Share.aduser.getPassword());
				jsona.put("password1", Share.aduser1.getPassword());
				Share.clientFlag=4;
				osWrite(jsona);
				    	    
				 }catch(Exception e){}
				 Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_LOGINTIMEOUT, 10000);
	        	 break;	
			case Messages.MSG_SENSOR1EDIT:
				    	jsonsend=new JSONObject();
				    	Sensor1 sensor1=(Sensor1)msg.obj;
				        	try
			    			{      
				    			// Index 255 selects the add command and forces the status to 0
				    			// before it is written, so a sensor sent this way always carries
				    			// statue 0.
				    			if(sensor1.getIndex()==255){
				    			sensor1.setStatue(0);
				    			jsonsend.put("CMD", "sensor1_a");
				    			}else{
				    			jsonsend.put("CMD", "sensor1_u");
				    			jsonsend.put("index",sensor1.getIndex());
				    			}
			    				jsonsend.put("ID", Share.aduser.getId());
				    			jsonsend.put("name", sensor1.getName());
				    			jsonsend.put("house_id", sensor1.getHouseId());
				    			jsonsend.put("Addr", sensor1.getAddr());
				    			jsonsend.put("addr1", sensor1.getAddr1());
				    			jsonsend.put("statue", sensor1.getStatue());
				    			jsonsend.put("flag", sensor1.getFlag());
				    			jsonsend.put("alarm1F", sensor1.getAlarm1().getFlag());
				    			// Alarm timer values are divided by 1000 before sending, so a
				    			// value of 90000 is sent as 90.
				    			jsonsend.put("alarm1T", sensor1.getAlarm1().getTimer().getTime()/1000);
				    			jsonsend.put("alarm1V", sensor1.getAlarm1().getValue());
				    			jsonsend.put("alarm2F", sensor1.getAlarm2().getFlag()); 
				        		jsonsend.put("alarm2T", sensor1.getAlarm2().getTimer().getTime()/1000);
				        		jsonsend.put("alarm2V", sensor1.getAlarm2().getValue());	
				        		osWrite(jsonsend);
				    		}catch(Exception e){ }
				    	break;	
			case Messages.MSG_SENSOR1DELETE:
				    	Sensor1 sensor1Delete = (Sensor1) msg.obj;
				    	JSONObject jsonsend5  =new JSONObject();
			    		try
			    			{
				    		jsonsend5.put("ID",Share.aduser.getId());
				    		jsonsend5.put("CMD","sensor1_d");		    				
				    		jsonsend5.put("index",sensor1Delete.getIndex());
				    		osWrite(jsonsend5);
				    		// The local delete runs only after the write call has returned without
				    		// throwing.
				    		Sensor1Service.delete();
				    		}catch(Exception e){
				    			}			    		
			    			break;	
			case Messages.MSG_SENSOR1CMD:
				    	 jsonsend=new JSONObject();
				         Sensor1 sensor1Cmd;
				  	   	 sensor1Cmd=(Sensor1)msg.obj;
				    	
			    		try
			    			{
				    		jsonsend.put("ID",Share.aduser.getId());
				    		jsonsend.put("CMD","sensor1_s_s");		    				
				    		jsonsend.put("index",sensor1Cmd.getIndex());
				    		// The requested next status is sent, not the current one.
				    		jsonsend.put("status",sensor1Cmd.getStatue_next());
				    		osWrite(jsonsend);
			    		}catch(Exception e){
			    			}			    		
			    		break;
    		}; 
    		
    	 }
    		 
       };
       
       // Looper.loop returns once loopstop quits the looper; the UI is then told 300 ms later that
       // the send thread has ended.
       try { Looper.loop(); } catch(Exception e){};
       System.out.println( "send theard stop");
       Share.uiHandler.sendEmptyMessageDelayed(Messages.MSG_TheardSendStop, 300);
       
}

/**
 * Returns 0 after writing and flushing the JSON text as GBK bytes with nothing appended, or 1 on
 * any exception, including when no socket exists yet.
 */
int osWrite(JSONObject jsons){
	int  r=1;
	
	try
	{
		 socket.getOutputStream().write(jsons.toString().getBytes("GBK"));		
		 socket.getOutputStream().flush();
		 r=0;
	}catch( Exception e){}
	return r;
}
}
