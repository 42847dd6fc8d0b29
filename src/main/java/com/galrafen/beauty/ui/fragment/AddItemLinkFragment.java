package com.galrafen.beauty.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obdero.util.Util_input;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.util.Util_toast;

public class AddItemLinkFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.et_content)
    EditText etContent;// 购买链接地址
    @Bind(R.id.titlebar_right)
    AppCompatTextView titlebarRight;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_item_link;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        ButterKnife.bind(this, parentView);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        titlebarRight.setText(R.string.confirm);
        titlebarRight.setOnClickListener(this);
        Util_input.requestShowKeybord(etContent);// 输入便开启键盘
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_right:
                String url = etContent.getText().toString();
                url = Util_str.optString(autoCorrectUrl(url));
                if (URLUtil.isValidUrl(url)) {
                    // 创建url选择事件
                    LinkSelectEvent ev = new LinkSelectEvent(Uri.parse(url));
                    postEventBus(ev);

                    Util_input.hideKeyboard(etContent);
                    Util_skipPage.fragmentBack(getActivity());
                } else {
                    Util_toast.toastError(R.string.toast_error_invalid_url);
                }
                break;
            default:
                break;
        }
        // super.onClick runs after the switch for every click, including a confirm that has
        // already navigated back.
        super.onClick(v);
    }

    /**
     * 确保链接字符串为以http(s)://开头
     */
    private String autoCorrectUrl(String url) {
        String httpPreFix = "http://";
        String httpsPreFix = "https://";
        String result = TextUtils.isEmpty(url) ? "" :
                (url.startsWith(httpPreFix) || url.startsWith(httpsPreFix)) ? url : (httpPreFix + url);
        return result;
    }

    /**
     * Carries the confirmed link to event-bus subscribers; when posted from onClick, uri comes
     * from a string that passed isValidUrl.
     */
    public static class LinkSelectEvent {
        public Uri uri;
        public LinkSelectEvent(Uri uri) {
            this.uri = uri;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
