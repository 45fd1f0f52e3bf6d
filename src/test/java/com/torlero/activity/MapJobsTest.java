/*
 * Checks the map picker opened from the shop registration form and the keyword search of places
 * around a point. The device position comes from two system properties set before each test and
 * cleared after, read by the location source the map screen uses. openMap logs in, opens
 * RegistNextActivity with auditTag "2", taps the address row and waits until the location text no
 * longer reads as locating. A chosen point goes back into the form's latitude, longitude and
 * locationText, which the first test reads through the form array.
 */
package com.torlero.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.torlero.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

	@Before
	public void startServerAndPlaceTheDevice() throws Exception {
		Backend.start();
		// where the device finds itself (the Baidu stand-in's location)
		System.setProperty("location.latitude", "30.279");
		System.setProperty("location.longitude", "120.13");
	}

	@After
	public void forgetTheDevicesPlace() {
		// Clearing the properties keeps this position from reaching tests in other classes.
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
	}

	/** The shop's form (as a shop that is asked to register again sees it) and the map its address row opens. */
	static MapLocationActivity openMap(RegistNextActivity[] form) {
		TestSupport.login("13800000002", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistNextActivity.class).putExtra("auditTag", "2");
		form[0] = Robolectric.buildActivity(RegistNextActivity.class, intent).setup().get();
		form[0].findViewById(R.id.map_layout).performClick();
		MapLocationActivity map = TestSupport.next(form[0], MapLocationActivity.class);
		// tv_loc shows the locating text until the first position arrives.
		TestSupport.waitUntil("my position", () -> !text(map.getWindow().getDecorView(), R.id.tv_loc).equals("正在定位…"));
		return map;
	}

	@Test
	public void theShopsPositionIsMyPositionOrAPointTappedOnTheMap() {
		RegistNextActivity[] form = new RegistNextActivity[1];
		MapLocationActivity screen = openMap(form);
		BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		// my position: the map centres on it, shows its address and hands it to the form
		assertEquals("纬度 30.279000, 经度 120.130000 附近(120.13,30.279)", text(screen.getWindow().getDecorView(), R.id.tv_loc));
		assertEquals(new LatLng(30.279, 120.13).toString(), map.getMapStatus().target.toString());
		assertEquals(15f, map.getMapStatus().zoom, 0);
		// The form's fields are set asynchronously, from the double's toString.
		TestSupport.waitUntil("the form's point", () -> "30.279".equals(form[0].latitude));
		assertEquals("120.13", form[0].longitude);
		assertEquals("已选", form[0].locationText.getText().toString());

		// a tap up and right of it chooses that point: the map moves there, shows its address and hands it to the form
		MapView view = (MapView) screen.findViewById(R.id.bmapView);
		// Screen y grows downward, so 80 px right and 60 px up from the centre is east and north
		// of the device, which gives a larger latitude and longitude.
		float x = view.getWidth() / 2f + 80, y = view.getHeight() / 2f - 60;
		// A down and an up at the same spot 10 ms apart make a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		// Waits for the latitude to move off the device's value rather than for a fixed value,
		// since the tapped point depends on the view's size.
		TestSupport.waitUntil("the tapped point", () -> !"30.279".equals(form[0].latitude));
		LatLng chosen = map.getMapStatus().target;
		assertTrue(chosen.latitude > 30.279 && chosen.longitude > 120.13);
		assertEquals(chosen.latitude + "", form[0].latitude);
		assertEquals(chosen.longitude + "", form[0].longitude);
		// Locale.ROOT keeps a dot as the decimal mark, matching the text the screen builds.
		assertEquals(String.format(Locale.ROOT, "纬度 %.6f, 经度 %.6f 附近", chosen.latitude, chosen.longitude) + "(" + chosen.longitude + ","
				+ chosen.latitude + ")", text(screen.getWindow().getDecorView(), R.id.tv_loc));

		// Cancelling finishes the map but leaves the form's chosen point.
		screen.findViewById(R.id.ll_cancel).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("已选", form[0].locationText.getText().toString());
	}

	@Test
	public void placesAroundThePointAreSearchedByKeyword() {
		MapLocationActivity map = openMap(new RegistNextActivity[1]);
		// the address opens the search around it
		map.findViewById(R.id.tv_loc).performClick();
		SelectMapSearchActivity search = TestSupport.next(map, SelectMapSearchActivity.class);
		Button button = (Button) search.findViewById(R.id.keyword_search_button);

		// without a keyword the button reads 取消 and searches nothing
		TestSupport.type(search, R.id.keyword_search_input, "K");
		assertEquals("搜索", button.getText().toString());
		TestSupport.type(search, R.id.keyword_search_input, "");
		assertEquals("取消", button.getText().toString());
		// With empty input the click searches nothing; after 100 ms the list still has no adapter.
		button.performClick();
		TestSupport.pass(100);
		assertNull(search.resultList.getAdapter());

		TestSupport.type(search, R.id.keyword_search_input, "KTV");
		button.performClick();
		TestSupport.waitUntil("the places found", () -> search.resultList.getAdapter() != null);
		// A search returns its first page, ten places.
		assertEquals(10, search.resultList.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			String address = ((TextView) search.resultList.getAdapter().getView(i, null, search.resultList).findViewById(R.id.address_text_view)).getText().toString();
			// Each row must be the keyword, its place number, and the place's coordinates in the
			// address format the map uses.
			Matcher at = Pattern.compile("^KTV \\d+，纬度 ([\\d.]+), 经度 ([\\d.]+) 附近$").matcher(address);
			assertTrue(address, at.matches());
			// the first page of places
			assertTrue(address, address.startsWith("KTV " + (i + 1) + "，"));
			// Every place lies within 0.01 degrees of latitude and 0.012 of longitude of the
			// device.
			assertTrue(address, Math.abs(Double.parseDouble(at.group(1)) - 30.279) <= 0.01 && Math.abs(Double.parseDouble(at.group(2)) - 120.13) <= 0.012);
		}
	}
}
