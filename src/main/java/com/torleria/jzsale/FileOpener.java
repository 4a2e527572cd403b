/*
 * Exposes two actions to JavaScript. "openFile" launches a viewer activity for a URL, with a MIME
 * type picked from its file extension. "getUrl" resolves a content URI to the file path stored in
 * the media DATA column. execute catches argument and I/O errors and answers the callback exactly
 * once with a status.
 */
package com.torleria.jzsale;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class FileOpener  extends CordovaPlugin {

    private PluginResult exresult = null;

    @Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {       
    	// Every path ends in one sendPluginResult: openFile succeeds with an empty string, getUrl
    	// with the resolved path, and an unknown action gets INVALID_ACTION, while execute still
    	// returns true.
    	PluginResult.Status status = PluginResult.Status.OK;
        try {
            String result = "";
            if (action.equals("openFile")) {
				openFile(args.getString(0));
            } else if (action.equals("getUrl")) {
            	result = getFile(args.getString(0));
            } else {
                status = PluginResult.Status.INVALID_ACTION;
            }
            exresult = new PluginResult(status, result);
        } catch (JSONException e) {
            // A missing or non-string first argument from getString lands here.
            exresult = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
        } catch (IOException e) {
            exresult = new PluginResult(PluginResult.Status.IO_EXCEPTION);
        }
        callbackContext.sendPluginResult(exresult); 
        return true;
    }
	private void openFile(String url) throws IOException {
		Intent intent;
		Uri path = Uri.parse(url);
		// The checks are substring matches tried in order, and the first hit wins anywhere in the
		// URL, not only at its end. For example, "song.mp3" gets audio/x-wav and "x.pdf?v=.txt"
		// gets application/pdf.
		if (url.contains(".doc") || url.contains(".docx")) {
			// Word文档
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "application/msword");
		} else if (url.contains(".pdf")) {
			// PDF文件
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "application/pdf");
		} else if (url.contains(".ppt") || url.contains(".pptx")) {
			// 幻灯片文件
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "application/vnd.ms-powerpoint");
		} else if (url.contains(".xls") || url.contains(".xlsx")) {
			// 表格文件
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "application/vnd.ms-excel");
		} else if (url.contains(".rtf")) {
			// RTF文件
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "application/rtf");
		} else if (url.contains(".wav") || url.contains(".mp3") || url.contains(".3gpp")) {
			// 声音文件
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "audio/x-wav");
		} else if (url.contains(".gif")) {
			// GIF文件
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "image/gif");
		} else if (url.contains(".jpg") || url.contains(".jpeg")) {
			// JPG文件
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "image/jpeg");
		} else if (url.contains(".txt")) {
			// TXT文件
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "text/plain");
		} else if (url.contains(".mpg") || url.contains(".mpeg") || url.contains(".mpe") || url.contains(".mp4") || url.contains(".avi")) {
			// 视频文件
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "video/*");
		} else {
			intent = new Intent(Intent.ACTION_VIEW);
			// A URL matching none of the listed extensions is offered to every viewer with the
			// wildcard type.
			intent.setDataAndType(path, "*/*");
		}
		this.cordova.getActivity().startActivity(intent);
	}
	private void getRealPathFromURI(String contentUri, CallbackContext callbackContext) {

        // A null or empty URI fails with an error message and no query is run.
        if (contentUri != null && contentUri.length() > 0) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, getFile(contentUri)));
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }

    private String getFile(String contentUri) {
        Uri contentUrinew = Uri.parse(contentUri);
    	String[] proj = { MediaStore.Images.Media.DATA };  
        CursorLoader loader = new CursorLoader(cordova.getActivity(), contentUrinew, proj, null, null, null);  
        // loadInBackground runs the query synchronously on the calling thread.
        Cursor cursor = loader.loadInBackground();  
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
        // Only the first row is read, and its DATA column holds the path that is returned.
        cursor.moveToFirst();  
        String fileUri =  cursor.getString(column_index);  
        cursor.close();
        return fileUri;
    }
}
