/*
 * Groups the integer codes of an event log into nested static classes that hold only public static
 * final int constants, with no methods and no state. DLog_Module_Class_Id names the module kinds.
 * Each module then has an Event_Id_* class for what happened and, for most modules, an
 * Event_From_* class for where it happened. Event_From_Universal, Event_From_User_Extra,
 * Event_From_Circle_ExtraStr and CustomEvent_Id add further, separate code sets. Every value is a
 * compile-time constant, so javac copies it into any class that reads it, and a changed number
 * takes effect there only after that class is recompiled.
 */
package com.galrafen.beauty.sdk;

/**
 * Callers reach a code through two levels of qualification, for example
 * EventDLog.Event_Id_Theme.Event_Id_Theme_Click, which evaluates to 1; no instance of any class
 * here is ever needed.
 */
public class EventDLog {

    // 模块类型
    public static class DLog_Module_Class_Id {
        /**
         * Module codes run from 1 to 13 with no gaps and no zero. Most Event_Id_* classes below
         * start again at 1, so an event number alone is ambiguous: only the module code tells a
         * Theme click (module 1, event 1) from a Circle click (module 3, event 1).
         */
        public static final int DLog_Module_Class_Id_Theme = 1;
        public static final int DLog_Module_Class_Id_Collection = 2;
        public static final int DLog_Module_Class_Id_Circle = 3;
        public static final int DLog_Module_Class_Id_Goods = 4;
        public static final int DLog_Module_Class_Id_User = 5;
        public static final int DLog_Module_Class_Id_Answer = 6;
        public static final int DLog_Module_Class_Id_Topic = 7;
        public static final int DLog_Module_Class_Id_Cicle_Class = 8;
        public static final int DLog_Module_Class_Id_H5 = 9;
        public static final int DLog_Module_Class_Id_GoodsList = 10;
        public static final int DLog_Module_Class_Id_Hot = 11;
        public static final int DLog_Module_Class_Id_New = 12;
        public static final int DLog_Module_Class_Id_DailySee = 13;
    }


    //////////////////////////////
    ////// 主题模块定义 //////
    //////////////////////////////

    // 事件
    public static class Event_Id_Theme {
        /**
         * Theme event codes are 1 to 4 and 6; no Theme event has the value 5. Click is 1 here, the
         * same number as the click constant of the Circle, Collection, User, Goods, Answer and
         * Topic event sets, so only the accompanying module code separates them.
         */
        public static final int Event_Id_Theme_Click     = 1; // 点击事件
        public static final int Event_Id_Theme_Public    = 2; // 曝光事件
        public static final int Event_Id_Theme_Answer    = 3; // 回答事件
        public static final int Event_Id_Theme_Follow    = 4; // 关注事件
        /**
         * List scrolling is 6 in the Theme set, but Event_Id_Topic_MoveView is 2, so the same
         * action has a different number in each module and codes cannot be compared across
         * classes.
         */
        public static final int Event_Id_Theme_MoveView    = 6; // 列表滑动事件
    }

    // 入口
    public static class Event_From_Theme {
        /**
         * Zero marks an entry that is not known. It is also Java's default for an int field that
         * is never assigned, so an entry field left unset reads as this value. Theme entries then
         * run from 1 to 13 without gaps.
         */
        public static final int Event_From_Theme_UnKnow = 0;  // 未知入口
        public static final int Event_From_Theme_New         = 1; // 美图模块最新列表
        public static final int Event_From_Theme_Hot         = 2; // 美图模块热度列表
        public static final int Event_From_Theme_City        = 3; // 美图模块城市列表
        public static final int Event_From_Theme_UserHome        = 4; // 用户详情
        public static final int Event_From_Theme_Recommend        = 5; // 首页推荐
        public static final int Event_From_Theme_Feed        = 6; // 首页精彩
        public static final int Event_From_Theme_ThemeDetail        = 7; // 相关主题
        public static final int Event_From_Theme_CircleDetail        = 8; // 圈子详情
        public static final int Event_From_Theme_ThemeRelate        = 9; // 主题购买
        public static final int Event_From_Theme_ClassCircle        = 10; // 分类圈子
        public static final int Event_From_Theme_Message        = 11; // 消息模块
        public static final int Event_From_Theme_GoodsDetail        = 12; // 互动详情
        public static final int Event_From_Theme_PublishWish        = 13; //发布主题 背景图
    }


