/*
 * Shares an episode from the long-press dialog. It cancels the dialog, builds a long dynamic link
 * to the episode's store page carrying the episode_uniq_idx and the title, description and image
 * tags, then asks for a short link. ShareLinkCompleteListener sends that short link on.
 */
package app.adapters;

import android.net.Uri;
import android.view.View;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import logging.AppLog;

class EpisodeShareClickListener implements View.OnClickListener {
    final EpisodeLongClickListener longClickListener;
    final int position;

    EpisodeShareClickListener(EpisodeLongClickListener longClickListener, int position) {
        this.longClickListener = longClickListener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        EpisodeAdapter.actionDialogOf(longClickListener.adapter).cancel();
        // The title tag uses the series title, the description uses the episode title, and the
        // preview uses the episode image, all read from the row at the stored position.
        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://play.google.com/store/apps/details?id=com.bit.yotepya&goto=ACTION_EPISODE_DETAIL&episode_uniq_idx=" + EpisodeAdapter.episodesOf(longClickListener.adapter).get(position).getEpisode_uniq_idx()))
                .setDomainUriPrefix("links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.bit.yotepya")
                        .build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle(EpisodeAdapter.episodesOf(longClickListener.adapter).get(position).getSeries_title())
                        .setDescription(EpisodeAdapter.episodesOf(longClickListener.adapter).get(position).getTitle())
                        .setImageUrl(Uri.parse(EpisodeAdapter.episodesOf(longClickListener.adapter).get(position).getImage()))
                        .build())
                .buildDynamicLink();
        AppLog.log("dynamic Link", dynamicLink.getUri().toString());
        Uri dynamicLinkUri = dynamicLink.getUri();
        // Shortening runs asynchronously, so this method returns at once and the share intent
        // starts later in ShareLinkCompleteListener.
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(dynamicLinkUri).buildShortDynamicLink().addOnCompleteListener(new ShareLinkCompleteListener(this));
    }
}
