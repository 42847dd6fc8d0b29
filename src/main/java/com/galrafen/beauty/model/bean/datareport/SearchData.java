/*
 * Page entry for a search, adding type, text, scene and result count. Its signing string joins
 * time, type, scene and text but not the page, so 5, 1, 2, "lip" gives "512lip".
 */
package com.galrafen.beauty.model.bean.datareport;

public class SearchData extends PageData {
    public int search_type;
    public String search_str = ""; //搜索内容
    public int scene_id;
    public long result_num;

    public SearchData(int page_id) {
        super(page_id);
    }

    public StringBuilder searchEncryptStr() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.time).append(search_type).append(scene_id).append(search_str);
        return stringBuilder;
    }
}
