package com.velriro.leyousm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for the tests (Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY)):
 * its pictures are the one in {@link #picture}; it keeps the rows put in and, like Android's, refuses a MIME type
 * that has no file extension.
 */
public class Gallery extends ContentProvider {
	public static String picture;
	public static final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		cursor.addRow(new Object[] {picture});
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String type = values.getAsString(MediaStore.Images.Media.MIME_TYPE);
		if (MimeTypeMap.getSingleton().getExtensionFromMimeType(type) == null) {
			throw new IllegalArgumentException("Unsupported MIME type " + type);
		}
		rows.add(values);
		return ContentUris.withAppendedId(uri, rows.size());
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
