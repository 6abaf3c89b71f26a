package com.android.hfxswipetrade.api;

import retrofit2.Call;

/**
 * Receives the outcome of a call made through ApiManager, always on the main thread.
 */
public interface ResponseListener {
    void onSuccess(Call<?> call, Object response);

    /**
     * A timeout arrives as the message "socketTimeout", so the listener can offer a retry.
     */
    void onError(Call<?> call, int statusCode, String errorMessage, ResponseListener listener);
}
