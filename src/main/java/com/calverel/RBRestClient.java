/*
 * Builds and caches two Retrofit instances, one on BASE_URL and one on WIKIPEDIA_URL, and hands
 * out RBApiInterface proxies from them. Each getter rebuilds its instance when the matching static
 * URL no longer equals the cached base, so a new value takes effect on the next call without a
 * restart. Both instances parse bodies with Gson and deliver callbacks through a Handler on the
 * main looper. Most endpoints are form-encoded POSTs that carry the auth token as a field, a few
 * are multipart uploads, and two GETs take a whole URL at call time.
 */
package com.calverel;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The REST client of the backend. Every call answers a JSON object that the screens read through
 * Gson into the classes of com.calverel.Retrofit. The base URLs are settings: they point at the
 * replacement server on this machine (stubs/server), and tests set them to the port they start.
 */
public class RBRestClient {

    /**
     * The base for every relative endpoint path below, so "login" resolves to this value plus
     * "login". Any new value must end in "/", because Retrofit rejects a base URL whose path does
     * not.
     */
    public static String BASE_URL = "http://localhost:8080/api/";

    public static String WIKIPEDIA_URL = "http://localhost:8080/w/";

    // the three-word-address service; callers append "convert-to-3wa?coordinates=<lat>,<lng>"
    public static String THREE_WORDS_URL = "http://localhost:8080/v3/";

    /**
     * One instance per base URL. Each is null until its first getter call and is replaced when the
     * matching static URL changes.
     */
    private static Retrofit retrofit, wikiRetrofit;

