/*
 * Drives the IFlyTekPlugin that Cordova created for a Robolectric-started MainActivity, calling
 * execute directly and reading what it sends back. The speech app counts as installed only after
 * installSpeechApp registers a resolver for the voice-input action; without it, init is refused
 * with an error. Tests that speak call init first. Results come from Callback.results, and calls
 * into the page come from the last javascript: URL the shadow WebView loaded.
 */
package com.iflytek.speech.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.webkit.WebView;

import com.torleria.jzsale.MainActivity;
import com.torleria.jzsale.MainActivityTest;
import com.torleria.jzsale.MainActivityTest.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IFlyTekPluginTest {

	/**
	 * Voice-input intent action; whether any activity resolves it decides, for the plugin, that
	 * the speech app is present.
	 */
	private static final String ACTION_INPUT = "com.iflytek.speech.action.voiceinput";

	private MainActivity activity;
	private CordovaWebView webView;
	private IFlyTekPlugin plugin;

	@Before
	public void setUp() {
		activity = MainActivityTest.start();
		webView = MainActivityTest.webView(activity);
		plugin = (IFlyTekPlugin) webView.getPluginManager().getPlugin("IFlyTekPlugin");
	}

	private void installSpeechApp() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.speech";
		info.activityInfo.name = "com.example.speech.VoiceInput";
		info.isDefault = true;
		// Any resolver for ACTION_INPUT will do: the package and class names are arbitrary, and
		// the shadow package manager now answers queries for this action with them.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION_INPUT), info);
	}

	private Callback execute(String action, String... args) throws Exception {
		Callback callback = new Callback(webView);
		// Fails with the action name as message when execute returns false; the arguments become a
		// JSONArray of strings.
		assertTrue(action, plugin.execute(action, new JSONArray(Arrays.asList(args)), callback));
		return callback;
	}

	private Callback init() throws Exception {
		installSpeechApp();
		Callback callback = execute("init");
		// Runs the onInit callbacks that the engines posted to the main looper, so their log lines
		// exist before a test reads them.
		ShadowLooper.idleMainLooper();
		return callback;
	}

	private String lastPageCall() {
		// The plugin reaches the page by loading javascript: URLs, so the last loaded URL is its
		// most recent call.
		return shadowOf((WebView) webView.getView()).getLastLoadedUrl();
	}

	@Test
	public void withoutTheSpeechAppEveryActionIsRefused() throws Exception {
		Callback callback = new Callback(webView);
		// No resolver is registered yet, so execute must return false and still send one ERROR
		// result.
		assertFalse(plugin.execute("init", new JSONArray(), callback));
		PluginResult result = callback.results.get(0);
		assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
		JSONObject refusal = new JSONObject(result.getMessage());
		// The refusal is JSON naming where to get the speech app (apkurl) and a text for the user,
		// both non-empty.
		assertFalse(refusal.getString("apkurl").isEmpty());
		assertFalse(refusal.getString("message").isEmpty());
	}

	@Test
	public void isActionSupportFollowsTheSpeechApp() {
		assertFalse(plugin.isActionSupport(activity));
		installSpeechApp();
		assertTrue(plugin.isActionSupport(activity));
	}

	@Test
	public void initReportsBothEngines() throws Exception {
		assertEquals(PluginResult.Status.OK.ordinal(), init().results.get(0).getStatus());
		List<String> logs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IFlyTekPlugin")) {
			logs.add(item.msg);
		}
		assertTrue(logs.contains("SpeechRecognizer init() code = 0"));
		assertTrue(logs.contains("InitListener init() code = 0"));
	}

	@Test
	public void setListenerNamesThePageFunction() throws Exception {
		init();
		execute("setListener", "speechNotice");
		execute("ttsplay", "你好");
		// With a listener set, the completion notice calls speechNotice where, by default, it
		// calls onResults.
		assertEquals("javascript:speechNotice(2,'',\"播放完成\")", lastPageCall());
	}

	@Test
	public void recordGivesTheFirstText() throws Exception {
		installSpeechApp();
		Callback callback = execute("record");
		// record must start an activity for result with the voice-input action rather than answer
		// at once.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ACTION_INPUT, started.intent.getAction());
		Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("今天天气", "今天")));
		// Hands two candidate texts back as the voice-input screen's result; the callback must get
		// only the first, 今天天气.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
		assertEquals("今天天气", callback.results.get(0).getStrMessage());
	}

	@Test
	public void ttsplaySpeaksAndTellsThePage() throws Exception {
		init();
		Callback callback = execute("ttsplay", "你好");
		assertEquals("javascript:onResults(2,'',\"播放完成\")", lastPageCall());
		assertEquals(PluginResult.Status.OK.ordinal(), callback.results.get(0).getStatus());
	}

	@Test
	public void pauseResumeAndCancelAnswer() throws Exception {
		init();
		execute("ttsplay", "你好");
		// Pause answers state 0 with its message and resume answers state 1, both read from the
		// JSON the plugin sends.
		JSONObject paused = new JSONObject(execute("ttspause").results.get(0).getMessage());
		assertEquals("0", paused.getString("state"));
		assertEquals("onSpeakPaused.", paused.getString("message"));
		JSONObject resumed = new JSONObject(execute("ttsresume").results.get(0).getMessage());
		assertEquals("1", resumed.getString("state"));
		assertEquals("onSpeakResumed", resumed.getString("message"));
		assertEquals(PluginResult.Status.OK.ordinal(), execute("ttscancel").results.get(0).getStatus());
	}

	@Test
	public void unknownActionReturnsFalse() throws Exception {
		installSpeechApp();
		// The speech app is present here, so false comes from the unknown action itself, not from
		// the refusal.
		assertFalse(plugin.execute("sing", new JSONArray(), new Callback(webView)));
	}
}
