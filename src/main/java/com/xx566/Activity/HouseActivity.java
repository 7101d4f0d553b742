/*
 * Shows the devices of one house, chosen by the houseId intent extra, in three lists by device
 * type 1, 2 and 3: on/off switches, open/stop/close buttons and a 0–100 slider. The adapters fill
 * the rows from lists that Sensor1Service loads when houseHandler receives MSG_SENSOR1UPDATE. Each
 * control's view id is set to its device's index. The listeners use that id to fetch the Sensor1,
 * set its next status and post it to Share.sendHandler as MSG_SENSOR1CMD. Long presses open
 * Sensor1EditActivity for that id. listenerInit must run before any row holder is built, because
 * holders copy the listener fields when they are constructed.
 */
package com.xx566.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xx556.util.Messages;
import com.xx556.util.Share;
import com.xx566.Service.HouseService;
import com.xx566.Service.Sensor1Service;
import com.xx566.model.House;
import com.xx566.model.Sensor1;
import com.xx566.socket.R;

import java.util.List;

import me.imid.view.ListViewForScrollView;
import me.imid.view.SwitchButton;

public class HouseActivity extends Activity{
	/**
	 * Holds -1 when the intent has no houseId extra, and onCreate's check treats that as an
	 * invalid house.
	 */
	public int houseId;
	public House house;
	/**
	 * These lists stay null until MSG_SENSOR1UPDATE loads them. The adapters read these fields
	 * directly.
	 */
	public List<Sensor1> sensor1_list;  ////保护3个sensor1设备列表   
	public List<Sensor1> sensor2_list;  
	public List<Sensor1> sensor3_list;
	
	/**
	 * In a type-2 row, check_color marks the button that matches the device's current status, and
	 * uncheck_color fills the other two.
	 */
	final int check_color=0xff2e88cd;
	final int uncheck_color=0xffE6E8EC;

	private ListViewForScrollView sensor3_lv,sensor1_lv,sensor2_lv;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house);
		
		// This must come before the first MSG_SENSOR1UPDATE. The row holders built by the adapters
		// copy these listener fields, so a listener that is still null at that point would stay
		// missing on the row.
		listenerInit();////对监听器对象定义
		
		// From here on, messages posted to Share.uiHandler are handled by houseHandler below.
		Share.uiHandler=houseHandler; //////向Share库发送handler  ,配合houseActivity的onResume作用
		
		Intent intent=getIntent();  
		houseId=intent.getIntExtra("houseId", -1);     //获取页面切换intent的数据
		house=HouseService.getById(houseId);
		// The list views are looked up and the update is posted only for a known house. Otherwise
		// the lists and list views stay null and no adapter is ever created, so getCount never
		// reads a null list.
		if((houseId!=-1)&&(house!=null)){
			Toast.makeText(this, "\u5f53\u524d\u623f\u95f4:"+house.getName(), Toast.LENGTH_SHORT).show();
			sensor3_lv = (ListViewForScrollView) this.findViewById(R.id.sensor3_lv);   ///添加控制列表的显示适配器
			sensor1_lv = (ListViewForScrollView) this.findViewById(R.id.sensor1_lv);
			sensor2_lv = (ListViewForScrollView) this.findViewById(R.id.sensor2_lv);
			// Loading goes through the handler, so the first fill follows the same path as any
			// later MSG_SENSOR1UPDATE posted to Share.uiHandler.
			houseHandler.sendEmptyMessage(Messages.MSG_SENSOR1UPDATE);  ////更新sensor1数据表,并打开设备控制UI界面
		
		}else{ Toast.makeText(this, "\u623f\u95f4\u9519\u8bef\uff0c\u8bf7\u8fd4\u56de", Toast.LENGTH_SHORT).show();}
		
		Button button_houseadd=(Button)this.findViewById(R.id.sensor1_add);  ///添加设备
		// sensor1OnLongClickListen passes view.getId() as the sensor1Id extra, so 255 is the value
		// Sensor1EditActivity receives for this button.
		button_houseadd.setId(255);                       ///id 255 表示添加设备
		button_houseadd.setOnLongClickListener(sensor1OnLongClickListen); /// 如果长按设备进入Edit界面编辑，同时id等于255

		freshOnClickListen=  new View.OnClickListener(){
			public void onClick(View v) {
				// Nothing here redraws the lists directly. Any result of MSG_SENSOR1CREATE comes
				// from the code that owns Share.sendHandler.
				Share.sendHandler.sendEmptyMessage(Messages.MSG_SENSOR1CREATE);   ///更新view
			}
		};
		ImageView button_fresh=(ImageView)this.findViewById(R.id.imageViewfresh);  ///查找设备
		button_fresh.setOnClickListener(freshOnClickListen);
		

	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		System.out.println("house onresume");
		// Reassigning on every resume makes houseHandler the target again when this screen comes
		// back to the front after another screen has set Share.uiHandler.
		Share.uiHandler=houseHandler; //////向Share库发送handler
		
	}
