package com.obdero.customeview.sortlistview;

/**
 * An item of a list sorted by the pinyin of its name.
 */
public interface SortInterface {

    /**
     * The letter the item is filed under, "A" to "Z" or "#".
     */
    String getSortLetters();

    /**
     * The name shown and sorted by.
     */
    String getSortName();
}
