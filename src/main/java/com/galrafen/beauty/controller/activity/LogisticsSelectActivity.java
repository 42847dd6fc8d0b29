/*
 * Lets the user choose how an order is shipped and returns that choice to the caller. The choice
 * is either the cb_seego option, which needs a transport repository picked in
 * TransportRepositoryActivity and one of two sub-options, or the self option with a fee the user
 * types in. The starting values arrive in three intent extras, and setViews turns the incoming
 * method code into the first checked state. checkedSeego and checkedSelf keep the two main
 * checkboxes opposite and dim the side that is not chosen. On OK, isAllSelect validates the input,
 * buildData turns the checkbox state into shipMethod and shipFee, and all three values go back
 * with RESULT_OK under the same extra keys.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.ShipInfoEntity;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.util.RadioGroupHelper;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;

/**
 * Seego - 物流
 */
public class LogisticsSelectActivity extends BaseActivity {

    private static final String TAG = "LogisticsSelectActivity";
    /**
     * Matched in onActivityResult to pick up the repository chosen in TransportRepositoryActivity.
     */
    private static final int REQ_CODE_TRANS_REPO = 100;
    /**
     * Alpha values for the chosen side and for the dimmed, disabled side.
     */
    public static final float ALPHA_ENABLED = 1.0f;
    public static final float ALPHA_DISABLED = 0.3f;

    /**
     * The same keys are read from the incoming intent and written into the result intent.
     */
    public static final String EXTRA_SHIP_METHOD = "shipMethod";
    public static final String EXTRA_SHIP_INFO = "shipInfo";
    public static final String EXTRA_SHIP_FEE = "shipFee";

    //seego - container
    private View container_seego;
    private CheckBox cb_seego;
    //seego - transport repository
    private View container_trans_repo;
    private TextView tv_trans_repo;
    private CheckBox cb_seego_not_free, cb_seego_free;
    private View container_seego_not_free, container_seego_free;
    //self
    private View container_self;

    private View container_self_fee;
    private CheckBox cb_self;
    private EditText et_self_fee;
    private View btn_ok;

    /**
     * Groups cb_seego_not_free and cb_seego_free; the listener set in setViews only logs the
     * checked position.
     */
    RadioGroupHelper radioGroupHelper;

