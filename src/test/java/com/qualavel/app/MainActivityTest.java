/*
 * Opens MainActivity with the signed-in LoginMessage as its account extra. It checks that the
 * function grid depends on who signed in and that a grid item, the menu and the back key each act.
 * It also checks that a password changed through ChangePasswordActivity is the one the next
 * sign-in accepts.
 */
package com.qualavel.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.qualavel.app.utils.FuncItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
	private MainActivity open(String account, String password) {
		login(account, password);
		Intent intent = new Intent().putExtra("account", MainActivity.lm);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * Joins the items' names with single spaces. trim drops the trailing space, and an empty
	 * adapter gives an empty string.
	 */
	private static String names(GridView grid) {
		String res = "";
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			res += ((FuncItem) grid.getAdapter().getItem(i)).getName() + " ";
		}
		return res.trim();
	}

	@Test
	public void gridFollowsTheUserKindAndOpensEachFunction() {
		MainActivity main = open("admin", "admin123");
		GridView grid = (GridView) main.findViewById(R.id.gvFunc);
		assertEquals("打点店铺 打点拍照 我的云点 地图轨迹 资料维护 检查更新 关于程序", names(grid));
		assertEquals("您的专属网址：portal.example:1001/DaDianPaiZhao/map.aspx",
				((TextView) main.findViewById(R.id.tvCompanyName)).getText().toString());
		// The shadow creates the grid's child views from its adapter, so getChildAt(0) has a view
		// to read.
		shadowOf(grid).populateItems();
		assertEquals("打点店铺", ((TextView) grid.getChildAt(0).findViewById(R.id.tvFuncItem)).getText().toString());
		shadowOf(grid).performItemClick(0);
		next(main, ProjectSearchActivity.class);

		// Another account gets only two functions, so the grid depends on the account.
		assertEquals("打点店铺 关于程序", names((GridView) open("zhangsan", "zs123456").findViewById(R.id.gvFunc)));
	}

	@Test
	public void menuOpensAboutAndBackAsksToPressAgain() {
		MainActivity main = open("admin", "admin123");
		// RoboMenu lets onCreateOptionsMenu fill a menu without a real action bar. Its first item
		// opens AboutActivity.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.getItem(0)).click();
		AboutActivity about = next(main, AboutActivity.class);
		assertEquals("质量监督\n版本：1.0（1）", ((TextView) about.findViewById(R.id.tvAbout)).getText().toString());

		// A first back press only shows the press-again toast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changedPasswordIsTheOneTheNextLoginTakes() {
		login("admin", "admin123");
		ChangePasswordActivity c = Robolectric.setupActivity(ChangePasswordActivity.class);
		((EditText) c.findViewById(R.id.tvPwd)).setText("new1");
		((EditText) c.findViewById(R.id.tvPwd2)).setText("new2");
		c.findViewById(R.id.btnChange).performClick();
		assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.tvPwd)).setText("new&1");
		((EditText) c.findViewById(R.id.tvPwd2)).setText("new&1");
		// The change request uses lm's current password, so a wrong value there makes the server
		// refuse it. The real password is restored before the try that succeeds.
		MainActivity.lm.setPassword("wrong");
		c.findViewById(R.id.btnChange).performClick();
		assertEquals("密码修改失败，请稍后再试!", ShadowToast.getTextOfLatestToast());
		MainActivity.lm.setPassword("admin123");
		c.findViewById(R.id.btnChange).performClick();
		assertEquals("密码修改成功，下次请使用新密码登录!", ShadowToast.getTextOfLatestToast());
		// After the change, the old password gives status 1 and the new one gives 0.
		login("admin", "admin123");
		assertEquals(1, MainActivity.lm.getStatus());
		login("admin", "new&1");
		assertEquals(0, MainActivity.lm.getStatus());
	}
}
