package com.obdero.customeview.sortlistview;

import android.os.Parcelable;

/**
 * Base of the items of a letter-sorted list. Unless set, the letter is the upper-case first
 * pinyin letter of the name: "北京" is filed under "B", "Apple" under "A", and a name that
 * starts with anything else under "#".
 */
public abstract class SortByLetter implements SortInterface, Parcelable {

    private String sortLetters;

    @Override
    public String getSortLetters() {
        if (sortLetters == null || sortLetters.length() == 0) {
            String pinyin = CharacterParser.getInstance().getSelling(getSortName()).trim();
            char first = pinyin.length() == 0 ? '#' : Character.toUpperCase(pinyin.charAt(0));
            return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
        }
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
