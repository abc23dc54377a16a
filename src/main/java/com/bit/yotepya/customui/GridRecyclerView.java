package com.bit.yotepya.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that feeds grid position data to a GridLayoutAnimationController, so a grid layout
 * animation can stagger children by row and column.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        LayoutManager layoutManager = getLayoutManager();
        // Without an adapter or a GridLayoutManager there is no grid shape, so the default
        // per-index parameters are used.
        if (getAdapter() == null || !(layoutManager instanceof GridLayoutManager)) {
            super.attachLayoutAnimationParameters(child, params, index, count);
            return;
        }
        GridLayoutAnimationController.AnimationParameters animationParams =
                (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;
        // Parameters are created once per child and reused on later layout passes.
        if (animationParams == null) {
            animationParams = new GridLayoutAnimationController.AnimationParameters();
            params.layoutAnimationParameters = animationParams;
        }
        animationParams.count = count;
        animationParams.index = index;
        int columns = ((GridLayoutManager) layoutManager).getSpanCount();
        animationParams.columnsCount = columns;
        // A partial row counts as a row: 10 children in 3 columns give 4 rows.
        animationParams.rowsCount = (count + columns - 1) / columns;
        // Cells are counted from the last child, so the grid is anchored at its bottom-right corner
        int invertedIndex = (count - 1) - index;
        // With 10 children in 3 columns, the last child (index 9) gets inverted index 0, so column
        // 2 and row 3; the first child (index 0) gets column 2 and row 0.
        animationParams.column = (columns - 1) - (invertedIndex % columns);
        animationParams.row = (animationParams.rowsCount - 1) - (invertedIndex / columns);
    }
}
