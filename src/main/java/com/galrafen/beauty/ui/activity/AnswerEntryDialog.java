/*
 * Dialog fragment where a user writes an answer to a topic, whose id arrives in the t_id argument,
 * and may attach one clue: a typed link, a web search result, a goods repository item for sellers,
 * or an image from the TuSdk avatar component. The link, search and repository pickers are started
 * on the host activity, so their results reach this dialog only when the host calls
 * handleOnActivityResult. That method stores the picked values in fields and records the source in
 * dialogFlag. Tapping the clue block opens a confirmation dialog whose delete action depends on
 * dialogFlag. Sending passes every clue field to Interactor_user_net.answer and, when a Find comes
 * back, posts a RefreshFindEvent on the EventBus.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.RefreshFindEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Find;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAvatarComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class AnswerEntryDialog extends DialogFragment implements OnClickListener {

    public static final String EXTRA_THEME_ID = "t_id";//话题id

    private static final String TAG = "AnswerEntryDialog";

    /**
     * The three request codes double as dialogFlag values, so handleOnActivityResult stores the
     * incoming code directly.
     */
    public static final int REQUESTCODE_goodsRepository = 5;

    private static final int requestCode_addurl = 3;
    private static final int requestCode_websearch = 4;

    private View contentView;

    private EditText et_answer;
    private DraweeView iv_answerImg;
    private LinearLayout clue_lLayout;
    private LinearLayout answerEntry_rLayout, source_rLayout, url_rLayout;
    private TextView tv_dialogTitle;
    private TextView tv_answerSource, tv_answerBrand, tv_answerPrice, tv_url;
    private NiftyDialog dialog;
    private String comment;//评论
    private String t_id;//话题id
    private String itemId;
    private Find find;
    private String buyurl, price, from, brand;

    /**
     * Only the link (3) and web search (4) values get their own delete action; 0 and 5 both take
     * the image-delete branch in onClick.
     */
    private int dialogFlag = 0;// 标记  0-照片或其他不用处理 3-链接 4-网页 5-商品库
    /**
     * Holds the local image path, set by the camera component or by a web search result; sending
     * and the delete actions remove the file at this path.
     */
    private String imgPath;

    private TextView dialog_leaveclue_addurl, dialog_leaveclue_addImg;
    private TextView btnCenter;
    private LinearLayout container_seller_find;

    /**
     * The log helper uses t_id parsed to an int as its content id, so it reflects the topic read
     * in onCreate.
     */
    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 10;
        }

        @Override
        public int getDlogContentId() {
            return Util_str.parseInt(t_id);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments t_id stays null, and the answer is later sent with that null topic id.
        if (bundle != null) {
            t_id = bundle.getString(EXTRA_THEME_ID);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = Util_view.inflate(getActivity(), R.layout.activity_leaveclue, container);
        et_answer = (EditText) contentView.findViewById(R.id.dialog_leaveclue_et);

        tv_answerPrice = (TextView) contentView.findViewById(R.id.item_answer_price);
        iv_answerImg = (DraweeView) contentView.findViewById(R.id.dialog_leaveclue_answerImg);
        tv_answerBrand = (TextView) contentView.findViewById(R.id.dialog_leaveclue_answer_brand);
        tv_answerSource = (TextView) contentView.findViewById(R.id.dialog_leaveclue_answer_source);
        tv_url = (TextView) contentView.findViewById(R.id.dialog_leaveclue_answer_url);

        clue_lLayout = (LinearLayout) contentView.findViewById(R.id.dialog_leaveclue_details);
        url_rLayout = (LinearLayout) contentView.findViewById(R.id.dialog_leaveclue_url);
        source_rLayout = (LinearLayout) contentView.findViewById(R.id.dialog_leaveclue_source);
        answerEntry_rLayout = (LinearLayout) contentView.findViewById(R.id.dialog_leaveclue_answerEntry);
        container_seller_find = (LinearLayout) contentView.findViewById(R.id.container_seller_find);

        // setViews reads the view fields assigned above, so it must run after them.
        setViews();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested at once, and requestShowKeybord tries again 200 ms later after
        // focusing the field.
        imm.showSoftInput(et_answer, InputMethodManager.SHOW_FORCED);
        // The confirmation dialog is built here up front; the clue-block click rebuilds it only if
        // it is still null.
        initDialog();
        et_answer.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestShowKeybord();
            }
        }, 200);
    }

    protected void setViews() {
        // comment is set on each send, so a view recreated for the same instance shows the last
        // sent text.
        if (!TextUtils.isEmpty(comment))
            et_answer.setText(comment);

        Util_view.setInputFilter(et_answer, 160);
        contentView.findViewById(R.id.dialog_leaveclue_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_leaveclue_send).setOnClickListener(this);

        Context ctx = contentView.getContext();
        // setCompoundDrawables draws with each drawable's own bounds, so every icon is given a 35
        // dp square first; with empty bounds it would draw nothing.
        int iconSize = Util_device.dp2px(ctx, 35);

        dialog_leaveclue_addurl = (TextView) contentView.findViewById(R.id.dialog_leaveclue_addurl);
        dialog_leaveclue_addurl.setOnClickListener(this);
        Drawable drawableAddUrl = ctx.getResources().getDrawable(R.drawable.btn_link_normal);
        drawableAddUrl.setBounds(0, 0, iconSize, iconSize);
        dialog_leaveclue_addurl.setCompoundDrawables(drawableAddUrl, null, null, null);

        btnCenter = (TextView) contentView.findViewById(R.id.dialog_leaveclue_websearch);
        btnCenter.setOnClickListener(this);
        int drawableId;
        String text;
        // Sellers get the goods repository label and icon on the centre button, and everyone else
        // gets the web search one; onClick checks isSeller again to pick the target.
        if (Interactor_user_local.isSeller()) {
            text = "商品库";
            drawableId = R.drawable.icon_item_repo;
        } else {
            text = "上网找";
            drawableId = R.drawable.btn_surf_normal;
        }
        btnCenter.setText(text);
        Drawable drawable = contentView.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, iconSize, iconSize);
        btnCenter.setCompoundDrawables(drawable, null, null, null);

        dialog_leaveclue_addImg = (TextView) contentView.findViewById(R.id.dialog_leaveclue_addImg);
        dialog_leaveclue_addImg.setOnClickListener(this);
        Drawable drawableAddImg = ctx.getResources().getDrawable(R.drawable.btn_pic_normal);
        drawableAddImg.setBounds(0, 0, iconSize, iconSize);
        dialog_leaveclue_addImg.setCompoundDrawables(drawableAddImg, null, null, null);


        clue_lLayout.setOnClickListener(this);
        // Tapping the root view closes the dialog like cancel, but without the cancel logging.
        contentView.findViewById(R.id.main).setOnClickListener(this);
        // The seller goods card stays hidden until setFindByGoods fills it.
        container_seller_find.setVisibility(View.GONE);
    }

    private void initDialog() {
        // The confirmation dialog is sized to the screen width minus 40 dp and the full screen
        // height. Its first button only closes it, and the second button's listener is assigned
        // per case in onClick.
        dialog = new NiftyDialog(getActivity(),
                R.layout.dialog_common, false, MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 40), MyApplication.mScreenHeightPx);
        dialog.withEffect(NiftyDialog.Effectstype.Fadein);
        tv_dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog.findViewById(R.id.dialog_click1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    @Override
    public void dismiss() {
        // Besides closing the dialog this also calls fragmentBack on the host activity, and every
        // close path runs through here, including the one after send.
        super.dismiss();
        Util_skipPage.fragmentBack(getActivity());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main:
                dismiss();
                break;
            case R.id.dialog_leaveclue_cancel:
                // Cancel logs a page event and an analytics event, then closes without sending.
                dloger.pageDlog(8);
                HashMap<String, String> hashMapCancel = new HashMap<>();
                hashMapCancel.put("type", "cancle");
                MobclickAgent.onEvent(getActivity(), "MOB_GOANSWER_ACTION_TYPE", hashMapCancel);

                dismiss();
                break;
            case R.id.dialog_leaveclue_send:
                dloger.pageDlog(9);
                // The trimmed text is kept even when empty, so getComment returns whatever the
                // last send attempt read.
                comment = et_answer.getText().toString().trim();

                if (TextUtils.isEmpty(comment)) {
                    // 若内容为空，提示
                    Util_toast.toastError(R.string.toast_error_find);
                } else {
                    HashMap<String, String> hashMapSend = new HashMap<>();
                    hashMapSend.put("type", "send");
                    MobclickAgent.onEvent(getActivity(), "MOB_GOANSWER_ACTION_TYPE", hashMapSend);

                    // from falls back to buyurl: a link from EditActivity sets only buyurl, so
                    // from becomes that same URL, while a search result with a source keeps its
                    // own from.
                    from = TextUtils.isEmpty(from) ? buyurl : from;
                    // The request carries whichever clue fields are set at this moment, and
                    // cleared ones go as null.
                    Interactor_user_net.answer((BaseActivity) getActivity(), t_id,
                            comment, buyurl, price, from, brand, imgPath, itemId, new LoadingCallback<Find>((BaseActivity) getActivity()) {
                                @Override
                                public Find parse(Resp resp) {
                                    // This reads imgPath when the response arrives, deletes that
                                    // local image file, then parses the Find JSON into find.
                                    if (!TextUtils.isEmpty(imgPath)) {
                                        File file = new File(imgPath);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                    find = JSONObject.parseObject(resp.data, Find.class);
                                    return find;
                                }

                                @Override
                                public void onDataParsed(Find result) {
                                    super.onDataParsed(result);
                                    Util_toast.toastCommon(R.string.toast_success_find);
                                    // A null Find still gets the success toast but no refresh
                                    // event.
                                    if (result != null) {
                                        EventBus.getDefault().post(
                                                new RefreshFindEvent(result,
                                                        RefreshFindEvent.TYPE_answer));// 通知刷新
                                    }
                                }
                            });

                    // The dialog closes right after the request starts, without waiting for the
                    // response, which is handled only in the callback above.
                    dismiss();
                }
                break;
            case R.id.dialog_leaveclue_details:
                // The dialog is rebuilt lazily in case it was never created.
                if (dialog == null) {
                    initDialog();
                }
                // Removing a link (3) clears the link and hides its row. The other cases also
                // delete the file at imgPath.
                switch (dialogFlag) {
                    case requestCode_addurl:
                        tv_dialogTitle.setText("是否删除该链接?");
                        // Each opening replaces dialog_click2's listener, so confirming runs only
                        // the action for the current dialogFlag.
                        dialog.findViewById(R.id.dialog_click2).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                buyurl = null;
                                clue_lLayout.setVisibility(View.GONE);
                                answerEntry_rLayout.setVisibility(View.VISIBLE);
                                url_rLayout.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                        break;
                    case requestCode_websearch:
                        tv_dialogTitle.setText("是否删除该链接?");
                        dialog.findViewById(R.id.dialog_click2).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(imgPath)) {
                                    File file = new File(imgPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                // Every web search field is cleared, so a later send carries no
                                // price, brand, source or image, and from falls back to a null
                                // buyurl.
                                buyurl = price = brand = from = imgPath = null;
                                clue_lLayout.setVisibility(View.GONE);
                                answerEntry_rLayout.setVisibility(View.VISIBLE);
                                source_rLayout.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                        break;
                    default:
                        tv_dialogTitle.setText("是否删除该图片?");
                        dialog.findViewById(R.id.dialog_click2).setOnClickListener(new OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(imgPath)) {
                                    File file = new File(imgPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                clue_lLayout.setVisibility(View.GONE);
                                answerEntry_rLayout.setVisibility(View.VISIBLE);
                                // Only the image path is cleared in this branch; the link and
                                // search fields keep their values.
                                imgPath = null;
                                source_rLayout.setVisibility(View.GONE);
                                url_rLayout.setVisibility(View.GONE);
                                dialog.dismiss();

                            }
                        });
                        break;
                }
                dialog.show();
                break;

            case R.id.dialog_leaveclue_addurl:
                dloger.pageDlog(10);
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_PutLink,1);

                HashMap<String, String> hashMapAddUrl = new HashMap<>();
                hashMapAddUrl.put("type", "addurl");
                MobclickAgent.onEvent(getActivity(), "MOB_GOANSWER_TYPE", hashMapAddUrl);

                Intent intent_addurl = new Intent(getActivity(),
                        EditActivity.class);
                // The intent is started on the host activity, so the edited link reaches this
                // dialog only through handleOnActivityResult with requestCode_addurl.
                getActivity().startActivityForResult(intent_addurl, requestCode_addurl);
                break;
            case R.id.dialog_leaveclue_websearch:
                if (Interactor_user_local.isSeller()) {
                    Bundle b = new Bundle();
                    b.putString("from", "FROM_find");
                    // Sellers open the goods repository with a FROM_find marker, and the chosen
                    // Goods returns under REQUESTCODE_goodsRepository.
                    Controller_skipPage.startNeedLoginActivityForResult(getActivity(), GoodsRepositoryActivity.class, b, REQUESTCODE_goodsRepository);
                } else {
                    dloger.pageDlog(11);
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_FindByNet, 1);
                    HashMap<String, String> hashMapWebsearch = new HashMap<>();
                    hashMapWebsearch.put("type", "websearch");
                    MobclickAgent.onEvent(getActivity(), "MOB_GOANSWER_TYPE", hashMapWebsearch);

                    Intent intent_websearch = new Intent(getActivity(),
                            WebSearchActivity.class);
                    // The web search page gets its start address as KEY_url, and the picked result
                    // returns under requestCode_websearch.
                    intent_websearch.putExtra("KEY_url", "http://shop.example/sitemap/");
                    getActivity().startActivityForResult(intent_websearch, requestCode_websearch);
                    Util_log
                            .d(TAG, "startActivityForResult 上网找");
                }
                break;
            case R.id.dialog_leaveclue_addImg:
                dloger.pageDlog(12);
                HashMap<String, String> hashMapAddImg = new HashMap<>();
                hashMapAddImg.put("type", "addImg");
                MobclickAgent.onEvent(getActivity(), "MOB_GOANSWER_TYPE", hashMapAddImg);
                // The image component uses no request code; its result goes to the delegate in
                // avatarComponentHandler.
                avatarComponentHandler();
                break;
            default:
                break;
        }

    }

    private void avatarComponentHandler() {
        // 创建美化头像组件
        TuAvatarComponent avatarCommponent = TuSdkGeeV1.avatarCommponent(getActivity(),
                new TuSdkComponent.TuSdkComponentDelegate() {
                    @Override
                    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                        try {
                            // If the user leaves without an image, the method returns with nothing
                            // changed, so any earlier clue stays.
                            if (result == null || result.imageSqlInfo == null) {
                                return;
                            }
                            // Setting dialogFlag to 0 routes a later delete of this clue through
                            // the image branch.
                            dialogFlag = 0;
                            clue_lLayout.setVisibility(View.VISIBLE);
                            answerEntry_rLayout.setVisibility(View.GONE);
                            iv_answerImg.setImageBitmap(BitmapFactory.decodeFile(result.imageSqlInfo.path));
                            // The stored path is what send uploads and what the delete actions
                            // remove.
                            imgPath = result.imageSqlInfo.path;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // 设置显示相册页面
        avatarCommponent.componentOption().albumListOption().setDisableAutoSkipToPhotoList(true);
        // 截图不显示取消滤镜按钮
        avatarCommponent.componentOption().editTurnAndCutOption().setEnableFilters(false);
        // 设置相机组件配置
        TuCameraOption avatarCameraOption = avatarCommponent.componentOption().cameraOption();
        // 相机不显示取消滤镜按钮
        avatarCameraOption.setEnableFilters(false);

        // The camera preview uses a 0.8 view ratio, opens the back camera and releases the camera
        // after capture; setAutoDismissWhenCompleted below closes the component once it finishes.
        avatarCommponent.componentOption().cameraOption().setCameraViewRatio(0.8f);
        avatarCameraOption.setAvPostion(CameraConfigs.CameraFacing.Back);
        avatarCameraOption.setAutoReleaseAfterCaptured(true);
        // 显示组件
        avatarCommponent.setAutoDismissWhenCompleted(true)
                .showComponent();
    }

    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancel or any other result leaves the fields and views as
        // they were.
        switch (resultCode) {
            case Activity.RESULT_OK:// 当data返回值为result_ok时
                // The details block replaces the entry row for every OK result before the request
                // code is checked, so this happens even for a code no case matches.
                clue_lLayout.setVisibility(View.VISIBLE);
                answerEntry_rLayout.setVisibility(View.GONE);
                switch (requestCode) {
                    case requestCode_addurl:
                        dialogFlag = requestCode_addurl;
                        url_rLayout.setVisibility(View.VISIBLE);
                        source_rLayout.setVisibility(View.GONE);
                        // The link from EditActivity comes back under "url" and replaces buyurl;
                        // any earlier price, brand or from keep their values.
                        buyurl = data.getStringExtra("url");
                        tv_url.setText(buyurl);// 将从addurl(编辑区)获取的链接显示在clue_url区域

                        break;

                    case requestCode_websearch:
                        dialogFlag = requestCode_websearch;
                        buyurl = data.getStringExtra("KEY_buyurl");
                        price = data.getStringExtra("KEY_price");
                        from = data.getStringExtra("key_comefrom");
                        imgPath = data.getStringExtra("KEY_imgPath");
                        brand = data.getStringExtra("KEY_brand");

                        Util_fresco.setDraweeImage(iv_answerImg, imgPath);

                        // With price, brand and from all empty, the result shows as a plain link
                        // row with buyurl. For example, price "99" and brand "" switch to the
                        // source row showing price, brand and source instead.
                        if (TextUtils.isEmpty(price) && TextUtils.isEmpty(brand) && TextUtils.isEmpty(from)) {
                            url_rLayout.setVisibility(View.VISIBLE);// 设置link有值时显示的内容
                            source_rLayout.setVisibility(View.GONE);
                            tv_url.setText(buyurl);// 将从EditEntry(编辑区)获取的链接显示在clue_url区域
                        } else {
                            url_rLayout.setVisibility(View.GONE);// 设置link有值时显示的内容
                            source_rLayout.setVisibility(View.VISIBLE);
                            tv_answerPrice.setText(price);
                            tv_answerBrand.setText(brand);
                            Log.e("requestCode_websearch", from + "from");
                            tv_answerSource.setText(from);
                        }

                        break;

                    case REQUESTCODE_goodsRepository:
                        dialogFlag = REQUESTCODE_goodsRepository;
                        // The Goods comes back as the Parcelable "data". setFindByGoods then hides
                        // the details block again and shows the seller card; if goods or its
                        // item_info is null it changes nothing further.
                        Goods goods = data.getParcelableExtra("data");
                        setFindByGoods(goods);
                        break;
                }
                break;
        }

    }

    /**
     * find stays null until a send's response has been parsed.
     */
    public Find getFind() {
        return find;
    }

    public String getComment() {
        return comment;

    }

    private void requestShowKeybord() {
        try {
            //强制显示键盘
            et_answer.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // After focusing the field this toggles the keyboard rather than forcing it. Any
            // exception, such as getActivity() returning null once the fragment is detached, is
            // only printed.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the seller goods card from the chosen Goods and swaps it in for the details block. The
     * item id is kept for the next send, and tapping the card offers to remove it.
     */
    private void setFindByGoods(Goods goods) {
        if (goods == null) {
            return;
        } else if (goods.item_info == null) {
            return;
        }
        ItemInfo item = goods.item_info;
        // itemId is sent with the answer and cleared when the seller removes the card.
        itemId = item.item_id;
        clue_lLayout.setVisibility(View.GONE);
        container_seller_find.setVisibility(View.VISIBLE);
        SimpleDraweeView iv_goods = (SimpleDraweeView) container_seller_find.findViewById(R.id.iv_goods);
        TextView tv_price = (TextView) container_seller_find.findViewById(R.id.tv_price);
        TextView tv_ori_price = (TextView) container_seller_find.findViewById(R.id.tv_ori_price);
        TextView tv_brand = (TextView) container_seller_find.findViewById(R.id.tv_brand);
        TextView seego_location = (TextView) container_seller_find.findViewById(R.id.seego_location);

        Util_fresco.setDraweeImage(iv_goods, item.item_imgurl);
        tv_price.setText("¥" + Util_str.optString(item.item_price));

        double price = Util_str.parseDouble(item.item_price);
        double oriPrice = Util_str.parseDouble(item.ori_price);
        // The original price shows struck through only when it parses above the current price. For
        // example, item_price "80" and ori_price "100" show a struck "¥100"; an equal or lower
        // original price leaves the field empty.
        if (oriPrice > price) {
            String oriPriceTxt = "¥" + item.ori_price;
            tv_ori_price.setText(
                    Util_Spannable.setTextStrikethrough(oriPriceTxt, 0, oriPriceTxt.length()));
        } else {
            tv_ori_price.setText("");
        }

        tv_brand.setText(Util_str.optString(item.getBrand_name()));
        // prepare_sku "1" removes the location icon, and any other value shows it; the text is the
        // ship country followed by the supply label.
        if ("1".equals(item.prepare_sku)) {
            seego_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            seego_location.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_find_seego, 0, 0, 0);
        }
        seego_location.setText(item.ship_country + "  供货");

        container_seller_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming hides the card, restores the entry row and clears itemId, while
                // dialogFlag stays at REQUESTCODE_goodsRepository.
                final Dialog dlg = Util_dialog.showCommonDialog(getActivity(),
                        "温馨提示", "确定要删除链接信息吗?");
                dlg.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        container_seller_find.setVisibility(View.GONE);
                        answerEntry_rLayout.setVisibility(View.VISIBLE);
                        itemId = null;
                        dlg.cancel();
                    }
                });

            }
        });

    }

    /**
     * A LoadingCallback whose parse ignores the response and returns null.
     */
    public static class AnswerCallback extends LoadingCallback<String> {
        public AnswerCallback(BaseActivity context) {
            super(context);
        }

        @Override
        public String parse(Resp resp) {
            return null;
        }

    }
}
