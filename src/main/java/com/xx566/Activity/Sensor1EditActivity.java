/*
 * Edits one Sensor1 and its two alarms, or builds a new one, and passes the result to
 * Share.sendHandler as messages. onCreate reads the sensor id and house id from the Intent, loads
 * the sensor from Sensor1Service or fills a fresh Sensor1, and copies it into the name, address,
 * type, weekday-checkbox, time and spinner widgets. The checked type button decides which labels
 * both alarm spinners offer, and each type turns the chosen label into its own stored value code.
 * SubmitBtnClick writes the widgets back into the same Sensor1 object, DeleteBtnClick queues its
 * removal, and BackBtnClick leaves without sending anything.
 */
package com.xx566.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.xx556.util.Messages;
import com.xx556.util.Share;
import com.xx566.Service.Sensor1Service;
import com.xx566.model.Alarm;
import com.xx566.model.Sensor1;
import com.xx566.socket.R;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

public class Sensor1EditActivity extends Activity {

	
	/**
	 * Both spinners always share one adapter, so they offer the same labels for the current type.
	 */
	Spinner alarm1spinner;
	Spinner alarm2spinner;
	
	/**
	 * Hour and minute are separate free-text fields, parsed only when Submit is pressed.
	 */
	EditText alarm1TimeEidtHour;
	EditText alarm1TimeEidtMinute;
	EditText alarm2TimeEidtHour;
	EditText alarm2TimeEidtMinute;
	
	EditText nameEidt;
	EditText addrEidt;
	EditText addr1Eidt;
	RadioGroup radioGroup;
	/**
	 * Comes from the Intent: 255 builds a new sensor, -1 (the default when the extra is absent) is
	 * an error, and any other value is looked up in Sensor1Service.
	 */
	public int sensor1Id;
	public int houseId;
	/**
	 * Starts as an empty Sensor1 so the add path has an object to fill; the edit path replaces it
	 * with the lookup result, which may be null.
	 */
	public Sensor1 sensor1 = new Sensor1();
	
