/*
 * Gives presenters the Retrofit service and subscribes their request Observables so that results
 * reach the Iview. Both getters return null when the device is offline, after a toast, or when
 * NetService throws, after onUpdateView(-200, null), so callers must check before building a
 * request. setObservable runs the call on a new thread and its callbacks on the main thread. It
 * routes each BaseResponse by code and shows or logs failures. setObservableBaiDuApi does the same
 * for Baidu replies without checking any code.
 */
package com.melvetix.note.mvpandrequest;

import android.content.Context;
import android.widget.Toast;

import com.melvetix.note.R;
import com.melvetix.note.base.BaseResponse;
import com.melvetix.note.bean.BaiDuApiBean;
import com.melvetix.note.mvpandrequest.utils.ExceptionHandle;
import com.melvetix.note.utils.DeviceUtils;
import com.melvetix.note.utils.PsqLogUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * [简介] 获取 retrofit service，并把请求结果回调给 Iview
 */
public class NetHelper {

    /** The server's code for an unknown or expired accesstoken. */
    public static final int TOKEN_INVALID = 401;
    /**
     * Used for connectivity checks, string lookup, toasts and NetService. iview receives every
     * callback from this helper.
     */
    private Context context;
    private Iview iview;

    public NetHelper(Context context, Iview iview) {
        this.context = context;
        this.iview = iview;
    }

    public ApiService getServiceApi() {

        if (!DeviceUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.nonet), Toast.LENGTH_SHORT).show();
            return null;
        }
        try {
            return NetService.getApiService(context);
        } catch (Exception ex) {
            // The view receives -200 with a null response when the service could not be built.
            iview.onUpdateView(-200, null);
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same checks and failure handling as getServiceApi, but returns
     * NetService.getApiBaiDuService.
     */
    public ApiService getServiceBaiApi() {

        if (!DeviceUtils.isNetworkConnected(context)) {
            Toast.makeText(context, context.getString(R.string.nonet), Toast.LENGTH_SHORT).show();
            return null;
        }
        try {
            return NetService.getApiBaiDuService(context);
        } catch (Exception ex) {
            iview.onUpdateView(-200, null);
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * [简介] 初始化服务器接口调用，以及接口返回处理
     */
    public void setObservable(Observable<? extends BaseResponse> baseResponseObservable, final int reqId) {

        // subscribeOn moves the network call off the main thread. observeOn brings results back to
        // it, which the toasts and view updates need.
        baseResponseObservable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Code 200 reaches onUpdateView and TOKEN_INVALID reaches tokenInvalid. Any
                        // other code shows msg as a toast, and the screen gets no callback.
                        if (baseResponse.code == 200) {
                            iview.onUpdateView(reqId, baseResponse);
                        } else if (baseResponse.code == TOKEN_INVALID) {
                            iview.tokenInvalid(baseResponse.code, baseResponse.msg);
                        } else {
                            Toast.makeText(context, baseResponse.msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onErrors(ExceptionHandle.ResponeThrowable responeThrowable) {
                        // Only SERVER_ERROR reaches the user. Every other failure, including
                        // NO_NETWORK from FilterSubscriber.onStart, is only logged, and the view
                        // gets no callback in either case.
                        int code = responeThrowable.code;
                        PsqLogUtil.e("onErrors code=" + code);
                        if (code == ExceptionHandle.SERVER_ERROR) {
                            Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
                        } else {
                            PsqLogUtil.e("responeThrowable.getMessage() == " + responeThrowable.getMessage());
                        }
                    }

                    // Nothing to do on completion, because onNext already delivered the result.
                    @Override
                    public void onCompleted() {

                    }
                });
    }

    public void setObservableBaiDuApi(Observable<? extends BaiDuApiBean> baiDuApiObservable, final int reqId) {

        baiDuApiObservable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterSubscriber<BaiDuApiBean>() {
                    @Override
                    public void onNext(BaiDuApiBean baiDuApiBean) {
                        // A null bean is dropped with no callback. A non-null one is passed on as
                        // it is, with no code check.
                        if (baiDuApiBean != null) {
                            iview.onUpdateView(reqId, baiDuApiBean);
                        }
                    }

                    @Override
                    public void onErrors(ExceptionHandle.ResponeThrowable responeThrowable) {
                        int code = responeThrowable.code;
                        PsqLogUtil.e("onErrors code=" + code);
                        // Unlike setObservable, errors other than SERVER_ERROR are shown to the
                        // user as a toast of their message.
                        if (code == ExceptionHandle.SERVER_ERROR) {
                            Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, responeThrowable.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


}
