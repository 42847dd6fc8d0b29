package com.galrafen.beauty.controller;

import com.galrafen.beauty.model.bean.datareport.PageData;
import com.galrafen.beauty.model.model.DlogExParams;
import com.galrafen.beauty.model.model.Dlogable;
import com.galrafen.beauty.util.DataReportUtil;

/**
 * Page logger of a screen: the screen supplies its page and content ids, and the logger reports
 * loads, clicks on its modules (opt_id 1) and back presses to DataReportManager.
 */
public abstract class UIDloger implements Dlogable {

    public static final int OPT_LOAD = 0;
    public static final int OPT_BACK = 2;

    /**
     * The page was shown.
     */
    public void loadDlog() {
        report(OPT_LOAD);
    }

    /**
     * The page was left with back.
     */
    public void backDlog() {
        report(OPT_BACK);
    }

    /**
     * A module (button, tab, item) of the page was used.
     */
    public void pageDlog(int moduleId) {
        pageDlog(moduleId, null);
    }

    public void pageDlog(int moduleId, DlogExParams exParams) {
        DataReportUtil.pageDlog(moduleId, getDlogPageId(), getDlogContentId(), exParams);
    }

    private void report(int optId) {
        if (getDlogPageId() > 0) {
            PageData pageData = new PageData(getDlogPageId(), getDlogContentId(), 0);
            pageData.opt_id = optId;
            DataReportManager.getInstance().addPageData(pageData);
        }
    }
}
