/*
 * Turns each screen's call into a Retrofit Observable and passes it, with the caller's reqId, to
 * one NetHelper, which reports the result to the Iview given at construction. Every public method
 * wraps the ApiService call in a lambda and hands it to send or sendBaiDu. Those hop to the main
 * thread, ask NetHelper for the service and only then build the request. Multipart bodies use
 * filePart for image files, and the user-info edit chooses between a form body and a multipart
 * body.
 */
package com.melvetix.note.mvpandrequest;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.bean.BaiDuApiBean;
import com.melvetix.note.utils.PsqUtils;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * [简介] 每个接口一个方法：组装参数，交给 NetHelper 发出请求，结果按 reqId 回调给 Iview。
 * Some screens call these from worker threads; the request is then started on the main thread,
 * because NetHelper may show a toast.
 */
public class Presenter {

    /**
     * Media type given to every uploaded file body; the exact image subtype is left to the server.
     */
    private static final MediaType IMAGE = MediaType.parse("image/*");

    private final Context context;
    private final NetHelper netHelper;
    /**
     * Bound to the main looper, so posted runnables run there whatever thread created the
     * Presenter.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Presenter(Context context, Iview iview) {
        this.context = context;
        this.netHelper = new NetHelper(context, iview);
    }

    /**
     * Deferring the call in a lambda means the Observable, and any file part inside it, is built
     * only after a service exists; when the service is null nothing is built.
     */
    private interface Call {
        Observable<? extends BaseResponse> on(ApiService api);
    }

    private interface BaiDuCall {
        Observable<? extends BaiDuApiBean> on(ApiService api);
    }

    /**
     * getServiceApi returns null when offline or when the service cannot be built; nothing is sent
     * then.
     */
    private void send(final Call call, final int reqId) {
        // The service is fetched inside the runnable, so a call posted from a worker thread sees
        // the service as it stands when the main thread runs it.
        onMainThread(() -> {
            ApiService api = netHelper.getServiceApi();
            if (api != null) {
                netHelper.setObservable(call.on(api), reqId);
            }
        });
    }

    private void sendBaiDu(final BaiDuCall call, final int reqId) {
        onMainThread(() -> {
            ApiService api = netHelper.getServiceBaiApi();
            if (api != null) {
                netHelper.setObservableBaiDuApi(call.on(api), reqId);
            }
        });
    }

    private void onMainThread(Runnable runnable) {
        // On the main thread the request starts at once; from any other thread it is queued and
        // runs after this method has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 上传的图片：表单字段 "file"，文件名取自文件本身。
     */
    private static MultipartBody.Part filePart(File file) {
        // The file is not read here; the body is streamed from disk when the request is written.
        return MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(IMAGE, file));
    }

    private static MultipartBody.Part filePart(String path) {
        // Returns null for a null or empty path, so callers receive no part in that case.
        return TextUtils.isEmpty(path) ? null : filePart(new File(path));
    }

    /** 获取验证码 */
    public void getCaptcha(String phone, int reqId) {
        send(api -> api.getCaptcha(phone), reqId);
    }

    /** 验证码登录 */
    public void getUserLogin(String phone, String captcha, int reqId) {
        send(api -> api.getUserLogin(phone, captcha), reqId);
    }

