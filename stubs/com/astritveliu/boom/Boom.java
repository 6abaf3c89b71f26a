/* Stand-in for the Boom press-animation library (com.astritveliu.boom), which no registry here serves. */
package com.astritveliu.boom;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/** Shrinks the view a little while it is pressed; clicks stay with the view. */
public class Boom {
    @SuppressLint("ClickableViewAccessibility")
    public Boom(View view) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            float scale = action == MotionEvent.ACTION_DOWN ? 0.9f : 1f;
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(scale).scaleY(scale).setDuration(100).start();
            }
            return false;
        });
    }
}