/////////////////////////////////////////////UI操作//////////////////////////////////////	
	public void BackBtnClick(View view){    ////返回键
		finish();
	}
	
/////////////////////////////////////////////socket异步消息处理Handler////////////////////////////////	
	
	private Handler houseHandler = new Handler() {
		// Only MSG_SENSOR1UPDATE is acted on, and every other code falls through to the default
		// and is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each run builds new adapters and re-reads all three lists by type 1, 2 and 3, so
			// every row is redrawn from the statuses stored at that moment.
			case Messages.MSG_SENSOR1UPDATE: { ////数据表单更新与ui显示更新是独立的  如果没有数据需要更新，执行该函数
				 
				Sensor1Adapter sensor1_adapter = new Sensor1Adapter(HouseActivity.this); 
				Sensor2Adapter sensor2_adapter = new Sensor2Adapter(HouseActivity.this); 
				Sensor3Adapter sensor3_adapter = new Sensor3Adapter(HouseActivity.this); 
				// Each list is assigned before its adapter is attached, because setAdapter may
				// call getCount right away, and getCount reads the field.
				HouseActivity.this.sensor1_list=Sensor1Service.sensor1FindByHouseId(houseId, 1);
				HouseActivity.this.sensor1_lv.setAdapter(sensor1_adapter);
				
				HouseActivity.this.sensor2_list=Sensor1Service.sensor1FindByHouseId(houseId, 2);
				HouseActivity.this.sensor2_lv.setAdapter(sensor2_adapter);
				
				HouseActivity.this.sensor3_list=Sensor1Service.sensor1FindByHouseId(houseId, 3);
				HouseActivity.this.sensor3_lv.setAdapter(sensor3_adapter);
				break;
			}
			default:
				break;
			}
		}
	};

	/////////////////////////////////////////////////监听方法////////////////////////////	
	View.OnClickListener sensor1OnClickListen;
	View.OnLongClickListener sensor1OnLongClickListen;
	CompoundButton.OnCheckedChangeListener switchChangeListen;
	SeekBar.OnSeekBarChangeListener seekBarChangeListener;
	View.OnClickListener sensor2OpenOnClickListen;
	View.OnClickListener sensor2CloseOnClickListen;
	View.OnClickListener sensor2StopOnClickListen;
	View.OnClickListener freshOnClickListen;
	
	void listenerInit(){
		
		sensor1OnClickListen= new View.OnClickListener(){ ///设备一的单击监听器
		public void onClick(View view) {
			Sensor1 sensor1;
			sensor1=Sensor1Service.getByIndex(view.getId());
			Boolean isChecked=((SwitchButton)view).isChecked();
			Integer id=view.getId();
			if(isChecked)
			{
			sensor1=Sensor1Service.getByIndex(id);
			if(sensor1.getStatue()<=0) {sensor1.setStatue_next(1);Message msg=new Message();
			msg.what=Messages.MSG_SENSOR1CMD;msg.obj=sensor1;Share.sendHandler.sendMessage(msg);};///如果在开启或者关闭，开关状态不变
			}
			else
			{   sensor1=Sensor1Service.getByIndex(id);
			    if(sensor1.getStatue()!=0) {sensor1.setStatue_next(0);Message msg=new Message();
				msg.what=Messages.MSG_SENSOR1CMD;msg.obj=sensor1;Share.sendHandler.sendMessage(msg);};  ///正在关到全关 或者在全开到开关
			}
			
						
		}
		};
		
		// One listener is shared by every row's name view and by the add button, so the view id (a
		// device index or 255) decides what the edit screen opens. Returning true consumes the
		// long press, so no click is delivered after it.
		sensor1OnLongClickListen=new View.OnLongClickListener() { ///设备开关长按监听器
			public boolean onLongClick(View view) {
				Intent intent = new Intent(HouseActivity.this, Sensor1EditActivity.class);
				intent.putExtra("sensor1Id", view.getId());
				intent.putExtra("houseId", houseId);
				HouseActivity.this.startActivity(intent);
				return true;
			}


		};
		
		// Checking the switch requests status 1 only when the current status is 0 or below.
		// Unchecking requests 0 only when the status is nonzero. For example, a device at status 0
		// that is switched on gets statue_next 1 and is sent, and the switch turns red. The
		// current status itself is not changed here.
		switchChangeListen =new CompoundButton.OnCheckedChangeListener(){ ////设备开关控制

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Sensor1 sensor1;
				sensor1=Sensor1Service.getByIndex(buttonView.getId());
				// When getByIndex returns null, the change is dropped and nothing is sent.
				if(sensor1!=null)
				  {
					if(isChecked)
				{
					if(sensor1.getStatue()<=0) 
					{sensor1.setStatue_next(1);
					buttonView.setBackgroundColor(0xffff0000);
					Message msg=new Message();
					msg.what=Messages.MSG_SENSOR1CMD;msg.obj=sensor1;Share.sendHandler.sendMessage(msg);};///如果在开启或者关闭，开关状态不变
				}
			else
				{   
				 
			    if(sensor1.getStatue()!=0) 
			     {sensor1.setStatue_next(0);
				buttonView.setBackgroundColor(0xffff0000);
				Message msg=new Message();
				msg.what=Messages.MSG_SENSOR1CMD;msg.obj=sensor1;Share.sendHandler.sendMessage(msg);
				};  ///正在关到全关 或者在全开到开关
				}
				  }
				
			}
			
		};
		
		
		// Only the end of a drag sends a command. The other two callbacks are empty, so
		// intermediate positions are never sent.
		seekBarChangeListener =new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				int progress=seekBar.getProgress(); ///0~100转到0~255
				int id=seekBar.getId();
				// The slider is inverted and scaled to 0–255. Progress 98 gives 2×2.55 = 5.1,
				// which truncates to 5. Progress 99 gives 2, which the next line sets to 0.
				// Progress 0 gives 254.99999999999997 in double arithmetic, which truncates to 254
				// and is raised to 255 by the clamp.
				progress=(int)((100-progress)*2.55);
				if(progress<3) progress=0;
				if (progress>250) progress=255;                   ///平滑处理
				System.out.println("sensor2"+id+"="+seekBar.getProgress());
				Sensor1 sensor1;
				sensor1=Sensor1Service.getByIndex(id);
				if(sensor1!=null)
				  {
					 // The raw 0–255 value becomes the next status, unlike the fixed 0/1 and 1/2/3
					 // targets used for the other two device types.
					 sensor1.setStatue_next(progress);
					 Message msg=new Message();
						msg.what=Messages.MSG_SENSOR1CMD;msg.obj=sensor1;Share.sendHandler.sendMessage(msg);
				  }
				

			}
			
		};
		
		
		// Requests status 1 unless the device already has it. A null lookup shows an error toast
		// instead of sending. The pressed button turns gray until getView repaints the row from
		// the stored status.
		sensor2OpenOnClickListen= new View.OnClickListener(){ ///设备2的单击监听器

			@Override
			public void onClick(View v) {
				
				Sensor1 sensor1;
				
				Button btn=((Button)v); ///获取的按钮
				Integer id=btn.getId();

				sensor1=Sensor1Service.getByIndex(id);
				if(sensor1==null) {Toast.makeText(HouseActivity.this, "\u7cfb\u7edf\u9519\u8bef", Toast.LENGTH_SHORT).show();}
				else if(sensor1.getStatue()!=1)
				{   sensor1.setStatue_next(1);
				    btn.setBackgroundColor(0xff888888);  ///选中后的颜色
					Message msg=new Message();
					msg.what=Messages.MSG_SENSOR1CMD;msg.obj=sensor1;Share.sendHandler.sendMessage(msg);
				}
				}
					
		};
		
		
		// Works like the open button, with status 3 as the target.
		sensor2StopOnClickListen= new View.OnClickListener(){ ///设备2的单击监听器

			@Override
			public void onClick(View v) {
				
				Sensor1 sensor1;
				
				Button btn=((Button)v); ///获取的按钮
				Integer id=btn.getId();

				sensor1=Sensor1Service.getByIndex(id);
				if(sensor1==null) {Toast.makeText(HouseActivity.this, "\u7cfb\u7edf\u9519\u8bef", Toast.LENGTH_SHORT).show();}
				else if(sensor1.getStatue()!=3)
				{   sensor1.setStatue_next(3);
				    btn.setBackgroundColor(0xff888888);  ///选中后的颜色
					Message msg=new Message();
					msg.what=Messages.MSG_SENSOR1CMD;msg.obj=sensor1;Share.sendHandler.sendMessage(msg);
				}
				}
					
		};
		
		
		// Works like the open button, with status 2 as the target.
		sensor2CloseOnClickListen= new View.OnClickListener(){ ///设备2的单击监听器

			@Override
			public void onClick(View v) {
				
				Sensor1 sensor1;
				
				Button btn=((Button)v); ///获取的按钮
				Integer id=btn.getId();

				sensor1=Sensor1Service.getByIndex(id);
				if(sensor1==null) {Toast.makeText(HouseActivity.this, "\u7cfb\u7edf\u9519\u8bef", Toast.LENGTH_SHORT).show();}
				else if(sensor1.getStatue()!=2)
				{   sensor1.setStatue_next(2);
				    btn.setBackgroundColor(0xff888888);  ///选中后的颜色
					Message msg=new Message();
					msg.what=Messages.MSG_SENSOR1CMD;msg.obj=sensor1;Share.sendHandler.sendMessage(msg);
				}
				}
					
		};
		
		
		
	}
