/*
 * Collects one piece of text or one number from the user and returns it under DATA, with
 * requestCode as the result code. LAYOUT_STYLE chooses a single-line or multi-line field, and
 * INPUT_MODEL chooses text or number input. A title and a hint are optional. initData shows only
 * the chosen field and sets its input type. In number mode continueOpr rejects input that is not a
 * number. Unless CHECK_RANGE is false, it also rejects input that CommonTool.validateReange
 * refuses, showing a toast and keeping the screen open. Cancel finishes without setting a result.
 */
package com.selsaza.vehiclex.general;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.tools.CommonTool;

/**
 * <P>
 * Description: 要得到的是 ：title:需要设置的标题（可以不填，在 intent 中） rCode:跳转界面使用的一个标识(在 intent 中)
 * </P>
 * 
 */
public class GPGetStringActivity extends StepActivity {

    private EditText mEditArea, mEditLine;
    private RelativeLayout mEditLineLayout;
    private TextView titleView, btn_continue, btn_cancel;
    private int requestCode;
    private String mCurrData;
    public static final String REQUEST_CODE = "rCode";
    public static final String HINT = "hint";
    public static final String TITLE = "title";
    public static final String DATA = "data";
    /**
     * Only MODEL_NUMBER is tested for; any other INPUT_MODEL value, this one included, behaves as
     * text input.
     */
    public static final int MODEL_TEXT = 2;
    public static final int MODEL_NUMBER = 3;
    public static final String INPUT_MODEL = "model";
    public static final String CHECK_RANGE = "check_range";
    /**
     * Only STYLE_LINE is tested for; any other LAYOUT_STYLE value takes the multi-line branch.
     */
    public static final int STYLE_AREA = 0;
    public static final int STYLE_LINE = 1;
    public static final String LAYOUT_STYLE = "style";

    /**
     * These defaults equal those initData uses when the intent omits the matching extras.
     */
    private int layout_style = STYLE_LINE;
    private int input_model = MODEL_TEXT;
    private boolean check_range = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createContent() {
        setContentView(R.layout.activity_gp_getstring);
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

        // Reads only the field that initData made visible; the hidden field's text is ignored.
        if (layout_style == STYLE_LINE) {
            mCurrData = mEditLine.getText().toString();

            if (input_model == MODEL_NUMBER) {
                if (!CommonTool.validateNumber(mCurrData)) {
                    CommonTool.showToast(this,
                            getString(R.string.please_input_number));
                    return;
                }
            }

        } else {
            mCurrData = mEditArea.getText().toString();

            if (input_model == MODEL_NUMBER) {
                if (!CommonTool.validateNumber(mCurrData)) {
                    CommonTool.showToast(this,
                            getString(R.string.please_input_number));
                    return;
                }
            }
        }

        // The range check runs after the number check, so validateReange only sees strings that
        // validateNumber accepted; it is on unless the caller passes false.
        if (input_model == MODEL_NUMBER && check_range) {
            if (!CommonTool.validateReange(mCurrData)) {
                CommonTool.showToast(this,
                        getString(R.string.beyond_invaliate_range));
                return;
            }
        }

        // In text mode whatever was typed is returned, including an empty string.
        Intent intent = new Intent();
        intent.putExtra(DATA, mCurrData);

        // The caller receives requestCode as the resultCode rather than RESULT_OK.
        setResult(requestCode, intent);
        finish();
    }

    @Override
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.title);
        btn_continue = (TextView) findViewById(R.id.btn_continue);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        mEditArea = (EditText) findViewById(R.id.edit_input_area);
        mEditLine = (EditText) findViewById(R.id.edit_input_line);
        mEditLineLayout = (RelativeLayout) findViewById(R.id.layout_input);

    }

    @Override
    protected void initData() {
        check_range = getIntent().getBooleanExtra(CHECK_RANGE, true);
        input_model = getIntent().getIntExtra(INPUT_MODEL, MODEL_TEXT);
        layout_style = getIntent().getIntExtra(LAYOUT_STYLE, STYLE_LINE);

        if (layout_style == STYLE_LINE) {
            mEditArea.setVisibility(View.GONE);
            mEditLine.setVisibility(View.VISIBLE);
            mEditLine.setInputType(input_model == MODEL_NUMBER ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
            mEditLine.setFocusable(true);
            // The hidden field is made unfocusable so that input goes only to the visible one.
            mEditArea.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditArea.setFocusable(false);
        } else {
            mEditArea.setVisibility(View.VISIBLE);
            mEditLine.setVisibility(View.GONE);
            mEditArea.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditArea.setFocusable(true);
            mEditLine.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditLine.setFocusable(false);

            // In number mode this replaces the text type just set on the area field.
            if (input_model == MODEL_NUMBER) {
                mEditArea.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                mEditArea.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }

        // Without a TITLE extra the title keeps the layout's own text.
        if (getIntent().getStringExtra(TITLE) != null) {
            titleView.setText(getIntent().getStringExtra(TITLE));
        }

        requestCode = getIntent().getIntExtra(REQUEST_CODE, 0);

        // The hint goes to whichever field is shown.
        if (getIntent().getStringExtra(HINT) != null) {
            if (layout_style == STYLE_LINE) {
                mEditLine.setHint(getIntent().getStringExtra(HINT));
            } else {
                mEditArea.setHint(getIntent().getStringExtra(HINT));
            }

        }
    }

    @Override
    protected void free() {

    }
}
