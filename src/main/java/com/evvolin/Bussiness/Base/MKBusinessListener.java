/*
 * Callback with success and fail taking a response, and error taking nothing.
 */
package com.evvolin.Bussiness.Base;

public interface MKBusinessListener {

    void onSuccess(MKBaseObject response);

    void onFail(MKBaseObject response);

    void onError();

}
