/*
 * The tests open IntelligentSearchActivity with a search text and type, and
 * IntelligentSearchQuestionActivity with a serialised record, then pump the looper until the web
 * views hold the expected HTML, read through AppTestSupport.html. They check the grade and
 * subject, that the tabs match their pages, the history row, stepping through results, no-match
 * and empty searches, the refresh button and the video button. The search helper leaves the
 * "search" extra out when the text is null.
 */
package com.ixbevan.workdogsearchquestion;

import static com.ixbevan.workdogsearchquestion.AppTestSupport.html;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.QAAsyncHttp;
import com.software.malataedu.homeworkdog.common.CropUnit;
import com.software.malataedu.homeworkdog.db.DbDao;
import com.software.malataedu.homeworkdog.db.SqliteHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 and 6 (the entry screen): both search screens against the question stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startEngine();
	}

	private static IntelligentSearchActivity search(String text) {
		// Type 0 is used when a test does not need a particular search type.
		return search(text, 0);
	}

	private static IntelligentSearchActivity search(String text, int searchType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntelligentSearchActivity.class)
				.putExtra("search_type", searchType);
		// A null text leaves the extra out entirely rather than setting it to null, which is the
		// empty-search case.
		if (text != null) {
			intent.putExtra("search", text);
		}
		return Robolectric.buildActivity(IntelligentSearchActivity.class, intent).setup().get();
	}

	private static String text(IntelligentSearchActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Each tab opens the page that holds its own content. */
	private static void assertTabsOpenTheirPages(Activity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		int[][] tabs = { { R.id.rbtn_question, R.id.webview_answer }, { R.id.rbtn_summarize, R.id.webview_summarize },
				{ R.id.rbtn_similar, R.id.webview_similar } };
		for (int[] tab : tabs) {
			activity.findViewById(tab[0]).performClick();
			// The page comes from the adapter at the pager's current index, so each tab click must
			// have moved the pager.
			View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
			assertNotNull(page.findViewById(tab[1]));
		}
	}

	@Test
	public void searchShowsFirstResultRecordsItFillsTabsAndStepsThroughResults() throws Exception {
		// A saved crop is what makes the crop image show above the result.
		CropUnit.saveCropResultBitmap(Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888)); // the photo's crop
		final IntelligentSearchActivity activity = search("解方程：2x - 7 = 9，求x的值", 1);
		// The tabs fill separately, so the wait covers all four views together.
		AppTestSupport.idleUntil(() -> activity.findViewById(R.id.iv_crop_img).getVisibility() == View.VISIBLE
				&& html(activity, R.id.webview_answer).contains("x = 8")
				&& html(activity, R.id.webview_summarize).contains("等式两边")
				&& html(activity, R.id.webview_similar).contains("1."));
		assertEquals("初一", text(activity, R.id.tv_grade));
		assertEquals("数学", text(activity, R.id.tv_subject));
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.radiogroup_title);
		int page = ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
		// The checked tab is the one at the pager's current page.
		assertEquals(tabs.getChildAt(page).getId(), tabs.getCheckedRadioButtonId());
		assertTabsOpenTheirPages(activity);
		assertTrue(html(activity, R.id.webview_question).contains("2x - 7 = 9"));
		assertTrue(html(activity, R.id.webview_similar).contains("3x + 5 = 20"));
		// The search recorded question 102 in history, with its stored wording, final full stop
		// included.
		assertEquals("解方程：2x - 7 = 9，求x的值。", new DbDao(new SqliteHelper(activity)).query(102));

		String first = html(activity, R.id.webview_question);
		// Each tap steps to the next result: three taps show other questions, and the fourth
		// brings the first one back.
		for (int step = 1; step < 4; step++) {
			activity.findViewById(R.id.iv_topic_index).performClick();
			AppTestSupport.idleFor(100);
			assertFalse(first.equals(html(activity, R.id.webview_question)));
		}
		activity.findViewById(R.id.iv_topic_index).performClick();
		AppTestSupport.idleFor(100);
		assertEquals(first, html(activity, R.id.webview_question));

		activity.findViewById(R.id.btn_refresh).performClick();
		// Refresh leads back to the camera.
		assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchWithoutMatchShowsNoDataAndToast() throws Exception {
		final IntelligentSearchActivity activity = search("zqzqzq");
		AppTestSupport.idleUntil(() -> activity.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_topic_content).getVisibility());
		// With no match the searched text is shown back and a no-result toast is raised.
		assertEquals("zqzqzq", text(activity, R.id.tv_identification_text));
		assertEquals("没有找到相关题目", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptySearchSendsNothing() throws Exception {
		IntelligentSearchActivity activity = search(null);
		// With no search text nothing is sent, so after 500 ms neither the no-data view nor the
		// grade has changed.
		AppTestSupport.idleFor(500);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_no_data).getVisibility());
		assertEquals("", text(activity, R.id.tv_grade));
	}

	@Test
	public void entryScreenFillsTabsAndShowsPlayButtonForVideo() throws Exception {
		JSONObject record = new JSONObject().put("question", "计算：3x + 5 = 20，求x的值。").put("id", 101);
		Bundle bundle = new Bundle();
		// The record becomes the same serialisable bean that the history list passes under "data".
		bundle.putSerializable("data", QAAsyncHttp.getIntelligentSearchResultFromJSONObject(record));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntelligentSearchQuestionActivity.class).putExtras(bundle);
		final IntelligentSearchQuestionActivity activity = Robolectric.buildActivity(IntelligentSearchQuestionActivity.class, intent).setup().get();
		AppTestSupport.idleUntil(() -> html(activity, R.id.webview_answer).contains("x = 5")
				&& html(activity, R.id.webview_summarize).contains("移项")
				&& html(activity, R.id.webview_similar).contains("2x - 7 = 9"));
		assertTrue(html(activity, R.id.webview_question).contains("3x + 5 = 20"));
		assertTabsOpenTheirPages(activity);
		View play = activity.findViewById(R.id.imagebtn_play_video);
		// Question 101 has a video, so the play button shows; its tap opens the video's Uri with
		// ACTION_VIEW.
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertTrue(video.getData().toString().endsWith("wkt_101.mp4"));
	}
}
