/*
 * Pull-to-refresh list of the users that the "u_id" user follows. The loader POSTs
 * Url_info.userIdolList with the paging parameters plus that id. The callback reads the data as a
 * JSON array of UserInfo into a UserAttentionAdapter. The adapter's flag comes from the arguments,
 * item clicks do nothing, and the dloger reports page 105 with the user id.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.network.HttpMethod;
import com.galrafen.beauty.constant.url.Url_info;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.UserAttentionAdapter;

import java.util.List;
import java.util.Map;

/**
 * 描述：用户关注列表
 */
public class UserIdolFragment extends PullRvFragment<UserInfo> {
    public static final String tag = UserIdolFragment.class.getSimpleName();
    /**
     * Assigned in onCreateAdapter and used afterwards by setViews.
     */
    private UserAttentionAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy;
    }


    @Override
    public BaseRecyclerAdapter<UserInfo> onCreateAdapter() {


        // The flag is read under the key equal to this class's simple name and defaults to true
        // when absent. This line needs extras to be non-null.
        mAdapter = new UserAttentionAdapter(getActivity(),
                extras.getBoolean(tag, true));

        return mAdapter;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        // The listener is set on the adapter from onCreateAdapter; the handler is empty, so row
        // taps have no effect here.
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        PullRvDataLoader dataLoader = new PullRvDataLoader() {

            @Override
            protected String getUri(int curPage) {
                return Url_info.userIdolList;
            }

            @Override
            protected Map<String, String> getRequestParams(int curPage) {
                // The profile owner's id is added to the base paging parameters on every request.
                Map<String, String> map = super.getRequestParams(curPage);
                map.put("u_id", getArgString("u_id"));
                return map;
            }
        };
        // Requested with POST, as is the fans list.
        dataLoader.setReqMethod(HttpMethod.POST);
        return dataLoader;
    }

    @Override
    protected PullRvReqCallback<UserInfo> getReqCallback() {
        return new PullRvReqCallback<UserInfo>(getActivity()) {
            @Override
            public List<UserInfo> parse(Resp info) {
                // The data string is parsed as a JSON array, one UserInfo per element.
                return JSON.parseArray(info.data, UserInfo.class);
            }
        };
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 105;
            }

            @Override
            public int getDlogContentId() {
                //uid
                return Util_str.parseInt(getArgString("u_id"));
            }
        };


    }
}
