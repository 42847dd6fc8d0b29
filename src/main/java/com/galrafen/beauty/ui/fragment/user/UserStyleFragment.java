/*
 * Lets the user pick one or more of three style tags, either as one step of a multi-step flow or
 * as a standalone edit. setViews builds three SelectItems, preselected from userInfo.u_style, and
 * shows them in a horizontal list where each click flips an item's isSelect. The next-step button
 * joins the selected labels into u_style. In step mode it then calls nextStep; otherwise it sends
 * u_style through updateUserInfo.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.model.OnItemClickLitener;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.bean.im.SelectItem;
import com.galrafen.beauty.ui.adapter.user.UserStyleAdapter;
import com.galrafen.beauty.util.Util_btnDrawable;
import com.galrafen.beauty.util.Util_toast;

import java.util.HashMap;
import java.util.LinkedList;

public class UserStyleFragment extends UserInfoEditFragment {
    private TextView tv_nextStep;
    private RecyclerView recyclerView;
    /**
     * Holds the three items in fixed order; indexes 0, 1 and 2 match the switch in onClick.
     * onClick reads isSelect from these objects, while the item click listener flips the ones in
     * the adapter's list. The two agree only if addAll keeps the same SelectItem instances.
     */
    LinkedList<SelectItem> dataList = new LinkedList<SelectItem>();

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 97;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_nextStep:
                StringBuilder stringBuilder = new StringBuilder();
                // Each selected label is appended with a trailing "、" and reports its own id (3, 4
                // or 5). Unselected items add nothing.
                for (int i = 0; i < dataList.size(); i++) {
                    SelectItem selectItem = dataList.get(i);
                    switch (i) {
                        case 0: {
                            stringBuilder.append(selectItem.isSelect ? "日系、" : "");
                            if (selectItem.isSelect)
                                getDloger().pageDlog(3);
                        }
                        break;
                        case 1: {
                            stringBuilder.append(selectItem.isSelect ? "韩系、" : "");
                            if (selectItem.isSelect)
                                getDloger().pageDlog(4);
                        }
                        break;
                        case 2: {
                            stringBuilder.append(selectItem.isSelect ? "欧美、" : "");
                            if (selectItem.isSelect)
                                getDloger().pageDlog(5);
                        }
                        break;
                    }
                }

                // With nothing selected the builder is empty: a toast is shown and u_style is left
                // unchanged.
                if (TextUtils.isEmpty(stringBuilder.toString())) {
                    Util_toast.toastCommon(R.string.toast_tips_notComplete);
                    return;
                }

                final String s = stringBuilder.toString();
                // Drops the trailing separator. Example: items 0 and 2 selected gives "日系、欧美、",
                // which becomes "日系、欧美". The empty check above guarantees length is at least 1.
                userInfo.u_style = s.substring(0, s.length() - 1);
                if (isShowStep) {
                    nextStep();
                } else {
                    // Outside step mode the save reports 113 and sends only the u_style field.
                    getDloger().pageDlog(113);
                    final HashMap<String, String> requestParams = new HashMap<String, String>();
                    requestParams.put("u_style", userInfo.u_style);
                    updateUserInfo(requestParams);
                }
                break;

        }
    }

    private boolean isSelect(String key) {
        // Uses a substring match on the stored style. A null userInfo or an empty u_style yields
        // false, so all three items start unselected.
        return userInfo == null || TextUtils.isEmpty(userInfo.u_style) ? false : userInfo.u_style.contains(key);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        // Each item pairs a local drawable URL with a label, and starts selected when that label
        // already appears in u_style.
        SelectItem s1 = new SelectItem(Util_fresco.getLocalUrl(R.drawable.image_style2), "日系", isSelect("日系"));
        SelectItem s2 = new SelectItem(Util_fresco.getLocalUrl(R.drawable.image_style3), "韩系", isSelect("韩系"));
        SelectItem s3 = new SelectItem(Util_fresco.getLocalUrl(R.drawable.image_style1), "欧美", isSelect("欧美"));

        dataList.add(s1);
        dataList.add(s2);
        dataList.add(s3);

        final UserStyleAdapter userStyleAdapter = new UserStyleAdapter(getActivity());
        userStyleAdapter.addAll(dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL,
                dp2Px(17), MyApplication.mInstance.getResources().getColor(R.color.white)));
        recyclerView.setAdapter(userStyleAdapter);
        userStyleAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                SelectItem selectItem = userStyleAdapter.getDataList().get(position);
                // The selector view is set to the new state first, then the flag is flipped, so
                // the icon and isSelect stay in step.
                view.findViewById(R.id.iv_selectState).setSelected(!selectItem.isSelect);
                selectItem.isSelect = !selectItem.isSelect;
            }
        });

        tv_nextStep.setBackground(Util_btnDrawable.getRedGradientSelector(180, 40));
        tv_nextStep.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userstyle;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        tv_nextStep = (TextView) parentView.findViewById(R.id.tv_nextStep);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerView);
    }

}
