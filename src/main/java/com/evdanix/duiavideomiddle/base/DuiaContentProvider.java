/*
 * Stores the Application in a static field when the system creates the provider, so getAppContext
 * can return it anywhere. Every data operation is a stub: query, getType and insert return null,
 * and delete and update return 0.
 */
package com.evdanix.duiavideomiddle.base;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Started by the system before the Application's onCreate: keeps the Application for the video
 * module (appContext). It serves no data.
 */
public class DuiaContentProvider extends ContentProvider {
    /**
     * Null until onCreate has run. It is written only there and read through getAppContext.
     */
    public static Application app;

    @Override
    public boolean onCreate() {
        app = (Application) getContext().getApplicationContext();
        // Returning true tells the system the provider loaded successfully.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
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