    //////////////////////////////
    ////// 圈子模块定义 //////
    //////////////////////////////

    // 事件
    public static class Event_Id_Circle {
        /**
         * Circle events run from 1 to 4. Following (2) and unfollowing (3) are separate codes,
         * with no on/off value carried beside them.
         */
        public static final int  Event_Id_Circle_Click     =     1; // 点击事件
        public static final int  Event_Id_Circle_Follow   =      2; // 关注事件
        public static final int  Event_Id_Circle_UnFollow  =     3;  // 取消关注事件
        public static final int  Event_Id_Circle_Tab    =        4; // tab切换事件
    }

    // 入口
    public static class Event_From_Circle {
        /**
         * Circle entries run without gaps from 0 to 17, then jump to 21; 18, 19 and 20 are not
         * assigned here. Values 1 to 11 appear again in Event_From_Circle_ExtraStr with other
         * meanings.
         */
        public static final int  Event_From_Circle_UnKnow = 0;  // 未知入口
        public static final int  Event_From_Circle_Recommend = 1;  // 美圈模块推荐圈子列表
        public static final int  Event_From_Circle_Feed = 2;  // 美圈也模块特色列表
        public static final int  Event_From_Circle_CircleMain = 3;  // 美圈首页key
        public static final int  Event_From_Circle_CircleClass = 4;  // 圈子分类标签
        public static final int  Event_From_Circle_CircleAdmin = 5;  // 圈子总列表
        public static final int  Event_From_Circle_FollowList = 6;  // 圈子已关注列表
        public static final int  Event_From_Circle_Search = 7;   // 圈子搜索
        public static final int  vent_From_Circle_ThemeDetailRelate = 8;   // 圈子主题详情页关联圈子
        public static final int  Event_From_Circle_ThemeDetail_Pic_Label = 9;   // 主题详情页 图片标签
        public static final int  Event_From_Circle_CircleDetail_Recommend = 10; // 美圈详情页关联圈子
        public static final int  Event_From_Circle_CircleInfo = 11; //圈子金刚下
        public static final int  Event_From_Circle_YouLike = 12; //美圈主页下方"猜你喜欢"
        public static final int  Event_From_Circle_CircleDetail = 13; //圈子详情页猜你喜欢
        public static final int  Event_From_Circle_Publish_Pic_Label = 14; //发布主题页 图片标签
        public static final int  Event_From_Circle_Publish_Push = 15; //发布主题页 图片标签
        public static final int Event_From_Circle_Push = 16; //圈子Push
        public static final int Event_From_Circle_MiniCollection = 17; // 小圈子列表
        public static final int Event_From_Circle_SearchDefault = 21; //圈子搜索默认页
    }
    /**
     * Holds int codes 1 to 11 that reuse the numbers of Event_From_Circle with different meanings.
     * For example, 4 is YouLike here but CircleClass there, and YouLike there is 12. A logged
     * number therefore decodes correctly only when the reader knows which of the two classes it
     * came from. There is no zero value in this set.
     */
    public static class Event_From_Circle_ExtraStr {
        public static final int  Event_From_Circle_ExtraStr_TopBanner = 1;  //顶部广告
        public static final int  Event_From_Circle_ExtraStr_Theme_Feed = 2;  // 主题详情精彩预览
        public static final int  Event_From_Circle_ExtraStr_Collection_Feed = 3;  // 单品详情精彩预览
        public static final int  Event_From_Circle_ExtraStr_YouLike = 4;  // 美圈主页下方"猜你喜欢"
        public static final int  Event_From_Circle_ExtraStr_List_Circle = 5;  // 美圈列表中 圈子
        public static final int  Event_From_Circle_ExtraStr_Class_Circle = 6;  // 圈子分类列表
        public static final int  Event_From_Circle_ExtraStr_Hot = 7;  // 热门圈子
        /**
         * Push_Search (8) and Click_Search (9) are both search entries; only the name separates
         * them, not the comment.
         */
        public static final int  Event_From_Circle_ExtraStr_Push_Search = 8;  // 搜索
        public static final int  Event_From_Circle_ExtraStr_Click_Search = 9;  // 搜索
        public static final int  Event_From_Circle_ExtraStr_Main_Top = 10; //美圈金刚下方广告位
        public static final int  Event_From_Circle_ExtraStr_Feed = 11; // 美圈首页 好评精选
    }

