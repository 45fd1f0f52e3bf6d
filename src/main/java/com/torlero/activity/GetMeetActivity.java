/*
 * Shows nearby meets around a stored shop location, either as markers on a Baidu map (rangeMode 1)
 * or as a paged pull-to-refresh list (rangeMode 2), with a filter popup for budget, group size,
 * time range and keyword. onCreate reads the user id and shop coordinates from preferences, then
 * initMainViews and initMap bind the views and start the first loads. Every network call runs on a
 * new thread through a loader Runnable that receives this activity, and results come back as
 * messages to `handler` on the main thread. The handler either rebuilds the map markers from the
 * groupedMeets and zoomDatas fields or fills the list adapter, depending on rangeMode. The filter
 * fields, pageIndex and isFirstLoad are shared between the click handlers, buildMeetSearchJson and
 * the handler, so they must be set before a request is built.
 */
package com.torlero.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.bigkoo.pickerview.TimePickerView;
import com.torlero.R;
import com.torlero.adapter.MarkerMeetAdapter;
import com.torlero.adapter.NearbyMeetListAdapter;
import com.torlero.entity.AddressObjVO;
import com.torlero.entity.MeetInfo;
import com.torlero.entity.MeetInfoDetails;
import com.torlero.entity.ZoomData;
import com.torlero.entity.ZoomInfo;
import com.torlero.listView.XListView;
import com.torlero.listView.XListViewListener;
import com.torlero.util.ApiUrls;
import com.torlero.util.BitmapUtils;
import com.torlero.util.ClickThrottle;
import com.torlero.util.PreferenceUtil;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every button on the screen and in the filter popup, and
 * the marker-click listener for the map. onClick and onMarkerClick therefore dispatch on view ids
 * and on marker extras.
 */
public class GetMeetActivity extends Activity implements OnClickListener,OnMarkerClickListener{
	/**
	 * Assigned to this activity in onCreate. It is used for preferences, toasts, intents and
	 * adapters.
	 */
	Context context;

