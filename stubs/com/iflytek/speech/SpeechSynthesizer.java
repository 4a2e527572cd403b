/*
 * Stand-in for the client API of the speech service app, which no registry serves and which talks
 * to a device-side app: only the members that the project calls.
 */
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/** Speaks nothing aloud: each call reports to its listener at once what the engine would. */
public class SpeechSynthesizer implements ISpeechModule {

	private final Map<String, String> parameters = new HashMap<>();

	/** Reports onInit(this, 0) on the main looper, once the constructor has returned. */
	public SpeechSynthesizer(Context context, InitListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onInit(this, 0));
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public int startSpeaking(String text, SynthesizerListener listener) {
		return report(() -> {
			listener.onSpeakBegin();
			listener.onSpeakProgress(100);
			listener.onCompleted(0);
		});
	}

	public int pauseSpeaking(SynthesizerListener listener) {
		return report(listener::onSpeakPaused);
	}

	public int resumeSpeaking(SynthesizerListener listener) {
		return report(listener::onSpeakResumed);
	}

	public int stopSpeaking(SynthesizerListener listener) {
		return 0;
	}

	private interface Notice {
		void send() throws RemoteException;
	}

	private static int report(Notice notice) {
		try {
			notice.send();
		} catch (RemoteException e) {
			throw e.rethrowAsRuntimeException();
		}
		return 0;
	}
}