    //////////////////////////////
    ////// 专辑模块定义 //////
    //////////////////////////////

    // 事件
    public static class Event_Id_Collection {
        /**
         * Click, value 1, is the only Collection event code.
         */
        public static final int  Event_Id_Collection_Click     =     1; // 点击事件
    }

    // 入口
    public static class Event_From_Collection {
        /**
         * Collection entries have no zero and skip 2 and 9 to 11, which leaves 1, 3 to 8 and 12 to
         * 16. The Theme, Circle, User, Goods, Answer and Topic entry sets each have an unknown
         * value at 0; this set has none to fall back on.
         */
        public static final int    Event_From_Collection_Recommend   = 1;  // 首页推荐接口
        public static final int   Event_From_Collection_CircleDetail = 3;  // 圈子
        public static final int   Event_From_Collection_CollectionList = 4;  // 首页推荐列表
        public static final int   Event_From_Collection_Home_Favour = 5;  // 首页好评
        public static final int   Event_From_Collection_Home_Follow = 6;  // 首页关注
        /**
         * Seego entries are 7 and 8 in this set, while the Goods set uses 12 and 13 for its Seego
         * entries, so the numbers do not line up between modules.
         */
        public static final int   Event_From_Collection_Seego_Banner = 7; // Seego banner
        public static final int   Event_From_Collection_Seego_All = 8; //Seego All Collection
        public static final int  Event_From_Collection_Search = 12; //搜索进入
        public static final int  Event_From_Collection_Releate = 13; // 主题详情关联单品
        public static final int  Event_From_Collection_Banner_More= 14; // 首页banner More
        public static final int  Event_From_Collection_Item_More= 15;
        public static final int  Event_From_Collection_SearchDefault=16;   // 搜索默认页
    }




    //////////////////////////////
    ////// 用户模块定义 //////
    //////////////////////////////

    // 事件
    public static class Event_Id_User {
        public static final int Event_Id_User_Click     =     1; // 点击事件
    }

    // 入口
    public static class Event_From_User {
        /**
         * User entries run from 0 to 11 without gaps. The blank lines split them into three runs:
         * 1 to 3, the list orderings 4 to 7, and the detail and message entries 8 to 11.
         */
        public static final int Event_From_User_UnKnow = 0;  // 未知入口
        public static final int Event_From_User_Reommend  = 1;  // 用户推荐入口
        public static final int Event_From_User_Feed  = 2;  // feed达人
        public static final int Event_From_User_Tab  = 3;  // tab转入

        public static final int Event_From_User_Excellent  = 4;  // 优质
        public static final int Event_From_User_News  = 5;   // 最新
        public static final int Event_From_User_Hot  = 6;   // 热度
        public static final int Event_From_User_City  = 7;   // 城市

        public static final int  Event_From_User_Message  = 8;   // 当季达人
        public static final int  Event_From_User_ThemeDetail = 9; // 主题详情达人
        public static final int  Event_From_User_CircleDetail = 10;   // 圈子详情
        public static final int  Event_From_User_GoodsDetail = 11;   // 互动详情
    }

    // 扩展字段
    public static class Event_From_User_Extra {
        /**
         * These extra codes, 1 to 7, are numbered apart from Event_From_User: 3 means Follow here
         * but Tab there. An extra value is therefore read against this class and not against the
         * entry set.
         */
        public static final int Event_From_User_Extra_Publish = 1;   // 发帖数
        public static final int Event_From_User_Extra_Answer = 2;   // 回答数
        public static final int Event_From_User_Extra_Follow = 3;   // 关注数
        public static final int Event_From_User_Extra_Comment = 4;   // 评论数
        public static final int Event_From_User_Extra_RelateTheme = 5;  // 关联
        public static final int Event_From_User_Extra_CircleAdmin = 6;  // 圈子主人
        public static final int Event_From_User_Extra_FansList = 7;  // 粉丝列表
    }


    //////////////////////////////
    ////// 单品模块定义 //////
    //////////////////////////////

