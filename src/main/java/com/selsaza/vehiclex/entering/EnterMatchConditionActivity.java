/*
 * Collects the vehicle's condition in five rows. Four rows open a picker through
 * startForResult2SelectItem with a request code, a key, a single- or multiple-choice style, a
 * title and the status array kept from the last result. The fifth row opens a free-text area
 * through GeneralPage. onActivityResult matches the request code, filters the returned items by
 * their status with screenItems, updates the row's text and the matching field of the shared
 * vehicle's Condition, and keeps the status array for the next opening. Both continue buttons
 * register this activity under "condition" and pass an intent for EnterMatchNickActivity to
 * fetchList("nick").
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.bean.Condition;
import com.selsaza.vehiclex.general.GPGetStringActivity;
import com.selsaza.vehiclex.general.GeneralPage;

/**
 * 车况选择:添加全车漆面信息、零部件状况、车辆维修情况、车辆改装信息、其他车辆信息；
 */
public class EnterMatchConditionActivity extends StepActivity {

    /**
     * Request codes passed to each picker and matched in onActivityResult to know which row the
     * result belongs to.
     */
    public final static int REQUEST_QUALITY = 0;
    public final static int REQUEST_PART = 1;
    public final static int REQUEST_MAINTENANCE = 2;
    public final static int REQUEST_REFIT = 3;
    public final static int REQUEST_ADDITIONAL = 4;

    private TextView btn_return;
    private TextView top_contiune;
    private TextView bottom_continue;

    private RelativeLayout layout_quality;
    private RelativeLayout layout_part;
    private RelativeLayout layout_maintenance;
    private RelativeLayout layout_refit;
    private RelativeLayout layout_additional;

    private TextView txt_quality;
    private TextView txt_part;
    private TextView txt_maintenance;
    private TextView txt_refit;
    private TextView txt_additional;

    /**
     * The status array from the last non-empty result of each picker, handed back to the picker as
     * its last argument on the next opening; null before any selection and after an empty one.
     */
    private String[] qualityStatus;
    private String[] partStatus;
    private String[] maintenanceStatus;
    private String[] refitStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createContent() {
        dataSource = EnterDataManager.getInstance();
        stepName = "condition";
        setStepActivity(this);
        setContentView(R.layout.activity_et_conditoin);
    }

    @Override
    protected void free() {

    }

    @Override
    protected void findViews() {
        btn_return = (TextView) findViewById(R.id.back);
        top_contiune = (TextView) findViewById(R.id.action);
        bottom_continue = (TextView) findViewById(R.id.btn_continue);

        layout_quality = (RelativeLayout) findViewById(R.id.layout_entirety_color);
        layout_part = (RelativeLayout) findViewById(R.id.layout_component_issume);
        layout_maintenance = (RelativeLayout) findViewById(R.id.layout_maintain_condition);
        layout_refit = (RelativeLayout) findViewById(R.id.layout_modification_condition);
        layout_additional = (RelativeLayout) findViewById(R.id.layout_vehicle_condition);

        txt_quality = (TextView) findViewById(R.id.txt_entirety_color);
        txt_part = (TextView) findViewById(R.id.txt_component_issume);
        txt_maintenance = (TextView) findViewById(R.id.txt_maintian_condition);
        txt_refit = (TextView) findViewById(R.id.txt_modification_condition);
        txt_additional = (TextView) findViewById(R.id.txt_vehicle_condition);
    }

