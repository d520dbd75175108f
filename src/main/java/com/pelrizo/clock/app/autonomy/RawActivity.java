/*
 * Shows a fixed layout and, on creation, sends this device's ID to a remote endpoint as a form
 * POST from a background thread. If that request fails, it opens MainActivity through getGoToMain,
 * which runs at most once per instance because of the isSellect flag. A successful POST only
 * closes the response, so this screen stays up. setDelete sends the same form as a DELETE and
 * opens MainActivity whether it succeeds or fails. Network callbacks arrive on OkHttp's threads,
 * so each navigation is posted back to the main thread.
 */
package com.pelrizo.clock.app.autonomy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrizo.clock.R;
import com.pelrizo.clock.app.MyApp;
import com.pelrizo.clock.app.utils.Utils;
import com.pelrizo.clock.app.view.MainActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RawActivity extends AppCompatActivity {

    boolean loaded;
    /**
     * Set on the first getGoToMain call and never cleared, so later calls from either request
     * callback do nothing.
     */
    boolean isSellect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raw);
        setPost();
    }


    /**
     * 窗口焦点变化时输出当前状态
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e("TAG", "现在的状态" + hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    boolean isCount = false;

    /**
     * Before opening MainActivity it updates shared flags on MyApp, hides the DuckAssistManager
     * instance and stops MonitorService. This activity is not finished here, so it stays in the
     * back stack below MainActivity.
     */
    void getGoToMain() {
        if (!isSellect) {
            isSellect = true;
            MyApp.load = 2;
            MyApp.getInst().isShowAd = true;
            MyApp.isClick = true;
            DuckAssistManager.getInst().hide();
            stopService(new Intent(RawActivity.this, MonitorService.class));
            startActivity(new Intent(RawActivity.this, MainActivity.class));
        }
    }

    void setPost() {
        // The outer thread only builds the request and enqueues it. The enqueued call then runs on
        // OkHttp's own dispatcher thread, not on this one.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final String url = "http://api.alarm-service.example/api/v1/advert/partner/advertBrowse/";
                // A new client is created for each request; no client is shared between setPost
                // and setDelete.
                final OkHttpClient okHttpClient = new OkHttpClient();

                FormBody formBody = new FormBody.Builder()
                        .add("uniqueNumber", Utils.getDeviceID(RawActivity.this))
                        .build();

                final Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                final Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // onFailure runs off the main thread, so starting an activity and stopping
                        // a service are posted to the UI thread here.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getGoToMain();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is closed so the connection is released. Nothing else happens
                        // on success, so a reply of any status leaves the user on this screen.
                        response.close();
                    }
                });
            }
        }).start();
    }

    /**
     * The body and URL match setPost, sent with the DELETE method. If both methods end up
     * navigating, the isSellect guard lets only the first one open MainActivity.
     */
    void setDelete() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final String url = "http://api.alarm-service.example/api/v1/advert/partner/advertBrowse/";
                final OkHttpClient okHttpClient = new OkHttpClient();

                FormBody formBody = new FormBody.Builder()
                        .add("uniqueNumber", Utils.getDeviceID(RawActivity.this))
                        .build();

                final Request request = new Request.Builder()
                        .url(url)
                        .delete(formBody)
                        .build();
                final Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // As in setPost, the navigation is posted to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getGoToMain();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The status code is not checked, so an error reply from the server still
                        // leads to MainActivity, just as a network failure does.
                        response.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getGoToMain();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