    // 事件
    public static class Event_Id_Goods {
        /**
         * Goods events run from 1 to 8 without gaps. By their comments, Buy (3) is the purchase
         * itself and ClickBuy (4) is the tap on the buy button, so they are distinct codes.
         */
        public static final int   Event_Id_Goods_Click     =     1; // 点击事件
        public static final int   Event_Id_Goods_Order    =      2; // 下单事件
        public static final int  Event_Id_Goods_Buy     =      3; // 购买事件
        public static final int  Event_Id_Goods_ClickBuy    =   4;  // 点击购买事件
        public static final int   Event_Id_Goods_ClickAddCart   =       5; // 点击加购物车
        public static final int   Event_Id_Goods_ClickImmBuy  =      6; // 点击立即购买
        public static final int  Event_Id_Goods_ClickContinueBuy   =       7; // 点击继续购买
        public static final int  Event_Id_Goods_ClickOk  =      8; // 点击确认(回SEEGO)
    }

    // 入口
    public static class Event_From_Goods {
        /**
         * Goods entries are declared out of numeric order, so scanning the declarations from top
         * to bottom does not show which values are free. The values in use are 0 to 7, 10 to 13,
         * 16, 17, 30, 40, 41, 50 and 60, and 60 is the largest.
         */
        public static final int Event_From_Goods_UnKnow = 0;  // 未知入口
        public static final int  Event_From_Goods_ThemeDetail  = 1;  // 主题详情
        public static final int  Event_From_Goods_Collection  = 2;  // 商品详情
        public static final int  Event_From_Goods_OrderDetail  = 3;  // 订单详情
        public static final int  Event_From_Goods_Feed = 4;  // 首页精彩
        public static final int  Event_From_Goods_BuyPage = 5;  // 购买页
        public static final int   Event_From_Goods_EmsPage = 6;  // Ems页
        public static final int   Event_From_Goods_Message = 7;  // 消息页
        public static final int   Event_From_Goods_Home_Favour = 10; //首页-好评
        public static final int   Event_From_Goods_IM = 11; //美会
        public static final int  Event_From_Goods_Seego_Big_Collection = 12; //Seego大单品，banner分组进入
        public static final int  Event_From_Goods_Seego_Mini_COlleciton = 13; //Seego小单品
        /**
         * From 30 up the codes fall on multiples of ten, apart from 41, which sits next to 40; by
         * their comments, both 40 and 41 are tag pop-up entries.
         */
        public static final int  Event_From_Goods_4_ThemeDetail = 30;// 点4个图直接跳转(无/弹层直接购买)
        public static final int  Event_From_Goods_7_SKU_1 = 40;// 点标签弹层(有/品牌列表)
        public static final int  Event_From_Goods_7_SKU_2 = 41;// 点标签弹层(有/menu菜单)
        public static final int  Event_From_Goods_search = 17;// 搜索
        public static final int  Event_From_Goods_5_SKU = 50;// h5弹层
        public static final int  Event_From_Goods_8_SKU = 60;// 精华找同款
        public static final int  Event_From_Goods_Find_Brand= 16;// 发现品牌推荐单品入口

    }


    //////////////////////////////
    ////// 回答模块定义 //////
    //////////////////////////////

    // 事件
    public static class Event_Id_Answer {
        /**
         * Answer events run from 1 to 3. The same numbers mean exposure (2) and answer (3) in
         * Event_Id_Theme, so an Answer code is read together with module 6.
         */
        public static final int   Event_Id_Answer_Click     =     1; // 点击事件
        public static final int   Event_Id_Answer_Comment    =      2; // 评论
        public static final int  Event_Id_Answer_Like     =      3; // Like
    }

    // 入口
    public static class Event_From_Answer {
        /**
         * Answer entries run from 0 to 3. Zero is the unknown entry; 1 to 3 are the text, photo
         * and link kinds of post named in their comments.
         */
        public static final int   Event_From_Answer_UnKnow = 0;   // 未知入口
        public static final int    Event_From_Answer_Text   = 1;  // 评论问题入口
        public static final int   Event_From_Answer_Photo = 2;  // 照片发帖入口
        public static final int   Event_From_Answer_Link  = 3;  // 链接帖子入口
    }




    //////////////////////////////
    ////// 专题模块定义 //////
    //////////////////////////////

    // 事件
    public static class Event_Id_Topic {
        public static final int    Event_Id_Topic_Click     =     1; // 点击事件
        public static final int   Event_Id_Topic_MoveView    =      2; // 列表滑动事件

    }

