/*
 * Home screen. It builds a template list from resource string arrays, and after a template is
 * chosen it offers a context menu to pick a gallery image, take a camera photo or reopen the last
 * image. It then starts EditorActivity with the image path and the template index. selectedIdx and
 * selectedImagePath carry the choice through the round trip to onActivityResult. It also shows a
 * banner and an interstitial ad, both using the publisherId decrypted in onCreate, and shows a
 * hint image on first launch that the next template or image choice removes.
 */
package com.welrator.photo.sketch;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.melbetec.share.CryptoUtils;
import com.melbetec.share.DisplayHelper;
import com.melbetec.share.storage.StorageUtils;

import java.io.File;
import java.util.List;

public class HomeActivity extends Activity
{
    private RelativeLayout homeRoot;
    private ViewFlipper pageFlipper;
    private String publisherId;
    /**
     * Created in onCreate; the ad listener and runnables in this package reach it through this
     * field.
     */
    InterstitialAd interstitialAd;
    private DisplayHelper layoutHelper;
    /**
     * Set after a successful gallery or camera pick; it enables menu item 3, which reopens the
     * editor with the same image.
     */
    boolean hasPicked;
    private int bottomBarHeight;
    private LinearLayout listRoot;
    private LinearLayout toolBar;
    private String selectedImagePath;
    /**
     * Template row index chosen by the user and passed to the editor as selectedIdx; it is 0 until
     * a row is clicked.
     */
    private int selectedIdx;
    /**
     * These three arrays are parallel: row i uses entry i of each, and every typeStars entry must
     * parse as an integer.
     */
    private String[] typeNames;
    private String[] typeImageNames;
    private String[] typeStars;
    /**
     * Tag that marks the first-launch hint view so it can be found and removed later.
     */
    private final String placeholderTag;
    /**
     * Checked by onBackPressed and cleared by hideAdPanel.
     */
    private boolean adPanelVisible;
    /**
     * Both static fields are inputs to CryptoUtils.decrypt in onCreate and are set in the static
     * initializer.
     */
    public static String cipherSalt;
    public static String cipherKey;
    
    public HomeActivity() {
        this.placeholderTag = "1000";
        this.publisherId = "";
        this.adPanelVisible = false;
    }
    
    /**
     * Must run after setContentView, since every lookup here uses findViewById. The string arrays
     * must be loaded before populateTemplateList reads them.
     */
    private void initViews() {
        this.layoutHelper = new DisplayHelper(this);
        this.pageFlipper = (ViewFlipper)this.findViewById(R.id.view_fliper);
        this.homeRoot = (RelativeLayout)this.findViewById(R.id.home_page_root);
        this.homeRoot.setBackgroundColor(Color.BLACK);
        this.typeNames = this.getResources().getStringArray(R.array.ame);
        this.typeImageNames = this.getResources().getStringArray(R.array.fi);
        this.typeStars = this.getResources().getStringArray(R.array.fl);
        this.bottomBarHeight = this.layoutHelper.getBottomBarHeight();
        this.listRoot = (LinearLayout)this.findViewById(R.id.list_root);
    }

    /**
     * Called by a template row's click listener: it removes the hint if present, stores the index,
     * then opens the image source menu through loadNewImage.
     */
    void selectTemplate(final int index) {
        final View placeholder = this.homeRoot.findViewWithTag(this.placeholderTag);
        if (placeholder != null) {
            this.homeRoot.removeView(placeholder);
        }
        this.selectedIdx = index;
        this.loadNewImage(this.findViewById(R.id.b));
    }

    final void openInfoPage() {
        this.startActivity(new Intent(this, InfoActivity.class));
    }

    /**
     * Flips the ViewFlipper to its next page with the li and ro animations and marks the panel
     * hidden. The animations are set before showNext so that this switch uses them.
     */
    private void hideAdPanel() {
        this.pageFlipper.setInAnimation(this, R.anim.li);
        this.pageFlipper.setOutAnimation(this, R.anim.ro);
        this.pageFlipper.showNext();
        this.adPanelVisible = false;
    }

