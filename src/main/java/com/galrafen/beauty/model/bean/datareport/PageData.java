/*
 * Report entry for an action on a page, identified by page, module, content and operation ids. Its
 * signing string is built from time, page and module.
 */
package com.galrafen.beauty.model.bean.datareport;

import com.obdero.util.Util_str;
import com.galrafen.beauty.interactor.Interactor_user_local;

public class PageData extends Dynamic_arg {
    public int page_id; //页面id
    public int module_id; //模块id
    public int content_id; //内容id
    public int opt_id; //操作id
    /**
     * This initializer runs before every constructor body, so each of the four constructors gets
     * the current local user id.
     */
    public int user_id = Util_str.parseInt(Interactor_user_local.getUserId());

    public PageData() {
    }

    public PageData(int page_id) {
        this.page_id = page_id;
    }

    public PageData(int page_id, int module_id) {
        this.page_id = page_id;
        this.module_id = module_id;
    }

    /**
     * Arguments run page, content, module, unlike the two-argument form, where the second value is
     * the module.
     */
    public PageData(int page_id, int content_id, int module_id) {
        this.page_id = page_id;
        this.content_id = content_id;
        this.module_id = module_id;
    }

    //需要加密的字符串(时间戳+页面id + 模块id)
    public StringBuilder pageEncryptStr() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.time).append(page_id).append(module_id);
        return stringBuilder;
    }
}