    @Override
    protected void setListener() {
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        layout_quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-choice picker under the key "quality"; quality, maintenance and refit all
                // use the single style, and part is the only multiple-choice row.
                EnterDataManager.getInstance().startForResult2SelectItem(EnterMatchConditionActivity.this, REQUEST_QUALITY, "quality", EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE, getResources().getString(R.string.entirety_color), qualityStatus);
            }
        });

        layout_part.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterDataManager.getInstance().startForResult2SelectItem(EnterMatchConditionActivity.this, REQUEST_PART, "part", EnterBaseInfoSelectActivity.SELECTED_STYLE_MULTIPLE, getResources().getString(R.string.component_issume), partStatus);
            }
        });

        layout_maintenance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterDataManager.getInstance().startForResult2SelectItem(EnterMatchConditionActivity.this, REQUEST_MAINTENANCE, "maintenance", EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE, getResources().getString(R.string.maintain_condition), maintenanceStatus);
            }
        });

        layout_refit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterDataManager.getInstance().startForResult2SelectItem(EnterMatchConditionActivity.this, REQUEST_REFIT, "refit", EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE, getResources().getString(R.string.modification_condition), refitStatus);
            }
        });
        
        layout_additional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same description string is passed for both text arguments, and the text
                // model with the area style gives a multi-line free-text input whose result comes
                // back under the "data" extra.
                GeneralPage.getInstance().startForResult2GetString(EnterMatchConditionActivity.this, REQUEST_ADDITIONAL, getString(R.string.vehicle_condition_description), getString(R.string.vehicle_condition_description), GPGetStringActivity.MODEL_TEXT, GPGetStringActivity.STYLE_AREA);
            }
        });

        top_contiune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterMatchConditionActivity.this.continueOpr();
            }
        });

        bottom_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterMatchConditionActivity.this.continueOpr();
            }
        });

    }

    @Override
    protected void initData() {
        // A fresh Condition replaces whatever the vehicle held each time this runs; every
        // onActivityResult branch writes into it through getCondition, so it must exist before any
        // picker result arrives.
        EnterDataManager.getInstance().getVehicle().setCondition(new Condition());
    }

    /**
     * Shared by the top and bottom continue buttons; nothing is checked first, so any Condition
     * field may still be null when the next step starts.
     */
    private void continueOpr() {
        Intent intent = new Intent(EnterMatchConditionActivity.this, EnterMatchNickActivity.class);
        EnterDataManager.getInstance().putActivity("condition", this);
        EnterDataManager.getInstance().fetchList("nick", null, intent);
    }
    
    /**
     * 处理页面各事件返回信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker that returns no intent leaves rows, status arrays and the Condition unchanged;
        // resultCode is never checked.
        if (data != null) {
            // All three extras are read for every request; the picker branches use only items and
            // status, and the additional-text branch uses only "data".
            String gpGetStringInfo = data.getStringExtra("data");
            String[] items = (String[]) data.getCharSequenceArrayExtra("items");
            String[] status = (String[]) data.getCharSequenceArrayExtra("status");
            String selectedStrs[] = null;    
            
            switch (requestCode) {
            case REQUEST_QUALITY:
                // screenItems gets true for the three single-choice rows and false for the part
                // row. In the single-choice branches only the first returned string is shown and
                // stored.
                selectedStrs = EnterDataManager.getInstance().screenItems(items, status, true);

                // An empty selection clears the kept status, sets the Condition field to null and
                // shows not_assign, so the row and the data stay in step.
                if(selectedStrs.length > 0) {
                    qualityStatus = status;
                    txt_quality.setText(selectedStrs[0]);
                    EnterDataManager.getInstance().getVehicle().getCondition().setQuality(selectedStrs[0]);
                }
                else {
                    qualityStatus = null;
                    EnterDataManager.getInstance().getVehicle().getCondition().setQuality(null);
                    txt_quality.setText(getString(R.string.not_assign));
                }
                break;
            case REQUEST_PART:
                selectedStrs = EnterDataManager.getInstance().screenItems(items, status, false);
                if(selectedStrs.length > 0) {
                    EnterDataManager.getInstance().getVehicle().getCondition().setPart(selectedStrs);
                    // Joins with a bare comma, skipping the separator after the last index; for
                    // example ["a","b","c"] becomes "a,b,c". The Condition keeps the array itself,
                    // not the joined text.
                    StringBuilder builder = new StringBuilder();

                    for(int i = 0; i < selectedStrs.length; i++) {
                        builder.append(selectedStrs[i]);

                        if(i != (selectedStrs.length - 1))
                            builder.append(",");
                    }

                    txt_part.setText(builder);
                    if(selectedStrs.length==0)
                        txt_part.setText(R.string.not_assign);

                    partStatus = status;
                }
                else {
                    partStatus = null;
                    EnterDataManager.getInstance().getVehicle().getCondition().setPart(null);
                    txt_part.setText(R.string.not_assign);
                }

                break;
            case REQUEST_MAINTENANCE:
                selectedStrs = EnterDataManager.getInstance().screenItems(items, status, true);

                if(selectedStrs.length > 0) {
                    maintenanceStatus = status;
                    txt_maintenance.setText(selectedStrs[0]);
                    EnterDataManager.getInstance().getVehicle().getCondition().setMaintenance(selectedStrs[0]);
                }
                else {
                    maintenanceStatus = null;
                    EnterDataManager.getInstance().getVehicle().getCondition().setMaintenance(null);
                    txt_maintenance.setText(getString(R.string.not_assign));
                }
                break;
            case REQUEST_REFIT:
                selectedStrs = EnterDataManager.getInstance().screenItems(items, status, true);

                if(selectedStrs.length > 0) {
                    refitStatus = status;
                    txt_refit.setText(selectedStrs[0]);
                    EnterDataManager.getInstance().getVehicle().getCondition().setRefit(selectedStrs[0]);
                }
                else {
                    refitStatus = null;
                    EnterDataManager.getInstance().getVehicle().getCondition().setRefit(null);
                    txt_refit.setText(getString(R.string.not_assign));
                }
                break;
            case REQUEST_ADDITIONAL:
                // An empty string clears the field to null and shows not_assign; any non-empty
                // text, including text that is only spaces, is shown and stored as it is.
                if(gpGetStringInfo.length() > 0) {
                    txt_additional.setText(gpGetStringInfo);
                    EnterDataManager.getInstance().getVehicle().getCondition().setAdditional(gpGetStringInfo);
                }
                else {
                    EnterDataManager.getInstance().getVehicle().getCondition().setAdditional(null);
                    txt_additional.setText(getResources().getString(R.string.not_assign));
                }
                break;
            default:
                break;
            }
        }
    }

}
