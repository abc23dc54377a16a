// Stands in for BannerSlider 1.x's ss.com.bannerslider.events.OnBannerClickListener (library not
// served): told the position of a tapped banner.
package ss.com.bannerslider.events;

public interface OnBannerClickListener {
    void onClick(int position);
}
