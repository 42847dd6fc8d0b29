/*
 * Shows custom-layout toasts in two styles, common and error, using the application instance as
 * context. Each style remembers the last message it showed and drops an identical message until a
 * 1300 ms timer clears that memory, so repeated calls do not stack duplicate toasts. Common toasts
 * fade in and start their exit animation after a 1300 ms start delay; error toasts sit at the top
 * of the screen and have their exit animation started by a Handler after 1300 ms.
 */
package com.galrafen.beauty.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;

public class Util_toast {


    /**
     * Last common message still on screen; null means the next common message is shown regardless
     * of its text.
     */
    private static String lastCommonToastStr;

    /**
     * Last error message still on screen; it is cleared by the same delayed runnable that starts
     * the exit animation.
     */
    private static String lastErrorToastStr;



    /**
     * The resource-id overloads resolve the string and skip the empty-text check done by the
     * String overloads.
     */
    public final static void toastCommon(int resId)
    {
        toastCommon(MyApplication.mInstance.getString(resId), R.animator.fade_in, R.animator.fade_out);
    }

    public final static void toastCommon(String msg)
    {
        if (!TextUtils.isEmpty(msg)) {
            toastCommon(msg, R.animator.fade_in, R.animator.fade_out);
        }
    }

    public final static void toastError(int resId) {
        toastError(MyApplication.mInstance.getString(resId), R.animator.push_top_in, R.animator.push_top_out);
    }

    public final static void toastError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toastError(msg, R.animator.push_top_in, R.animator.push_top_out);
        }
    }

    public final static void toastCommon(final String message, int animResIn, final int animResOut) {
        // Duplicate guard: calling toastCommon("Saved") twice within 1300 ms shows one toast, and
        // a third call after the timer shows it again. A null message always passes, because it
        // leaves the guard field null.
        if (lastCommonToastStr == null || !lastCommonToastStr.equals(message)) {
            View layout = LayoutInflater.from(MyApplication.mInstance).inflate(R.layout.app_msg_common, null);
            TextView text = (TextView) layout.findViewById(android.R.id.message);
            final View animationView = layout;
            text.setText(message);

            Toast toast = new Toast(MyApplication.mInstance);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);

            Animator animatorIn = AnimatorInflater.loadAnimator(MyApplication.mInstance, animResIn);
            animatorIn.setTarget(animationView);
            animatorIn.start();

            Animator animatorOut = AnimatorInflater.loadAnimator(MyApplication.mInstance, animResOut);
            animatorOut.setTarget(animationView);
            // The exit animation is started now but held back by a 1300 ms start delay, matching
            // the timer that clears the guard.
            animatorOut.setStartDelay(1300);
            animatorOut.start();

            animationView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    lastCommonToastStr = null;

                }
            }, 1300);

            // The guard is set only after the clearing runnable is posted.
            lastCommonToastStr = message;

            toast.show();
        }
    }

    public final static void toastError(final String message, final int animResIn, final int animResOut) {
        if (lastErrorToastStr == null || !lastErrorToastStr.equals(message)) {
            View layout = LayoutInflater.from(MyApplication.mInstance).inflate(R.layout.app_msg, null);
            TextView text = (TextView) layout.findViewById(android.R.id.message);
            final View animationView = layout;
            text.setText(message);

            Toast toast = new Toast(MyApplication.mInstance);
            // Error toasts are anchored to the top of the screen with no offset, unlike common
            // toasts, which keep the default position.
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            final Animator animator = AnimatorInflater.loadAnimator(MyApplication.mInstance, animResIn);
            final Animator animatorOut = AnimatorInflater.loadAnimator(MyApplication.mInstance, animResOut);

            animator.setTarget(animationView);
            animator.start();

            // new Handler() binds to the calling thread's Looper, so toastError must be called
            // from a thread that has one, such as the main thread.
            Handler handler = new Handler();
            // After 1300 ms this both plays the exit animation and clears the guard, so the same
            // error text can be shown again.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    animatorOut.setTarget(animationView);
                    animatorOut.start();

                    lastErrorToastStr = null;
                }
            }, 1300);
            lastErrorToastStr = message;

            toast.show();
        }
    }
}
