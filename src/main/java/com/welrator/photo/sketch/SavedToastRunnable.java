package com.welrator.photo.sketch;

import android.widget.Toast;

import com.melbetec.share.storage.StorageUtils;

/**
 * Shows where photos are saved. Duration 1 is Toast.LENGTH_LONG.
 */
class SavedToastRunnable implements Runnable {
    final EditorActivity editor;

    SavedToastRunnable(final EditorActivity editor) {
        super();
        this.editor = editor;
    }

    @Override
    public void run() {
        Toast.makeText(this.editor, "Photo saved to \"" + StorageUtils.saveDirectory + "\"", 1).show();
    }
}
