package com.bit.yotepya.customui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal card list whose cards shrink the farther they are from the centre, so the centred
 * card stands out.
 */
public class ZoomCenterCardLayoutManager extends LinearLayoutManager {
    /**
     * The largest shrink: a card half the width or more from the centre is drawn at 85%.
     */
    private static final float SHRINK = 0.15f;

    public ZoomCenterCardLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        zoomCards();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        zoomCards();
        return scrolled;
    }

    private void zoomCards() {
        // Example: width 1000 gives middle 500; a card centred at 250 scales to 1 - 0.15 × 250 /
        // 500 = 0.925.
        float middle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            float distance = Math.min(middle, Math.abs(middle - (getDecoratedLeft(card) + getDecoratedRight(card)) / 2f));
            // Math.max keeps a zero width before the first layout from dividing by zero.
            float scale = 1f - SHRINK * distance / Math.max(middle, 1f);
            card.setScaleX(scale);
            card.setScaleY(scale);
        }
    }
}
