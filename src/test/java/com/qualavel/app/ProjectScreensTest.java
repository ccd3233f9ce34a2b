package com.qualavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qualavel.app.utils.DetailItem;
import com.qualavel.app.utils.ProjectItem;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProjectScreensTest extends AppTest {
	/**
	 * Checks up to 100 times at 50 ms intervals, about five seconds in all, and idles each time so
	 * results posted to the main thread are applied. On timeout it returns without failing, and
	 * the assertions that follow report the problem.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	static ProjectListActivity loaded(ProjectListActivity a) throws InterruptedException {
		// The button shows 数据获取中... while a page loads, so any other text means the load ended,
		// whether with data or not.
		waitFor(() -> !a.btnShowMore.getText().toString().equals("数据获取中..."));
		return a;
	}

	static ProjectListActivity list(String query) throws InterruptedException {
		login("admin", "admin123");
		Intent intent = new Intent().putExtra("queryString", query);
		return loaded(Robolectric.buildActivity(ProjectListActivity.class, intent).setup().get());
	}

	@Test
	public void searchNeedsAFilterAndListsMatches() throws Exception {
		login("admin", "admin123");
		ProjectSearchActivity search = Robolectric.setupActivity(ProjectSearchActivity.class);
		// With every field empty, the search is refused before any list opens.
		search.btnSearch.performClick();
		assertEquals("请填写查询条件!", ShadowToast.getTextOfLatestToast());
		search.etProjectAddr.setText("余杭区");
		search.btnSearch.performClick();
		ProjectListActivity list = loaded(next(search, ProjectListActivity.class));
		assertEquals("数据:共 3 条，当前: 第 1~3 条", list.tvNotice.getText().toString());
		assertEquals("ZJ20230011", ((ProjectItem) list.adapter.getItem(1)).getGliId());
	}

	@Test
	public void listShowsTenAtATimeThenStartsOver() throws Exception {
		// 23 matches in pages of ten give 1~10, 11~20 and 21~23. The click after the last page
		// shows a toast and turns the button into 从头开始, and the click after that reloads from
		// 1~10.
		ProjectListActivity list = list("glideno=ZJ2023");
		for (String range : new String[] { "1~10", "11~20", "21~23" }) {
			assertEquals("数据:共 23 条，当前: 第 " + range + " 条", list.tvNotice.getText().toString());
			list.btnShowMore.performClick();
		}
		assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
		assertEquals("从头开始", list.btnShowMore.getText().toString());
		list.btnShowMore.performClick();
		assertEquals("数据:共 23 条，当前: 第 1~10 条", list.tvNotice.getText().toString());
		assertEquals("ZJ20230001", ((ProjectItem) list.adapter.getItem(0)).getGliId());
	}

	@Test
	public void listWithoutMatchesSaysSo() throws Exception {
		ProjectListActivity list = list("glideno=XX");
		// With no matches the button shows the notice and is disabled, so no further page can be
		// requested.
		assertEquals("未查询到符合条件记录", list.btnShowMore.getText().toString());
		assertFalse(list.btnShowMore.isEnabled());
	}

	@Test
	public void noServerLeavesListAndDetailsEmpty() throws Exception {
		login("admin", "admin123");
		System.setProperty("qualavel.server", "127.0.0.1:1");
		ProjectListActivity list = loaded(Robolectric.buildActivity(ProjectListActivity.class,
				new Intent().putExtra("queryString", "glideno=ZJ2023")).setup().get());
		assertEquals("未查询到符合条件记录", list.btnShowMore.getText().toString());
		DetailInfoActivity detail = Robolectric.buildActivity(DetailInfoActivity.class,
				new Intent().putExtra("regId", "ZJ20230002")).setup().get();
		// Sends an empty message 0 to the details handler and idles, so the adapter is checked
		// only after the handler has run, and it must still be empty.
		detail.handler.sendEmptyMessage(0);
		idle();
		assertEquals(0, detail.adapter.getCount());
	}

	@Test
	public void detailsShowTheProjectAndOpenItsMap() throws Exception {
		ProjectListActivity list = list("glideno=ZJ20230002");
		list.lvProject.performItemClick(null, 0, 0);
		DetailInfoActivity detail = next(list, DetailInfoActivity.class);
		// Details load in the background, so the test waits for the adapter to fill before reading
		// its items.
		waitFor(() -> detail.adapter.getCount() > 0);
		assertEquals("西湖住宅小区", ((DetailItem) detail.adapter.getItem(0)).getDesc());
		// The second item gathers several fields, each marked ◆, into one text, so only two of
		// them are checked, by contains.
		String desc = ((DetailItem) detail.adapter.getItem(1)).getDesc();
		assertEquals(true, desc.contains("◆工程流水号:【ZJ20230002】") && desc.contains("◆开工日期:【2023-02-01】"));
		assertEquals("建设单位:西湖城建投资有限公司", ((DetailItem) detail.adapter.getItem(2)).getDesc());
		assertEquals("勘测单位:浙江省工程勘察院", ((DetailItem) detail.adapter.getItem(6)).getDesc());
		detail.btnGps.performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(GPSActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(GPSActivity.TYPE_SIGNAL_PROJECT_TYPE_UNKNOW, map.getIntExtra("type", 0));
		assertEquals("ZJ20230002", map.getStringExtra("regId"));
		// The map is opened with the project's id from the server's data, along with its regId and
		// the unknown type.
		assertEquals("3702", map.getStringExtra("proId"));
	}
}
