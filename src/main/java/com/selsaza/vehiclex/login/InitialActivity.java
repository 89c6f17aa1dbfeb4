/*
 * Shows the splash layout, then after LOADING_SECONDS opens HomeActivity with Constants.IMAGES as
 * an extra and finishes. createContent goes straight to showMainPage. In initial, a first run with
 * network fetches INIT_APP and stores the IS_FIRST_INIT flag and the returned oid before showing
 * the main page; with the flag already set it shows the page at once; with neither flag nor
 * network it calls WireLessHelper.wirelessSet.
 */
package com.selsaza.vehiclex.login;

import android.content.Intent;
import android.os.Handler;

import com.selsaza.vehiclex.Constants;
import com.selsaza.vehiclex.HomeActivity;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.tools.WireLessHelper;

public class InitialActivity extends StepActivity {

    /**
     * Multiplied by 1000 in showMainPage, so the splash lasts 3000 ms.
     */
    public static final int LOADING_SECONDS = 3;

    private Handler handler;

    @Override
    public void createContent() {
        dataSource = LoginSenceManager.getInstance();
        stepName = LogInStepData.INIT_APP;
        setStepActivity(this);
        setContentView(R.layout.main_splash);
        showMainPage();
    }

    @Override protected void setListener() {

    }

    @Override protected void findViews() {

    }

    @Override protected void initData() {

    }

    @Override protected void free() {

    }

    private void initial() {
        // Once IS_FIRST_INIT is stored, this branch is taken without a network check and the fetch
        // is skipped.
        if (LoginSenceManager.getInstance().getPreferences(getApplicationContext()).getBoolean(LogInStepData.IS_FIRST_INIT, false)
                || WireLessHelper.getInstance(InitialActivity.this).isOpenNetwork()) {
            DataManager.getInstance().showLoading(false);
            if (!LoginSenceManager.getInstance().getPreferences(getApplicationContext()).getBoolean(LogInStepData.IS_FIRST_INIT, false)) {
                DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
                    @Override
                    public void onSuccess() {
                        // Both values are committed before showMainPage, so later runs take the
                        // else branch below; the oid comes from the INIT_APP entry of
                        // existingList.
                        LoginSenceManager.getInstance().getPreferences(getApplicationContext()).edit().putBoolean(LogInStepData.IS_FIRST_INIT, true).commit();
                        LoginSenceManager.getInstance().getPreferences(getApplicationContext()).edit().putString("oid", LoginSenceManager.getInstance().existingList.optJSONObject(LogInStepData.INIT_APP).optString("oid")).commit();
                        showMainPage();
                    }
                });
                LoginSenceManager.getInstance().putActivity(LogInStepData.INIT_APP, this);
                LoginSenceManager.getInstance().fetchList(LogInStepData.INIT_APP, null, null);
            } else {
                showMainPage();
            }
        } else {
            WireLessHelper.getInstance(this).wirelessSet();
        }
    }

    private void showMainPage() {
        handler = new Handler();
        // Finishing inside the runnable takes the splash off the back stack, so Back from
        // HomeActivity does not return here.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(InitialActivity.this,
                        HomeActivity.class);
                intent.putExtra("com.selsaza.vehiclex.IMAGES", Constants.IMAGES);
                startActivity(intent);
                finish();
            }
        }, LOADING_SECONDS * 1000);
    }
}
