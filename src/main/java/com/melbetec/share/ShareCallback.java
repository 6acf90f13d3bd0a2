/*
 * Receives the user's choice from the share dialog, one call per selection.
 */
package com.melbetec.share;

import android.content.pm.ResolveInfo;

public interface ShareCallback {

	public void onTargetSelected(ResolveInfo target);
	public void onSaveToSdcard();

}
