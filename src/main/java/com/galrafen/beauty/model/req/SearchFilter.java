/*
 * Groups range filters under one filter id. Each child holds a start and an end string, and
 * children are appended in call order to filter_list, which starts empty.
 */
package com.galrafen.beauty.model.req;

import java.util.ArrayList;
import java.util.List;

public class SearchFilter {
    public List<SearchFilterChild> filter_list = new ArrayList<>();
    public String filter_id;

    public SearchFilter(String filter_id) {
        this.filter_id = filter_id;
    }

    public void addSearchFilterChild(SearchFilterChild searchFilterChild){
        filter_list.add(searchFilterChild);
    }

    public static class SearchFilterChild {
        public String start;
        public String end;

        public SearchFilterChild(String start, String end) {
            this.start = start;
            this.end = end;
        }
    }

}