    /**
     * Opens the store page for this package through the market scheme, then hides the panel.
     * startActivity throws ActivityNotFoundException if no app handles that scheme.
     */
    private void rateAppAndHide() {
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welrator.photo.sketch")));
        this.hideAdPanel();
    }
    
    private boolean canShowAd() {
        return false;
    }
    
    /**
     * Builds one row per typeNames entry by inflating layout al. Child views are found by tag, so
     * the layout must carry the tags index, typeimage, typename, lock and star1 to star5.
     */
    private void populateTemplateList() {
        for (int i = 0; i < this.typeNames.length; ++i) {
            final FrameLayout templateView = (FrameLayout)View.inflate(this, R.layout.al, null);
            ((TextView)templateView.findViewWithTag("index")).setText(String.valueOf(i + 1));
            final ImageView thumbnail = (ImageView)templateView.findViewWithTag("typeimage");
            // typeImageNames holds drawable resource names resolved at run time; a name with no
            // drawable gives id 0, and getDrawable then throws.
            final int resId = this.getResources().getIdentifier(this.typeImageNames[i], "drawable", this.getPackageName());
            thumbnail.setImageBitmap(((BitmapDrawable)this.getResources().getDrawable(resId)).getBitmap());
            ((TextView)templateView.findViewWithTag("typename")).setText(this.typeNames[i]);
            ((ImageView)templateView.findViewWithTag("lock")).setVisibility(View.GONE);
            // parseInt throws NumberFormatException for an entry that is not a whole number.
            final int starCount = Integer.parseInt(this.typeStars[i]);
            
            // Only counts 1 to 4 change the stars: for 3, star1 to star3 are shown and star4 and
            // star5 hidden. A count of 0, or 5 and above, leaves the layout's own visibility.
            if (starCount > 0 && starCount < 5) {
                for (int j = 0; j < starCount; ++j) {
                    ((ImageView)templateView.findViewWithTag("star" + (j + 1))).setVisibility(View.VISIBLE);
                }
                for (int j = starCount; j < 5; ++j) {
                    ((ImageView)templateView.findViewWithTag("star" + (j + 1))).setVisibility(View.GONE);
                }
            }
            
            // Each listener keeps its own copy of i, the row's 0-based index.
            templateView.setOnClickListener(new TemplateClickListener(this, i));
            this.listRoot.addView(templateView);
        }
    }
    
    /**
     * Inflates layout ap as a child of the tool bar container.
     */
    private void inflateToolBar() {
        this.toolBar = (LinearLayout)this.findViewById(R.id.homepage_tool_bar);
        View.inflate(this, R.layout.ap, this.toolBar);
    }
    
    public void setSelectedImagePath(final String path) {
        this.selectedImagePath = path;
    }
    
