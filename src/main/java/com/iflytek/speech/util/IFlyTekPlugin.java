/*
 * Bridges a Cordova web page to iFlytek speech services. execute dispatches JavaScript actions for
 * setup, voice input and text-to-speech. The speech listeners push progress and results back
 * either through the stored Cordova callback or by evaluating a named JavaScript function in the
 * WebView. Every action first requires at least one available speech engine, and "init" must run
 * before any "tts" action because it creates the recognizer and synthesizer. The callback field is
 * replaced on each execute, so listener events go to whichever call came last, and voice input
 * runs as a separate activity whose first result returns via onActivityResult.
 */
package com.iflytek.speech.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.widget.ProgressBar;

import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SpeechSynthesizer;
import com.iflytek.speech.SpeechUtility;
import com.iflytek.speech.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的讯飞语音Cordova插件
 */
public class IFlyTekPlugin extends CordovaPlugin {

	// 语音听写对象
	private SpeechRecognizer mIat;
	// 语音合成对象
	private SpeechSynthesizer mTts;
	// 应用到的APPID
	private String appId = "YOUR_IFLYTEK_APPID";

    private int progress;  
    private boolean cancelUpdate = false;  
    private Context mContext;  
    private ProgressBar mProgress;  
    private Dialog mDownloadDialog;  
    
    private static final String TAG = IFlyTekPlugin.class.getSimpleName();
    /**
     * Name of the global JavaScript function the listeners call; "setListener" replaces it, and
     * showTip skips the call when it is empty.
     */
    private String listenerName = "onResults";
    /**
     * Overwritten by every execute call, and all asynchronous listener output that uses the
     * callback goes to it.
     */
    private CallbackContext callback;
    private PluginResult pr;
    private static final String ACTION_INPUT = "com.iflytek.speech.action.voiceinput";
    /**
     * Request code that matches the voice-input activity's reply in onActivityResult.
     */
    private static final int REQUEST_CODE_SEARCH=1099;	
    
    public static final String TITLE_DONE = "title_done";
    public static final String TITLE_CANCEL = "title_cancel";
    
    /**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {
    
		@Override
		public void onInit(ISpeechModule module, int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);

		}
	};
	
	/**
	 * 初始化监听器（语音合成）。
	 */
	private InitListener mTtsInitListener = new InitListener() {

		@Override
		public void onInit(ISpeechModule module, int code) {
			Log.d(TAG, "InitListener init() code = " + code);
			// The voice and local engine are set only on an init code of 0; any other code leaves
			// the synthesizer's defaults in place.
			if (code == 0) {
				// 设置发音人和引擎类型
				mTts.setParameter("voice_name", "xiaoyan");
				mTts.setParameter("engine_type", "local");
			}
		}
	};
	
	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener.Stub() {

		@Override
		public void onBeginOfSpeech() throws RemoteException {

		}

		@Override
		public void onEndOfSpeech() throws RemoteException {

		}

		@Override
		public void onVolumeChanged(int volume) throws RemoteException {

		}

		@Override
		public void onResult(RecognizerResult result, boolean isLast) {

			// Each result is forwarded as soon as it arrives, regardless of isLast, so the
			// JavaScript function may be called more than once per session.
			if (null != result) {
				Log.d(TAG, "recognizer result：" + result.getResultString());
				String iattext = JsonParser.parseIatResult(result.getResultString());
				webView.loadUrl("javascript:" + listenerName + "(" + jsString(iattext) + ")");
			} else {
				Log.d(TAG, "recognizer result : null");
				// A null result still invokes the listener, passing a fixed text instead of
				// recognized speech.
				webView.loadUrl("javascript:" + listenerName + "('无识别结果')");
			}
		}

		@Override
		public void onError(int code) throws RemoteException {

		}
	};
	
