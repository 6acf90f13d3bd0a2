/*
 * Routes a grid click to the dialog's callback, mapping the position past the optional save cell
 * the same way the adapter does, then always dismisses the dialog.
 */
package com.melbetec.share;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

	final ShareDialog dialog;
	
	ShareItemClickListener(ShareDialog dialog){
		this.dialog = dialog;
	}
	
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
    	
        // With no listener set, a click only closes the dialog.
        if (dialog.listener != null) {
        	if(dialog.showSaveOption && position == 0){
        		dialog.listener.onSaveToSdcard();
        	} else {
        		dialog.listener.onTargetSelected((ResolveInfo) dialog.adapter.getItem(
        				dialog.showSaveOption ? position - 1 : position));
        	}
        }
        dialog.dismiss();
    }

}
