/*
 * Shows the list of houses kept in Share.listhouse and opens a screen for a house when its row is
 * tapped or long-pressed. On creation it registers its own handler as Share.uiHandler, then asks
 * Share.sendHandler to build the house list and, 1.5 s later, the sensor list. When
 * MSG_HOUSEUPDATE comes back, the handler copies Share.listhouse into house_list and attaches a
 * fresh adapter. Each row's view id is set to its house id, which the click listeners use to look
 * the house up. Pressing back twice within two seconds ends the process.
 */
package com.xx566.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xx556.util.Messages;
import com.xx556.util.Share;
import com.xx566.Service.HouseService;
import com.xx566.model.House;
import com.xx566.socket.R;

import java.util.List;

import me.imid.view.ListViewForScrollView;

public class MainActivity extends Activity {
	public List<House> house_list;
	ListViewForScrollView house_lv;
	LinearLayout layout;

	long exitTime;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		house_lv = (ListViewForScrollView) findViewById(R.id.house_lv);
		// The handler is assigned before MSG_HOUSECREATE and MSG_SENSOR1CREATE are queued, so
		// Share.uiHandler already refers to this activity when they are handled.
		Share.uiHandler = househandler;
		Share.sendHandler.sendEmptyMessage(Messages.MSG_HOUSECREATE);
  		// The sensor request waits 1500 ms, so the house request queued just before it is sent
  		// first.
  		Share.sendHandler.sendEmptyMessageDelayed(Messages.MSG_SENSOR1CREATE, 1500);

		// 添加房间按钮的id设为255，长按时进入新建房间
		Button button_houseadd = (Button) findViewById(R.id.house_add);
		button_houseadd.setId(255);
		button_houseadd.setOnLongClickListener(houseOnLongClickListen);
		ImageView button_fresh = (ImageView) findViewById(R.id.imageViewfresh);
		button_fresh.setOnClickListener(freshOnClickListen);
	}

	@Override
	public void onResume  () {
		super.onResume();
		System.out.println("main onresume");
		// Other screens may take over Share.uiHandler, so it is claimed again whenever this screen
		// comes back to the front.
		Share.uiHandler = househandler;
	}
	
	@Override	
	public void finish(){
		super.finish();
	}
	
	private Handler househandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Messages.MSG_HOUSEUPDATE:
				Toast.makeText(MainActivity.this, "显示房间列表", Toast.LENGTH_SHORT).show();
				HouseAdapter house_adapter = new HouseAdapter(MainActivity.this);
				// The adapter reads house_list on each call, so the field must hold the new list
				// before setAdapter triggers the first getCount.
				house_list = Share.listhouse;
				house_lv.setAdapter(house_adapter);
				break;
			case Messages.MSG_SENSOR1UPDATE:
				// 重新发一次：设备列表属于当前持有 Share.uiHandler 的界面
				if (Share.uiHandler != househandler) {
					Share.uiHandler.sendEmptyMessage(Messages.MSG_SENSOR1UPDATE);
				}
				break;
			default:
				break;

			}
		}
	};
	
	OnClickListener houseOnClickListen=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			House h;
			// The view id is the house id that getView set on the row, so a house that no longer
			// exists opens nothing.
			h=HouseService.getById(v.getId());
			if(h!=null){
			Intent intent = new Intent(MainActivity.this,HouseActivity.class);
			intent.putExtra("houseId", v.getId());
			startActivity(intent);
			}
		}
	};
	
	OnLongClickListener houseOnLongClickListen=new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			House h;
			// The add button opens the editor with id 255 without any lookup; any other row opens
			// it only for an existing house.
			if(v.getId()==255){
				Intent intent = new Intent(MainActivity.this,HouseEditActivity.class);
				intent.putExtra("houseId", v.getId());
				startActivity(intent);
			}else{
			h=HouseService.getById(v.getId());
			if(h!=null){
			Intent intent = new Intent(MainActivity.this,HouseEditActivity.class);
			intent.putExtra("houseId", v.getId());
			startActivity(intent);
			}
			}
			// Returning true consumes the long press, so the row's click listener does not also
			// fire.
			return true;
		}
	};
	

	OnClickListener freshOnClickListen=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The list is rebuilt only when MSG_HOUSEUPDATE arrives back through Share.uiHandler.
			Share.sendHandler.sendEmptyMessage(Messages.MSG_HOUSECREATE);
  		  
		}
	};
	

	/**
	 * 自定义一个动态房间适配器（HouseAdapter），继承BaseAdapter。 使用BaseAdapter适配器，当listview需要加载更多项的时候，
	 * listview会自动调用BaseAdapter适配器的getView()方法
	 */
	private class HouseAdapter extends BaseAdapter {
		
		private Context context;
		public HouseAdapter(Context context) {
			this.context = context;

		}


		public int getCount() {
			return house_list.size();
		}

		public Object getItem(int position) {
			return house_list.get(position);
		}

		/**
		 * The row position serves as the item id; the house id is carried by the row view's id
		 * instead.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			HouseItemHolder holder = null;
			if (convertView == null) {
				// 获得房间列表的layout
				convertView = getLayoutInflater().inflate(R.layout.house_item,
						null);
				holder = new HouseItemHolder(convertView);
				convertView.setTag(holder);
				// 获得房间列表的layout的内容显示控件，如填充文字的TextView
			} else {
				// A recycled row already has a holder with its listeners attached, so only its
				// text and id change.
				holder = (HouseItemHolder) convertView.getTag();
			}
			holder.tv.setText(house_list.get(position).getName());
			// The row's id is updated on every bind, so a recycled row always points at the house
			// it now shows.
			holder.relativeLayout.setId(house_list.get(position).getId());
			return convertView;
		}



	}

	public final class HouseItemHolder {
		public TextView tv;
		public RelativeLayout relativeLayout;

		/**
		 * Listeners are attached once per inflated row and are reused whenever the row is
		 * recycled.
		 */
		public HouseItemHolder(View convertView) {
			super();
			tv = (TextView) convertView.findViewById(R.id.textview_houseName);
			relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.house_active);
			relativeLayout.setOnClickListener(houseOnClickListen);
			relativeLayout.setOnLongClickListener(houseOnLongClickListen);
		}

	}

	public void BackBtnClick(View view) {
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 按两次退出程序
			if ((System.currentTimeMillis() - exitTime) > 2000) {

				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				onDestroy();
				System.exit(0);
			}
			// Returning true consumes every back press, so the default back action never runs.
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
	
}
