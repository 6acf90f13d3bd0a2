/*
 * Timer callback that retries the editor's ad load. run moves to the UI thread through
 * EditorAdRequestRunnable, which calls loadAd.
 */
package com.welrator.photo.sketch;

import java.util.TimerTask;

class EditorAdRetryTask extends TimerTask {
    final EditorAdListener listener;

    EditorAdRetryTask(final EditorAdListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.editor.runOnUiThread(new EditorAdRequestRunnable(this));
    }
}
