/*
 * Stand-in for the client API of the speech service app, which no registry serves and which talks
 * to a device-side app: only the members that the project calls.
 */
package com.iflytek.speech;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class SpeechUtility {

	private static final String ACTION_INPUT = "com.iflytek.speech.action.voiceinput";

	private final Context context;
	private String appid;

	private SpeechUtility(Context context) {
		this.context = context;
	}

	public static SpeechUtility getUtility(Context context) {
		return new SpeechUtility(context);
	}

	/** The packages of the installed activities that handle voice input: none without the speech app. */
	public String[] queryAvailableEngines() {
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(new Intent(ACTION_INPUT), 0);
		String[] engines = new String[list.size()];
		for (int i = 0; i < engines.length; i++) {
			engines[i] = list.get(i).activityInfo.packageName;
		}
		return engines;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	/** Where the speech app is downloaded from: its page in the app market. */
	public String getComponentUrl() {
		return "market://details?id=com.iflytek.speechcloud";
	}
}
