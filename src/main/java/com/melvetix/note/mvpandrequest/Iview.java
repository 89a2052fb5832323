/*
 * Receives NetHelper results by reqId, and token-invalid codes with the server's message.
 */
package com.melvetix.note.mvpandrequest;

public interface Iview {

    void onUpdateView(int reqId, Object object);

    /**
     * token 失效时回调
     */
    void tokenInvalid(int code, String message);

}
