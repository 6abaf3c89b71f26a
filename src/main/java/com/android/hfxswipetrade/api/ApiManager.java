/*
 * Runs Retrofit calls for the app. It shows the progress dialog of the registered screen while a
 * call runs, then routes the outcome to a ResponseListener. A single lazily created instance holds
 * the dialog most recently passed to updateProgressDialog.
 */
package com.android.hfxswipetrade.api;

import android.app.Dialog;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs every request of the app and shows the progress dialog of the screen in front meanwhile.
 */
public class ApiManager {
    /**
     * Created on first use and never replaced afterwards.
     */
    private static ApiManager instance;
    private Dialog progressDialog;

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public void updateProgressDialog(Dialog dialog) {
        progressDialog = dialog;
    }

    /**
     * Shows the progress dialog by default.
     */
    public <T> void makeApiCall(Call<T> call, ResponseListener listener) {
        makeApiCall(call, true, listener);
    }

    public <T> void makeApiCall(Call<T> call, boolean showProgress, final ResponseListener listener) {
        // The dialog is captured at call time, so the dismiss acts on the same dialog even if
        // another screen registers its own in the meantime.
        final Dialog dialog = showProgress ? progressDialog : null;
        if (dialog != null && !dialog.getOwnerActivity().isFinishing()) {
            dialog.show();
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                dismiss(dialog);
                // A success code with a null body, such as 204, is reported through onError.
                if (response.isSuccessful() && response.body() != null) {
                    listener.onSuccess(call, response.body());
                } else {
                    listener.onError(call, response.code(), response.message(), listener);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                dismiss(dialog);
                // A timeout becomes "socketTimeout" with status 0; a failure with no message
                // becomes the string "null".
                String message = t instanceof SocketTimeoutException ? "socketTimeout" : String.valueOf(t.getMessage());
                listener.onError(call, 0, message, listener);
            }
        });
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
