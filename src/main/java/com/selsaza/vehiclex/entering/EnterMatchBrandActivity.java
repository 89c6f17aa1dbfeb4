/*
 * Shows two brand lists, international and independent, both built from the "brand" array of the
 * shared EnterDataManager's existingList, with index 0 feeding one list and index 1 the other. Two
 * buttons switch which list is visible and record the choice in current_brand_type, which
 * onItemClick then uses to pick the array the tapped row is read from. A tap stores the brand's
 * bid and Chinese name on the shared vehicle, registers this activity under "brand", and hands
 * fetchList("model") a bundle of bid and year together with an intent for EnterMatchModelActivity.
 * findViews must run before setListener and initData, which use the views it looks up.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.ItemNextItem4Adapter;

import org.json.JSONException;

public class EnterMatchBrandActivity extends StepActivity implements AdapterView.OnItemClickListener{

    /**
     * These two values are both the index into the "brand" JSON array and the possible values of
     * current_brand_type.
     */
    public final static int INTERNATIONAL = 0;
    public final static int INDEPENDENT = 1;
    
    private TextView btn_return;
    
    private TextView btn_international;
    
    private TextView btn_independent;
    
    private ListView mInternationalListView;
    
    private ListView mIndependentListView;
    
    private ItemNextItem4Adapter mInternationalAdapter;
    
    private ItemNextItem4Adapter mIndependentAdapter;
    
    /**
     * Only the two button handlers change this, each together with the list visibility;
     * onItemClick reads the tapped position from the array at this index.
     */
    private int current_brand_type = INTERNATIONAL; 
    
    /**
     * Background for the selected button; the other drawable below marks the unselected one, and
     * the two handlers swap them.
     */
    private int btnClickColor = R.drawable.drawbutton_s1;
    
    private int btnReleaColor = R.drawable.drawbutton_s2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void createContent() {
        setContentView(R.layout.activity_et_brand);
        dataSource = EnterDataManager.getInstance();
        stepName = "brand";
        setStepActivity(this);
    }
    
    @Override
    protected void findViews() {
        btn_return = (TextView) findViewById(R.id.back);
        btn_international = (TextView) findViewById(R.id.btn_international_brand);
        btn_independent = (TextView) findViewById(R.id.btn_independent_brand);
        mInternationalListView = (ListView) findViewById(R.id.list_international_brand);
        mIndependentListView = (ListView) findViewById(R.id.list_independent_brand);
    }

    @Override
    protected void setListener() {
        btn_return.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        btn_international.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInternationalListView.setVisibility(View.VISIBLE);
                mIndependentListView.setVisibility(View.GONE);
                current_brand_type = INTERNATIONAL;
                btn_international.setBackgroundResource(btnClickColor);
                btn_independent.setBackgroundResource(btnReleaColor);
            }
        });
        
        btn_independent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInternationalListView.setVisibility(View.GONE);
                mIndependentListView.setVisibility(View.VISIBLE);

                current_brand_type = INDEPENDENT;
                btn_international.setBackgroundResource(btnReleaColor);
                btn_independent.setBackgroundResource(btnClickColor);
            }
        });
    }

    @Override
    protected void initData() {
        // One listener serves both lists; onItemClick tells them apart by current_brand_type, not
        // by the parent view.
        mInternationalListView.setOnItemClickListener(this);
        mIndependentListView.setOnItemClickListener(this);
        
        // Each adapter shows the brand_chs and brand_en fields of every object in its array. Both
        // setAdapter calls come after both adapters are built, so a missing "brand" key or a
        // second array that is absent leaves both lists without an adapter and only prints the
        // exception.
        try {
            mInternationalAdapter = new ItemNextItem4Adapter(this, EnterDataManager.getInstance().existingList.getJSONArray("brand").getJSONArray(INTERNATIONAL), "brand_chs", "brand_en");
            mIndependentAdapter = new ItemNextItem4Adapter(this, EnterDataManager.getInstance().existingList.getJSONArray("brand").getJSONArray(INDEPENDENT), "brand_chs", "brand_en");
            mIndependentListView.setAdapter(mIndependentAdapter);
            mInternationalListView.setAdapter(mInternationalAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入车系选择页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        try {
            String bid = "";
            String brandStr = "";

            // The position indexes the same JSON array the visible list's adapter was built from,
            // so row 3 on screen reads object 3 of that array.
            switch (current_brand_type) {
                case INTERNATIONAL:
                    bid = EnterDataManager.getInstance().existingList.getJSONArray("brand").getJSONArray(INTERNATIONAL)
                            .getJSONObject(position).getString("bid");
                    brandStr = EnterDataManager.getInstance().existingList.getJSONArray("brand").getJSONArray(INTERNATIONAL)
                            .getJSONObject(position).getString("brand_chs");
                    break;
                case INDEPENDENT:
                    bid = EnterDataManager.getInstance().existingList.getJSONArray("brand").getJSONArray(INDEPENDENT)
                            .getJSONObject(position).getString("bid");
                    brandStr = EnterDataManager.getInstance().existingList.getJSONArray("brand").getJSONArray(INDEPENDENT)
                            .getJSONObject(position).getString("brand_chs");
                    break;
                default:
                    break;
            }
            
            // The year comes from the vehicle, so it must already be set on the vehicle before
            // this step.
            Bundle info = new Bundle();
            info.putString("bid", bid);
            info.putString("year", EnterDataManager.getInstance().getVehicle().getYear());
            
            // Saved on the shared vehicle before fetching, so later steps can read the chosen
            // brand from it.
            EnterDataManager.getInstance().getVehicle().setBid(bid);
            EnterDataManager.getInstance().getVehicle().setBrand_chs(brandStr);
            
            Intent intent = new Intent(EnterMatchBrandActivity.this,EnterMatchModelActivity.class);
            EnterDataManager.getInstance().putActivity("brand", this);
            EnterDataManager.getInstance().fetchList("model", info, intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void free() {
    }

}
