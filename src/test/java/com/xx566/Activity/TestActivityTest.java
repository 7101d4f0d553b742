/*
 * Starts TestActivity under Robolectric and checks that the first sensor row's name view is shown
 * and that its first switch is a visible SwitchButton.
 */
package com.xx566.Activity;

import static org.junit.Assert.assertTrue;

import com.xx566.socket.R;

import me.imid.view.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TestActivityTest extends AppTest {

	@Test
	public void showsTheSwitchRow() {
		TestActivity preview = Robolectric.buildActivity(TestActivity.class).setup().get();

		assertTrue(preview.findViewById(R.id.sensor1_item_name).isShown());
		assertTrue(preview.findViewById(R.id.sensor1_item_switch1) instanceof SwitchButton);
		assertTrue(preview.findViewById(R.id.sensor1_item_switch1).isShown());
	}
}
