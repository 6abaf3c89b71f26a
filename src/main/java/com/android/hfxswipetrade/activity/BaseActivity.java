/*
 * Gives every screen a progress dialog, the shared ApiManager and the shared UserApi client, and
 * acts as the default ResponseListener. The dialog is handed to ApiManager in onCreate and again
 * in onResume, so the single ApiManager always shows the dialog of the screen in front.
 */
package com.android.hfxswipetrade.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.hfxswipetrade.api.ApiManager;
import com.android.hfxswipetrade.api.ResponseListener;
import com.android.hfxswipetrade.api.RestClient;
import com.android.hfxswipetrade.api.UserApi;
import com.zallarix.R;

import retrofit2.Call;

/**
 * Base of the app's screens: the API client and the progress dialog shown while it works.
 */
public class BaseActivity extends ActivityBase implements ResponseListener {
    public ProgressDialog progressDialog;
    public ApiManager apiManager;
    public UserApi apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so the user cannot dismiss the dialog while a request is still running.
        progressDialog.setCancelable(false);
        // ApiManager reads the owner activity to skip showing the dialog when that screen is
        // finishing.
        progressDialog.setOwnerActivity(this);
        apiManager = ApiManager.getInstance();
        apiManager.updateProgressDialog(progressDialog);
        apiInterface = RestClient.get();
    }

    @Override
    public void onResume() {
        super.onResume();
        apiManager.updateProgressDialog(progressDialog);
    }

    public void showToast(String msg, boolean isError) {
        // Errors stay on screen longer than plain notices.
        Toast.makeText(this, msg, isError ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void log(String s) {
        Log.d(getClass().getSimpleName(), s);
    }

    /**
     * Ignores results by default; screens that make calls override this.
     */
    @Override
    public void onSuccess(Call<?> call, Object response) {
    }

    @Override
    public void onError(Call<?> call, int statusCode, String errorMessage, ResponseListener listener) {
        showToast("Error : " + errorMessage, true);
    }
}