    /**
     * 修改用户信息。Empty arguments are left out, so the server keeps those values: the gender
     * dialog sends only gender, the nickname screen only nickname. headImgPath, when given, is
     * sent as the new head image (part "file") in a multipart body; otherwise the body is a form.
     */
    public void getUserInfoEdit(String token, String nickname, String gender, String headImgPath, int reqId) {
        RequestBody body;
        if (TextUtils.isEmpty(headImgPath)) {
            // A null token is sent as an empty accesstoken field rather than being left out. For
            // example, gender "1" with no nickname and no image gives the form
            // accesstoken=<token>&gender=1.
            FormBody.Builder form = new FormBody.Builder().add("accesstoken", token == null ? "" : token);
            if (!TextUtils.isEmpty(nickname)) {
                form.add("nickname", nickname);
            }
            if (!TextUtils.isEmpty(gender)) {
                form.add("gender", gender);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("accesstoken", token == null ? "" : token);
            if (!TextUtils.isEmpty(nickname)) {
                multipart.addFormDataPart("nickname", nickname);
            }
            if (!TextUtils.isEmpty(gender)) {
                multipart.addFormDataPart("gender", gender);
            }
            // This branch runs only when headImgPath is non-empty, so filePart returns a real part
            // here.
            body = multipart.addPart(filePart(headImgPath)).build();
        }
        // The body is built on the calling thread before send, unlike the file parts of the other
        // methods, which are built inside their lambdas.
        send(api -> api.getUserInfoEdit(body), reqId);
    }

    /** 上传头像，path 为压缩后的图片文件 */
    public void getUserInfoEditImg(String token, String path, int reqId) {
        send(api -> api.getUserInfoEditImg(token, filePart(path)), reqId);
    }

    /** 书架列表 */
    public void getBookRack(String token, int reqId) {
        send(api -> api.getBookRack(token), reqId);
    }

    /** 创建书籍，path 为封面图片文件 */
    public void getBookCreate(String token, String path, String bookName, String authorName, String press,
                              String publishYear, int reqId) {
        send(api -> api.getBookCreate(token, filePart(path), bookName, authorName, press, publishYear), reqId);
    }

    /** 把书加入书架 */
    public void getBookRackCreate(String token, String bookId, int reqId) {
        send(api -> api.getBookRackCreate(token, bookId), reqId);
    }

    /** 书籍详情及其笔记（分页） */
    public void getBookRackInfo(String token, String bookId, String pageSize, String page, int reqId) {
        send(api -> api.getBookRackInfo(token, bookId, pageSize, page), reqId);
    }

    /** 删除笔记 */
    public void getRemoveNote(String token, String noteId, int reqId) {
        send(api -> api.getRemoveNote(token, noteId), reqId);
    }

    /** 从书架移除书籍，ids 以逗号分隔 */
    public void getRemoveRack(String token, String ids, int reqId) {
        send(api -> api.getRemoveRack(token, ids), reqId);
    }

    /** 新建笔记，书摘为图片 */
    public void getCreateNote(String token, String idea, File digestImg, String page, String bookId, int reqId) {
        // The File overload and the String overload below differ only in how the digest reaches
        // the server: as an image part or as text.
        send(api -> api.getCreateNote(token, idea, filePart(digestImg), page, bookId), reqId);
    }

    /** 新建笔记，书摘为文字 */
    public void getCreateNote(String token, String idea, String digest, String page, String bookId, int reqId) {
        send(api -> api.getCreateNote(token, idea, digest, page, bookId), reqId);
    }

    /** 修改笔记，书摘为图片 */
    public void getBookNoteEdit(String token, String idea, File digestImg, String page, String noteId, int reqId) {
        send(api -> api.getBookNoteEdit(token, idea, filePart(digestImg), page, noteId), reqId);
    }

    /** 修改笔记，书摘为文字 */
    public void getBookNoteEdit(String token, String idea, String digest, String page, String noteId, int reqId) {
        send(api -> api.getBookNoteEdit(token, idea, digest, page, noteId), reqId);
    }

    /** 未读反馈数 */
    public void getUnreadFeedBack(String uniqueCode, int reqId) {
        send(api -> api.getUnreadFeedBack(uniqueCode), reqId);
    }

    /** 搜索联想 */
    public void getBookSearchRelation(String searchName, int reqId) {
        send(api -> api.getBookSearchRelation(searchName), reqId);
    }

    /** 搜索书籍（分页） */
    public void getBookSearch(String searchName, String pageSize, String page, int reqId) {
        send(api -> api.getBookSearch(searchName, pageSize, page), reqId);
    }

    /** 读取反馈记录（同时标记为已读） */
    public void getReadFeedBack(String uniqueCode, int reqId) {
        send(api -> api.getReadFeedBack(uniqueCode), reqId);
    }

    /** 发送文字反馈（type 1），附带机型、系统版本和应用版本 */
    public void getSendFeedbackMsg(String uniqueCode, String msg, int reqId) {
        String appVersion = PsqUtils.getAppVersionName(context);
        // The app version is read on the calling thread. "1" marks a text message, and the last
        // argument is sent empty.
        send(api -> api.getSendFeedbackMsg(uniqueCode, msg, "1", Build.MODEL, Build.VERSION.RELEASE, appVersion, ""),
                reqId);
    }

    /** 发送图片反馈（type 2），path 为图片文件 */
    public void getSendFeedbackImg(String uniqueCode, String path, int reqId) {
        String appVersion = PsqUtils.getAppVersionName(context);
        // This is the same device and version data as the text message, with type "2" and the
        // image as a multipart part.
        send(api -> api.getSendFeedbackImg(uniqueCode, "2", Build.MODEL, Build.VERSION.RELEASE, appVersion, "",
                filePart(path)), reqId);
    }

    /** 百度 OCR 的 access_token */
    public void getBaiDuApiToken(String grantType, String clientId, String clientSecret, int reqId) {
        // This goes through sendBaiDu, so it uses the service from getServiceBaiApi and
        // NetHelper's separate path for BaiDuApiBean results.
        sendBaiDu(api -> api.getBaiDuApiToken(grantType, clientId, clientSecret), reqId);
    }

    /** 百度 OCR 文字识别，image 为 Base64 图片，paragraph "true" 时返回段落信息 */
    public void getBaiDuApi(String accessToken, String image, String paragraph, int reqId) {
        sendBaiDu(api -> api.getBaiDuApi(accessToken, image, paragraph), reqId);
    }
}