    // 入口
    public static class Event_From_Topic {
        /**
         * Topic entries are 0, 1, 3, 4, 5, 6, 9 and 10. Codes 1 and 3 to 6 match the Collection
         * entries of the same names: Recommend 1, CircleDetail 3, CollectionList 4, Home_Favour 5
         * and Home_Follow 6. Search differs, with 9 and 10 here against 12 and 16 for Collection.
         */
        public static final int Event_From_Topic_UnKnow            = 0;  // 未知入口
        public static final int Event_From_Topic_Recommend        = 1 ;  // 首页推荐
        public static final int Event_From_Topic_CircleDetail         = 3 ;  // 圈子详情
        public static final int Event_From_Topic_CollectionList        = 4;   // 推薦列表
        public static final int Event_From_Topic_Home_Favour        = 5;   // 好評
        public static final int Event_From_Topic_Home_Follow        = 6;   // 關注
        public static final int Event_From_Topic_Search        = 9;   // 搜索
        public static final int   Event_From_Topic_SearchDefault      =      10; //搜索默认页
    }


    //////////////////////////////
    ////// 通用模块定义 //////
    //////////////////////////////

    // 入口
    public static class Event_From_Universal {
        /**
         * Universal entry codes start at 101, above every entry code of the module sets here,
         * whose largest is the Goods value 60. A field holding module entry codes can therefore
         * also take one of these four without any value meaning two things.
         */
        public static final int Event_From_Universal_Find_Hot        = 101;   // 发现热品
        public static final int Event_From_Universal_Find_SNS        = 102;   // 发现用户
        public static final int Event_From_Universal_Find_Brand_Banner    = 103;   // 发现品牌banner
        public static final int Event_From_Universal_Find_Brand_Item      = 104;   // 发现品牌列表

    }




    //////////////////////////////
    ////// 搜索模块定义 //////
    //////////////////////////////

    // 事件
    public static class Event_Id_Search {
        /**
         * Search events run from 1 to 4. Search as an entry point is numbered inside each module's
         * entry set instead: 7 for Circle, 12 for Collection, 17 for Goods and 9 for Topic.
         */
        public static final int     Event_Id_Search_Search_Click     =     1; // 搜索
        public static final int   Event_Id_Search_Cancel    =      2; // 取消
        public static final int  Event_Id_Search_BigSearch     =      3; // 大搜索

        public static final int  Event_Id_Search_Key_Click   =   4;  // 点击key事件

    }





    //////////////////////////////
    ////// my模块定义 //////
    //////////////////////////////

    // 自定义事件
    public static class CustomEvent_Id {
        // 美圈
        public static final int CustomEvent_Whole_Main     =     101; // 首页
        public static final int CustomEvent_Whole_Circle     =     102; // 美圈
        public static final int CustomEvent_Whole_Photo     =     102; // 上品
        public static final int CustomEvent_Whole_Message     =     102; // 消息
        public static final int CustomEvent_Whole_User     =     102; // 我的
        public static final int CustomEvent_Whole_Discovery     =     106; // 发现

        /**
         * Custom event codes mostly use a page prefix. The hundreds digit of a three-digit code,
         * or the first two digits of a four-digit code, picks the page: 301 to 306 for the circle
         * page, 901 to 911 for theme detail, 1301 to 1309 for orders and 1401 to 1420 for
         * publishing. This numbering is independent of DLog_Module_Class_Id and the Event_Id_*
         * classes, so the circle module's 3 and these 30x values are unrelated.
         */
        public static final int CustomEvent_Home_Recommend     =     201; // 首页-推荐
        public static final int CustomEvent_Home_SeeGo     =     203; // 首页-Seego
        /**
         * Push_Web is 2005, away from the 201 and 203 home codes and directly before the
         * topic-detail run 2006 to 2009. Neighbouring values here do not imply the same page.
         */
        public static final int CustomEvent_Push_Web     =     2005; // 首页-H5页面

        /**
         * Seego codes run from 3001 to 3007. Each tab code is 3003 plus the tab number, so
         * Tab_Goods_2 is 3003 + 2 = 3005 and Tab_Goods_4 is 3007.
         */
        public static final int CustomEvent_Seego_Click_Brand     =     3001; // Seego-品牌
        public static final int CustomEvent_Seego_Click_Discount     =     3002; // Seego-限时折扣
        public static final int CustomEvent_Seego_Click_AllCollection     =     3003; // Seego-所有单品
        public static final int CustomEvent_Seego_Click_Tab_Goods_1     =     3004; // Seego-Tab-当季好货
        public static final int CustomEvent_Seego_Click_Tab_Goods_2     =     3005; // Seego-Tab-护肤品
        public static final int CustomEvent_Seego_Click_Tab_Goods_3     =     3006; // Seego-Tab-彩妆
        public static final int CustomEvent_Seego_Click_Tab_Goods_4     =     3007; // Seego-Tab-洗护

