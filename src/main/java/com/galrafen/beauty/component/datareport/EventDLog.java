/*
 * Defines the integer codes that the data-report component attaches to logged events, grouped into
 * nested static classes by area. Event_Id classes say what the user did, Event_From classes say
 * where it happened, CustomEvent_Id covers screen-level actions, and DLog_Module_Class_Id names a
 * page type. There are no methods and no instance state: every member is a public static final
 * int, so the compiler inlines these constants into calling classes, and changing a value means
 * recompiling every caller, not just this file. Numbers repeat across classes (1 is a click in
 * Event_Id_Search, Event_Id_Goods and Event_Id_Circle alike), so a logged value means something
 * only together with the class it was read from.
 */
package com.galrafen.beauty.component.datareport;

/**
 * The outer class declares no fields of its own and works purely as a namespace, so callers reach
 * a code as EventDLog.Event_Id_Goods.Event_Id_Goods_Click. It keeps the implicit public
 * constructor, but an instance would carry no state.
 */
public class EventDLog {

	// Search  
	// 事件id 
	public static class Event_Id_Search {
		
		// search
		public static final int Event_Id_Search_Search_Click = 1;
		// cancel 
		public static final int Event_Id_Search_Cancel = 2;
		// 大屏幕搜索回车
		public static final int Event_Id_Search_BigSearch = 3;
		// 关键词搜索
		public static final int Event_Id_Search_Key_Click = 4;
	}
	
	// 事件id 
	public static class Event_Id_User {
		
		// 查看用户主页
		public static final int Event_Id_User_Click = 1;
	}
	
	// 用户主页事件来源
	public static class Event_From_User {
		// 未知
		public static final int Event_From_User_UnKnow = 0;
		// 推荐
		public static final int Event_From_User_Reommend = 1;
		// 动态
		public static final int Event_From_User_Feed = 2;
		// 选项卡
		public static final int Event_From_User_Tab = 3;
		// 精华
		public static final int Event_From_User_Excellent = 4;
		// 消息
		public static final int Event_From_User_News = 5;
		// 最热
		public static final int Event_From_User_Hot = 6;
		// 同城
		public static final int Event_From_User_City = 7;
		// 私信
		public static final int Event_From_User_Message = 8;
		// 搭配详情
		public static final int Event_From_User_ThemeDetail = 9;
		// 圈详情
		public static final int Event_From_User_CircleDetail = 10;
		// 购物详情
		public static final int Event_From_User_GoodsDetail = 11;
		
	}
	
	// 用户主页事件来源扩展
	public static class Event_From_User_Extra {
	// 动态快发
		public static final int Event_From_User_Extra_Publish = 1;
	// 未查看回答
		public static final int Event_From_User_Extra_Answer = 2;
		
	// 最新关注
		public static final int Event_From_User_Extra_Follow = 3;
		
	// 最新评论
		public static final int Event_From_User_Extra_Comment = 4;
		
	// 相关主题
		public static final int Event_From_User_Extra_RelateTheme = 5; 
		
	// 最新成为管理员
		public static final int Event_From_User_Extra_CircleAdmin = 6;
		
	// 粉丝列表
		public static final int Event_From_User_Extra_FansList = 7;
		
	}
	
	// Answer 
	// 事件id 
	public static class Event_Id_Answer {
		
		// ask click
		public static final int Event_Id_Answer_Click = 1;
		// ask comment
		public static final int Event_Id_Answer_Comment = 2;
		// ask like
		public static final int Event_Id_Answer_Like = 3;
	}
	
	// 问答事件来源
	public static class Event_From_Answer {
		// 未知来源
		public static final int Event_From_Answer_UnKnow = 0;
		// 文本发布
		public static final int Event_From_Answer_Text = 1;
		// 图片发布
		public static final int Event_From_Answer_Photo = 2;
		// 链接发布
		public static final int Event_From_Answer_Link = 3;
		
	}

	// Goods 
	// 事件id 
	public static class Event_Id_Goods {

		// 点击
		public static final int Event_Id_Goods_Click = 1;
		// 去预定
		public static final int Event_Id_Goods_Order = 2;
		// 预定
		public static final int Event_Id_Goods_Buy = 3;
	
		// 点击购买
		public static final int Event_Id_Goods_ClickBuy = 4;
		// 加入购物车
		public static final int Event_Id_Goods_ClickAddCart = 5;
		// 立即购买
		public static final int Event_Id_Goods_ClickImmBuy = 6;

		// 点击继续购物
		public static final int Event_Id_Goods_ClickContinueBuy = 7;
		// 点击OK
		public static final int Event_Id_Goods_ClickOk = 8;

		// 滚动
		public static final int Event_Id_Goods_Scroll = 10;

	}
	
	
	// 购物事件来源
	public static class Event_From_Goods {
		// 未知来源
		public static final int Event_From_Goods_UnKnow = 0;
		// 话题详情页
		public static final int Event_From_Goods_ThemeDetail = 1;
		// 全部收藏
		public static final int Event_From_Goods_Collection = 2;
		// 订单详情
		public static final int Event_From_Goods_OrderDetail = 3;
		// feed 主页
		public static final int Event_From_Goods_Feed = 4;
		// 买手购买页
		public static final int Event_From_Goods_BuyPage = 5;
		// 订单页
		public static final int Event_From_Goods_EmsPage = 6;
		// 消息
		public static final int Event_From_Goods_Message = 7;

		// home fav
		public static final int Event_From_Goods_Home_Favour = 10;

		// im
		public static final int Event_From_Goods_IM = 11;
		/**
		 * Goods sources continue after IM at 11 with 12 and 13. Any new goods source must take a
		 * value not already listed in this class, because reports tell sources apart only by the
		 * number.
		 */
		public static final int Event_From_Goods_Seego_Big_Collection = 12;
		/**
		 * The next goods source after this one is 30, so 14 through 29 are unused in
		 * Event_From_Goods.
		 */
		public static final int Event_From_Goods_Seego_Mini_COlleciton = 13;

