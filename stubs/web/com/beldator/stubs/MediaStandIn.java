/*
 * Unlike the system media provider, query and insert here always give null, update and delete
 * change nothing, and getType answers image/jpeg for every URI.
 */
package com.beldator.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stand-in for the system media provider (authority "media"), which the Robolectric host lacks,
 * for tests only. When an app targeting an SDK below 30 starts the camera with a file:// output,
 * Android asks the media provider to scan that file ("scan_file") and hands the camera the
 * content URI it answers; the camera app then writes the photo through that URI into the file.
 */
public class MediaStandIn extends ContentProvider {

	private final List<File> files = new ArrayList<File>();

	public static void install() {
		Robolectric.setupContentProvider(MediaStandIn.class, "media");
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		if ("scan_file".equals(method)) {
			files.add(new File(arg));
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + files.size()));
		}
		return out;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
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
