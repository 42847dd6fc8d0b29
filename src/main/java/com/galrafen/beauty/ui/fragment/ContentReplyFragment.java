/*
 * Screen where a user writes a text reply and may attach one local image, one catalogue item or
 * one link, then sends it as an answer to the topic whose id arrives in the arguments. Attachments
 * come in through three paths: image selection and image browsing return through onActivityResult,
 * a picked item arrives as an ItemInfoEvent, and a link arrives as
 * AddItemLinkFragment.LinkSelectEvent. Each path stores its value in a field and calls a bind
 * method that redraws the attachment area and the option bar. Sending copies the text and
 * attachments into the ContentReply and checks that text is present. On success it deletes the
 * local image, posts a RefreshFindEvent and goes back.
 */
package com.galrafen.beauty.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_input;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.VAnimUpdateListener;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.ItemInfoEvent;
import com.galrafen.beauty.event.RefreshFindEvent;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Find;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.req.ContentReply;
import com.galrafen.beauty.ui.fragment.publish.PublishSeegoFragment;
import com.galrafen.beauty.util.Util_anim;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户回答页
 */
public class ContentReplyFragment extends BaseFragment {

    /**
     * Request codes that onActivityResult uses to tell a fresh image selection apart from a return
     * from the image browser.
     */
    public static final int REQ_CODE_IMG = 5;
    public static final int REQ_CODE_IMG_EDIT = 6;

    public static final String EXTRA_T_ID = "t_id";
    public static final String EXTRA_CONTENT_REPLY = "contentReply";

    @Bind(R.id.titlebar_middle)
    AppCompatTextView titlebarMiddle;

    @Bind(R.id.titlebar_right)
    AppCompatTextView titlebarRight;

    @Bind(R.id.et_content)
    EditText etContent;

    @Bind(R.id.add_goods)
    LinearLayout addGoods;

    @Bind(R.id.add_imgs)
    LinearLayout addImgs;

    /**
     * Taken from the arguments when present, otherwise created empty; syncReply overwrites its
     * content, itemId, imgPath and url just before each send.
     */
    private ContentReply contentReply;
    private ItemInfo itemInfo;
    private String imgPath;
    private Uri link;

    /**
     * Upper bound on the reply text length, enforced by the input filter installed in setViews.
     */
    public static final int MAX_CONTENT_LEN = 160;

    @Bind(R.id.vg_other_reply)
    FrameLayout vgOtherReply;

    @Bind(R.id.vg_opt_bar)
    LinearLayout vgOptBar;

