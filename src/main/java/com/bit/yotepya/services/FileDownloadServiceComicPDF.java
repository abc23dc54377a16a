/*
 * Runs a sale or rent transaction for one comic episode on the IntentService worker thread and,
 * when the server approves it, starts the PDF download. onHandleIntent reads the Episode and list
 * position from the intent and loads the "yotepya" preferences into a field that both transaction
 * methods read, so that field must be set before either method runs. It then calls rentEpisode
 * when the episode's rent flag is 1 and purchaseEpisode otherwise. Each method builds a
 * BuyEpisodeObj from device and login details and posts it with Retrofit's enqueue. In the
 * callback, result 1 broadcasts READY_TO_DOWNLOAD and hands the download link to
 * ComicPdfDownloadTask, while other results broadcast a status intent and set the episode's stored
 * download state to false.
 */
package com.bit.yotepya.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bit.yotepya.gmodel.Episode;
import com.bit.yotepya.gmodel.ResponseTransaction;
import com.bit.yotepya.objects.BuyEpisodeObj;
import com.google.gson.Gson;

import logging.AppLog;

import app.config.AppConstants;
import app.config.AppUtils;
import app.config.NetworkUtils;
import network.ApiClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileDownloadServiceComicPDF extends IntentService {
    /**
     * Overwritten by each onHandleIntent call; the callbacks use the final method parameters of
     * the same names, which shadow these fields.
     */
    private Episode episode;
    private int position;
    private SharedPreferences preferences;
    /**
     * Last server message, written inside the response callback by either transaction method and
     * copied into the status broadcast as DOWNLOAD_MESSAGE.
     */
    private String message  = "";
    public FileDownloadServiceComicPDF () {
        // IntentService names its worker thread with this string and handles queued intents on it
        // one at a time.
        super("FileDownloadService");
        AppLog.debug("comic", "Download");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The Episode extra is required because getRent is called on it next; position defaults to
        // 0 when the extra is absent.
        episode = (Episode) intent.getSerializableExtra("DOWNLOAD_COMIC_INFO");
        position = intent.getIntExtra("position", 0);

        preferences = getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        AppLog.debug("js", new JSONObject().toString());

        // A rent flag of 1 routes to the rent endpoint; any other value, including 0, is treated
        // as a purchase.
        if(episode.getRent() == 1){
            rentEpisode(episode, position);
        }else {
            purchaseEpisode(episode, position);
        }
    }

    private void purchaseEpisode(final Episode episode, final int position){
        if(NetworkUtils.isNetworkAvailable(getApplicationContext())){
            // The sale URL is read from the saved key and falls back to the built-in default until
            // that key has been stored.
            String url = preferences.getString(AppConstants.saleTransactionKey, "https://comics.example/api/v2/episodes/saletransaction2");

            // login type 1: Facebook, 2: account email
            String email = "";
            // The login type is read from the same key that fills login_type below; type 0 or any
            // other value leaves email empty.
            if(preferences.getInt("LOGIN_IN_TYPE", 0) == 1)
                email = preferences.getString("FACEBOOK_EMAIL","");
            else if(preferences.getInt("LOGIN_IN_TYPE", 0) == 2)
                email = preferences.getString("WUNZINN_ACC_EMAIL","");

            AppLog.debug("uniq_idx", episode.getEpisode_uniq_idx());
            // Request body: the episode unique id, the device id, the screen size (default "m"),
            // the login details, a fixed comic page id of 16, the app version code and the client
            // IP.
            BuyEpisodeObj obj = new BuyEpisodeObj();
            obj.setEpisodes_id(episode.getEpisode_uniq_idx());
            obj.setUdid(AppUtils.getUdid(getApplicationContext()));
            obj.setDevice_size(preferences.getString(AppConstants.screenSizeKey, "m"));
            obj.setLogin_type(preferences.getInt("LOGIN_IN_TYPE", 0));
            obj.setFacebook_id(preferences.getString("FACEBOOK_ID", ""));
            obj.setEmail(email);
            obj.setComic_page_id(16);
            obj.setVersion(AppUtils.getVersionCode(getApplicationContext()));
            obj.setClient_request_ip(AppUtils.getClientRequestIp(true));

            // buyEpisode receives the full URL, which lets one Retrofit method serve both the sale
            // endpoint and the rent endpoint.
            Call<ResponseTransaction> call = ApiClient.getService(getApplicationContext()).buyEpisode(url, obj);
            // enqueue returns at once, so onHandleIntent finishes before this callback runs.
            call.enqueue(new Callback<ResponseTransaction>() {
                @Override
                public void onResponse(Call<ResponseTransaction> call, Response<ResponseTransaction> response) {
                    // A non-2xx response sends no broadcast and leaves the download state
                    // unchanged, and so does a network error handled in onFailure.
                    if (response.isSuccessful()){
                        AppLog.debug("res", response.body().toString());
                        // message is set before branching so that both status branches can send
                        // it; ""+message turns a null message into the text "null".
                        message = response.body().getMessage();
                        // Result 1 means the transaction went through; the server's prefix code is
                        // stored on the episode first, so the download task receives the updated
                        // episode.
                        if (response.body().getResult() == 1){
                            episode.setPrefix_code(response.body().getPrefix_code());
                            // READY_TO_DOWNLOAD carries no extras and only signals that the
                            // download is starting.
                            Intent readyToDownload = new Intent("READY_TO_DOWNLOAD");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(readyToDownload);
                            AppLog.debug("download_link", response.body().getDownload_link());
                            // The task receives the application context, the updated episode and
                            // its list position, and it is executed with the link the server
                            // returned.
                            new ComicPdfDownloadTask(getApplicationContext(), episode, position).execute(response.body().getDownload_link());
                        } else if(response.body().getResult() == 404){
                            Intent intent = new Intent("RECEIVER_FILTER_COMIC_DOWNLOADED");
                            intent.putExtra("RECIEVER_MESSAGE", "RECIEVER_MESSAGE_FINISH");
                            intent.putExtra("BOUGHT_BOOK_VALUE",false);
                            intent.putExtra("episode", episode);
                            try{
                                // TRANSACTION_STATUS carries the numeric result, which is 404 in
                                // this branch.
                                intent.putExtra("TRANSACTION_STATUS",response.body().getResult());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            intent.putExtra("DOWNLOAD_MESSAGE",""+ message);

                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            // Both status branches end by setting this episode's stored download
                            // state to false, keyed by its unique id, after the broadcast has been
                            // sent.
                            AppUtils.setDownloadState(getApplicationContext(), episode.getEpisode_uniq_idx(), false);
                        }else if(response.body().getResult() == 4){

                        }else{
                            // Any result other than 1, 404 and 4 forwards the server's own message
                            // and adds to_charge_amount from the response.
                            Intent intent = new Intent("RECEIVER_FILTER_COMIC_DOWNLOADED");
                            intent.putExtra("RECIEVER_MESSAGE", response.body().getMessage());
                            intent.putExtra("BOUGHT_BOOK_VALUE",false);
                            intent.putExtra("to_charge_amount", response.body().getCharge_amount());
                            intent.putExtra("episode", episode);
                            try{
                                intent.putExtra("TRANSACTION_STATUS",response.body().getResult());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            intent.putExtra("DOWNLOAD_MESSAGE",""+ message);

                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            AppUtils.setDownloadState(getApplicationContext(), episode.getEpisode_uniq_idx(), false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseTransaction> call, Throwable t) {
                    AppLog.debug("ERR", t.toString());
                }
            });
        }else{
            // Without a network no request is made and nothing is broadcast, so the toast is the
            // only report.
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same flow as purchaseEpisode, with three differences: it uses the rent URL key,
     * it always sends an empty email, and it broadcasts under RECEIVER_FILTER_COMIC_RENT instead
     * of RECEIVER_FILTER_COMIC_DOWNLOADED.
     */
    private void rentEpisode(final Episode episode, final int position){
        if(NetworkUtils.isNetworkAvailable(getApplicationContext())){
            // The rent URL key is a literal string rather than an AppConstants key, and the
            // default is used until that key is stored.
            String url = preferences.getString("rent_transaction_link", "https://comics.example/api/v1/rentepisodes/transaction_rent");

            BuyEpisodeObj obj = new BuyEpisodeObj();
            obj.setEpisodes_id(episode.getEpisode_uniq_idx());
            obj.setUdid(AppUtils.getUdid(getApplicationContext()));
            obj.setDevice_size(preferences.getString(AppConstants.screenSizeKey, "m"));
            obj.setLogin_type(preferences.getInt("LOGIN_IN_TYPE", 0));
            obj.setFacebook_id(preferences.getString("FACEBOOK_ID", ""));
            // Email is left empty here whatever the login type, unlike in the purchase request.
            obj.setEmail("");
            obj.setComic_page_id(16);
            obj.setVersion(AppUtils.getVersionCode(getApplicationContext()));
            obj.setClient_request_ip(AppUtils.getClientRequestIp(true));

            Call<ResponseTransaction> call = ApiClient.getService(getApplicationContext()).buyEpisode(url, obj);
            call.enqueue(new Callback<ResponseTransaction>() {
                @Override
                public void onResponse(Call<ResponseTransaction> call, Response<ResponseTransaction> response) {
                    if (response.isSuccessful()){
                        // The rent reply is logged as Gson JSON instead of through toString.
                        AppLog.debug("res", new Gson().toJson(response.body()));
                        message = response.body().getMessage();
                        if (response.body().getResult() == 1){
                            episode.setPrefix_code(response.body().getPrefix_code());
                            Intent readyToDownload = new Intent("READY_TO_DOWNLOAD");
                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(readyToDownload);
                            AppLog.debug("download_link", response.body().getDownload_link());
                            new ComicPdfDownloadTask(getApplicationContext(), episode, position).execute(response.body().getDownload_link());
                        } else if(response.body().getResult() == 404){
                            // The rent status broadcast carries the same extras as the purchase
                            // one, so a receiver can handle both with the same keys.
                            Intent intent = new Intent("RECEIVER_FILTER_COMIC_RENT");
                            intent.putExtra("RECIEVER_MESSAGE", "RECIEVER_MESSAGE_FINISH");
                            intent.putExtra("BOUGHT_BOOK_VALUE",false);
                            intent.putExtra("episode", episode);
                            try{
                                intent.putExtra("TRANSACTION_STATUS",response.body().getResult());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            intent.putExtra("DOWNLOAD_MESSAGE",""+ message);

                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            AppUtils.setDownloadState(getApplicationContext(), episode.getEpisode_uniq_idx(), false);
                        }else if(response.body().getResult() == 4){

                        }else{
                            // As in the purchase flow, unhandled results pass the server message
                            // and the charge amount on to the rent receiver.
                            Intent intent = new Intent("RECEIVER_FILTER_COMIC_RENT");
                            intent.putExtra("RECIEVER_MESSAGE", response.body().getMessage());
                            intent.putExtra("BOUGHT_BOOK_VALUE",false);
                            intent.putExtra("to_charge_amount", response.body().getCharge_amount());
                            intent.putExtra("episode", episode);
                            try{
                                intent.putExtra("TRANSACTION_STATUS",response.body().getResult());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            intent.putExtra("DOWNLOAD_MESSAGE",""+ message);

                            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                            AppUtils.setDownloadState(getApplicationContext(), episode.getEpisode_uniq_idx(), false);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseTransaction> call, Throwable t) {
                    AppLog.debug("ERR", t.toString());
                }
            });
        }else{
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
