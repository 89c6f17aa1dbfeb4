/*
 * Login screen. It prefills the form from the account MainBoard keeps in shared preferences,
 * validates the input, saves the username with an MD5 of the password, and sends the login request
 * through MainBoard.checkAccess. Results arrive through DataManager's success and failure
 * listeners. Success records the user, resets the MainBoard and QuesAnswer slots, builds the home
 * menu and opens MBHomeActivity, while failure marks the password field. While a request is
 * pending, a progress view replaces the form and blocks a second submit.
 */
package com.selsaza.vehiclex.sence.mainboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.sence.answer.QuesAnswer;
import com.selsaza.vehiclex.tools.CommonTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login screen that offers login via username/password.
 */
public class MBLoginActivity extends StepActivity {

    /**
     * Keep track of the login task.
     */
    private UserLoginTask mAuthTask = null;

    // Values for username and password at the time of the login attempt.
    private String mUsername;
    /**
     * Holds the typed password until attemptLogin replaces it with its MD5, unless it already
     * equals mSavedPassword.
     */
    private String mPassword;
    // The MD5 of the password kept on the device, filled in as it is
    private String mSavedPassword;

    // UI references.
    private EditText mUsernameView;
    private EditText mPasswordView;
    private View mLoginFormView;
    private Button mButtonLogin;
    private View mLoginStatusView;
    private TextView mLoginStatusMessageView;

    /**
     * Intent extra key whose value prefills the username; a stored account found later in
     * createContent overrides it.
     */
    public static final String EXTRA_EMAIL = "com.example.android.authenticatordemo.extra.EMAIL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void createContent(){
    	setTitle("用户登录");
    	setStepName("login");
    	setDatasource(MainBoard.getInstance());
    	
    	setContentView(R.layout.activity_mb_login);
    	
        mUsername = getIntent().getStringExtra(EXTRA_EMAIL);
        mUsernameView = (EditText) findViewById(R.id.email);
        mUsernameView.setText(mUsername);

        mPasswordView = (EditText) findViewById(R.id.password);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Fires on the custom IME action id R.id.login or on IME_NULL, which the enter key
                // sends; returning true consumes the event.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        mLoginFormView = findViewById(R.id.login_form);
        mLoginStatusView = findViewById(R.id.login_status);
        mLoginStatusMessageView = (TextView) findViewById(R.id.login_status_message);

