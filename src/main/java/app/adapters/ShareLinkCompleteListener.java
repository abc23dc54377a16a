/*
 * Receives the result of shortening a share link. On success it puts the short link into a
 * plain-text send intent and looks for an installed app whose package name starts with the prefix
 * checked below, and sends only to that app. With no such app, it opens the web sharer page with
 * the link instead. A failed shortening is only logged.
 */
package app.adapters;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.util.List;

import logging.AppLog;

class ShareLinkCompleteListener implements OnCompleteListener<ShortDynamicLink> {
    final EpisodeShareClickListener shareClickListener;

    ShareLinkCompleteListener(EpisodeShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
        if (task.isSuccessful()) {
            // Short link created
            Uri shortLink = task.getResult().getShortLink();
            AppLog.log("shortLink", shortLink.toString());
            String link = shortLink.toString();
            Intent share = new Intent(Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_TASK is added before the app lookup, so it applies to the send
            // intent. The web fallback replaces the intent without it.
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, link);
            boolean facebookAppFound = false;
            List<ResolveInfo> matches = EpisodeAdapter.activityOf(shareClickListener.longClickListener.adapter).getPackageManager().queryIntentActivities(share, 0);
            for (ResolveInfo info : matches) {
                // The first match ends the search, and setPackage restricts the send intent to
                // that package.
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                    share.setPackage(info.activityInfo.packageName);
                    facebookAppFound = true;
                    break;
                }
            }
            if (!facebookAppFound) {
                String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + link;
                share = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

            }
            EpisodeAdapter.activityOf(shareClickListener.longClickListener.adapter).startActivity(share);
        } else {
            AppLog.log("shortLink", "fail");
        }
    }
}
