package com.obdero.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down after a code was sent: the button is disabled and shows the seconds left, then
 * turns back on to send again.
 */
public class VerifyCodeTimer extends CountDownTimer {
    private final TextView button;

    public VerifyCodeTimer(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
