/*
 * Holds one event as a mutable pair: an int type and an untyped Object payload, both public.
 */
package com.melvetix.note.mvpandrequest.utils;

/**
 * 通知类
 */
public class RxDataEvent {

    /**
     * 通知的type
     */
    public int type;
    /**
     * 通知的传递值
     */
    public Object data;

    public RxDataEvent(int type, Object obj) {
        this.type = type;
        this.data = obj;
    }

    public RxDataEvent() {
        super();
    }

}
