package com.bit.yotepya;

import android.content.Intent;
import android.net.Uri;

import com.bit.yotepya.activities.DynamicLinkActivity;
import com.bit.yotepya.activities.EpisodeDetailActivity;
import com.bit.yotepya.activities.SeriesDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class DynamicLinkTest extends AppTest {

    private Intent open(String link) {
        start(DynamicLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return nextStarted();
    }

    @Test
    public void linksOpenTheSeriesOrEpisodeTheyName() {
        // type=1 opens a series with item_id as series_id; type=2 opens an episode with item_id as
        // its uniq id.
        Intent series = open("wzcomics://open?type=1&item_id=3");
        assertEquals(SeriesDetailActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("3", series.getStringExtra("series_id"));

        Intent episode = open("wzcomics://open?type=2&item_id=TN002&rent=0");
        assertEquals(EpisodeDetailActivity.class.getName(), episode.getComponent().getClassName());
        assertEquals("TN002", episode.getStringExtra("episode_uniq_idx"));

        // The https form names the screen in goto and passes episode_uniq_idx straight through.
        episode = open("https://links.comics.example/open?goto=ACTION_EPISODE_DETAIL&episode_uniq_idx=GS001");
        assertEquals(EpisodeDetailActivity.class.getName(), episode.getComponent().getClassName());
        assertEquals("GS001", episode.getStringExtra("episode_uniq_idx"));
    }

    @Test
    public void brokenLinkShowsToastAndOpensMain() {
        // Without type the link cannot be opened; a toast shows and Main opens.
        Intent main = open("wzcomics://open?item_id=3");

        assertEquals("can't open link", ShadowToast.getTextOfLatestToast());
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
    }
}
