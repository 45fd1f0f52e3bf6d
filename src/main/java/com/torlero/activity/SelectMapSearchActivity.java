/*
 * Keyword search for points of interest inside a small box around a stored location. onCreate
 * reads the latitude and longitude saved in preferences, builds the views and then the PoiSearch
 * client, so both exist before the user can tap search. The search button sends non-empty input
 * through searchPois, which builds the bounding box and hands the request to PoiSearch, whose
 * results go to poiSearchListener. A text watcher and a delayed keyboard task are also attached to
 * the input field.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.torlero.R;
import com.torlero.adapter.PoiInfoAdapter;
import com.torlero.util.PreferenceUtil;

import java.util.List;
import java.util.Timer;

public class SelectMapSearchActivity extends Activity implements OnClickListener {
	TextView keywordInput;
	Button searchButton;
	ListView resultList;
	PoiInfoAdapter poiAdapter;
	List<PoiInfo> poiResults;
	private PoiSearch poiSearch;
	double latitude;
	double longitude;
	/**
	 * Created during construction with this activity, before onCreate runs; initPoiSearch later
	 * registers it on the PoiSearch instance.
	 */
	OnGetPoiSearchResultListener poiSearchListener=new PoiSearchListener(this);
	private void initViews()
	{
		keywordInput=(TextView) findViewById(R.id.keyword_search_input);
		searchButton=(Button) findViewById(R.id.keyword_search_button);
		resultList=(ListView) findViewById(R.id.keyword_search_result);
		keywordInput.setFocusable(true);
		keywordInput.requestFocus();
		// Opens the keyboard from a timer 100 ms later, after focus was requested on the input
		// just above.
		new Timer().schedule(new ShowKeyboardTask(this), 100);
		searchButton.setOnClickListener(this);
		keywordInput.addTextChangedListener(new SearchTextWatcher(this));
		
		
	}
private void searchPois(String keyword)
{
	PoiBoundSearchOption poiSearchOption=new PoiBoundSearchOption();
	// The box spans 0.01 degrees of latitude and 0.012 of longitude each way; for latitude 30.0
	// and longitude 120.0 it runs from (29.99, 119.988) to (30.01, 120.012).
	LatLng southwestLatLng=new LatLng(latitude-0.01,longitude-0.012);
	LatLng northEastLatLng=new LatLng(latitude+0.01,longitude+0.012);
	LatLngBounds searchBounds=new LatLngBounds.Builder().include(southwestLatLng)
			.include(northEastLatLng).build();
	poiSearchOption.bound(searchBounds);
	poiSearchOption.keyword(keyword);
	// Always asks for the first page of results.
	poiSearchOption.pageNum(0);
	poiSearch.searchInBound(poiSearchOption);
}
	private void initPoiSearch() {
	poiSearch=PoiSearch.newInstance();
	poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
}

	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.keyword_search_button:
			String keyword=keywordInput.getText().toString();
			// Empty input sends no request at all.
			if(!TextUtils.isEmpty(keyword))
			{
				searchPois(keyword);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.keyword_search);
		// Both stored strings must parse as numbers, since Double.parseDouble throws otherwise;
		// these two fields fix the centre of every later search box.
		latitude=Double.parseDouble(PreferenceUtil.getString(this, "mLatitude"));
		longitude=Double.parseDouble(PreferenceUtil.getString(this, "mLongtitude"));
		initViews();
		initPoiSearch();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			InputMethodManager inputMethodManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before the default back handling; the token comes from the
			// currently focused view, so some view must hold focus at this point.
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onKeyDown(keyCode, event);
	}

}
