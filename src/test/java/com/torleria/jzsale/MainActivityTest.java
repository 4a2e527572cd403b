package com.torleria.jzsale;

import static org.junit.Assert.assertTrue;

import com.iflytek.speech.util.IFlyTekPlugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts, and Cordova gives back each plugin that config.xml names. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	public static MainActivity start() {
		// setup() runs create, start and resume, so Cordova has loaded config.xml and its plugins.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The Cordova web view that CordovaActivity sets as content, under id 100. */
	public static CordovaWebView webView(MainActivity activity) {
		CordovaWebViewEngine.EngineView view = activity.findViewById(100);
		return view.getCordovaWebView();
	}

	/** A page's callback: keeps the results that Cordova delivers to it. */
	public static class Callback extends CallbackContext {
		public final List<PluginResult> results = new ArrayList<>();

		public Callback(CordovaWebView webView) {
			super("test", webView);
		}

		@Override
		public void sendPluginResult(PluginResult result) {
			// Cordova stops delivering once a result without keepCallback finishes the context, so
			// later results are not recorded either.
			if (!isFinished()) {
				results.add(result);
			}
			// Still calls super so the context's finished state advances as Cordova's does.
			super.sendPluginResult(result);
		}
	}

	@Test
	public void startsWithThePlugins() {
		PluginManager plugins = webView(start()).getPluginManager();
		assertTrue(plugins.getPlugin("IFlyTekPlugin") instanceof IFlyTekPlugin);
		assertTrue(plugins.getPlugin("BaiduLocation") instanceof BaiduLocation);
		assertTrue(plugins.getPlugin("FileOpener") instanceof FileOpener);
	}
}
