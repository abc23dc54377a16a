// Stands in for Wiv's com.ihsanbal.wiv.MediaView (library not served): shows the images at the
// given URLs side by side, loaded with Picasso, and tells its listener which one was tapped.
package com.ihsanbal.wiv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

public class MediaView extends LinearLayout {
    private OnMediaClickListener onMediaClickListener;

    public interface OnMediaClickListener {
        void onMediaClick(View view, int index);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMedias(List<String> medias) {
        removeAllViews();
        for (int i = 0; i < medias.size(); i++) {
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMediaClickListener != null) onMediaClickListener.onMediaClick(v, index);
                }
            });
            addView(image, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            Picasso.with(getContext()).load(medias.get(i)).into(image);
        }
    }

    public void setOnMediaClickListener(OnMediaClickListener onMediaClickListener) {
        this.onMediaClickListener = onMediaClickListener;
    }
}
