// Stands in for BannerSlider 1.x's ss.com.bannerslider.views.BannerSlider (library not served):
// shows each banner as a screen-wide image in a row the user scrolls sideways, loaded with
// Picasso, and tells its listener the position of a tapped banner.
package ss.com.bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.events.OnBannerClickListener;

public class BannerSlider extends FrameLayout {
    private final LinearLayout row;
    private OnBannerClickListener onBannerClickListener;

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        row = new LinearLayout(context);
        scroll.addView(row);
        addView(scroll);
    }

    public void setBanners(List<Banner> banners) {
        removeAllBanners();
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < banners.size(); i++) {
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) onBannerClickListener.onClick(position);
                }
            });
            row.addView(image, width, LayoutParams.MATCH_PARENT);
            Picasso.with(getContext()).load(((RemoteBanner) banners.get(i)).getUrl()).into(image);
        }
    }

    public void removeAllBanners() {
        row.removeAllViews();
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }
}
