/*
 * Shows the style catalogue as swipeable pages, lets the user toggle styles on and off, and saves
 * the chosen style ids to the server. initData loads the style list from a SharedPreferences cache
 * or from the network and builds Adapter_JazzyViewPager from it. setViews marks the styles already
 * stored on the passed UserInfo as selected. Selection state lives in hashMap and viewsSelected,
 * both keyed by pager position. The adapter's tap handler, setSelectedStyle and the save handler
 * in onClick all read and write these two maps, and each selection also adds a thumbnail to
 * lLayout_selected.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.customeview.JazzyViewPager;
import com.obdero.util.Util_bitmap;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.activity.MainActivity;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.UserStyle;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.request.RequestUrl_common;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.x;

public class EditUserStyleFragment extends BaseFragment {
    public static final String tag = EditUserStyleFragment.class.getSimpleName();
    private TextView tv_countSelected;
    private RelativeLayout lLayout_selected;
    private JazzyViewPager jazzyViewPager;
    /**
     * Maps a pager position to its selected style; its size is both the count shown in
     * tv_countSelected and the stacking index for the next thumbnail.
     */
    private final HashMap<Integer, UserStyle> hashMap = new HashMap<>();
    /**
     * Holds the thumbnail view added for each selected position, so deselecting can remove exactly
     * that view from lLayout_selected.
     */
    private final HashMap<Integer, View> viewsSelected = new HashMap<>();
    private Adapter_JazzyViewPager viewPagerAdapter;
    private UserInfo userInfo;
    private List<UserStyle> list;
    /**
     * On save, rebuilt from hashMap; when a UserInfo is passed, setViews first fills it from the
     * user's stored styles.
     */
    private List<UserStyle> list_selected = new ArrayList<>();
    /**
     * Raw JSON of the full style list as cached in SharedPreferences; an empty value triggers a
     * network fetch instead.
     */
    private String jsonstr_styleList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.titlebar_right:
                // Saving with nothing selected only shows an error toast; no request is made.
                if (hashMap.size() == 0) {
                    Util_toast.toastError(R.string.toast_error_setstyle);
                    return;
                }
                JSONArray jsonArray = new JSONArray();
                // Ids are added in the map's iteration order, not in the order the user tapped
                // them.
                Iterator<Map.Entry<Integer, UserStyle>> iter = hashMap.entrySet().iterator();
                list_selected.clear();
                while (iter.hasNext()) {
                    Map.Entry<Integer, UserStyle> entry = iter.next();
                    UserStyle val = entry.getValue();
                    list_selected.add(val);
                    jsonArray.put(val.getStyle_id());
                }
                RequestUrl_user.setStyle(jsonArray.toString(), new MyRequestCallBack<String>((BaseActivity) getActivity()) {
                    @Override
                    public void parseData(String data) throws Exception {
                        // With no arguments there is no UserInfo to update, so the app continues
                        // to MainActivity; otherwise the local user record is updated.
                        if (getArguments() == null) {
                            getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                        } else {
                            // Stored as a JSON array of the selected UserStyle objects, the same
                            // form setViews parses back into list_selected.
                            userInfo.u_style = JSON.toJSONString(list_selected);
                            Log.e("setUserStyle", JSON.toJSONString(list_selected));
                            Util_sp.putString("SP_userInfo", JSON.toJSONString(userInfo));
                            // Listeners of RefreshUserInfoEvent receive the updated record, with
                            // the new styles already written to SharedPreferences.
                            EventBus.getDefault().post(new RefreshUserInfoEvent(userInfo));
                        }
                        // Runs in both branches, so the screen closes after every successful save.
                        getActivity().finish();
                    }
                });
                break;
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // userInfo stays null when no arguments were passed, which setViews treats as "nothing
        // preselected".
        userInfo = getArguments() == null ? null : getArguments().getParcelable(UserInfo.class.getSimpleName());
        jsonstr_styleList = Util_sp.getString("SP_jsonCache_styleList");
        if (TextUtils.isEmpty(jsonstr_styleList)) {
            RequestUrl_common.getStyleList(new MyRequestCallBack<String>((BaseActivity) getActivity()) {
                @Override
                public void parseData(String data) throws Exception {
                    setAdapter(data);
                    // The raw response is cached only after the adapter is built; later visits
                    // skip the request, and nothing in this code refreshes or clears the cache.
                    Util_sp.putString("SP_jsonCache_styleList", data);
                }
            });
        } else {
            setAdapter(jsonstr_styleList);
        }
    }

    private void setAdapter(String data) {
        // Positions in list are the keys used by hashMap and viewsSelected, so the order of the
        // JSON array decides which page a selection belongs to.
        list = JSON.parseArray(data, UserStyle.class);
        viewPagerAdapter = new Adapter_JazzyViewPager(getActivity(), jazzyViewPager, list);
        jazzyViewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitle.setText("定义你的时尚基因");
        tvTitleRight.setText("完成");
        // Without userInfo nothing is preselected, and list_selected stays empty.
        if (userInfo == null) return;

        list_selected = JSON.parseArray(userInfo.u_style, UserStyle.class);
        if (list_selected == null) {
            list_selected = new ArrayList<>();
        } else {
            for (int i = 0; i < list_selected.size(); i++) {
                UserStyle userStyle = list_selected.get(i);
                // style ids start at 1, pager positions at 0
                setSelectedStyle(Integer.parseInt(userStyle.getStyle_id()) - 1, userStyle);
            }
            tv_countSelected.setText("" + hashMap.size());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_complete_myinfo2;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        jazzyViewPager = (JazzyViewPager) parentView.findViewById(R.id.selectStype_jazzyViewPager);
        tv_countSelected = (TextView) parentView.findViewById(R.id.selectStype_selectCount);
        lLayout_selected = (RelativeLayout) parentView.findViewById(R.id.selectStype_styleselectedlLayout);
    }


    public class Adapter_JazzyViewPager extends PagerAdapter {
        private final Activity activity;
        private final List<UserStyle> list;
        private final JazzyViewPager jazzyViewPager;

        @Override
        public int getCount() {
            // list is null if the parsed data yields no list, so the pager then shows no pages.
            return list == null ? 0 : list.size();
        }

        public Adapter_JazzyViewPager(Activity activity, JazzyViewPager jazzyViewPager, List<UserStyle> list) {
            this.activity = activity;
            this.jazzyViewPager = jazzyViewPager;
            this.list = list;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // JazzyViewPager can wrap each page in an OutlineContainer, so the page object
            // returned by instantiateItem is the container's first child, not the container
            // itself.
            if (view instanceof JazzyViewPager.OutlineContainer) {
                return ((JazzyViewPager.OutlineContainer) view).getChildAt(0) == object;
            } else {
                return view == object;
            }
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            View view = View.inflate(activity, R.layout.item_userstyle, null);
            final UserStyle userStyle = list.get(position);
            final ImageView iv_bg = (ImageView) view.findViewById(R.id.userstyled_bg);
            final ImageView imageView = (ImageView) view.findViewById(R.id.userstyled_img);
            final ImageView iv_selected = (ImageView) view.findViewById(R.id.userstyled_imgselected);
            imageView.setDrawingCacheEnabled(true);
            TextView tv_name = (TextView) view.findViewById(R.id.userstyled_name);
            TextView tv_describe = (TextView) view.findViewById(R.id.userstyled_describe);
            TextView tv_describe_en = (TextView) view.findViewById(R.id.userstyled_describe_english);
            tv_name.setText(userStyle.getStyle_text());
            tv_describe.setText(userStyle.getStyle_desc_cn());
            tv_describe_en.setText(userStyle.getStyle_desc_en());

            String imgurl = userStyle.getStyle_image();
            // A placeholder URI is set before the asynchronous load, which replaces it in
            // onSuccess.
            imageView.setImageURI(Uri.parse(imgurl));
            x.image().bind(imageView, imgurl, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    imageView.setImageDrawable(result);
                    // The loaded image is captured at a fixed 186×279 dp size so the crop below
                    // has predictable bounds.
                    Bitmap bm = Util_bitmap.getViewBitmap(imageView, Util_device.dp2px(MyApplication.mInstance, 186), Util_device.dp2px(MyApplication.mInstance, 279));
                    // The crop starts at x = width/2 and y = width*3/4 and spans width/3 by
                    // height/4; for a 558×837 bitmap that is x=279, y=418, 186×209 px.
                    bm = Bitmap.createBitmap(bm, bm.getWidth() * 1 / 2, bm.getWidth() * 3 / 4, bm.getWidth() * 1 / 3, bm.getHeight() / 4, null, false);
                    // The cropped strip, blurred with radius 25, becomes the page background.
                    Bitmap fastblur = Util_bitmap.fastblur(iv_bg, bm, 25);
                    iv_bg.setImageBitmap(fastblur);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
            // The badge is derived from hashMap each time a page is built, so selections survive
            // pages being destroyed and rebuilt while swiping.
            if (hashMap.get(position) == null) {
                iv_selected.setVisibility(View.INVISIBLE);
            } else {
                iv_selected.setVisibility(View.VISIBLE);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a page toggles it: it is added through setSelectedStyle, or removed
                    // from both maps and its thumbnail taken out of the layout.
                    if (hashMap.get(position) == null) {
                        setSelectedStyle(position, userStyle);
                        iv_selected.setVisibility(View.VISIBLE);
                    } else {
                        iv_selected.setVisibility(View.INVISIBLE);
                        lLayout_selected.removeView(viewsSelected.get(position));
                        viewsSelected.remove(position);
                        hashMap.remove(position);
                    }
                    tv_countSelected.setText("" + hashMap.size());
                }
            });
            ((ViewPager) container).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registers the page view for this position so JazzyViewPager can find it when
            // animating transitions.
            jazzyViewPager.setObjectForPosition(view, position);
            return view;
        }

    }

    /**
     * Adds a 50×75 dp thumbnail at the bottom of lLayout_selected and records the selection in
     * both maps; the caller must pass the pager position, and callers update the count text
     * themselves.
     */
    private ImageView setSelectedStyle(int position, UserStyle userStyle) {
        ImageView iv = new ImageView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.width = Util_device.dp2px(getActivity(), 50);
        params.height = Util_device.dp2px(getActivity(), 75);
        // Margins step by 4 dp per existing selection: with 2 already selected, leftMargin is 12
        // dp and bottomMargin is 8 dp, giving a staircase of thumbnails.
        params.leftMargin = (hashMap.size() + 1) * Util_device.dp2px(getActivity(), 4);
        params.bottomMargin = hashMap.size() * Util_device.dp2px(getActivity(), 4);
        iv.setLayoutParams(params);
        x.image().bind(iv, userStyle.getStyle_image());
        lLayout_selected.addView(iv);
        // Must come after the margin calculation, which relies on the size before this insertion.
        hashMap.put(position, userStyle);
        viewsSelected.put(position, iv);
        return iv;
    }
}
