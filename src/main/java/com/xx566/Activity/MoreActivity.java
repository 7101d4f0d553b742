/*
 * Menu screen whose button handlers each open a settings or user-management screen. The LAN setup
 * handler also sends a start command through SocketClient.
 */
package com.xx566.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.xx566.socket.R;
import com.xx566.socket.SocketClient;

public class MoreActivity extends Activity {
    private static final int LOAD_DISPLAY_TIME = 500;
	
	private EditText serverIp,serverPort;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.more);
    }
	
	/**
	 * 广域网设置
	 * @param view
	 */
	public void WanBtnClick1(View view) {
		Intent mainIntent = new Intent(this, WanConfigActivity.class);    
        startActivity(mainIntent); 
	}
	
	/**
	 * 打开局域网模式界面
	 * 
	 * @param view
	 */
	public void LanBtnClick1(View view) {
		Intent mainIntent = new Intent(this, LanModeActivity.class);    
        startActivity(mainIntent); 
	}
	/**
	 * 打开局域网设置界面并发送开始指令
	 * 
	 * @param view
	 */
	public void LanConfigBtnClick1(View view) {
		Intent mainIntent = new Intent(this, LanConfigActivity.class);    
        startActivity(mainIntent); 
        // startActivity returns before the new screen is shown, so the start command goes out
        // while LanConfigActivity is still launching.
        SocketClient.sendStart();
	}
	
    public void AddUser(View view) {
		Intent mainIntent = new Intent(this, UserAddActivity2.class);    
        startActivity(mainIntent); 
	}
	/**
	 * 返回客户端首页
	 * @param view
	 */
	public void BackBtnClick(View view) {
		// Finishing returns to whichever screen launched this menu.
		this.finish();
	}
	/**
	 * 删除用户
	 * @param view
	 */
	public void DelUser(View view) {
		Intent mainIntent = new Intent(this, UserDelActivity.class);    
        startActivity(mainIntent); 
	}

	/**
	 * 修改用户
	 * @param view
	 */
	public void ChangeUser(View view) {
		Intent mainIntent = new Intent(this, UserChangeActivity.class);    
        startActivity(mainIntent); 
	}
}