    //shipping method selected by user: 2=self, 3=seego not free, 10=seego free.
    private String shipMethod;
    /**
     * A fresh entity replaces a missing extra in initData, but onActivityResult can set it to null
     * when the returned intent lacks "selectData".
     */
    private ShipInfoEntity shipInfo;
    /**
     * Kept as the caller's string until buildData overwrites it with "0" or the typed text.
     */
    private String shipFee;


    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_logistics_select);
        //seego
        container_seego = findViewById(R.id.container_seego);
        cb_seego = (CheckBox) findViewById(R.id.cb_seego);

        container_trans_repo = findViewById(R.id.container_trans_repo);
        tv_trans_repo = (TextView) findViewById(R.id.tv_trans_repo);

        cb_seego_not_free = (CheckBox) findViewById(R.id.cb_seego_not_free);
        cb_seego_free = (CheckBox) findViewById(R.id.cb_seego_free);
        container_seego_not_free = findViewById(R.id.container_seego_not_free);
        container_seego_free = findViewById(R.id.container_seego_free);

        //self
        container_self = findViewById(R.id.container_self);
        container_self_fee = findViewById(R.id.container_self_fee);
        cb_self = (CheckBox) findViewById(R.id.cb_self);
        et_self_fee = (EditText) findViewById(R.id.et_self_fee);

        btn_ok = findViewById(R.id.btn_ok);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        shipMethod = intent.getStringExtra(EXTRA_SHIP_METHOD);
        shipInfo = intent.getParcelableExtra(EXTRA_SHIP_INFO);
        //init if null
        if (shipInfo == null) {
            shipInfo = new ShipInfoEntity();
        }

        shipFee = intent.getStringExtra(EXTRA_SHIP_FEE);
    }


    @Override
    protected void setViews() {
        tvTitle.setText("物流");
        container_seego.setOnClickListener(this);
        container_trans_repo.setOnClickListener(this);
        container_self.setOnClickListener(this);

        List<CompoundButton> listCb = new ArrayList<>();
        listCb.add(cb_seego_not_free);
        listCb.add(cb_seego_free);
        radioGroupHelper = new RadioGroupHelper();
        radioGroupHelper.initWithCompoundButtons(listCb);
        radioGroupHelper.setOnCheckedListener(new RadioGroupHelper.OnCheckedListener() {
            @Override
            public void onChecked(CompoundButton buttonView, int position) {
                Util_log.d(TAG, String.format("onChecked position=%d", position));
            }
        });

        Intent intent = getIntent();
        // The extra is read again and parsed here; any code other than 3, 10 or 2 falls to the
        // last branch, which selects cb_seego with no sub-option checked.
        int shipMethod = Util_str.parseInt(intent.getStringExtra(EXTRA_SHIP_METHOD));
        //Transport Repository
        if (3 == shipMethod) {
            checkedSeego();
            updateTransRepo();
            radioGroupHelper.check(cb_seego_not_free);

        } else if (10 == shipMethod) {
            checkedSeego();
            updateTransRepo();
            radioGroupHelper.check(cb_seego_free);

            //self
        } else if (2 == shipMethod) {
            checkedSelf();

            float fee = Util_str.parseFloat(intent.getStringExtra(EXTRA_SHIP_FEE));
            // A positive fee shows the caller's original string, for example "12.5"; a fee of 0 or
            // less leaves the field empty.
            et_self_fee.setText(fee > 0.00f ? shipFee : "");
            // Moves the cursor to the end of any prefilled fee.
            et_self_fee.setSelection(et_self_fee.getText().length());

        } else {
            checkedSeego();
        }
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_seego:
                checkedSeego();
                break;

            case R.id.container_trans_repo:
                Intent intent = new Intent(getActivity(),TransportRepositoryActivity.class);
                startActivityForResult(intent, REQ_CODE_TRANS_REPO);
                break;

            case R.id.container_self:
                checkedSelf();
                break;

            case R.id.btn_ok:
                // On failure isAllSelect has already shown a toast, and the page stays open
                // without a result.
                if (isAllSelect()) {
                    buildData();
                    Intent data = new Intent();
                    data.putExtra(EXTRA_SHIP_METHOD, shipMethod);
                    data.putExtra(EXTRA_SHIP_INFO, shipInfo);
                    data.putExtra(EXTRA_SHIP_FEE, shipFee);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }

                break;
        }
    }

    private void buildData() {
        //seego
        if (cb_seego.isChecked()) {
            if (cb_seego_not_free.isChecked()) {
                shipMethod = "3";
            } else {
                shipMethod = "10";
            }
            shipFee = "0";
        //self
        } else if (cb_self.isChecked()) {
            shipMethod = "2";
            // The raw text is returned; isAllSelect has already required it to parse to a value of
            // 0 or more, so "0" passes.
            shipFee = et_self_fee.getText().toString();
        }

    }

    /**
     * When neither main checkbox is checked this returns true, and buildData then leaves the
     * incoming values unchanged.
     */
    private boolean isAllSelect() {
        //seego
        if (cb_seego.isChecked()) {
            // The chosen repository must have an item_location above 0; a fresh entity with no
            // positive item_location fails here.
            if (shipInfo == null || shipInfo.item_location <= 0) {
                Util_toast.toastError("Seego物流需要选择转运仓");
                return false;
            }
            //self
        } else if (cb_self.isChecked()) {
            // The -1 fallback makes empty or unparsable text fail, while any value of 0 or more
            // passes.
            if (Util_str.parseFloat(et_self_fee.getText().toString(), -1) < 0) {
                Util_toast.toastError("忘记填运费了吧");
                return false;
            }
        }

        return true;
    }

    /**
     * Besides checking its own box, each of these two methods unchecks the other option and
     * enables or dims both groups, so the two main choices stay opposite.
     */
    private void checkedSeego() {
        cb_seego.setChecked(true);
        Util_view.setViewsAlpha(ALPHA_ENABLED, container_trans_repo, container_seego_not_free, container_seego_free);
        Util_view.setViewsEnabled(true, container_trans_repo, container_seego_not_free, container_seego_free);
        cb_self.setChecked(false);
        Util_view.setViewsEnabled(false, container_self_fee);
        container_self_fee.setAlpha(ALPHA_DISABLED);
    }

    private void checkedSelf() {
        cb_self.setChecked(true);
        Util_view.setViewsEnabled(true, container_self_fee);
        container_self_fee.setAlpha(ALPHA_ENABLED);
        cb_seego.setChecked(false);
        Util_view.setViewsAlpha(ALPHA_DISABLED, container_trans_repo, container_seego_not_free, container_seego_free);
        Util_view.setViewsEnabled(false, container_trans_repo, container_seego_not_free, container_seego_free);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_TRANS_REPO:
                if (data != null) {
                    // resultCode is not checked, so any returned intent replaces shipInfo, even
                    // one without "selectData", which leaves it null.
                    shipInfo = data.getParcelableExtra("selectData");
                    updateTransRepo();
                }
                break;
        }
    }

    /**
     * A null shipInfo leaves the previous label text in place.
     */
    private void updateTransRepo() {
        if (shipInfo != null) {
            tv_trans_repo.setText(shipInfo.ship_country);
        }
    }
}
