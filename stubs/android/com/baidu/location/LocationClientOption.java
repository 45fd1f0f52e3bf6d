// Stand-in for the Baidu location SDK class com.baidu.location.LocationClientOption (the real SDK is
// native Android code: a GPS device): how a LocationClient locates.
package com.baidu.location;

public class LocationClientOption {
	boolean isNeedAddress;

	// the stand-in's position comes from settings, not from GPS or the network
	public void setOpenGps(boolean openGps) {
	}

	// the set position is taken to be in the type asked for
	public void setCoorType(String coorType) {
	}

	// the stand-in reports one fix per start, not one every scanSpan milliseconds
	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
