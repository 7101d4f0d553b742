/*
 * Drives the add-user, delete-user and change-password forms reached from MoreActivity and checks
 * each outcome, both by toast text and by logging in again. Setup that is not under test goes
 * straight to the controller helper: addUser sends an adduser request signed with the admin
 * account, and visa returns the "ID" field of the reply to a visa request. The last test checks
 * that each form refuses bad input with a toast and leaves no message with what 14 queued on
 * Share.uiHandler.
 */
package com.xx566.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.xx556.util.Share;
import com.xx566.socket.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserActivitiesTest extends AppTest {

	/**
	 * The admin/admin88 pair signs the request, and the account being created is user1/password1.
	 */
	private static void addUser(String user, String password) throws Exception {
		controller(new JSONObject().put("CMD", "adduser").put("user", "admin").put("password", "admin88")
				.put("user1", user).put("password1", password).toString());
	}

	private static int visa(String user, String password) throws Exception {
		return controller(new JSONObject().put("CMD", "visa").put("user", user).put("password", password).toString())
				.getInt("ID");
	}

	@Test
	public void anAddedUserCanLogIn() {
		MoreActivity more = openMore();
		click(more, "添加用户");
		UserAddActivity2 add = next(more, UserAddActivity2.class);
		String user = unique("add");
		type(add, R.id.loginname, "admin");
		type(add, R.id.loginpassword, "admin88");
		type(add, R.id.loginname1, user);
		type(add, R.id.loginpassword1, "pass01");
		type(add, R.id.loginpassword2, "pass01");
		click(add, "提交");
		waitForToast("用户添加成功");

		loginAs(user, "pass01");
	}

	@Test
	public void aDeletedUserCanNoLongerLogIn() throws Exception {
		String user = unique("del");
		addUser(user, "pass02");
		MoreActivity more = openMore();
		click(more, "删除用户");
		UserDelActivity del = next(more, UserDelActivity.class);
		type(del, R.id.loginname, user);
		type(del, R.id.loginpassword, "pass02");
		click(del, "提交");
		waitForToast("删除用户成功");

		login(user, "pass02");
		waitForToast("用户名或者密码错误");
	}

	@Test
	public void afterAChangeOnlyTheNewPasswordLogsIn() throws Exception {
		String user = unique("chg");
		addUser(user, "pass03");
		MoreActivity more = openMore();
		click(more, "修改密码");
		UserChangeActivity change = next(more, UserChangeActivity.class);
		type(change, R.id.loginname, user);
		type(change, R.id.loginpassword, "pass03");
		type(change, R.id.loginpassword1, "pass04");
		type(change, R.id.loginpassword2, "pass04");
		click(change, "提交");
		waitForToast("密码修改成功");

		// An ID of 0 means the old password no longer passes visa, and the new one must then log
		// in.
		assertEquals(0, visa(user, "pass03"));
		loginAs(user, "pass04");
	}

	@Test
	public void formsWithAShortFieldOrTwoDifferentPasswordsSendNothing() {
		MoreActivity more = openMore();
		click(more, "添加用户");
		UserAddActivity2 add = next(more, UserAddActivity2.class);
		// A one-character user name on its own is enough to bring up the user-name toast.
		type(add, R.id.loginname, "a");
		click(add, "提交");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.loginname, "admin");
		type(add, R.id.loginpassword, "admin88");
		type(add, R.id.loginname1, "someone");
		type(add, R.id.loginpassword1, "pass05");
		type(add, R.id.loginpassword2, "pass06");
		click(add, "提交");
		assertEquals("两次输入密码不一样", ShadowToast.getTextOfLatestToast());
		assertFalse(Share.uiHandler.hasMessages(14));

		// The same MoreActivity is clicked again, and next is given it to pick up the form it
		// starts.
		click(more, "修改密码");
		UserChangeActivity change = next(more, UserChangeActivity.class);
		type(change, R.id.loginname, "admin");
		type(change, R.id.loginpassword, "admin88");
		type(change, R.id.loginpassword1, "pass05");
		type(change, R.id.loginpassword2, "pass06");
		click(change, "提交");
		assertEquals("两次输入密码不一样", ShadowToast.getTextOfLatestToast());
		assertFalse(Share.uiHandler.hasMessages(14));

		click(more, "删除用户");
		UserDelActivity del = next(more, UserDelActivity.class);
		type(del, R.id.loginname, "admin");
		// Here the name passes, and the one-character password brings up the password toast
		// instead.
		type(del, R.id.loginpassword, "a");
		click(del, "提交");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(Share.uiHandler.hasMessages(14));
	}
}
