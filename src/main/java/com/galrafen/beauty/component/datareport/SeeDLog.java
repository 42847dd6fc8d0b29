package com.galrafen.beauty.component.datareport;

import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.util.Util_gzip;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.model.bean.datareport.DataBaseFlow;
import com.galrafen.beauty.model.bean.datareport.DataChatFlow;
import com.galrafen.beauty.model.bean.datareport.DataCustomFlow;
import com.galrafen.beauty.model.bean.datareport.DataSearchFlow;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_myApp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SeeDLog {

    public static final String TAG = "SeeDLog";
    public static final int RANDOM_ID_MAX = 200000000;
    public static final int RANDOM_ID_MIN = 150000000;
    private static SeeDLog instance;
    private String DLog_Host = "http://log.example/";
    private String DLog_GateWay_Event_BaseFlow = "baseflow";
    private String DLog_GateWay_Event_SearchFlow = "searchflow";
    private String DLog_GateWay_Event_CustomFlow = "customflow";
    private String DLog_GateWay_Event_ChatFlow = "chatflow";
    private boolean _bIsInit = false;
    private boolean _bDebug = false;
    private Random random = new Random();
    private List<DataBaseFlow> _listFlowBase = new ArrayList<>();
    private List<DataSearchFlow> _listFlowSearch = new ArrayList<>();
    private List<DataCustomFlow> _listFlowCustom = new ArrayList<>();
    private List<DataChatFlow> _listFlowChat = new ArrayList<>();
    private Timer timer = new Timer();
    private TimerTask taskApiPostBaseFlow = new TimerTask() {
        @Override
        public void run() {
            apiPostBaseFlow();
        }
    };
    private TimerTask taskApiPostSearchFlow = new TimerTask() {
        @Override
        public void run() {
            apiPostSearchFlow();
        }
    };
    private TimerTask taskApiPostCustomFlow = new TimerTask() {
        @Override
        public void run() {
            apiPostCustomFlow();
        }
    };
    private TimerTask taskApiPostChatFlow = new TimerTask() {
        @Override
        public void run() {
            apiPostChatFlow();
        }
    };

    private SeeDLog() {
    }

    public synchronized static SeeDLog getInstance() {
        if (instance == null) {
            instance = new SeeDLog();
        }
        return instance;
    }

    /**
     * 初始化时调用
     */
    public void initDLog(boolean debug) {
        if (!_bIsInit) {
            _bIsInit = true;
            _bDebug = debug;
            if (_bDebug) {
                System.out.println("[SeeDLog]:initDLog");
            }
            //base
            timer.schedule(taskApiPostBaseFlow, 0, 3 * 40 * 1000);
            //search
            timer.schedule(taskApiPostSearchFlow, 0, 3 * 40 * 1000);
            //custom
            timer.schedule(taskApiPostCustomFlow, 0, 3 * 40 * 1000);
            // chat
            timer.schedule(taskApiPostChatFlow, 0, 3 * 40 * 1000);
        }
    }

    /**
     * 登入后调用
     *
     * @param uId 用户id
     */
    public void setLoginUserId(int uId) {
        if (_bDebug) {
            System.out.println("[SeeDLog]:setLoginUserId,uID=%d");
        }
    }


    /**
     * 主题
     *
     * @param contentId 主题id
     */
    public void themeFlow(int contentId, int from) {
        themeFlow(EventDLog.Event_Id_Theme.Event_Id_Theme_Click, contentId, from);
    }

    public void themeFlow(int eventId, int contentId, int from) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_Theme, eventId, contentId, 0, from, "", "", "", "");
    }

    public void themeFlow(int eventId, int contentId, int parentCId, int from, String extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_Theme, eventId, contentId, parentCId, from, extraStr1, extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:themeFlow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2=" + extraStr2
                    + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * 主题收藏统计
     *
     * @param contentId 主题id
     * @param from      来源
     */
    public void collectionFlow(int contentId, int from) {
        collectionFlow(EventDLog.Event_Id_Collection.Event_Id_Collection_Click, contentId, 0, from, "", "", "", "");
    }

    public void collectionFlow(int eventId, int contentId, int parentCId, int from, String extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_Collection, eventId, contentId, parentCId, from, extraStr1, extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:collectionFlow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2="
                    + extraStr2 + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * @param contentId 圈子id
     * @param from      来源
     */
    public void circleFlow(int contentId, int from) {
        circleFlow(EventDLog.Event_Id_Circle.Event_Id_Circle_Click, contentId, from);
    }

    public void circleFlow(int eventId, int contentId, int from) {
        circleFlow(eventId, contentId, 0, from, 0, "", "", "");
    }

    public void circleFlow(int eventId, int contentId, int parentCId, int from, int extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_Circle, eventId, contentId, parentCId, from, String.valueOf(extraStr1), extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:circleFlow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2=" + extraStr2
                    + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * 商品流量统计
     *
     * @param contentId 商品id
     * @param from      来源
     */
    public void goodsFlow(String contentId, int from) {
        goodsFlow(Util_str.parseInt(contentId), from);
    }

    public void goodsFlow(int contentId, int from) {
        goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, contentId, from);
    }

    /**
     * 商品浏览统计
     */
    public void goodsScrollFlow(int contentId, int from) {
        goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Scroll, contentId, from);
    }

    public void goodsFlow(int eventId, int contentId, int from) {
        String versonName = Util_myApp.getCommonVersionName(MyApplication.mInstance);
        goodsFlow(eventId, contentId, 0, from, "", "", versonName, "");
    }

    public void goodsFlow(int eventId, int contentId, int parentCId, int from, String extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_Goods, eventId, contentId, parentCId, from, extraStr1, extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:goodsFlow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2=" + extraStr2
                    + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * 用户模块
     */
    public void userFlow(int contentId, int from) {
        userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, contentId, from);
    }

    public void userFlow(int eventId, int contentId, int from) {
        userFlow(eventId, contentId, 0, from, 0, "", "", "");
    }

    public void userFlow(int eventId, int contentId, int parentCId, int from, int extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_User, eventId, contentId, parentCId, from, String.valueOf(extraStr1), extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:userFlow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2=" + extraStr2
                    + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * 回答统计
     *
     * @param contentId 回答id
     * @param parentCId 问题id
     * @param from      来源
     */
    public void answerFlow(int eventId, int contentId, int parentCId, int from, String extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_Answer, eventId, contentId, parentCId, from, extraStr1, extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:answerFlow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2=" + extraStr2
                    + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * 搜索统计
     */
    public void searchFlow(int eventId, boolean haveData, int circleId, String contentStr, String extraStr1) {
        searchFlow(eventId, -1, haveData, circleId, contentStr, extraStr1);
    }

    public void searchFlow(int eventId, int from, boolean haveData, int circleId, String contentStr, String extraStr1) { // haveData 1:存在 0:不存在
        if (_bDebug) {
            System.out.println("[SeeDLog]:searchFlow,eventId=" + eventId + "haveData=" + haveData + ",circleId=" + circleId + ",contentStr=" + contentStr + ",extraStr1=" + extraStr1);
        }
        int nHave = 0;
        if (haveData) {
            nHave = 1;
        }
        //记录事件
        DataSearchFlow item = new DataSearchFlow();
        item.setTime(String.valueOf(System.currentTimeMillis()));
        item.setEventId(String.valueOf(eventId));
        item.setHaveData(String.valueOf(nHave));
        item.setCircleId(String.valueOf(circleId));
        item.setContentStr(contentStr);
        item.setExtraStr1(extraStr1);
        if (from > 0) {
            item.setFrom(from);
        }
        _listFlowSearch.add(item);
    }

    /**
     * 话题
     */
    public void topicFlow(int contentId, int from) {
        topicFlow(EventDLog.Event_Id_Topic.Event_Id_Topic_Click, contentId, from);
    }

    public void topicFlow(int eventId, int contentId, int from) {
        topicFlow(eventId, contentId, 0, from, "", "", "", "");
    }

    public void topicFlow(int eventId, int contentId, int parentCId, int from, String extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_Topic, eventId, contentId, parentCId, from, extraStr1, extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:topicFlow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2=" + extraStr2
                    + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * 圈子精选
     */
    public void circleClassFlow(int from) {
        circleClassFlow(1, 0, 0, from, "", "", "", "");
    }

    public void circleClassFlow(int eventId, int contentId, int parentCId, int from, String extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_Cicle_Class, eventId, contentId, parentCId, from, extraStr1, extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:circleClassFlow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2="
                    + extraStr2 + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * H5
     */
    public void h5Flow(int from) {
        h5Flow(1, 0, 0, from, "", "", "", "");
    }

    public void h5Flow(int eventId, int contentId, int parentCId, int from, String extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_H5, eventId, contentId, parentCId, from, extraStr1, extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:h5Flow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2=" + extraStr2
                    + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * 商品总页面
     */
    public void goodListFlow(int from) {
        goodListFlow(1, 0, 0, from, "", "", "", "");
    }

    public void goodListFlow(int eventId, int contentId, int parentCId, int from, String extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_GoodsList, eventId, contentId, parentCId, from, extraStr1, extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:goodListFlow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2=" + extraStr2
                    + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * 美物页面最火
     */
    public void hottestFlow(int from) {
        hottestFlow(1, 0, 0, from, "", "", "", "");
    }

    public void hottestFlow(int eventId, int contentId, int parentCId, int from, String extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_Hot, eventId, contentId, parentCId, from, extraStr1, extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:hottestFlow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2=" + extraStr2
                    + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * 美物页面最新
     */
    public void newestFlow(int from) {
        newestFlow(1, 0, 0, from, "", "", "", "");
    }

    public void newestFlow(int eventId, int contentId, int parentCId, int from, String extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_New, eventId, contentId, parentCId, from, extraStr1, extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:newestFlow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2=" + extraStr2
                    + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * 每日之吧事件
     */
    public void dailySeeFlow(int from) {
        dailySeeFlow(1, 0, 0, from, "", "", "", "");
    }

    public void dailySeeFlow(int eventId, int contentId, int parentCId, int from, String extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        newBaseFlowList(EventDLog.DLog_Module_Class_Id.DLog_Module_Class_Id_DailySee, eventId, contentId, parentCId, from, extraStr1, extraStr2, extraStr3, extraStr4);
        if (_bDebug) {
            System.out.println("[SeeDLog]:dailySeeFlow,eventId=" + eventId + "contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2=" + extraStr2
                    + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
    }

    /**
     * 自定义事件
     */
    public void customFlow(int eventId) {
        customFlow(eventId, 1);
    }

    /**
     * 自定义事件，同一事件累加次数
     */
    public void customFlow(int eventId, int num) {
        if (num <= 0) {
            num = 1;
        }
        if (_bDebug) {
            System.out.println("[SeeDLog]:customFlow,eventId=" + eventId + "num=" + num);
        }
        for (int i = 0; i < _listFlowCustom.size(); i++) {
            DataCustomFlow item = _listFlowCustom.get(i);
            if (String.valueOf(eventId).equals(item.getEventId())) {
                item.setTime(String.valueOf(System.currentTimeMillis()));
                int num_old = Integer.parseInt(item.getNum());
                item.setNum(String.valueOf(num_old + num));
                return;
            }
        }
        DataCustomFlow item = new DataCustomFlow();
        item.setTime(String.valueOf(System.currentTimeMillis()));
        item.setEventId(String.valueOf(eventId));
        item.setNum(String.valueOf(num));
        _listFlowCustom.add(item);
    }

    public void chatFlow(String fromUesrId, String toUserId, String text) {
        DataChatFlow chatFlow = new DataChatFlow();
        chatFlow.fromUesrId = fromUesrId;
        chatFlow.toUserId = toUserId;
        chatFlow.text = Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
        chatFlow.time = System.currentTimeMillis();
        _listFlowChat.add(chatFlow);
        if (_bDebug) {
        }
    }

    /**
     * 添加新事件
     */
    private void newBaseFlowList(int cId, int eventId, int contentId, int parentCId, int from, String extraStr1, String extraStr2, String extraStr3, String extraStr4) {
        if (_bDebug) {
            System.out.println("[SeeDLog]:新增通用事件" + ",cId=" + cId + ",eventId=" + eventId + ",contentId=" + contentId + ",parentCId=" + parentCId + ",from=" + from + ",extraStr1=" + extraStr1 + ",extraStr2=" + extraStr2
                    + ",extraStr3=" + extraStr3 + ",extraStr4=" + extraStr4);
        }
        DataBaseFlow item = new DataBaseFlow();
        item.setcId(String.valueOf(cId));
        item.setTime(String.valueOf(System.currentTimeMillis()));
        item.setEventId(String.valueOf(eventId));
        item.setContentId(String.valueOf(contentId));
        item.setParentCId(String.valueOf(parentCId));
        item.setFrom(String.valueOf(from));
        item.setExtraStr1(extraStr1);
        item.setExtraStr2(extraStr2);
        item.setExtraStr3(extraStr3);
        item.setExtraStr4(extraStr4);
        _listFlowBase.add(item);
    }

    private void apiPost(String url, final List<?> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        final ArrayList<?> listData = new ArrayList<>(data);
        String reqUrl = DLog_Host + url;
        Util_log.d(TAG, String.format("reqUrl=%s, size=%d", reqUrl, listData == null ? 0 : listData.size()));

        JSONObject reqObj = new JSONObject();
        String uId;
        if (Interactor_user_local.getUserInfo() == null) {
            uId = String.valueOf(random.nextInt(50000000) + 150000000);
        } else {
            uId = Interactor_user_local.getUserInfo().getU_id();
        }
        reqObj.put("uId", uId);
        reqObj.put("list", JSONArray.toJSON(listData));
        reqObj.put("isIOS", 0);
        String reqJsonStr = reqObj.toJSONString();

        try {
            Util_log.d(TAG, String.format("%s\n字符数=%d", reqJsonStr, reqJsonStr.length()));

            byte[] bodyData = Util_gzip.compress(reqJsonStr);
            RequestBody requestBody = RequestBody.create(null, bodyData);
            Request request = new Request.Builder()
                    .url(reqUrl)
                    .addHeader("Content-Encoding", "gzip")
                    .post(requestBody)
                    .build();

            Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // remove only the entries that were sent
                    try {
                        data.removeAll(listData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void apiPostBaseFlow() {
        apiPost(DLog_GateWay_Event_BaseFlow, _listFlowBase);
    }

    private void apiPostSearchFlow() {
        apiPost(DLog_GateWay_Event_SearchFlow, _listFlowSearch);
    }

    private void apiPostCustomFlow() {
        apiPost(DLog_GateWay_Event_CustomFlow, _listFlowCustom);
    }

    private void apiPostChatFlow() {
        apiPost(DLog_GateWay_Event_ChatFlow, _listFlowChat);
    }
}
