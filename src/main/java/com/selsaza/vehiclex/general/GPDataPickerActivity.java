/*
 * Lets the user pick a date, optionally bounded by min and max date strings from the intent, and
 * returns it as a date string. initData parses the current date and the bounds into arrays of
 * year, month and day with CommonTool.getDateArray. It lowers each month by one, because
 * DatePicker counts months from 0. The change listener rejects a pick outside the bounds by
 * resetting the picker to the last accepted date. continueOpr checks the range again, raises the
 * month back, and returns the formatted date. The DATE extra is needed, because it is parsed
 * without a null check.
 */
package com.selsaza.vehiclex.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.tools.CommonTool;

/**
 * <P>
 * Description:日期选择 title:需要设置的标题（可以不填）mMaxDate:可以选择的最大日期（可以不填） mMinDate:可以选择的最小日期（可以不填）
 * rCode:跳转界面使用的一个标识 date:当前选择的日期
 * </P>
 * 
 */
public class GPDataPickerActivity extends StepActivity {

    private DatePicker mPicker;
    private TextView titleView, btn_continue, btn_cancel;
    /**
     * Raw bound strings from the intent; a null or empty string means no bound on that side.
     */
    private String max_date, min_date;
    /**
     * Returned as the resultCode of setResult, so the caller identifies the answer by resultCode
     * rather than by RESULT_OK.
     */
    private int requestCode;
    private String mCurrDate;
    private DatePicker.OnDateChangedListener listener;
    public static final String MAX_DATE = "mMaxDate";
    public static final String MIN_DATE = "mMinDate";
    public static final String REQUEST_CODE = "rCode";
    public static final String TITLE = "title";
    public static final String DATE = "date";
    // use to store min, max and selected date
    private int[] aMinDate, aMaxDate, aresultDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createContent() {
        setContentView(R.layout.activity_date_picker);
    }

    @Override
    protected void setListener() {

        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                continueOpr();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void continueOpr() {

        // This second range check runs only when both bounds are given; with one bound, only the
        // change listener enforces it.
        if (!(null == min_date || null == max_date || min_date.length() <= 0 || max_date.length() <= 0)) {
            // Since && binds tighter than ||, this compares year, then month, then day. With max
            // 2020-05-10 (month stored as 4), a pick of 2020, 4, 12 fails on the third clause: the
            // day 12 exceeds 10 while year and month are equal.
            if (null != aMaxDate && null != aMinDate && (aresultDate[0] > aMaxDate[0]
                    || aresultDate[1] > aMaxDate[1] && aresultDate[0] == aMaxDate[0]
                    || aresultDate[2] > aMaxDate[2] && aresultDate[1] == aMaxDate[1] && aresultDate[0] == aMaxDate[0]
                    || aresultDate[0] < aMinDate[0] || aresultDate[1] < aMinDate[1] && aresultDate[0] == aMinDate[0]
                    || aresultDate[2] < aMinDate[2] && aresultDate[1] == aMinDate[1] && aresultDate[0] == aMinDate[0])) {
                // date invalidate

                CommonTool.showToast(GPDataPickerActivity.this, "不合法的日期范围");
                return;
            }

        }

        Intent intent = new Intent();
        // STUPID API, data set here start from 0
        aresultDate[1]++;
        // Raising the month turns the picker's 0-based month back into a calendar month, so a
        // stored 4 becomes 5 for May. It changes aresultDate itself, right before the screen
        // finishes.
        intent.putExtra(DATE, CommonTool.getDateString(aresultDate));
        // requestCode from the intent is sent back as the resultCode.
        setResult(requestCode, intent);
        finish();
    }

    @Override
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        btn_continue = (TextView) findViewById(R.id.btn_continue);
        mPicker = (DatePicker) findViewById(R.id.date_picker);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {

        max_date = getIntent().getStringExtra(MAX_DATE);
        min_date = getIntent().getStringExtra(MIN_DATE);
        requestCode = getIntent().getIntExtra(REQUEST_CODE, 0);
        mCurrDate = getIntent().getStringExtra(DATE);
        String str = getIntent().getStringExtra(TITLE);

        // Without a TITLE extra the chose_time string is shown.
        if (null == str) {
            titleView.setText(getString(R.string.chose_time));
        } else {
            titleView.setText(str);
        }
        if (!(null == min_date || min_date.length() <= 0)) {

            aMinDate = CommonTool.getDateArray(min_date);
            // STUPID API, data set here start from 0
            aMinDate[1]--;
        }

        if (!(max_date == null || max_date.length() <= 0)) {
            aMaxDate = CommonTool.getDateArray(max_date);
            aMaxDate[1]--;
        }

        // aresultDate always holds the last accepted date, in the picker's 0-based month form.
        aresultDate = CommonTool.getDateArray(mCurrDate);
        aresultDate[1]--;
        listener = new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker arg0, int year, int month, int day) {

                // With a min bound the min is checked first, and the max is checked only if the
                // pick is not below the min.
                if (!(min_date == null || min_date.length() <= 0)) {
                    if (year < aMinDate[0] || month < aMinDate[1] && year == aMinDate[0] || day < aMinDate[2]
                            && month == aMinDate[1] && year == aMinDate[0]) {
                        CommonTool.showToast(GPDataPickerActivity.this,
                                GPDataPickerActivity.this.getString(R.string.date_invalidate));
                        // Re-initialising with the last accepted date and the same listener moves
                        // the picker back, leaving aresultDate unchanged.
                        mPicker.init(aresultDate[0], aresultDate[1], aresultDate[2], this);
                    } else if (max_date != null && max_date.length() > 0 && (year > aMaxDate[0] || month > aMaxDate[1]
                            && year == aMaxDate[0] || day > aMaxDate[2] && month == aMaxDate[1] && year == aMaxDate[0])) {
                        CommonTool.showToast(GPDataPickerActivity.this,
                                GPDataPickerActivity.this.getString(R.string.date_invalidate));
                        mPicker.init(aresultDate[0], aresultDate[1], aresultDate[2], this);
                    } else {
                        aresultDate[0] = year;
                        aresultDate[1] = month;
                        aresultDate[2] = day;
                    }
                } else if (max_date != null && max_date.length() > 0 && (year > aMaxDate[0] || month > aMaxDate[1]
                        && year == aMaxDate[0] || day > aMaxDate[2] && month == aMaxDate[1] && year == aMaxDate[0])) {
                    CommonTool.showToast(GPDataPickerActivity.this,
                            GPDataPickerActivity.this.getString(R.string.date_invalidate));
                    mPicker.init(aresultDate[0], aresultDate[1], aresultDate[2], this);
                } else {
                    aresultDate[0] = year;
                    aresultDate[1] = month;
                    aresultDate[2] = day;
                }
            }
        };

        // The picker starts at the incoming date with the range listener attached; this starting
        // date is not itself checked against the bounds.
        mPicker.init(aresultDate[0], aresultDate[1], aresultDate[2], listener);

    }

    @Override
    protected void free() {

    }
}
