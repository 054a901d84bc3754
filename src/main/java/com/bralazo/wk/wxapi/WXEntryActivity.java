/*
 * Handles the WeChat SDK callback for a login: onCreate registers the app and hands the launching
 * intent to the SDK, which then calls onReq or onResp on this activity. On a successful auth
 * response, the returned code is exchanged asynchronously over OkHttp for an openid and access
 * token, which are kept in fields. The openid is then posted to the main thread and passed to
 * LoginHelper, whose LiveData result decides whether to save the user and open MainActivity or
 * show an error toast. Network, parse and non-OK outcomes finish the activity.
 */
package com.bralazo.wk.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.bralazo.wk.MainActivity;
import com.bralazo.wk.R;
import com.bralazo.wk.dao.SharedPreferenceUtil;
import com.bralazo.wk.jetpack.data.LoginResponse;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    /**
     * Static so that the static isWxAppInstalledAndSupported can register with the same app id
     * that onCreate uses.
     */
    public static String WX_APPID = "YOUR_WX_APPID";
    private String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    private IWXAPI api;
    /**
     * Both fields stay empty until the token response is parsed on OkHttp's callback thread.
     */
    String openid="";
    String accessToken ="";

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("微信登录","onReq: 退出");
        // Any request arriving from the SDK just closes the activity, because only responses are
        // acted on.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if(baseResp!=null){
            switch (baseResp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    // Only auth responses are expected here, and the cast relies on that.
                    String code = ((SendAuth.Resp) baseResp).code;
                    // This returns at once and the exchange completes later, so the activity stays
                    // open while waiting.
                    getAccessToken(code);
                    Log.d(TAG, "login Weixin" + code);
                    Toast.makeText(WXEntryActivity.this, "登陆code" + code, Toast.LENGTH_SHORT).show();

                    break;
                // Every non-OK result, including codes that fall to default, closes the activity
                // with no message. A null response does nothing.
                case BaseResp.ErrCode.ERR_COMM:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        }

    }
    /**
     * Registers a throwaway API instance created with a null app id and reports only whether the
     * app is installed; no supported API level is checked.
     */
    public static boolean isWxAppInstalledAndSupported(Context mContext) {

        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp(WX_APPID);

        return msgApi.isWXAppInstalled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument asks the SDK to check the app signature when handling intents.
        api = WXAPIFactory.createWXAPI(this, WX_APPID, true);
        api.registerApp(WX_APPID);

        try {
            Intent intent = getIntent();
            // handleIntent returns false when the intent carries nothing for the SDK, so there is
            // no callback to wait for. Exceptions are only printed, which leaves the activity
            // open.
            if (!api.handleIntent(intent, this)) {
                Log.d(TAG, "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult...");
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the result intent through the same handler, so onReq and onResp can fire for it as
        // well.
        api.handleIntent(data, this);

    }
    private void getAccessToken(String code) {

        // https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
        StringBuffer urlToGetAccessToken = new StringBuffer();
        String url_getAccessToken = urlToGetAccessToken.append("https://api.weixin.qq.com/sns/oauth2/access_token").toString();
        StringBuffer accessTokenUrl = new StringBuffer();
        accessTokenUrl.append(url_getAccessToken)
                .append("?appid=" + WX_APPID)
                .append("&secret=" + WX_APP_SECRET)
                .append("&code=" + code)
                .append("&grant_type=authorization_code");

        // the app secret is kept out of the log
        Log.d("微信登录请求参数", "appid=" + WX_APPID + "&code=" + code);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(accessTokenUrl.toString())
                .get()
                .build();

        Call call = client.newCall(request);
        // The callbacks run on OkHttp's worker thread, not the main thread, which is why wxLogin
        // posts its work back to the main looper.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so it is kept as a string before parsing.
                final String resp = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    // getString throws JSONException when a key is missing, for example on an
                    // error reply without openid, and that path finishes the activity.
                    openid=jsonObject.getString("openid");
                    accessToken=jsonObject.getString("access_token");
                    Log.d("TAG101","before wxLoginNew");
                    wxLogin(openid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure closes the activity without telling the user.
                finish();
            }

        });
    }

    private void wxLogin(String openid) {
        Handler handler = new Handler(Looper.getMainLooper());
        // LiveData.observe must be called on the main thread, hence the post.
        handler.post(() -> {
            LoginHelper loginHelper = new LoginHelper();
            Log.d("TAG101","wxLogin execute" );
            loginHelper.wxLogin(openid)
                    .observe(WXEntryActivity.this, new Observer<LoginResponse>() {
                        @Override
                        public void onChanged(LoginResponse loginResponse) {
                            Log.d("TAG101","loginResponse.getCode()" + loginResponse.getCode());
                            // Code 1 saves the user before starting MainActivity, so the saved
                            // user is in place before the next screen starts. Code 0 and any other
                            // code only show a toast and leave this activity open.
                            if (loginResponse.getCode() == 1){
                                SharedPreferenceUtil.getInstance()
                                        .saveUser(WXEntryActivity.this, loginResponse.getUser());
                                Intent intent = new Intent(WXEntryActivity.this,MainActivity.class);
                                startActivity(intent);
                                finish();
                                Log.d("TAG101","wxLogin finish" );
                            }else if(loginResponse.getCode() == 0){
                                Toast.makeText(WXEntryActivity.this,
                                        getString(R.string.wrong_password),
                                        Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(WXEntryActivity.this,
                                        getString(R.string.wrong_login),
                                        Toast.LENGTH_LONG).show();
                            }

                        }
                    });
        });
    }
}
