package com.welrator.photo.sketch;

import com.google.ads.a_2;
import com.google.ads.c_2;
import com.google.ads.e_2;

import java.util.Timer;

/**
 * A success resets the retry count here, so each failing run gets three fresh retries. Each retry
 * is 10 seconds apart.
 */
class EditorAdListener implements c_2 {
    final EditorActivity editor;
    private int retryCount;

    EditorAdListener(final EditorActivity editor) {
        super();
        this.editor = editor;
        this.retryCount = 0;
    }

    @Override
    public void a(final a_2 ad) {
        retryCount = 0;
    }

    @Override
    public void a(final a_2 ad, final e_2 eventError) {
        ++this.retryCount;
        // On the fourth consecutive failure, retries stop, adPending is set and the count restarts
        // at zero.
        if (this.retryCount > 3) {
            this.editor.adPending = true;
            this.retryCount = 0;
        } else {
            new Timer().schedule(new EditorAdRetryTask(this), 10000L);
        }
    }

    @Override
    public void b(final a_2 ad) {
    }

    @Override
    public void c(final a_2 ad) {
    }

    @Override
    public void d(final a_2 ad) {
        this.editor.adPending = true;
    }
}
