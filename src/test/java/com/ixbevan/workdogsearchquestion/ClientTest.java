/*
 * Each test makes one or more QAAsyncHttp calls with a listener from answer(), then await() pumps
 * the looper until that listener fires and the returned bean is checked. The listener writes the
 * status and response into the shared mAnswer array on success, or the negated status on failure,
 * so a 404 reads back as -404. setUp starts the engine and turns the wait dialog on, so a call
 * shows a WaitDialog until its answer arrives.
 */
package com.ixbevan.workdogsearchquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ixbevan.workdogsearchquestion.bean.ComJSONInfo;
import com.ixbevan.workdogsearchquestion.bean.IntelligentSearchData;
import com.ixbevan.workdogsearchquestion.bean.Question;
import com.ixbevan.workdogsearchquestion.bean.SearchData;
import com.ixbevan.workdogsearchquestion.view.WaitDialog;
import com.loopj.android.http.QAAsyncHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: each call of the question-server client, through the protocol encoding. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {

	private Activity mActivity;
	/**
	 * Slot 0 holds the status (negated on failure) and slot 1 the response; a null in slot 0 means
	 * no answer has come yet.
	 */
	private final Object[] mAnswer = new Object[2];

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startEngine();
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// With the dialog turned on, the search shows a WaitDialog, which the first test checks.
		QAAsyncHttp.setDispDialogAble(true);
	}

	private QAAsyncHttp.OnAsyncHttpResult answer() {
		// Both slots are cleared for each new listener, so one test can make several calls in turn
		// and await each of them.
		mAnswer[0] = mAnswer[1] = null;
		return new QAAsyncHttp.OnAsyncHttpResult() {
			@Override
			public void onSuccess(int status, Object response) {
				mAnswer[0] = status;
				mAnswer[1] = response;
			}

			@Override
			public void onFailure(int status, Object response) {
				// On failure slot 1 stays null, so await returns null and the test reads the
				// status from slot 0.
				mAnswer[0] = -status;
			}
		};
	}

	private Object await() throws InterruptedException {
		AppTestSupport.idleUntil(() -> mAnswer[0] != null);
		return mAnswer[1];
	}

	@Test
	public void searchGivesTheRankedFirstPageBehindTheWaitDialog() throws Exception {
		QAAsyncHttp.getSearchResult(mActivity, "一元一次方程，解方程求x的值", 3, 2, 0, answer());
		// The dialog is shown as the call is made, before any answer, so it can be read right
		// away.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WaitDialog && dialog.isShowing());
		ComJSONInfo page = (ComJSONInfo) await();
		// The dialog is dismissed once the answer has arrived.
		assertFalse(dialog.isShowing());
		assertEquals(3, page.iCount);
		assertEquals(2, page.iCurCount);
		assertTrue(page.bHasNext);
		SearchData best = (SearchData) page.objectList.get(0);
		assertEquals("数学", best.subject);
		assertTrue(best.question.contains("x的值"));
	}

	@Test
	public void questionSummaryAndSimilarParseIntoTheirBeans() throws Exception {
		QAAsyncHttp.getDataTiId(mActivity, 103, true, answer());
		SearchData question = (SearchData) await();
		assertEquals(103, question.id);
		assertEquals("初二", question.grade);
		assertTrue(question.answer.contains("5"));

		QAAsyncHttp.getSearchSummarize(mActivity, 103, answer());
		IntelligentSearchData summary = (IntelligentSearchData) await();
		assertEquals("勾股定理", summary.getSummarize().getTitle());
		assertEquals("media/wkt_103.mp4", summary.getSummarize().getWktList().get(0).getVideoPath());

		QAAsyncHttp.getSearchSimilar(mActivity, 103, 2, answer());
		IntelligentSearchData similar = (IntelligentSearchData) await();
		assertEquals(2, similar.getmSimilarQuestionList().size());
		for (Question other : similar.getmSimilarQuestionList()) {
			assertNotNull(other.getAnswer());
			assertFalse(other.getQuestion().contains("直角三角形"));
		}
	}

	@Test
	public void unknownQuestionFailsWithNotFound() throws Exception {
		QAAsyncHttp.getDataTiId(mActivity, 999, true, answer());
		await();
		// 404 stored as -404 shows that the failure path ran, not the success path.
		assertEquals(-404, mAnswer[0]);
	}
}
