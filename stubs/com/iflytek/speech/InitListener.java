/*
 * Stand-in for the client API of the speech service app, which no registry serves and which talks
 * to a device-side app: only the members that the project calls.
 */
package com.iflytek.speech;

public interface InitListener {

	void onInit(ISpeechModule module, int code);
}
