/*
 * Shows the sensor1_item layout on its own screen, with no data bound and no listeners.
 */
package com.xx566.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.xx566.socket.R;

public class TestActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor1_item);

	}


	
   
}
