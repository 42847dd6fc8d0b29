/*
 * Keeps a set of CompoundButtons mutually exclusive, like a radio group. Each button gets a change
 * listener that routes user clicks into check. check marks the chosen button, unchecks the rest,
 * records its index and notifies the optional OnCheckedListener. initWithCompoundButtons must run
 * before check has any effect.
 */
package com.galrafen.beauty.util;

import android.widget.CompoundButton;

import java.util.List;

/**
 * 替代RadioGroup
 */
public class RadioGroupHelper {
    private List<CompoundButton> compoundButtons;
    private CompoundButton currentCheckedCompoundButton;
    /**
     * Starts true so listener callbacks are ignored until the first check. check sets it true
     * while it calls setChecked, so its own changes do not re-enter check.
     */
    private boolean ignoreCheckedChanged = true;
    private int currentPosition = 0;

    public interface OnCheckedListener {
        void onChecked(CompoundButton cb, int index);
    }

    OnCheckedListener onCheckedListener;

    public void initWithCompoundButtons(List<CompoundButton> compoundButtons) {
        initWithCompoundButtons(compoundButtons, 0);
    }

    public void initWithCompoundButtons(List<CompoundButton> compoundButtons, int defaultPosition) {
        this.compoundButtons = compoundButtons;
        currentPosition = defaultPosition;
        for (int i = 0; i < compoundButtons.size(); i++) {
            CompoundButton cb = compoundButtons.get(i);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // An uncheck caused by the user also lands here and re-checks the same button,
                    // so a selected button cannot be cleared by clicking it.
                    if (!ignoreCheckedChanged) {
                        check(buttonView);
                    }
                }
            });
        }
        // defaultPosition must be a valid index into the list. A listener set through
        // setOnCheckedListener hears about this first selection only if it was set before this
        // call.
        check(compoundButtons.get(defaultPosition));
    }

    /**
     * 将指定cb设置为选中,其它则为非选中状态
     *
     * @param compoundButton
     */
    public void check(CompoundButton compoundButton) {
        ignoreCheckedChanged = true;
        if (compoundButtons != null) {
            for (int i = 0; i < compoundButtons.size(); i++) {
                CompoundButton cb = compoundButtons.get(i);
                // Buttons are matched by reference. If the argument is not in the list, every
                // button ends up unchecked and the stored position and button keep their old
                // values.
                if (cb == compoundButton) {
                    currentPosition = i;
                    currentCheckedCompoundButton = compoundButton;
                    cb.setChecked(true);
                    if (onCheckedListener != null) {
                        onCheckedListener.onChecked(compoundButton, i);
                    }
                } else {
                    cb.setChecked(false);
                }
            }
        }
        ignoreCheckedChanged = false;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public CompoundButton getCurrentCheckedCompoundButton() {
        return currentCheckedCompoundButton;
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }
}