		/**
		 * Three theme-detail sources share this class with different values: ThemeDetail is 1,
		 * this _4_ entry is 30, and the cart-statistics Event_From_Theme_Detail is 296. A caller
		 * must pick the value that the receiving report expects, not the one whose name looks
		 * closest. The cart group below also lists its members out of order (296, 295, 297), so
		 * declaration order is no guide to value order.
		 */
		public static final int Event_From_Goods_4_ThemeDetail = 30;

		// 购物车统计来源
		// 话题详情页
		public static final int Event_From_Theme_Detail = 296;
		// 订单确认页
		public static final int Event_From_Cart_Combine_Order = 295;
		// 聊天窗口
		public static final int Event_From_Chat = 297;
		
		//卖家单品页中的 SKU 统计
		public static final int Event_From_Goods_5_SKU = 50;
		// 买家单品页中的SKU, 从 SKU btn 进入
		public static final int Event_From_Goods_7_SKU_1 = 40;
		// 买家单品页中的SKU, 从 直接 加购物车/购买 进入
		public static final int Event_From_Goods_7_SKU_2 = 41;
		// 购物车单品页
		public static final int Event_From_Goods_8_SKU = 60;
	}

	// Collection 
	// 事件id
	public static class Event_Id_Collection {

		// 点击
		public static final int Event_Id_Collection_Click = 1;

		/**
		 * Collection event ids jump from Click at 1 straight to 20 here, so a decoder of
		 * Event_Id_Collection only ever sees these two values. The matching scroll ids in the
		 * other event classes differ: Event_Id_Theme_MoveView is 6 and Event_Id_Topic_MoveView is
		 * 2.
		 */
		public static final int Event_Id_Collection_BI_RelaMoveView = 20;    //相关内容滑动
	}
	
	
	// 全部收藏来源
	public static class Event_From_Collection {
		/**
		 * Declared first but holding 16, the highest value in this class, because declaration
		 * order has no effect on constant values. Across the class the values in use are 1, 3 to 8
		 * and 12 to 16; 2 and 9 to 11 are free.
		 */
		public static final int Event_From_Collection_SearchDefault = 16;
		// 推荐
		public static final int Event_From_Collection_Recommend = 1;
		// 喜欢
		public static final int Event_From_Collection_Home_Favour = 5;
		// 关注
		public static final int Event_From_Collection_Home_Follow = 6;
		// 圈详情页
		public static final int Event_From_Collection_CircleDetail = 3;
		// 全部收藏
		public static final int Event_From_Collection_CollectionList = 4;
		//seego
		public static final int Event_From_Collection_Seego_Banner = 7;
		/**
		 * Paired with Seego_Banner just above, so the two Seego collection sources take 7 and 8.
		 */
		public static final int Event_From_Collection_Seego_All = 8;
		// 相关收藏
		public static final int Event_From_Collection_Releate = 13;
		/**
		 * Search at 12 is a different source from SearchDefault at 16. The other source classes
		 * number their search-default screen separately, with Event_From_Circle using 21 and
		 * Event_From_Topic using 10, so the code for the same kind of screen depends on which
		 * class the caller reads from.
		 */
		public static final int Event_From_Collection_Search = 12;
		/**
		 * Banner_More at 14 and Item_More at 15 fill the gap between Releate at 13 and
		 * SearchDefault at 16, so values 12 through 16 in this class are fully used.
		 */
		public static final int Event_From_Collection_Banner_More = 14;
		/**
		 * Adding another collection source here must avoid 1, 3 to 8 and 12 to 16; the lowest free
		 * value is 2.
		 */
		public static final int Event_From_Collection_Item_More = 15;
		
	}

	// CustomEvent
	// 事件id
	public static class CustomEvent_Id {
		/**
		 * Whole_* ids sit in the 100s, away from the screen-specific blocks such as 201 to 203 for
		 * home banners and 301 to 306 for circle tabs.
		 */
		public static final int CustomEvent_Whole_Circle = 102;
		public static final int CustomEvent_Whole_Discovery = 106;
		/**
		 * Main holds 101, the lowest Whole_* value, and Discovery holds 106, the highest.
		 */
		public static final int CustomEvent_Whole_Main = 101;
		/**
		 * Circle, Message, Photo and User all hold 102 in this group. Because switch case labels
		 * must be distinct, a switch over these ids can list only one of the four names as a case.
		 */
		public static final int CustomEvent_Whole_Message = 102;
		public static final int CustomEvent_Whole_Photo = 102;
		public static final int CustomEvent_Whole_User = 102;

		/**
		 * Whole_BI ids take 4000 to 4006 at the base of the 4000 range. The screen BI groups below
		 * start at 4010 for Recommend, 4020 for Seego, 4030 for Find, 4040 for Search, 4050 for
		 * Theme, 4080 for Topic, 4110 for Collection and 4140 for Goods, so 4007 to 4009 are the
		 * only free values before Recommend.
		 */
		public static final int CustomEvent_Whole_BI_Recommend = 4000;
		public static final int CustomEvent_Whole_BI_Seego = 4001;
		public static final int CustomEvent_Whole_BI_Find = 4002;
		/**
		 * Search sits at 4003 in the whole-screen series, while the individual search tab clicks
		 * use their own block from 4040 to 4043.
		 */
		public static final int CustomEvent_Whole_BI_Search = 4003;
		public static final int CustomEvent_Whole_BI_send_Theme = 4004;
		public static final int CustomEvent_Whole_BI_Message = 4005;
		/**
		 * ME at 4006 is the last Whole_BI value in use.
		 */
		public static final int CustomEvent_Whole_BI_ME = 4006;

		// home page
		// 推荐页点击banner
		public static final int CustomEvent_Home_Recommend = 201;
		// 看和买的点击banner
		public static final int CustomEvent_Home_SeeGo = 203;

