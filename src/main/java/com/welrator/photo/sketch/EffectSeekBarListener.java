/*
 * Connects the editor's seek bars to the active effect filter. While the alpha bar moves, only the
 * shown number changes, with the same offset the filter will get. When the user lets go, the value
 * goes into the matching filter parameter and the image renders again on a worker thread through
 * SeekBarApplyRunnable. Both callbacks need currentIndex to be 22 or more, pointing at an effect
 * item.
 */
package com.welrator.photo.sketch;

import android.widget.SeekBar;

import com.melbetec.imagefilter.GaussianBlurFilter;
import com.melbetec.imagefilter.MosaicFilter;
import com.melbetec.imagefilter.OilPaintFilter;
import com.melbetec.imagefilter.RippleFilter;
import com.melbetec.imagefilter.ZoomBlurFilter;

class EffectSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final EditorActivity editor;

    EffectSeekBarListener(final EditorActivity editor) {
        super();
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // currentIndex minus 22 is the EffectType ordinal; an index below 22 gives a negative
        // array index, which throws.
        final EffectType currentType = EffectType.values()[editor.currentIndex - 22];
        if (seekBar.getId() == R.id.alpha_seekbar) {
            // The label adds the same offset that onStopTrackingTouch uses, so at progress 0
            // ZoomBlur shows 10 and WaterCircle shows 5.
            int displayValue = this.editor.alphaSeekBar.getProgress();

            switch (currentType) {
                case EasyCIPixellate:
                    displayValue++;
                    break;
                case ZoomBlur:
                    displayValue += 10;
                    break;
                case WaterCircle:
                    displayValue += 5;
                    break;
                case OilPanit:
                    displayValue += 5;
                    break;
                default:
                    break;
            }
            this.editor.alphaValue.setText(String.valueOf(displayValue));
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // With no active filter there is nothing to update or render.
        if (editor.activeFilter == null) {
            return;
        }

        final EffectType currentType = EffectType.values()[editor.currentIndex - 22];

        if (seekBar.getId() == R.id.alpha_seekbar) {
            // Each offset sets the smallest value the filter gets: progress 0 gives block size 1,
            // strength 10, wavelength 5 or size 5. The Gaussian radius takes the raw value.
            final int value = this.editor.alphaSeekBar.getProgress();

            switch (currentType) {
                case EasyCIPixellate:
                    // The casts depend on activeFilter being the filter class that matches
                    // currentType.
                    final MosaicFilter mosaicFilter = (MosaicFilter) editor.activeFilter;
                    mosaicFilter.setBlockSize(value + 1);
                    break;
                case EasyCIGaussianBlur:
                    final GaussianBlurFilter blurFilter = (GaussianBlurFilter) editor.activeFilter;
                    blurFilter.setRadius(value);
                    break;
                case ZoomBlur:
                    final ZoomBlurFilter zoomFilter = (ZoomBlurFilter) editor.activeFilter;
                    zoomFilter.setStrength(value + 10);
                    break;
                case WaterCircle:
                    final RippleFilter rippleFilter = (RippleFilter) editor.activeFilter;
                    rippleFilter.setWavelength(value + 5);
                    break;
                case OilPanit:
                    final OilPaintFilter paintFilter = (OilPaintFilter) editor.activeFilter;
                    paintFilter.setSize(value + 5);
                    break;
                default:
                    break;
            }
        } else if (seekBar.getId() == R.id.blue_seekbar) {
            switch (currentType.ordinal()) {
                default:
                    break;
            }
        } else if (seekBar.getId() == R.id.green_seekbar) {
            switch (currentType.ordinal()) {
                default:
                    break;
            }
        }

        // The render starts only if showProgress returns true. The worker recycles resultBitmap,
        // and SeekBarRefreshRunnable shows the new one and hides the dialog.
        if (editor.showProgress()) {
            // The view stops showing resultBitmap, which the worker recycles.
            editor.imageView.setImageBitmap(editor.sourceBitmap);
            new Thread(new SeekBarApplyRunnable(this)).start();
        }
    }
}