	TextView popupHeader;
	PopupWindow listPopup;
	/**
	 * Builds a new bottom popup, full display width and half its height, for the marker group last
	 * clicked. It shows the first meet's avatar, the group size, the distance and a list of
	 * selectedMeets. onMarkerClick must fill avatarUrl, meetCount, distance and selectedMeets
	 * before calling this.
	 */
	private void showMeetListPopup(View parent){
		LayoutInflater inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView=inflater.inflate(R.layout.activity_popup_layout, null);
		listPopup=new PopupWindow();
		listPopup.setContentView(popupView);
		WindowManager wm=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
		listPopup.setWidth(wm.getDefaultDisplay().getWidth());
		listPopup.setHeight(wm.getDefaultDisplay().getHeight() / 2);
		listPopup.setAnimationStyle(R.style.AnimationPreview);
		ImageView avatar=(ImageView) popupView.findViewById(R.id.text_meet_avatar);
		popupHeader=(TextView) popupView.findViewById(R.id.text_meet_count_field);
		TextView meetCountView=(TextView) popupView.findViewById(R.id.txt_meet_count);
		TextView meetDistance=(TextView) popupView.findViewById(R.id.txt_meet_distance);
		ListView meetList=(ListView) popupView.findViewById(R.id.grid_view_meet_list);
		ImageLoader.getInstance().displayImage(ApiUrls.resourceUrl + avatarUrl, avatar);
		try{
			   meetCountView.setText(meetCount+"个约局");
			   // The distance string must be a whole number of metres. For example, 2500 gives
			   // 2500/1000 = 2, so "2km" is shown, because integer division truncates. A value of
			   // 800 gives 0 km, so "800m" is shown. A non-integer string such as "12.5" throws
			   // here, which leaves the distance text unset while the count text is already
			   // filled.
			   int metres=Integer.parseInt(distance);
			   if(metres/1000>0){
				   meetDistance.setText((metres/1000)+"km");
			   }
			   else{
				   meetDistance.setText(metres+"m");
			   }
			}catch(NumberFormatException ex){
				ex.printStackTrace();
			}
		// With no selected group, the list gets no adapter and stays empty.
		if(selectedMeets != null){
		  popupAdapter=new MarkerMeetAdapter(context, selectedMeets);
		  meetList.setAdapter(popupAdapter);
		}
		// A focusable popup that is outside-touchable with a background drawable set can be
		// dismissed by tapping outside it or by pressing back.
		listPopup.setFocusable(true);
		listPopup.setOutsideTouchable(true);
		listPopup.setBackgroundDrawable(new BitmapDrawable());
		listPopup.showAtLocation(mapView, Gravity.BOTTOM, 0,0);
		meetList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The popup list is a plain ListView with no header row, so position indexes
				// selectedMeets directly, unlike the XListView handler below.
				String popupMeetId=String.valueOf(selectedMeets.get(position).getMeet_id());
				Intent intent=new Intent(GetMeetActivity.this, MeetDetailsActivity.class);
				// These extras are named meetLatitude and meetLongitude, but they carry the shop
				// coordinates, not the meet's coordinates.
				intent.putExtra("meetLatitude", shopLatitude+"");
				intent.putExtra("meetLongitude", shopLongitude+"");
				intent.putExtra("meetId", popupMeetId);
				startActivity(intent);
			}
		});
	}

	/**
	 * allMeets is cleared on every refresh and mode switch. groupedMeets holds one inner list per
	 * map marker. selectedMeets is the group behind the marker clicked last. zoomDatas holds one
	 * aggregate entry per district marker. isFirstLoad tells the handler whether a list result
	 * replaces the adapter or is appended to it.
	 */
	XListView meetList;
	List<MeetInfo> meetInfos;
	List<MeetInfoDetails> meetDetailsList;
	List<MeetInfoDetails> allMeets=new ArrayList<MeetInfoDetails>();
	List<List<MeetInfoDetails>> groupedMeets;
	List<MeetInfoDetails> selectedMeets;
	List<ZoomData> zoomDatas= new ArrayList<ZoomData>();
	ZoomInfo zoomInfo;
	AddressObjVO addressObj;
	boolean isFirstLoad=true;
	/**
	 * List-mode request. Each call starts an independent thread running MeetListLoader, so
	 * overlapping calls are not cancelled or ordered.
	 */
	final void sendRequest(final String baseUrl,final JSONObject params){
		new Thread(new MeetListLoader(this, baseUrl, params)).start();
	}
	
	/**
	 * Draws the marker for a group of exactly one meet. The label is "budget:num", or "?:num" when
	 * the budget is zero or negative. The avatar comes from the user's avatar URL. The group list
	 * is attached to the marker so that onMarkerClick can recover it.
	 */
	private void addMeetMarker(List<MeetInfoDetails>meets){
		View layout=(View) GetMeetActivity.this.getLayoutInflater().inflate(R.layout.activity_marker_displayer,null);
		View markerLayout=(View) layout.findViewById(R.id.meet_marker_layout);
		ImageView markerAvatar=(ImageView) layout.findViewById(R.id.iv_meet_markerIcon);
		TextView markerPrice=(TextView) layout.findViewById(R.id.tv_meet_markerMoney);
		// cut the coordinates to three decimals and append a fixed "555" suffix
		String lat=meets.get(0).getMeet_latitude();
		// Example: "31.2345678" has its dot at index 2, so substring(0, 6) gives "31.234", and
		// "31.234555" is parsed. Meets that share the first three decimals therefore land on the
		// same point. The string needs a dot and at least three digits after it, otherwise
		// substring throws, and this runs outside the try block.
		String latitude=lat.substring(0, lat.indexOf(".")+4)+"555";
		String lon=meets.get(0).getMeet_longitude();
		String longitude=lon.substring(0, lon.indexOf(".")+4)+"555";
		double newLatitude=Double.parseDouble(latitude);
		double newLongitude=Double.parseDouble(longitude);
		LatLng markerPoint=new LatLng(newLatitude, newLongitude);
		// Only the first meet of the list is read, so the list must not be empty.
		if(meets.get(0).getMeet_budget()<=0){
			markerPrice.setText("?:"+meets.get(0).getMeet_num());
		}
		else{
			markerPrice.setText(meets.get(0).getMeet_budget()+":"+meets.get(0).getMeet_num());
		}
		String portraitUrl=ApiUrls.resourceUrl+meets.get(0).getUser_info().getAvatars_url();
		com.squareup.picasso.Picasso.with(this).load(portraitUrl).resize(100,100).centerCrop().placeholder(R.drawable.com_facebook_profile_picture_blank_square).into(markerAvatar);
		// The inflated layout is rendered to a bitmap, which becomes the marker icon. The text and
		// image must be set before this call to appear in it.
		Bitmap bitmap=BitmapUtils.getViewBitmap(markerLayout);
		try{
			MarkerOptions overlayOptions = new MarkerOptions().
					position(markerPoint).
					icon(BitmapDescriptorFactory.fromBitmap(bitmap)).
					zIndex(5);
		   Marker marker;
		   if(overlayOptions!=null){
			   marker=(Marker) baiduMap.addOverlay(overlayOptions);
		   }
		   else{
			   marker=null;
		   }
		   Bundle bundle=new Bundle();
		   // The cast requires the runtime list to be Serializable. onMarkerClick reads the list
		   // back under the same key "info".
		   bundle.putSerializable("info", (Serializable) meets);
		   if(marker!=null){
			   marker.setExtraInfo(bundle);
		   }
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Clears all overlays, then redraws from scratch. When zoomLevel is 1 or lower (it stays 0
	 * until the first map status change), it draws one marker per meet group. When zoomLevel is
	 * above 1, it draws one marker per district aggregate. Exceptions while clearing are only
	 * logged, so drawing still proceeds.
	 */
	@SuppressLint("InflateParams")
	final void addMarkers(List<List<MeetInfoDetails>>meetGroups,List<ZoomData> zoomDatas){
		try{
			if(baiduMap!=null){
				baiduMap.clear();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		if(zoomLevel<=1){
			// One inflated layout is reused for every cluster marker. The count text is set before
			// each bitmap snapshot, so each marker captures its own count.
			View layout=(View) getLayoutInflater().inflate(R.layout.marker_layout, null);
		    View markerLayout=(View) layout.findViewById(R.id.marker_layout);
		    TextView  meetsCount = (TextView) layout.findViewById(R.id.meets_count);
		    for(List<MeetInfoDetails> meet:meetGroups){
			    // A group larger than one gets a count marker at the truncated coordinates of its
			    // first meet. A group of one goes to addMeetMarker. An empty group also goes there
			    // and fails on get(0).
			    if(meet.size()>1){
				String lat=meet.get(0).getMeet_latitude();
				String latitude=lat.substring(0, lat.indexOf(".")+4)+"555";
				String lon=meet.get(0).getMeet_longitude();
				String longitude=lon.substring(0, lon.indexOf(".")+4)+"555";
				double _lat=Double.parseDouble(latitude);
				double _lon=Double.parseDouble(longitude);
				LatLng markerPoint=new LatLng(_lat, _lon);
				// For example, a group of 4 meets is labelled "4个约局".
				meetsCount.setText(meet.size()+"个约局");
				try{
					Bitmap bitmap=BitmapUtils.getViewBitmap(markerLayout);
					MarkerOptions overlayOptions = new MarkerOptions().
							position(markerPoint).
							icon(BitmapDescriptorFactory.fromBitmap(bitmap)).
							zIndex(5);
					if(overlayOptions!=null){
						// Cluster markers carry the whole group under "info", the same key that
						// single-meet markers use. onMarkerClick therefore handles both kinds the
						// same way.
						Marker marker=(Marker) baiduMap.addOverlay(overlayOptions);
						Bundle bundle=new Bundle();
						bundle.putSerializable("info", (Serializable) meet);
						marker.setExtraInfo(bundle);
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			else{
				addMeetMarker(meet);
			}
		}
	}
	if(zoomLevel>1){
		View layout=(View) getLayoutInflater().inflate(R.layout.marker_layout, null);
		View markerLayout=(View) layout.findViewById(R.id.marker_layout);
		TextView meetsCount=(TextView) layout.findViewById(R.id.meets_count);
		// District coordinates are parsed as given, without the truncation used for meet markers.
		// A null or non-numeric value throws outside the try block.
		for(ZoomData data:zoomDatas){
			String latitude=data.getZoom_address().getLatitude();
			String longitude=data.getZoom_address().getLongitude();
			double _latitude=Double.parseDouble(latitude);
			double _longitude=Double.parseDouble(longitude);
			LatLng markerPoint=new LatLng(_latitude, _longitude);
			// The district name and the count are concatenated with no separator before "约局".
			meetsCount.setText(data.getZoom_address().getDistrict()+data.getCount()+"约局");
			try{
				Bitmap bitmap=BitmapUtils.getViewBitmap(markerLayout);
				MarkerOptions overlayOptions = new MarkerOptions().
						position(markerPoint).
						icon(BitmapDescriptorFactory.fromBitmap(bitmap)).
						zIndex(5);
				if(overlayOptions!=null){
					Marker marker=(Marker) baiduMap.addOverlay(overlayOptions);
					Bundle bundle=new Bundle();
					// District markers store their ZoomData under "zoomDatas". onMarkerClick uses
					// this key to zoom into that district.
					bundle.putSerializable("zoomDatas", data);
					marker.setExtraInfo(bundle);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		  }
		}
	}
	
	/**
	 * Static, so the value is shared by every instance of this activity. The map tab resets it to
	 * 1.
	 */
	static int listPageIndex=1;
	private FrameLayout mapContainer;
	private LinearLayout backLayout;
	LinearLayout headerLayout,emptyView;
	private Button mapTab,listTab;
	private PopupWindow filterPopup;
	private View anchorView;
	/**
	 * Must run after onCreate has read userId, because the attestation request is built from it.
	 * It also sets searchUrl, which every list-mode request uses, and shopId, which
	 * buildMeetSearchJson sends. Pull-to-refresh is wired to listListener here.
	 */
	private void initMainViews(){
		requestAttestation(userId);
		searchUrl=ApiUrls.getNearbyMeetsUrl;
		detailUrl=ApiUrls.getNearbyMeetMapsUrl;
		shopId=PreferenceUtil.getString(context, "shopId");
		backLayout=(LinearLayout) findViewById(R.id.layout_meet_list_back_btn);
		mapContainer=(FrameLayout) findViewById(R.id.change_mode_btn);
		mapTab=(Button) findViewById(R.id.tab_meet_map);
		listTab=(Button) findViewById(R.id.tab_meet_list);
		meetList=(XListView) findViewById(R.id.meet_list);
		headerLayout=(LinearLayout) findViewById(R.id.layout_meet_list_header);
		emptyView=(LinearLayout) findViewById(R.id.layout_meet_list_empty);
		filterButton=(TextView) findViewById(R.id.meet_list_filter_btn);
		meetList.setFooterDividersEnabled(true);
		meetList.setPullRefreshEnable(true);
		meetList.setXListViewListener(listListener);
		meetList.setHeaderHint("刚刚");
     	bindListeners();
	}
	/**
	 * The back button, map container, both tabs and the filter button all route to onClick. List
	 * rows open the meet details screen.
	 */
	private void bindListeners(){
		backLayout.setOnClickListener(this);
		mapContainer.setOnClickListener(this);
		mapTab.setOnClickListener(this);
		listTab.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		meetList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The position counts the XListView's header row, so row n is entry n-1 of meets.
				int meetIndex=position-1;
				// meetAdapter is only created once the first list-mode result has arrived in the
				// handler.
				String popupMeetId=String.valueOf(meetAdapter.meets.get(meetIndex).getMeet_id());
				Intent intent=new Intent(context, MeetDetailsActivity.class);
				intent.putExtra("meetLatitude", shopLatitude+"");
				intent.putExtra("meetLongitude", shopLongitude+"");
				intent.putExtra("meetId", popupMeetId);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Holds the map zoom truncated to an int, for example 15.7 becomes 15. addMarkers and
	 * onMarkerClick use it to choose between meet markers and district markers.
	 */
	int zoomLevel;
	/**
	 * Sets zoom 15, animates to the shop, starts the location-based search, and only then
	 * registers the status listener. After that, every pan or zoom refetches map data.
	 */
	private void initMap(){
		mapView=(MapView)findViewById(R.id.baiduMapView);
		baiduMap=mapView.getMap();
		MapStatusUpdate update=MapStatusUpdateFactory.zoomTo(15.0f);
		baiduMap.setMapStatus(update);
		moveToShopLocation();
		loadMeets();
		baiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChange(MapStatus arg0) {
				// Every status change starts a new request thread with page 1, size 10, the map zoom as level
				// and no filters. The finish and start callbacks do nothing.
				zoomLevel=(int) baiduMap.getMapStatus().zoom;
				LatLng mapCenter = baiduMap.getMapStatus().target;
				String currentMapCenterLatitude = "";
				String currentMapCenterLongitude = "";
				if(mapCenter !=  null) {
					double diaLatitude = mapCenter.latitude;
					double diaLongitude = mapCenter.longitude;
					try{
						// The pattern ".00000" with HALF_UP rounds to five decimals, so 31.2345678
						// becomes "31.23457". Because the pattern has no integer digit, 0.5
						// becomes ".50000". The default locale's decimal separator is used. If the
						// map has no centre, both strings stay empty.
						DecimalFormat df = new DecimalFormat(".00000");
						df.setRoundingMode(RoundingMode.HALF_UP);
						currentMapCenterLatitude = df.format(diaLatitude);
						currentMapCenterLongitude = df.format(diaLongitude);
					} catch (Exception ex) {
						currentMapCenterLatitude = String.valueOf(diaLatitude);
						currentMapCenterLongitude = String.valueOf(diaLongitude);
					}
				}
				String mapCenterLatitude = currentMapCenterLatitude;
				String mapCenterLongitude = currentMapCenterLongitude;
				// Map moves always send page 1, size 10 and zero filters, so budget, size and time
				// choices from the popup do not apply here.
				sendRequestAsync(ApiUrls.getNearbyMeetMapsUrl, buildMeetSearchJson(1, 10, zoomLevel,mapCenterLatitude, mapCenterLongitude,0, 0,0, 0, 0,0));
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				
			}
			
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				
			}
		});
	}
	/**
	 * Builds the request body as nested objects: page, shop_info, assistant_info, meet_info (the
	 * centre to search around), search_condition (filters plus fixed type flags), address, level,
	 * zoom_level 0 and shop_id. A zero budget, people or time value is sent as-is, and
	 * highlightFilters treats 0 as "any". On a JSONException, the partly filled object is
	 * returned.
	 */
	final JSONObject buildMeetSearchJson(final int index,final int count,final int level,final String lat,final String lon,final int budgetMax,final int budgetMin,final int maxPeople,final int minPeople,final long maxTime,final long minTime){
		JSONObject mapJson = new JSONObject();
		try {
			JSONObject assistantObj = new JSONObject();
			JSONObject pageObj =new JSONObject();
			JSONObject meetinfoObj=new JSONObject();
			JSONObject conditionObj=new JSONObject();
			JSONObject shopInfoObj=new JSONObject();
			// This local shadows the addressObj field. When city, district, street or province is
			// null, org.json's put removes the key instead of storing null.
			JSONObject addressObj=new JSONObject();
			pageObj.put("page_index", index);
			pageObj.put("page_size", count);
			shopInfoObj.put("shop_longitude", shopLongitude+"");
			shopInfoObj.put("shop_latitude", shopLatitude+"");
			assistantObj.put("assistant_id", userId);
			meetinfoObj.put("meet_latitude", lat);
			meetinfoObj.put("meet_longitude", lon);
			// The radius is 20000 in map mode and 0 in list mode. Any other rangeMode sends no
			// radius key.
			if(rangeMode==1){
			   conditionObj.put("radius", 20000);}
			else if(rangeMode==2){
				conditionObj.put("radius", 0);
			}
			conditionObj.put("timeType", 1);
			conditionObj.put("meet_addr_status", 1);
			conditionObj.put("sortType", 1);
			conditionObj.put("searchType", 1);
			conditionObj.put("budget_max", budgetMax);
			conditionObj.put("budget_min", budgetMin);
			conditionObj.put("meet_max_num", maxPeople);
			conditionObj.put("meet_min_num", minPeople);
			conditionObj.put("meet_max_time", maxTime);
			conditionObj.put("meet_min_time", minTime);
			conditionObj.put("searchString", searchKeyword);
			addressObj.put("city",city);
			addressObj.put("district", district);
			addressObj.put("street", street);
			addressObj.put("province",province);
			addressObj.put("country", "中国");
			addressObj.put("continent", "亚洲");
			// Because of the unconditional put below, the address object ends up in the body in
			// both modes. This conditional put is simply replaced by the same object.
			if(rangeMode==1){
			   mapJson.put("address", addressObj);
			}
			mapJson.put("assistant_info", assistantObj);
			mapJson.put("shop_id", shopId);
			mapJson.put("meet_info", meetinfoObj);
			mapJson.put("search_condition", conditionObj);
			mapJson.put("page", pageObj);
			mapJson.put("level", level);
			mapJson.put("zoom_level", 0);
			mapJson.put("shop_info", shopInfoObj);
			mapJson.put("address",addressObj);
			Log.e("getMeets", "json" + mapJson);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return mapJson;
	}
	
	/**
	 * Map-mode request, started on its own thread through MeetMapLoader. Each map status change
	 * starts another one.
	 */
	final void sendRequestAsync(final String requestUrl,final JSONObject params){
		new Thread(new MeetMapLoader(this, requestUrl, params)).start();
	}

	/**
	 * Takes no URL or parameters. It is used for map-mode reloads on refresh and on filter
	 * confirm, and once from initMap.
	 */
	final void loadMeets(){
		new Thread(new MeetSearchByLocationTask(this)).start();
	}

	/**
	 * Stops both the pull-to-refresh and load-more indicators and resets the header hint.
	 */
	final void finishListLoading(){
		meetList.stopRefresh();
		meetList.stopLoadMore();
		meetList.setHeaderHint("刚刚");
	}
	
	/**
	 * Filter state read by buildMeetSearchJson and restored by highlightFilters. Zero budget and
	 * people bounds mean "any". budgetMax -1 selects free meets, budgetMin 1000 with budgetMax 0
	 * selects 1000 and up, and peopleMin 30 with peopleMax 0 selects 30 and up. Zero times mean no
	 * time limit.
	 */
	private String searchKeyword="";
	/**
	 * meetCount, meetId, avatarUrl and distance are copied from the clicked marker's first meet in
	 * onMarkerClick, and showMeetListPopup displays them.
	 */
	private String shopId,meetCount,meetId,avatarUrl,distance;
	String meetLatitude,meetLongitude;
	String city,district,street,province;
	String shopLatitudeText,shopLongitudeText;
	double shopLatitude,shopLongitude;
	int pageIndex;
	int budgetMax=0;
	int budgetMin=0;
	int peopleMax=0;
	int peopleMin=0;
	long minTime=0L;
	long maxTime=0L;
	private TextView filterButton;
	private MarkerMeetAdapter popupAdapter;
	/**
	 * Both gestures defer their work by 2 seconds through the handler instead of loading at once.
	 */
	private XListViewListener listListener=new XListViewListener() {
		
		@Override
		public void onRefresh() {
			refreshDelayed();
		}
		
		@Override
		public void onLoadMore() {
			loadMoreDelayed();
		}
	};
	
	/**
	 * After 2000 ms on the main looper, this resets pageIndex to 1, clears the list and the
	 * keyword, and sets isFirstLoad so that the next result replaces the adapter. Map mode reloads
	 * through loadMeets. List mode asks for page 1, size 10, level 14, with no filters. The
	 * indicator stops as soon as the thread is started, not when data arrives.
	 */
	public void refreshDelayed(){
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(rangeMode==1){
					   pageIndex=1;
					   allMeets.clear();
					   isFirstLoad=true;
					   searchKeyword="";
					   loadMeets();
				}
				else if(rangeMode==2){
					   pageIndex=1;
					   allMeets.clear();
					   isFirstLoad=true;
					   searchKeyword="";
					   if(String.valueOf(shopLatitude)!=null&&String.valueOf(shopLongitude)!=null){
						   sendRequest(searchUrl, buildMeetSearchJson(1, 10, 14, String.valueOf(shopLatitude),String.valueOf(shopLongitude),0, 0,0, 0, 0,0));
					   }
				}
				meetList.stopRefresh();
				meetList.setHeaderHint("刚刚");
			}
		}, 2000);
	}

	/**
	 * Advances the page, so after page 1 the next request is page 2. Clearing isFirstLoad makes
	 * the handler append the result to the existing adapter instead of replacing it.
	 */
	public void loadMoreDelayed(){
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(rangeMode==1){
				   pageIndex+=1;
				   isFirstLoad=false;
				   loadMeets();
				}
				else if(rangeMode==2){
					pageIndex+=1;
					isFirstLoad=false;
					sendRequest(searchUrl, buildMeetSearchJson(pageIndex, 10, 14, String.valueOf(shopLatitude),String.valueOf(shopLongitude),0, 0,0, 0, 0,0));
				}
				meetList.stopLoadMore();
				meetList.setHeaderHint("刚刚");
			}
		}, 2000);
	}
	
	/**
	 * Reads the picker texts, which use the same "yyyy-MM-dd HH:mm:ss" pattern the picker writes.
	 * The texts are kept even when unparsable, and highlightFilters needs a non-empty text
	 * together with a non-zero time. The start is parsed first, so if it fails neither time
	 * changes. If only the end fails, minTime is updated and maxTime keeps its old value.
	 */
	private void parseTimeFilter(){
		minTimeText=startTimeView.getText().toString();
		maxTimeText=endTimeView.getText().toString();
		Calendar cal=Calendar.getInstance();
		Calendar cal2=Calendar.getInstance();
		try {
			  cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTimeView.getText().toString()));
			  minTime = cal.getTimeInMillis();
			  Log.e("meetMinTime", minTime+"");
			  cal2.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTimeView.getText().toString()));
			  maxTime = cal2.getTimeInMillis();
			  Log.e("meetMaxTime", maxTime+"");
		  }catch (Exception ex) {
			ex.printStackTrace();
		  }
	}
	
	/**
	 * Requests page 1 around the shop with no filters. It runs after rangeMode is set to 2, so the
	 * request carries radius 0. Pull-to-load-more is switched off, and isFirstLoad keeps whatever
	 * value it had before.
	 */
	private void switchToListMode(){
		meetList.setEmptyView(emptyView);
		allMeets.clear();
		pageIndex=1;
		meetList.setPullLoadEnable(false);
		if(String.valueOf(shopLatitude)!=null&&String.valueOf(shopLongitude)!=null){
		   sendRequest(searchUrl, buildMeetSearchJson(1, 10, 14,String.valueOf(shopLatitude),String.valueOf(shopLongitude),0, 0,0, 0, 0,0));
		}
		mapTab.setBackgroundResource(R.drawable.btn_tab_map_normal);
		listTab.setBackgroundResource(R.drawable.btn_tab_list_highlight);
		mapView.setVisibility(View.GONE);
		mapContainer.setVisibility(View.GONE);
		meetList.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Only swaps visibility and tab backgrounds. It sends no request, so the markers already on
	 * the map stay as they were.
	 */
	private void switchToMapMode() {
		headerLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		mapTab.setBackgroundResource(R.drawable.btn_tab_map_highlight);
		listTab.setBackgroundResource(R.drawable.btn_tab_list_normal);
		meetList.setVisibility(View.GONE);
		mapView.setVisibility(View.VISIBLE);
		mapContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * If the stored shop coordinates failed to parse in onCreate, they are still 0.0, and the map
	 * animates to 0,0.
	 */
	private void moveToShopLocation(){
		LatLng currentShopLocation=new LatLng(shopLatitude,shopLongitude);
		MapStatusUpdate update=MapStatusUpdateFactory.newLatLng(currentShopLocation);
		baiduMap.animateMapStatus(update);
	}
	
	private EditText searchInput;
	private Button clearButton,cancelButton,confirmButton;
	TextView budgetAnyView,budgetFreeView,budget300View,budget500View,budget800View,budget1000View,budgetNoLimitView;
	TextView peopleAnyView,people5View,people10View,people20View,people30View,peopleMin30View;
	TextView startTimeView,endTimeView,startTimeAnyView,endTimeAnyView;
	
	/**
	 * Inflates a new popup each time, full width and wrap-content height. It is placed 200 px
	 * below the top-left of parent's window, because with NO_GRAVITY the offsets are measured from
	 * that corner.
	 */
	private void showFilterPopup(View parent){
		LayoutInflater filterInflater=(LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView=filterInflater.inflate(R.layout.meet_list_popup_layout, null);
		filterPopup=new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		filterPopup.setContentView(popupView);
		filterPopup.setAnimationStyle(R.style.AnimationFilter);
		bindFilterViews(popupView);
		filterPopup.setFocusable(true);
		filterPopup.setOutsideTouchable(true);
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		filterPopup.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 200);
	}
	
	
	/**
	 * The views are looked up again on every show because the popup is re-inflated.
	 * highlightFilters must run after all the fields are assigned, since it writes to them.
	 * Cancel, confirm and clear go to onClick.
	 */
	private void bindFilterViews(View view){
		searchInput=(EditText)view.findViewById(R.id.search_landmark_edittext);
		clearButton=(Button) view.findViewById(R.id.clear_edittext_btn);
		cancelButton=(Button) view.findViewById(R.id.filter_cancel_btn);
		confirmButton=(Button) view.findViewById(R.id.filter_confirm_btn);
		budgetAnyView=(TextView) view.findViewById(R.id.budget_any_view);
		budgetFreeView=(TextView) view.findViewById(R.id.budget_free_view);
		budget300View=(TextView) view.findViewById(R.id.budget_300_view);
		budget500View=(TextView) view.findViewById(R.id.budget_500_view);
		budget800View=(TextView) view.findViewById(R.id.budget_800_view);
		budget1000View=(TextView) view.findViewById(R.id.budget_1000_view);
		budgetNoLimitView=(TextView)view.findViewById(R.id.budget_nolimit_view);
		peopleAnyView=(TextView) view.findViewById(R.id.people_any_view);
		people5View=(TextView) view.findViewById(R.id.people_5_view);
		people10View=(TextView) view.findViewById(R.id.people_10_view);
		people20View=(TextView) view.findViewById(R.id.people_20_view);
		people30View=(TextView) view.findViewById(R.id.people_30_view);
		peopleMin30View=(TextView) view.findViewById(R.id.people_min_30_view);
		startTimeView=(TextView) view.findViewById(R.id.startTime);
		endTimeView=(TextView) view.findViewById(R.id.endTime);
		startTimeAnyView=(TextView) view.findViewById(R.id.startAnyTime);
		endTimeAnyView=(TextView) view.findViewById(R.id.endAnyTime);
		
		highlightFilters();
		
		budgetAnyView.setOnClickListener(budgetClickListener);
		budgetFreeView.setOnClickListener(budgetClickListener);
		budget300View.setOnClickListener(budgetClickListener);
		budget500View.setOnClickListener(budgetClickListener);
		budget800View.setOnClickListener(budgetClickListener);
		budget1000View.setOnClickListener(budgetClickListener);
		budgetNoLimitView.setOnClickListener(budgetClickListener);
		
		peopleAnyView.setOnClickListener(peopleClickListener);
		people5View.setOnClickListener(peopleClickListener);
		people10View.setOnClickListener(peopleClickListener);
		people20View.setOnClickListener(peopleClickListener);
		people30View.setOnClickListener(peopleClickListener);
		peopleMin30View.setOnClickListener(peopleClickListener);
		
		startTimeView.setOnClickListener(timeClickListener);
		endTimeView.setOnClickListener(timeClickListener);
		startTimeAnyView.setOnClickListener(timeClickListener);
		endTimeAnyView.setOnClickListener(timeClickListener);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(GetMeetActivity.this);
		clearButton.setOnClickListener(GetMeetActivity.this);
	}
	
	/**
	 * Maps the stored filter values back to one highlighted option per group, in else-if order.
	 * For example, budgetMin 1000 with budgetMax 0 fails the first test and every budgetMax test,
	 * then matches the no-limit option. A start or end time is restored only when both its text is
	 * non-empty and its parsed millis are non-zero. Otherwise the matching "any" option is
	 * highlighted.
	 */
	private void highlightFilters(){
		if(!TextUtils.isEmpty(searchKeyword)){
			searchInput.setText(searchKeyword);
		}
		if(budgetMax==0&&budgetMin==0){
			budgetAnyView.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		else if(budgetMax==-1){
			budgetFreeView.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		else if(budgetMax==300){
			budget300View.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		else if(budgetMax==500){
			budget500View.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		else if(budgetMax==800){
			budget800View.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		else if(budgetMax==1000){
			budget1000View.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		else if(budgetMin==1000&&budgetMax==0){
			budgetNoLimitView.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		if(peopleMax==0&&peopleMin==0){
			peopleAnyView.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		else if(peopleMax==5){
			people5View.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		else if(peopleMax==10){
			people10View.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		else if(peopleMax==20){
			people20View.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		else if(peopleMax==30){
			people30View.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		else if(peopleMax==0&&peopleMin==30){
			peopleMin30View.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		if(!TextUtils.isEmpty(minTimeText)&&minTime!=0){
			if(TextUtils.isEmpty(minTimeText)&&minTime==0){
				
			}
			else{
				startTimeView.setText(minTimeText);
				startTimeView.setTextColor(Color.parseColor("#ffD85BE7"));
			}
		}
		else{
			startTimeAnyView.setTextColor(Color.parseColor("#ffD85BE7"));
		}
		if(!TextUtils.isEmpty(maxTimeText)&&maxTime!=0){
			if(TextUtils.isEmpty(maxTimeText)&&maxTime==0){
				
			}
			else{
				endTimeView.setText(maxTimeText);
				endTimeView.setTextColor(Color.parseColor("#ffD85BE7"));
			}
		}
		else{
			endTimeAnyView.setTextColor(Color.parseColor("#ffD85BE7"));
		}
	}
	
	/**
	 * Each budget option stores its (budgetMax, budgetMin) pair, highlights itself and resets the
	 * other six to common_text. The values take effect only when confirm builds a list-mode
	 * request.
	 */
	private OnClickListener budgetClickListener=new OnClickListener() {
		
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.budget_any_view:
				budgetMax=0;
				budgetMin=0;
				budgetAnyView.setTextColor(Color.parseColor("#ffD85BE7"));
				budgetFreeView.setTextColor(getResources().getColor(R.color.common_text));
				budget300View.setTextColor(getResources().getColor(R.color.common_text));
				budget500View.setTextColor(getResources().getColor(R.color.common_text));
				budget800View.setTextColor(getResources().getColor(R.color.common_text));
				budget1000View.setTextColor(getResources().getColor(R.color.common_text));
				budgetNoLimitView.setTextColor(getResources().getColor(R.color.common_text));
				break;
			case R.id.budget_free_view:
				budgetMax=-1;
				budgetMin=0;
				budgetFreeView.setTextColor(Color.parseColor("#ffD85BE7"));
				budgetAnyView.setTextColor(getResources().getColor(R.color.common_text));
				budget300View.setTextColor(getResources().getColor(R.color.common_text));
				budget500View.setTextColor(getResources().getColor(R.color.common_text));
				budget800View.setTextColor(getResources().getColor(R.color.common_text));
				budget1000View.setTextColor(getResources().getColor(R.color.common_text));
				budgetNoLimitView.setTextColor(getResources().getColor(R.color.common_text));
				break;
			case R.id.budget_300_view:
				budgetMax=300;
				budgetMin=0;
				budget300View.setTextColor(Color.parseColor("#ffD85BE7"));
				budgetAnyView.setTextColor(getResources().getColor(R.color.common_text));
				budgetFreeView.setTextColor(getResources().getColor(R.color.common_text));
				budget500View.setTextColor(getResources().getColor(R.color.common_text));
				budget800View.setTextColor(getResources().getColor(R.color.common_text));
				budget1000View.setTextColor(getResources().getColor(R.color.common_text));
				budgetNoLimitView.setTextColor(getResources().getColor(R.color.common_text));
				break;
			case R.id.budget_500_view:
				budgetMax=500;
				budgetMin=0;
				budget500View.setTextColor(Color.parseColor("#ffD85BE7"));
				budgetFreeView.setTextColor(getResources().getColor(R.color.common_text));
				budget300View.setTextColor(getResources().getColor(R.color.common_text));
				budget800View.setTextColor(getResources().getColor(R.color.common_text));
				budget1000View.setTextColor(getResources().getColor(R.color.common_text));
				budgetAnyView.setTextColor(getResources().getColor(R.color.common_text));
				budgetNoLimitView.setTextColor(getResources().getColor(R.color.common_text));
				break;
			case R.id.budget_800_view:
				budgetMax=800;
				budgetMin=0;
				budget800View.setTextColor(Color.parseColor("#ffD85BE7"));
				budgetAnyView.setTextColor(getResources().getColor(R.color.common_text));
				budgetFreeView.setTextColor(getResources().getColor(R.color.common_text));
				budget500View.setTextColor(getResources().getColor(R.color.common_text));
				budget300View.setTextColor(getResources().getColor(R.color.common_text));
				budget1000View.setTextColor(getResources().getColor(R.color.common_text));
				budgetNoLimitView.setTextColor(getResources().getColor(R.color.common_text));
				break;
			case R.id.budget_1000_view:
				budgetMax=1000;
				budgetMin=0;
				budget1000View.setTextColor(Color.parseColor("#ffD85BE7"));
				budgetAnyView.setTextColor(getResources().getColor(R.color.common_text));
				budgetFreeView.setTextColor(getResources().getColor(R.color.common_text));
				budget500View.setTextColor(getResources().getColor(R.color.common_text));
				budget300View.setTextColor(getResources().getColor(R.color.common_text));
				budget800View.setTextColor(getResources().getColor(R.color.common_text));
				budgetNoLimitView.setTextColor(getResources().getColor(R.color.common_text));
				break;
			case R.id.budget_nolimit_view:
				budgetMin=1000;
				budgetMax=0;
				budgetNoLimitView.setTextColor(Color.parseColor("#ffD85BE7"));
				budgetAnyView.setTextColor(getResources().getColor(R.color.common_text));
				budgetFreeView.setTextColor(getResources().getColor(R.color.common_text));
				budget500View.setTextColor(getResources().getColor(R.color.common_text));
				budget300View.setTextColor(getResources().getColor(R.color.common_text));
				budget800View.setTextColor(getResources().getColor(R.color.common_text));
				budget1000View.setTextColor(getResources().getColor(R.color.common_text));
				break;
			}
		}
	};
	
	/**
	 * Same pattern as the budget options: each people option stores its (peopleMax, peopleMin)
	 * pair and leaves only itself highlighted.
	 */
	private OnClickListener peopleClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.people_any_view:
				peopleMax=0;
				peopleMin=0;
				peopleAnyView.setTextColor(Color.parseColor("#ffD85BE7"));
				people5View.setTextColor(getResources().getColor(R.color.common_text));
				people10View.setTextColor(getResources().getColor(R.color.common_text));
				people20View.setTextColor(getResources().getColor(R.color.common_text));
				people30View.setTextColor(getResources().getColor(R.color.common_text));
				peopleMin30View.setTextColor(getResources().getColor(R.color.common_text));
				break;
			case R.id.people_5_view:
				peopleMax=5;
				peopleMin=0;
				people5View.setTextColor(Color.parseColor("#ffD85BE7"));
				peopleAnyView.setTextColor(getResources().getColor(R.color.common_text));
				people10View.setTextColor(getResources().getColor(R.color.common_text));
				people20View.setTextColor(getResources().getColor(R.color.common_text));
				people30View.setTextColor(getResources().getColor(R.color.common_text));
				peopleMin30View.setTextColor(getResources().getColor(R.color.common_text));
				break;
			case R.id.people_10_view:
				peopleMax=10;
				peopleMin=0;
				people10View.setTextColor(Color.parseColor("#ffD85BE7"));
				peopleAnyView.setTextColor(getResources().getColor(R.color.common_text));
				people5View.setTextColor(getResources().getColor(R.color.common_text));
				people20View.setTextColor(getResources().getColor(R.color.common_text));
				people30View.setTextColor(getResources().getColor(R.color.common_text));
				peopleMin30View.setTextColor(getResources().getColor(R.color.common_text));
				break;
			case R.id.people_20_view:
				peopleMax=20;
				peopleMin=0;
				people20View.setTextColor(Color.parseColor("#ffD85BE7"));
				peopleAnyView.setTextColor(getResources().getColor(R.color.common_text));
				people5View.setTextColor(getResources().getColor(R.color.common_text));
				people10View.setTextColor(getResources().getColor(R.color.common_text));
				people30View.setTextColor(getResources().getColor(R.color.common_text));
				peopleMin30View.setTextColor(getResources().getColor(R.color.common_text));
				break;
			case R.id.people_30_view:
				peopleMax=30;
				peopleMin=0;
				people30View.setTextColor(Color.parseColor("#ffD85BE7"));
				peopleAnyView.setTextColor(getResources().getColor(R.color.common_text));
				people5View.setTextColor(getResources().getColor(R.color.common_text));
				people10View.setTextColor(getResources().getColor(R.color.common_text));
				people20View.setTextColor(getResources().getColor(R.color.common_text));
				peopleMin30View.setTextColor(getResources().getColor(R.color.common_text));
				break;
			case R.id.people_min_30_view:
				peopleMax=0;
				peopleMin=30;
				peopleMin30View.setTextColor(Color.parseColor("#ffD85BE7"));
				peopleAnyView.setTextColor(getResources().getColor(R.color.common_text));
				people5View.setTextColor(getResources().getColor(R.color.common_text));
				people10View.setTextColor(getResources().getColor(R.color.common_text));
				people20View.setTextColor(getResources().getColor(R.color.common_text));
				people30View.setTextColor(getResources().getColor(R.color.common_text));
				break;
			}
		}
	};

	/**
	 * Opens a non-cyclic, non-cancelable date-time picker that starts at the current time. The
	 * chosen time is written into whichever view was tapped. parseTimeFilter reads only
	 * startTimeView and endTimeView. Picking a start greys out the end view.
	 */
	private OnClickListener timeClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final TextView timeView=(TextView) v;
			timeView.setTextColor(Color.parseColor("#ffD85BE7"));
			TimePickerView pvTime=new TimePickerView(GetMeetActivity.this,TimePickerView.Type.ALL);
			pvTime.setTime(new Date());
			pvTime.setCyclic(false);
			pvTime.setCancelable(false);
			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
					timeView.setTextColor(Color.parseColor("#ffD85BE7"));
					if(timeView==startTimeView || timeView==startTimeAnyView){
						endTimeView.setTextColor(Color.parseColor("#cccccc"));
					}
				}
			});
			pvTime.show();
		}
	};
	
	/**
	 * 1 is map mode and 2 is list mode. The value chooses the search radius, which path refresh
	 * and confirm take, and how the handler applies results.
	 */
	private int rangeMode=1;
	/**
	 * Handles the main-screen buttons and the filter popup buttons. The change_mode_btn case has
	 * no break, so it falls into default, which only breaks. Confirm reads the time filter and
	 * keyword first. In list mode it then resets paging and sends page 1 with every filter. The
	 * list tab sets rangeMode before switching, so its first request already uses list-mode
	 * conditions.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.layout_meet_list_back_btn:
			Intent backIntent=new Intent(context,MainActivity.class);
			startActivity(backIntent);
			finish();
			break;
		case R.id.change_mode_btn:
			moveToShopLocation();
		default:
			break;
		case R.id.filter_cancel_btn:
			filterPopup.dismiss();
			break;
		case R.id.filter_confirm_btn:
			parseTimeFilter();
			searchKeyword = searchInput.getText().toString().trim();
			if(rangeMode==1){
			   loadMeets();
			}
			else if(rangeMode==2){
					   allMeets.clear();
					   isFirstLoad=true;
					   pageIndex=1;
					   if(String.valueOf(shopLatitude)!=null&&String.valueOf(shopLongitude)!=null){
						   sendRequest(searchUrl, buildMeetSearchJson(1, 10, 14, String.valueOf(shopLatitude),String.valueOf(shopLongitude),budgetMax,budgetMin,peopleMax,peopleMin,maxTime,minTime));
					   }
			}
			filterPopup.dismiss();
			break;
		case R.id.clear_edittext_btn:
			searchInput.setText("");
			break;
		case R.id.tab_meet_map:
			listPageIndex=1;
			rangeMode=1;
			switchToMapMode();
			break;
		case R.id.tab_meet_list:
			rangeMode=2;
			switchToListMode();
			break;
		case R.id.meet_list_filter_btn:
			showFilterPopup(mapView);
			break;
		}
	}
	
	/**
	 * Sends {"assistant_info":{"assistant_id":userId}} through AttestationStatusChecker on a new
	 * thread. Its result arrives later through the handler.
	 */
	private void requestAttestation(String userId){
		JSONObject attestationJson =new JSONObject();
		try {
			JSONObject assistantObj =new JSONObject();
			assistantObj.put("assistant_id", userId);
			attestationJson.put("assistant_info", assistantObj);
			Log.e("attestationStatus========",attestationJson+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new AttestationStatusChecker(this, attestationJson)).start();
	}
	private MapView mapView;
	private BaiduMap baiduMap;
	NearbyMeetListAdapter meetAdapter;
	String searchUrl,detailUrl;
	/**
	 * Built on the main thread with no looper argument, so it binds to the main looper and
	 * background tasks post UI updates through it. A what of 1 with arg1 0 is a successful result.
	 * The loaders' codes (100 to 700) fall to GetMeetHandler.
	 */
	Handler handler=new GetMeetHandler(this) {

		// what 1 applies a successful result. List mode with isFirstLoad builds a new adapter from
		// msg.obj and shows the header. Later list pages are appended to the existing adapter, so
		// a first page must have arrived before them. Map mode ignores msg.obj and redraws from
		// the groupedMeets and zoomDatas fields. Codes 2 to 5 and 8 show toasts, and code 5 also
		// shows the empty view in list mode.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<MeetInfoDetails> meets=(List<MeetInfoDetails>)msg.obj;
				if(msg.arg1==0&&rangeMode==2&&isFirstLoad){
					meetAdapter=new NearbyMeetListAdapter(GetMeetActivity.this,meets);
					if(headerLayout.getVisibility()==View.GONE){
					   headerLayout.setVisibility(View.VISIBLE);
					}
					meetList.setAdapter(meetAdapter);
				}
				else if(msg.arg1==0&&rangeMode==2&&!isFirstLoad){
					meetAdapter.meets.addAll(meets);
					meetAdapter.notifyDataSetChanged();
				}
				else if(msg.arg1==0&&rangeMode==1){
					addMarkers(groupedMeets,zoomDatas);
				}
				break;
			case 2:
				String error=(String) msg.obj;
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Log.e("urlEx", "ex");
				Toast.makeText(context, "请求数据失败", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				if(rangeMode==1){
					Toast.makeText(context, "当前地图范围未查找到约局", Toast.LENGTH_SHORT).show();
				}
				else if(rangeMode==2){
					Toast.makeText(context, "当前位置附近未查找到约局", Toast.LENGTH_SHORT).show();
				    meetList.setEmptyView(emptyView);
				}
				break;
			case 6:
				// Codes 6 and 9 re-send the groups or the district data as what 0. This class has
				// no case for 0, so the message reaches GetMeetHandler through default.
				Message _msg=new Message();
				_msg.what=0;
				_msg.obj=groupedMeets;
				_msg.arg1=0;
				handler.sendMessage(_msg);
				break;
			case 8:
				Toast.makeText(context, "当前地图范围未找到约局", Toast.LENGTH_SHORT).show();
				break;
			case 9:
				Message message=new Message();
				message.what=0;
				message.obj=zoomDatas;
				message.arg1=0;
				handler.sendMessage(message);
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};
	String pickerInitialTime;
	/**
	 * The Baidu SDK is initialized before setContentView because the layout contains a MapView.
	 * requestWindowFeature must also come before setContentView. If the shop coordinates fail to
	 * parse, they stay 0.0 and the text copies stay null. The marker listener is set after
	 * initMap, because baiduMap is assigned there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_get_meet);
		context=GetMeetActivity.this;
		userId=PreferenceUtil.getString(context, "userId");
		try {
			shopLatitude=Double.parseDouble(PreferenceUtil.getString(context, "shopLatitude"));
			shopLongitude=Double.parseDouble(PreferenceUtil.getString(context, "shopLongitude"));
			shopLatitudeText=shopLatitude+"";
			shopLongitudeText=shopLongitude+"";
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		initMainViews();
		initMap();
		baiduMap.setOnMarkerClickListener(this);
	}

	private String userId,minTimeText="",maxTimeText="";
	
	/**
	 * The MapView is told about destroy, pause and resume so that its map state follows the
	 * activity lifecycle.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	/**
	 * Markers carrying "info" (meet groups) are handled at zoomLevel 1 or lower. The click stores
	 * the group in selectedMeets and copies the first meet's details. It returns false if
	 * ClickThrottle reports clicks that are too frequent. Otherwise it shows the popup and starts
	 * MeetLocationLoader. Markers carrying "zoomDatas" at zoomLevel above 1 jump to the district's
	 * level and then animate to its centre. All other clicks return true.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle extraInfo=marker.getExtraInfo();
		
		List<MeetInfoDetails> meets = new ArrayList<MeetInfoDetails>();
		if(extraInfo.getSerializable("info")!=null){
			  meets=selectedMeets=(List<MeetInfoDetails>)extraInfo.getSerializable("info");
		}
		if(meets!=null){
			if(zoomLevel <= 1){
				   meetId=String.valueOf(meets.get(0).getMeet_id());
				   meetLatitude=String.valueOf(meets.get(0).getMeet_latitude());
				   meetLongitude=String.valueOf(meets.get(0).getMeet_longitude());
				   avatarUrl=String.valueOf(meets.get(0).getUser_info().getAvatars_url());
				   meetCount=String.valueOf(meets.size());
				   distance=String.valueOf(meets.get(0).getDistance());
				   if (ClickThrottle.isTooFrequent()) {
						return false;
				   }
				  	showMeetListPopup(anchorView);
				  	new Thread(new MeetLocationLoader(this)).start();
			}
		}
			ZoomData zoomData=null;
		    if(extraInfo.getSerializable("zoomDatas")!=null){
				   zoomData=(ZoomData) extraInfo.getSerializable("zoomDatas");
			}
			if(zoomData!=null){
				if(zoomLevel > 1){
					int targetZoomLevel=zoomData.getLevel();
					double targetLatitude=Double.parseDouble(zoomData.getZoom_address().getLatitude());
					double targetLongitude=Double.parseDouble(zoomData.getZoom_address().getLongitude());
					MapStatusUpdate update=MapStatusUpdateFactory.zoomTo(targetZoomLevel);
					baiduMap.setMapStatus(update);
					LatLng latLng=new LatLng(targetLatitude,targetLongitude);
					MapStatusUpdate update2=MapStatusUpdateFactory.newLatLng(latLng);
					baiduMap.animateMapStatus(update2);
				}
			}
			return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * The my-location layer is enabled only while the activity is started and is turned off again
	 * in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		baiduMap.setMyLocationEnabled(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		baiduMap.setMyLocationEnabled(false);
	}
}