        /**
         * The discovery brand codes 3101 and 3102 share the 31 prefix, one hundred above the Seego
         * run.
         */
        public static final int CustomEvent_Discovery_Click_Brand_Top     =     3101; // 发现-品牌-顶部
        public static final int CustomEvent_Discovery_Click_Brand_Bottom     =     3102; // 发现-品牌-底部

        public static final int CustomEvent_Circle_Click_New     =     301; // 美圈-最新
        public static final int CustomEvent_Circle_Click_Hot     =     302; // 美圈-最热
        public static final int CustomEvent_Circle_Click_City     =     303; // 美圈-同城
        public static final int CustomEvent_Circle_DailySee     =     304; // 美圈-时尚周报
        public static final int CustomEvent_Circle_ClassRefresh     =     305; // 美圈-点击刷新
        public static final int CustomEvent_Circle_ChoiceCity     =     306; // 美圈-选择城市


        // 主题详情
        public static final int CustomEvent_ThemeDetail_Answer     =     901; // 找同款
        /**
         * Theme detail runs from 901 to 911. Its share codes follow the same pattern as the
         * circle, collection and topic groups: a share-button code, then WX at +1, WXLine at +2
         * and WB at +3. So 905 leads to 906, 907 and 908, just as 1001 leads to 1002 to 1004, 1101
         * to 1102 to 1104, and 2006 to 2007 to 2009.
         */
        public static final int CustomEvent_ThemeDetail_PutLink     =     902; // 粘贴链接
        public static final int CustomEvent_ThemeDetail_FindByNet     =     903; // 选择图片
        public static final int CustomEvent_ThemeDetail_SendPhoto     =     904; // 发送图片
        public static final int CustomEvent_ThemeDetail_ShareClick     =     905; // 分享
        public static final int CustomEvent_ThemeDetail_ShareWX     =     906; // 朋友圈
        public static final int CustomEvent_ThemeDetail_ShareWXLine     =     907; // 微信群
        public static final int CustomEvent_ThemeDetail_ShareWB     =     908; // 微博
        public static final int CustomEvent_ThemeDetail_Anomy     =     909; // 匿名
        public static final int CustomEvent_ThemeDetail_Del     =     910; // 删除
        public static final int CustomEvent_ThemeDetail_Cart     =     911; // 应采购

        // 圈子详情
        public static final int CustomEvent_CircleDetail_Share     =     1001; // 美圈-详情-分享
        public static final int CustomEvent_CircleDetail_ShareWX     =     1002; // 美圈-详情-分享-朋友圈
        public static final int CustomEvent_CircleDetail_ShareWXLine     =     1003; // 美圈-详情-分享-微信群
        public static final int CustomEvent_CircleDetail_ShareWB     =     1004; // 美圈-详情-分享-微博

        // 单品详情
        public static final int CustomEvent_CollectionDetail_Share     =     1101; // 单品-详情-分享
        public static final int CustomEvent_CollectionDetail_ShareWX     =     1102; // 单品-详情-分享-朋友圈
        public static final int CustomEvent_CollectionDetail_ShareWXLine     =     1103; // 单品-详情-分享-微信群
        public static final int CustomEvent_CollectionDetail_ShareWB     =     1104; // 单品-详情-分享-微博
        /**
         * The collection-detail cart code is 1105, right after its share run; the theme-detail
         * cart code is the separate 911.
         */
        public static final int CustomEvent_CollectionDetail_Cart     =     1105; // 单品-详情-加入购物车

        // 话题详情
        public static final int CustomEvent_TopicDetail_Share     =     2006; // 话题-详情-分享
        public static final int CustomEvent_TopicDetail_ShareWX     =     2007; // 话题-详情-分享-朋友圈
        public static final int CustomEvent_TopicDetail_ShareWXLine     =     2008; // 话题-详情-分享-微信群
        public static final int CustomEvent_TopicDetail_ShareWB     =     2009; // 话题-详情-分享-微博

