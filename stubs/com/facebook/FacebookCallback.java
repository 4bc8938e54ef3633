// Stand-in for the Facebook SDK FacebookCallback: receives the outcome of a Facebook Login.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
