/*
 * Builds an alert dialog holding a grid of share targets. The constructor records whether a save
 * cell is shown, reorders the targets, creates the adapter, then attaches it to an auto-fitting
 * grid. Grid clicks go to a listener that reads this dialog's listener, adapter and save flag
 * directly.
 */
package com.melbetec.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridView;

import com.welrator.photo.sketch.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends AlertDialog {
	private List shareTargets;
	ShareCallback listener = null;
	ShareAdapter adapter = null;
	boolean showSaveOption;
	
    public ShareDialog(Context context, List targets, boolean showSaveToSDCard) {
        super(context);
        // Must run before updateTargets, because the adapter copies the save flag when it is
        // created.
        setShowSaveOption(showSaveToSDCard);
        updateTargets(targets);
        GridView grid = new GridView(getContext());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new ShareItemClickListener(this));
        // AUTO_FIT with STRETCH_COLUMN_WIDTH fits as many 90 dp columns as the width allows and
        // widens them to fill it.
        grid.setColumnWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getContext().getResources()
                .getDisplayMetrics()));
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setHorizontalSpacing(0);
        grid.setVerticalSpacing(0);
        grid.setGravity(Gravity.CENTER);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setView(grid);
        setTitle("Share");
    }

    private void updateTargets(List targets) {
    	this.shareTargets = reorderTargets(targets);
    	adapter = new ShareAdapter(this, 
    			getContext(), 
    			R.layout.as, 
    			this.shareTargets, 
    			this.showSaveOption);
    }
    
    private void setShowSaveOption(boolean toShow){
    	showSaveOption = toShow;
    }

    /**
     * Returns a new list with matching packages first and the rest after, each group in its
     * original order; matched entries are removed from the passed list itself.
     */
    private List reorderTargets(List list){
    	List ret = new ArrayList();
    	String packageName;
    	//move social networking apps to the head of the list
    	for (int i = 0; i < list.size(); i++) {
    		packageName = ((ResolveInfo)list.get(i)).activityInfo.packageName;
    		if (packageName.equals("com.twitter.android")
    				|| packageName.contains("facebook") 
    				|| packageName.equals("com.keek")
    				|| packageName.equals("com.tumblr")
    				|| packageName.equals("com.google.android.apps.plus")
    				|| packageName.equals("com.path")
    				|| packageName.equals("com.dropbox.android")
    				|| packageName.equals("com.google.android.gm")
    				|| packageName.equals("com.whatsapp")
    				|| packageName.equals("com.bbm")
    				|| packageName.equals("com.snapchat.android")
    				|| packageName.equals("com.tencent.mm")
    				|| packageName.contains("com.evernote")
    				|| packageName.equals("com.microsoft.skydrive")
    				) 
    		{
    			ret.add(list.get(i));
    			list.remove(i);
    			// Stepping back keeps the index on the element that slid into the removed slot:
    			// for [A, B, C] with A and B matching, A moves, then B at index 0 moves, and C
    			// stays last.
    			i--;
    		}
		}
    	
    	ret.addAll(list);
    	return ret;
    }
    
	public void setListener(ShareCallback listener) {
		this.listener = listener;
	}
	
}
