/*
 * Declares the HTTP calls the app makes to its back end as a Retrofit service interface, whose
 * implementation Retrofit generates at runtime. Every method is a POST whose full address is
 * passed in through @Url, so the caller picks the endpoint on each call and no path is fixed here.
 * Request data goes out as a @Body value, as form fields marked @Field, or not at all, and page
 * numbers travel as @Query parameters in the URL. Each method returns a retrofit2 Call that does
 * nothing until execute() or enqueue() is run on it.
 */
package com.bit.yotepya.retrofit;

import androidx.annotation.Keep;

import com.bit.yotepya.gmodel.CommonResponse;
import com.bit.yotepya.gmodel.DailyLoginWithUpdateResponse;
import com.bit.yotepya.gmodel.HomePageResponse;
import com.bit.yotepya.gmodel.ResponseBalance;
import com.bit.yotepya.gmodel.ResponseBoughtBooks;
import com.bit.yotepya.gmodel.ResponseCallVerify;
import com.bit.yotepya.gmodel.ResponseCampaign;
import com.bit.yotepya.gmodel.ResponseCentral;
import com.bit.yotepya.gmodel.ResponseCharacter;
import com.bit.yotepya.gmodel.ResponseCheckOperator;
import com.bit.yotepya.gmodel.ResponseCheckSubscription;
import com.bit.yotepya.gmodel.ResponseCheckVerify;
import com.bit.yotepya.gmodel.ResponseEpisode;
import com.bit.yotepya.gmodel.ResponseEpisodeDetail;
import com.bit.yotepya.gmodel.ResponseEpisodePerDay;
import com.bit.yotepya.gmodel.ResponseFbLogin;
import com.bit.yotepya.gmodel.ResponseHELogin;
import com.bit.yotepya.gmodel.ResponseLanguage;
import com.bit.yotepya.gmodel.ResponseLogin;
import com.bit.yotepya.gmodel.ResponseMptOtpVerify;
import com.bit.yotepya.gmodel.ResponseNewVersionCheck;
import com.bit.yotepya.gmodel.ResponseSeries;
import com.bit.yotepya.gmodel.ResponseSeriesByLanguage;
import com.bit.yotepya.gmodel.ResponseSeriesLatest;
import com.bit.yotepya.gmodel.ResponseSkipAds;
import com.bit.yotepya.gmodel.ResponseSlider;
import com.bit.yotepya.gmodel.ResponseSubscriptionVerify;
import com.bit.yotepya.gmodel.ResponseTodayUpdateEpisodes;
import com.bit.yotepya.gmodel.ResponseTransaction;
import com.bit.yotepya.gmodel.ResponseTransactionNew;
import com.bit.yotepya.gmodel.ResponseUnsubscribe;
import com.bit.yotepya.gmodel.ResponseVerificationType;
import com.bit.yotepya.gmodel.ResponseVerifyComplete;
import com.bit.yotepya.gmodel.SeeAllBookByCategoryResponse;
import com.bit.yotepya.objects.JalroRoObj;
import com.bit.yotepya.objects.BuyEpisodeObj;
import com.bit.yotepya.objects.CallVerifyProcessObj;
import com.bit.yotepya.objects.CheckVerifyObj;
import com.bit.yotepya.objects.CheckVerifyStatusObj;
import com.bit.yotepya.objects.ContactSupportObj;
import com.bit.yotepya.objects.EpisodeDetailObj;
import com.bit.yotepya.objects.FacebookLoginInfoObj;
import com.bit.yotepya.objects.HomeCategoriesObj;
import com.bit.yotepya.objects.InsertCodeObj;
import com.bit.yotepya.objects.LoginObject;
import com.bit.yotepya.objects.MptOtpRequestObj;
import com.bit.yotepya.objects.MptOtpVerifyObj;
import com.bit.yotepya.objects.PhoneLoginConfirmObj;
import com.bit.yotepya.objects.PhoneLoginObj;
import com.bit.yotepya.objects.RegisterObj;
import com.bit.yotepya.objects.RewardClaimObj;
import com.bit.yotepya.objects.ScreenLogObj;
import com.bit.yotepya.objects.SeeAllBookByCategoryObj;
import com.bit.yotepya.objects.SeriesByLanguageObj;
import com.bit.yotepya.objects.SkipAdsObj;
import com.bit.yotepya.objects.SubscriptionVerifyObj;
import com.bit.yotepya.objects.UserInfo;
import com.bit.yotepya.objects.VerifyCallJsonTelenorDirect;
import com.bit.yotepya.objects.VerifyCompleteObj;
import com.bit.yotepya.objects.VerifyNumberObj;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ComicServiceApi {

    /**
     * A Call is single-use: running it a second time throws, so a retry must use clone() or call
     * this method again.
     */
    @POST
    @Keep
    Call<ResponseLogin> newLogin(@Url String url, @Body LoginObject loginObject);

    /**
     * rentEpisode and buyEpisode have identical signatures and return types, so only the URL the
     * caller passes decides which operation the server performs.
     */
    @POST
    @Keep
    Call<ResponseTransaction> rentEpisode(@Url String url, @Body BuyEpisodeObj obj);

    @POST
    @Keep
    Call<ResponseTransaction> buyEpisode(@Url String url, @Body BuyEpisodeObj obj);

    @POST
    @Keep
    Call<ResponseFbLogin> fbLogin(@Url String url, @Body FacebookLoginInfoObj facebookLoginInfoObj);

    @POST
    @Keep
    Call<ResponseEpisodePerDay> getEpisodesPerDay(@Url String url, @Body ScreenLogObj obj);

    @POST
    @Keep
    Call<ResponseSeriesLatest> getLatestSeries(@Url String url);

    @POST
    @Keep
    Call<ResponseTodayUpdateEpisodes> getTodayUpdateEpisodes(@Url String url);

    @FormUrlEncoded
    @POST
    @Keep
    Call<ResponseBoughtBooks> getBoughtBooks(@Url String url, @Field("udid") String udid, @Field("login_type") int login_type, @Field("facebook_id") String facebook_id, @Field("email") String email);

    @POST
    @Keep
    Call<SeeAllBookByCategoryResponse> getSeeAllBookByCategoryId(@Url String url, @Body SeeAllBookByCategoryObj s);

    @POST
    @Keep
    Call<ResponseSeries> getSeriesByLanguage(@Url String url, @Body SeriesByLanguageObj s, @Query("page") int page);

    /**
     * This method puts a form field in the body and a query parameter in the URL. episode_sorting
     * is sent as given, with no check on its value.
     */
    @FormUrlEncoded
    @POST
    @Keep
    Call<ResponseEpisode> getEpisodesBySeriesId(@Url String url, @Field("episode_sorting") String episode_sorting, @Query("page") int page);

    @POST
    @Keep
    Call<ResponseEpisodeDetail> getEpisodeDetail(@Url String url, @Body EpisodeDetailObj episodeDetailObj);


    @FormUrlEncoded
    @POST
    @Keep
    Call<ResponseEpisodeDetail> getSliderEpisodeDetail(@Url String url, @Field("episode_uniq_idx") String episode_uniq_idx);


    @POST
    @Keep
    Call<ResponseSlider> getComicSlider(@Url String url, @Body ScreenLogObj obj);

    @POST
    @Keep
    Call<HomePageResponse> getHomePageBooks(@Url String url, @Body HomeCategoriesObj obj);

    @POST
    @Keep
    Call<ResponseSeries> getSeries(@Url String url, @Query("page") int page);

    @POST
    @Keep
    Call<ResponseLanguage> getLanguages(@Url String url);


    @POST
    @Keep
    Call<ResponseTodayUpdateEpisodes> getLatestEpisodes(@Url String url);

    @POST
    @Keep
    Call<ResponseSeriesByLanguage> getAllSeriesByLanguage(@Url String url, @Body SeriesByLanguageObj seriesByLanguageInput);

    @POST
    @Keep
    Call<ResponseCentral> getCentral(@Url String url);

    @FormUrlEncoded
    @POST
    @Keep
    Call<ResponseCharacter> getCharacters(@Url String url, @Field("language_id") int language_id);

    @POST
    @Keep
    Call<ResponseEpisode> getEpisodes(@Url String url);

    /**
     * getCampaignInfo, balanceCheck, checkSubscription, sendToken and dailyLoginLog all post a
     * UserInfo body. They differ only in URL and in the model the reply is read into.
     */
    @POST
    @Keep
    Call<ResponseCampaign> getCampaignInfo(@Url String url, @Body UserInfo obj);

    @POST
    @Keep
    Call<ResponseBalance> balanceCheck(@Url String url, @Body UserInfo obj);

    @POST
    @Keep
    Call<ResponseCheckSubscription> checkSubscription(@Url String url, @Body UserInfo obj);

    @POST
    @Keep
    Call<CommonResponse> sendToken(@Url String url, @Body UserInfo obj);

    @POST
    @Keep
    Call<DailyLoginWithUpdateResponse> dailyLoginLog(@Url String url, @Body UserInfo obj);

    /**
     * The reply is read as a plain String, so the Retrofit instance needs a converter that can
     * produce String for this call to succeed.
     */
    @POST
    @Keep
    Call<String> checkPromotionStatus(@Url String url);

    @POST
    @Keep
    Call<ResponseHELogin> heLogin(@Url String url);

    /**
     * unsubscribe, mptRequestOTP and checkOperator share the MptOtpRequestObj body type.
     */
    @POST
    @Keep
    Call<ResponseUnsubscribe> unsubscribe(@Url String url, @Body MptOtpRequestObj input);

    @POST
    @Keep
    Call<ResponseMptOtpVerify> mptRequestOTP(@Url String url, @Body MptOtpRequestObj input);

    @POST
    @Keep
    Call<ResponseMptOtpVerify> mptVerifyOTP(@Url String url, @Body MptOtpVerifyObj input);

    @POST
    @Keep
    Call<ResponseBalance> directFill(@Url String balanceCheckUrl, @Body JalroRoObj input);

    @POST
    @Keep
    Call<CommonResponse> screenLog(@Url String url, @Body ScreenLogObj input);

    @POST
    @Keep
    Call<ResponseSkipAds> skipAds(@Url String url, @Body SkipAdsObj skipAdsInput);

    @POST
    @Keep
    Call<ResponseNewVersionCheck> checkNewVersion(@Url String url, @Body ScreenLogObj body);

    @POST
    @Keep
    Call<ResponseVerificationType> getLoginVerifyType(@Url String url, @Body PhoneLoginObj input);

    /**
     * Sends otp_code and facebook_id as form fields. Its reply model, ResponseVerifyComplete, is
     * shared with checkVerifyStatus, verify and telenorVerify.
     */
    @FormUrlEncoded
    @POST
    @Keep
    Call<ResponseVerifyComplete> verifyOTP(@Url String url, @Field("facebook_id") String id, @Field("otp_code") String otp);


    @POST
    @Keep
    Call<ResponseSubscriptionVerify> subscriptionVerify(@Url String url, @Body SubscriptionVerifyObj input);

    /**
     * The body is already an okhttp3 RequestBody, so Retrofit passes it through without the
     * converter, and the caller sets its media type and content.
     */
    @POST
    @Keep
    Call<CommonResponse> logOtpAutoGrab(@Url String url, @Body RequestBody log);

    @POST
    @Keep
    Call<ResponseVerificationType> loginOtpVerify(@Url String url, @Body MptOtpVerifyObj body);

    @POST
    @Keep
    Call<ResponseVerificationType> verifyAndTopup(@Url String url, @Body JalroRoObj body);

    @POST
    @Keep
    Call<CommonResponse> newRegister(@Url String url, @Body RegisterObj body);

    @POST
    @Keep
    Call<ResponseCallVerify> callVerifyProcess(@Url String url, @Body CallVerifyProcessObj body);

    @POST
    @Keep
    Call<ResponseVerifyComplete> checkVerifyStatus(@Url String url, @Body CheckVerifyStatusObj body);

    @POST
    @Keep
    Call<ResponseVerifyComplete> verify(@Url String url, @Body VerifyCompleteObj body);

    @POST
    @Keep
    Call<ResponseCheckVerify> checkVerify(@Url String url, @Body CheckVerifyObj body);

    @POST
    @Keep
    Call<ResponseCheckOperator> checkOperator(@Url String url, @Body MptOtpRequestObj body);

    @POST
    @Keep
    Call<ResponseFbLogin> phoneLoginConfirm(@Url String url, @Body PhoneLoginConfirmObj body);

    /**
     * A POST with no body. The reply is read as ResponseBody instead of a model class.
     */
    @POST
    @Keep
    Call<ResponseBody> download(@Url String s);

    /**
     * checkCoda, jalroRo and jalroRoNew share a signature and differ only in the address
     * passed in. The caller must pick the right URL.
     */
    @POST
    @Keep
    Call<ResponseTransactionNew> checkCoda(@Url String finalUrl, @Body JalroRoObj body);

    @POST
    @Keep
    Call<ResponseTransactionNew> jalroRo(@Url String finalUrl, @Body JalroRoObj body);

    @POST
    @Keep
    Call<ResponseTransactionNew> jalroRoNew(@Url String finalUrl, @Body JalroRoObj body);

    @POST
    @Keep
    Call<CommonResponse> verifyNumber(@Url String url, @Body VerifyNumberObj body);

    @POST
    @Keep
    Call<CommonResponse> contactSupport(@Url String url, @Body ContactSupportObj body);

    @POST
    @Keep
    Call<CommonResponse> insertCode(@Url String url, @Body InsertCodeObj body);

    @POST
    @Keep
    Call<ResponseCampaign> claimReward(@Url String url, @Body RewardClaimObj body);

    @POST
    @Keep
    Call<ResponseVerifyComplete> telenorVerify(@Url String performVerify, @Body VerifyCallJsonTelenorDirect verifyCallJsonTelenorDirect);
}