        // 我的首页埋点
        // 首页-头像
        public static final int CustomEvent_UserHome_ClickHead     =     501;
        // 首页-设置
        public static final int CustomEvent_UserHome_ClickSet     =     502;
        // 首页-查看订单
        public static final int CustomEvent_UserHome_ClickOrder     =     503;
        // 首页-我的圈子列表
        public static final int CustomEvent_UserHome_ClickCircleList     =     504;
        // 首页-点击Tab-多图列表
        public static final int CustomEvent_UserHome_Click_Tab_Theme     =     505;
        // 首页-点击Tab-关注列表
        public static final int CustomEvent_UserHome_Click_Tab_Follow     =     506;
        // 首页-点击Tab-美会列表
        public static final int CustomEvent_UserHome_Click_Tab_Answer     =     507;

        // 首页-点击购物车
        public static final int CustomEvent_UserHome_Click_NewTab_Cart     =     508;
        // 首页-点击我的优惠券
        public static final int CustomEvent_UserHome_Click_NewTab_Coupon     =     509;
        // 首页-点击我发的
        public static final int CustomEvent_UserHome_Click_NewTab_MyTheme     =     510;
        // 首页-点击我收藏的单品
        public static final int CustomEvent_UserHome_Click_NewTab_Favour     =     511;
        // 首页-点击我关注的人
        public static final int CustomEvent_UserHome_Click_NewTab_Follow     =     512;


        // 单品详情
        public static final int CustomEvent_Buy_SKU     =     1201; // 单品详情-选择SKU


        // 消息页
        public static final int CustomEvent_Message_NewTab_4     =     404; // 点我的
        /**
         * Message-page codes are 404 to 406 only. The digit at the end of each name equals the
         * last digit of its value, so NewTab_5 is 405.
         */
        public static final int CustomEvent_Message_NewTab_5     =     405; // 点系统
        public static final int CustomEvent_Message_NewTab_6     =     406; // 点优惠



        /**
         * These buy codes continue the single-item run begun by Buy_SKU at 1201, which is declared
         * above the message codes. So 1201 to 1205 form one group whose members are not declared
         * together. javac accepts two constants with the same int, so search the whole class for a
         * value before adding a code.
         */
        public static final int CustomEvent_Buy_ClickInfo     =     1202; // 单品详情-填写收件信息
        public static final int CustomEvent_Buy_ClickUrl     =     1203; // 单品详情-跳转原链接
        public static final int CustomEvent_Buy_ClickPay     =     1204; // 单品详情-立即购买
        public static final int CustomEvent_Buy_ClickCoupon     =     1205; // 单品详情-领取优惠券


        // 设置页
        // 设置-单击头像，进入用户中心
        public static final int CustomEvent_Settings_Click_EditFile     =     601;
        // 设置-清除缓存
        public static final int CustomEvent_Settings_Click_ClearCache     =     602;
        // 设置-修改密码
        public static final int CustomEvent_Settings_Click_ClearEditPwd     =     603;
        // 设置-跳转商店
        public static final int CustomEvent_Settings_Click_JumpToStore     =     604;
        // 设置-关于
        public static final int CustomEvent_Settings_Click_About     =     605;
        // 设置-Feedback
        public static final int CustomEvent_Settings_Click_Feedback     =     606;
        // 设置-logout
        public static final int CustomEvent_Settings_Click_Logout     =     607;
        // 设置-美会加群
        public static final int CustomEvent_Settings_Click_IM_HELP     =     610;

        // 编辑页
        // 编辑页-原始密码
        public static final int CustomEvent_EditPwd_InputOld     =     701;
        // 编辑页-新密码
        public static final int CustomEvent_EditPwd_InputNew     =     702;
        // 编辑页-确认密码
        public static final int CustomEvent_EditPwd_ConfirmNew     =     703;
        // 编辑页-提交
        public static final int CustomEvent_EditPwd_Submit     =     704;


        // Find密码页
        // 找回页-手机号
        public static final int CustomEvent_GetPwd_InputPhone     =     801;
        // 找回页-获取验证码
        public static final int CustomEvent_GetPwd_GetCode     =     802;
        // 找回页-验证码
        public static final int CustomEvent_GetPwd_InputCode     =     803;
        // 找回页-密码
        public static final int CustomEvent_GetPwd_InputPwd     =     804;
        // 找回页-确认密码
        public static final int CustomEvent_GetPwd_InputConfirmPwd     =     805;
        // 找回页-提交
        public static final int CustomEvent_GetPwd_Submit     =     806;


