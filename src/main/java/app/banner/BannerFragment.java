/*
 * Shows one Banner as a full-size image view inside a fragment. newInstance packs the banner into
 * the arguments Bundle, onCreate reads it back into the banner field, and onCreateView builds the
 * view from it, so the fragment must be created through newInstance before it is shown. The view
 * takes its scale type and touch listener from the banner. The chain of r_2 calls depends on the
 * banner's type, and a click passes the banner id to the banner's click listener.
 */
package app.banner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.r_2;

import banners.Banner;
import banners.ImageBanner;
import banners.SponsoredBanner;
import listeners.BannerClickListener;
import widgets.BannerImageView;

public class BannerFragment extends Fragment {

    private Banner banner;

    public static BannerFragment newInstance(Banner banner) {
        Bundle args = new Bundle();
        // The banner goes into the arguments rather than a constructor, so it is restored when the
        // system recreates the fragment.
        args.putParcelable("banner", banner);
        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is null when the fragment was built without newInstance, so this line
        // throws in that case.
        banner = getArguments().getParcelable("banner");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (banner == null) {
            throw new RuntimeException("banner cannot be null");
        }

        BannerImageView rootView = new BannerImageView(getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setAdjustViewBounds(true);
        rootView.setScaleType(banner.getScaleType());

        if (banner instanceof ImageBanner) {
            ImageBanner imageBanner = (ImageBanner) banner;
            r_2.p(getContext()).i(imageBanner.getImageUrl()).h(rootView);
        } else {
            // Any banner that is not an ImageBanner must be a SponsoredBanner, or this cast
            // throws.
            SponsoredBanner sponsoredBanner = (SponsoredBanner) banner;
            // The call chain depends on which of the logo and badge URLs are present, and each of
            // the four null combinations has its own branch.
            if (sponsoredBanner.getSponsorLogoUrl() == null && sponsoredBanner.getSponsorBadgeUrl() == null) {
                r_2.p(getActivity()).k(sponsoredBanner.getImageUrl()).h(rootView);
            } else if (sponsoredBanner.getSponsorBadgeUrl() != null && sponsoredBanner.getSponsorLogoUrl() != null) {
                r_2.p(getActivity()).k(sponsoredBanner.getImageUrl()).j(sponsoredBanner.getSponsorBadgeUrl()).d(sponsoredBanner.getSponsorLogoUrl()).h(rootView);
            } else if (sponsoredBanner.getSponsorLogoUrl() != null) {
                r_2.p(getActivity()).k(sponsoredBanner.getImageUrl()).d(sponsoredBanner.getSponsorLogoUrl()).h(rootView);
            } else if (sponsoredBanner.getSponsorBadgeUrl() != null) {
                r_2.p(getActivity()).k(sponsoredBanner.getImageUrl()).j(sponsoredBanner.getSponsorBadgeUrl()).h(rootView);
            }
        }

        rootView.setOnTouchListener(banner.getTouchListener());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set on the banner after the view is
                // built is still used; a null listener makes the click do nothing.
                BannerClickListener clickListener = banner.getClickListener();
                if (clickListener != null) {
                    clickListener.onBannerClick(banner.getBannerId());
                }
            }
        });

        return rootView;
    }
}
