/*
 * Shows a preview of an image about to be published as a wish or goods theme, then uploads it,
 * publishes it and optionally shares it. initData reads the image path and image tags from the
 * extras, fixes the theme type, and starts uploading the image early so its server URL may already
 * be known when the user taps publish. Tag lists posted as a ListEvent replace the text tags and
 * rebuild the FlowLayout. Publishing checks the description, uploads the image again if no URL
 * came back, then publishWish sends everything. On success, the share checkbox recorded in checkid
 * decides between going straight to the detail page and sharing first, and each share path ends on
 * the same detail page.
 */
package com.galrafen.beauty.ui.fragment.publish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.customeview.FlowLayout;
import com.obdero.util.Util_app;
import com.obdero.util.Util_bitmap;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.DownloadCallBack;
import com.galrafen.beauty.callback.ShareCallback;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.callback.network.StringCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.ListEvent;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.network.RequestUrl_download;
import com.galrafen.beauty.loader.network.RequestUrl_image;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_btnDrawable;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_third;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布 预览界面
 * 
 */
public class PublishPreviewFragment extends BaseFragment {
    private LinearLayout lLayout_mention_goods;
    private ImageView iv_img;
    private TextView tv_tag, tv_mention_goods, tv_publish;
    private FlowLayout flowLayout;
    private CheckBox cb_weixin, cb_weixinCircle, cb_sina;
    private EditText et_wishInfo;
    /**
     * Text tags shown in flowLayout, handed to the tag picker and sent as the tag array when
     * publishing.
     */
    private ArrayList<String> taglist = new ArrayList<String>();
    /**
     * Tags placed on the image, read from the extras; publishWish tolerates null, but goods mode
     * in setViews iterates it without a null check.
     */
    private ArrayList<Tags> imgTaglist;
    /**
     * Server URL of the uploaded image, filled in by an upload callback; while it is null or
     * empty, a publish tap uploads the image again first.
     */
    private String image_url;
    private String wishDescribe;
    private String imgPath;
    /**
     * Theme type sent to the server: "2" for goods, "1" for a wish; setViews also uses it to
     * decide whether mentioned goods are listed.
     */
    private String t_type;
    public static final String imgTag = "imgTaglist";

