/*
 * Checks the app's opening screens under Robolectric. The welcome screen starts the guide once the
 * main looper's clock passes a delay between 1.9 s and 2.1 s, then finishes itself. The guide has
 * three pages, marks the current page's dot, and its two buttons start login and registration. The
 * second test runs the guide's version check against the test Backend, first expecting silence
 * when nothing newer is offered, then an update dialog when version 2.0 is offered.
 */
package com.torlero.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void welcomeLeadsToGuideWhoseButtonsOpenLoginAndRegister() {
		WelcomePage welcome = Robolectric.buildActivity(WelcomePage.class).setup().get();
		assertEquals(1, ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildCount());
		// idleFor advances the looper's clock and runs only the posts that are due, so nothing may
		// have started by 1900 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		// By 2100 ms in total the delayed start has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// The guide is built from the welcome screen's own intent.
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// Item 2 is the third page, so dot three must show dot_pre and dot one dot_nor.
		pager.setCurrentItem(2);
		assertEquals(R.drawable.dot_pre, shadowOf(((ImageView) guide.findViewById(R.id.three)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot_nor, shadowOf(((ImageView) guide.findViewById(R.id.one)).getDrawable()).getCreatedFromResId());
		guide.findViewById(R.id.login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// A fresh guide is built so that the register click is checked on a screen that has
		// started nothing yet.
		guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
		guide.findViewById(R.id.register).performClick();
		assertEquals(RegistActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theGuidesVersionCheckSaysNothingUnlessANewerVersionIsOffered() throws Exception {
		Backend.start();
		// Threads are snapshotted first so that those created by setup can be told apart.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Robolectric.buildActivity(GuidePageActivity.class).setup();
		// the app's check runs on a thread of its own
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Only new threads with default names are joined, up to 15 s each; the looper is idled
			// afterwards to run anything they posted back.
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(15000);
			}
		}
		ShadowLooper.idleMainLooper();
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Offering a newer version; the finally restores both fields so later tests are not
		// offered it.
		Backend.upgradeVersion = "2.0";
		Backend.upgradeUrl = "/apk/torlero-2.0.apk";
		try {
			Robolectric.buildActivity(GuidePageActivity.class).setup();
			TestSupport.waitUntil("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("软件更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		} finally {
			Backend.upgradeVersion = "";
			Backend.upgradeUrl = "";
		}
	}
}
