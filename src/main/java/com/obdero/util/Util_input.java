package com.obdero.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class Util_input {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyboard(View view) {
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Focuses the view and opens the keyboard once the view is laid out, so it also works right
     * after the view was created.
     */
    public static void requestShowKeybord(final View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    public static void hideKeyboard(View view) {
        imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard of the view's window, whichever view has the focus.
     */
    public static void forceHideKeyboard(View view) {
        View focus = view.getRootView().findFocus();
        imm(view.getContext()).hideSoftInputFromWindow((focus != null ? focus : view).getWindowToken(), 0);
    }

    public static void forceHideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        imm(activity).hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    public static void hideKeyboardFromActivity(Activity activity) {
        forceHideKeyboard(activity);
    }

    public static void hideKeyboardFromActivity(View view) {
        forceHideKeyboard(view);
    }

    /**
     * Opens the keyboard for the view when it is closed, and closes it when it is open.
     */
    public static void switchKeyboard(View view) {
        view.requestFocus();
        imm(view.getContext()).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
