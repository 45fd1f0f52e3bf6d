package com.torlero.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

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
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		assertEquals(R.drawable.dot_pre, shadowOf(((ImageView) guide.findViewById(R.id.three)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot_nor, shadowOf(((ImageView) guide.findViewById(R.id.one)).getDrawable()).getCreatedFromResId());
		guide.findViewById(R.id.login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
		guide.findViewById(R.id.register).performClick();
		assertEquals(RegistActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}
}