    // 选择监听
    private RadioGroup.OnCheckedChangeListener rgOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Rebuilds the label list from the checked button: two labels for type 1, three for type 2
		// and five percentages for type 3. If no button matches, the list stays empty and the
		// spinners show nothing.
		List<String> list = new ArrayList<String>();
        	switch (radioGroup.getCheckedRadioButtonId()) {
        	case R.id.sensor1Flag1:

        		list.add("关闭");
        		list.add("打开");
        		break;
        	case R.id.sensor1Flag2:
        		list.add("停止");
        		list.add("打开");
        		list.add("关闭");
        		break;
        	case R.id.sensor1Flag3:
        		list.add("0%");
        		list.add("25%");
        		list.add("50%");
        		list.add("75%");
        		list.add("100%");
        		break;
        	}
        	
        	ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
        			Sensor1EditActivity.this,
        			android.R.layout.simple_spinner_item, list);
	        			

        	alarm1spinner.setAdapter(arrayAdapter);
        	alarm2spinner.setAdapter(arrayAdapter);

        	// Any change of type resets both alarms to the first label, because the old positions
        	// mean something different under the new list.
        	alarm1spinner.setSelection(0);
        	alarm2spinner.setSelection(0);
        	}
    };
    
    /**
     * Index i holds the weekday box that maps to bit i of an alarm flag, 0 through 6.
     */
    CheckBox [] alarm1checkbox = new CheckBox[7];
    CheckBox [] alarm2checkbox = new CheckBox[7];

	Button alarm1Buttoncheckbox_all;
	Button alarm1Buttoncheckbox_cls;
	Button alarm2Buttoncheckbox_all;
	Button alarm2Buttoncheckbox_cls;
	
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature( Window.FEATURE_NO_TITLE );
			setContentView(R.layout.sensor1edit);
			

			
			nameEidt = (EditText)findViewById(R.id.sensor1EditName);
			addrEidt = (EditText)findViewById(R.id.sensor1EditAddr);
			addr1Eidt = (EditText)findViewById(R.id.sensor1EditAddr1);
			radioGroup = (RadioGroup)findViewById(R.id.sensor1FlagGroup1);
			alarm1TimeEidtHour = (EditText)findViewById(R.id.sensor1Alarm1time_hour);
			alarm1TimeEidtMinute = (EditText)findViewById(R.id.sensor1Alarm1time_minute);
			alarm2TimeEidtHour = (EditText)findViewById(R.id.sensor1Alarm2time_hour);
			alarm2TimeEidtMinute = (EditText)findViewById(R.id.sensor1Alarm2time_minute);
			alarm1spinner = (Spinner)findViewById(R.id.sensor1Alarm1spinner);
			alarm2spinner = (Spinner)findViewById(R.id.sensor1Alarm2spinner);

			sensor1Id = getIntent().getIntExtra("sensor1Id",-1);
			houseId = getIntent().getIntExtra("houseId",-1);
			
			// Registered before radioGroup.check below, so loading the sensor's type fires this
			// listener once and resets both spinners to position 0; the stored selections are
			// applied after that.
			radioGroup.setOnCheckedChangeListener(rgOnCheckedChangeListener);
		
			alarm1checkbox[0] = (CheckBox) findViewById(R.id.Alarm1CheckBox01);
			alarm1checkbox[1] = (CheckBox) findViewById(R.id.Alarm1CheckBox02);
			alarm1checkbox[2] = (CheckBox) findViewById(R.id.Alarm1CheckBox03);
			alarm1checkbox[3] = (CheckBox) findViewById(R.id.Alarm1CheckBox04);
			alarm1checkbox[4] = (CheckBox) findViewById(R.id.Alarm1CheckBox05);
			alarm1checkbox[5] = (CheckBox) findViewById(R.id.Alarm1CheckBox06);
			alarm1checkbox[6] = (CheckBox) findViewById(R.id.Alarm1CheckBox07);
		
			alarm2checkbox[0] = (CheckBox) findViewById(R.id.Alarm1checkBox21);
			alarm2checkbox[1] = (CheckBox) findViewById(R.id.Alarm1checkBox22);
			alarm2checkbox[2] = (CheckBox) findViewById(R.id.Alarm1checkBox23);
			alarm2checkbox[3] = (CheckBox) findViewById(R.id.Alarm1checkBox24);
			alarm2checkbox[4] = (CheckBox) findViewById(R.id.Alarm1checkBox25);
			alarm2checkbox[5] = (CheckBox) findViewById(R.id.Alarm1checkBox26);
			alarm2checkbox[6] = (CheckBox) findViewById(R.id.Alarm1checkBox27);

			alarm1Buttoncheckbox_all= (Button) findViewById(R.id.Alarm1Button02);
			alarm1Buttoncheckbox_all.setOnClickListener(Alarm1buttoncheckboxall);
			alarm1Buttoncheckbox_cls= (Button) findViewById(R.id.Alarm1Button01);
			alarm1Buttoncheckbox_cls.setOnClickListener(Alarm1buttoncheckboxcls);
			alarm2Buttoncheckbox_all= (Button) findViewById(R.id.Alarm2button02);
			alarm2Buttoncheckbox_all.setOnClickListener(Alarm2buttoncheckboxall);
			alarm2Buttoncheckbox_cls= (Button) findViewById(R.id.Alarm2button01);
			alarm2Buttoncheckbox_cls.setOnClickListener(Alarm2buttoncheckboxcls);
			
			
			// 增加传感器
			if(sensor1Id==255){
				// An id of 255 means "add a new sensor". It starts as type 1 with zero addresses
				// and two zeroed alarms of its own.
				sensor1.setHouseId(houseId);
				sensor1.setName("new");
				sensor1.setAddr(0);
				sensor1.setAddr1(0);
				sensor1.setFlag(1);
				Alarm alarm = new Alarm();
				alarm.setFlag(0);
				// Epoch millisecond zero; the hour shown later is read back through getHours,
				// which uses the local time zone.
				alarm.setTimer(new Time(0));
				alarm.setValue(0);
				
				sensor1.setAlarm1(alarm);
				Alarm alarm2 = new Alarm();
				alarm2.setFlag(0);
				alarm2.setTimer(new Time(0));
				alarm2.setValue(0);
				sensor1.setAlarm2(alarm2);
				
			}
			// 错误提示
			else if(sensor1Id==-1){
				// Only a toast is shown; onCreate goes on with the empty Sensor1 created in the
				// field initializer.
				Toast.makeText(this, "系统错误错误，请返回", Toast.LENGTH_SHORT).show();
			}
			// 编辑器件
			else{
				// May return null, which skips all widget filling below.
				sensor1 = Sensor1Service.getByIndex(sensor1Id);
			}
						
			
			if(sensor1!=null){

				TextView textView = (TextView) findViewById(R.id.sensor1EditTextView1);
				textView.setText("传感器编号："+sensor1.getIndex());
		
				
				// A flag other than 1, 2 or 3 checks no button, so the listener does not run and
				// the spinners keep no labels until the code below sets them.
				switch(sensor1.getFlag()){
				case 1:
					radioGroup.check(R.id.sensor1Flag1);
					break;
				case 2:
					radioGroup.check(R.id.sensor1Flag2);
					break;
				case 3:
					radioGroup.check(R.id.sensor1Flag3);
					break;
				}
						
				nameEidt.setText(sensor1.getName());
				addrEidt.setText(sensor1.getAddr()+"");
				addr1Eidt.setText(sensor1.getAddr1()+"");

				// Unpacks the seven low bits of each alarm flag into its weekday boxes.
				alarm1setcheckbox(sensor1.getAlarm1().getFlag());
				alarm2setcheckbox(sensor1.getAlarm2().getFlag());
				
				Time t1 = sensor1.getAlarm1().getTimer();
				alarm1TimeEidtHour.setText(t1.getHours()+"");
				alarm1TimeEidtMinute.setText(t1.getMinutes()+"");
				Time t2 = sensor1.getAlarm2().getTimer();
				alarm2TimeEidtHour.setText(t2.getHours()+"");
				alarm2TimeEidtMinute.setText(t2.getMinutes()+"");

				
				 
		        // Repeats the listener's label lists so the adapter matches the stored type even
		        // if the listener did not fire, then selects the stored values below.
		        List<String> list = new ArrayList<String>();
	        	switch (sensor1.getFlag()) {
	        	case 1:

	        		list.add("关闭");
	        		list.add("打开");
	        		break;
	        	case 2:
	        		list.add("停止");
	        		list.add("打开");
	        		list.add("关闭");
	        		break;
	        	case 3:
	        		list.add("0%");
	        		list.add("25%");
	        		list.add("50%");
	        		list.add("75%");
	        		list.add("100%");
	        		break;
	        	}
	        	
	        	ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
	        			this,
	        			android.R.layout.simple_spinner_item, list);
		
	
	        	alarm1spinner.setAdapter(arrayAdapter);
	        	alarm2spinner.setAdapter(arrayAdapter);
	
	        	int alarm1value=sensor1.getAlarm1().getValue();
	        	int alarm2value=sensor1.getAlarm2().getValue();
	
	        	switch (sensor1.getFlag()) {
	        	case 1:
	        		// Type 1 is two-state: value 0 selects the first label and any nonzero value
	        		// the second.
	        		if(alarm1value==0)
		        		alarm1spinner.setSelection(0);
	        		else
	        			alarm1spinner.setSelection(1);
	        		if(alarm2value==0)
		        		alarm2spinner.setSelection(0);
	        		else
	        			alarm2spinner.setSelection(1);
	        		break;
	        	case 2:
	        		// Type 2 stores codes 1, 2 and 3 for positions 0, 1 and 2; any other code
	        		// falls back to position 0.
	        		switch (alarm1value) {
	        		case 1:
		        		alarm1spinner.setSelection(0);
	        			break;
	        		case 2:
		        		alarm1spinner.setSelection(1);
	        			break;
	        		case 3:
		        		alarm1spinner.setSelection(2);
	        			break;
	        		default:
		        		alarm1spinner.setSelection(0);
	        		}
	        		switch (alarm2value) {
	        		case 1:
		        		alarm2spinner.setSelection(0);
	        			break;
	        		case 2:
		        		alarm2spinner.setSelection(1);
	        			break;
	        		case 3:
		        		alarm2spinner.setSelection(2);
	        			break;
	        		default:
		        		alarm2spinner.setSelection(0);
	        		}
	        		
	        		
	        		break;
	        	case 3:
	        		// Type 3 maps stored levels to positions in reverse: 255 goes to 0, 192 to 1,
	        		// 128 to 2, 64 to 3 and 0 to 4; any other level shows position 0.
	        		switch (alarm1value) {
	        		case 0:
		        		alarm1spinner.setSelection(4);
	        			break;
	        		case 64:
		        		alarm1spinner.setSelection(3);
	        			break;
	        		case 128:
		        		alarm1spinner.setSelection(2);
	        			break;
	        		case 192:
		        		alarm1spinner.setSelection(1);
	        			break;
	        		case 255:
		        		alarm1spinner.setSelection(0);
	        			break;
	        		default:
		        		alarm1spinner.setSelection(0);
	        		}
	        		switch (alarm2value) {
	        		case 0:
		        		alarm2spinner.setSelection(4);
	        			break;
	        		case 64:
		        		alarm2spinner.setSelection(3);
	        			break;
	        		case 128:
		        		alarm2spinner.setSelection(2);
	        			break;
	        		case 192:
		        		alarm2spinner.setSelection(1);
	        			break;
	        		case 255:
		        		alarm2spinner.setSelection(0);
	        			break;
	        		default:
		        		alarm2spinner.setSelection(0);
	        		}
	        		break;
	        	}
	        		
				
				
			}
			
			
			
			
		}
		
		public void SubmitBtnClick(View view){
			// With no sensor id passed in, or no listed sensor for it, nothing is sent and the user
			// goes back to MainActivity.
			if(sensor1Id==-1||sensor1==null){
	    		Intent myIntent = new Intent(this,MainActivity.class);  
	    		startActivity(myIntent);  
	    		this.finish();
	    		return;
			}

			//  设置部分
			sensor1.setName(nameEidt.getText().toString().trim());
			try {
				// Addresses are parsed as typed, without trimming; a blank or non-numeric field
				// shows a toast and returns before anything is sent, though the trimmed name is
				// already set on sensor1.
				sensor1.setAddr(Integer.parseInt(addrEidt.getText().toString()));	
				sensor1.setAddr1(Integer.parseInt(addr1Eidt.getText().toString()));
			} catch (NumberFormatException e) {
				Toast.makeText(this, "地址错误", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// If no type button is checked, the sensor keeps its previous flag.
			switch(radioGroup.getCheckedRadioButtonId()){
			case R.id.sensor1Flag1:
				sensor1.setFlag(1);
				break;
			case R.id.sensor1Flag2:
				sensor1.setFlag(2);
				break;
			case R.id.sensor1Flag3:
				sensor1.setFlag(3);
				break;
			}

			// Packs the weekday boxes back into each alarm's flag, the inverse of the set methods
			// used in onCreate.
			sensor1.getAlarm1().setFlag(alarm1getcheckbox());
			sensor1.getAlarm2().setFlag(alarm2getcheckbox());
			
			int spinner1_index = alarm1spinner.getSelectedItemPosition();
			int spinner2_index = alarm2spinner.getSelectedItemPosition();

			// Inverse of the load mapping in onCreate, keyed on the type just chosen rather than
			// the type the sensor was loaded with.
			switch (sensor1.getFlag()) {
			case 1:
				if(spinner1_index==0)
					sensor1.getAlarm1().setValue(0);
				else
					sensor1.getAlarm1().setValue(1);
				if(spinner2_index==0)
					sensor1.getAlarm2().setValue(0);
				else
					sensor1.getAlarm2().setValue(1);
				
				break;
			case 2:
				switch (spinner1_index) {
				case 0:
					sensor1.getAlarm1().setValue(1);
					break;
				case 1:
					sensor1.getAlarm1().setValue(2);
					break;
				case 2:
					sensor1.getAlarm1().setValue(3);
					break;	
				default:
					sensor1.getAlarm1().setValue(1);
				}
				switch (spinner2_index) {
				case 0:
					sensor1.getAlarm2().setValue(1);
					break;
				case 1:
					sensor1.getAlarm2().setValue(2);
					break;
				case 2:
					sensor1.getAlarm2().setValue(3);
					break;	
				default:
					sensor1.getAlarm2().setValue(1);
				}
				break;
			case 3:
				// Example: position 1 stores 192 and position 4 stores 0, matching the reverse
				// table used when loading.
				switch (spinner1_index) {
				case 0:
					sensor1.getAlarm1().setValue(255);
					break;
				case 1:
					sensor1.getAlarm1().setValue(192);
					break;
				case 2:
					sensor1.getAlarm1().setValue(128);
					break;
				case 3:
					sensor1.getAlarm1().setValue(64);
					break;
				case 4:
					sensor1.getAlarm1().setValue(0);
					break;
				default:
					alarm1spinner.setSelection(255);
				}
				switch (spinner2_index) {
				case 0:
					sensor1.getAlarm2().setValue(255);
					break;
				case 1:
					sensor1.getAlarm2().setValue(192);
					break;
				case 2:
					sensor1.getAlarm2().setValue(128);
					break;
				case 3:
					sensor1.getAlarm2().setValue(64);
					break;
				case 4:
					sensor1.getAlarm2().setValue(0);
					break;
				default:
					alarm1spinner.setSelection(255);
				}
				break;
			}
			
			
			try {
                // A parse failure or an hour of 24 or more or a minute of 60 or more leaves the
                // alarm's previous timer unchanged, with no message to the user.
                int hour = Integer.parseInt(alarm1TimeEidtHour.getText().toString());
                int minute = Integer.parseInt(alarm1TimeEidtMinute.getText().toString());

                if(hour<24&&minute<60){
        			Time t2 = new Time(hour, minute, 0);
        			sensor1.getAlarm1().setTimer(t2);
                }
			} catch (Exception e) {
			}
			try {
                int hour = Integer.parseInt(alarm2TimeEidtHour.getText().toString());
                int minute = Integer.parseInt(alarm2TimeEidtMinute.getText().toString());

                if(hour<24&&minute<60){
        			Time t2 = new Time(hour, minute, 0);
        			sensor1.getAlarm2().setTimer(t2);
                }
			} catch (Exception e) {
			}
			

			// MSG_SENSOR1EDIT hands the edited sensor to Share.sendHandler right away. MSG_SENSOR1CREATE
			// follows one second later, so it is handled after MSG_SENSOR1EDIT.
			Message msg = new Message();
			// The message carries the same Sensor1 instance that was edited above, not a copy made
			// here.
			msg.what = Messages.MSG_SENSOR1EDIT;
			msg.obj = sensor1;
			Share.sendHandler.sendMessage(msg);
			System.out.println(sensor1.getName());
            // The one-second delay places MSG_SENSOR1CREATE after MSG_SENSOR1EDIT in the handler's
            // queue.
            Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_SENSOR1CREATE, 1000);
	    	this.finish();  
		}

		
		public void DeleteBtnClick(View view){
			// Ids -1 and 0 send nothing and return to MainActivity.
			if(sensor1Id==-1||sensor1Id==0){
	    		Intent myIntent = new Intent(this,MainActivity.class);  
	    		startActivity(myIntent);  
	    		this.finish();
	    		return;
			}

			// MSG_SENSOR1DELETE carries the sensor to delete after 100 ms. MSG_SENSOR1CREATE follows
			// at one second.
			Message msg = new Message();
			msg.what = Messages.MSG_SENSOR1DELETE;
			msg.obj = sensor1;
			// MSG_SENSOR1CREATE is queued at 1000 ms, after this 100 ms delete, so the handler
			// sees the delete first.
			Share.sendHandler.sendMessageDelayed(msg,100);
			Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_SENSOR1CREATE,1000);
	    	this.finish();  
		}

		
		// 返回按钮
		public void BackBtnClick(View view){
			// Closes without sending anything; widget edits are copied into sensor1 only in
			// SubmitBtnClick.
			finish();
		}

		

		
		/**
		 * Reads the flag from its lowest bit upward, one box per bit. Example: flag 0x05 (binary
		 * 101) checks boxes 0 and 2 and clears the other five; bits above bit 6 are ignored.
		 */
		public void alarm1setcheckbox(int flag){

			for(int i=0;i<7;i++){
				if((flag&0x01)==0x01)
					alarm1checkbox[i].setChecked(true);
				else
					alarm1checkbox[i].setChecked(false);
				flag=flag>>1;
		

			}
		}
		/**
		 * Reads box 6 first and shifts left each step, so box i ends in bit i. Example: only boxes
		 * 0 and 2 checked gives 5, the same flag alarm1setcheckbox was given.
		 */
		public int alarm1getcheckbox(){
			int temp=0;
			for(int i=0;i<7;i++){
				temp=temp<<1;
				if(alarm1checkbox[6-i].isChecked())
					temp|=0x01;

			}
			return temp;
		}

		/**
		 * Same bit layout as alarm1setcheckbox, applied to the second alarm's boxes.
		 */
		public void alarm2setcheckbox(int flag){

			for(int i=0;i<7;i++){
				if((flag&0x01)==0x01)
					alarm2checkbox[i].setChecked(true);
				else
					alarm2checkbox[i].setChecked(false);
				flag=flag>>1;
			

			}
		}

		/**
		 * Same packing as alarm1getcheckbox, so a flag survives a set-then-get round trip.
		 */
		public int alarm2getcheckbox(){
			int temp=0;
			for(int i=0;i<7;i++){
				temp=temp<<1;
				if(alarm2checkbox[6-i].isChecked())
					temp|=0x01;

			}
			return temp;
		}
		/**
		 * 0x7f has the seven low bits set, so every weekday box of alarm 1 gets checked.
		 */
		public View.OnClickListener Alarm1buttoncheckboxall = new View.OnClickListener() {   
	        @Override  
	        public void onClick(View v) {  
	    		alarm1setcheckbox(0x7f);
	        }     
	    };  
		/**
		 * Flag 0 clears all seven boxes of alarm 1.
		 */
		public View.OnClickListener Alarm1buttoncheckboxcls = new View.OnClickListener() {   
	        @Override  
	        public void onClick(View v) {    
	    		alarm1setcheckbox(0x00);
	        }     
	    };  
		/**
		 * Checks all seven weekday boxes of alarm 2.
		 */
		public View.OnClickListener Alarm2buttoncheckboxall = new View.OnClickListener() {   
	        @Override  
	        public void onClick(View v) {  
	    		alarm2setcheckbox(0x7f);
	        }     
	    };  
		/**
		 * Clears all seven weekday boxes of alarm 2.
		 */
		public View.OnClickListener Alarm2buttoncheckboxcls = new View.OnClickListener() {   
	        @Override  
	        public void onClick(View v) {    
	    		alarm2setcheckbox(0x00);
	        }     
	    };  

		

		
	
}