		// 搭配详情分享
		public static final int CustomEvent_ThemeDetail_ShareClick = 905;
		// 分享到微信好友
		public static final int CustomEvent_ThemeDetail_ShareWX = 906;
		// 分享到朋友圈
		public static final int CustomEvent_ThemeDetail_ShareWXLine = 907;
		// 分享到微博
		public static final int CustomEvent_ThemeDetail_ShareWB = 908;
		// 删除 搭配
		public static final int CustomEvent_ThemeDetail_Del = 910;
		// 购物车
		public static final int CustomEvent_ThemeDetail_Cart = 911;
		/**
		 * Together with the share, delete and cart codes above, ThemeDetail covers every value
		 * from 901 through 911 with no gaps, so any new ThemeDetail code must start at 912.
		 */
		public static final int CustomEvent_ThemeDetail_Answer = 901;
		public static final int CustomEvent_ThemeDetail_PutLink = 902;
		/**
		 * FindByNet at 903 falls between PutLink at 902 and SendPhoto at 904, following the
		 * declaration order of these four lines.
		 */
		public static final int CustomEvent_ThemeDetail_FindByNet = 903;
		public static final int CustomEvent_ThemeDetail_SendPhoto = 904;
		/**
		 * Anomy takes 909, the one value left between ShareWB at 908 and Del at 910.
		 */
		public static final int CustomEvent_ThemeDetail_Anomy = 909;

		// topic detail
		// 分享
		public static final int CustomEvent_TopicDetail_Share = 2006;
		// 分享到微信好友
		public static final int CustomEvent_TopicDetail_ShareWX = 2007;
		// 分享到微信朋友圈
		public static final int CustomEvent_TopicDetail_ShareWXLine = 2008;
		// 分享到微博好友
		public static final int CustomEvent_TopicDetail_ShareWB = 2009;

		/**
		 * Circle detail sharing follows the same layout as the topic and collection detail blocks:
		 * the share action first, then WX, WXLine and WB in that order. This gives 1001 to 1004
		 * here, 1101 to 1104 for collection detail and 2006 to 2009 for topic detail.
		 */
		public static final int CustomEvent_CircleDetail_Share = 1001;
		/**
		 * WX is one above the share action here, as it is in the other detail blocks (1102, 2007).
		 */
		public static final int CustomEvent_CircleDetail_ShareWX = 1002;
		public static final int CustomEvent_CircleDetail_ShareWXLine = 1003;
		/**
		 * WB ends the circle detail share set at 1004. The circle-detail block has no cart code,
		 * unlike collection detail, which continues to 1105.
		 */
		public static final int CustomEvent_CircleDetail_ShareWB = 1004;

		// 专辑详情
		public static final int CustomEvent_CollectionDetail_Share = 1101;
		/**
		 * Collection detail share targets follow the same WX, WXLine, WB order as circle detail,
		 * offset by 100: 1002 becomes 1102.
		 */
		public static final int CustomEvent_CollectionDetail_ShareWX = 1102;
		public static final int CustomEvent_CollectionDetail_ShareWXLine = 1103;
		/**
		 * WB ends the collection share set at 1104, and Cart directly after takes 1105.
		 */
		public static final int CustomEvent_CollectionDetail_ShareWB = 1104;
		// 购物车
		public static final int CustomEvent_CollectionDetail_Cart = 1105;

		// 发布页
		// 切换摄像头
		public static final int CustomEvent_Publish_ChangeCamera = 1401;
		// 点击从相册获取图片
		public static final int CustomEvent_Publish_ClickAlbum = 1402;
		// 点击图片
		public static final int CustomEvent_Publish_ClickPhoto = 1403;
		// 点击获取照片
		public static final int CustomEvent_Publish_ClickTake = 1404;
		// 从相册获取图片-裁剪
		public static final int CustomEvent_Publish_Cut_Album = 1405;
		// 拍照-裁剪
		public static final int CustomEvent_Publish_Cut_Photo = 1406;
		// 点下一步
		public static final int CustomEvent_Publish_Cut_Ok = 1407;

		/**
		 * Style codes continue the publish flow after Cut_Ok at 1407. The whole Publish block,
		 * from ChangeCamera at 1401 to Theme at 1420, is contiguous, so new publish codes must
		 * start at 1421.
		 */
		public static final int CustomEvent_Publish_Style_ClassTab = 1408;
		public static final int CustomEvent_Publish_Style_TypeTab = 1409;
		/**
		 * Style_Next at 1410 sits between the two tab codes (1408, 1409) and the add, brand and
		 * view codes (1411 to 1413).
		 */
		public static final int CustomEvent_Publish_Style_Next = 1410;
		public static final int CustomEvent_Publish_Style_Add = 1411;
		public static final int CustomEvent_Publish_Style_Brand = 1412;
		/**
		 * ClickView at 1413 is the last Style code; the text, circle and price inputs follow at
		 * 1414 to 1416.
		 */
		public static final int CustomEvent_Publish_Style_ClickView = 1413;

		/**
		 * InputText, AddCircle and AddPrice take 1414, 1415 and 1416, bridging the Style codes and
		 * the publish share codes at 1417 to 1419.
		 */
		public static final int CustomEvent_Publish_InputText = 1414;
		public static final int CustomEvent_Publish_AddCircle = 1415;
		/**
		 * AddPrice at 1416 is the last value before the share targets begin at 1417.
		 */
		public static final int CustomEvent_Publish_AddPrice = 1416;

		// 分享到微信好友
		public static final int CustomEvent_Publish_ShareWX = 1417;
		// 分享到微信朋友圈
		public static final int CustomEvent_Publish_ShareWXLine = 1418;
		// 分享到微博
		public static final int CustomEvent_Publish_ShareWB = 1419;
		// 加入专辑
		public static final int CustomEvent_Publish_Theme = 1420;

		// 订单
		// 全部订单
		public static final int CustomEvent_Order_StatusAll = 1301;
		// 已付款
		public static final int CustomEvent_Order_StatusBuying = 1303;
		// 未付款
		public static final int CustomEvent_Order_StatusNotPay = 1302;
		// 已完结
		public static final int CustomEvent_Order_StatusFinish = 1304;
		// 查看物流信息
		public static final int CustomEvent_Order_ViewEMS = 1305;
		// 确认收货
		public static final int CustomEvent_Order_ConfirmGet = 1306;
		// 联系服务
		public static final int CustomEvent_Order_MailToService = 1307;
		// 卖家订单 已完结tab
		public static final int CustomEvent_Order_Tab_SellFinish = 1308;
		// 卖家订单 协助取货
		public static final int CustomEvent_Order_Tab_SellHelp = 1309;