    /**
     * Returns a new interface proxy on each call, and all of them are backed by the one cached
     * Retrofit for BASE_URL.
     */
    public static RBApiInterface getClient() {
        // Compares the normalized base of the cached instance with the current setting. Assigning
        // a new BASE_URL makes the next getClient call build a fresh instance.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = build(BASE_URL);
        }
        // create() turns the interface into a proxy whose calls share this instance's HTTP client
        // and Gson converter.
        return retrofit.create(RBApiInterface.class);
    }

    /**
     * The same interface as getClient, bound to WIKIPEDIA_URL. Fixed-path methods called on this
     * client resolve under the Wikipedia base instead of BASE_URL.
     */
    public static RBApiInterface getWikipediaClient() {
        if (wikiRetrofit == null || !wikiRetrofit.baseUrl().toString().equals(WIKIPEDIA_URL)) {
            wikiRetrofit = build(WIKIPEDIA_URL);
        }
        return wikiRetrofit.create(RBApiInterface.class);
    }

    // callbacks run on the main thread, as the screens touch their views in them
    private static Retrofit build(String url) {
        // Each build gets its own Handler. Posting callbacks to it moves onResponse and onFailure
        // off the background thread that ran the request.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Bodies are declared as Object, so Gson turns a JSON object into a generic map. The
        // screens re-serialize that map to reach their typed classes.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build();
    }

    /**
     * Shared by both clients. Each method's path is joined to the base URL of whichever client
     * created the proxy.
     */
    public interface RBApiInterface {

        @FormUrlEncoded
        @POST("login")
        Call<Object> login(@Field("email") String email, @Field("password") String password,
                           @Field("devicetype") String devicetype, @Field("devicetoken") String devicetoken);

        /**
         * Sign-in by social media id plus device data. No password or email is sent.
         */
        @FormUrlEncoded
        @POST("checklogin")
        Call<Object> checklogin(@Field("socialmediaid") String socialmediaid, @Field("devicetype") String devicetype,
                                @Field("devicetoken") String devicetoken);

        @FormUrlEncoded
        @POST("signup")
        Call<Object> signup(@Field("fullname") String fullname, @Field("email") String email,
                            @Field("username") String username, @Field("password") String password,
                            @Field("devicetype") String devicetype, @Field("devicetoken") String devicetoken);

        /**
         * Nine string fields. Callers must pass them in this order, which differs from signup
         * because username comes before fullname.
         */
        @FormUrlEncoded
        @POST("socialsignup")
        Call<Object> socialsignup(@Field("username") String username, @Field("fullname") String fullname,
                                  @Field("source") String source, @Field("profilepic") String profilepic,
                                  @Field("socialmediaid") String socialmediaid, @Field("email") String email,
                                  @Field("mobile") String mobile, @Field("devicetype") String devicetype,
                                  @Field("devicetoken") String devicetoken);

        /**
         * Takes only an email. Like login, signup, socialsignup and checklogin, it has no token
         * field.
         */
        @FormUrlEncoded
        @POST("forgotpassword")
        Call<Object> forgotpassword(@Field("email") String email);

        /**
         * Authenticated endpoints carry token and memberid as ordinary form fields, not as
         * headers.
         */
        @FormUrlEncoded
        @POST("changepassword")
        Call<Object> changepassword(@Field("token") String token, @Field("memberid") String memberid,
                                    @Field("oldpassword") String oldpassword, @Field("newpassword") String newpassword);

        @FormUrlEncoded
        @POST("contactus")
        Call<Object> contactus(@Field("token") String token, @Field("memberid") String memberid,
                               @Field("message") String message);

        /**
         * Takes only the token, with no member id.
         */
        @FormUrlEncoded
        @POST("getfaq")
        Call<Object> getfaq(@Field("token") String token);

        @FormUrlEncoded
        @POST("gethelpdetail")
        Call<Object> gethelpdetail(@Field("token") String token, @Field("id") String id);

        /**
         * Paged post feed. page, lat and lng are sent as strings, so callers format the numbers
         * themselves.
         */
        @FormUrlEncoded
        @POST("getpostlist")
        Call<Object> getpostlist(@Field("token") String token, @Field("memberid") String memberid,
                                 @Field("searchkey") String searchkey, @Field("expiretype") String expiretype,
                                 @Field("page") String page, @Field("lat") String lat, @Field("lng") String lng);

        /**
         * postbookmark, postlike and postshare all send the same fields: token, memberid and
         * postid.
         */
        @FormUrlEncoded
        @POST("postbookmark")
        Call<Object> postbookmark(@Field("token") String token, @Field("memberid") String memberid,
                                  @Field("postid") String postid);

        @FormUrlEncoded
        @POST("getpostdetail")
        Call<Object> getpostdetail(@Field("token") String token, @Field("postid") String postid,
                                   @Field("memberid") String memberid);

        @FormUrlEncoded
        @POST("postlike")
        Call<Object> postlike(@Field("token") String token, @Field("memberid") String memberid,
                              @Field("postid") String postid);

        /**
         * Used by LikeListActivity. Its argument order is token, postid, memberid, while
         * postlike's is token, memberid, postid.
         */
        @FormUrlEncoded
        @POST("getpostlikelist")
        Call<Object> getpostlikelist(@Field("token") String token, @Field("postid") String postid,
                                     @Field("memberid") String memberid);

        /**
         * The path is sent exactly as spelled here, so it must match the server's route letter for
         * letter.
         */
        @FormUrlEncoded
        @POST("reposrtuser")
        Call<Object> reposrtuser(@Field("token") String token, @Field("memberid") String memberid,
                                 @Field("reporttype") String reporttype, @Field("id") String id,
                                 @Field("reasonid") String reasonid);

        @FormUrlEncoded
        @POST("postdelete")
        Call<Object> postdelete(@Field("token") String token, @Field("memberid") String memberid,
                                @Field("postid") String postid);

        @FormUrlEncoded
        @POST("recreatepost")
        Call<Object> recreatepost(@Field("token") String token, @Field("memberid") String memberid,
                                  @Field("postid") String postid, @Field("basepostid") String basepostid);

        /**
         * Both report-reason lists take only the token.
         */
        @FormUrlEncoded
        @POST("getpostreportreason")
        Call<Object> getpostreportreason(@Field("token") String token);

        @FormUrlEncoded
        @POST("getuserreportreason")
        Call<Object> getuserreportreason(@Field("token") String token);

        @FormUrlEncoded
        @POST("postshare")
        Call<Object> postshare(@Field("token") String token, @Field("memberid") String memberid,
                               @Field("postid") String postid);

        @Multipart
        @POST("uploadpostaudio")
        Call<Object> uploadpostaudio(@Part("token") RequestBody token, @Part("memberid") RequestBody memberid,
                                     @Part("postid") RequestBody postid, @Part("length") RequestBody length,
                                     @Part("filename") RequestBody filename, @Part MultipartBody.Part file);

        @FormUrlEncoded
        @POST("deletepostaudio")
        Call<Object> deletepostaudio(@Field("token") String token, @Field("audioid") String audioid);

        /**
         * page is passed as a string, like the other paged lists.
         */
        @FormUrlEncoded
        @POST("getpostaudiolist")
        Call<Object> getpostaudiolist(@Field("token") String token, @Field("postid") String postid,
                                      @Field("page") String page);

        @FormUrlEncoded
        @POST("getcomment")
        Call<Object> getcomment(@Field("token") String token, @Field("memberid") String memberid,
                                @Field("postid") String postid, @Field("page") String page);

        /**
         * parentid and baseid are always part of the form. They are left out only when null.
         */
        @FormUrlEncoded
        @POST("savecomment")
        Call<Object> savecomment(@Field("token") String token, @Field("memberid") String memberid,
                                 @Field("comment") String comment, @Field("postid") String postid,
                                 @Field("parentid") String parentid, @Field("baseid") String baseid);

        @FormUrlEncoded
        @POST("getmyblocklist")
        Call<Object> getmyblocklist(@Field("token") String token, @Field("memberid") String memberid);

        @Multipart
        @POST("createbusinessaccount")
        Call<Object> createbusinessaccount(@Part("token") RequestBody token, @Part("userid") RequestBody userid,
                                           @Part("companyname") RequestBody companyname,
                                           @Part("companyaddress") RequestBody companyaddress,
                                           @Part("companywebsite") RequestBody companywebsite,
                                           @Part MultipartBody.Part shopestablishupload);

        /**
         * getbusinessverification and getverified send the same token and memberid pair.
         */
        @FormUrlEncoded
        @POST("getbusinessverification")
        Call<Object> getbusinessverification(@Field("token") String token, @Field("memberid") String memberid);

        @FormUrlEncoded
        @POST("getchat")
        Call<Object> getchat(@Field("token") String token, @Field("memberid") String memberid,
                             @Field("touserid") String touserid, @Field("firstid") String firstid);

        @FormUrlEncoded
        @POST("addchat")
        Call<Object> addchat(@Field("token") String token, @Field("memberid") String memberid,
                             @Field("touserid") String touserid, @Field("message") String message);

        @FormUrlEncoded
        @POST("getchatheartbeat")
        Call<Object> getchatheartbeat(@Field("token") String token, @Field("memberid") String memberid,
                                      @Field("touserid") String touserid, @Field("lastid") String lastid);

        /**
         * Text parts plus one image part, so the token and ids must be wrapped as RequestBody
         * before the call.
         */
        @Multipart
        @POST("addchatimage")
        Call<Object> addchatimage(@Part("token") RequestBody token, @Part("memberid") RequestBody memberid,
                                  @Part("touserid") RequestBody touserid, @Part MultipartBody.Part image);

        /**
         * Identifies the chat by memberid and touserid. No message id is sent.
         */
        @FormUrlEncoded
        @POST("deletechat")
        Call<Object> deletechat(@Field("token") String token, @Field("memberid") String memberid,
                                @Field("touserid") String touserid);

        @FormUrlEncoded
        @POST("getchatuser")
        Call<Object> getchatuser(@Field("token") String token, @Field("memberid") String memberid,
                                 @Field("keyword") String keyword);

        /**
         * memberblock and memberfollow send the same three fields and differ only in path.
         */
        @FormUrlEncoded
        @POST("memberblock")
        Call<Object> memberblock(@Field("token") String token, @Field("memberid") String memberid,
                                 @Field("otheruserid") String otheruserid);

        @FormUrlEncoded
        @POST("memberfollow")
        Call<Object> memberfollow(@Field("token") String token, @Field("memberid") String memberid,
                                  @Field("otheruserid") String otheruserid);

        @FormUrlEncoded
        @POST("getpostoptions")
        Call<Object> getpostoptions(@Field("token") String token);

        @FormUrlEncoded
        @POST("gettags")
        Call<Object> gettags(@Field("token") String token, @Field("keyword") String keyword);

        /**
         * Three image parts are declared. Retrofit skips a part whose argument is null, so a post
         * with fewer images passes null for the rest.
         */
        @Multipart
        @POST("createpost")
        Call<Object> createpost(@Part("token") RequestBody token, @Part("userid") RequestBody userid,
                                @Part("description") RequestBody description, @Part("tag") RequestBody tag,
                                @Part("threewordaddress") RequestBody threewordaddress,
                                @Part("lat") RequestBody lat, @Part("lng") RequestBody lng,
                                @Part("categoryid") RequestBody categoryid, @Part("posttype") RequestBody posttype,
                                @Part("expireid") RequestBody expireid, @Part MultipartBody.Part image1,
                                @Part MultipartBody.Part image2, @Part MultipartBody.Part image3);

        /**
         * An edit sends only the description, and updatepost declares no image part.
         */
        @FormUrlEncoded
        @POST("updatepost")
        Call<Object> updatepost(@Field("token") String token, @Field("memberid") String memberid,
                                @Field("postid") String postid, @Field("description") String description);

        @FormUrlEncoded
        @POST("getnotification")
        Call<Object> getnotification(@Field("token") String token, @Field("memberid") String memberid);

        /**
         * Adds notificationtype and page to the two fields that getnotification sends.
         */
        @FormUrlEncoded
        @POST("getnotificationpaging")
        Call<Object> getnotificationpaging(@Field("token") String token, @Field("memberid") String memberid,
                                           @Field("notificationtype") String notificationtype,
                                           @Field("page") String page);

        @FormUrlEncoded
        @POST("readnotification")
        Call<Object> readnotification(@Field("token") String token, @Field("memberid") String memberid,
                                      @Field("notificationid") String notificationid);

        @FormUrlEncoded
        @POST("getnotificationsetting")
        Call<Object> getnotificationsetting(@Field("token") String token, @Field("memberid") String memberid);

        @FormUrlEncoded
        @POST("savenotificationsetting")
        Call<Object> savenotificationsetting(@Field("token") String token, @Field("memberid") String memberid,
                                             @Field("isnotification") String isnotification,
                                             @Field("notificationtype") String notificationtype);

        /**
         * The following and follower lists are keyed on userid rather than memberid.
         */
        @FormUrlEncoded
        @POST("getmyfollowinglist")
        Call<Object> getmyfollowinglist(@Field("token") String token, @Field("userid") String userid);

        @FormUrlEncoded
        @POST("getmyfollowerlist")
        Call<Object> getmyfollowerlist(@Field("token") String token, @Field("userid") String userid);

        /**
         * Used by LocationListActivity with its userid, which can be another member's id.
         */
        @FormUrlEncoded
        @POST("getmylocationlist")
        Call<Object> getmylocationlist(@Field("token") String token, @Field("userid") String userid);

        @FormUrlEncoded
        @POST("getverified")
        Call<Object> getverified(@Field("token") String token, @Field("memberid") String memberid);

        /**
         * The three image parts follow the same rule as createpost, so a null image is left out.
         */
        @Multipart
        @POST("updateverification")
        Call<Object> updateverification(@Part("token") RequestBody token, @Part("userid") RequestBody userid,
                                        @Part("fullname") RequestBody fullname, @Part("dob") RequestBody dob,
                                        @Part MultipartBody.Part image1, @Part MultipartBody.Part image2,
                                        @Part MultipartBody.Part image3);

        /**
         * getprofiledetail and getprofile send the same two fields.
         */
        @FormUrlEncoded
        @POST("getprofiledetail")
        Call<Object> getprofiledetail(@Field("token") String token, @Field("memberid") String memberid);

        /**
         * isplace is a string passed straight through as a form field.
         */
        @FormUrlEncoded
        @POST("getmypost")
        Call<Object> getmypost(@Field("token") String token, @Field("userid") String userid,
                               @Field("isplace") String isplace);

        /**
         * Sends both userid and memberid, in that order.
         */
        @FormUrlEncoded
        @POST("getuserdetail")
        Call<Object> getuserdetail(@Field("token") String token, @Field("userid") String userid,
                                   @Field("memberid") String memberid);

        @FormUrlEncoded
        @POST("getpostbookmarklist")
        Call<Object> getpostbookmarklist(@Field("token") String token, @Field("memberid") String memberid,
                                         @Field("page") String page);

        @FormUrlEncoded
        @POST("getprofile")
        Call<Object> getprofile(@Field("token") String token, @Field("memberid") String memberid);

        /**
         * Profile fields go as text parts, and profileimage is the one file part.
         */
        @Multipart
        @POST("updateprofile")
        Call<Object> updateprofile(@Part("token") RequestBody token, @Part("userid") RequestBody userid,
                                   @Part("fullname") RequestBody fullname, @Part("username") RequestBody username,
                                   @Part("gender") RequestBody gender, @Part("description") RequestBody description,
                                   @Part MultipartBody.Part profileimage);

        @FormUrlEncoded
        @POST("getallcategory")
        Call<Object> getallcategory(@Field("token") String token);

        /**
         * Ten form fields. Empty strings are still sent, and only null values are dropped.
         */
        @FormUrlEncoded
        @POST("postsearch")
        Call<Object> postsearch(@Field("token") String token, @Field("memberid") String memberid,
                                @Field("searchtype") String searchtype, @Field("keyword") String keyword,
                                @Field("categoryid") String categoryid, @Field("page") String page,
                                @Field("expiretype") String expiretype, @Field("city") String city,
                                @Field("state") String state, @Field("country") String country);

        /**
         * The field order differs from postsearch, because keyword comes before memberid here.
         */
        @FormUrlEncoded
        @POST("getsearchresult")
        Call<Object> getsearchresult(@Field("token") String token, @Field("searchtype") String searchtype,
                                     @Field("keyword") String keyword, @Field("memberid") String memberid,
                                     @Field("page") String page);

        // city info of the Wikipedia client: a relative "api.php?action=query&titles=..." URL
        @GET
        Call<Object> getcityinfo(@Url String url);

        // the three-word address of a position: THREE_WORDS_URL + "convert-to-3wa?coordinates=<lat>,<lng>"
        @GET
        Call<Object> convertto3wa(@Url String url);
    }
}
