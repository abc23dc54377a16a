package app.adapters;

import android.net.Uri;
import android.view.View;

import logging.AppLog;

/**
 * Builds a long share link that carries the episode_uniq_idx as a query parameter, with the series
 * title, episode title and image as preview data. It then requests a short form of the link, which
 * is shared when the request completes.
 */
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
        o4.a_2 dynamicLink = o4.b_2.b().a()
                .e(Uri.parse("https://play.google.com/store/apps/details?id=com.bit.yotepya&goto=ACTION_EPISODE_DETAIL&episode_uniq_idx=" + EpisodeAdapter.episodesOf(longClickListener.adapter).get(position).getEpisode_uniq_idx()))
                .d("links.example")
                .c(new o4.a_2.b_2.a_3("com.bit.yotepya")
                        .a())
                .g(new o4.a_2.d_2.a_3()
                        .d(EpisodeAdapter.episodesOf(longClickListener.adapter).get(position).getSeries_title())
                        .b(EpisodeAdapter.episodesOf(longClickListener.adapter).get(position).getTitle())
                        .c(Uri.parse(EpisodeAdapter.episodesOf(longClickListener.adapter).get(position).getImage()))
                        .a())
                .a();
        AppLog.log("dynamic Link", dynamicLink.a().toString());
        Uri dynamicLinkUri = dynamicLink.a();
        o4.b_2.b().a().f(dynamicLinkUri).b().c(new ShareLinkCompleteListener(this));
    }
}
