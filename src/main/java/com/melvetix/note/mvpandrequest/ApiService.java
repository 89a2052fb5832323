/*
 * Declares the server endpoints as Retrofit methods that each return an RxJava Observable. A
 * request is only sent once something subscribes, which is what NetHelper.setObservable does. In
 * @FormUrlEncoded methods, @Field values go in a form body and @Query values go in the URL;
 * @Multipart methods add a file part. Most methods return BaseResponse, some typed with the bean
 * expected in data, while untyped ones leave data as whatever the converter produces. The two
 * Baidu methods return BaiDuApiBean, the type setObservableBaiDuApi accepts.
 */
package com.melvetix.note.mvpandrequest;

import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.bean.BaiDuApiBean;
import com.melvetix.note.bean.BookCreateBean;
import com.melvetix.note.bean.BookRackBean;
import com.melvetix.note.bean.BookRackInfoBean;
import com.melvetix.note.bean.BookSearchBean;
import com.melvetix.note.bean.BookSearchRelationBean;
import com.melvetix.note.bean.LoginBean;
import com.melvetix.note.bean.ReadFeedBackBean;
import com.melvetix.note.bean.SendFeedbackBean;
import com.melvetix.note.bean.UserInfoEditImgBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * Phone number plus the captcha requested through getCaptcha; a LoginBean is expected in data.
     */
    @POST("api/user/login")
    @FormUrlEncoded
    Observable<BaseResponse<LoginBean>> getUserLogin(@Field("mobile") String phoneNum, @Field("captcha") String captcha);

    @POST("api/get/captcha")
    @FormUrlEncoded
    Observable<BaseResponse> getCaptcha(@Field("mobile") String phoneNum);

    /**
     * Takes a caller-built RequestBody as the whole body, so the caller picks its encoding.
     * getUserInfoEditImg posts to the same path as multipart.
     */
    @POST("api/user/info/edit")
    Observable<BaseResponse> getUserInfoEdit(@Body RequestBody file);

    @POST("api/book/rack")
    @FormUrlEncoded
    Observable<BaseResponse<List<BookRackBean>>> getBookRack(@Field("accesstoken") String accesstoken);

    /**
     * Only the cover file travels as a multipart part. The token and the book details are URL
     * query parameters.
     */
    @POST("api/book/create")
    @Multipart
    Observable<BaseResponse<BookCreateBean>> getBookCreate(@Query("accesstoken") String accesstoken,
                                                                  @Part MultipartBody.Part file,
                                                                  @Query("book_name") String book_name,
                                                                  @Query("author_name") String author_name,
                                                                  @Query("press") String press,
                                                                  @Query("publish_year") String publish_year);

    @POST("api/book/rack/create")
    @FormUrlEncoded
    Observable<BaseResponse> getBookRackCreate(@Field("accesstoken") String accesstoken, @Field("book_id") String book_id);

    /**
     * Identified by the device's unique_code rather than by an accesstoken.
     */
    @POST("api/read/feedback")
    @FormUrlEncoded
    Observable<BaseResponse<List<ReadFeedBackBean>>> getReadFeedBack(@Field("unique_code") String unique_code);

    /**
     * Returns an untyped BaseResponse. MineFragment reads its data as either an Integer or a
     * Double count.
     */
    @POST("api/unread/feedback")
    @FormUrlEncoded
    Observable<BaseResponse> getUnreadFeedBack(@Field("unique_code") String unique_code);

    /**
     * page_size and page are sent as strings, for example "20" and "1".
     */
    @POST("api/book/rack/info")
    @FormUrlEncoded
    Observable<BaseResponse<BookRackInfoBean>> getBookRackInfo(@Field("accesstoken") String accesstoken, @Field("book_id") String book_id,
                                                               @Field("page_size") String page_size, @Field("page") String page);

    @POST("api/book/note/info")
    @FormUrlEncoded
    Observable<BaseResponse> getBookNoteInfo(@Field("accesstoken") String accesstoken, @Field("id") String id);

    @POST("api/create/note")
    Observable<BaseResponse> getCreateNote(@Query("accesstoken") String accesstoken,
                                           @Query("idea") String idea, @Query("digest") String digest,
                                           @Query("page_number") String page_number, @Query("book_id") String book_id);

    @POST("api/create/note")
    @Multipart
    Observable<BaseResponse> getCreateNote(@Query("accesstoken") String accesstoken,
                                           @Query("idea") String idea, @Part MultipartBody.Part file,
                                           @Query("page_number") String page_number, @Query("book_id") String book_id);

    /**
     * Same split as getCreateNote: this overload sends digest as text, the next one sends a file
     * part, and both identify the note by id.
     */
    @POST("api/book/note/edit")
    Observable<BaseResponse> getBookNoteEdit(@Query("accesstoken") String accesstoken,
                                           @Query("idea") String idea, @Query("digest") String digest,
                                           @Query("page_number") String page_number, @Query("id") String id);

    @POST("api/book/note/edit")
    @Multipart
    Observable<BaseResponse> getBookNoteEdit(@Query("accesstoken") String accesstoken,
                                           @Query("idea") String idea, @Part MultipartBody.Part file,
                                           @Query("page_number") String page_number, @Query("id") String id);

    /**
     * Image feedback sent as a part, while getSendFeedbackMsg below sends msg as text with no
     * part. Both carry device model and versions as query parameters.
     */
    @POST("api/send/feedback")
    @Multipart
    Observable<BaseResponse<List<SendFeedbackBean>>> getSendFeedbackImg(@Query("unique_code") String unique_code,
                                                                         @Query("type") String type, @Query("model") String model,
                                                                         @Query("systen_version") String systen_version, @Query("app_version") String app_version,
                                                                         @Query("info") String info, @Part MultipartBody.Part file);

    @POST("api/send/feedback")
    Observable<BaseResponse<List<SendFeedbackBean>>> getSendFeedbackMsg(@Query("unique_code") String unique_code,
                                                                         @Query("msg") String msg, @Query("type") String type,
                                                                         @Query("model") String model, @Query("systen_version") String systen_version,
                                                                         @Query("app_version") String app_version, @Query("info") String info);

    /**
     * Same path as getUserInfoEdit, but the token is a query parameter and the image is a
     * multipart part, with UserInfoEditImgBean expected in data.
     */
    @Multipart
    @POST("api/user/info/edit")
    Observable<BaseResponse<UserInfoEditImgBean>> getUserInfoEditImg(@Query("accesstoken") String accesstoken, @Part MultipartBody.Part file);

    /**
     * search_name alone drives this related-book list. getBookSearch below adds paging to the same
     * name.
     */
    @POST("api/book/search/relation")
    @FormUrlEncoded
    Observable<BaseResponse<List<BookSearchRelationBean>>> getBookSearchRelation(@Field("search_name") String search_name);

    @POST("api/book/search")
    @FormUrlEncoded
    Observable<BaseResponse<BookSearchBean>> getBookSearch(@Field("search_name") String search_name, @Field("page_size") String page_size, @Field("page") String page);

    @POST("api/remove/note")
    @FormUrlEncoded
    Observable<BaseResponse> getRemoveNote(@Field("accesstoken") String accesstoken, @Field("id") String id);


    /**
     * The Java parameter is named id but is sent as the ids form field.
     */
    @POST("api/remove/rack")
    @FormUrlEncoded
    Observable<BaseResponse> getRemoveRack(@Field("accesstoken") String accesstoken, @Field("ids") String id);

    // 百度API
    @POST("oauth/2.0/token")
    Observable<BaiDuApiBean> getBaiDuApiToken(@Query("grant_type") String grant_type, @Query(
            "client_id") String client_id, @Query("client_secret") String client_secret);
    /**
     * Posts to the Baidu OCR path with the image as a form field string. Unlike the app's own
     * endpoints, the token field here is named access_token.
     */
    @POST("rest/2.0/ocr/v1/accurate")
    @FormUrlEncoded
    Observable<BaiDuApiBean> getBaiDuApi(@Field("access_token") String accesstoken, @Field("image") String image, @Field("paragraph") String paragraph);
}
