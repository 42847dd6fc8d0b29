/*
 * One daemon Timer per service instance runs both repeating jobs, the count poll and
 * LocalPushTask, and both start at once. onStartCommand creates the timer and onDestroy cancels
 * it. Each poll sends two requests, and each reply writes into the single NewMessageEvent held by
 * Manager_newMsg and then posts a RefreshNewMessageEvent tagged TYPE_all or TYPE_chat.
 */
package com.galrafen.beauty.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.url.Url_im;
import com.galrafen.beauty.controller.task.LocalPushTask;
import com.galrafen.beauty.event.NewMessageEvent;
import com.galrafen.beauty.event.RefreshNewMessageEvent;
import com.galrafen.beauty.interactor.IMConfigManager;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.interactor.Manager_newMsg;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.util.Util_netRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by MainActivity. While a user is logged in it polls the unread counts (product, system,
 * order and chat messages) every IMConfig unread poll time, keeps them in Manager_newMsg and posts
 * RefreshNewMessageEvent; it also runs LocalPushTask every LOCAL_PUSH_PERIOD.
 */
public class PollingService extends Service {

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private static final long LOCAL_PUSH_PERIOD = 30 * 60 * 1000L;

    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check turns repeated start commands into no-ops, so the jobs are scheduled once
        // per instance. The poll period is read from IMConfigManager only here, so a later config
        // change needs a new timer.
        if (timer == null) {
            // Timer runs its tasks one after another on this one thread, so a slow poll delays
            // LocalPushTask and the other way round.
            timer = new Timer("PollingService", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    pollCounts();
                }
            }, 0, IMConfigManager.getInstance().getIMConfig().getUnReadMsgPollTime());
            timer.schedule(new LocalPushTask(getApplicationContext()), 0, LOCAL_PUSH_PERIOD);
        }
        // START_STICKY lets the system recreate the service after a kill; the new instance starts
        // with a null timer and schedules both jobs again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            // cancel stops further runs of both tasks, but a task already running finishes.
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void pollCounts() {
        // When nobody is logged in, no request is sent and no event is posted; the counts already
        // held by Manager_newMsg stay as they were.
        if (!Interactor_user_local.isLogin()) {
            return;
        }
        final NewMessageEvent counts = Manager_newMsg.getNewMessageEvent();
        Interactor_user_net.getMessageCount(new CountCallback(RefreshNewMessageEvent.TYPE_all) {
            @Override
            public String parse(Resp resp) {
                JSONObject d = JSON.parseObject(resp.data);
                counts.messageProductNum = d.getIntValue("product");
                // systemNum adds two server fields together; for example, system 3 and theme 2
                // give 5. fastjson's getIntValue turns a missing key into 0.
                counts.systemNum = d.getIntValue("system") + d.getIntValue("theme");
                counts.orderNum = d.getIntValue("order");
                counts.user_follow = d.getIntValue("user_follow");
                return null;
            }
        });
        // The chat count comes from a separate endpoint with no parameters. Because each reply
        // posts its own event, listeners can get two events per poll, in either order.
        Util_netRequest.post(Url_im.URL_getUnReadCount, null, new CountCallback(RefreshNewMessageEvent.TYPE_chat) {
            @Override
            public String parse(Resp resp) {
                counts.chatNum = JSON.parseObject(resp.data).getIntValue("unread");
                return null;
            }
        });
    }

    /**
     * Posts the counts on the main thread once parsed; errors stay silent.
     */
    private abstract static class CountCallback extends BaseCallback<String> {
        private final int type;

        CountCallback(int type) {
            this.type = type;
        }

        @Override
        public void onDataParsed(String data) {
            // Posts the shared counts object itself, not a copy, tagged with this callback's type.
            EventBus.getDefault().post(new RefreshNewMessageEvent(Manager_newMsg.getNewMessageEvent(), type));
        }

        @Override
        public void onRespError(String err, String data) {
        }
    }
}
