/*
 * Starts and stops the send and receive threads kept in Share, with Share.clientFlag 0 marking the
 * connection as stopped.
 */
package com.xx566.socket;

import com.xx556.util.Share;

public class SocketClient {
	/**
	 * Creates the send thread only while none is stored.
	 */
	public static void sendStart(){
		if(Share.sendThread==null){
			Share.sendThread=new SendThread();
			Share.sendThread.start();
		}
}
	/**
	 * Aborts any current reader before starting a new one on Share.socket.
	 */
	public static void receiveStart(){
		if(Share.receiveThread!=null )
		{
			Share.receiveThread.abortRead();
		}
		
		Share.receiveThread=new ReceiveThread(Share.socket);
		Share.receiveThread.start();	
		
	
		
	}
	public static void netStop(){
	Share.clientFlag=0;
	try {
		Share.receiveThread.abortRead();
	} catch (Exception e) {}
}
	public static void netResume(){
		if(Share.receiveThread!=null )
		{
			Share.receiveThread.abortRead();
		}
		
		Share.receiveThread=new ReceiveThread(Share.socket);
		Share.receiveThread.start();	
	
}
/**
 * Also quits the send looper; exceptions from a missing reader are swallowed.
 */
public void stop(){
	Share.clientFlag=0;
	try {
		Share.receiveThread.abortRead();
	} catch (Exception e) {}	
	Share.sendThread.loopstop();
}
}