		// 大家都在看
		public static final int CustomEvent_Seego_Click_Brand = 3001;
		/**
		 * Seego click codes use the 3000 block: Brand at 3001, Discount at 3002 and AllCollection
		 * at 3003.
		 */
		public static final int CustomEvent_Seego_Click_Discount = 3002;
		public static final int CustomEvent_Seego_Click_AllCollection = 3003;

		/**
		 * The goods tab codes put the tab number into the value as 3003 plus the number, so tab 1
		 * gives 3004 and tab 3 gives 3006.
		 */
		public static final int CustomEvent_Seego_Click_Tab_Goods_1 = 3004;
		public static final int CustomEvent_Seego_Click_Tab_Goods_2 = 3005;
		public static final int CustomEvent_Seego_Click_Tab_Goods_3 = 3006;
		/**
		 * Tab 4 gives 3007, the highest Seego click value. A fifth tab would take 3008 by the same
		 * rule.
		 */
		public static final int CustomEvent_Seego_Click_Tab_Goods_4 = 3007;

		// User
		// 注册
		// 输入手机号
		public static final int CustomEvent_Register_InputPhone = 1601;
		// 输入密码
		public static final int CustomEvent_Register_InputPwd = 1602;
		// 注册
		public static final int CustomEvent_Register_Register = 1603;
		// 用户协议
		public static final int CustomEvent_Register_Agreement = 1604;
		// 输入验证码
		public static final int CustomEvent_Register_InputCode = 1605;
		// 确认注册
		public static final int CustomEvent_Register_Confirm = 1606;
		// 重新获取验证码
		public static final int CustomEvent_Register_ReGetCode = 1607;

		// 忘记密码
		// 点击提交
		public static final int CustomEvent_GetPwd_Submit = 806;
		// 请输入手机号码
		public static final int CustomEvent_GetPwd_InputPhone = 801;
		// 获取验证码
		public static final int CustomEvent_GetPwd_GetCode = 802;
		// 请输入验证码
		public static final int CustomEvent_GetPwd_InputCode = 803;
		// 请输入新密码
		public static final int CustomEvent_GetPwd_InputPwd = 804;
		// 确认新密码
		public static final int CustomEvent_GetPwd_InputConfirmPwd = 805;

		// 登录
		// 去注册
		public static final int CustomEvent_Login_Register = 1505;
		// 忘记密码
		public static final int CustomEvent_Login_ForgetPwd = 1503;
		// 输入密码
		public static final int CustomEvent_Login_InputPwd = 1502;
		// 输入手机号
		public static final int CustomEvent_Login_InputPhone = 1501;
		// 确认登录
		public static final int CustomEvent_Login_Confirm = 1504;
		// 微信登录
		public static final int CustomEvent_Login_WX = 1506;
		// 微博登录
		public static final int CustomEvent_Login_WB = 1507;

		// 修改密码
		// 输入旧密码
		public static final int CustomEvent_EditPwd_InputOld = 701;
		// 输入新密码
		public static final int CustomEvent_EditPwd_InputNew = 702;
		// 确认新密码
		public static final int CustomEvent_EditPwd_ConfirmNew = 703;
		// 确认修改
		public static final int CustomEvent_EditPwd_Submit = 704;

		// 圈
		public static final int CustomEvent_Circle_Click_New = 301;
		/**
		 * Circle codes run 301 to 306 in declaration order, starting from Click_New at 301 just
		 * above.
		 */
		public static final int CustomEvent_Circle_Click_Hot = 302;
		public static final int CustomEvent_Circle_Click_City = 303;
		/**
		 * DailySee at 304 follows the three tab clicks (new, hot, city at 301 to 303).
		 */
		public static final int CustomEvent_Circle_DailySee = 304;
		public static final int CustomEvent_Circle_ClassRefresh = 305;
		/**
		 * ChoiceCity at 306 ends the circle block. The 300s hold no other CustomEvent_Id values.
		 */
		public static final int CustomEvent_Circle_ChoiceCity = 306;

		// 设置
		public static final int CustomEvent_Settings_Click_EditFile = 601;
		/**
		 * Settings codes run 601 to 607 in declaration order, from EditFile at 601 to Logout at
		 * 607.
		 */
		public static final int CustomEvent_Settings_Click_ClearCache = 602;
		public static final int CustomEvent_Settings_Click_ClearEditPwd = 603;
		public static final int CustomEvent_Settings_Click_JumpToStore = 604;
		public static final int CustomEvent_Settings_Click_About = 605;
		public static final int CustomEvent_Settings_Click_Feedback = 606;
		/**
		 * Logout at 607 is the last of the consecutive settings codes.
		 */
		public static final int CustomEvent_Settings_Click_Logout = 607;
		/**
		 * IM_HELP jumps to 610, leaving 608 and 609 unused in the settings block.
		 */
		public static final int CustomEvent_Settings_Click_IM_HELP = 610;

		// 用户主页
		public static final int CustomEvent_UserHome_ClickHead = 501;
		/**
		 * User home codes run 501 through 512 with no gaps across the header clicks, the old tabs
		 * and the new tabs.
		 */
		public static final int CustomEvent_UserHome_ClickSet = 502;
		public static final int CustomEvent_UserHome_ClickOrder = 503;
		public static final int CustomEvent_UserHome_ClickCircleList = 504;

		/**
		 * The three original tab codes take 505 to 507, directly after the header clicks at 501 to
		 * 504.
		 */
		public static final int CustomEvent_UserHome_Click_Tab_Theme = 505;
		public static final int CustomEvent_UserHome_Click_Tab_Follow = 506;
		public static final int CustomEvent_UserHome_Click_Tab_Answer = 507;

