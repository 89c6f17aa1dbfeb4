/*
 * Takes an account and password and sends them as an APP_USER_LOING request through
 * LoginSenceManager. On success it stores the returned oid and session id, the username and an MD5
 * hash of the password in preferences. Leaving by the back view, the Back key or a successful
 * login all pass through closeUI. closeUI returns L_OK or L_FAIL based on the stored USER_IS_LOGIN
 * flag, then finishes. The register image opens RegistActivity without waiting for a result.
 */
package com.selsaza.vehiclex.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selsaza.vehiclex.ChejtApp;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.tools.MD5;

public class LoginActivity extends StepActivity {
    public static final String LOGIN_OK = "login_ok";
    /**
     * Result codes set by closeUI: 10 when the login flag is stored, 20 otherwise.
     */
    public static final int L_OK  = 10;
    public static final int L_FAIL = 20;

    private EditText upwd,uname;
    private String username,passwd;
    private ImageView btnLogin,btnRegist;
    @Override public void createContent() {
        dataSource = LoginSenceManager.getInstance();
        stepName = LogInStepData.APP_USER_LOING;
        setStepActivity(this);
        setContentView(R.layout.sence_login_login);

    }
    /**
     * Uses btnRegist and btnLogin, which findViews assigns, so findViews must run first.
     */
    @Override protected void setListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeUI();
            }
        });
        // 注册
        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
                startActivity(intent);
            }
        });
        //登陆
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = uname.getText().toString().trim();
                passwd = upwd.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // no request is sent.
                if(username.equals("") || passwd.equals("")) {
                    AlertManager.getInstance().showHint( getApplicationContext(),
                            AlertManager.HintType.HT_FAILED,
                            getResources().getString(R.string._input_login_info_correct));
                }else {
                    // Both listeners are set on the shared DataManager before fetchList, so they
                    // are in place when the response arrives.
                    DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
                        @Override
                        public void onSuccess() {
                            // The oid is stored twice, under "oid" and under ChejtApp.USER_OID,
                            // each read from the APP_USER_LOING entry of existingList along with
                            // the session id below.
                            LoginSenceManager.getInstance().putPrefrence(getApplicationContext(), "oid", LoginSenceManager.getInstance().existingList.optJSONObject(LogInStepData.APP_USER_LOING).optString("oid"));
                            LoginSenceManager.getInstance().putPrefrence(getApplicationContext(), "username", username);
                            LoginSenceManager.getInstance().putPrefrence(getApplicationContext(), "password", MD5.MD5Encode(passwd));
                            LoginSenceManager.getInstance().putPrefrence(getApplicationContext(), ChejtApp.USER_OID, LoginSenceManager.getInstance().existingList.optJSONObject(LogInStepData.APP_USER_LOING).optString("oid"));
                            LoginSenceManager.getInstance().putPrefrence(getApplicationContext(), ChejtApp.USER_SESSION, LoginSenceManager.getInstance().existingList.optJSONObject(LogInStepData.APP_USER_LOING).optString("sessionid"));
                            // Committed before closeUI, which reads this flag to pick L_OK.
                            LoginSenceManager.getInstance().getPreferences(getApplicationContext()).edit().putBoolean(LogInStepData.USER_IS_LOGIN, true).commit();
                            closeUI();
                        }
                    });
                    DataManager.getInstance().setOnRequestFailListener(new DataManager.OnRequestFailListener() {
                        @Override
                        public void onFail() {
                            AlertManager.getInstance().showHint( getApplicationContext(),
                                    AlertManager.HintType.HT_FAILED,
                                    getResources().getString(R.string._login_faild));
                        }
                    });
                    Bundle info = new Bundle();
                    info.putString("account", username);
                    // The request carries the trimmed password as typed; only the copy kept in
                    // preferences is hashed.
                    info.putString("password", passwd);
                    LoginSenceManager.getInstance().putActivity(LogInStepData.APP_USER_LOING, LoginActivity.this);
                    LoginSenceManager.getInstance().fetchList(LogInStepData.APP_USER_LOING, info, null);
                }
            }
        });
    }
    @Override protected void findViews() {
        uname = (EditText) findViewById(R.id.info0);
        upwd = (EditText) findViewById(R.id.info14);
        btnRegist = (ImageView) findViewById(R.id.regist);
        btnLogin = (ImageView) findViewById(R.id.login);
    }
    @Override protected void initData() {

    }

    @Override protected void free() {

    }

    private void closeUI() {
        // The flag stays stored across sessions, so after any earlier successful login this
        // returns L_OK even when the user leaves without logging in again.
        if (LoginSenceManager.getInstance().getPreferences(getApplicationContext()).getBoolean(LogInStepData.USER_IS_LOGIN, false)) {
            setResult(L_OK);
        } else {
            setResult(L_FAIL);
        }
        finish();
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default Back handling, so the caller always gets L_OK or L_FAIL
        // from closeUI.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeUI();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
