/*
 * Shows a photo passed in through the starting Intent, lets the user step through a list of named
 * filters with next and previous buttons, and saves or shares the displayed image. Switching
 * filters resets the view to the source bitmap and starts EffectApplyRunnable on a worker thread,
 * gated by a modal progress dialog. The filter methods write their output into the shared
 * resultBitmap field and do not set the view themselves. Preset filters go through OpenCV:
 * applyBeautify smooths the source, applySketch turns it into a sketch Mat held in sketchMat, and
 * applyFrame turns that Mat back into a bitmap with a frame drawable chosen by presetIndex drawn
 * on top. Banner and interstitial ads use an ad unit id decrypted in onCreate.
 */
package com.welrator.photo.sketch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.melbetec.imagefilter.BaseFilter;
import com.melbetec.imagefilter.ChannelPatternFilter;
import com.melbetec.imagefilter.ColorModes;
import com.melbetec.imagefilter.ColorTintFilter;
import com.melbetec.imagefilter.FilterModes;
import com.melbetec.imagefilter.FilterUtils;
import com.melbetec.imagefilter.GaussianBlurFilter;
import com.melbetec.imagefilter.MaxComponentFilter;
import com.melbetec.imagefilter.MinComponentFilter;
import com.melbetec.imagefilter.MosaicFilter;
import com.melbetec.imagefilter.NativeFilterFunc;
import com.melbetec.imagefilter.OilPaintFilter;
import com.melbetec.imagefilter.RippleFilter;
import com.melbetec.imagefilter.SoftGlowFilter;
import com.melbetec.imagefilter.TintBaseFilter;
import com.melbetec.imagefilter.ZoomBlurFilter;
import com.melbetec.share.CryptoUtils;
import com.melbetec.share.DisplayHelper;
import com.melbetec.share.ShareCallback;
import com.melbetec.share.ShareDialog;
import com.melbetec.share.image.BitmapUtils;

import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

public class EditorActivity extends Activity implements ShareCallback {
    static {
        if (OpenCVLoader.initDebug())
            System.loadLibrary("AndroidImageFilter");
    }

    private String[] filterNames;
    /**
     * Position in filterNames of the filter shown; onNext and onPre keep it between 0 and
     * filterNames.length - 1, and updateControls maps values from 22 upward onto EffectType.
     */
    int currentIndex;
    /**
     * Set to 16 in loadInputImage; applyBeautify ignores indices at or above it and applySketch
     * treats presetCount - 1 as the last preset.
     */
    private int presetCount;
    /**
     * Preset last requested through applyBeautify; applySketch and applyFrame read it to pick the
     * sketch level and the frame drawable.
     */
    private int presetIndex;
    ImageView imageView;
    private RelativeLayout rootLayout;
    private ViewFlipper viewFlipper;
    private TextView orderLabel;
    private LinearLayout greenControl;
    private LinearLayout blueControl;
    private LinearLayout alphaControl;
    private SeekBar greenSeekBar;
    private SeekBar blueSeekBar;
    SeekBar alphaSeekBar;
    private TextView greenTitle;
    private TextView greenValue;
    private TextView blueTitle;
    private TextView blueValue;
    private TextView alphaTitle;
    TextView alphaValue;
    private EffectSeekBarListener seekBarListener;

    /**
     * Sketch built by applySketch and read by applyFrame; applyBeautify rebuilds it only while it
     * is null, so later presets draw their frames over the first sketch.
     */
    private Mat sketchMat = null;

    DisplayHelper screenInfo = null;
    // Size infos
    private float topOffset;
    private float targetWidth;
    private float targetHeight;
    private ProgressDialog progressDialog = null;
    /**
     * Set by showProgress and cleared by hideProgress; a new progress run starts only when both
     * this flag and the dialog's isShowing are false.
     */
    private boolean progressShowing = false;

    private String adUnitId;
    /**
     * When true, showAdIfReady requests a fresh interstitial after its show attempt.
     */
    boolean adPending = false;
    InterstitialAd interstitialAd;

    /**
     * Uri of the file written for the latest share; when saving fails it is null and no share
     * Intent is sent.
     */
    private Uri shareUri = null;

    /**
     * Output of the latest filter call; it can be the same object as sourceBitmap, which is why
     * recycleResult compares the two before recycling.
     */
    Bitmap resultBitmap;
    Bitmap sourceBitmap;
    /**
     * Filter built by the latest applyEffect call; left unchanged for EffectType values without a
     * case.
     */
    BaseFilter activeFilter;

