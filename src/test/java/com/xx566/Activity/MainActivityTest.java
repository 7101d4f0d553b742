/*
 * Tests MainActivity after a real login. The house list must show controller houses and refresh to
 * show new ones. Houses must be added, renamed and deleted through HouseEditActivity. A first back
 * press must only warn.
 */
package com.xx566.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;

import com.xx566.socket.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	@Test
	public void listsTheControllersHousesAndRefreshes() throws Exception {
		String first = unique("客厅"), second = unique("卧室");
		// The first house exists before login, so it appears in the initial list. The second one
		// is added afterwards and can only show up through refresh.
		addHouse(first);
		MainActivity main = loginAs("admin", "admin88");
		waitFor(() -> row(main, first) != null);

		addHouse(second);
		main.findViewById(R.id.imageViewfresh).performClick();
		waitFor(() -> row(main, second) != null);
	}

	@Test
	public void housesAreAddedRenamedAndDeleted() {
		MainActivity main = loginAs("admin", "admin88");
		String name = unique("书房"), renamed = unique("厨房");
		// The view with id 255 is the entry for a house not yet added, so a long press opens the
		// edit screen in add mode.
		main.findViewById(255).performLongClick();
		HouseEditActivity edit = next(main, HouseEditActivity.class);
		type(edit, R.id.houseEditEditText1, name);
		click(edit, "提交");
		waitFor(() -> row(main, name) != null);

		row(main, name).performLongClick();
		edit = next(main, HouseEditActivity.class);
		type(edit, R.id.houseEditEditText1, renamed);
		click(edit, "提交");
		// Waits for both the controller and the list to show the new name before checking that the
		// old one is gone.
		waitFor(() -> onController("House", renamed) && row(main, renamed) != null);
		assertNull(row(main, name));

		row(main, renamed).performLongClick();
		edit = next(main, HouseEditActivity.class);
		click(edit, "删除");
		waitFor(() -> row(main, renamed) == null);
		assertFalse(onController("House", renamed));
	}

	@Test
	public void theFirstBackAsksForASecond() {
		MainActivity main = loginAs("admin", "admin88");
		// One back press only shows the toast and must not finish the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}
