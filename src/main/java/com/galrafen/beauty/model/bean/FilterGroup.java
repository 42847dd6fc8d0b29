/*
 * Holds a filter group and its child entries, with identity set by one field each: groups compare
 * and hash by filter_id, children by name.
 */
package com.galrafen.beauty.model.bean;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup  {
    public String filter_input;
    public String filter_id;
    public String filter_name;
    public List<FilterChild> filter_list;

    public FilterGroup() {
    }

    public FilterGroup(String filter_id) {
        this.filter_id = filter_id;
    }

    public FilterGroup(String filter_id, String filter_name, String filter_input) {
        this.filter_id = filter_id;
        this.filter_name = filter_name;
        this.filter_input = filter_input;
    }

    /**
     * Creates the list lazily on first call, so callers always get a non-null list they can add
     * to, while the field itself stays null until then.
     */
    public List<FilterChild> getFilter_list() {
        if (filter_list == null) {
            filter_list =
                    new ArrayList<>();
        }
        return filter_list;
    }

    @Override
    public boolean equals(Object obj) {
        // A null filter_id, a null obj or an obj of another class throws inside the try, and the
        // result stays false.
        boolean equ = false;
        try {
            FilterGroup temp = (FilterGroup) obj;
            equ = filter_id.equals(temp.filter_id);
        } catch (Exception ex) {
        }
        return equ;
    }

    @Override
    public int hashCode() {
        return filter_id == null ? 0 : filter_id.hashCode();
    }

    /**
     * Non-static inner class, so each instance needs an enclosing FilterGroup to be created.
     */
    public class FilterChild  {
        public String start;
        public String end;
        public String count;
        public String name;


        public boolean equals(Object obj) {
            boolean equ = false;
            try {
                FilterChild temp = (FilterChild) obj;
                equ = name.equals(temp.name);
            } catch (Exception ex) {
            }
            return equ;
        }

        @Override
        public int hashCode() {
            return name == null ? 0 : name.hashCode();
        }
    }
}