    /**
     * Shows the unfiltered source at once, then starts EffectApplyRunnable on a new thread only if
     * showProgress opened the dialog; while a run is active the request is dropped, though the
     * view still resets to the source.
     */
    private void applyFilterAsync(int _index) {
        imageView.setImageBitmap(sourceBitmap);
        boolean start = showProgress();
        if (start) {
            // async
            EffectApplyRunnable op = new EffectApplyRunnable(this, _index);
            new Thread(op).start();
        }
    }

    /**
     * Records the preset index before the guard, so presetIndex changes even when the call returns
     * early. Converts the source to a four-channel Mat, runs the native beautify step on it in
     * place, converts it back to an ARGB_8888 bitmap, then builds the sketch if none exists and
     * composites the frame into resultBitmap.
     */
    final void applyBeautify(int index) {
        presetIndex = index;
        if (imageView == null || index >= presetCount || sourceBitmap == null)
            return;
        // Mat takes rows before columns, so the height is passed first.
        Mat imageMat = new Mat(sourceBitmap.getHeight(), sourceBitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(sourceBitmap, imageMat);
        NativeFilterFunc.beautifyImage(imageMat.getNativeObjAddr(), 0.6, 6);

        Bitmap beautified = Bitmap.createBitmap(imageMat.cols(), imageMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(imageMat, beautified);
        // The Mat is released once its pixels are back in a Java bitmap; the beautified bitmap is
        // recycled only after applySketch has copied it and applyFrame has run.
        imageMat.release();

        if (sketchMat == null) {
            applySketch(beautified, 4);
        }
        applyFrame();
        beautified.recycle();
    }

    /**
     * Picks one of seven bitmap filters and stores the output in resultBitmap; any other index
     * makes the source itself the result. Unlike applyBeautify it touches neither presetIndex nor
     * sketchMat.
     */
    final void applyPreset(int index) {
        if (imageView == null || sourceBitmap == null)
            return;

        switch (index) {
            case 0:
                Bitmap temp;
                // Case 0 runs in two stages, a base tint pass and then a colour tint over its
                // output; the intermediate bitmap is recycled only when the second stage returned
                // a different bitmap, so the result is never recycled here.
                temp = new TintBaseFilter(sourceBitmap).apply();
                resultBitmap = temp;
                ColorTintFilter tintFilter = new ColorTintFilter(resultBitmap);
                tintFilter.setColor(Color.argb(255, 217, 129, 3));
                resultBitmap = tintFilter.process();
                if (temp != resultBitmap)
                    temp.recycle();
                break;
            case 1:
                resultBitmap = FilterUtils.binarizeDefault(sourceBitmap);
                break;
            case 2:
                resultBitmap = FilterUtils.applyPalette(sourceBitmap, 15);
                break;
            case 3:
                resultBitmap = FilterUtils.applyColorMatrix(sourceBitmap, ColorModes.MODE_4);
                break;
            case 4:
                resultBitmap = FilterUtils.toGrayscale(sourceBitmap);
                break;
            case 5:
                resultBitmap = FilterUtils.invert(sourceBitmap);
                break;
            case 6:
                resultBitmap = FilterUtils.applySepia(sourceBitmap);
                break;
            default:
                // Same object as sourceBitmap; recycleResult skips recycling in this case.
                resultBitmap = sourceBitmap;
                break;
        }
    }

    /**
     * Dismisses any leftover progress dialog, reads the filter index and image path from the
     * starting Intent, and decodes the image scaled to the area between the title and the bottom
     * bar.
     */
    private void loadInputImage() {
        hideProgress();
        // Get device info
        screenInfo = new DisplayHelper(this);
        currentIndex = getIntent().getIntExtra("selectedIdx", 0);

        presetCount = 16;
        // compute target size
        topOffset = screenInfo.getBottomBarHeight();
        targetWidth = screenInfo.getScreenWidth();
        // Example: a screen 1280 pixels high with a 50-pixel title and a 100-pixel bottom bar
        // leaves 1280 - 50 - 100 = 1130 pixels of height.
        targetHeight = screenInfo.getScreenHeight()
                - screenInfo.getTitleHeight() - topOffset;

        String filepath = getIntent().getStringExtra("selectImage");
        // With no path, or when decoding returns null, the bundled drawable is used instead, so
        // sourceBitmap is set on every path through this method.
        if (filepath == null) {
            sourceBitmap = ((BitmapDrawable) getResources().getDrawable(
                    R.drawable.a)).getBitmap();
        } else {
            Bitmap temp = BitmapUtils.decodeScaled(filepath, (int) targetWidth, (int) targetHeight);
            if (temp == null)
                sourceBitmap = ((BitmapDrawable) getResources().getDrawable(
                        R.drawable.a)).getBitmap();
            else
                sourceBitmap = temp;
        }
    }

    /**
     * Must run after setContentView and before setupViews, which calls methods on these views;
     * updateOrderLabel also reads filterNames, which is loaded here.
     */
    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.view_root);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_fliper);
        orderLabel = (TextView) findViewById(R.id.order_label);
        greenSeekBar = (SeekBar) findViewById(R.id.green_seekbar);
        blueSeekBar = (SeekBar) findViewById(R.id.blue_seekbar);
        alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekbar);
        filterNames = getResources().getStringArray(R.array.ame);
        greenTitle = (TextView) findViewById(R.id.green_seekbar_title);
        greenValue = (TextView) findViewById(R.id.green_seekbar_value);
        blueTitle = (TextView) findViewById(R.id.blue_seekbar_title);
        blueValue = (TextView) findViewById(R.id.blue_seekbar_value);
        alphaTitle = (TextView) findViewById(R.id.alpha_seekbar_title);
        alphaValue = (TextView) findViewById(R.id.alpha_seekbar_value);
        greenControl = (LinearLayout) findViewById(R.id.green_control);
        blueControl = (LinearLayout) findViewById(R.id.blue_control);
        alphaControl = (LinearLayout) findViewById(R.id.alpha_control);
    }

    private void setupViews() {
        // Creates the full-size ImageView in code and passes its touches through a GestureDetector
        // to EditorGestureListener.
        imageView = new ImageView(this);
        RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(mlp);
        GestureDetector gestureDetector = new GestureDetector(this,
                new EditorGestureListener(this));
        imageView.setOnTouchListener(new GestureTouchListener(this, gestureDetector));
        // apply current filter
        applyFilterAsync(currentIndex);
        rootLayout.addView(imageView);
        updateOrderLabel();
        // All three sliders start at 50 of 100; updateControls then hides them and, for adjustable
        // effects, changes the range of the alpha slider only.
        greenSeekBar.setMax(100);
        greenSeekBar.setProgress(50);
        blueSeekBar.setMax(100);
        blueSeekBar.setProgress(50);
        alphaSeekBar.setMax(100);
        alphaSeekBar.setProgress(50);

        // One listener instance serves all three sliders.
        seekBarListener = new EffectSeekBarListener(this);
        greenSeekBar.setOnSeekBarChangeListener(seekBarListener);
        blueSeekBar.setOnSeekBarChangeListener(seekBarListener);
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);

        updateControls();
    }

    private int getFilterCount() {
        return filterNames.length;
    }

    /*
     * OpenCV sketch filter; the last preset uses sketch level 3, all others 15.
     */
    public void applySketch(Bitmap bm, int index) {
        int level = 15;
        // Any earlier sketch is released first; a null bitmap leaves sketchMat null.
        if (sketchMat != null)
            sketchMat.release();
        sketchMat = null;
        if (bm == null)
            return;
        int mWidth = bm.getWidth();
        int mHeigth = bm.getHeight();
        if (presetIndex == presetCount - 1) {
            level = 3;
        }
        // Utils.bitmapToMat recreates the Mat as four-channel 8-bit to match the bitmap, so the
        // single-channel type and fill value given here are replaced by the copied pixels.
        sketchMat = new Mat(mHeigth, mWidth,
                CvType.CV_8UC1, new Scalar(4.0));
        // Bitmaps in any other config are first copied to ARGB_8888, and the temporary copy is
        // recycled once its pixels are in the Mat.
        if (bm.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap bmp32 = bm.copy(Bitmap.Config.ARGB_8888, true);
            Utils.bitmapToMat(bmp32, sketchMat);
            bmp32.recycle();
        } else {
            Utils.bitmapToMat(bm, sketchMat);
        }
        // The native sketch call works on the Mat in place; level is 3 for the last preset
        // (presetIndex 15 when presetCount is 16) and 15 otherwise.
        NativeFilterFunc.opencvSketchFilter(sketchMat.getNativeObjAddr(), mWidth,
                mHeigth, level);
    }

    /**
     * Maps presetIndex to a drawable name and an overlay opacity, then renders sketchMat into a
     * new resultBitmap and draws the frame stretched over the whole image.
     */
    private void applyFrame() {
        Bitmap bmp = null;
        String ename = "face_frame";
        // Opacity 0.5 applies to every case that does not set its own.
        float alpha = 0.5f;
        switch (presetIndex) {
            // Preset 0 and any index above 14 use opacity 0, so the frame is drawn fully
            // transparent and the result is the plain sketch.
            case 0:
                ename = "face_frame";
                alpha = 0f;
                break;
            case 1:
                ename = "m1";
                break;
            case 2:
                ename = "m2";
                break;
            case 3:
                ename = "m3";
                break;
            case 4:
                ename = "m5";
                alpha = 0.4f;
                break;
            case 5:
                ename = "face_frame";
                break;
            case 6:
                ename = "v1";
                break;
            case 7:
                ename = "v2";
                break;
            case 8:
                ename = "v3";
                break;
            case 9:
                ename = "v4";
                break;
            case 10:
                ename = "v5";
                alpha = 0.4f;
                break;
            case 11:
                ename = "v6";
                break;
            case 12:
                ename = "v7";
                break;
            case 13:
                ename = "v8";
                alpha = 0.3f;
                break;
            case 14:
                ename = "v9";
                alpha = 0.3f;
                break;
            default:
                ename = "face_frame";
                alpha = 0f;
                break;
        }
        // Drawables are looked up by name at run time; getIdentifier returns 0 when no drawable
        // has that name, and resultBitmap is then left as it was.
        int resID = getResources().getIdentifier(ename, "drawable",
                getPackageName());
        if (resID != 0) {
            bmp = ((BitmapDrawable) getResources().getDrawable(resID))
                    .getBitmap();
            resultBitmap = Bitmap.createBitmap(sketchMat.cols(),
                    sketchMat.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(sketchMat, resultBitmap);
            Canvas canvas = new Canvas(resultBitmap);
            Paint paint = new Paint();
            // Opacity becomes an 8-bit paint alpha; for example preset 4 at 0.4 gives (int) (255 *
            // 0.4) = 102.
            paint.setAlpha((int) (255 * alpha));
            // A null source rect draws the whole frame, scaled to the destination rect that covers
            // the result.
            canvas.drawBitmap(bmp, null,
                    new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()),
                    paint);
        }
    }

    /**
     * Hides all three slider rows, then shows and configures only the alpha row, and only for the
     * five adjustable effects.
     */
    private void updateControls() {
        greenControl.setVisibility(View.GONE);
        blueControl.setVisibility(View.GONE);
        alphaControl.setVisibility(View.GONE);
        // Parameter controls exist only for the EffectType range from 22. All other indices leave
        // them hidden.
        if (currentIndex < 22 || currentIndex >= 22 + EffectType.values().length)
            return;

        // Assumes EffectType's declaration order matches the effect slots.
        EffectType type = EffectType.values()[currentIndex - 22];
        // For each adjustable effect the value label shows the same default parameter that
        // applyEffect passes to its filter, for example 30 for ZoomBlur and 25 for WaterCircle.
        switch (type) {
            case ZoomBlur:
                alphaControl.setVisibility(View.VISIBLE);
                alphaSeekBar.setMax(50);
                alphaSeekBar.setProgress(20);
                alphaTitle.setText("blur length");
                alphaValue.setText(String.valueOf(30));
                break;
            case WaterCircle:
                alphaControl.setVisibility(View.VISIBLE);
                alphaSeekBar.setMax(45);
                alphaSeekBar.setProgress(20);
                alphaTitle.setText("wave length");
                alphaValue.setText(String.valueOf(25));
                break;
            case EasyCIGaussianBlur:
                alphaControl.setVisibility(View.VISIBLE);
                alphaSeekBar.setMax(30);
                alphaSeekBar.setProgress(4);
                alphaTitle.setText("width");
                alphaValue.setText(String.valueOf(4));
                break;
            case EasyCIPixellate:
                alphaControl.setVisibility(View.VISIBLE);
                alphaSeekBar.setMax(29);
                alphaSeekBar.setProgress(3);
                alphaTitle.setText("size");
                alphaValue.setText(String.valueOf(4));
                break;
            case OilPanit:
                alphaControl.setVisibility(View.VISIBLE);
                alphaSeekBar.setMax(25);
                alphaSeekBar.setProgress(5);
                alphaTitle.setText("width");
                alphaValue.setText(String.valueOf(10));
                break;
        }
    }

    /**
     * Saving and sharing use this, so they export whatever bitmap the view currently holds, which
     * may be the unfiltered source while a run is in progress.
     */
    private Bitmap getImageBitmap() {
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    /**
     * ads
     */
    private void showAdIfReady() {
        // Shows the interstitial only once it has finished loading, and requests another only
        // while adPending is set.
        if (interstitialAd.isReady()) {
            interstitialAd.show();
        }
        if (adPending) {
            AdRequest req = new AdRequest();
            interstitialAd.loadAd(req);
        }
    }

    private boolean adOverlayVisible = false;

    /**
     * Moves the flipper to its next child with the li and ro animations and clears
     * adOverlayVisible, so Back returns to its default handling.
     */
    private void hideAdPanel() {
        viewFlipper.setInAnimation(this, R.anim.li);
        viewFlipper.setOutAnimation(this, R.anim.ro);
        viewFlipper.showNext();
        adOverlayVisible = false;
    }

    /**
     * Opens this app's own store page through an ACTION_VIEW Intent, then closes the ad panel.
     */
    private void openMarket() {
        String url = "market://details?id=com.welrator.photo.sketch";
        Intent marketIntent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(url));
        startActivity(marketIntent);
        hideAdPanel();
    }

    /**
     * UI changers
     */
    private void updateOrderLabel() {
        // Builds text such as "3/20 Name": the one-based position, the total filter count, then
        // the filter's name.
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(currentIndex + 1)).append("/")
                .append(getFilterCount()).append(" ")
                .append(filterNames[currentIndex]);
        orderLabel.setText(sb.toString());
    }

    /**
     * utils
     */
    protected void recycleResult() {
        // Recycles the result only when it is a separate bitmap that is still live, so the source
        // is never recycled here; the field is cleared only when recycling took place.
        if (resultBitmap != null && resultBitmap != sourceBitmap && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }

    /**
     * Indexes EffectType by declaration order, so an index outside 0 to values().length - 1 throws
     * ArrayIndexOutOfBoundsException. Some filters give their output through apply() and others
     * through process(); types without a case leave resultBitmap and activeFilter unchanged.
     */
    public void applyEffect(int index) {
        EffectType type = EffectType.values()[index];
        switch (type) {
            case NoneCIMaximumComponent:
                activeFilter = new MaxComponentFilter(sourceBitmap);
                resultBitmap = activeFilter.apply();
                break;
            case NoneCIMinimumComponent:
                activeFilter = new MinComponentFilter(sourceBitmap);
                resultBitmap = activeFilter.apply();
                break;
            case EasyCIGloom:
                activeFilter = new SoftGlowFilter(sourceBitmap);
                resultBitmap = activeFilter.apply();
                break;
            case EasyCIPixellate:
                activeFilter = new MosaicFilter(sourceBitmap, 4);
                resultBitmap = activeFilter.process();
                break;
            case EasyCIGaussianBlur:
                activeFilter = new GaussianBlurFilter(sourceBitmap, 4);
                resultBitmap = activeFilter.apply();
                break;
            case WaterCircle:
                activeFilter = new RippleFilter(sourceBitmap, 25, 10, 0.0);
                resultBitmap = activeFilter.apply();
                break;
            case VideoLine:
                activeFilter = new ChannelPatternFilter(sourceBitmap,
                        FilterModes.MODE_1);
                resultBitmap = activeFilter.process();
                break;
            case OilPanit:
                activeFilter = new OilPaintFilter(sourceBitmap, 10);
                resultBitmap = activeFilter.process();
                break;
            case ZoomBlur:
                activeFilter = new ZoomBlurFilter(sourceBitmap, 30, 0.0,
                        0.0);
                resultBitmap = activeFilter.apply();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the dialog lazily as a non-cancellable indeterminate spinner. Returns true only when
     * it has just shown the dialog; false tells the caller a run is already active and no work
     * should start.
     */
    public boolean showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.d));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if ((!progressDialog.isShowing()) && !progressShowing) {
            progressDialog.show();
            progressShowing = true;
            return true;
        }
        return false;
    }

    public void hideProgress() {
        // Works before any dialog has been created; the flag is reset in either case.
        if (progressDialog != null)
            progressDialog.dismiss();
        progressShowing = false;
    }

    public void onBtnPressed(View v) {
        // Click handler for the ad panel: one button opens the store page, the other only closes
        // the panel, and any other view is ignored.
        switch (v.getId()) {
            case R.id.adch_view:
                openMarket();
                break;
            case R.id.adch_cancel:
                hideAdPanel();
                break;
            default:
                break;
        }
    }

    public void onShare(View v) {
        // This Intent is used only to ask which activities accept image shares; the list goes to
        // ShareDialog, which reports the user's choice through the ShareCallback methods below.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,
                "I just created a new photo using Photo Effects!");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share A Photo");
        intent.putExtra(Intent.EXTRA_TITLE, "Share A Photo");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resList = pm.queryIntentActivities(intent,
                0);
        ShareDialog dialog = new ShareDialog(this, resList, true);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onTargetSelected(ResolveInfo r) {
        // Writes the displayed bitmap to a file first, with false where onSaveToSdcard passes
        // true; if no Uri comes back, nothing is shared.
        shareUri = BitmapUtils.saveBitmap(this, getImageBitmap(), false);
        if (shareUri != null) {
            String activity = r.activityInfo.packageName;
            Intent shareIntent = new Intent();
            // The Intent targets the exact chosen activity by its package and class name.
            shareIntent.setComponent(new ComponentName(activity, r.activityInfo.name));
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "I just created a new photo using Photo Effects!");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share A Photo");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "Share A Photo");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 1 lets onActivityResult try to show an interstitial when the user
            // returns from sharing.
            startActivityForResult(shareIntent, 1);
        }
    }

    @Override
    public void onSaveToSdcard() {
        // runOnUiThread runs immediately when already on the UI thread, and otherwise posts the
        // toast there. A failed save (null Uri) shows no toast.
        if (BitmapUtils.saveBitmap(this, getImageBitmap(), true) != null)
            runOnUiThread(new SavedToastRunnable(this));
        // The ad check runs whether or not the save succeeded.
        showAdIfReady();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of the share request triggers the ad check; super still receives every
        // result.
        if (requestCode == 1) {
            showAdIfReady();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBack(View v) {
        // Finishes at once without checking the ad panel, unlike onBackPressed.
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the ad overlay is marked visible, Back closes it instead of leaving the activity.
        if (adOverlayVisible) {
            hideAdPanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Button Event
     */
    public void onNext(View v) {
        // Increments first and undoes the step when it passes the last filter, so a tap at the end
        // changes nothing; otherwise the new filter is applied and the controls and label are
        // refreshed.
        currentIndex++;
        if (currentIndex >= getFilterCount()) {
            currentIndex--;
        } else {
            applyFilterAsync(currentIndex);
            updateControls();
            updateOrderLabel();
        }
    }

    public void onPre(View v) {
        currentIndex--;
        // At the first filter the index is clamped back to 0 and nothing is reapplied.
        if (currentIndex < 0) {
            currentIndex = 0;
        } else {
            applyFilterAsync(currentIndex);
            updateControls();
            updateOrderLabel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If decryption throws, the error is only printed and adUnitId stays null, and that
            // null is then passed to both ad objects.
            adUnitId = CryptoUtils.decrypt(HomeActivity.cipherKey, HomeActivity.cipherSalt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.am);
        // Order matters: loadInputImage sets sourceBitmap and currentIndex, bindViews finds the
        // views, and setupViews uses both to start the first filter run.
        loadInputImage();
        bindViews();
        setupViews();
        initHook();

        LinearLayout adview = (LinearLayout) findViewById(R.id.adView);
        AdView adView = new AdView(this, AdSize.BANNER, adUnitId);
        adview.addView(adView);
        AdRequest req = new AdRequest();
        adView.loadAd(req);

        // The interstitial starts loading at creation so that showAdIfReady can show it later; its
        // listener is attached after the load request.
        interstitialAd = new InterstitialAd(this, adUnitId);
        AdRequest ireq = new AdRequest();
        interstitialAd.loadAd(ireq);
        interstitialAd.setAdListener(new EditorAdListener(this));
    }

    /**
     * Called from onCreate once the views are set up; its body is empty.
     */
    private void initHook() {
    }
}
