/*
 * Shows a letter-sorted list with a letter header above the first entry of each letter.
 * setDataList builds letterPosMap, which maps each entry's uppercased first sort letter to its
 * first index. Binding reads the map to decide on the header, and getFirstIndexOfLetter exposes it
 * to callers.
 */
package com.galrafen.beauty.controller.adapter;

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

    protected static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    ArrayMap<String, Integer> letterPosMap = new ArrayMap<>();

    @Override
    public void setDataList(List<SortByLetter> dataList) {
        // Called first because isFirstIndexOfLetter reads mData, not the dataList argument. Every
        // sort-letters string must be non-empty, or substring throws.
        super.setDataList(dataList);
        if (letterPosMap == null) {
            letterPosMap = new ArrayMap<>();
        }
        letterPosMap.clear();
        // For example, letters "a", "A", "b" give A→0 and B→2; an index is stored only when its
        // letter differs from the one before it.
        for (int i = 0; i < dataList.size(); i++) {
            SortByLetter curCity = dataList.get(i);
            String curLetter = curCity.getSortLetters().toUpperCase().substring(0, 1);
            if (isFirstIndexOfLetter(i)) {
                letterPosMap.put(curLetter, i);
            }
        }
    }

    /**
     * Keys are uppercase, so the letter passed in must be uppercase; -1 means no entry starts with
     * it.
     */
    public int getFirstIndexOfLetter(String letter) {
        Integer pos = letterPosMap.get(letter);
        return pos == null ? -1 : pos;
    }

    /**
     * Compares each entry only with the one before it, so a letter that appears again after a
     * different letter has its later start stored.
     */
    protected boolean isFirstIndexOfLetter(int position) {
        boolean isFirst = true;
        if (position != 0) {
            String curLetter = mData.get(position).getSortLetters().toUpperCase().substring(0, 1);
            String preLetter = mData.get(position - 1).getSortLetters().toUpperCase().substring(0, 1);
            isFirst = !preLetter.equals(curLetter);
        }
        return isFirst;
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item, null);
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
        // Every letter in the list has a map entry, because its first occurrence is at index 0 or
        // follows a different letter, so the unboxing holds for data set through setDataList. The
        // header shows the full sort letters, not just the first character.
        if (position == letterPosMap.get(mContent.getSortLetters().toUpperCase().substring(0, 1))) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(mContent.getSortName());
    }
}
