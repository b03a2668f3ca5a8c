// Replacement for the PushDownAnim library (not served by the registries here), written from its
// callers: the view shrinks while pressed and springs back on release; clicks still reach the
// view's click listener.
package com.thekhaeng.pushdownanim;

import android.view.MotionEvent;
import android.view.View;

public class PushDownAnim implements View.OnTouchListener {
    /** setScale's mode: the scale is a factor (0.89 = 89 % of the size). */
    public static final int MODE_SCALE = 0;
    /** setScale's mode: the scale is how many dp the view shrinks by. */
    public static final int MODE_STATIC_DP = 1;

    private final View view;
    private int mode = MODE_SCALE;
    private float scale = 0.97f;

    private PushDownAnim(View view) {
        this.view = view;
        view.setOnTouchListener(this);
    }

    public static PushDownAnim setPushDownAnimTo(View view) {
        return new PushDownAnim(view);
    }

    public PushDownAnim setScale(int mode, float scale) {
        this.mode = mode;
        this.scale = scale;
        return this;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

    private float pressedFactor() {
        if (mode == MODE_SCALE) return scale;
        float shrink = scale * view.getResources().getDisplayMetrics().density;
        int size = Math.max(view.getWidth(), 1);
        return Math.max(0f, (size - shrink) / size);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            float factor = pressedFactor();
            v.animate().scaleX(factor).scaleY(factor).setDuration(50);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.animate().scaleX(1f).scaleY(1f).setDuration(125);
        }
        return false;
    }
}
