/*
 * Turns an in-app jump URL into a single data-log event on the SeeDLog singleton, and classifies
 * an answer for logging. commonJumpDlog tries each specific handler in a fixed order and stops at
 * the first one that claims the URL. Each handler checks the URL form through Util_myApp, reads an
 * id query parameter with Util_str.getQueryIntParam, and logs that id with the page id.
 * baseJumpDlog is the fallback for targets that carry no id, and a handler that logs nothing
 * returns false.
 */
package com.galrafen.beauty.util;

import android.text.TextUtils;

import com.obdero.util.Util_str;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.model.bean.Find;

/**
 *    描述：数据日志统计相关工具方法
 */

public class Util_Dlog {

    public static int getAnswerType(Find find){
        // The checks run image URL, then buy URL, then comment, so the first non-empty field wins.
        // A find with both an image URL and a comment gives 2, not 1; a null find, or one with all
        // three fields empty, gives 0.
        int type = 0;
        if(find != null) {
            if (!Util_str.isNull(find.getF_imgurl())) {
                type = 2;
            } else if (!Util_str.isNull(find.getF_buyurl())) {
                type = 3;
            } else if (!Util_str.isNull(find.getF_comment())) {
                type = 1;
            }
        }
        return type;
    }

    public static final boolean commonJumpDlog(int pageId,String url){
        // The || chain short-circuits, so at most one handler logs per call. When a URL passes
        // more than one test, this order decides which handler applies, and baseJumpDlog only sees
        // URLs that all the others rejected.
        return themeJumpDlog(pageId, url)
        || collectionJumpDlog(pageId,url)
        || circleJumpDlog(pageId,url)
        || goodsBuyJumpDlog(pageId,url)
        || userCenterJumpDlog(pageId,url)
        || topicJumpDlog(pageId,url)
        || baseJumpDlog(pageId,url);
    }

    public static boolean baseJumpDlog(int pageId, String url) {
        if (TextUtils.isEmpty(url)){
            return false;
        }else{
            SeeDLog seeDLog = SeeDLog.getInstance();
            // circleClass is tested before the web check, so a URL that passes both tests is
            // logged as circleClass.
            if(Util_myApp.isAppProtocol(url, "circleClass")){
                seeDLog.circleClassFlow(pageId);
                return true;
            }else if(url.startsWith("http") || url.startsWith("https")){
                seeDLog.h5Flow(pageId);
                return true;
            }else if(Util_myApp.isAppProtocol(url,"goodsList")){
                seeDLog.goodListFlow(pageId);
                return true;
            }else if(Util_myApp.isAppProtocol(url,"hotThemes")){
                seeDLog.hottestFlow(pageId);
                return true;
            }else if(Util_myApp.isAppProtocol(url,"newestThemes")){
                seeDLog.newestFlow(pageId);
                return true;
            }else if(Util_myApp.isAppProtocol(url,"dailyList")){
                seeDLog.dailySeeFlow(pageId);
                return true;
            }
        }
        return false;
    }

    public static boolean themeJumpDlog(int pageId,String url) {
        SeeDLog seeDLog = SeeDLog.getInstance();
        if(Util_myApp.isThemeProtocol(url)){
            // The logged id is whatever getQueryIntParam returns for t_id. The handlers below
            // follow the same pattern with their own keys: collection_id, cir_id, item_id, u_id
            // and id.
            int t_id = Util_str.getQueryIntParam(url,"t_id");
            seeDLog.themeFlow(t_id,pageId);
            return true;
        }else{
            return false;
        }
    }

    public static boolean collectionJumpDlog(int pageId, String url) {
        SeeDLog seeDLog = SeeDLog.getInstance();
        if(Util_myApp.isCollectionProtocol(url)){
            int collectionId = Util_str.getQueryIntParam(url,"collection_id");
            seeDLog.collectionFlow(collectionId,pageId);
            return true;
        }else{
            return false;
        }
    }

    public static boolean circleJumpDlog(int pageId, String url) {
        SeeDLog seeDLog = SeeDLog.getInstance();
        if(Util_myApp.isCircleProtocol(url)){
            int circleId = Util_str.getQueryIntParam(url,"cir_id");
            seeDLog.circleFlow(circleId,pageId);
            return true;
        }else{
            return false;
        }
    }

    public static boolean goodsBuyJumpDlog(int pageId, String url) {
        SeeDLog seeDLog = SeeDLog.getInstance();
        if(Util_myApp.isGoodsBuyProtocol(url)){
            int goodsId = Util_str.getQueryIntParam(url,"item_id");
            seeDLog.goodsFlow(goodsId,pageId);
            return true;
        }else{
            return false;
        }
    }

    public static boolean userCenterJumpDlog(int pageId, String url) {
        SeeDLog seeDLog = SeeDLog.getInstance();
        if(Util_myApp.isUserCenterProtocol(url)){
            int userId = Util_str.getQueryIntParam(url,"u_id");
            seeDLog.userFlow(userId,pageId);
            return true;
        }else{
            return false;
        }
    }

    public static boolean topicJumpDlog(int pageId, String url) {
        SeeDLog seeDLog = SeeDLog.getInstance();
        if(Util_myApp.isTopicProtocol(url)){
            int topicId = Util_str.getQueryIntParam(url,"id");
            seeDLog.topicFlow(topicId,pageId);
            return true;
        }else{
            return false;
        }
    }
}
