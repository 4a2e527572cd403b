/*
 * Checks BaiduLocation's location action against fixes seeded as the shadow LocationManager's last
 * known network location, reading the JSON it answers. The plugin's private client is read by
 * reflection to see whether it is started, stopped or dropped. Each new request must stop the
 * previous client, and stop and onDestroy must end the running one.
 */
package com.torleria.jzsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.torleria.jzsale.MainActivityTest.Callback;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaiduLocationTest {

	private MainActivity activity;
	private CordovaWebView webView;
	private BaiduLocation plugin;

	@Before
	public void setUp() {
		activity = MainActivityTest.start();
		webView = MainActivityTest.webView(activity);
		plugin = (BaiduLocation) webView.getPluginManager().getPlugin("BaiduLocation");
	}

	private Callback execute(String action) throws Exception {
		Callback callback = new Callback(webView);
		assertTrue(plugin.execute(action, new JSONArray(), callback));
		return callback;
	}

	/**
	 * Reads the private mLocationClient field; renaming that field breaks these tests with
	 * NoSuchFieldException.
	 */
	private LocationClient client() throws Exception {
		Field field = BaiduLocation.class.getDeclaredField("mLocationClient");
		field.setAccessible(true);
		return (LocationClient) field.get(plugin);
	}

	@Test
	public void locationAnswersTheNetworkFix() throws Exception {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.59);
		fix.setLongitude(114.31);
		fix.setAccuracy(40f);
		// The errorcode 161 checked below is the network fix type, which LocationClient reports
		// only when GPS is off and it reads the network provider.
		fix.setTime(1700000000000L);
		shadowOf(activity.getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

		JSONObject json = new JSONObject(execute("location").results.get(0).getMessage());
		// The expected time uses the same pattern and the default time zone, so the check holds in
		// any zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(1700000000000L)),
				json.getString("time"));
		assertEquals(161, json.getInt("errorcode"));
		assertEquals(30.59, json.getDouble("latitude"), 1e-9);
		// Longitude is under the key lontitude.
		assertEquals(114.31, json.getDouble("lontitude"), 1e-9);
		// radius carries the fix accuracy, 40.
		assertEquals(40.0, json.getDouble("radius"), 1e-9);
	}

	@Test
	public void secondRequestStopsTheFirstClientAndWaitsForItsOwnFix() throws Exception {
		LocationManager manager = activity.getSystemService(LocationManager.class);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(30.59);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		execute("location");
		LocationClient first = client();

		// The same Location object is changed and stored again, so only the second request can see
		// 31.23.
		fix.setLatitude(31.23);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// The page's calls come from the bridge thread while the fix arrives on the UI thread.
		Callback[] second = new Callback[1];
		// execute runs on its own thread while this thread idles the main looper every 50 ms until
		// that thread ends, so work the plugin posts to the UI thread can run even if execute
		// waits for it.
		Thread bridge = new Thread(() -> {
			try {
				second[0] = execute("location");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		bridge.start();
		while (bridge.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			bridge.join(50);
		}
		// The first client is stopped, and the answer carries 31.23, not the 30.59 of the first
		// fix.
		assertFalse(first.isStarted());
		assertEquals(31.23, new JSONObject(second[0].results.get(0).getMessage()).getDouble("latitude"), 1e-9);
	}

	@Test
	public void otherActionStopsTheClient() throws Exception {
		execute("location");
		LocationClient running = client();
		PluginResult result = execute("stop").results.get(0);
		assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
		// stop answers OK with a string message.
		assertEquals(PluginResult.MESSAGE_TYPE_STRING, result.getMessageType());
		assertFalse(running.isStarted());
	}

	@Test
	public void onDestroyStopsAndDropsTheClient() throws Exception {
		execute("location");
		LocationClient running = client();
		plugin.onDestroy();
		assertFalse(running.isStarted());
		// onDestroy stops the client and clears the field, so no client remains after the plugin
		// is destroyed.
		assertNull(client());
	}
}
