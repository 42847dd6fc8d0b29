/*
 * Adapts a list of letter-sorted items for a sectioned list, so that a letter header shows only on
 * the first row of each initial. setDataList passes the list to SortAdapter and then rebuilds
 * letterPosMap, which maps each uppercased first sort letter to the index of its first row.
 * onBindViewHolder and getFirstIndexOfLetter both read that map. isFirstIndexOfLetter reads mData,
 * so it assumes mData already holds the list being indexed, and the list must already be grouped
 * by initial.
 */
package com.galrafen.beauty.ui.adapter;

import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.customeview.sortlistview.SortAdapter;
import com.obdero.customeview.sortlistview.SortByLetter;
import com.obdero.customeview.sortlistview.SortInterface;
import com.galrafen.beauty.R;

import java.util.List;

public class PinyinCityAdapter<T> extends SortAdapter<SortByLetter> {

    /**
     * Maps an uppercased first letter to the index of the first row with that letter. It is
     * cleared and rebuilt on every setDataList, so it always matches the current list.
     */
    ArrayMap<String, Integer> letterPosMap = new ArrayMap<>();

    @Override
    public void setDataList(List<SortByLetter> dataList) {
        super.setDataList(dataList);
        if (letterPosMap == null)
            letterPosMap = new ArrayMap<>();
        letterPosMap.clear();
        for (int i = 0; i < dataList.size(); i++) {
            SortByLetter curCity = dataList.get(i);
            // Every item needs non-empty sort letters, because substring(0, 1) throws on an empty
            // string.
            String curLetter = curCity.getSortLetters().toUpperCase().substring(0, 1);
            // Only the first row of each run is stored. For sort letters "a", "A", "b" the map
            // becomes {A:0, B:2}, since both "a" and "A" uppercase to "A".
            if (isFirstIndexOfLetter(i)) {
                letterPosMap.put(curLetter, i);
            }
        }
    }

    public int getFirstIndexOfLetter(String letter) {
        Integer pos = letterPosMap.get(letter);
        // Returns -1 when no row starts with the letter. The key is looked up as given, so callers
        // must pass the same uppercase single letter that setDataList stored.
        return pos == null ? -1 : pos;
    }

    protected boolean isFirstIndexOfLetter(int position) {
        boolean isFirst = true;
        // Row 0 always starts a section. Any other row starts one only when its uppercased initial
        // differs from the row before it.
        if (position != 0) {
            String curLetter = mData.get(position).getSortLetters().toUpperCase().substring(0, 1);
            String preLetter = mData.get(position - 1).getSortLetters().toUpperCase().substring(0, 1);
            isFirst = !preLetter.equals(curLetter);
        }
        return isFirst;
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
        viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        SortInterface mContent = getDataList().get(position);
        // Every row's letter was put into the map by setDataList, so the lookup finds an index,
        // which is unboxed for the comparison. Only the row stored as first for its letter shows
        // the header.
        if (position == letterPosMap.get(mContent.getSortLetters().toUpperCase().substring(0, 1))) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            // The header shows the item's full sort letters, not just the single character used as
            // the key.
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(mContent.getSortName());
    }

    protected static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

}
