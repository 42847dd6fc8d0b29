/*
 * Edits the user's birthday. Three labels show year, month and day, and tapping the layout opens a
 * year-month-day picker covering the last 90 years up to the current year. The picker starts at
 * the stored birthday, or at the labels' date when none is stored. A picked date is written to
 * userInfo.u_birthday as yyyy-MM-dd and back into the labels. Next step requires a birthday: in
 * step mode it calls nextStep, otherwise it sends u_birthday through updateUserInfo.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.util.Util_btnDrawable;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_toast;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 生日设置
 */
public class UserBirthdayFragment extends UserInfoEditFragment {


    private View birthday_layout;
    private TextView tv_nextStep;
    private TextView tv_year;
    private TextView tv_month;
    private TextView tv_day;
    private TimePickerView pvTime;

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 98;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first, then the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_nextStep:
                if (TextUtils.isEmpty(userInfo.u_birthday)) {
                    Util_toast.toastCommon(R.string.toast_tips_notComplete);
                    return;
                }
                // In step mode the value stays local and is not sent; nextStep moves on.
                if (isShowStep) {
                    nextStep();
                    return;
                }
                getDloger().pageDlog(113);
                HashMap<String, String> requestParams = new HashMap<>();
                requestParams.put("u_birthday", userInfo.u_birthday);
                updateUserInfo(requestParams);
                break;
            case R.id.birthday_layout:
                getDloger().pageDlog(3);
                pvTime.show();
                break;

            default:
                break;
        }

    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void setViews(View v, Bundle savedInstanceState) {
        super.setViews(v, savedInstanceState);
        tv_nextStep.setBackground(Util_btnDrawable.getRedGradientSelector(80,40));
        tv_nextStep.setOnClickListener(this);
        setBirthDay();
    }

    /**
     * 生日展示
     */
    private void setBirthDay() {
        birthday_layout.setOnClickListener(this);

        //控件出现的类型(时间选择器)
        pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        //设置时间跨度为xx 的起始
        Calendar now = Calendar.getInstance();
        // The allowed years run from the current year minus 90 up to the current year, so a
        // current year Y gives Y−90 to Y.
        pvTime.setRange(now.get(Calendar.YEAR) - 90, now.get(Calendar.YEAR));
        //当前生日
        StringBuilder birthday = new StringBuilder();
        // The picker's starting value is the stored birthday, else the date the labels show.
        birthday.append(tv_year.getText().toString() + "-")
                .append(tv_month.getText().toString() + "-")
                .append(tv_day.getText().toString());
        // If no birthday is stored, the labels joined with dashes become the stored value, so the
        // picker and the labels agree.
        if (TextUtils.isEmpty(userInfo.u_birthday)) {
            userInfo.u_birthday = birthday.toString();
        }
        setBirth(userInfo.u_birthday);
        //设置当前 生日
        pvTime.setTime(Util_date.getDate(userInfo.u_birthday));
        //true滚轮效果
        pvTime.setCyclic(false);
        //可取消
        pvTime.setCancelable(true);

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Stored as yyyy-MM-dd so that setBirth can split it back into three parts.
                userInfo.u_birthday = Util_date.getStringDate(date, "yyyy-MM-dd"); //2013-01-01
                setBirth(userInfo.u_birthday);
            }
        });

    }

    /**
     * Does nothing for an empty string. Otherwise it expects at least three dash-separated parts,
     * because fewer would make the index access throw.
     */
    private void setBirth(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        String[] birthdayStr = dataStr.split("-");
        tv_year.setText(birthdayStr[0]);
        tv_month.setText(birthdayStr[1]);
        tv_day.setText(birthdayStr[2]);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_birthday;
    }

    @Override
    protected void findViewsById(View v, Bundle savedInstanceState) {
        super.findViewsById(v, savedInstanceState);

        birthday_layout = v.findViewById(R.id.birthday_layout);
        tv_nextStep = (TextView) v.findViewById(R.id.tv_nextStep);
        tv_year = (TextView) v.findViewById(R.id.tv_year);
        tv_month = (TextView) v.findViewById(R.id.tv_month);
        tv_day = (TextView) v.findViewById(R.id.tv_day);
    }
}
