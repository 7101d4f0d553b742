/*
 * Edits one house's name, or prepares a new house when the houseId extra is 255, and sends the
 * result to Share.sendHandler. Submit posts MSG_HOUSEUEDIT with the House as msg.obj, then
 * MSG_HOUSECREATE a second later. Delete posts MSG_HOUSEUDELETE. When there is no usable house,
 * both buttons return to MainActivity instead of sending.
 */
package com.xx566.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xx556.util.Messages;
import com.xx556.util.Share;
import com.xx566.Service.HouseService;
import com.xx566.model.House;
import com.xx566.socket.R;

public class HouseEditActivity extends Activity{

	public int houseId;
	/**
	 * This object is replaced by the HouseService lookup for any id other than 255, so it remains
	 * a fresh House only when adding.
	 */
	public House house=new House();

	EditText editText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.houseedit);
		
		Intent intent = getIntent();   ///index = 255 代表添加房间。非255代表id,更改与删除
		houseId = intent.getIntExtra("houseId", -1);
		// For id 255 the House is not looked up. It gets id 255 and a preset name.
		if(houseId==255)   //添加房间
		{
		house.setId(255);
		house.setName("\u65b0\u623f\u95f4");
		}
		else 
		{
		house=HouseService.getById(houseId);
		}
		if ((houseId != -1) && (house != null)) {
			TextView tv1;
			tv1= (TextView)this.findViewById(R.id.houseEditTextView1);
			tv1.setText("\u623f\u95f4\u540d\u79f0\uff1a"+house.getName());
			
			editText= (EditText)this.findViewById(R.id.houseEditEditText1);
			editText.setText(house.getName());
		} else {
			Toast.makeText(this, "\u623f\u95f4\u9519\u8bef\uff0c\u8bf7\u8fd4\u56de", Toast.LENGTH_SHORT).show();
		}
		
	}

	public void SubmitBtnClick(View view) { ///编辑
		  // With no id, or no listed house for it, there is nothing to send, so this goes back to
		  // MainActivity.
		  if(houseId==-1||house==null) 
		  {
			  Intent myIntent=new Intent( ); 
			    myIntent.setClass(HouseEditActivity.this, MainActivity.class);
			    HouseEditActivity.this.startActivity(myIntent);    
				this.finish();
				return;
		  }
		  String houseString = editText.getText().toString();
			house.setName(houseString);   ///修改一个数值，id依然是原来的
			Message msg=new Message();msg.what=Messages.MSG_HOUSEUEDIT;msg.obj=house;
			// Both messages go to the same handler, which orders them by due time. The edit, due
			// after 1 ms, is delivered before MSG_HOUSECREATE, due after 1000 ms.
			Share.sendHandler.sendMessageDelayed(msg, 1);  ///house修改
			System.out.println(house.getName());
			Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_HOUSECREATE, 1000);  ///同步
			
		finish();
		
	}

	public void DeleteBtnClick(View view) { ///删除
		// Only ids -1 and 0 skip the delete and return to MainActivity. Any other id posts the
		// House as msg.obj after 500 ms.
		if(houseId==-1||houseId==0) ////返回,等同于返回键
		{
			
			  Intent myIntent=new Intent( ); 
			    myIntent.setClass(HouseEditActivity.this, MainActivity.class);
			    HouseEditActivity.this.startActivity(myIntent);    
				this.finish();
				return;
		}
		Message msg=new Message();msg.what=Messages.MSG_HOUSEUDELETE;msg.obj=house;
		Share.sendHandler.sendMessageDelayed(msg, 500);
		finish();
		
	}


	public void BackBtnClick(View view) {
		finish();
	}
	
}