        mButtonLogin = (Button) findViewById(R.id.sign_in_button);
        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Hides the soft keyboard before the login attempt starts.
            	CommonTool.hiddenInputMethod(MBLoginActivity.this, mButtonLogin);
                attemptLogin();
            }
        });
        
        // 初始化账户信息
        MainBoard.getInstance().setContext(getApplicationContext());
        // setContext runs just above because fetchAccount returns null without an application
        // context. The stored password is already an MD5, so it is also copied into
        // mSavedPassword. If the field is left as is, attemptLogin then sends that hash unchanged.
        Bundle account = MainBoard.getInstance().fetchAccount();
        if(account!=null && account.getString("username")!=null){
            mUsername = account.getString("username");
            mPassword = mSavedPassword = account.getString("password");
            mUsernameView.setText(mUsername);
            mPasswordView.setText(mPassword);
        }
    }
    
	@Override
	protected void setListener() {
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void free() {
	}

	/**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (missing fields, short password), the
     * errors are presented and no actual login attempt is made.
     */
    public void attemptLogin() {
        // Returns at once while a task is set or the progress view is showing, so repeated taps or
        // enter presses during a pending login send nothing.
        if (mAuthTask != null || mLoginStatusView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Reset errors.
        mUsernameView.setError(null);
        mPasswordView.setError(null);

        // Store values at the time of the login attempt.
        mUsername = mUsernameView.getText().toString();
        mPassword = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password
        if (TextUtils.isEmpty(mPassword)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        } else if (mPassword.length() < 3) {
            // Example: "ab" is not empty but is shorter than 3 characters, so it gets the
            // invalid-password error instead of the required one.
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Check for a valid username
        if (TextUtils.isEmpty(mUsername)) {
            // The username is checked last, so when both fields fail, focusView ends on the
            // username field.
            mUsernameView.setError(getString(R.string.error_field_required));
            focusView = mUsernameView;
            cancel = true;
        } 

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {// 清除重置
        	// Drops the previous login record and user info, so the success callback only sees the
        	// record from this request.
        	MainBoard.getInstance().clearAccess();
        	
        	// 记录用户名及密码的 MD5，不记明文
        	if (!mPassword.equals(mSavedPassword)) {
        		// A newly typed password is hashed, but a field still holding the saved hash is
        		// not, which keeps the hash from being hashed twice. With no stored account
        		// mSavedPassword is null, so equals is false and the input is hashed.
        		mPassword = CommonTool.generateMD5(mPassword);
        	}
            Bundle account = new Bundle();
            account.putString("username", mUsername);
            account.putString("password", mPassword);
            // The account is stored before the request is sent, so it is kept even if this login
            // fails; the commit result is ignored.
            MainBoard.getInstance().storeAccount(account);
            
            // Show a progress spinner and submit the login request.
            mLoginStatusMessageView.setText(R.string.login_progress_signing_in);
            showProgress(true);
            userLogin();
        }
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
        // for very easy animations. If available, use these APIs to fade-in
        // the progress spinner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // The fade length is the platform's short animation duration.
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            // Both views are made visible before fading so the incoming one can be seen. Each end
            // listener then sets GONE on whichever view faded out, so the hidden view takes no
            // layout space.
            mLoginStatusView.setVisibility(View.VISIBLE);
            mLoginStatusView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });

            mLoginFormView.setVisibility(View.VISIBLE);
            mLoginFormView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            // The ViewPropertyAnimator APIs are not available, so simply show
            // and hide the relevant UI components.
            mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
            mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sends the already hashed username and password through MainBoard.checkAccess, then registers
     * this screen's success and failure callbacks on the shared DataManager.
     */
    private void userLogin(){
    	Bundle access = new Bundle();
        access.putString("username", mUsername);
        access.putString("password", mPassword);

        DataManager.getInstance().showLoading(false);
        MainBoard.getInstance().checkAccess(this, access);

		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener(){
			@Override
			public void onSuccess() {
				try {
					// A uid above 1000000 counts as a logged-in user here. Only then is the login
					// record kept as MainBoard's user info, with the hashed password put into it.
					// Example: uid 1000001 is kept, 1000000 is not.
					if(MainBoard.getInstance().existingList.has("login")){
						JSONObject jo = MainBoard.getInstance().existingList.getJSONObject("login");
						if(jo.getInt("uid")>1000000){
							MainBoard.getInstance().updateUserInfo(mPassword);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// initSlot must run after updateUserInfo, because it replaces existingList with an
				// empty object. userInfo still points at the old record, so checkUpdate and
				// appendAccess can read it. When no record passed the uid check, this path still
				// opens the home screen, with userInfo left null by clearAccess.
				MainBoard.getInstance().initSlot();
				QuesAnswer.getInstance().initSlot();
				// Builds the home menu in MainBoard's staticList before MBHomeActivity reads it in
				// initData.
				dataSource.fetchList("home", null);
	            startActivity(new Intent(MBLoginActivity.this, MBHomeActivity.class));
	            
	            showProgress(false);
			}
		});

		DataManager.getInstance().setOnRequestFailListener(new DataManager.OnRequestFailListener(){
			@Override
			public void onFail() {
                // On failure the form returns with the error on the password field, and the stored
                // account stays as saved.
                mPasswordView.setError(getString(R.string.login_failed));
                mPasswordView.requestFocus();
				showProgress(false);
			}
		});
    }
    
    /**
     * Represents an asynchronous login task used to authenticate
     * the user.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
        	// Sends the same request as userLogin, then polls MainBoard's slots instead of waiting
        	// for a callback.
        	Bundle access = new Bundle();
            access.putString("username", mUsername);
            access.putString("password", mPassword);
            MainBoard.getInstance().checkAccess(MBLoginActivity.this, access);
            
            int count = 0;
            // Errors restart polling with the attempts already made
            while (true) {
                try {
                    // Checks once per second; count runs from 1 through 11, so about 11 seconds
                    // pass before giving up with false. A login record with uid above 1000000
                    // means success. Any "login" key in lastestReturn without such a record ends
                    // the wait with false.
                    while (count <= 10) {
                        Thread.sleep(1000);
                        count++;
                        if (MainBoard.getInstance().existingList
                                .has("login")) {
                            JSONObject jo = MainBoard.getInstance().existingList
                                    .getJSONObject("login");
                            int uid = jo.getInt("uid");
                            if (uid > 1000000) {
                                MainBoard.getInstance().updateUserInfo(mPassword);
                                return true;
                            }
                        }
                        if(MainBoard.getInstance().lastestReturn.has("login")){
                            return false;
                        }
                    }
                    return false;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clearing mAuthTask lifts the guard at the top of attemptLogin.
            mAuthTask = null;
            showProgress(false);

            // Success runs the same slot reset, menu build and navigation as the DataManager
            // success callback.
            if (success) {
				MainBoard.getInstance().initSlot();
				QuesAnswer.getInstance().initSlot();
				dataSource.fetchList("home", null);
	            Intent intent = new Intent(MBLoginActivity.this, MBHomeActivity.class);
	            startActivity(intent);
            } else {
                mPasswordView.setError(getString(R.string.login_failed));
                mPasswordView.requestFocus();
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task also clears the guard and restores the form.
            mAuthTask = null;
            showProgress(false);
        }
    }   
}
