// Stand-in for the Baidu location SDK interface com.baidu.location.BDLocationListener (the real SDK is
// native Android code: a GPS device): what a LocationClient reports each fix to.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
