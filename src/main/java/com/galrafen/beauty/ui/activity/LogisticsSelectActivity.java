/*
 * Lets the user choose how an order ships: Seego shipping, which needs a transfer warehouse and
 * one of two exclusive options, or self pickup with a typed fee. The incoming shipMethod, shipInfo
 * and shipFee extras preselect the screen. checkedSeego and checkedSelf keep the two top-level
 * choices exclusive and dim the inactive section, and the warehouse comes back from
 * TransportRepositoryActivity. On confirm, isAllSelect validates, buildData rewrites the three
 * fields, and they are returned under the same extra keys with RESULT_OK.
 */
package com.galrafen.beauty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.model.bean.ShipInfoEntity;
import com.galrafen.beauty.util.RadioGroupHelper;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流选择
 */
public class LogisticsSelectActivity extends BaseActivity {

    private static final String TAG = "LogisticsSelectActivity";

    /**
     * Alpha for the section that is not chosen; its containers are also disabled so they ignore
     * taps.
     */
    public static final float ALPHA_DISABLED = 0.3f;
    public static final float ALPHA_ENABLED = 1f;

    public static final String EXTRA_SHIP_METHOD = "shipMethod";   //物流类型:字符串，2:自提 3:普通海运 10:拼货转运
    public static final String EXTRA_SHIP_INFO = "shipInfo";    //物流方式ShipInfoEntity
    public static final String EXTRA_SHIP_FEE = "shipFee";

    private static final int REQ_CODE_TRANS_REPO = 100;     //选择转运仓

    private View container_seego;
    private CheckBox cb_seego;
    private View container_trans_repo;
    private TextView tv_trans_repo;
    private CheckBox cb_seego_not_free;
    private CheckBox cb_seego_free;
    private View container_seego_not_free;
    private View container_seego_free;

    private View container_self;
    private View container_self_fee;
    private CheckBox cb_self;
    private EditText et_self_fee;

    private View btn_ok;

    /**
     * Keeps cb_seego_not_free and cb_seego_free mutually exclusive; its listener only logs the
     * checked position.
     */
    RadioGroupHelper radioGroupHelper;

    private String shipMethod;
    private ShipInfoEntity shipInfo;
    private String shipFee;

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_logistics_select);
        container_seego = findViewById(R.id.container_seego);
        cb_seego = (CheckBox) findViewById(R.id.cb_seego);
        container_trans_repo = findViewById(R.id.container_trans_repo);
        tv_trans_repo = (TextView) findViewById(R.id.tv_trans_repo);
        cb_seego_not_free = (CheckBox) findViewById(R.id.cb_seego_not_free);
        cb_seego_free = (CheckBox) findViewById(R.id.cb_seego_free);
        container_seego_not_free = findViewById(R.id.container_seego_not_free);
        container_seego_free = findViewById(R.id.container_seego_free);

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
        // A missing extra is replaced by a fresh ShipInfoEntity, so the screen starts from an
        // object rather than null.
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

        List<CompoundButton> listCb = new ArrayList<CompoundButton>();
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
        // The extra is parsed again here as a number, in a local that shadows the field. For
        // example, "10" preselects Seego with cb_seego_free, while a missing or unknown value only
        // checks Seego and leaves both options and the warehouse text as the layout has them.
        int shipMethod = Util_str.parseInt(intent.getStringExtra(EXTRA_SHIP_METHOD));
        //普通海运
        if (3 == shipMethod) {
            checkedSeego();
            updateTransRepo();
            radioGroupHelper.check(cb_seego_not_free);
        }
        //拼货转运
        else if (10 == shipMethod) {
            checkedSeego();
            updateTransRepo();
            radioGroupHelper.check(cb_seego_free);
        }
        //自提
        else if (2 == shipMethod) {
            checkedSelf();
            float fee = Util_str.parseFloat(intent.getStringExtra(EXTRA_SHIP_FEE));
            // The original shipFee text is restored only when it parses above zero: "12.5" shows
            // 12.5 and "0" leaves the field empty; the cursor is then moved to the end.
            et_self_fee.setText(fee > 0 ? shipFee : "");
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
                Intent intent = new Intent(getActivity(), TransportRepositoryActivity.class);
                startActivityForResult(intent, REQ_CODE_TRANS_REPO);
                break;
            case R.id.container_self:
                checkedSelf();
                break;
            case R.id.btn_ok:
                // Nothing is returned until validation passes; a failed check leaves the screen
                // open with an error toast.
                if (isAllSelect()) {
                    buildData();
                    Intent data = new Intent();
                    data.putExtra(EXTRA_SHIP_METHOD, shipMethod);
                    data.putExtra(EXTRA_SHIP_INFO, shipInfo);
                    data.putExtra(EXTRA_SHIP_FEE, shipFee);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Translates the checkboxes into the codes used by the extras. Seego gives "3" when
     * cb_seego_not_free is checked and "10" otherwise, with fee "0"; self pickup gives "2" and the
     * fee text as typed. If neither top box is checked, the fields keep their input values.
     */
    private void buildData() {
        if (cb_seego.isChecked()) {
            if (cb_seego_not_free.isChecked()) {
                shipMethod = "3";
            } else {
                shipMethod = "10";
            }
            shipFee = "0";
        } else if (cb_self.isChecked()) {
            shipMethod = "2";
            shipFee = et_self_fee.getText().toString();
        }
    }

    /**
     * Seego requires a warehouse whose item_location is above zero. Self pickup requires a fee
     * that Util_str.parseFloat, called with -1 as its second argument, reads as zero or more.
     */
    private boolean isAllSelect() {
        boolean result = true;
        if (cb_seego.isChecked()) {
            if (shipInfo == null || shipInfo.item_location <= 0) {
                Util_toast.toastError("Seego物流需要选择转运仓");
                result = false;
            }
        } else if (cb_self.isChecked()) {
            if (Util_str.parseFloat(et_self_fee.getText().toString(), -1) < 0) {
                Util_toast.toastError("忘记填运费了吧");
                result = false;
            }
        }
        return result;
    }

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
                    // getParcelableExtra returns null when selectData is absent, which is why
                    // isAllSelect and updateTransRepo check shipInfo for null; resultCode is not
                    // examined, so any non-null data is taken.
                    shipInfo = data.getParcelableExtra("selectData");
                    updateTransRepo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the chosen warehouse's ship_country as its label; a null shipInfo leaves the label
     * unchanged.
     */
    private void updateTransRepo() {
        if (shipInfo != null) {
            tv_trans_repo.setText(shipInfo.ship_country);
        }
    }

}
