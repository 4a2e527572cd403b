/*
 * Stand-in for the client API of the speech service app, which no registry serves and which talks
 * to a device-side app: only the members that the project calls.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer implements ISpeechModule {

	/** Reports onInit(this, 0) on the main looper, once the constructor has returned. */
	public SpeechRecognizer(Context context, InitListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInit(this, 0));
	}
}