		/**
		 * The new tab codes start at 508 and continue the same numbering, so an old tab code and a
		 * new tab code never share a value even when the tab names match, as Follow does at 506
		 * and 512.
		 */
		public static final int CustomEvent_UserHome_Click_NewTab_Cart = 508;
		public static final int CustomEvent_UserHome_Click_NewTab_Coupon = 509;
		public static final int CustomEvent_UserHome_Click_NewTab_MyTheme = 510;
		public static final int CustomEvent_UserHome_Click_NewTab_Favour = 511;
		/**
		 * NewTab_Follow at 512 is the last user home value; the next free one is 513.
		 */
		public static final int CustomEvent_UserHome_Click_NewTab_Follow = 512;

		// 推送
		public static final int CustomEvent_Push_Web = 2005;

		// 消息
		public static final int CustomEvent_Message_NewTab_4 = 404;
		/**
		 * Message tab codes put the tab number into the value as 400 plus the number, so NewTab_5
		 * is 405. Values 401 to 403 do not appear in this class.
		 */
		public static final int CustomEvent_Message_NewTab_5 = 405;
		/**
		 * NewTab_6 at 406 is the highest message code.
		 */
		public static final int CustomEvent_Message_NewTab_6 = 406;

		//
		// 获取热门话题推荐内容
		public static final int CustomEvent_Find_BI_Banner = 4030;
		// 获取更多潮牌馆信息
		public static final int CustomEvent_Find_BI_BrandList = 4031;
		// 获取炙手可热潮牌商品
		public static final int CustomEvent_Find_BI_BandGoods = 4032;
		// 点击全部品牌
		public static final int CustomEvent_Find_BI_CheckAll = 4033;
		//
		// 潮牌馆
		// 顶部广告(热门潮牌)
		public static final int CustomEvent_Discovery_Click_Brand_Top = 3101;
		// 底部广告(应潮而生)
		public static final int CustomEvent_Discovery_Click_Brand_Bottom = 3102;

		// 全部收藏
		// 单个收藏专辑更多
		public static final int CustomEvent_Collection_BI_Detail = 4110;
		// 单个商品收藏
		public static final int CustomEvent_Collection_BI_Store = 4111;
		// 单个商品取消收藏
		public static final int CustomEvent_Collection_BI_SoreCancel = 4112;
		// 全部收藏专辑头像
		public static final int CustomEvent_Collection_BI_ProducePortrait = 4113;
		// 单个收藏专辑加入购物车
		public static final int CustomEvent_Collection_BI_Cart = 4114;
		// 单个收藏专辑分享至好友
		public static final int CustomEvent_Collection_BI_ShareFriend = 4115;
		// 单个收藏专辑分享至朋友圈
		public static final int CustomEvent_Collection_BI_ShareCircle = 4116;
		// 单个收藏专辑分享至微博
		public static final int CustomEvent_Collection_BI_ShareMicroblog = 4117;
		// 单个收藏专辑举报
		public static final int CustomEvent_Collection_BI_ShareReport = 4118;
		// 单个收藏专辑返回
		public static final int CustomEvent_Collection_BI_GoBack = 4119;
		// 单个收藏专辑点击进入购物详情
		public static final int CustomEvent_Collection_BI_GoodsDetail = 4120;

		// 搭配详情
		// 点击分享单品按钮(底部分享购物按钮)
		public static final int CustomEvent_Collection_BI_BottonShareF = 4121;
		// 查看搭配详情至微信朋友圈
		public static final int CustomEvent_Collection_BI_BottonShareC = 4122;
		// 查看搭配详情至微博
		public static final int CustomEvent_Collection_BI_BottonShareM = 4123;
		// 点击关注按钮(底部关注按钮)
		public static final int CustomEvent_Collection_BI_BottonAttent = 4124;
		// 点击收藏按钮(底部收藏按钮)
		public static final int CustomEvent_Collection_BI_BottonStore = 4125;
		// 点击评论框
		public static final int CustomEvent_Collection_BI_CommentBox = 4126;
		// 搭配评论发表
		public static final int CustomEvent_Collection_BI_CommentOK = 4127;
		// 搭配评论而跳转到用户个人详情处
		public static final int CustomEvent_Collection_BI_CommentPortrait = 4128;
		// 回复用户而跳转到评论处
		public static final int CustomEvent_Collection_BI_CommentAnswer = 4129;
		// 回复用户而跳转到使用信息
		public static final int CustomEvent_Collection_BI_CommentAnswerOK = 4130;
		// 点击相关收藏中的圈
		public static final int CustomEvent_Collection_BI_RelaCircle = 4131;
		// 点击相关收藏中的图
		public static final int CustomEvent_Collection_BI_RelaCollection = 4132;

		// 搜索
		// 点击产品tab
		public static final int CustomEvent_Search_BI_GoodsTab = 4040;
		// 点击内容tab
		public static final int CustomEvent_Search_BI_ContentTab = 4041;
		// 点击排序tab
		public static final int CustomEvent_Search_BI_Sort = 4042;
		// 点击筛选tab
		public static final int CustomEvent_Search_BI_Filter = 4043;

		// 搭配详情
		// 点击打开次搭配的详情页(圈）
		public static final int CustomEvent_Theme_BI_Detail = 4050;
		// 点击标签到此搭配的造型馆
		public static final int CustomEvent_Theme_BI_Tag = 4051;
		// 关注此图文的用户
		public static final int CustomEvent_Theme_BI_Follow = 4052;
		// 取消关注此图文的用户
		public static final int CustomEvent_Theme_BI_CancelFollow = 4053;
		// 征集回复
		public static final int CustomEvent_Theme_BI_Answer = 4054;
		// 赞此回复
		public static final int CustomEvent_Theme_BI_AnswerOK = 4055;

