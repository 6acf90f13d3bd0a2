/*
 * Shows a long toast naming StorageUtils.saveDirectory, with the editor as context. A Toast needs
 * a thread with a Looper, such as the UI thread.
 */
package com.welrator.photo.sketch;

import android.widget.Toast;

import com.melbetec.share.storage.StorageUtils;

/**
 * Shows where photos are saved.
 */
class SavedToastRunnable implements Runnable {
    final EditorActivity editor;

    SavedToastRunnable(final EditorActivity editor) {
        super();
        this.editor = editor;
    }

    @Override
    public void run() {
        Toast.makeText(this.editor, "Photo saved to \"" + StorageUtils.saveDirectory + "\"", Toast.LENGTH_LONG).show();
    }
}
