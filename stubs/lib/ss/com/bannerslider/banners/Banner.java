// Stands in for BannerSlider 1.x's ss.com.bannerslider.banners.Banner (library not served):
// the type of one banner given to BannerSlider.setBanners.
package ss.com.bannerslider.banners;

public abstract class Banner {
}