		// 点击头像跳转到用户个人详情
		public static final int CustomEvent_Theme_BI_FollowPortrait = 4056;
		// 更多此图文用户的跳转按钮
		public static final int CustomEvent_Theme_BI_FollowMore = 4057;
		// 提问题者的头像图标
		public static final int CustomEvent_Theme_BI_AskPortrait = 4058;
		// 点击购买按钮
		public static final int CustomEvent_Theme_BI_Cart = 4059;
		// 将搭配分享至微信好友 放在第三方的平台点击事件上面
		public static final int CustomEvent_Theme_BI_ShareFriend = 4060;
		// 将搭配分享至微信朋友圈 放在第三方的平台点击事件上面
		public static final int CustomEvent_Theme_BI_ShareCircle = 4061;
		// 将搭配分享至新浪微博 放在第三方的平台点击事件上面
		public static final int CustomEvent_Theme_BI_ShareMicroblog = 4062;
		// 将搭配举报
		public static final int CustomEvent_Theme_BI_ShareReport = 4063;
		// 返回
		public static final int CustomEvent_Theme_BI_GoBack = 4064;
		// 相关搭配中回答处转到用户个人详情的头像
		public static final int CustomEvent_Theme_BI_AnswerPortrait = 4065;
		// 相关搭配中回答处点击释放ActivityCollection
		public static final int CustomEvent_Theme_BI_AnswerPic = 4066;
		// 相关搭配中回答处点击释放ActivityGoods
		public static final int CustomEvent_Theme_BI_AnswerGoods = 4067;
		// 相关搭配中点击按钮购买
		public static final int CustomEvent_Theme_BI_AnswerBuy = 4068;
		// 相关搭配中点击按钮点赞
		public static final int CustomEvent_Theme_BI_AnswerUp = 4069;
		// 相关搭配中点击按钮回答
		public static final int CustomEvent_Theme_BI_AnswerComments = 4070;
		// 相关搭配中点击按钮发表
		public static final int CustomEvent_Theme_BI_AnswerComOK = 4071;
		// 相关搭配中回答中跳转到人的详情处
		public static final int CustomEvent_Theme_BI_AnswerComUser = 4072;
		// 相关搭配中点击相关圈子可以跳转到圈子的详情页
		public static final int CustomEvent_Theme_BI_RelaCircle = 4073;
		// 相关搭配中点击相关搭配处可以跳转到相关搭配的详情页
		public static final int CustomEvent_Theme_BI_RelaTheme = 4074;
		// 相关搭配中关注搭配的用户按钮点击事件
		public static final int CustomEvent_Theme_BI_RelaThemeFollow = 4075;
		// 相关搭配中关注搭配的用户头像点击事件
		public static final int CustomEvent_Theme_BI_RelaThemePortrait = 4077;
		// 相关搭配中取消关注相关搭配的用户按钮点击事件
		public static final int CustomEvent_Theme_BI_RelaThemeCancel = 4078;

		// 单品页
		// 进入SKU单品页
		public static final int CustomEvent_Buy_SKU = 1201;
		// 点击详情介绍
		public static final int CustomEvent_Buy_ClickInfo = 1202;
		// 点击长Banner跳转h5页面
		public static final int CustomEvent_Buy_ClickUrl = 1203;
		// 点击立即购买按钮
		public static final int CustomEvent_Buy_ClickPay = 1204;
		// 领取优惠券
		public static final int CustomEvent_Buy_ClickCoupon = 1205;

		/**
		 * Goods_BI codes in the 41xx range run from 4140 at ClickStroll up to 4151 at the last
		 * entry, one per line in declaration order.
		 */
		public static final int CustomEvent_Goods_BI_ClickStroll = 4140;
		public static final int CustomEvent_Goods_BI_ClickBrandAll = 4141;
		public static final int CustomEvent_Goods_BI_ClickIM = 4142;
		/**
		 * ClickShareBtn at 4143 is the share action that the following share target codes belong
		 * to.
		 */
		public static final int CustomEvent_Goods_BI_ClickShareBtn = 4143;
		public static final int CustomEvent_Goods_BI_ClickShareWFriends = 14;
		/**
		 * ShareWCircle takes 4144, the next 41xx value after ShareBtn at 4143.
		 */
		public static final int CustomEvent_Goods_BI_ClickShareWCircle = 4144;
		public static final int CustomEvent_Goods_BI_ClickShareMicroblog = 16;
		/**
		 * ClickSeller continues the 41xx sequence at 4145.
		 */
		public static final int CustomEvent_Goods_BI_ClickSeller = 4145;
		public static final int CustomEvent_Goods_BI_ClickHelp = 4146;
		public static final int CustomEvent_Goods_BI_ClickBack = 4147;
		/**
		 * intoCart at 4148 records entering the cart from the goods screen. It differs from
		 * Event_Id_Goods_ClickAddCart, which is 5 in the goods event-id class.
		 */
		public static final int CustomEvent_Goods_BI_intoCart = 4148;
		public static final int CustomEvent_Goods_BI_ClickShoppingSecurity = 4149;
		public static final int CustomEvent_Goods_BI_ClickSourceTheme = 4150;
		/**
		 * 4151 is the highest Goods_BI value, so the 4140 block has no free values left below
		 * 4152.
		 */
		public static final int CustomEvent_Goods_BI_BI_RelaCircle = 4151;

		// seego
		// 上部轮播广告
		public static final int CustomEvent_Seego_BI_Banner = 4020;
		// 大家都在看－推荐搭配点击图片
		public static final int CustomEvent_Seego_BI_BigCollPic = 4021;
		// 大家都在看－推荐搭配点击回答
		public static final int CustomEvent_Seego_BI_BigCollAnswer = 4022;
		// 大家都在看－综合搭配头像点击
		public static final int CustomEvent_Seego_BI_MiniCollPortrait = 4023;
		// 大家都在看－综合搭配商品点击
		public static final int CustomEvent_Seego_BI_MiniCollGoods = 4024;
		// 大家都在看－一周潮品图片点击
		public static final int CustomEvent_Seego_BI_NewBrandPic = 4025;
		// 大家都在看－一周潮品回答点击
		public static final int CustomEvent_Seego_BI_NewBrandAnswer = 4026;

