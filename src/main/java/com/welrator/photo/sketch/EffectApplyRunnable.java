/*
 * Renders the item at effectIndex on a worker thread: it recycles the old resultBitmap, runs the
 * matching editor method, then posts a PreviewRefreshRunnable to the UI thread.
 */
package com.welrator.photo.sketch;

class EffectApplyRunnable implements Runnable {
    final EditorActivity editor;
    private final int effectIndex;

    EffectApplyRunnable(final EditorActivity editor, final int effectIndex) {
        super();
        this.editor = editor;
        this.effectIndex = effectIndex;
    }

    @Override
    public void run() {
        try {
            this.editor.recycleResult();

            // The index falls into three ranges: 0-14 go to beautify, 15-21 become presets 0-6,
            // and 22 and up become effects from 0. Index 24, for example, applies effect 2.
            if (this.effectIndex < 15) {
                editor.applyBeautify(this.effectIndex);
            } else if (this.effectIndex < 22) {
                editor.applyPreset(this.effectIndex - 15);
            } else {
                editor.applyEffect(this.effectIndex - 22);
            }
        } catch (Throwable e) {
            // A failed render still reaches the UI step, which hides the progress dialog.
            e.printStackTrace();
        }

        this.editor.runOnUiThread(new PreviewRefreshRunnable(this));
    }
}