//////////////////////////////////////ListView中的Sensor1设备列表控制适配器//////////////////////////////////	

	
	private class Sensor1Adapter extends BaseAdapter {
	       
		private Context context;

		public Sensor1Adapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// getCount is first reached only after MSG_SENSOR1UPDATE has set sensor1_list.
			return sensor1_list.size();
		}

		@Override
		public Object getItem(int position) {
			return sensor1_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, not device indexes. The device index travels in the view ids
			// instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated and given a holder only when no recycled view is passed in. A
			// recycled row keeps its holder and listeners, and only its text, ids and state are
			// rewritten below.
			if (convertView == null) {
				convertView = HouseActivity.this.getLayoutInflater().inflate(
						R.layout.sensor1_item, null);
				Sensor1ItemHolder holder = new Sensor1ItemHolder(convertView);
				convertView.setTag(holder);
			}
			final Sensor1ItemHolder holder = (Sensor1ItemHolder) convertView.getTag(); 
			holder.tv.setText(sensor1_list.get(position).getName());
			// View ids are rewritten with the device index on every bind, so a recycled row acts
			// on the device it now shows.
			holder.tv.setId(sensor1_list.get(position).getIndex()); 
			
		   holder.switch1.setId(sensor1_list.get(position).getIndex());
		   // setChecked runs between event_disable and event_enable, the same pattern
		   // Sensor3ItemHolder uses around setProgress. Status 0 shows the switch off, and any
		   // other value shows it on.
		   holder.switch1.event_disable();         ///去掉事件，因为要在ui中更改
		   if(sensor1_list.get(position).getStatue()==0) {
			   holder.switch1.setChecked(false);
		   }else   {holder.switch1.setChecked(true);  }
		   holder.switch1.event_enable();
			
			return convertView;
		}
	}


	/**
	 * Built once per inflated row. It captures switchChangeListen and sensor1OnLongClickListen as
	 * they are at that moment.
	 */
	public final class Sensor1ItemHolder {
		public TextView tv;
		public SwitchButton switch1;
		public Sensor1ItemHolder(View convertView) {
			tv = (TextView) convertView.findViewById(R.id.sensor1_item_name);
			switch1=(SwitchButton)convertView.findViewById(R.id.sensor1_item_switch1);
			switch1.setOnCheckedChangeListener(switchChangeListen);

			tv.setOnLongClickListener(sensor1OnLongClickListen);

		}
	}
	
