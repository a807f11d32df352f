/*
 * The first test serves a PNG from a local JDK HttpServer and loads it through
 * Common.putVideoThumbAsyncCacheBitmap, checking that the picture goes only to a view still tagged
 * with its url, that a repeat load comes from the cache without a new request, and that
 * AsyncCacheBitmap tells its listener. The other tests call Common's static helpers: grade and
 * subject tables read from resources, a char kept in JSON, password and number rules, and the
 * relative time text.
 */
package com.ixbevan.workdogsearchquestion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixbevan.workdogsearchquestion.view.AsyncCacheBitmap;
import com.software.malataedu.homeworkdog.config.Common;
import com.software.malataedu.homeworkdog.config.SettingConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 10 and 11: remote pictures into image views, and Common's catalogue and rules. */
@RunWith(RobolectricTestRunner.class)
public class ImageAndCommonTest {

	/**
	 * Returns null while the view has no drawable; otherwise it expects a BitmapDrawable.
	 */
	private static Bitmap bitmapOf(ImageView view) {
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void remotePictureGoesToTheViewStillTaggedWithItAndIsCached() throws Exception {
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.MAGENTA);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back to build the url.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/thumb.png", exchange -> {
			// Each request is counted, so the test can show that the cached load made none.
			hits.incrementAndGet();
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/thumb.png";
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			final ImageView shown = new ImageView(activity);
			ImageView moved = new ImageView(activity);
			Common.putVideoThumbAsyncCacheBitmap(activity, shown, url);
			Common.putVideoThumbAsyncCacheBitmap(activity, moved, url);
			// The tag changes before the load ends; the loader gives the picture only to a view
			// still tagged with its url, so moved stays empty.
			moved.setTag(R.id.tag_avatar, "http://127.0.0.1/another.png"); // the view now shows something else
			AppTestSupport.idleUntil(() -> bitmapOf(shown) != null);
			Bitmap loaded = bitmapOf(shown);
			assertEquals(40, loaded.getWidth());
			assertEquals(Color.MAGENTA, loaded.getPixel(5, 5));
			assertNull(bitmapOf(moved));

			int loads = hits.get();
			ImageView again = new ImageView(activity);
			Common.putVideoThumbAsyncCacheBitmap(activity, again, url);
			// The third view gets the picture at once from the cache, with no wait and no new
			// request.
			assertTrue(bitmapOf(again) != null);
			assertEquals(loads, hits.get());

			// a loader with nothing cached yet tells its listener once, when the picture is there
			final List<Bitmap> told = new ArrayList<>();
			new AsyncCacheBitmap(activity).setNormalAsyncCacheBitmap(url, told::add);
			AppTestSupport.idleUntil(() -> !told.isEmpty());
			assertEquals(40, told.get(0).getWidth());
		} finally {
			// The server is stopped in finally so that its port is freed even when an assertion
			// fails.
			server.stop(0);
		}
	}

	@Test
	public void catalogueAndSubjectsByGradeComeFromTheResources() {
		// The names are loaded from resources here, and every lookup below depends on that.
		Common.initGradeAndSubjectName(Robolectric.buildActivity(Activity.class).get());
		assertEquals("小学", Common.getGradeName(Common.GRADE_INDEX_XIAOXUE));
		assertEquals(Common.GRADE_INDEX_GAOSAN, Common.getGradeIndex("高三"));
		assertEquals(Common.SUBJECT_INDEX_HUAXUE, Common.getSubjectIndex("化学"));
		assertEquals("全部", Common.getSubjectName(Common.SUBJECT_INDEX_ALL));
		assertEquals("初二 | 物理", Common.getInfoGradeAndSubject(Common.GRADE_INDEX_CHUER, Common.SUBJECT_INDEX_WULI));
		assertArrayEquals(new String[] { "语文", "数学", "英语" }, Common.getSubjectArrayByGradeIndex(Common.GRADE_INDEX_XIAOXUE));
		// First-year junior high has 7 subjects with 生物 last; second year has at least 8, with 物理
		// at index 7; an unknown grade gives null.
		assertEquals("生物", Common.getSubjectArrayByGradeIndex(Common.GRADE_INDEX_CHUYI)[6]);
		assertEquals(7, Common.getSubjectArrayByGradeIndex(Common.GRADE_INDEX_CHUYI).length);
		assertEquals("物理", Common.getSubjectArrayByGradeIndex(Common.GRADE_INDEX_CHUER)[7]);
		assertEquals(9, Common.getSubjectArrayByGradeIndex(Common.GRADE_INDEX_GAOYI).length);
		assertNull(Common.getSubjectArrayByGradeIndex(Common.GRADE_INDEX_ERROR));
		String request = Common.getVirtualUserRequest();
		// The request is two characters, a verb, 一道, a school level, two characters and 题.
		assertTrue(request, request.matches("..(求助|请教|求解)一道(小学|初.|高.)..题"));
	}

	@Test
	public void charStoredInJsonReadsBackAsTheSameChar() {
		JSONObject object = new JSONObject();
		Common.putCharToJSONObject(object, "mark", "中文");
		// Only the first character is kept: "中文" reads back as '中'; the space is what comes back
		// when the key is missing.
		assertEquals('中', Common.getCharFromJSONObject(object, "mark", ' '));
	}

	@Test
	public void passwordAndNumberChecks() {
		assertTrue(Common.checkPassword("abc123"));
		assertTrue(Common.checkPassword("A1f7C8v4E5h8X5n1"));
		// From these cases a password has 6 to 16 characters without spaces: "abc12" has 5, and
		// the last long one has 17.
		assertFalse(Common.checkPassword("abc12"));
		assertFalse(Common.checkPassword("A1h9L7t3R9p5K3q5l"));
		assertFalse(Common.checkPassword("abc 123"));

		SettingConfig.setDaRenHao("123456789");
		// With 123456789 as the user's own number: an 8-digit number starting with 8, an 11-digit
		// phone number and the own number pass; a 9-digit number starting with 8, 7 digits and 12
		// digits fail.
		assertTrue(Common.checkDaRenHao("81234567"));
		assertTrue(Common.checkDaRenHao("13912345678"));
		assertTrue(Common.checkDaRenHao("123456789"));
		assertFalse(Common.checkDaRenHao("812345678"));
		assertFalse(Common.checkDaRenHao("1234567"));
		assertFalse(Common.checkDaRenHao("813912345678"));
	}

	@Test
	public void timeTextSaysHowLongAgo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// 90 seconds ago reads as "1分钟前", rounded down; 2 hours and 5 seconds as "2小时前"; 3 days as
		// month-day; a time in the future gives an empty string.
		assertEquals("1分钟前", Common.getSubmitTimeDiff(format.format(new Date(now - 90 * 1000))));
		assertEquals("2小时前", Common.getSubmitTimeDiff(format.format(new Date(now - 2 * 3600 * 1000 - 5000))));
		Date longAgo = new Date(now - 3L * 24 * 3600 * 1000);
		assertEquals(new SimpleDateFormat("MM-dd").format(longAgo), Common.getSubmitTimeDiff(format.format(longAgo)));
		assertEquals("", Common.getSubmitTimeDiff(format.format(new Date(now + 60 * 1000))));
	}
}