    /**
     * Subscription is needed so the two onEventMainThread methods receive picked items and links.
     */
    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content_reply;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        ButterKnife.bind(this, parentView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            contentReply = args.getParcelable(EXTRA_CONTENT_REPLY);
        }
        if (contentReply == null) {
            contentReply = new ContentReply();
        }
    }

    /**
     * Topic id sent with the answer; it comes from the EXTRA_T_ID argument, not from contentReply.
     */
    public String getTid() {
        return getArgString(EXTRA_T_ID);
    }

    /**
     * Set when an answer request starts and cleared in onAfter, so repeated taps on the send
     * button are ignored while a request is running.
     */
    private boolean isReplyRequesting = false;

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        titlebarMiddle.setText(R.string.reply_title);
        titlebarRight.setText(R.string.reply_send);

        titlebarRight.setOnClickListener(this);
        addGoods.setOnClickListener(this);
        addImgs.setOnClickListener(this);

        Util_input.requestShowKeybord(etContent);
        Util_view.setInputFilter(etContent, MAX_CONTENT_LEN);
        // Returns true only for IME_ACTION_SEND, marking that keyboard action as consumed; this
        // listener does not call sendReply, and other actions get default handling.
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        handled = true;
                        break;
                }
                return handled;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_right:
                sendReply();
                break;
            case R.id.add_goods:
                showAddItemPopup();
                break;
            case R.id.add_imgs:
                toAddImg();
                break;
            default:
                break;
        }
        // The base class also receives every click, including the ids handled above.
        super.onClick(v);
    }

    /**
     * Opens a full-screen popup offering two ways to attach an item, from the repository or by
     * link; tapping the backdrop or either option closes it.
     */
    private PopupWindow showAddItemPopup() {
        View contentView = View.inflate(getActivity(), R.layout.popup_reply_add_item, null);
        final PopupWindow popup = new PopupWindow(contentView, MyApplication.mScreenWidthPx,
                MyApplication.mScreenHeightPx);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // A background drawable is set, even a transparent one, so that outside touches and the
        // back key can dismiss the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setAnimationStyle(0);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

        final View vg_item_repo = contentView.findViewById(R.id.vg_item_repo);
        final View vg_item_link = contentView.findViewById(R.id.vg_item_link);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.vg_item_repo:
                        toAddItemFromRepo();
                        break;
                    case R.id.vg_item_link:
                        toAddItemByLink();
                        break;
                    default:
                        break;
                }
                popup.dismiss();
            }
        };

        vg_item_repo.setOnClickListener(click);
        vg_item_link.setOnClickListener(click);

        // Animates both options from scale 0 to 1 over 400 ms; the overshoot interpolator briefly
        // pushes the scale above 1 before it settles at full size.
        ValueAnimator anim = Util_anim.getValueAnimator(400, new VAnimUpdateListener() {
            @Override
            public void onFloat(ValueAnimator animation, float value) {
                super.onFloat(animation, value);
                vg_item_repo.setScaleX(value);
                vg_item_repo.setScaleY(value);

                vg_item_link.setScaleX(value);
                vg_item_link.setScaleY(value);
            }
        }, 0, 1);
        anim.setInterpolator(new OvershootInterpolator());
        anim.start();

        Util_input.hideKeyboard(etContent);
        popup.showAsDropDown(titlebar);
        return popup;
    }

    /**
     * Passes the current image as a one-element list, or null when there is none, and expects the
     * result under REQ_CODE_IMG.
     */
    private void toAddImg() {
        ArrayList<String> imgPathList = null;
        if (!TextUtils.isEmpty(imgPath)) {
            imgPathList = new ArrayList<String>();
            imgPathList.add(imgPath);
        }
        Controller_skipPage.toImageSelector(this, imgPathList, true, 1, REQ_CODE_IMG);
    }

    /**
     * Nothing is read back here; itemInfo changes only through the ItemInfoEvent subscriber.
     */
    private void toAddItemFromRepo() {
        Controller_skipPage.startCommonFragmentActivity(getActivity(), extras,
                PublishSeegoFragment.class.getName());
    }

    private void toAddItemByLink() {
        Util_skipPage.startFragment(getActivity(), new AddItemLinkFragment());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results that carry no intent, leave the current image unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQ_CODE_IMG:
                    // Only the first selected path is kept, and an empty or missing list clears
                    // the image; for example, ["/a.jpg", "/b.jpg"] keeps /a.jpg.
                    ArrayList<String> imgList = data.getStringArrayListExtra("select_result");
                    imgPath = null;
                    if (!Util_array.isEmpty(imgList)) {
                        imgPath = imgList.get(0);
                    }
                    bindImg();
                    break;
                case REQ_CODE_IMG_EDIT:
                    // An empty or missing "list" clears the image; otherwise its first entry
                    // replaces the current path.
                    ArrayList<String> newList = data.getStringArrayListExtra("list");
                    if (Util_array.isEmpty(newList)) {
                        imgPath = null;
                    } else {
                        imgPath = newList.get(0);
                    }
                    bindImg();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every bind method starts here, so showing one attachment removes the views of the others
     * while their fields keep their values and are still sent by syncReply. The option bar stays
     * visible only while imgPath, itemInfo and link are all empty.
     */
    private void bindPreHandle() {
        vgOtherReply.removeAllViews();
        if (TextUtils.isEmpty(imgPath)
                && itemInfo == null
                && link == null) {
            vgOptBar.setVisibility(View.VISIBLE);
        } else {
            vgOptBar.setVisibility(View.GONE);
        }
    }

    private void bindImg() {
        bindPreHandle();
        if (!TextUtils.isEmpty(imgPath)) {
            SimpleDraweeView iv = new SimpleDraweeView(getActivity());
            // The thumbnail is an 80 dp square with a 14 dp bottom margin, converted to pixels for
            // the screen density.
            int imgSize = dp2Px(80);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imgSize, imgSize);
            lp.bottomMargin = dp2Px(14);
            vgOtherReply.addView(iv, lp);

            // imgPath is a plain filesystem path, so the file scheme is prefixed to form a URI
            // that Fresco can load.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri("file://" + imgPath)
                    .build();
            iv.setController(controller);
            // Tapping the thumbnail opens the image browser with only this image, at index 0; its
            // result comes back under REQ_CODE_IMG_EDIT.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imgs = new ArrayList<String>();
                    imgs.add(imgPath);
                    Controller_skipPage.toImgBrowse(ContentReplyFragment.this, imgs, 0, REQ_CODE_IMG_EDIT);
                }
            });
        }
    }

    private void bindLink() {
        bindPreHandle();
        if (link != null) {
            View linkReply = Util_view.inflate(getActivity(), R.layout.ceil_short_content_link_reply, vgOtherReply);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) linkReply.getLayoutParams();
            lp.bottomMargin = dp2Px(10);
            vgOtherReply.addView(linkReply, lp);

            TextView tv_link = (TextView) vgOtherReply.findViewById(R.id.tv_link);
            // Uri.decode turns percent escapes back into readable characters; for example, "a%20b"
            // is shown as "a b".
            tv_link.setText(Uri.decode(link.toString()));
            ImageButton btn_close = (ImageButton) linkReply.findViewById(R.id.btn_close);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeLink();
                }
            });
        }
    }

    /**
     * Clearing the field and rebinding removes the link view and brings the option bar back when
     * no image or item is set either.
     */
    private void removeLink() {
        link = null;
        bindLink();
    }

    private void bindItem() {
        bindPreHandle();
        if (itemInfo != null) {
            View itemReply = Util_view.inflate(getActivity(), R.layout.ceil_short_content_item_reply, vgOtherReply);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) itemReply.getLayoutParams();
            lp.bottomMargin = dp2Px(10);
            vgOtherReply.addView(itemReply, lp);

            SimpleDraweeView img_item = (SimpleDraweeView) itemReply.findViewById(R.id.img_item);
            TextView tv_name = (TextView) itemReply.findViewById(R.id.tv_name);
            TextView tv_price = (TextView) itemReply.findViewById(R.id.tv_price);
            ImageButton btn_close = (ImageButton) itemReply.findViewById(R.id.btn_close);

            // The price is shown with a yen sign prefix; for example, a price of 99 is shown as "¥
            // 99".
            Util_fresco.setDraweeImage(img_item, itemInfo.getItem_imgurl());
            tv_name.setText(itemInfo.item_name);
            tv_price.setText("¥ " + itemInfo.getPrice());

            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem();
                }
            });
        }
    }

    private void removeItem() {
        itemInfo = null;
        bindItem();
    }

    /**
     * Copies the current screen state into contentReply. The link is stored decoded, the same text
     * the link view shows, and a missing item or link becomes null.
     */
    private void syncReply() {
        contentReply.content = etContent.getText().toString();
        contentReply.itemId = itemInfo == null ? null : itemInfo.item_id;
        contentReply.imgPath = imgPath;
        contentReply.url = link != null ? Uri.decode(link.toString()) : null;
    }

    /**
     * Only the text is required: a reply that has an image, item or link but empty text is
     * rejected with an error toast.
     */
    private boolean checkReplyValid() {
        boolean valid = true;

        if (TextUtils.isEmpty(contentReply.content)) {
            valid = false;
            Util_toast.toastError(R.string.toast_error_find);
        }

        return valid;
    }

    /**
     * Returns true only when a request was actually started; it returns false while a request is
     * pending or when validation fails.
     */
    private boolean sendReply() {
        boolean sent = false;
        if (!isReplyRequesting) {
            syncReply();
            if (checkReplyValid()) {
                isReplyRequesting = true;
                Interactor_user_net.answer((BaseActivity) getActivity(), getTid(), contentReply,
                        new LoadingCallback<Find>((BaseActivity) getActivity()) {
                            @Override
                            public Find parse(Resp resp) {
                                // Reads the path captured in contentReply at send time rather than
                                // the field, and deletes that local file once a response reaches
                                // parsing.
                                String imgPath = contentReply.imgPath;
                                if (!TextUtils.isEmpty(imgPath)) {
                                    File file = new File(imgPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }

                                // The response data becomes the new Find that onDataParsed
                                // broadcasts.
                                return JSONObject.parseObject(resp.data, Find.class);
                            }

                            @Override
                            public void onDataParsed(Find result) {
                                super.onDataParsed(result);
                                Util_toast.toastCommon(R.string.toast_success_find);
                                // A null result still shows the success toast and closes the
                                // screen, but no refresh event is posted.
                                if (result != null) {
                                    EventBus.getDefault().post(new RefreshFindEvent(result, RefreshFindEvent.TYPE_answer));
                                }
                                Util_skipPage.fragmentBack(ContentReplyFragment.this.getActivity());
                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                                // Clears the in-flight flag so that sendReply accepts the next
                                // tap.
                                isReplyRequesting = false;
                            }
                        });
                sent = true;
            }
        }
        return sent;
    }

    @Subscribe
    public void onEventMainThread(ItemInfoEvent event) {
        switch (event.type) {
            // Only selection events attach an item; other event types are ignored.
            case ItemInfoEvent.TYPE_select:
                itemInfo = event.data;
                bindItem();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(AddItemLinkFragment.LinkSelectEvent event) {
        // Each new link replaces any previous one.
        link = event.uri;
        bindLink();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the view binder once the view hierarchy is gone.
        ButterKnife.unbind(this);
    }
}
