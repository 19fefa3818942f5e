/*
 * Shows a full-screen splash layout for five seconds, then opens HomeActivity and finishes itself.
 * Meanwhile a background thread requests ad settings through AdApi. When the JSON reply has
 * adsstatus true, nine ad unit ids are copied into the static AdIds fields; otherwise all nine are
 * set to empty strings. Navigation does not wait for the request, so HomeActivity may start before
 * AdIds is updated.
 */
package quanotia.krishnamoviemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.u.securekeys.SecureEnvironment;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdApi;
import unnamed.AdIds;
import unnamed.BaseActivity;

import quanotia.krishnamoviemaker.R;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate and setContentView,
        // because requestWindowFeature must run before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash1);

        loadAdConfig();

        // Posting on the decor view runs the Runnable on the main thread after 5000 ms, whether or
        // not the ad request has finished.
        getWindow().getDecorView().getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(SplashActivity.this,
                        HomeActivity.class);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        }, 5000);

    }

    private void loadAdConfig() {
        // The request runs on a plain thread, keeping network work off the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "";
                String secretKey = "";
                boolean status = false;

                AdApi.AdApiCallback callback = new AdApi.AdApiCallback() {
                    @Override
                    public void onResponse(int statusCode, String response) {

                        try {
                            JSONObject jobject = new JSONObject(response);
                            // Throws if the "data" array is missing
                            jobject.getJSONArray("data");

                            // getBoolean and each getString throw JSONException on a missing key.
                            // An incomplete reply therefore leaves the fields assigned before that
                            // key updated and the rest unchanged.
                            if (jobject.getBoolean("adsstatus")) {
                                AdIds.fbBannerId = jobject.getString("fbanner");
                                AdIds.fbNativeId = jobject.getString("fnative");
                                AdIds.fbInterstitial1Id = jobject.getString("finterstitial1");
                                AdIds.fbInterstitial2Id = jobject.getString("finterstitial2");
                                AdIds.fbInterstitial3Id = jobject.getString("finterstitial3");

                                AdIds.gNativeId = jobject.getString("gnative");
                                AdIds.gBannerId = jobject.getString("gbanner");
                                AdIds.gInterstitial1Id = jobject.getString("ginterstitial1");
                                AdIds.gInterstitial2Id = jobject.getString("ginterstitial2");
                            } else {
                                AdIds.fbBannerId = "";
                                AdIds.fbNativeId = "";
                                AdIds.fbInterstitial1Id = "";
                                AdIds.fbInterstitial2Id = "";
                                AdIds.fbInterstitial3Id = "";

                                AdIds.gNativeId = "";
                                AdIds.gBannerId = "";
                                AdIds.gInterstitial1Id = "";
                                AdIds.gInterstitial2Id = "";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request leaves AdIds as it was.
                    @Override
                    public void onFailure(int statusCode, String response) {
                    }
                };

                AdApi.request(url, secretKey, status, callback, SecureEnvironment.getString("client-secret"));
            }
        }).start();
    }

}
