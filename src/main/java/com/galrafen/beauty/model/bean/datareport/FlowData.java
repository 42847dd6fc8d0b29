/*
 * Report entry for arriving at a page, recording the parent page, module, content and operation it
 * came from.
 */
package com.galrafen.beauty.model.bean.datareport;

import com.obdero.util.Util_str;
import com.galrafen.beauty.interactor.Interactor_user_local;

public class FlowData extends Dynamic_arg {
    public int page_id;
    public int father_page;
    public int father_module;
    public int father_content;
    public int father_opt;
    public int content_id;
    public int user_id;

    public FlowData() {
        // The user id is read once here, when the entry is created.
        user_id = Util_str.parseInt(Interactor_user_local.getUserId());
    }

    //需要加密的字符串(时间戳+当前页面id+前一个页面id+前一个页面模块id)
    public StringBuilder flowEncryptStr() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.time).append(page_id).append(father_page).append(father_module);
        return stringBuilder;
    }
}
