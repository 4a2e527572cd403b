/*
 * Stand-in for the client API of the speech service app, which no registry serves and which talks
 * to a device-side app: only the members that the project calls.
 */
package com.iflytek.speech;

public class RecognizerResult {

	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