        //登录页
        // 登录页-手机号
        public static final int CustomEvent_Login_InputPhone     =     1501;
        // 登录页-密码
        public static final int CustomEvent_Login_InputPwd     =     1502;
        // 登录页-找回密码
        public static final int CustomEvent_Login_ForgetPwd     =     1503;
        // 登录页-登录
        public static final int CustomEvent_Login_Confirm     =     1504;
        // 登录页-注册
        public static final int CustomEvent_Login_Register     =     1505;
        // 登录页-微信登录
        public static final int CustomEvent_Login_WX     =     1506;
        // 登录页-微博登录
        public static final int CustomEvent_Login_WB     =     1507;


        //注册页
        // 注册-手机号
        public static final int CustomEvent_Register_InputPhone     =     1601;
        // 注册-密码
        public static final int CustomEvent_Register_InputPwd     =     1602;
        // 注册-注册
        public static final int CustomEvent_Register_Register     =     1603;

        // 注册-同意协议
        public static final int CustomEvent_Register_Agreement     =     1604;
        // 注册-输入验证码
        public static final int CustomEvent_Register_InputCode     =     1605;
        // 注册-确认
        public static final int CustomEvent_Register_Confirm     =     1606;
        // 注册-重新获取验证码
        public static final int CustomEvent_Register_ReGetCode     =     1607;

        //订单
        // 订单-状态全部
        public static final int CustomEvent_Order_StatusAll     =     1301;
        // 订单-状态待付款
        public static final int CustomEvent_Order_StatusNotPay     =     1302;
        // 订单-状态购买中
        public static final int CustomEvent_Order_StatusBuying     =     1303;
        // 订单-状态完成
        public static final int CustomEvent_Order_StatusFinish     =     1304;
        // 订单-查看物流信息
        public static final int CustomEvent_Order_ViewEMS     =     1305;
        // 订单-确认收货
        public static final int CustomEvent_Order_ConfirmGet     =     1306;
        // 订单-联系客服
        public static final int CustomEvent_Order_MailToService     =     1307;
        //订单-Tab点已售出
        public static final int CustomEvent_Order_Tab_SellFinish     =     1308;
        //订单-Tab点买家求购中
        public static final int CustomEvent_Order_Tab_SellHelp     =     1309;



        //发布页
        // 发布页-切换摄像头
        public static final int CustomEvent_Publish_ChangeCamera     =     1401;
        // 发布页-点击相册
        public static final int CustomEvent_Publish_ClickAlbum     =     1402;
        // 发布页-点击图片
        public static final int CustomEvent_Publish_ClickPhoto     =     1403;
        // 发布页-点击拍照
        public static final int CustomEvent_Publish_ClickTake     =     1404;
        // 发布页裁剪页-相册
        public static final int CustomEvent_Publish_Cut_Album     =     1405;
        // 发布页裁剪页-照片
        public static final int CustomEvent_Publish_Cut_Photo     =     1406;
        // 发布页裁剪页-确认
        public static final int CustomEvent_Publish_Cut_Ok     =     1407;
        // 发布页-风格页-大类切换
        public static final int CustomEvent_Publish_Style_ClassTab     =     1408;
        // 发布页-风格页-标签切换
        public static final int CustomEvent_Publish_Style_TypeTab     =     1409;
        // 发布页-风格页-下一步
        public static final int CustomEvent_Publish_Style_Next     =     1410;
        // 发布页-风格页-编辑风格
        public static final int CustomEvent_Publish_Style_Add     =     1411;
        // 发布页-风格页-品牌列表
        public static final int CustomEvent_Publish_Style_Brand     =     1412;
        // 发布页-风格页-点击风格
        public static final int CustomEvent_Publish_Style_ClickView     =     1413;
        // 发布页-输入文本
        public static final int CustomEvent_Publish_InputText     =     1414;
        // 发布页-添加圈子
        public static final int CustomEvent_Publish_AddCircle     =     1415;
        // 发布页-添加价格
        public static final int CustomEvent_Publish_AddPrice     =     1416;
        // 发布页-分享微信
        public static final int CustomEvent_Publish_ShareWX     =     1417;
        // 发布页-微信群
        public static final int CustomEvent_Publish_ShareWXLine     =     1418;
        // 发布页-微博
        public static final int CustomEvent_Publish_ShareWB     =     1419;
        // 发布页-写真主题
        public static final int CustomEvent_Publish_Theme     =     1420;

    }
}