		// Recommend & Discovery
		// Recommend界面上部轮播广告
		public static final int CustomEvent_Recommend_BI_Banner = 4010;
		// Recommend界面底部全部发现跳转到全部发现
		public static final int CustomEvent_Recommend_BI_AllFind = 4011;
		// Recommend界面滚动发现->主题（点击图片）
		public static final int CustomEvent_Recommend_BI_ThemePic = 4012;
		// Recommend界面滚动发现->主题（点击征集）
		public static final int CustomEvent_Recommend_BI_ThemeAnswer = 4013;
		// Recommend界面滚动发现->主题（点击关注）
		public static final int CustomEvent_Recommend_BI_ThemeFollow = 4014;
		// Recommend界面滚动发现->主题（点击取消关注）
		public static final int CustomEvent_Recommend_BI_ThemeCancel = 4015;
		// Recommend界面滚动发现->主题（点击头像）
		public static final int CustomEvent_Recommend_BI_ThemePortrait = 4016;
		// Recommend界面滚动发现->话题（点击封面图）
		public static final int CustomEvent_Recommend_BI_TopicPic = 4017;
		// Recommend界面滚动发现->话题（点击话题发起人头像）
		public static final int CustomEvent_Recommend_BI_TopicPortrait = 4018;

		// Topic
		// 进入话题界面
		public static final int CustomEvent_Topic_BI_Detail = 4080;
		// 收藏话题
		public static final int CustomEvent_Topic_BI_Store = 4081;
		// 取消收藏
		public static final int CustomEvent_Topic_BI_SoreCancel = 4082;
		// 发布者头像跳转
		public static final int CustomEvent_Topic_BI_ProducePortrait = 4083;
		// 点击购买按钮
		public static final int CustomEvent_Topic_BI_Cart = 4084;
		// 将搭配分享至微信好友
		public static final int CustomEvent_Topic_BI_ShareFriend = 4085;
		// 将搭配分享至微信朋友圈
		public static final int CustomEvent_Topic_BI_ShareCircle = 4086;
		// 将搭配分享至新浪微博
		public static final int CustomEvent_Topic_BI_ShareMicroblog = 4087;
		// 将搭配举报
		public static final int CustomEvent_Topic_BI_ShareReport = 4088;
		// 返回
		public static final int CustomEvent_Topic_BI_GoBack = 4089;
		// 图文内容的购物内容
		public static final int CustomEvent_Topic_BI_GoodsPic = 4090;
		// 进入购物详情页
		public static final int CustomEvent_Topic_BI_GoodsDetail = 4091;
		// 购买
		public static final int CustomEvent_Topic_BI_GoodsBuy = 4092;
		// 点击分享单品按钮(底部分享购物按钮)
		public static final int CustomEvent_Topic_BI_BottonShareF = 4093;
		// 查看搭配详情至微信朋友圈
		public static final int CustomEvent_Topic_BI_BottonShareC = 4094;
		// 查看搭配详情至微博
		public static final int CustomEvent_Topic_BI_BottonShareM = 4095;
		// 点击关注按钮(底部关注按钮)
		public static final int CustomEvent_Topic_BI_BottonAttent = 4096;
		// 点击收藏按钮(底部收藏按钮)
		public static final int CustomEvent_Topic_BI_BottonStore = 4097;
		// 点击评论框
		public static final int CustomEvent_Topic_BI_CommentBox = 4098;
		// 搭配评论发表
		public static final int CustomEvent_Topic_BI_CommentOK = 4099;
		// 搭配评论而跳转到用户个人详情处
		public static final int CustomEvent_Topic_BI_CommentPortrait = 4100;
		// 回复用户而跳转到评论处
		public static final int CustomEvent_Topic_BI_CommentAnswer = 4101;
		// 回复用户而跳转到使用信息
		public static final int CustomEvent_Topic_BI_CommentAnswerOK = 4102;
		// 点击相关收藏中的圈
		public static final int CustomEvent_Topic_BI_RelaCircle = 4103;
		// 点击相关话题
		public static final int CustomEvent_Topic_BI_RelaTopic = 4104;
		// 点击相关话题中的用户
		public static final int CustomEvent_Topic_BI_RelaTopicUser = 4105;
		// 点击播放视频
		public static final int CustomEvent_Topic_BI_VideoPlay = 4106;
		// 点击暂停视频
		public static final int CustomEvent_Topic_BI_VideoPause = 4107;
		// 视频进度条
		public static final int CustomEvent_Topic_BI_VideoProgress = 4108;
	}

	// 模块类别id
	public static class DLog_Module_Class_Id {
		
		// Circle Module Class id
		// 搭配详情页
		public static final int DLog_Module_Class_Id_Theme = 1;

		// 专辑详情页
		public static final int DLog_Module_Class_Id_Collection = 2;
		// 圈详情页
		public static final int DLog_Module_Class_Id_Circle = 3;
		// 购物单品详情页
		public static final int DLog_Module_Class_Id_Goods = 4;

		// User Module Class id
		// 用户主页
		public static final int DLog_Module_Class_Id_User = 5;
		// 问答主页
		public static final int DLog_Module_Class_Id_Answer = 6;
		// 话题详情页
		public static final int DLog_Module_Class_Id_Topic = 7;
		// 圈分类
		public static final int DLog_Module_Class_Id_Cicle_Class = 8;

		// h5页面
		public static final int DLog_Module_Class_Id_H5 = 9;

		// 潮品列表页
		public static final int DLog_Module_Class_Id_GoodsList = 10;
		// 热门购物
		public static final int DLog_Module_Class_Id_Hot = 11;

		// 最新购物
		public static final int DLog_Module_Class_Id_New = 12;

		// 每日一看
		public static final int DLog_Module_Class_Id_DailySee = 13;

	}

	// 搭配事件id
	public static class Event_Id_Theme {
		
		// 点击
		public static final int Event_Id_Theme_Click = 1;
		// publish
		public static final int Event_Id_Theme_Public = 2;
		// answer question
		public static final int Event_Id_Theme_Answer = 3;
		// follow
		public static final int Event_Id_Theme_Follow = 4;
		// move view
		public static final int Event_Id_Theme_MoveView = 6;
	}

	// 搭配事件来源
	public static class Event_From_Theme {

