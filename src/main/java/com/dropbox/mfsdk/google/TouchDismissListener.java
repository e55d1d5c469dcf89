package com.dropbox.mfsdk.google;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the activity's empty window closes it.
 */
class TouchDismissListener implements View.OnTouchListener {
    final GPBridgeActivity activity;

    TouchDismissListener(GPBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.finish();
        return true;
    }
}
