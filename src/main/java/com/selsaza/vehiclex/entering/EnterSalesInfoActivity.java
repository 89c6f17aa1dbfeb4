/*
 * Lets the user choose a vehicle's property and sales destination, each from a single-choice
 * selection screen. The choices are stored in the Sales object of the vehicle held by
 * EnterDataManager. initData attaches a fresh Sales object, which discards any earlier choices.
 * Each row launches the selector through startForResult2SelectItem with its own request code and
 * the last status array. onActivityResult passes the returned items and status through screenItems
 * and keeps the first string. Both continue buttons open the match-type screen without checking
 * that anything was chosen.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.bean.Sales;

public class EnterSalesInfoActivity extends StepActivity {
    /**
     * Request codes sent to the selector and switched on in onActivityResult to decide which row
     * and Sales field to update.
     */
    public static final int REQUEST_PROPERTY = 0;
    public static final int REQUEST_DESTINATION = 1;

    private TextView btn_return, top_continue, bottom_continue, txt_property, txt_destination;

    private RelativeLayout layout4s, layout_saler, layout_property, layout_dest;

    /**
     * Status arrays from the last selection, passed back in on the next launch; null on first
     * launch and reset to null when nothing is chosen.
     */
    private String[] propertyStatus;
    private String[] destinationStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createContent() {
        setContentView(R.layout.activity_et_saleinfo);
    }

    @Override
    protected void findViews() {
        btn_return = (TextView) findViewById(R.id.back);
        top_continue = (TextView) findViewById(R.id.action);
        bottom_continue = (TextView) findViewById(R.id.btn_continue);

        layout4s = (RelativeLayout) findViewById(R.id.layout_4s);
        layout_saler = (RelativeLayout) findViewById(R.id.layout_saler);
        layout_property = (RelativeLayout) findViewById(R.id.layout_property);
        layout_dest = (RelativeLayout) findViewById(R.id.layout_dest);

        txt_property = (TextView) findViewById(R.id.text_property);
        txt_destination = (TextView) findViewById(R.id.text_sale_channel);
    }

    @Override
    protected void initData() {
        // Sales hangs off the shared vehicle in EnterDataManager, so values written in
        // onActivityResult remain there after this screen finishes.
        EnterDataManager.getInstance().getVehicle().setSales(new Sales());
    }

    @Override
    protected void setListener() {
        top_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both continue buttons share this path; setBasicInfo only starts
                // EnterMatchTypeActivity and writes nothing.
                setBasicInfo();
            }
        });

        bottom_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBasicInfo();
            }
        });

        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leaves the selections already written to Sales in place.
                finish();
            }
        });

        layout_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the key "property", single-choice mode, the text_property title and the
                // previous status array, which is null until a selection has returned.
                EnterDataManager.getInstance().startForResult2SelectItem(EnterSalesInfoActivity.this,
                        REQUEST_PROPERTY, "property", EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
                        getResources().getString(R.string.text_property), propertyStatus);
            }
        });

        layout_dest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EnterDataManager.getInstance().startForResult2SelectItem(EnterSalesInfoActivity.this,
                        REQUEST_DESTINATION, "destination", EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
                        getResources().getString(R.string.text_dest), destinationStatus);
            }
        });
    }

    private void setBasicInfo() {
        Intent intent = new Intent(EnterSalesInfoActivity.this, EnterMatchTypeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // With no result data the current selection and label stay as they are; resultCode is not
        // inspected.
        if (data == null)
            return;

        // The extras are read as CharSequence arrays and cast to String[]; the cast succeeds only
        // if the selector stored actual String arrays.
        String[] itemStrs = (String[]) data.getCharSequenceArrayExtra("items");
        String[] status = (String[]) data.getCharSequenceArrayExtra("status");

        String[] resultStrs = null;

        switch (requestCode) {

        case REQUEST_PROPERTY:

            // Only the first screened string is kept. An empty result clears the property to null,
            // drops the stored status and shows not_assign.
            resultStrs = EnterDataManager.getInstance().screenItems(itemStrs, status, true);
            if (resultStrs.length > 0) {
                EnterDataManager.getInstance().getVehicle().getSales().setProperty(resultStrs[0]);
                propertyStatus = status;
                txt_property.setText(resultStrs[0]);
            } else {
                EnterDataManager.getInstance().getVehicle().getSales().setProperty(null);
                propertyStatus = null;
                txt_property.setText(getString(R.string.not_assign));
            }
            break;
        case REQUEST_DESTINATION:
            // Same handling as the property case, applied to the destination field and its label.
            resultStrs = EnterDataManager.getInstance().screenItems(itemStrs, status, true);
            if (resultStrs.length > 0) {
                EnterDataManager.getInstance().getVehicle().getSales().setDestination(resultStrs[0]);
                destinationStatus = status;
                txt_destination.setText(resultStrs[0]);
            } else {
                EnterDataManager.getInstance().getVehicle().getSales().setDestination(null);
                destinationStatus = null;
                txt_destination.setText(getString(R.string.not_assign));
            }
            break;
        }

    }

    @Override
    protected void free() {
    }
}
