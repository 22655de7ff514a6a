/*
 * Stands in for the media store: every query, whatever its URI, projection or selection, returns
 * one row whose DATA column holds the static picture path, and writes change nothing.
 */
package com.velriro.leyousm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The device's media store for the tests (Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY)):
 * its pictures are the one in {@link #picture}.
 */
public class Gallery extends ContentProvider {
	/**
	 * Set by tests before the app queries; if it is left null, the one row carries null.
	 */
	public static String picture;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		// Exactly one row per query.
		cursor.addRow(new Object[] {picture});
		return cursor;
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
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
