/*
 * Tests Sensor1EditActivity. A device is added with both alarms set, renamed with a bad alarm
 * hour, reloaded from the controller and deleted. The local device list is read through a copy
 * taken in listed. A second test checks that an empty address or an unknown device id is refused
 * before anything is sent.
 */
package com.xx566.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.xx556.util.Share;
import com.xx566.model.Alarm;
import com.xx566.model.Sensor1;
import com.xx566.socket.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class Sensor1EditActivityTest extends AppTest {

	/** The receive thread fills the list while the test reads it, so this reads a copy. */
	static Sensor1 listed(String name) {
		// toArray takes a snapshot, so the loop never walks the live list while entries change.
		// Null entries are skipped.
		for (Sensor1 sensor1 : Share.listsensor1.toArray(new Sensor1[0])) {
			if (sensor1 != null && name.equals(sensor1.getName())) {
				return sensor1;
			}
		}
		return null;
	}

	static void assertAlarm(Alarm alarm, int days, int hour, int minute, int value) {
		// The alarm flag holds the day bits, compared as an int.
		assertEquals(days, (int) alarm.getFlag());
		assertEquals(hour, alarm.getTimer().getHours());
		assertEquals(minute, alarm.getTimer().getMinutes());
		assertEquals(value, (int) alarm.getValue());
	}

	@Test
	public void devicesAreAddedWithTwoAlarmsEditedAndDeleted() throws Exception {
		HouseActivity screen = openHouse();
		// The view with id 255 is the entry for a device not yet added, so a long press opens the
		// editor in add mode.
		screen.findViewById(255).performLongClick();
		Sensor1EditActivity edit = next(screen, Sensor1EditActivity.class);
		String name = unique("窗帘"), renamed = unique("窗");
		type(edit, R.id.sensor1EditName, name);
		type(edit, R.id.sensor1EditAddr, "5");
		type(edit, R.id.sensor1EditAddr1, "6");
		// "门窗" picks type 2, so the new device joins the door list, which then holds 2 rows.
		click(edit, "门窗");
		edit.findViewById(R.id.Alarm1Button02).performClick();
		type(edit, R.id.sensor1Alarm1time_hour, "7");
		type(edit, R.id.sensor1Alarm1time_minute, "30");
		((Spinner) edit.findViewById(R.id.sensor1Alarm1spinner)).setSelection(1);
		((CheckBox) edit.findViewById(R.id.Alarm1checkBox23)).setChecked(true);
		type(edit, R.id.sensor1Alarm2time_hour, "20");
		type(edit, R.id.sensor1Alarm2time_minute, "5");
		((Spinner) edit.findViewById(R.id.sensor1Alarm2spinner)).setSelection(2);
		click(edit, "提交");
		// Both conditions are needed: the device must be in the shared list and the door list must
		// have redrawn.
		waitFor(() -> listed(name) != null && rows(screen, R.id.sensor2_lv) == 2);
		Sensor1 added = listed(name);
		assertEquals(2, (int) added.getFlag());
		assertEquals(house, (int) added.getHouseId());
		// Spinner positions 1 and 2 give alarm values 2 and 3, and the days come out as 0x7f and
		// 0x04 for the choices made above.
		assertAlarm(added.getAlarm1(), 0x7f, 7, 30, 2);
		assertAlarm(added.getAlarm2(), 0x04, 20, 5, 3);

		screen.findViewById(added.getIndex()).performLongClick();
		edit = next(screen, Sensor1EditActivity.class);
		type(edit, R.id.sensor1EditName, renamed);
		// An hour of 24 is out of range. After the reload below, alarm 1 still reads 7:30 while
		// the new name is kept.
		type(edit, R.id.sensor1Alarm1time_hour, "24");
		click(edit, "提交");
		waitFor(() -> onController("Sensor1", renamed));
		// The local list is emptied so that listed(renamed) can only be satisfied by the refresh
		// reloading it from the controller.
		Share.listsensor1.clear();
		screen.findViewById(R.id.imageViewfresh).performClick();
		waitFor(() -> listed(renamed) != null);
		assertAlarm(listed(renamed).getAlarm1(), 0x7f, 7, 30, 2);

		// A device row's view id is its index, so this long press opens the renamed device again.
		screen.findViewById(added.getIndex()).performLongClick();
		edit = next(screen, Sensor1EditActivity.class);
		click(edit, "删除");
		waitFor(() -> !onController("Sensor1", renamed));
		waitFor(() -> rows(screen, R.id.sensor2_lv) == 1);
		// After the delete only the door device from openHouse remains, at the index it was given.
		assertEquals(door, (int) screen.sensor2_list.get(0).getIndex());
	}

	@Test
	public void aBadAddressOrAnUnlistedDeviceIsNotSent() {
		// sensor1Id 255 means add. An empty address gets "地址错误", and the editor stays open with
		// nothing sent.
		Intent add = new Intent().putExtra("sensor1Id", 255).putExtra("houseId", 1);
		Sensor1EditActivity edit = Robolectric.buildActivity(Sensor1EditActivity.class, add).setup().get();
		type(edit, R.id.sensor1EditAddr, "");
		click(edit, "提交");
		assertEquals("地址错误", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		// With sensor1Id 99 and no such device in the list, submit goes back to MainActivity
		// instead.
		edit = Robolectric.buildActivity(Sensor1EditActivity.class, new Intent().putExtra("sensor1Id", 99)).setup().get();
		click(edit, "提交");
		assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}
}