    /**
     * Its View signature fits an android:onClick handler. It removes the hint and opens the
     * context menu registered on homeRoot.
     */
    public void loadNewImage(final View v) {
        final View placeholder = this.homeRoot.findViewWithTag(this.placeholderTag);
        if (placeholder != null) {
            this.homeRoot.removeView(placeholder);
        }
        // The menu items are built in onCreateContextMenu and handled in onContextItemSelected.
        this.openContextMenu(this.homeRoot);
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 0: {
                // Request 0 is the gallery pick started from the context menu.
                if (resultCode == RESULT_OK) {
                    // The path comes from StorageUtils.getPathFromUri applied to the returned Uri;
                    // data is read only on RESULT_OK.
                    this.setSelectedImagePath(StorageUtils.getPathFromUri(data.getData(), this));
                    this.hasPicked = true;
                    // The editor gets the image path as selectImage and the template index as
                    // selectedIdx.
                    final Intent editorIntent = new Intent(Intent.ACTION_VIEW);
                    editorIntent.setClass(this, EditorActivity.class);
                    editorIntent.putExtra("selectImage", this.selectedImagePath);
                    editorIntent.putExtra("selectedIdx", this.selectedIdx);
                    this.startActivity(editorIntent);
                    break;
                }
                break;
            }
            // Request 1 is the camera capture. The photo is read back from the cameratemp.jpg file
            // named as EXTRA_OUTPUT, and data is not used.
            case 1: {
                if (resultCode == RESULT_OK) {
                    final File tempFile = StorageUtils.getStorageFile("cameratemp.jpg");
                    // If getStorageFile returns null, the editor is not started and a toast
                    // reports the failure.
                    if (tempFile != null) {
                        this.setSelectedImagePath(tempFile.getAbsolutePath());
                        this.hasPicked = true;
                        final Intent cameraEditorIntent = new Intent("android.media.action.VIEW");
                        cameraEditorIntent.setClass(this, EditorActivity.class);
                        cameraEditorIntent.putExtra("selectImage", this.selectedImagePath);
                        cameraEditorIntent.putExtra("selectedIdx", this.selectedIdx);
                        this.startActivity(cameraEditorIntent);
                        break;
                    }
                    Toast.makeText(this, "Select Image Failed", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            }
        }
        // Any other request code, or a canceled result, reaches only the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
        // While the panel is up, back hides it instead of leaving the activity.
        if (this.adPanelVisible) {
            this.hideAdPanel();
            return;
        }
        super.onBackPressed();
    }
    
    /**
     * Click handler for the panel buttons: adch_view opens the store page and hides the panel, and
     * adch_cancel only hides it. Other ids do nothing.
     */
    public void onBtnPressed(final View v) {
        switch (v.getId()) {
            case R.id.adch_view: {
                this.rateAppAndHide();
                break;
            }
            case R.id.adch_cancel: {
                this.hideAdPanel();
                break;
            }
        }
    }
    
    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        // All items share the homeRoot id and are told apart by order: 1 is a gallery pick, 2 a
        // camera capture and 3 reopens the last image. Order 4 does nothing here.
        if (menuItem.getItemId() == R.id.home_page_root) {
            if (menuItem.getOrder() == 1) {
                // Request code 0 sends the result to the gallery branch of onActivityResult.
                this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
            }
            else if (menuItem.getOrder() == 2) {
                final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If the file cannot be had, the capture starts without EXTRA_OUTPUT;
                // onActivityResult calls getStorageFile again for the same name.
                final File outputFile = StorageUtils.getStorageFile("cameratemp.jpg");
                if (outputFile != null) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
                }
                this.startActivityForResult(cameraIntent, 1);
            }
            else if (menuItem.getOrder() == 3 && this.hasPicked) {
                // Item 3 appears only after a pick, and hasPicked is checked again here; the
                // editor reopens with the stored path and index.
                final Intent editIntent = new Intent("android.media.action.VIEW");
                editIntent.setClass(this, EditorActivity.class);
                editIntent.putExtra("selectImage", this.selectedImagePath);
                editIntent.putExtra("selectedIdx", this.selectedIdx);
                this.startActivity(editIntent);
            }
        }
        return super.onContextItemSelected(menuItem);
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
            // On failure the exception is printed and publisherId keeps the empty value from the
            // constructor, which the ad views then get.
            this.publisherId = CryptoUtils.decrypt(HomeActivity.cipherKey, HomeActivity.cipherSalt);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // The window feature must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout ah must be set before initViews and the list and tool bar steps, because they all
        // look up its views.
        this.setContentView(R.layout.ah);
        this.initViews();
        this.populateTemplateList();
        this.inflateToolBar();
        
