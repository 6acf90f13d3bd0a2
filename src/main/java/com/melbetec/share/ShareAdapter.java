/*
 * Feeds the share grid: each cell shows the icon and label of one resolved activity, optionally
 * preceded by an extra save cell. When the save option is on, positions are shifted by one against
 * the underlying list, and the click listener applies the same shift, so both must change
 * together.
 */
package com.melbetec.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrator.photo.sketch.R;

import java.util.List;

class ShareAdapter extends ArrayAdapter {

	final ShareDialog dialog;
	
    private int layoutResId;
	private boolean showSaveOption;
    
    public ShareAdapter(
    		ShareDialog dialog, 
    		Context context, 
    		int resource, 
    		List shareTargets, 
    		boolean showSaveOption) {
        super (context, resource, shareTargets);
        this.dialog = dialog;
        this.layoutResId = resource;
        this.showSaveOption = showSaveOption;
    }
    
    @Override
    public int getCount() {
    	// The save cell is extra, so three targets yield four cells.
    	return this.showSaveOption ? super.getCount() + 1 : super.getCount();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RelativeLayout layout;
        // New cells wrap the inflated layout in a RelativeLayout; recycled cells are cast back,
        // which holds only because this method built them.
        if (convertView == null) {
        	layout = new RelativeLayout(getContext());
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(layoutResId, layout, true);
            view = layout;
        } else {
            view = convertView;
            layout = (RelativeLayout) view;
        }

        ImageView icon = (ImageView) layout.findViewById(R.id.share_icon);
        TextView label = (TextView) layout.findViewById(R.id.share_label);

        // the first cell is the "save" entry when that option is shown
        if (this.showSaveOption && position == 0){
        	icon.setImageResource(R.drawable.sa);
        	label.setText("Save to sdcard");
        } else {
	        // Position 0 is taken by the save cell, so position 2 reads list item 1.
	        ResolveInfo info = (ResolveInfo) getItem(showSaveOption ? position - 1 : position);
	        PackageManager pm = getContext().getPackageManager();
	        icon.setImageDrawable(info.loadIcon(pm));
	        label.setText(info.loadLabel(pm));
        }

        return layout;
    }
}
