/*
 * Collects a price and a description for a vehicle and sends them as a release_bid request through
 * EnterDataManager. On success it opens the photo screen or returns to the home screen.
 * createContent registers this screen as the release_bid step with EnterDataManager as its data
 * source. initData reads the vid from the data manager's cached list and reads two flags from the
 * intent. The action click sets the success listener before starting the request.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.general.GPTakePhotoActivity;
import com.selsaza.vehiclex.sence.mainboard.MBHomeActivity;
import com.selsaza.vehiclex.tools.CommonTool;

public class EnterReleaseBidActivity extends StepActivity {
    public static final String RELEASE_BID = "release_bid";
    public static final String TAKE_PHOTO = "take_photo";

    /**
     * Plain boolean aliases, used as the defaults for the intent flags read in initData.
     */
    public static final boolean RELEASE = true;
    public static final boolean NOT_RELEASE = false;
    
    public static final String VID = "vid";

    private String vid;
    private boolean release_bid = NOT_RELEASE;
    /**
     * Defaults to true, so a caller that omits TAKE_PHOTO is sent to the photo screen after a
     * successful submission.
     */
    private boolean take_photo = RELEASE;

    private EditText edit_price, edit_desc;

    @Override
    public void createContent() {
        dataSource = EnterDataManager.getInstance();
        stepName = RELEASE_BID;

        setStepActivity(this);

        setContentView(R.layout.activity_gp_release_vehicle);
    }

    @Override
    protected void findViews() {
        edit_price = (EditText) findViewById(R.id.edit_price);
        edit_desc = (EditText) findViewById(R.id.edit_descr);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnterReleaseBidActivity.this, MBHomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing home instance
                // in the task instead of stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // create the observer
                DataManager.getInstance().setOnRequestSuccessListener(
                        new DataManager.OnRequestSuccessListener() {
                            @Override
                            public void onSuccess() {
                                // Runs when DataManager reports success; take_photo, taken from
                                // the intent in initData, picks the next screen.
                                if(take_photo){
                                    Intent intent = new Intent(EnterReleaseBidActivity.this,
                                            GPTakePhotoActivity.class);
                                    // The literal key "vid" has the same value as the VID
                                    // constant.
                                    intent.putExtra("vid", vid);
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(EnterReleaseBidActivity.this,
                                            MBHomeActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }
                        });

                // A non-numeric price stops here with a toast and sends no request, although the
                // success listener above is already registered.
                if (!CommonTool.validateNumber(edit_price.getText().toString())) {
                    CommonTool.showToast(EnterReleaseBidActivity.this,
                            getString(R.string.please_input_number));
                } else {
                    Bundle info = new Bundle();
                    info.putString("vid", vid);
                    info.putString("describe", edit_desc.getText().toString());
                    info.putString("quote", edit_price.getText().toString());

                    // Registers this activity with the data manager under stepName before the
                    // fetch is started.
                    EnterDataManager.getInstance().putActivity(stepName, EnterReleaseBidActivity.this);
                    EnterDataManager.getInstance().fetchList(RELEASE_BID, info);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Requires existingList to already hold a release_bid object: optJSONObject returns null
        // for a missing key, and the chained optString would then throw.
        vid = EnterDataManager.getInstance().existingList.optJSONObject(RELEASE_BID).optString("vid");
        
        // Both flags are read with the same keys their constants define; without extras this means
        // not released and take a photo.
        release_bid = getIntent().getBooleanExtra(RELEASE_BID, NOT_RELEASE);
        take_photo = getIntent().getBooleanExtra(TAKE_PHOTO, RELEASE);
    }

    @Override
    protected void free() {
    }
}