        // The hasLauched flag in the private data preferences limits the hint to the first launch;
        // commit writes it synchronously before the hint is added.
        final SharedPreferences prefs = this.getSharedPreferences("data", MODE_PRIVATE);
        if (!prefs.getBoolean("hasLauched", false)) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("hasLauched", true);
            editor.commit();
            final ImageView placeholder = new ImageView(this);
            // The hint is square, dialogWidth on each side. Its top margin is screen height minus
            // spacing minus its size, for example 1920 - 100 - 300 = 1520.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.layoutHelper.getDialogWidth(), this.layoutHelper.getDialogWidth());
            params.setMargins(10, this.layoutHelper.getScreenHeight() - this.layoutHelper.getSpacing() - this.layoutHelper.getDialogWidth(), 0, 0);
            // With ALIGN_PARENT_TOP, the top margin is measured from the root's top edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            placeholder.setLayoutParams(params);
            placeholder.setImageResource(R.drawable.pt);
            // The tag lets selectTemplate and loadNewImage find and remove this hint.
            placeholder.setTag(this.placeholderTag);
            this.homeRoot.addView(placeholder);
        }
        
        // Registering makes openContextMenu on homeRoot work. Long-click is then turned off, so
        // the menu opens only through loadNewImage.
        this.registerForContextMenu(this.homeRoot);
        this.homeRoot.setLongClickable(false);
        // Cleared so that menu item 3 stays absent until an image is picked in this activity
        // instance.
        this.hasPicked = false;
        final LinearLayout adContainer = (LinearLayout)this.findViewById(R.id.adView);
        // Banner ad of standard size in the adView container, using the decrypted publisherId.
        final AdView adView = new AdView(this, AdSize.BANNER, this.publisherId);
        adContainer.addView(adView);
        adView.loadAd(new AdRequest());
        // The listener is set before the first load, so an early failure already counts toward
        // AdRetryListener's retries and an early success shows the ad.
        this.interstitialAd = new InterstitialAd(this, this.publisherId);
        this.interstitialAd.setAdListener(new AdRetryListener(this));
        // run is called on the UI thread, so runOnUiThread runs the load request at once on that
        // thread.
        new AdRequestPoster(this).run();
    }
    
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Every item uses the view id as its item id and differs only by order, which
        // onContextItemSelected switches on; item 3 is added only after a pick.
        if (v.getId() == R.id.home_page_root) {
            menu.setHeaderTitle(this.getString(R.string.e));
            menu.add(0, v.getId(), 1, this.getString(R.string.g));
            menu.add(0, v.getId(), 2, this.getString(R.string.f));
            if (this.hasPicked) {
                menu.add(0, v.getId(), 3, this.getString(R.string.h));
            }
            menu.add(0, v.getId(), 4, this.getString(R.string.j));
        }
    }
    
    public void onInfo(final View v) {
        // The launch goes to a background thread and back to the UI thread, through
        // ActivityLaunchPoster and ActivityLaunchRunnable, before openInfoPage runs.
        new Thread(new ActivityLaunchPoster(this)).start();
    }

    /**
     * Looks for an activity from the com.android.vending package that handles the market URI and
     * opens it directly. If none is found, the https store page opens in whatever app handles web
     * links.
     */
    public void onRate(final View v) {
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
        final PackageManager pm = this.getPackageManager();
        final List<ResolveInfo> apps = pm.queryIntentActivities(rateIntent, 0);
        for (int i = 0; i < apps.size(); ++i) {
            if (apps.get(i).activityInfo.packageName.equals("com.android.vending")) {
                rateIntent.setClassName(apps.get(i).activityInfo.packageName, apps.get(i).activityInfo.name);
                this.startActivity(rateIntent);
                return;
            }
        }
        final Intent webRateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
        this.startActivity(webRateIntent);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        // interstitialAd is null if onCreate did not reach the point where it is created;
        // stopLoading ends a pending interstitial load while the activity is hidden.
        if (this.interstitialAd != null) {
            this.interstitialAd.stopLoading();
        }
        super.onStop();
    }
    
    static {
        HomeActivity.cipherSalt = "YOUR_CIPHER_SALT";
        HomeActivity.cipherKey = "13470D44E288671953E6E11576E3C695";
    }
}
