/*
 * Shows a list of Episode objects in a RecyclerView in one of three layouts: a grid, a priced list
 * or a series list. The layout is fixed by the view type given to the constructor, not chosen per
 * row. In the list layout, a tap opens the reader for a downloaded episode, or leads through a buy
 * or rent dialog, a storage permission check and a start of FileDownloadServiceComicPDF. Before
 * that service starts, registerDownloadReceivers sets up five local broadcast receivers that
 * handle the purchase result, top-up, readiness and progress, and they write back into
 * pendingEpisode and the episodes list. The package-private static accessors let the long-click
 * and delete listener classes reach the private dialog, list and preference state. setEpisodes
 * must run before clearEpisodes or appendEpisodes, because the list starts as null.
 */
package app.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bit.yotepya.Main;
import com.bit.yotepya.PDFReaderAct;
import com.bit.yotepya.R;
import com.bit.yotepya.activities.BoughtEpisodesActivity;
import com.bit.yotepya.activities.DailyEpisodesActivity;
import com.bit.yotepya.activities.EpisodeDetailActivity;
import com.bit.yotepya.activities.LandingActivity;
import com.bit.yotepya.activities.RentEpisodesActivity;
import com.bit.yotepya.activities.SeriesDetailActivity;
import com.bit.yotepya.gmodel.Episode;
import com.bit.yotepya.gmodel.ResponseCheckSubscription;
import com.bit.yotepya.objects.UserInfo;
import com.bit.yotepya.services.FileDownloadServiceComicPDF;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.jalroro.JalroRoController;
import app.config.AppConstants;
import app.config.AppUtils;
import app.config.NetworkUtils;
import app.config.OnItemClickListener;
import app.database.ComicDatabase;
import app.database.EpisodeDao;
import logging.AppLog;
import network.ApiClient;
import app.viewholders.EpisodeViewHolder;
import app.viewholders.GridEpisodeViewHolder;
import app.viewholders.SeriesViewHolder;
import holders.ProgressViewHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EpisodeAdapter extends RecyclerView.Adapter {
    /**
     * Host activity. Its concrete class decides what taps and long presses do, and it is the
     * context for dialogs, preferences and services.
     */
    private Activity activity;
    /**
     * Null until setEpisodes runs. Receivers and dialogs index into it by adapter position, so
     * every removal shifts the rows that later broadcasts and listeners point at.
     */
    private ArrayList<Episode> episodes;
    /**
     * Episode handed to the most recent startEpisodeDownload. The receivers mark it bought,
     * downloaded or reset, and the direct-charge receiver sends it to the download service again.
     */
    private Episode pendingEpisode;
    /**
     * Adapter-wide layout selector: 11 gives the grid item, 22 the list item, 33 the series item,
     * and any other value falls back to the list item.
     */
    private int viewType;
    /**
     * Holder of the last list row bound. Each bindListViewHolder call overwrites it, so it only
     * refers to the row being bound at that moment.
     */
    private EpisodeViewHolder currentHolder;
    /**
     * Latest action dialog, built either by handleEpisodeClick or by a long-click listener through
     * setActionDialog. Its buttons and the delete and share listeners cancel whichever one is
     * stored here.
     */
    private AlertDialog actionDialog;
    /**
     * Top-up prompt built by the download and rent receivers. Its cancel, submit and dismiss
     * handlers and the direct-charge receiver all close it.
     */
    private AlertDialog chargeDialog;
    /**
     * Spinner created by startEpisodeDownload. Receivers dismiss it when a result arrives, and
     * checkSubscription shows it again while its request runs.
     */
    private ProgressDialog progressDialog;
    private BroadcastReceiver directChargeReceiver;
    private BroadcastReceiver episodeDownloadReceiver;
    private BroadcastReceiver progressReceiver;
    private BroadcastReceiver rentReceiver;
    /**
     * Status text chosen during bindListViewHolder and read again later in the same call to
     * restore the label when the row shows no progress.
     */
    private String buttonLabel = "";
    /**
     * The "yotepya" preference file. It holds isUnicode, rent_limit, downloading, CARRIER_TYPE,
     * the screen size and the subscription URL keys read below.
     */
    private SharedPreferences appPrefs;
    /**
     * The "TEMP" preference file, keyed by episode_uniq_idx. A true value makes handleEpisodeClick
     * show the downloading message instead of acting.
     */
    private SharedPreferences tempPrefs;
    private JalroRoController paymentHelper;
    /**
     * Set to true by the direct-charge and ready-to-download receivers once a download is under
     * way.
     */
    private boolean downloadStarted = false;
    private final int flagSet = 1;
    private final int flagClear = 0;
    private BroadcastReceiver readyToDownloadReceiver;

    /**
     * viewType is stored for the whole adapter, so onCreateViewHolder and onBindViewHolder use it
     * rather than the per-item type RecyclerView passes in.
     */
    public EpisodeAdapter(Activity activity, int viewType) {
        this.activity = activity;
        this.viewType = viewType;
        this.appPrefs = activity.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        this.tempPrefs = this.activity.getSharedPreferences("TEMP", Context.MODE_PRIVATE);
        // Clearing TEMP here drops every per-episode downloading flag, so after a new adapter is
        // created no episode shows the downloading message until the flags are written again.
        tempPrefs.edit().clear().apply();

    }

    /**
     * These static bridges exist so the listener classes in this package can read and change the
     * adapter's private fields. Each one only returns or assigns a field, or forwards to a private
     * method.
     */
    static Activity activityOf(EpisodeAdapter adapter) {
        return adapter.activity;
    }

    static AlertDialog actionDialogOf(EpisodeAdapter adapter) {
        return adapter.actionDialog;
    }

    static ArrayList<Episode> episodesOf(EpisodeAdapter adapter) {
        return adapter.episodes;
    }

    static SharedPreferences prefsOf(EpisodeAdapter adapter) {
        return adapter.appPrefs;
    }

    static void setActionDialog(EpisodeAdapter adapter, AlertDialog dialog) {
        adapter.actionDialog = dialog;
    }

    /**
     * Forwards the confirmed delete from EpisodeDeleteConfirmListener to the private
     * deleteEpisode, which removes the file, the database row and the list entry.
     */
    static void deleteEpisodeAt(EpisodeAdapter adapter, int position) {
        adapter.deleteEpisode(position);
    }

    static void deleteSeriesEpisodesAt(EpisodeAdapter adapter, int position) {
        adapter.deleteSeriesEpisodes(position);
    }

    /**
     * The download receiver is unregistered first, so a later completion broadcast does not open
     * the reader a second time. The reader receives the database copy of the row at clickPosition,
     * not the episode argument, so clickPosition must still index episodes.
     */
    public void openPdfReader(Episode episode,int clickPosition){
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(episodeDownloadReceiver);
        try {
            String screensize = appPrefs.getString(AppConstants.screenSizeKey, "");

            // The file name is episode_uniq_idx, then the stored screen-size value, then ".pdf".
            // For example, an idx of "ab12" with size "m" gives "ab12m.pdf" under the app data
            // path.
            File device_app_dir = new File(AppConstants.getAppDataPath(activity)+ "/" + episode.getEpisode_uniq_idx() + screensize + ".pdf");
            if (device_app_dir.exists()) {
                AppLog.log("file_exist",device_app_dir.toString());
            } else if (!new File(AppConstants.getAppDataPath(activity) + "/" + episode.getEpisode_uniq_idx() + "s" + ".pdf").exists()
                    && !new File(AppConstants.getAppDataPath(activity) + "/" + episode.getEpisode_uniq_idx() + "m" + ".pdf").exists()) {
                new File(AppConstants.getAppDataPath(activity) + "/" + episode.getEpisode_uniq_idx() + "l" + ".pdf");
            }
            // The episode is looked up again in the local database by the idx of the listed row,
            // so the reader gets the stored record. On SQLException the trace is printed and no
            // reader starts.
            EpisodeDao episodeDao = new EpisodeDao(ComicDatabase.getInstance(activity));
            Episode readEpisode =   episodeDao.findByIdx(String.valueOf(episodes.get(clickPosition).getIdx()));
            AppLog.log("readEpisode",readEpisode.toString());
            Intent reader = new Intent(activity, PDFReaderAct.class);
            reader.putExtra(AppConstants.comicObjKey, readEpisode);
            activity.startActivity(reader);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receivers are registered before the service starts, so the first broadcast from the service
     * cannot arrive unheard. The position extra is echoed back in progress broadcasts, where it
     * indexes episodes.
     */
    public void startEpisodeDownload(Episode episode,int position) {
        registerDownloadReceivers(episode);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading. Please wait...");
        progressDialog.show();
        Intent intent = new Intent(activity, FileDownloadServiceComicPDF.class);
        intent.putExtra("DOWNLOAD_COMIC_INFO",episode);
        intent.putExtra("position",position);
        AppLog.log("from adapter position",""+position);
        activity.startService(intent);
    }

    /**
     * Empties the list and reports its old rows as removed.
     */
    public void clearEpisodes() {
        // The size is read before clear(), because afterwards it would be 0 and the removed range
        // would be empty.
        int size = this.episodes.size();
        this.episodes.clear();
        notifyItemRangeRemoved(0, size);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Stores the caller's list itself, not a copy, so appends and deletes here also change the
     * caller's list. A full refresh follows.
     */
    public void setEpisodes(ArrayList<Episode> episodes) {
        this.episodes = episodes;
        notifyDataSetChanged();
    }

    /**
     * Needs setEpisodes to have run first. All rows are rebound instead of just the new range.
     */
    public void appendEpisodes(ArrayList<Episode> episodes) {
        AppLog.log("episodes",episodes.toString());
        this.episodes.addAll(episodes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return episodes == null ? 0 : episodes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Episode episode = episodes.get(position);
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (episode != null) {
            switch (viewType) {
                case 11:
                    bindGridViewHolder((GridEpisodeViewHolder) holder, episode);
                    break;
                case 22:
                    bindListViewHolder((EpisodeViewHolder) holder, position);
                    break;
                case 33:
                    bindSeriesViewHolder((SeriesViewHolder) holder, episode);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 11:
                View gridEpisode = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_episode_grid_item, parent, false);
                gridEpisode.setMinimumWidth(parent.getMeasuredWidth() / 3);
                return new GridEpisodeViewHolder(gridEpisode);
            case 22:

                View listEpisode = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_episode_list_item, parent, false);
                return new EpisodeViewHolder(listEpisode);
            case 33:
                View series = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_episode_series_item, parent, false);
                return new SeriesViewHolder(series);
        }
        View listEpisode = LayoutInflater.from(parent.getContext()).inflate(R.layout.comic_episode_list_item, parent, false);
        return new EpisodeViewHolder(listEpisode);
    }

    private void bindGridViewHolder(GridEpisodeViewHolder holder, Episode episode) {
        // isUnicode defaults to true, so the app typeface is applied unless that preference is set
        // to false.
        if (appPrefs.getBoolean("isUnicode", true)) {
            holder.seriesTitle.setTypeface(AppUtils.getTypeface(activity));
            holder.title.setTypeface(AppUtils.getTypeface(activity));
        }
        holder.seriesTitle.setText(episode.getSeries_title());
        holder.title.setText(episode.getTitle());
        holder.downloadCount.setText(String.valueOf(episode.getDownload_count()));
        Glide.with(activity).load(episode.getImage())
                .placeholder(R.drawable.default_episode)
                .error(R.drawable.default_episode)
                .into(holder.thumbnail);
        holder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // From bought, main or daily lists, a tap opens the detail of the episode at the
                // tapped position, passing its rent flag. From any other activity, it opens the
                // series of the episode bound here, as a new task.
                if (activity instanceof BoughtEpisodesActivity || activity instanceof Main || activity instanceof DailyEpisodesActivity) {
                    Intent intent = new Intent(activity, EpisodeDetailActivity.class);
                    intent.putExtra("episode_uniq_idx", episodes.get(position).getEpisode_uniq_idx());
                    intent.putExtra("rent",episodes.get(position).getRent());
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, SeriesDetailActivity.class);
                    intent.putExtra("series_id", String.valueOf(episode.getSeries_id()));
                    intent.putExtra("rent", episode.getRent());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Row data is read through getAdapterPosition rather than the position argument, while the
     * click handler and progress checks below use the position argument.
     */
    private void bindListViewHolder(final EpisodeViewHolder holder, final int position) {

        this.currentHolder = holder;
        if (appPrefs.getBoolean("isUnicode", true)) {
            currentHolder.title.setTypeface(AppUtils.getTypeface(activity));
            currentHolder.date.setTypeface(AppUtils.getTypeface(activity));
        }
        Glide.with(activity)
                .load(episodes.get(currentHolder.getAdapterPosition()).getImage())
                .placeholder(R.drawable.default_episode)
                .error(R.drawable.default_episode)
                .into(currentHolder.thumbnail);
        // The bought and rent lists hide the download counter. Elsewhere the shown number is the
        // free plus the trans download counts, for example 12 + 30 = 42, formatted by
        // AppUtils.formatCount.
        if (activity instanceof BoughtEpisodesActivity || activity instanceof RentEpisodesActivity) {
            currentHolder.downloadIcon.setVisibility(View.GONE);
            currentHolder.downloadCount.setVisibility(View.GONE);
        } else {
            currentHolder.downloadIcon.setVisibility(View.VISIBLE);
            currentHolder.downloadCount.setVisibility(View.VISIBLE);
        int downloadCount = episodes.get(currentHolder.getAdapterPosition()).getFree_download_count() + episodes.get(currentHolder.getAdapterPosition()).getTrans_download_count();
        currentHolder.downloadCount.setText(AppUtils.formatCount(downloadCount));
        }
        currentHolder.title.setText(episodes.get(currentHolder.getAdapterPosition()).getTitle()) ;
        // Reformats created_at from yyyy-MM-dd to dd/MMM/yyyy, with English month abbreviations
        // because of Locale.US. If parsing fails, the date text is empty.
        DateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat targetFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
        String formattedDate = "";
        try {
            formattedDate = targetFormat.format(sourceFormat.parse(this.episodes.get(currentHolder.getAdapterPosition()).getCreated_at()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        currentHolder.date.setText(formattedDate);
        // Rows in the rent list show a rent icon and no price label.
        if (activity instanceof RentEpisodesActivity) {
            currentHolder.status.setBackground(null);
            currentHolder.status.setText("");
            currentHolder.rentIcon.setVisibility(View.VISIBLE);
        } else {
            // The label is chosen as follows. A bought and downloaded row shows "Read". A bought
            // row not yet downloaded shows "Free" when the price is "0", otherwise "Download". A
            // rent row shows "Free" when rent_free is 1, otherwise "Download". Any other row shows
            // "Free" for price "0", otherwise the price plus "Ks", for example "500Ks". Price is
            // compared as a string.
            if (episodes.get(currentHolder.getAdapterPosition()).isBought()) {
                if (episodes.get(currentHolder.getAdapterPosition()).getDownloaded() == 1) {
                    buttonLabel = "Read";
                    currentHolder.status.setBackground(null);
                } else {
                    if (episodes.get(currentHolder.getAdapterPosition()).getPrice().equals("0")) {
                        buttonLabel = "Free";
                    } else {
                        buttonLabel = "Download";
                    }
                    currentHolder.status.setBackground(null);
                }
            } else {
                if(episodes.get(currentHolder.getAdapterPosition()).getRent() == 1) {
                    if (episodes.get(currentHolder.getAdapterPosition()).getRent_free() == 1) {
                        buttonLabel = "Free";
                    } else {
                        buttonLabel = "Download";
                    }
                } else if (episodes.get(currentHolder.getAdapterPosition()).getPrice().equals("0")) {
                    buttonLabel = "Free";
                } else {
                    buttonLabel = episodes.get(currentHolder.getAdapterPosition()).getPrice() + "Ks";
                }
            }
            currentHolder.status.setText(buttonLabel);
        }
        // In the rent list a tap asks to delete the rented episode. Everywhere else it goes to
        // handleEpisodeClick with the tapped row.
        currentHolder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (activity instanceof RentEpisodesActivity) {
                    android.app.AlertDialog.Builder deleteAlertBuilder = new android.app.AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_Light_Dialog);
                    LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View deleteDialogView = inflater.inflate(R.layout.delete_dialog, null);
                    TextView txtDelete = deleteDialogView.findViewById(R.id.txtDelete);
                    if (appPrefs.getBoolean("isUnicode", true)) {
                        txtDelete.setTypeface(AppUtils.getTypeface(activity));
                    }
                    txtDelete.setText("\"" +episodes.get(position).getTitle() + "\" " + activity.getResources().getString(R.string.confirm_delete));
                    deleteAlertBuilder.setView(deleteDialogView);
                    deleteAlertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            deleteEpisode(position);

                        }
                    });
                    deleteAlertBuilder.setNegativeButton("No", null);
                    deleteAlertBuilder.create().show();
                } else {
                    handleEpisodeClick(view, position, episodes.get(position));
                }
            }
        });
        // A long press opens the action dialog of EpisodeLongClickListener, which only acts in the
        // bought and rent lists.
        currentHolder.setOnItemSelectListener(new EpisodeLongClickListener(this));
        // A nonzero progress replaces the label with a percentage. The text comes from this row,
        // while the bar value comes from pendingEpisode, the episode of the last started download.
        if (episodes.get(position).getProgress() != 0) {
            currentHolder.status.setBackground(null);
            currentHolder.status.setText(episodes.get(position).getProgress() + "%");
            currentHolder.progressBar.setVisibility(View.VISIBLE);
            currentHolder.progressBar.setProgress(pendingEpisode.getProgress());
        } else {
            // At zero progress the computed label returns with the round price background, except
            // for "Read", which stays plain, and the bar is hidden.
            if (episodes.get(position).getProgress() == 0) {
                currentHolder.status.setText(buttonLabel);
                if (buttonLabel.equalsIgnoreCase("Read")) {
                    currentHolder.status.setBackground(null);
                } else {
                    currentHolder.status.setBackgroundResource(R.drawable.price_bg_circle);
                }
                currentHolder.progressBar.setVisibility(View.GONE);
            }
        }
        // Progress 100 forces the "Read" label and hides the bar, whatever label the branches
        // above chose.
        if (episodes.get(position).getProgress() == 100) {
            currentHolder.status.setText("Read");
            currentHolder.status.setBackground(null);
            currentHolder.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A true TEMP flag for the episode blocks any action. A downloaded row opens the reader. Any
     * other row builds a buy or rent dialog, or a rent-limit alert when too many episodes are
     * already rented.
     */
    private void handleEpisodeClick(View view, final int clickPosition, Episode episodeClicked) {

        if (tempPrefs.getBoolean(episodeClicked.getEpisode_uniq_idx(), false)) {
            showDownloadingMessage(episodeClicked);
        } else {
            AppLog.log("Episode", episodes.get(clickPosition).toString());
            if (episodes.get(clickPosition).getDownloaded() == 1) {
                openPdfReader(episodeClicked, clickPosition);
            } else {
                EpisodeDao episodeDao = null;
                try {
                    episodeDao = new EpisodeDao(ComicDatabase.getInstance(getActivity()));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Counts the rented episodes stored in the local database. This count is compared
                // with rent_limit below.
                int rentEpisodesCount = episodeDao.countRented();
                AppLog.log("rentEpisodesCount", rentEpisodesCount + "");
                AppLog.log("RentEpisodesCountLimit", appPrefs.getInt("rent_limit", 2) + "");
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

                LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.bought_item_dialog, null);
                Button buy = dialogView.findViewById(R.id.btnBuy);
                TextView txt_confirm_txt = dialogView.findViewById(R.id.txt_confirm_txt);
                RelativeLayout buyRL = dialogView.findViewById(R.id.buy_layout);
                TextView txt_price = dialogView.findViewById(R.id.txt_price);
                TextView txt_cancel = dialogView.findViewById(R.id.txt_cancel);
                TextView txt_file_size = dialogView.findViewById(R.id.txt_file_size);
                txt_confirm_txt.setText(episodeClicked.getRent() == 1? activity.getResources().getString(R.string.rent_confirm_txt_mm): activity.getResources().getString(R.string.buy_confirm_txt_mm));
                if (appPrefs.getBoolean("isUnicode", true)) {
                    buy.setTypeface(AppUtils.getTypeface(activity.getApplicationContext()));
                    txt_price.setTypeface(AppUtils.getTypeface(activity));
                    txt_confirm_txt.setTypeface(AppUtils.getTypeface(activity.getApplicationContext()));
                    buy.setTypeface(AppUtils.getTypeface(activity));
                }
                // Series detail screens show the size stored for the screen-size preference, which
                // defaults to "m". A value other than s, m or l sets no size text. Other screens
                // show the generic file_size.
                if (activity instanceof SeriesDetailActivity) {
                    String screensize = appPrefs.getString(AppConstants.screenSizeKey, "m");
                    switch (screensize) {
                        case "s":
                            txt_file_size.setText(episodeClicked.getFile_size_s());
                            break;
                        case "m":
                            txt_file_size.setText(episodeClicked.getFile_size_m());
                            break;
                        case "l":
                            txt_file_size.setText(episodeClicked.getFile_size_l());
                            break;
                    }
                } else {
                    txt_file_size.setText(episodes.get(clickPosition).getFile_size());
                }
                // Rent rows hide the price. Otherwise the price text is appended to the layout's
                // own label, for example " 500 Kyats" for price "500".
                if (this.episodes.get(clickPosition).getRent() == 1) {
                    txt_price.setVisibility(View.GONE);
                } else {
                    if (episodes.get(clickPosition).getPrice().equals("0")) {
                        txt_price.append(" Free");
                    } else {
                        txt_price.append(" " + episodes.get(clickPosition).getPrice() + " Kyats");
                    }
                }
                txt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionDialog.cancel();

                    }
                });
                // Buying closes the dialog before the permission and network checks, so a blocked
                // download leaves no dialog open.
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        actionDialog.cancel();
                        checkPermissionAndDownload(clickPosition);
                    }
                });
                builder.setView(dialogView);
                actionDialog = builder.create();
                // The dialog appears for any rent value of 0, or a rent value of 1 while the
                // rented count is below rent_limit (default 2). With limit 2, a count of 1 shows
                // the dialog and a count of 2 shows the limit alert instead.
                if(episodes.get(clickPosition).getRent() == 0){
                    actionDialog.show();
                }else if(episodes.get(clickPosition).getRent() == 1 && rentEpisodesCount< appPrefs.getInt("rent_limit", 2)){
                    actionDialog.show();
                }else{
                    AlertDialog.Builder rentLimitAlertBuilder = new AlertDialog.Builder(activity);
                    rentLimitAlertBuilder.setMessage("\u1021\u1004\u103d\u102c\u1038\u1005\u102c\u1021\u102f\u1015\u1039\u103b\u1015\u100a\u1037\u1039\u101e\u103c\u102c\u1038\u1015\u102b\u107f\u1015\u102e");
                    rentLimitAlertBuilder.setPositiveButton("Delete", null);
                    rentLimitAlertBuilder.setNegativeButton("Cancel", null);
                    AlertDialog rentLimitAlert =   rentLimitAlertBuilder.create();

                    // The buttons and the message view are fetched after show, because an
                    // AlertDialog creates them only when it is shown. The positive button,
                    // labelled Delete, opens the rent list so rentals can be removed there.
                    if (!activity.isFinishing()) {
                        rentLimitAlert.show();
                    }
                    if(appPrefs.getBoolean("isUnicode",true)) {
                        TextView textView = rentLimitAlert.findViewById(android.R.id.message);
                        textView.setTypeface(AppUtils.getTypeface(activity));
                    }
                    Button posBtn = rentLimitAlert.getButton(DialogInterface.BUTTON_POSITIVE);
                    posBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(new Intent(activity,RentEpisodesActivity.class));
                            rentLimitAlert.dismiss();
                        }
                    });
                    Button negBtn = rentLimitAlert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rentLimitAlert.dismiss();
                        }
                    });
                }
            }
        }
    }
    /**
     * Shows a plain notice with an OK button. Nothing about the episode changes.
     */
    private void showDownloadingMessage(Episode currentEpisode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("This Episode is downloading. Please wait...");
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Creates five receivers each time a download starts, replacing those in the fields, and
     * registers them at the end for their local actions. All of them share pendingEpisode,
     * progressDialog and chargeDialog.
     */
    private void registerDownloadReceivers(Episode episode) {
        this.pendingEpisode = episode;
        // Handles the result of a purchase download. Success marks pendingEpisode bought and
        // downloaded, then opens the reader at the echoed position. TRANSACTION_STATUS 2 offers a
        // top-up dialog, and status 5 shows the service message.
        episodeDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppLog.log("intent",intent.toString());
                try {
                    // Unregistering at the start means each registration handles at most one
                    // result broadcast.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(episodeDownloadReceiver);
                    if (intent.getBooleanExtra("BOUGHT_BOOK_VALUE", false)) {
                        //bought successfully
                        //open pdf reader
                        pendingEpisode.setBought(true);
                        pendingEpisode.setDownloaded(1);
                        openPdfReader(pendingEpisode,intent.getIntExtra("position",0));
                        notifyDataSetChanged();
                    } else {
                        //insufficient credit
                        if (intent.getIntExtra("TRANSACTION_STATUS", 0) == 2) {
                            AppLog.log("insufficient","credit");
                            pendingEpisode.setBought(false);
                            //insufficient credit
                            String downloadMessage = intent.getStringExtra("DOWNLOAD_MESSAGE");
                            // The amount and message come from the broadcast, and submit passes
                            // them unchanged to JalroRoController.startTopUp together with the
                            // stored CARRIER_TYPE and the "direct_book" tag.
                            int chargeAmount = intent.getIntExtra("to_charge_amount",0);
                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View dialogView = inflater.inflate(R.layout.multi_fill_balance_layout_direct_charging, null);
                            TextView txtchargeMsg = dialogView.findViewById(R.id.txtchargeMsg);
                            txtchargeMsg.setText(downloadMessage);
                            if (appPrefs.getBoolean("isUnicode", true)) {
                                txtchargeMsg.setTypeface(AppUtils.getTypeface(context));
                            }
                            RelativeLayout cancel_layout = dialogView.findViewById(R.id.btn_cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(directChargeReceiver);
                                    chargeDialog.dismiss();
                                    if (progressDialog != null && progressDialog.isShowing()) {

                                        progressDialog.dismiss();
                                    }
                                }
                            });
                            RelativeLayout submit_layout = dialogView.findViewById(R.id.btn_submit_layout);
                            submit_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The direct-charge receiver is registered again before the
                                    // top-up starts, so its "DIRECT_BALANCE_CHARGE" broadcast
                                    // restarts the download of pendingEpisode.
                                    LocalBroadcastManager.getInstance(activity).registerReceiver(directChargeReceiver, new IntentFilter("DIRECT_BALANCE_CHARGE"));
                                    paymentHelper = new JalroRoController(activity);
                                    paymentHelper.startTopUp(appPrefs.getInt("CARRIER_TYPE", 0), downloadMessage, chargeAmount, "direct_book");
                                    chargeDialog.dismiss();
                                    if (progressDialog != null && progressDialog.isShowing()) {

                                        progressDialog.dismiss();
                                    }
                                }
                            });
                            adb.setView(dialogView);
                            adb.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    LocalBroadcastManager.getInstance(context).unregisterReceiver(directChargeReceiver);
                                }
                            });
                            chargeDialog = adb.create();
                            // Dismissing the top-up dialog in any way unregisters the download
                            // receiver.
                            chargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                       LocalBroadcastManager.getInstance(context).unregisterReceiver(episodeDownloadReceiver);
                                }
                            });
                            chargeDialog.show();
                        } else if (intent.getIntExtra("TRANSACTION_STATUS", 0) == 5) {
                            AppLog.log("status","5");
                            String downloadMessage = intent.getStringExtra("DOWNLOAD_MESSAGE");
                            if (progressDialog != null && progressDialog.isShowing()) {

                                progressDialog.dismiss();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View dialogView = inflater.inflate(R.layout.message_dialog_layout, null);
                            TextView message = dialogView.findViewById(R.id.dialog_message_tv);
                            message.setText(downloadMessage);
                            if (appPrefs.getBoolean("isUnicode", true)) {
                                message.setTypeface(AppUtils.getTypeface(context));
                            }
                            builder.setNegativeButton("Okay", null);
                            builder.setView(dialogView);
                            AlertDialog dialog = builder.create();
                            if(dialog!=null){
                                AppLog.log("dialog","available");
                            }else{
                                AppLog.log("dialog","null");
                            }
                            if(activity!=null){
                                AppLog.log("activity","not null");
                            }else{
                                AppLog.log("activity","null");
                            }
                        // The negative button can only be fetched after show. Its handler starts a
                        // balance check through JalroRoController before closing.
                        if (!activity.isFinishing()&&dialog!=null) {
                            dialog.show();
                        }
                            Button negBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            negBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(activity!=null){
                                        paymentHelper  = new JalroRoController(activity);
                                        paymentHelper.startBalanceCheck();
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // This check runs in its own try block, so the download flags are reset even when
                // the block above throws. With DOWNLOAD_ERROR set, pendingEpisode goes back to not
                // downloaded with 0 progress and its label returns.
                try {
                    if (intent.getBooleanExtra("DOWNLOAD_ERROR", false)) {
                        pendingEpisode.setDownloaded(0);
                        pendingEpisode.setProgress(0);
                        notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(episodeDownloadReceiver);
            }
        };

        // Handles "RECEIVER_FILTER_COMIC_RENT" with the same success, top-up and error steps as
        // the download receiver. In status 5, Okay only closes the message, and its dismissal
        // starts checkSubscription.
        rentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppLog.log("intent",intent.toString());
                try {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(episodeDownloadReceiver);
                    if (intent.getBooleanExtra("BOUGHT_BOOK_VALUE", false)) {
                        //bought successfully
                        //open pdf reader
                        pendingEpisode.setBought(true);
                        pendingEpisode.setDownloaded(1);
                        openPdfReader(pendingEpisode,intent.getIntExtra("position",0));
                        notifyDataSetChanged();
                    } else {
                        //insufficient credit
                        if (intent.getIntExtra("TRANSACTION_STATUS", 0) == 2) {
                            AppLog.log("insufficient","credit");
                            pendingEpisode.setBought(false);
                            //insufficient credit
                            String downloadMessage = intent.getStringExtra("DOWNLOAD_MESSAGE");
                            int chargeAmount = intent.getIntExtra("to_charge_amount",0);
                            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View dialogView = inflater.inflate(R.layout.multi_fill_balance_layout_direct_charging, null);
                            TextView txtchargeMsg = dialogView.findViewById(R.id.txtchargeMsg);
                            txtchargeMsg.setText(downloadMessage);
                            if (appPrefs.getBoolean("isUnicode", true)) {
                                txtchargeMsg.setTypeface(AppUtils.getTypeface(context));
                            }
                            RelativeLayout cancel_layout = dialogView.findViewById(R.id.btn_cancel_layout);
                            cancel_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(directChargeReceiver);
                                    chargeDialog.dismiss();
                                    if (progressDialog != null && progressDialog.isShowing()) {

                                        progressDialog.dismiss();
                                    }
                                }
                            });
                            RelativeLayout submit_layout = dialogView.findViewById(R.id.btn_submit_layout);
                            submit_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    LocalBroadcastManager.getInstance(activity).registerReceiver(directChargeReceiver, new IntentFilter("DIRECT_BALANCE_CHARGE"));
                                    paymentHelper = new JalroRoController(activity);
                                    paymentHelper.startTopUp(appPrefs.getInt("CARRIER_TYPE", 0), downloadMessage, chargeAmount, "direct_book");
                                    chargeDialog.dismiss();
                                    if (progressDialog != null && progressDialog.isShowing()) {

                                        progressDialog.dismiss();
                                    }
                                }
                            });
                            adb.setView(dialogView);
                            adb.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    LocalBroadcastManager.getInstance(context).unregisterReceiver(directChargeReceiver);
                                }
                            });
                            chargeDialog = adb.create();
                            chargeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    LocalBroadcastManager.getInstance(context).unregisterReceiver(episodeDownloadReceiver);
                                }
                            });
                            chargeDialog.show();
                        } else if (intent.getIntExtra("TRANSACTION_STATUS", 0) == 5) {
                            AppLog.log("status","5");
                            String downloadMessage = intent.getStringExtra("DOWNLOAD_MESSAGE");
                            if (progressDialog != null && progressDialog.isShowing()) {

                                progressDialog.dismiss();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View dialogView = inflater.inflate(R.layout.message_dialog_layout, null);
                            TextView message = dialogView.findViewById(R.id.dialog_message_tv);
                            message.setText(downloadMessage);
                            if (appPrefs.getBoolean("isUnicode", true)) {
                                message.setTypeface(AppUtils.getTypeface(context));
                            }
                            builder.setNegativeButton("Okay", null);
                            builder.setView(dialogView);
                            AlertDialog dialog = builder.create();
                            if(dialog!=null){
                                AppLog.log("dialog","available");
                            }else{
                                AppLog.log("dialog","null");
                            }
                            if(activity!=null){
                                AppLog.log("activity","not null");
                            }else{
                                AppLog.log("activity","null");
                            }
                            if (!activity.isFinishing()&&dialog!=null) {
                                dialog.show();
                            }
                            Button negBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            negBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            // Every dismissal path of the status 5 message, Okay or back, leads to
                            // the subscription check.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    checkSubscription();
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    if (intent.getBooleanExtra("DOWNLOAD_ERROR", false)) {
                        pendingEpisode.setDownloaded(0);
                        pendingEpisode.setProgress(0);
                        notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(episodeDownloadReceiver);
            }
        };
        // Fired after a top-up completes. It closes both dialogs, starts the service again with
        // pendingEpisode but no position extra, and unregisters itself so one top-up starts one
        // download.
        directChargeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                AppLog.log("direct charge","onReceive");
                if (chargeDialog != null && chargeDialog.isShowing()) {

                    chargeDialog.dismiss();
                }
                if (progressDialog != null && progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }

                Toast.makeText(activity, "Downloading...", Toast.LENGTH_SHORT).show();
                Intent downloadIntent = new Intent(activity, FileDownloadServiceComicPDF.class);
                downloadIntent.putExtra("DOWNLOAD_COMIC_INFO",pendingEpisode);
                activity.startService(downloadIntent);
                downloadStarted = true;

                LocalBroadcastManager.getInstance(activity).unregisterReceiver(directChargeReceiver);

            }
        };

        // The service's "READY_TO_DOWNLOAD" signal only closes the spinner and shows a toast. It
        // unregisters itself after the first signal.
        readyToDownloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (progressDialog != null && progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }
                Toast.makeText(activity, "Downloading...", Toast.LENGTH_SHORT).show();
                downloadStarted = true;
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(readyToDownloadReceiver);
            }
        };

        // Applies "download_status" broadcasts to the row at the echoed position. Progress is
        // written only when the broadcast episode has the same idx as that row, so a shifted list
        // does not show progress on the wrong episode. For example, position 3 with 40 and
        // matching idx makes row 3 show "40%".
        progressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int percent = intent.getIntExtra("progress_count", 0);
                int intentPosition = intent.getIntExtra("position", 0);
                if (intent.getBooleanExtra("error", false)) {
                    Toast.makeText(context, "Connection Error. Try again...", Toast.LENGTH_SHORT).show();
                    episodes.get(intentPosition).setProgress(0);
                }

                AppLog.log("episodes", episodes.size() + "");
                AppLog.log("intentPosition", intentPosition + "");
                // An index beyond the list is caught here and the broadcast is skipped, but the
                // refresh below still runs.
                try {
                    Episode episode = (Episode) intent.getSerializableExtra("episode");
                    Episode listedEpisode = episodes.get(intentPosition);
                    if (episode.getIdx() == listedEpisode.getIdx()) {
                        episodes.get(intentPosition).setProgress(percent);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();

                }
                // At 100 the receiver unregisters, so later broadcasts for this download are not
                // applied.
                if (percent == 100) {

                    LocalBroadcastManager.getInstance(context).unregisterReceiver(progressReceiver);
                }
                notifyDataSetChanged();
            }
        };
        // All five registrations happen after the receiver fields are assigned. Registering the
        // direct-charge receiver here lets a top-up broadcast be handled even if the submit button
        // was never pressed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(directChargeReceiver,new IntentFilter("DIRECT_BALANCE_CHARGE"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(episodeDownloadReceiver, new IntentFilter("RECEIVER_FILTER_COMIC_DOWNLOADED"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(rentReceiver, new IntentFilter("RECEIVER_FILTER_COMIC_RENT"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(readyToDownloadReceiver,new IntentFilter("READY_TO_DOWNLOAD"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(progressReceiver, new IntentFilter("download_status"));
    }

    /**
     * A tap opens the bought-episodes screen for the row's series with FLAG_ACTIVITY_CLEAR_TASK. A
     * long press offers a series-wide delete through SeriesLongClickListener.
     */
    private void bindSeriesViewHolder(SeriesViewHolder holder, final Episode episode) {
        if (appPrefs.getBoolean("isUnicode", true)) {
            holder.seriesTitle.setTypeface(AppUtils.getTypeface(activity));
            holder.description.setTypeface(AppUtils.getTypeface(activity));
        }
        holder.seriesTitle.setText(episode.getSeries_title());
        holder.description.setText(episode.getSeries_description());
        Glide.with(activity).load(episode.getSeries_photo())
                .placeholder(R.drawable.default_series_detail_thumb)
                .into(holder.thumbnail);
        holder.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                 Intent intent =   new Intent(activity,BoughtEpisodesActivity.class);
                 intent.putExtra("series_id",episode.getSeries_id());
                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                 activity.startActivity(intent);
            }
        });
        holder.setOnItemSelectListener(new SeriesLongClickListener(this));
    }
    /**
     * Stops with a toast while the "downloading" preference is true. Without storage permission it
     * only asks for it with request code 123 and does not start the download. With permission and
     * a network, it starts the download of the row at position.
     */
    private void checkPermissionAndDownload(final int position) {
                   if (appPrefs.getBoolean("downloading", false)) {
                    Toast.makeText(activity, "Another Episode is downloading. Please wait...", Toast.LENGTH_SHORT).show();
                } else {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            AppLog.log("explain","about permission");
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Permission Required");
                            builder.setMessage("Storage Permission is required to download and save Episodes. ");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            123);
                                }
                            });
                            builder.create().show();
                        } else {

                            AppLog.log("show", "permission request");
                            try {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        123);
                            } catch (Exception e) {

                                AppLog.log("permissionERror", "occured");
                            }

                            // app-defined int constant. The callback method gets the
                            // result of the request.
                        }
                    } else {
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            startEpisodeDownload(episodes.get(position),position);
                        } else {
                            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

    /**
     * Children are deleted before their directory, because File.delete only removes empty
     * directories. The result of each delete is not checked.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Runs only with a network. It is reached from the rent receiver's dismiss path, after
     * startEpisodeDownload has created progressDialog.
     */
    private void checkSubscription() {
        if(NetworkUtils.isNetworkAvailable(activity)){
            if (getActivity() != null && !getActivity().isFinishing()) {

                progressDialog.show();
            }
            UserInfo userInfo = AppUtils.getUserInfo(activity);
            // The endpoint comes from preferences, with a built-in default.
            String url = appPrefs.getString(AppConstants.checkSubscriptionAction, "https://api.example/api/v1/checksubscription");
            ApiClient.getService(activity).checkSubscription(url,userInfo).enqueue(new Callback<ResponseCheckSubscription>() {
                @Override
                public void onResponse(Call<ResponseCheckSubscription> call, Response<ResponseCheckSubscription> response) {
                    AppLog.log("ChkSubscriptionREs",new Gson().toJson(response.body()));
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // With result 1, sub_status 0 or 2 opens LandingActivity with the landing
                    // fields from the response, and sub_status 1 shows the response message.
                    // Result 2 also shows the message. Other results and unsuccessful responses
                    // only close the spinner.
                    if (response.isSuccessful()) {
                        if (response.body().getResult().intValue() == 1) {
                            if(response.body().getSub_status().intValue()==0||response.body().getSub_status().intValue()==2){

                                Intent landingIntent = LandingActivity.createIntent(getActivity(),response.body().getLanding_msg(),response.body().getLanding_image(),response.body().getLanding_text(),false);
                                activity.startActivity(landingIntent);
                            } else if(response.body().getSub_status().intValue()==1){
                                final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(response.body().getMessage()).setPositiveButton("OK", null).create();
                                if (!activity.isFinishing()) {
                                    dialog.show();
                                }
                                if(appPrefs.getBoolean("isUnicode",true)) {
                                    TextView textView = dialog.findViewById(android.R.id.message);
                                    textView.setTypeface(AppUtils.getTypeface(activity));
                                }
                                Button posBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                posBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } else if (response.body().getResult().intValue() == 2) {
                            final AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(response.body().getMessage()).setPositiveButton("OK", null).create();
                            if (!activity.isFinishing()) {
                                dialog.show();
                            }
                            if(appPrefs.getBoolean("isUnicode",true)) {
                                TextView textView = dialog.findViewById(android.R.id.message);
                                textView.setTypeface(AppUtils.getTypeface(activity));
                            }
                            Button posBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            posBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }

                // A failed request does nothing here.
                @Override
                public void onFailure(Call<ResponseCheckSubscription> call, Throwable t) {

                }
            });

        }
    }

    /**
     * Deletes the stored PDF, then the database row, then the list entry. The list entry is
     * removed even when the database delete throws, and all rows are rebound because later
     * positions shift.
     */
    private void  deleteEpisode(int clickPosition){

        Episode episode = episodes.get(clickPosition);
        // The stored size value is joined into the path, as openPdfReader and the download do.
        deleteRecursive(new File(AppConstants.getAppDataPath(activity.getApplicationContext()) + "/" + episode.getEpisode_uniq_idx() + appPrefs.getString(AppConstants.screenSizeKey, "") + ".pdf"));
        try {
              new EpisodeDao(ComicDatabase.getInstance(activity.getApplicationContext())).deleteByIdx(episode);
        } catch (SQLException e) {

            e.printStackTrace();
        }
        episodes.remove(clickPosition);
        notifyDataSetChanged();
    }

    private void deleteSeriesEpisodes(int clickPosition){
        // The series id is read from the clicked row before that row is removed at the end.
        int series_id = episodes.get(clickPosition).getSeries_id();
       try {
            EpisodeDao  episodeDao  = new EpisodeDao(ComicDatabase.getInstance(activity.getApplicationContext()));
            // The series rows are listed before they are deleted, so the loop below finds the files.
            List<Episode> boughtEpisodes = episodeDao.getEpisodesBySeries(series_id);
            episodeDao.deleteBySeriesId(series_id);
            for(int e=0;e<boughtEpisodes.size();e++){
                Episode episode = boughtEpisodes.get(e);
                deleteRecursive(new File(AppConstants.getAppDataPath(activity.getApplicationContext()) + "/" + episode.getEpisode_uniq_idx() + appPrefs.getString(AppConstants.screenSizeKey, "") + ".pdf"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Only the clicked row leaves the list, even though the whole series was removed from the
        // database and disk.
        episodes.remove(clickPosition);
        notifyDataSetChanged();
    }
 }
