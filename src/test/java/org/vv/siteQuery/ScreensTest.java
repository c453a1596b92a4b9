/*
 * Checks behaviour that both screens in SCREENS share: leaving by the back button or the back key
 * finishes the screen with the right-slide enter and exit animations. It also checks that an
 * interstitial ad appears on some openings but not all, counting showings from the InterstitialAd
 * log tag.
 */
package org.vv.siteQuery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@SuppressWarnings("unchecked")
	private static final Class<? extends Activity>[] SCREENS = new Class[] {
			PostalcodeActivity.class, UsefulNumberActivity.class };

	private static void assertLeftWithSlideRight(Activity activity) {
		assertTrue(activity.isFinishing());
		assertEquals(R.anim.view_move_right_show,
				shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.view_move_right_hide,
				shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void backButtonAndBackKeyLeaveEachScreenSlidingRight() {
		for (Class<? extends Activity> screen : SCREENS) {
			Activity byButton = Robolectric.buildActivity(screen).setup().get();
			byButton.findViewById(R.id.btn_back).performClick();
			assertLeftWithSlideRight(byButton);

			Activity byKey = Robolectric.buildActivity(screen).setup().get();
			// Returning true shows that the screen handled the back key itself.
			assertTrue(byKey.onKeyDown(KeyEvent.KEYCODE_BACK,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertLeftWithSlideRight(byKey);
		}
	}

	@Test
	public void eachScreenShowsAnInterstitialOnSomeOpeningsButNotAll() {
		for (Class<? extends Activity> screen : SCREENS) {
			// The log is cleared before each screen so that one screen's showings are not counted
			// for the next.
			ShadowLog.clear();
			int openings = 100;
			for (int i = 0; i < openings; i++) {
				Robolectric.buildActivity(screen).setup();
			}
			int shown = ShadowLog.getLogsForTag("InterstitialAd").size();
			// Over 100 openings, both bounds fail if an ad shows on every opening or on none.
			assertTrue(screen.getSimpleName() + " showed " + shown, shown > 0 && shown < openings);
		}
	}
}
