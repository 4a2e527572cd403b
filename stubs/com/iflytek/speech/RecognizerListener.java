/*
 * Stand-in for the client API of the speech service app, which no registry serves and which talks
 * to a device-side app: only the members that the project calls.
 */
package com.iflytek.speech;

import android.os.RemoteException;

public interface RecognizerListener {

	void onBeginOfSpeech() throws RemoteException;

	void onEndOfSpeech() throws RemoteException;

	void onVolumeChanged(int volume) throws RemoteException;

	void onResult(RecognizerResult result, boolean isLast) throws RemoteException;

	void onError(int code) throws RemoteException;

	abstract class Stub implements RecognizerListener {
	}
}
