/*
 * Callback a caller implements to learn that a save has finished.
 */
package com.evdanix.duiavideomiddle.listener;

public interface UploadSaveListener {
    void saveUploadDataSuccess();
}
