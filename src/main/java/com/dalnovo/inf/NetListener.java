/*
 * Callback with success content or a failure exception.
 */
package com.dalnovo.inf;

public interface NetListener {

    void onSuccess(Object object, String content);


    void onFailure(Object object, Exception e);

}