    /**
     * Selected share target: 0 means no sharing, otherwise the view id of the one checked share
     * checkbox.
     */
    private int checkid;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // extras comes from the base class; this method also adds a view to flowLayout, so it
        // relies on findViewsById having run before it.
        imgTaglist = extras.getParcelableArrayList(imgTag);
        imgPath = extras.getString("KEY_wishImgPath");
        boolean isShowGoodsDatabase = extras.getBoolean("isShowGoodsDatabase");
        if (isShowGoodsDatabase) {
            t_type = "2";//商品（有商品品牌符号）
        } else {
            t_type = "1";//心愿 （没有品牌符号）
            // A new wish starts with this one default tag, both in the list that is sent and as a
            // view in the FlowLayout.
            taglist.add("找同款");
            TextView tv_tag = BasePublishSelectTagFragment.getTagView(getActivity(), "找同款", false);
            flowLayout.addView(tv_tag);
        }
        //先上传图片到服务器 得到图片地址
        RequestUrl_image.upload("1", imgPath, new StringCallback() {
            @Override
            public String parse(Resp resp) {
                try {
                    // optString returns an empty string when the key is missing, which
                    // TextUtils.isEmpty treats like no upload, so publishing will retry.
                    JSONObject jsonObject = new JSONObject(resp.data);
                    image_url = jsonObject.optString("image_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return super.parse(resp);
            }
        });
    }

    /**
     * 注册eventbus 接收选择的标签
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe
    public void onEventMainThread(ListEvent event) {
        List<String> data = event.data;
        // A null or empty list is ignored, so the tags already shown stay in place.
        if (!Util_array.isEmpty(data)) {
            // Clears both the list and the views before re-adding, so the FlowLayout always
            // mirrors taglist one view per tag, in the same order.
            taglist.clear();
            taglist.addAll(data);
            flowLayout.removeAllViews();
            for (int i = 0; i < taglist.size(); i++) {
                TextView tv_tag = BasePublishSelectTagFragment.getTagView(getActivity(), taglist.get(i), false);
                flowLayout.addView(tv_tag);
            }
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitle.setText("发布预览");
        iv_img.setImageBitmap(BitmapFactory.decodeFile(imgPath));
        tv_publish.setBackground(Util_btnDrawable.getRedRectangleSelector(45));
        // Caps the description at 90 characters.
        Util_view.setInputFilter(et_wishInfo, 90);//限制输入的字数
        //找商品的情况下提及商品
        if ("2".equals(t_type)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < imgTaglist.size(); i++) {
                Tags tags = imgTaglist.get(i);
                // Only tags whose item_id parses to a positive number are listed as mentioned
                // goods.
                if (Util_str.parseInt(tags.item_id) > 0) {
                    // Brand and class are joined without a separator; for example brand "A" and
                    // class "Dress" give "ADress", followed by a full-width comma.
                    String tag = tags.cl_brand + tags.cl_class;
                    if (!TextUtils.isEmpty(tag)) {
                        sb.append(tag).append("，");
                    }
                }
            }
            String mentionGoodsStr = sb.toString();
            // No qualifying tag means nothing was appended, so the whole mention row is hidden.
            if (TextUtils.isEmpty(mentionGoodsStr)) {
                lLayout_mention_goods.setVisibility(View.GONE);
            } else {
                lLayout_mention_goods.setVisibility(View.VISIBLE);
                // Drops the trailing full-width comma; for example "A，B，" is shown as "A，B".
                tv_mention_goods.setText(mentionGoodsStr.substring(0, mentionGoodsStr.length() - 1));
            }
        } else {
            lLayout_mention_goods.setVisibility(View.GONE);
        }
        // All clickable views share the single onClick below, which dispatches on the view id.
        iv_img.setOnClickListener(this);
        tv_tag.setOnClickListener(this);
        tv_mention_goods.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        cb_weixin.setOnClickListener(this);
        cb_weixinCircle.setOnClickListener(this);
        cb_sina.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CompoundButton btn;
        switch (v.getId()) {
            case R.id.iv_img:
                ArrayList<String> urllist = new ArrayList<>();
                urllist.add(imgPath);
                // Opens the image browser on a one-item list holding the local image path,
                // starting at index 0.
                Controller_skipPage.toImgBrowse(getActivity(), urllist, 0);
                break;
            case R.id.tv_tag:
                Bundle bundle = new Bundle();
                // The current tags are handed to the picker under the key "list".
                bundle.putStringArrayList("list", taglist);
                Controller_skipPage.startCommonFragmentActivity(getActivity(), bundle, PublishSelectTagFragment.class.getName());
                break;
            // The three share checkboxes form a group where at most one is checked. Tracing it:
            // tapping WeChat with checkid 0 checks it and stores its id; tapping it again finds
            // the same id, unchecks it and resets checkid to 0; tapping Moments next unchecks the
            // other two and stores the Moments id.
            case R.id.cb_weixin:
                btn = (CompoundButton) v;
                // Without the WeChat package installed, the box is forced off and checkid is
                // cleared, so publishing will not attempt a share.
                if (!Util_app.checkAppExistOrNot(getActivity(), "com.tencent.mm")) {
                    Util_toast.toastCommon("您还没有安装微信哦");
                    // The state is set explicitly here rather than left to the widget's own
                    // toggle, so checkid and the checkbox stay consistent.
                    btn.setChecked(false);
                    checkid = 0;
                    return;
                }
                cb_weixinCircle.setChecked(false);
                cb_sina.setChecked(false);
                if (checkid == v.getId()) {
                    btn.setChecked(false);
                    checkid = 0;
                } else {
                    btn.setChecked(true);
                    checkid = v.getId();
                }
                break;
            case R.id.cb_weixinCircle:
                btn = (CompoundButton) v;
                // Moments sharing also needs the WeChat package, so it uses the same check as the
                // WeChat friend box.
                if (!Util_app.checkAppExistOrNot(getActivity(), "com.tencent.mm")) {
                    Util_toast.toastCommon("您还没有安装微信哦");
                    btn.setChecked(false);
                    checkid = 0;
                    return;
                }
                cb_weixin.setChecked(false);
                cb_sina.setChecked(false);
                if (checkid == v.getId()) {
                    btn.setChecked(false);
                    checkid = 0;
                } else {
                    btn.setChecked(true);
                    checkid = v.getId();
                }

                break;
            case R.id.cb_sina:
                btn = (CompoundButton) v;
                // Weibo uses its own installed-app check instead of a package name.
                if (!Util_third.isWeiBoAppInstalled(getActivity())) {
                    Util_toast.toastCommon("您还没有安装新浪微博哦");
                    btn.setChecked(false);
                    checkid = 0;
                    return;
                }
                cb_weixin.setChecked(false);
                cb_weixinCircle.setChecked(false);
                if (checkid == v.getId()) {
                    btn.setChecked(false);
                    checkid = 0;
                } else {
                    btn.setChecked(true);
                    checkid = v.getId();
                }
                break;
            case R.id.tv_publish:
                // The description is trimmed, so input made only of spaces counts as empty and
                // blocks publishing.
                wishDescribe = et_wishInfo.getText().toString().trim();
                if (TextUtils.isEmpty(wishDescribe)) {
                    Util_toast.toastError(R.string.toast_error_wishdescribe);
                    return;
                }
                // Publishing needs a server image URL, so the image is uploaded again when the
                // early upload produced none.
                if (TextUtils.isEmpty(image_url)) {
                    // This callback returns null from parse; if the response cannot be parsed as
                    // JSON, nothing is published and the user gets no toast.
                    RequestUrl_image.upload("1", imgPath, new LoadingCallback((BaseActivity) getActivity()) {
                        @Override
                        public Object parse(Resp resp) {
                            try {
                                JSONObject jsonObject = new JSONObject(resp.data);
                                image_url = jsonObject.optString("image_url");
                                // publishWish is posted through runOnUiThread rather than called
                                // directly from parse, so it runs on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        publishWish();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    });
                } else {
                    publishWish();
                }
                break;
        }
    }

    /**
     * Packs the text tags and image tags into JSON arrays, publishes the theme, then on success
     * reports it and moves on to sharing or the detail page. It must only run once image_url and
     * wishDescribe are set.
     */
    private void publishWish() {
        try {
            JSONArray jsonArray_tag = new JSONArray();
            // An empty or null tag list is sent as an empty JSON array.
            if (!Util_array.isEmpty(taglist)) {
                for (int i = 0; i < taglist.size(); i++) {
                    jsonArray_tag.put(taglist.get(i));
                }
            }
            JSONArray jsonArray_imgTag = new JSONArray();
            // A null image tag list also produces an empty array rather than an error.
            if (imgTaglist != null) {
                for (int i = 0; i < imgTaglist.size(); i++) {
                    Tags tags = imgTaglist.get(i);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("item_id", tags.item_id);
                    jsonObject.put("x", tags.x);
                    jsonObject.put("y", tags.y);
                    jsonObject.put("direction", tags.direction);
                    jsonObject.put("cl_brand", tags.cl_brand);
                    jsonObject.put("cl_class", tags.cl_class);
                    jsonObject.put("cl_area", tags.cl_area);
                    jsonObject.put("title", tags.title);
                    // The index-based put matches the loop counter, so the array order follows
                    // imgTaglist.
                    jsonArray_imgTag.put(i, jsonObject);
                }
            }
            Interactor_user_net.publishTheme(wishDescribe, t_type, image_url, jsonArray_tag, jsonArray_imgTag,
                    new LoadingCallback<String>(getBaseActivity()) {
                        @Override
                        public String parse(final Resp resp) {
                            // Everything after a successful publish, including toasts and
                            // navigation, is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Util_toast.toastCommon(R.string.toast_success_publish);
                                    // The response data is parsed as a list of themes and its
                                    // first element is used, so an empty list would throw here.
                                    List<WishTheme> list = JSON.parseArray(resp.data, WishTheme.class);
                                    final WishTheme wishTheme = list.get(0);
                                    //发布成功后上报（theme_flow）
                                    SeeDLog.getInstance().themeFlow(EventDLog.Event_Id_Theme.Event_Id_Theme_Public, Util_str.parseInt(wishTheme.getT_id()), 0, EventDLog.Event_From_Theme.Event_From_Theme_UnKnow, null, null, null, null);
                                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Publish_Theme, 1);
                                    // Case 0 goes directly to the detail page; each share case
                                    // reaches it through its share callback instead.
                                    switch (checkid) {
                                        case 0:
                                            toMyWish(wishTheme);
                                            break;
                                        case R.id.cb_weixin:
                                            weixinShare(wishTheme);
                                            break;
                                        case R.id.cb_weixinCircle:
                                            // Moments sharing draws a custom image that includes
                                            // the user's avatar, so the avatar is downloaded to a
                                            // local file before weixinCircleShare runs.
                                            RequestUrl_download.downloadImg(Interactor_user_local.getUserInfo().getU_headimg(), new DownloadCallBack<File>((BaseActivity) getActivity()) {
                                                @Override
                                                public void onSuccess(File file) {
                                                    super.onSuccess(file);
                                                    weixinCircleShare(wishTheme, file.getPath());
                                                }
                                            });
                                            break;
                                        case R.id.cb_sina:
                                            weiboShare(wishTheme);
                                            break;
                                    }
                                }
                            });
                            return null;
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 前往完成发布后的心愿界面
     */
    private void toMyWish(WishTheme wishTheme) {
        // Posts the refresh event before finishing so subscribers can update their theme lists.
        // finish does not detach the activity at once, so getActivity still supplies a context for
        // opening the detail page.
        EventBus.getDefault().post(new RefreshThemeEvent(wishTheme, RefreshThemeEvent.TYPE_publish));
        getActivity().finish();
        Controller_skipPage.toDetailWish(getActivity(), wishTheme.getT_id());
    }

    /**
     * 微信好友分享
     */
    private void weixinShare(final WishTheme wishTheme) {
        String title = wishTheme.getT_title();
        String str_mywish = "拜托拜托，帮我找到它吧";
        // The description stacks a marker line, the quoted request on the next line, and the
        // publisher's username.
        String description = "☟\n“"+str_mywish+"”\n\u3161" + wishTheme.getU_username();
        // The share link is the share base URL with the theme id appended.
        String targetUrl = AppConstant.URL_shareWish + wishTheme.getT_id();
        String thumb = wishTheme.getT_imgurl();
        Util_share.wxShare(getActivity(), title, description, targetUrl, thumb, new ShareCallback(getActivity()){
            @Override
            public void onStart() {
                super.onStart();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toMyWish(wishTheme);
                    }
                });
            }
        });
    }


    /**
     * 微信朋友圈分享——自定义图片
     *
     * @param avatarPath 发布者头像本地地址
     */
    private void weixinCircleShare(final WishTheme wishTheme, String avatarPath) {
        String title = "我的衣柜里就差它啦，求同款！";
        String description = "";
        String targetUrl = AppConstant.URL_shareWish + wishTheme.getT_id();
        File avatar = new File(avatarPath);
        File imgfile = new File(imgPath);
        String shareurl = AppConstant.URL_shareWish + wishTheme.getT_id();
        // Builds an off-screen view from the username, title, avatar, local image and share URL,
        // which is then drawn into a bitmap the size of the screen.
        View viewShareBg = Util_view.makeShareImg(getActivity(), wishTheme.getU_username(), wishTheme.getT_title(), avatar, imgfile, shareurl);
        Bitmap thumbBmp = Util_bitmap.getViewBitmap(viewShareBg, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx);
        Util_share.wxCircleShare(getActivity(), title, description, targetUrl, thumbBmp, new ShareCallback(getActivity()) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onComplete(int platform_type) {
                super.onComplete(platform_type);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toMyWish(wishTheme);
                    }
                });
            }
        });
    }

    /**
     * 新浪微博分享
     */
    private void weiboShare(final WishTheme wishTheme) {
        String title = "";
        String str_mywish = MyApplication.mInstance.getResources().getString(R.string.share_content_weibo2);
        // The Weibo text is built as the shared prefix, then the Weibo share content, then the
        // shared suffix, all read from string resources.
        String description = MyApplication.mInstance.getResources().getString(R.string.share_prefix) +
                str_mywish + MyApplication.mInstance.getResources().getString(R.string.share_suffix);
        String targetUrl = AppConstant.URL_shareWish + wishTheme.getT_id();
        String thumb = wishTheme.getT_imgurl();
        Util_share.weiBoShare(getActivity(), title, description, targetUrl, thumb,new ShareCallback(getActivity()) {
            @Override
            public void onComplete(int platform_type) {
                super.onComplete(platform_type);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toMyWish(wishTheme);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_preview;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        lLayout_mention_goods = (LinearLayout) parentView.findViewById(R.id.lLayout_mention_goods);
        iv_img = (ImageView) parentView.findViewById(R.id.iv_img);
        tv_tag = (TextView) parentView.findViewById(R.id.tv_tag);
        flowLayout = (FlowLayout) parentView.findViewById(R.id.flowLayout);
        tv_publish = (TextView) parentView.findViewById(R.id.tv_publish);
        cb_weixin = (CheckBox) parentView.findViewById(R.id.cb_weixin);
        cb_weixinCircle = (CheckBox) parentView.findViewById(R.id.cb_weixinCircle);
        cb_sina = (CheckBox) parentView.findViewById(R.id.cb_sina);
        et_wishInfo = (EditText) parentView.findViewById(R.id.publishwish_et);
        tv_mention_goods = (TextView) parentView.findViewById(R.id.tv_mention_goods);
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                // Page id 117 identifies this screen in data reports; the content id is 0.
                return 117;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }
}
