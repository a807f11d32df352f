/*
 * Drives the start-up activities with Robolectric without real navigation: each click's started
 * intent is read from the activity's shadow and checked. Runs with no saved guide flag take the
 * first-run path through the guide. Runs that mark the guide seen, add storage and start the
 * question server reach the main screen.
 */
package com.ixbevan.workdogsearchquestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dalnebex.paintview.activity.GameSurfaceViewActivity;
import com.software.malataedu.homeworkdog.config.SettingConfig;
import com.software.malataedu.homeworkdog.engine.EngineFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1 and 2: the start, the guide, the main screen's buttons, the about screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsGuideWhoseLastButtonOpensMainScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = guide.findViewById(R.id.guidePages);
		// Jumps to page index 2 without animation, and the main-looper idle lets the pager settle
		// before the button is clicked.
		pager.setCurrentItem(2, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		guide.findViewById(R.id.btn_experience_id).performClick();

		// The click must store the string "false" under guide_activity in homework_pref.
		assertEquals("false", RuntimeEnvironment.getApplication()
				.getSharedPreferences("homework_pref", 0).getString("guide_activity", null));
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterRunShowsMainScreenWhoseButtonsOpenTheirScreens() throws Exception {
		AppTestSupport.markGuideSeen();
		AppTestSupport.addStorage();
		AppTestSupport.startQaServer();
		// Clearing the device id means the wait below can pass only after a fresh id answer
		// arrives, which the question server builds as "device-" plus a counter.
		SettingConfig.setUserDevice("");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(!main.isFinishing());
		assertNotNull(EngineFile.getEngineType(EngineFile.ENGINE_TYPE_APPPATH, null));
		AppTestSupport.idleUntil(() -> SettingConfig.getUserDevice().startsWith("device-"));

		// Buttons and screens are paired by index. getNextStartedActivity consumes the intent, so
		// each assertion sees only the intent from its own click.
		int[] buttons = { R.id.btn_photo_search, R.id.btn_history, R.id.btn_about, R.id.btn_doodle };
		Class<?>[] screens = { CameraActivity.class, BrowseRecordAct.class, AboutSearchQuestion.class,
				GameSurfaceViewActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aboutShowsTitleAndBackCloses() {
		ActivityController<AboutSearchQuestion> about = Robolectric.buildActivity(AboutSearchQuestion.class).setup();
		// The title text must match this exact string.
		assertEquals("关于狗叔搜题", ((TextView) about.get().findViewById(R.id.top_title)).getText().toString());
		about.get().findViewById(R.id.back).performClick();
		assertTrue(about.get().isFinishing());
	}
}