/////////////////////////////////////ListView中的Sensor2------门窗等设备列表控制适配器//////////////////////////////////	

	
	private class Sensor2Adapter extends BaseAdapter {
	       
		private Context context;

		public Sensor2Adapter(Context context) {
			this.context = context;

		}

		@Override
		public int getCount() {
			return sensor2_list.size();
		}

		@Override
		public Object getItem(int position) {
			return sensor2_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = HouseActivity.this.getLayoutInflater().inflate(
						R.layout.sensor2_item, null);
				Sensor2ItemHolder holder = new Sensor2ItemHolder(convertView);
				convertView.setTag(holder);
			}
			final Sensor2ItemHolder holder = (Sensor2ItemHolder) convertView.getTag(); 
			holder.tv.setText(sensor2_list.get(position).getName());
			holder.tv.setId(sensor2_list.get(position).getIndex()); 
			// All three buttons carry the same device index. The listener attached to each button
			// decides which status it requests.
			holder.btnOpen.setId(sensor2_list.get(position).getIndex());
			holder.btnStop.setId(sensor2_list.get(position).getIndex());
			holder.btnClose.setId(sensor2_list.get(position).getIndex());
			///0 初始   1开  2关 3 中间

			switch (sensor2_list.get(position).getStatue()) {
			case 1:{
				holder.btnStop.setBackgroundColor(uncheck_color);
				holder.btnOpen.setBackgroundColor(check_color);
				holder.btnClose.setBackgroundColor(uncheck_color);
				break;
			}

			case 2:{
				holder.btnStop.setBackgroundColor(uncheck_color);
				holder.btnOpen.setBackgroundColor(uncheck_color);
				holder.btnClose.setBackgroundColor(check_color);
				break;
			}
			case 3:{
				holder.btnStop.setBackgroundColor(check_color);
				holder.btnOpen.setBackgroundColor(uncheck_color);
				holder.btnClose.setBackgroundColor(uncheck_color);
				break;
			}
			// Status 0 or any other value shows no button as selected.
			default:
				holder.btnStop.setBackgroundColor(uncheck_color);
				holder.btnOpen.setBackgroundColor(uncheck_color);
				holder.btnClose.setBackgroundColor(uncheck_color);
				break;
			}
			
			
			return convertView;
		}
	}
	


	public final class Sensor2ItemHolder {
		public TextView tv;
		public Button btnOpen;
		public Button btnStop;
		public Button btnClose;
		
		
		
		public Sensor2ItemHolder(View convertView) {
			tv = (TextView) convertView.findViewById(R.id.sensor2_item_name);
			// Open maps to sensor2_item_button3 and close to sensor2_item_button1, so keep this
			// pairing in step with the layout.
			btnOpen=(Button)convertView.findViewById(R.id.sensor2_item_button3);
			btnStop=(Button)convertView.findViewById(R.id.sensor2_item_button2);
			btnClose=(Button)convertView.findViewById(R.id.sensor2_item_button1);
			
			btnOpen.setOnClickListener(sensor2OpenOnClickListen);
			btnStop.setOnClickListener(sensor2StopOnClickListen);
			btnClose.setOnClickListener(sensor2CloseOnClickListen);

			// A long press on the name opens Sensor1EditActivity for the row's device, as in
			// type-1 rows.
			tv.setOnLongClickListener(sensor1OnLongClickListen);

		}
	}

	
   /////////////////////////////////////ListView中的Sensor3------窗帘等设备列表控制适配器//////////////////////////////////	

	
	private class Sensor3Adapter extends BaseAdapter {
	       
		private Context context;

		public Sensor3Adapter(Context context) {
			this.context = context;

		}

		@Override
		public int getCount() {
			return sensor3_list.size();
		}

		@Override
		public Object getItem(int position) {
			return sensor3_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = HouseActivity.this.getLayoutInflater().inflate(
						R.layout.sensor3_item, null);
				Sensor3ItemHolder holder = new Sensor3ItemHolder(convertView);
				convertView.setTag(holder);
			}
			final Sensor3ItemHolder holder = (Sensor3ItemHolder) convertView.getTag(); 
			// The stored status is read as a 0–255 value, the same scale the slider listener
			// sends.
			int temp=sensor3_list.get(position).getStatue();
			 // This reverses the slider mapping on its 2.55 scale: 255 gives 0 and 0 gives 100;
			 // progress 40 becomes 153 and shows as 40 again, 25% (191 or 192) as 25.
			 temp=100-Math.round(temp/2.55f);
			// These clamps handle the ends of the range. Status 252 gives round(98.82) = 99, so 1,
			// which is shown as 0. Status 3 gives round(1.18) = 1, so 99, which is shown as 100.
			if(temp<2) temp=0;
			if (temp>98) temp=100;           ///平滑处理
			
			holder.tv.setText(sensor3_list.get(position).getName());
			holder.tv.setId(sensor3_list.get(position).getIndex()); 
			holder.tv1.setText(temp+"%");
			holder.tv1.setId(sensor3_list.get(position).getIndex()); 
			holder.seekBar.setId(sensor3_list.get(position).getIndex());
			// The listener is detached while setProgress runs, so setting the stored value reaches
			// none of the seek bar callbacks.
			holder.event_disable();
			holder.seekBar.setProgress(temp);
			holder.event_enable();
			
			return convertView;
		}
	}
	
	
	    /**
	     * Unlike the other holders, this one can detach and reattach its seek bar listener, and
	     * getView does so around setProgress.
	     */
	    public final class Sensor3ItemHolder {
		public TextView tv;
		public TextView tv1;
		public SeekBar seekBar;

		public Sensor3ItemHolder(View convertView) {
			tv = (TextView) convertView.findViewById(R.id.sensor3_item_name);
			tv1 = (TextView) convertView.findViewById(R.id.ssensor3_item_name1);
			seekBar=(SeekBar) convertView.findViewById(R.id.sensor3_item_seekBar1);
			seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
			tv.setOnLongClickListener(sensor1OnLongClickListen);
		
		}
		
		public void event_disable()  //关闭事件
		 {
			seekBar.setOnSeekBarChangeListener(null);
		 }
		
		public void event_enable()  //打开事件
		  {
			seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
		  }
	}
	
}
