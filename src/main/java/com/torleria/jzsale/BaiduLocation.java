/*
 * Returns one location fix per "location" call. execute posts a job to the UI thread that builds
 * and starts a fresh location client, then blocks the calling thread, polling once a second, until
 * the listener stores a result in the shared volatile field. Any other action stops the client and
 * replies OK at once.
 */
package com.torleria.jzsale;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduLocation extends CordovaPlugin {

	public static final String ACTION = "location";
	private LocationClient mLocationClient = null;
	
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Created once and reused for every fix, so keys from an earlier fix, such as addr after a
	 * network fix, stay in later results.
	 */
	private JSONObject jsonObj = new JSONObject();
	/**
	 * Volatile so the polling loop in execute sees the value the listener writes on another
	 * thread; null means no fix yet.
	 */
	private volatile PluginResult result = null;
	PluginResult.Status status = PluginResult.Status.OK;

	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {
		
		if (ACTION.equals(action)) {
			result = null;
			try {
				this.cordova.getActivity().runOnUiThread(new RunnableLoc());
			} catch (Exception e) {
			}
		} else {
			mLocationClient.stop();
			result = new PluginResult(PluginResult.Status.OK);
		}
		
		// 等待定位结果
		while(true)
		{
			if(result!=null)
				break;
			try{
				Thread.sleep(1000);
			}catch(InterruptedException exT)
			{}
		}
		
		 callbackContext.sendPluginResult(result);  
		return true;
	}
	/**  
     * 重写onDestroy方法  
     */  
    @Override  
    public void onDestroy() {  
        if (null != mLocationClient && mLocationClient.isStarted()) {  
            mLocationClient.stop();  
            mLocationClient = null;  
        }  
        super.onDestroy();  
    } 

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location leaves result unset, so execute keeps waiting.
			if (location != null) {
				try {
					jsonObj.put("time", location.getTime());
					jsonObj.put("errorcode", location.getLocType());
					jsonObj.put("latitude", location.getLatitude());
					jsonObj.put("lontitude", location.getLongitude());
					jsonObj.put("radius", location.getRadius());
					// GPS fixes add speed and satellite count, network fixes add address, province
					// and city, and other types carry only the common fields.
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
						jsonObj.put("speed", location.getSpeed());
						jsonObj.put("satellite", location.getSatelliteNumber());
					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						jsonObj.put("addr", location.getAddrStr());
						jsonObj.put("province", location.getProvince());
						jsonObj.put("city", location.getCity());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				result = new PluginResult(PluginResult.Status.OK, jsonObj);
			}
		}
		
		/**  
         * 可以不实现  
         */  
        @Override
        public void onReceivePoi(BDLocation poiLocation) {  
        }
	}
	
	class RunnableLoc implements Runnable {
		@Override
		public void run() {
			// Runs on the UI thread; the client is rebuilt on every run, after the previous one stops.
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
			mLocationClient = new LocationClient(cordova.getActivity());  
	        LocationClientOption option = new LocationClientOption();  
	        option.setOpenGps(false); 
	        option.setAddrType("all");  
	        option.setCoorType("bd09ll");  
	        option.setPriority(1);  
	        option.setProdName("BaiduLoc"); 
	        // Requests a fix every 5000 ms with GPS off and coordinates in bd09ll; each fix
	        // overwrites result, though execute sends only the first one it sees.
	        option.setScanSpan(5000); 
	        mLocationClient.setLocOption(option);  
	        mLocationClient.registerLocationListener(myListener);  
	        mLocationClient.start();
		}
	}

}
