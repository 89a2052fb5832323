/*
 * Turns every RxJava error into an ExceptionHandle.ResponeThrowable for the subclass's onErrors. A
 * subscription fails as soon as it starts when the device reports no network.
 */
package com.melvetix.note.mvpandrequest;

import com.melvetix.note.PsqApplication;
import com.melvetix.note.mvpandrequest.utils.ApiException;
import com.melvetix.note.mvpandrequest.utils.ExceptionHandle;
import com.melvetix.note.utils.DeviceUtils;

import rx.Subscriber;

/**
 * [ 统一把请求异常转换为 ResponeThrowable 交给 onErrors 处理，无网络时在开始前直接报错 ]
 */
public abstract class FilterSubscriber<T> extends Subscriber<T> {

    public FilterSubscriber() {
        super();
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        ExceptionHandle.ResponeThrowable responeThrowable;
        // An Exception goes through ExceptionHandle for its code. Any other Throwable, such as an
        // Error, gets UNKNOWN and keeps its message.
        if (e instanceof Exception) {
            responeThrowable = ExceptionHandle.handleException(e);
            onErrors(responeThrowable);
        } else {
            responeThrowable = new ExceptionHandle.ResponeThrowable(e, ExceptionHandle.UNKNOWN);
            responeThrowable.message = e.getMessage();
            onErrors(responeThrowable);
        }
    }

    public abstract void onErrors(ExceptionHandle.ResponeThrowable responeThrowable);

    @Override
    public void onStart() {
        super.onStart();
        // Reports NO_NETWORK through onError and then unsubscribes.
        if (!DeviceUtils.isNetworkConnected(PsqApplication.getmContext())) {
            onError(new ApiException(ExceptionHandle.NO_NETWORK));
            unsubscribe();
        }
    }
}
