/*
 * The tests write rows straight into the history database through DbDao, then open BrowseRecordAct
 * or IntelligentSearchActivity and check the list it shows or the single row it keeps for each
 * question id. dao() makes a new DbDao on each call, and every one of them works on the same
 * application database.
 */
package com.ixbevan.workdogsearchquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevan.workdogsearchquestion.bean.IntelligentSearchData;
import com.software.malataedu.homeworkdog.db.DbDao;
import com.software.malataedu.homeworkdog.db.SqliteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6, the list: the history screen over the history database. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * A new helper on each call, on the same application database, so rows written through one are
	 * seen through the next.
	 */
	private static DbDao dao() {
		return new DbDao(new SqliteHelper(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void emptyHistoryShowsNoDataText() {
		BrowseRecordAct activity = Robolectric.buildActivity(BrowseRecordAct.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.none_data).getVisibility());
		// With an empty database the no-data text is shown under the history title.
		assertEquals("浏览记录", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
	}

	@Test
	public void listsNewestFirstAndTitleTapOpensTheEntry() {
		// Rows go in out of time order; the list must sort them newest first, so ids 9, 8 and 7 in
		// that order.
		dao().insert(7, "<b>旧的题目</b>", "2026-12-01 08:00:00");
		dao().insert(9, "新的题目", "2026-12-17 09:30:00");
		dao().insert(8, "中间的题目", "2026-12-10 10:00:00");
		BrowseRecordAct activity = Robolectric.buildActivity(BrowseRecordAct.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.none_data).getVisibility());
		ListView list = activity.findViewById(R.id.browse_list);
		// The looper is run so that the ListView lays out its rows before they are counted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(3, list.getChildCount());
		String[] titles = { "新的题目", "中间的题目", "旧的题目" };
		for (int i = 0; i < 3; i++) {
			// Row 7's bold markup is shown as formatted text, so the visible title has no tags.
			assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
		}
		assertEquals("2026-12-17 09:30:00", ((TextView) list.getChildAt(0).findViewById(R.id.time_text)).getText().toString());

		// a tap on the title, off any link, reaches the row
		View row = list.getChildAt(2);
		View title = row.findViewById(R.id.title_text);
		// The touch lands 2 px in from the title's left edge, halfway down, so it falls on the
		// text.
		float x = title.getLeft() + 2, y = title.getTop() + title.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent entry = shadowOf(activity).getNextStartedActivity();
		assertEquals(IntelligentSearchQuestionActivity.class.getName(), entry.getComponent().getClassName());
		IntelligentSearchData data = (IntelligentSearchData) entry.getExtras().getSerializable("data");
		assertEquals(7, data.getQuestion().getQuestionId());
		// The entry carries the question as stored, tags included, not the text shown in the list.
		assertEquals("<b>旧的题目</b>", data.getQuestion().getQuestion());
	}

	@Test
	public void repeatedSearchKeepsOneRowWithTheNewTime() throws Exception {
		AppTestSupport.startEngine();
		// The search wording differs from the stored question but finds question 104; the old time
		// lets the test see the row being updated.
		dao().insert(104, "一个长方形长8厘米，宽5厘米，求它的面积。", "2020-01-01 00:00:00");
		final IntelligentSearchActivity activity = Robolectric.buildActivity(IntelligentSearchActivity.class,
				new Intent().putExtra("search", "长方形长8厘米宽5厘米的面积")).setup().get();
		// A filled grade field marks that the result has been shown and recorded.
		AppTestSupport.idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_grade)).getText().length() > 0);
		android.database.Cursor cursor = dao().query();
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		// Column 0 is the question id and column 2 the time; one row with a changed time shows
		// that the search replaced the time instead of adding a row.
		assertEquals(104, cursor.getInt(0));
		assertEquals(false, "2020-01-01 00:00:00".equals(cursor.getString(2)));
		cursor.close();
		dao().delete(104);
		// After the delete, query by id finds nothing and returns null.
		assertNull(dao().query(104));
	}
}
