package com.obdero.customeview.sortlistview;

import android.widget.SectionIndexer;

import com.obdero.adapter.BaseListAdapter;

/**
 * A list adapter over letter-sorted items. A section is the character code of an item's
 * upper-case first sort letter, so the rows of one letter form one section.
 */
public abstract class SortAdapter<T extends SortInterface> extends BaseListAdapter<T> implements SectionIndexer {

    @Override
    public int getSectionForPosition(int position) {
        return getDataList().get(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * The first position of the section, or -1 when no item has that letter.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) return i;
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
