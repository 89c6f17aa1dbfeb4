/*
 * Shows a web page in a WebView and lets the user share a fixed promotion to WeChat and WeChat
 * Moments through the Umeng social SDK. The page address, title and share address arrive as intent
 * extras under URL, TITLE and SHARE_URL. Before the page loads, the stored user oid is written as
 * a cookie for that address. Share outcomes arrive as messages on the static handler returned by
 * getShareHandler. On a success message, the oid is read back from the cookie, the share is
 * reported through LoginSenceManager, and the page reloads once that request succeeds.
 */
package com.selsaza.vehiclex.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaza.vehiclex.ChejtApp;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.DataManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.media.UMImage;

public class ActivitPWebActivity extends StepActivity {
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String SHARE_URL = "share_url";
    private WebView mWebView;
    private String url;
    private TextView mActionView;
    private TextView mTitle;
    private String title;
    private String share_url;
    private static final String TAG = "ActivitPWebActivity";
    /**
     * This one service object holds the platform config, the share content and the SSO handlers
     * used by initShareEnv, the action button and onActivityResult.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    /**
     * Static so code outside this activity can post share results through getShareHandler; it is
     * null before createContent and after free, so anyone posting must check for null.
     */
    private static SHandler mHandler;
    public static Handler getShareHandler() {
        return mHandler;
    }

    @Override public void createContent() {
        // A Handler built without a looper binds to the creating thread, so handleMessage runs
        // there and may reload the WebView and show toasts.
        mHandler = new SHandler();
        dataSource = LoginSenceManager.getInstance();
        stepName = LogInStepData.ACTIVITY_UI;
        setStepActivity(this);
        setContentView(R.layout.sence_login_activity);
        initShareEnv();
    }

    /**
     * 初始化分享环境
     */
    private void initShareEnv() {
        String appID = "YOUR_WX_APP_ID";
        // Both WeChat platforms get the same app id and target address; only the titles differ.
        mController.getConfig()
                .supportWXPlatform(this, appID, "http://api.example/activity.php")
                .setWXTitle("示例汽车平台");
        // 设置微信朋友圈分享内容
        mController.getConfig()
                .supportWXCirclePlatform(this, appID,
                        "http://api.example/activity.php")
                .setCircleTitle("示例送豪车，马上有车，马上有钱，马上有对象");
        // Each call passes RENREN together with one other platform, which narrows the set offered
        // by the share panel the action button opens.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.SINA);
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.QZONE);
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.QQ);
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.TENCENT);
    }
    /**
     * 分享成功后通知服务器，并刷新页面
     */
    private void onSharedSuccessful() {
        Bundle info = new Bundle();
        // The oid comes from the cookie jar for the page address, normally the value synCookies
        // set in initData; it is null when no oid cookie is stored.
        info.putString("oid", getCookie(url, "oid"));
        DataManager.getInstance().showLoading(false);
        // The listener is set on the shared DataManager before fetchList so it is in place when
        // the response arrives; on success the current page reloads.
        DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
            @Override
            public void onSuccess() {
                mWebView.reload();
            }
        });
        LoginSenceManager.getInstance().putActivity(LogInStepData.ACTIVITY_UI, this);
        LoginSenceManager.getInstance().fetchList(LogInStepData.ACTIVITY_SHARED_SUCESS, info, null);
    }

    @Override protected void setListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // mActionView is assigned in findViews, so that must run before this listener is attached;
        // each tap resets the text and image before opening the panel.
        mActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置分享内容
                mController.setShareContent("示例送豪车，马上有车，马上有钱，马上有对象");
                //设置分享图片, 参数2为图片的url地址
                mController.setShareMedia(new UMImage(ActivitPWebActivity.this, "http://images.example/activity/02.jpg"));
                mController.openShare(ActivitPWebActivity.this, false);
            }
        });
    }

    @Override protected void findViews() {
        mActionView = (TextView) findViewById(R.id.action);
        mActionView.setVisibility(View.VISIBLE);
        mWebView = (WebView) findViewById(R.id.webview);
        mTitle = (TextView) findViewById(R.id.title);
        // Wide viewport with overview mode fits the page to the screen width, zoom is left to the
        // user, and JavaScript and file access are on for the loaded page.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
    }

    @Override protected void initData() {
        title = getIntent().getStringExtra(TITLE);
        url = getIntent().getStringExtra(URL);
        share_url = getIntent().getStringExtra(SHARE_URL);
        // Loading the address here and returning true keeps every link inside this WebView instead
        // of passing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The cookie is set before loadUrl so the very first page request already carries
        // oid=<stored user oid>.
        synCookies(this, url, "oid=" + LoginSenceManager.getInstance().getPrefrence(this, ChejtApp.USER_OID));
        mWebView.loadUrl(url);
        mTitle.setText(title);
    }

    @Override protected void free() {
        // After this, getShareHandler returns null and the handler no longer refers to this
        // activity.
        mHandler = null;
    }
    /** 通过handler来实现Toast提示,UI线程修改只能在当前UI线程中操作 */
    public class SHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A what of 1 means shared and 0 means cancelled; any other value is ignored.
            if (msg.what == 1) {
                onSharedSuccessful();
                Toast.makeText(ActivitPWebActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            }else
            if (msg.what == 0) {
                Toast.makeText(ActivitPWebActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG,
                "ActivitPWebActivity:onActivityResult(int requestCode, int resultCode, Intent data)");
         /*使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // No handler is registered for unrelated request codes, so those results pass through
        // without an authorization callback.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public String getCookies() {
        //获取CookieManager
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(url);
        //返回当前url的Cookie信息
        return cookies;
    }


    public String getCookie(String siteName, String CookieName) {
        String CookieValue = null;
        CookieManager cookieManager = CookieManager.getInstance();
        String allCookies = cookieManager.getCookie(siteName);
        if (allCookies == null) {
            return null;
        }
        // Example: "a=1; oid=42" splits into "a=1" and " oid=42"; trimming and splitting at the
        // first '=' gives ["oid","42"], so asking for oid returns "42". The limit of 2 keeps any
        // later '=' inside the value, and if a name repeats, the last match wins.
        String[] temp = allCookies.split("[;]");
        for(String cookie:temp){
            String[] pair = cookie.trim().split("[=]", 2);
            if(pair[0].equals(CookieName)){
                CookieValue = pair[1];
            }
        }
        return CookieValue;
    }
    public static void synCookies(Context context, String url, String cookies)
    {
        // createInstance must come before CookieSyncManager.getInstance, which fails otherwise.
        // Session cookies for all sites are dropped before the single name=value pair is set, and
        // sync persists the result.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除会话cookie
        cookieManager.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }
}
