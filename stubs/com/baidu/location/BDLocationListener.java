/*
 * Stand-in for the location SDK, which no registry serves: a plain location device that hands on to
 * Android's LocationManager and Geocoder, with only the members that the project calls.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
