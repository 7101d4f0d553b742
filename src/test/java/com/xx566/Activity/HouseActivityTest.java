/*
 * Drives HouseActivity through AppTest's helpers against the controller. The tests check that a
 * house's devices appear in one list per type and that refresh picks up a new one. They check that
 * an unknown house id is refused on both the view and edit screens. They also check that
 * switching, opening and dimming a device ends with the row showing what the controller reports
 * back.
 */
package com.xx566.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.xx566.Service.Sensor1Service;
import com.xx566.socket.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HouseActivityTest extends AppTest {
	/** The row's holder, as the list binds it now. */
	static Object holder(HouseActivity screen, int list) {
		// A new row view is built for position 0 each time, so its tag reflects the list's current
		// data rather than a view bound earlier.
		ListView view = (ListView) screen.findViewById(list);
		return view.getAdapter().getView(0, null, view).getTag();
	}

	static int color(View button) {
		// Assumes the button's background is a plain ColorDrawable. Any other drawable fails the
		// cast.
		return ((ColorDrawable) button.getBackground()).getColor();
	}

	@Test
	public void showsTheHousesDevicesByTypeAndRefreshes() throws Exception {
		HouseActivity screen = openHouse();
		// openHouse added one device each with flag 1, 2 and 3, and each must land in its own list
		// under the index the controller gave it.
		assertEquals(light, (int) screen.sensor1_list.get(0).getIndex());
		assertEquals(door, (int) screen.sensor2_list.get(0).getIndex());
		assertEquals(dimmer, (int) screen.sensor3_list.get(0).getIndex());

		addDevice(house, unique("灯"), 1);
		// The new device reaches the light list only through the refresh, so the count goes from 1
		// to 2 only after it.
		screen.findViewById(R.id.imageViewfresh).performClick();
		waitFor(() -> rows(screen, R.id.sensor1_lv) == 2);
	}

	@Test
	public void anUnknownHouseIsRefused() {
		// With houseId 300 the screen refuses the house and shows the error toast instead of its
		// devices.
		Robolectric.buildActivity(HouseActivity.class, new Intent().putExtra("houseId", 300)).setup();
		assertEquals("房间错误，请返回", ShadowToast.getTextOfLatestToast());

		HouseEditActivity edit = Robolectric.buildActivity(HouseEditActivity.class, new Intent().putExtra("houseId", 300)).setup().get();
		assertEquals("房间错误，请返回", ShadowToast.getTextOfLatestToast());
		// Submitting on the refused edit screen sends the user back to MainActivity rather than
		// saving anything.
		click(edit, "提交");
		assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void devicesAreDrivenAndShowWhatTheControllerReports() throws Exception {
		HouseActivity screen = openHouse();

		((HouseActivity.Sensor1ItemHolder) holder(screen, R.id.sensor1_lv)).switch1.performClick();
		// Waits on the device's shared state as the controller reports it, not on the click, then
		// checks the switch follows that state.
		waitFor(() -> Sensor1Service.getByIndex(light).getStatue() == 1);
		assertTrue(((HouseActivity.Sensor1ItemHolder) holder(screen, R.id.sensor1_lv)).switch1.isChecked());

		((HouseActivity.Sensor2ItemHolder) holder(screen, R.id.sensor2_lv)).btnOpen.performClick();
		waitFor(() -> Sensor1Service.getByIndex(door).getStatue() == 1);
		HouseActivity.Sensor2ItemHolder doorRow = (HouseActivity.Sensor2ItemHolder) holder(screen, R.id.sensor2_lv);
		// With the door reported open (state 1), only the open button takes the highlight colour
		// and stop and close stay grey.
		assertEquals(0xff2e88cd, color(doorRow.btnOpen));
		assertEquals(0xffe6e8ec, color(doorRow.btnStop));
		assertEquals(0xffe6e8ec, color(doorRow.btnClose));

		SeekBar slider = ((HouseActivity.Sensor3ItemHolder) holder(screen, R.id.sensor3_lv)).seekBar;
		// setProgress alone sends nothing. The value goes out when tracking stops, so the listener
		// is called by hand.
		slider.setProgress(25);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		// The controller reports 191 for the 25% setting, and the row must turn that back into
		// "25%" and a progress of 25.
		waitFor(() -> Sensor1Service.getByIndex(dimmer).getStatue() == 191);
		HouseActivity.Sensor3ItemHolder dimmerRow = (HouseActivity.Sensor3ItemHolder) holder(screen, R.id.sensor3_lv);
		assertEquals("25%", dimmerRow.tv1.getText().toString());
		assertEquals(25, dimmerRow.seekBar.getProgress());
	}
}