	/**
	 * 合成回调监听。
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener.Stub() {

		@Override
		public void onBufferProgress(int progress) throws RemoteException {
			// Buffer progress goes to the JavaScript listener with state -1, while speaking
			// progress uses state 1, which lets the page tell the two counters apart.
			showTip(0, "-1", progress + "");
		}

		@Override
		public void onCompleted(int error) throws RemoteException {
			// This code is reported as an error with the missing local voice message; any other
			// value is treated as playback finished.
			if (22002 == error) {
				callback.error("无本地发音人资源，请到语音+中下载发音人！");
			} else {
				showTip(2, "2", "播放完成");
			}
			callback.sendPluginResult(new PluginResult(PluginResult.Status.OK));
		}

		@Override
		public void onSpeakBegin() throws RemoteException {
			showTip(0, "1", "onSpeakBegin");
		}

		@Override
		public void onSpeakPaused() throws RemoteException {
			// Pause and resume reply through the Cordova callback with states 0 and 1, not through
			// the JavaScript listener.
			showTip(1, "0", "onSpeakPaused.");
		}

		@Override
		public void onSpeakProgress(int progress) throws RemoteException {
			showTip(0, "1", progress + "");
		}

		@Override
		public void onSpeakResumed() throws RemoteException {
			showTip(1, "1", "onSpeakResumed");
		}

	};
    

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    	boolean bResult = true;
    	pr = new PluginResult(PluginResult.Status.NO_RESULT);  
    	mContext=cordova.getActivity();
    	callback = callbackContext;
    	// The engine list is queried on every call; if it is null or empty, no action runs and the
    	// else branch sends the component download URL with a message.
    	if(SpeechUtility.getUtility(cordova.getActivity()).queryAvailableEngines() != null&&SpeechUtility.getUtility(cordova.getActivity()).queryAvailableEngines().length>0){
    		if (action.equals("init")) {

    			SpeechUtility.getUtility(cordova.getActivity()).setAppid(appId);
    			mIat = new SpeechRecognizer(cordova.getActivity(), mInitListener);
    			mTts = new SpeechSynthesizer(cordova.getActivity(), mTtsInitListener);
    			Log.d(TAG,"init end");
    			callback.success();

    		}  else if (action.equals("setListener")) {
    			listenerName = args.optString(0);
    			Log.d(TAG,"setListener end");
    			callback.success();
    		} else if (action.equals("record")) {
    			Intent intent =new Intent(); 
    			intent.setAction(ACTION_INPUT);
    			intent.putExtra("params", "asr_ptt=1");
    			intent.putExtra("vad_eos", "1000");
    			intent.putExtra(IFlyTekPlugin.TITLE_DONE, "确定");
    			intent.putExtra(IFlyTekPlugin.TITLE_CANCEL, "取消");
    			// Nothing is sent to the callback here; the reply comes from onActivityResult when
    			// the activity returns.
    			cordova.startActivityForResult(this, intent, REQUEST_CODE_SEARCH);
    			Log.d(TAG,"start end");
    		}else if (action.equals("ttsplay")) {

    			// 设置语速
    			mTts.setParameter("speed", "50");
    			// 设置音调
    			mTts.setParameter("pitch", "50");

    			// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
    			mTts.setParameter("params", "tts_audio_path=/sdcard/tts.pcm");

    			// A return of 0 means playback started, and later events then arrive through
    			// mTtsListener; any other value is sent to the page as an error carrying that
    			// code.
    			int code = mTts.startSpeaking(args.optString(0), mTtsListener);

    			if (code!= 0) {
    				callback.error("语音合成错误,代码:"+code);
    			}

    		} else if (action.equals("ttspause")) {
    			// 暂停播放
    			mTts.pauseSpeaking(mTtsListener);
    			callback.success();
    		} else if (action.equals("ttsresume")) {
    			// 继续播放
    			mTts.resumeSpeaking(mTtsListener);
    			callback.success();
    		} else if (action.equals("ttscancel")) {
    			// 停止播放
    			mTts.stopSpeaking(mTtsListener);
    			callback.success();
    		}else{
    			// Returning false tells Cordova the action name is unknown.
    			bResult = false;
    		}

    	}else{
    		JSONObject jo = new JSONObject();
    		try {
    			jo.put("apkurl", SpeechUtility.getUtility(cordova.getActivity()).getComponentUrl());
    			jo.put("message", "请先安装讯飞语音+(1.0.1011以上版本)后使用本功能");
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}

    		callback.error(jo);

    		bResult = false;
    	}


    	return bResult;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SEARCH) {
			if (resultCode == Activity.RESULT_OK) {
				// Only a RESULT_OK reply for this request code sends the first recognized string;
				// a cancelled activity sends nothing.
				ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				callback.success(results.get(0));
			}
		}
	}
    private void showTip(int returnType,String state,String message) {
    	JSONObject jo = new JSONObject();
    	try {
    		jo.put("state", state);
    		jo.put("message", message);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	// Types 1 and -1 settle the Cordova callback with a JSON object of state and message. Any
    	// other type, such as 0, evaluates the listener function instead: showTip(0, "1", "37")
    	// loads javascript:onResults(1,'',"37") with the default name, and the state is inserted
    	// unquoted.
    	if(returnType==1){//成功
    		callback.success(jo);
    	}else if(returnType==-1){//错误
    		callback.error(jo);
    	}else{
    		if(!"".equals(listenerName)){
    			webView.loadUrl("javascript:" + listenerName + "("+state+",''," + jsString(message) + ")");
    		}
    	}
    }

    /**
     * 将文本转换为JavaScript字符串字面量
     */
    private static String jsString(String value) {
    	return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * 检查是否有能处理语音输入的应用
     */
    public boolean isActionSupport(Context context) {
    	PackageManager packageManager = context.getPackageManager();
    	Intent intent = new Intent(ACTION_INPUT);
    	List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    	// True when at least one activity resolves the voice-input action with the default
    	// category.
    	return list.size() > 0;
    }
}
