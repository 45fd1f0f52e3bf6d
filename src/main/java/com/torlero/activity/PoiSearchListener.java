/*
 * Receives map POI search callbacks for SelectMapSearchActivity. A list search fills poiResults
 * and the result list's adapter. A detail search stores the chosen place's longitude and latitude
 * on the activity.
 */
package com.torlero.activity;

import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.torlero.adapter.PoiInfoAdapter;

class PoiSearchListener implements OnGetPoiSearchResultListener {
    final SelectMapSearchActivity activity;

    PoiSearchListener(SelectMapSearchActivity act) {
        this.activity = act;
    }

    @Override public void onGetPoiDetailResult(PoiDetailResult result) {
        // On any error the activity's coordinates keep their previous values.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        } else{
            // 正常返回结果的时候，此处可以获得很多相关信息
            Log.e("获取Place详情页检索结果", result.toString());
            activity.longitude = result.getLocation().longitude;
            activity.latitude = result.getLocation().latitude;
        }
    }

    @Override public void onGetPoiResult(PoiResult result) {
        // Null and RESULT_NOT_FOUND are handled first. Error codes other than NO_ERROR fall
        // through both checks and leave the list unchanged.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(activity, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            activity.poiResults = result.getAllPoi();
            Log.e("poi搜索========", "" + activity.poiResults);
            // Logs at most the first ten addresses; with 3 results it logs 3.
            for(int i=0;i<10 && i<activity.poiResults.size();i++){
                Log.e("检索结果正常返回", activity.poiResults.get(i).address);

            }
            // A new adapter is built for each search instead of updating the old one.
            activity.poiAdapter = new PoiInfoAdapter(activity, activity.poiResults);
            activity.resultList.setAdapter(activity.poiAdapter);
        }
    }
}
