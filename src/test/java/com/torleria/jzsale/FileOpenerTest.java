/*
 * Exercises FileOpener through its execute method with a Cordova callback, checking the first
 * result it sends. openFile must start an ACTION_VIEW intent for the given URI with a MIME type
 * taken from the extension. getUrl must turn a content URI into the file path its provider stores,
 * and bad calls must answer with Cordova error statuses.
 */
package com.torleria.jzsale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.torleria.jzsale.MainActivityTest.Callback;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileOpenerTest {

	private MainActivity activity;
	private CordovaWebView webView;
	private FileOpener plugin;

	@Before
	public void setUp() {
		activity = MainActivityTest.start();
		webView = MainActivityTest.webView(activity);
		plugin = (FileOpener) webView.getPluginManager().getPlugin("FileOpener");
	}

	private PluginResult execute(String action, JSONArray args) throws Exception {
		Callback callback = new Callback(webView);
		plugin.execute(action, args, callback);
		// Takes the first result; a call that sends none fails here with
		// IndexOutOfBoundsException.
		return callback.results.get(0);
	}

	@Test
	public void openFileSendsAViewIntentOfTheFileType() throws Exception {
		String[][] cases = { { "file:///sdcard/report.pdf", "application/pdf" },
				{ "file:///sdcard/notes.xyz", "*/*" } };
		for (String[] file : cases) {
			assertEquals(PluginResult.Status.OK.ordinal(), execute("openFile", new JSONArray().put(file[0])).getStatus());
			// getNextStartedActivity removes the intent it returns, so each case checks its own
			// intent.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(Uri.parse(file[0]), intent.getData());
			assertEquals(file[1], intent.getType());
		}
	}

	/** Answers every query with one row whose _data column holds a file path. */
	public static class FilesProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { "/sdcard/DCIM" + uri.getPath() + ".jpg" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Only query is used by these tests; the other operations answer null or zero.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void getUrlGivesTheFilePathOfAContentUri() throws Exception {
		// Registers FilesProvider under the authority com.torleria.jzsale.files, so content URIs
		// with that host resolve to it.
		Robolectric.setupContentProvider(FilesProvider.class, "com.torleria.jzsale.files");
		PluginResult result = execute("getUrl", new JSONArray().put("content://com.torleria.jzsale.files/photo"));
		assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
		assertEquals("/sdcard/DCIM/photo.jpg", result.getStrMessage());
	}

	@Test
	public void unknownActionAndMissingArgumentAreAnswered() throws Exception {
		// An unknown action answers INVALID_ACTION, and openFile with no argument answers
		// JSON_EXCEPTION instead of throwing.
		assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), execute("print", new JSONArray()).getStatus());
		assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), execute("openFile", new JSONArray()).getStatus());
	}
}
