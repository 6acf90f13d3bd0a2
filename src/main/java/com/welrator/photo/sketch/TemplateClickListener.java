/*
 * Click handler for one row of the home template list. It passes its fixed row index to
 * HomeActivity.selectTemplate, which stores the index and opens the image source menu.
 */
package com.welrator.photo.sketch;

import android.view.View;

class TemplateClickListener implements View.OnClickListener {
    final HomeActivity activity;
    private final int templateIndex;

    TemplateClickListener(final HomeActivity activity, final int templateIndex) {
        super();
        this.activity = activity;
        this.templateIndex = templateIndex;
    }

    @Override
    public void onClick(final View view) {
        this.activity.selectTemplate(this.templateIndex);
    }
}
