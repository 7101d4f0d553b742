/*
 * Collects one user name and password, checks their length, and stores them in Share.aduser. It
 * then runs a timed chain of handler messages that connects and sends a delete-user request.
 * onCreate installs this screen's handler as Share.uiHandler, so messages posted there are handled
 * by the switch below. A submit queues MSG_APPINIT, which forwards MSG_NETSTART to
 * Share.sendHandler. A later MSG_NETSTARTSUCCESS starts the receiver and queues MSG_UserDel. Error
 * and timeout messages stop the network and reset the button, and MSG_UserDel_ok stops it after a
 * success toast.
 */
package com.xx566.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.xx556.util.Messages;
import com.xx556.util.Share;
import com.xx566.socket.R;
import com.xx566.socket.SocketClient;

public class UserDelActivity extends Activity {
    
    private Button loginBtn;
    private EditText loginName,loginPassword;
    /**
     * With no Looper argument, the handler binds to the main thread that creates the activity, so
     * the UI calls in the switch run on the UI thread.
     */
    private Handler uiHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
            case Messages.MSG_LOGINSUCCESS:
                Intent intent = new Intent(UserDelActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case Messages.MSG_LOGINERROR:
                Toast.makeText(UserDelActivity.this, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
                SocketClient.netStop();
                // MSG_LOGINERROR, MSG_NETSTARTERROR and MSG_LOGINTIMEOUT all stop the network and
                // make the button clickable again, so the form can be resubmitted.
                loginBtn.setClickable(true);
                loginBtn.setText("重试");
                break;
            case Messages.MSG_NETSTARTSUCCESS:
                // The delete request is queued only when Share.clientFlag equals 1. Otherwise the
                // success message changes nothing.
                if(Share.clientFlag == 1)
                {
                    Toast.makeText(UserDelActivity.this, "连接服务器成功", Toast.LENGTH_SHORT).show();
                    loginBtn.setText("登陆");
                    // The receiver starts first, and MSG_UserDel follows 1000 ms later.
                    SocketClient.receiveStart();
                    System.out.println("receive theard star");
                    Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_UserDel, 1000);
                }
                break;
            case Messages.MSG_NETSTARTERROR:
                loginBtn.setClickable(true);
                Toast.makeText(UserDelActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                SocketClient.netStop();
                loginBtn.setText("link error");
                break;
            case Messages.MSG_APPINIT:
                System.out.println("theard star");
                // Passes the step on to the send handler as MSG_NETSTART after 100 ms.
                Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_NETSTART, 100);
                break;
            case Messages.MSG_LOGINTIMEOUT:
                Toast.makeText(UserDelActivity.this, "登陆超时", Toast.LENGTH_SHORT).show();
                SocketClient.netStop();
                loginBtn.setClickable(true);
                loginBtn.setText("重试");
                break;
            case Messages.MSG_SocketServerSuccess:
                Toast.makeText(UserDelActivity.this, "服务器启动成功", Toast.LENGTH_SHORT).show();
                loginBtn.setText("等待终端启动连接");
                System.out.println("socket server start");
                WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);  
                if(wm.isWifiEnabled())
                {
                    WifiInfo wi = wm.getConnectionInfo();  
                    // With the first octet in the lowest byte, 0x0100A8C0 formats as 192.168.0.1.
                    int ipAdd = wi.getIpAddress();
                    // dotted form of the wifi address (computed but not used)
                    String ipString = new StringBuilder().append(ipAdd & 0xFF).append(".").
                            append((ipAdd >> 8) & 0xFF).append(".")
                            .append((ipAdd >> 16) & 0xFF).append(".").
                            append(ipAdd >> 24 & 0xFF) .toString();
                }
                break;
            // A confirmed delete stops the network and leaves the screen open.
            case Messages.MSG_UserDel_ok:
                Toast.makeText(UserDelActivity.this, "删除用户成功", Toast.LENGTH_SHORT).show();
                SocketClient.netStop();
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.userdel);
    
        loginBtn = (Button) this.findViewById(R.id.sensor1EditButton1);
        loginName = (EditText) findViewById(R.id.loginname);
        loginPassword = (EditText) findViewById(R.id.loginpassword);
        
        // Share.uiHandler is static, so the last screen created owns it and receives all replies.
        Share.uiHandler = uiHandler;
    }

    /**
     * There are only two checks, with no confirmation field. Each value needs at least two
     * characters, so "a" is refused with the same toast as an empty field.
     */
    public void SubmitBtnClick(View v)
    {
        String name = loginName.getText().toString();
        String pssd = loginPassword.getText().toString();
        
        if(name.length() < 2)
        {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(pssd.length() < 2)
        {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
       
        
        // Share.aduser1 is not written here, so it keeps any values left by an earlier screen.
        Share.aduser.setUser(name);
        Share.aduser.setPassword(pssd);
        
        
        // MSG_APPINIT fires after 500 ms, and the send handler then gets MSG_NETSTART after
        // another 100 ms.
        Share.uiHandler.sendEmptyMessageDelayed(Messages.MSG_APPINIT, 500);
    }
    
    /**
     * Finishing does not stop the network or reset Share.uiHandler.
     */
    public void BackBtnClick(View v)
    {
        finish();
    }
}
