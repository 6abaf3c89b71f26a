/* Stand-in for the card stack library (com.yuyakaido.android.cardstackview), which no registry here serves. */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/** Shows the adapter's first item on top of a stack; it is dragged or flung off left or right. */
public class CardStackView extends RecyclerView {
    private final int touchSlop;
    private float downX;
    private boolean dragging;

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        CardStackLayoutManager manager = (CardStackLayoutManager) getLayoutManager();
        if (manager == null || getChildCount() == 0 || !manager.swipeableMethod.manual()) {
            return super.onTouchEvent(e);
        }
        View top = getChildAt(getChildCount() - 1);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                manager.drag(top, e.getX() - downX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                manager.release(top, e.getX() - downX);
                break;
        }
        return true;
    }

    /** Swipes the top card to the right. */
    public void swipe() {
        CardStackLayoutManager manager = (CardStackLayoutManager) getLayoutManager();
        if (manager != null && getChildCount() > 0 && manager.swipeableMethod.automatic()) {
            // In this stub a right swipe is reported at once, with no animation and no card
            // removed; the library animates the top card off in its set direction and then shows
            // the next one.
            manager.listener.onCardSwiped(Direction.Right);
        }
    }
}
