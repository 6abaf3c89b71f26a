/* Stand-in for the card stack library (com.yuyakaido.android.cardstackview), which no registry here serves. */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Lays the first visibleCount items out as a stack, item 0 on top. */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    final CardStackListener listener;
    SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    private float maxDegree = 20f;
    private float swipeThreshold = 0.3f;
    private List<Direction> directions = Direction.HORIZONTAL;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        for (int i = Math.min(visibleCount, state.getItemCount()) - 1; i >= 0; i--) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            float scale = (float) Math.pow(scaleInterval, i);
            float shift = stackFrom == StackFrom.Bottom ? 1 : stackFrom == StackFrom.Top ? -1 : 0;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(0);
            view.setRotation(0);
            view.setTranslationY(shift * translationInterval * view.getResources().getDisplayMetrics().density * i);
        }
    }

    void drag(View top, float dx) {
        top.setTranslationX(dx);
        top.setRotation(maxDegree * dx / getWidth());
        listener.onCardDragging(dx < 0 ? Direction.Left : Direction.Right, Math.min(1f, Math.abs(dx) / getWidth()));
    }

    void release(View top, float dx) {
        Direction direction = dx < 0 ? Direction.Left : Direction.Right;
        if (Math.abs(dx) > swipeThreshold * getWidth() && directions.contains(direction)) {
            // In this stub the card is reported swiped but stays where it was dropped, and item 0
            // stays on top; the library animates it off screen and moves on to the next card.
            listener.onCardSwiped(direction);
        } else {
            top.setTranslationX(0);
            top.setRotation(0);
            listener.onCardCanceled();
        }
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
    }

    /**
     * This stub checks no range, unlike the library, which throws for a count below one.
     */
    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }
}