		// 未知
		public static final int Event_From_Theme_UnKnow = 0;
		// new
		public static final int Event_From_Theme_New = 1;
		// hot
		public static final int Event_From_Theme_Hot = 2;
		// city
		public static final int Event_From_Theme_City = 3;
		// 用户主页
		public static final int Event_From_Theme_UserHome = 4;
		// 推荐搭配
		public static final int Event_From_Theme_Recommend = 5;
		// 圈动态
		public static final int Event_From_Theme_Feed = 6;
		// 搭配详情
		public static final int Event_From_Theme_ThemeDetail = 7;
		// 圈详情
		public static final int Event_From_Theme_CircleDetail = 8;
		// 相关搭配
		public static final int Event_From_Theme_ThemeRelate = 9;
		// 圈分类
		public static final int Event_From_Theme_ClassCircle = 10;
		// 私信
		public static final int Event_From_Theme_Message = 11;
		// 购物详情
		public static final int Event_From_Theme_GoodsDetail = 12;
		// 发布心愿
		public static final int Event_From_Theme_PublishWish = 13;
	}

	/**
	 * Extra source codes for circle events use every value from 1 through 11; the lowest,
	 * TopBanner at 1, is declared last. Event_From_Circle keeps its own numbering, so 2 means
	 * Theme_Feed here but Feed there.
	 */
	public static class Event_From_Circle_ExtraStr {
		// 搭配动态
		public static final int Event_From_Circle_ExtraStr_Theme_Feed = 2;
		// 精选搭配
		public static final int Event_From_Circle_ExtraStr_Collection_Feed = 3;
		// 推荐搭配
		public static final int Event_From_Circle_ExtraStr_YouLike = 4;
		// 列表页
		public static final int Event_From_Circle_ExtraStr_List_Circle = 5;
		// 分类圈
		public static final int Event_From_Circle_ExtraStr_Class_Circle = 6;
		// 热门圈
		public static final int Event_From_Circle_ExtraStr_Hot = 7;
		// 推送搜索
		public static final int Event_From_Circle_ExtraStr_Push_Search = 8;
		// 点击搜索
		public static final int Event_From_Circle_ExtraStr_Click_Search = 9;
		// 主页顶部
		public static final int Event_From_Circle_ExtraStr_Main_Top = 10;
        //圈动态
		public static final int Event_From_Circle_ExtraStr_Feed = 11;
		/**
		 * TopBanner completes the range 1 to 11. A new extra source must take 12 or above.
		 */
		public static final int Event_From_Circle_ExtraStr_TopBanner = 1;
	}
	
	// 圈事件来源
	public static class Event_From_Circle {

		// 未知
		public static final int Event_From_Circle_UnKnow = 0;
		// 推荐
		public static final int Event_From_Circle_Recommend = 1;
		// 动态
		public static final int Event_From_Circle_Feed = 2;
		// 圈主页
		public static final int Event_From_Circle_CircleMain = 3;
		// 圈分类
		public static final int Event_From_Circle_CircleClass = 4;
		// 圈管理员
		public static final int Event_From_Circle_CircleAdmin = 5;
		// 关注列表
		public static final int Event_From_Circle_FollowList = 6;
		// 搜索
		public static final int Event_From_Circle_Search = 7;
		// 搭配详情页相关圈
		public static final int vent_From_Circle_ThemeDetailRelate = 8;
		// 搭配详情页标签
		public static final int Event_From_Circle_ThemeDetail_Pic_Label = 9;
		// 圈详情页推荐显示圈
		public static final int Event_From_Circle_CircleDetail_Recommend = 10;
		// 圈详情页
		public static final int Event_From_Circle_CircleInfo = 11;
		// 你可能喜欢
		public static final int Event_From_Circle_YouLike = 12;
		// 圈详情
		public static final int Event_From_Circle_CircleDetail = 13;
		// 照片贴标签，圈子列表
		public static final int Event_From_Circle_Publish_Pic_Label = 14;
		// 发布推送
		public static final int Event_From_Circle_Publish_Push = 15;
		// 推送
		public static final int Event_From_Circle_Push = 16;
		// 综合专辑
		public static final int Event_From_Circle_MiniCollection = 17;
		// 搜索默认页
		public static final int Event_From_Circle_SearchDefault = 21;
	}

	// 圈事件id
	public static class Event_Id_Circle {
		
		// 点击
		public static final int Event_Id_Circle_Click = 1;
		// follow
		public static final int Event_Id_Circle_Follow = 2;
		// unFollow
		public static final int Event_Id_Circle_UnFollow = 3;
		// tab
		public static final int Event_Id_Circle_Tab = 4;
	}

	// 图文推荐事件来源
	public static class Event_From_Universal {
		// 热门话题推荐图文
		public static final int Event_From_Universal_Find_Hot = 101;
		// 达人圈图文
		public static final int Event_From_Universal_Find_SNS = 102;
		// 进入品牌
		public static final int Event_From_Universal_Find_Brand_Banner = 103;
		// 热门品牌中的品牌
		public static final int Event_From_Universal_Find_Brand_Item = 104;
	}

	// Topic
	// 事件id
	public static class Event_Id_Topic {

		// 点击
		public static final int Event_Id_Topic_Click = 1;
		/**
		 * Topic scrolling uses 2, directly after Click at 1. The scroll id is chosen per event
		 * class: Event_Id_Theme_MoveView is 6 and Event_Id_Collection_BI_RelaMoveView is 20, so a
		 * reader must know which class a logged id came from.
		 */
		public static final int Event_Id_Topic_MoveView = 2;    //滑动
	}

	// 话题来源
	public static class Event_From_Topic {
		// 未知来源
		public static final int Event_From_Topic_UnKnow = 0;
		// 推荐
		public static final int Event_From_Topic_Recommend = 1;
		// 圈详情页
		public static final int Event_From_Topic_CircleDetail = 3;
		// 全部话题
		public static final int Event_From_Topic_CollectionList = 4;
		// 喜欢
		public static final int Event_From_Topic_Home_Favour = 5;
		// 关注
		public static final int Event_From_Topic_Home_Follow = 6;

		// 搜索
		public static final int Event_From_Topic_Search = 9;
		/**
		 * SearchDefault at 10 follows Search at 9. Topic source values in use are 0, 1, 3 to 6, 9
		 * and 10; 2, 7 and 8 are free.
		 */
		public static final int Event_From_Topic_SearchDefault = 10;
	}
}
