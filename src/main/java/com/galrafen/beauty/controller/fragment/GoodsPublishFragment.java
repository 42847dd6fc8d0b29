/*
 * Drives a form for adding or editing one goods item: category, price, brand, name, ship country
 * and up to ten images. initData reads an item id from the arguments and, if present, fetches the
 * item detail and passes the raw response to the subclass through setGoods. setViews wires the
 * listeners and prefills the ship country from preferences. Picker screens report back through
 * onActivityResult, which writes into the shared itemInfo and refreshes the image adapter.
 * isParamsRight copies the inputs into itemInfo and checks them, and endHandle leaves the screen
 * after an exit confirm or a delete.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_app;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.activity.CategorySelectActivity;
import com.galrafen.beauty.controller.adapter.ItemPublishImgAdapter;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ItemCategory;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.SortCountry;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.RefreshItemEvent;
import com.galrafen.beauty.request.RequestUrl_itemMgr;
import com.galrafen.beauty.util.ImageUploader;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_layout;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the layout id and setGoods, which must turn the detail response into goods and
 * itemInfo.
 */
public abstract class GoodsPublishFragment extends BaseFragment
{
    protected RecyclerView recyclerView;
    protected TextView tv_category;
    protected EditText et_price;
    protected EditText et_brand;
    protected EditText et_goodsName;
    protected TextView tv_shipaddr;
    protected Button btn_publish;
    protected ImageUploader goodsImgUploader = new ImageUploader();
    protected ItemPublishImgAdapter publishImgAdapter;
    /**
     * These request codes must stay distinct, because onActivityResult routes each result by its
     * code alone.
     */
    public static final int REQUESTCODE_category = 1;
    public static final int REQUESTCODE_shipaddr = 2;
    public static final int REQUEST_imgs = 3;
    public static final int REQUEST_editImg = 4;
    /**
     * Cap on the image count: the add tile is hidden at this size and the selector is offered only
     * the remaining slots.
     */
    public static final int MAXNUM = 10;
    /**
     * Sent inside the RefreshItemEvent posted after a delete.
     */
    protected Goods goods;
    protected String itemId;
    /**
     * Shared form state, created lazily by whichever of setItemInfo, getItemDetail or setViews
     * reaches it first.
     */
    protected ItemInfo itemInfo;
    protected String uriIconAdd;
    private Button btn_remove_item;
    public static final String EXTRA_ITEM_ID = "item_id";

    /**
     * Receives the unparsed response string of the item detail request.
     */
    abstract protected void setGoods(String data);

    protected boolean isEditMode()
    {
        // A positive id means edit mode, so "12" edits and "0" adds.
        return Util_str.parseInt(itemId) > 0;
    }

    /**
     * 参数效验
     */
    protected boolean isParamsRight()
    {
        // Stays false unless every check passes; an exception leaves it false without showing the
        // toast.
        boolean result = false;
        try
        {
            // The trimmed inputs are written into itemInfo even when validation then fails.
            itemInfo.price = et_price.getText().toString().trim();
            itemInfo.item_name = et_goodsName.getText().toString().trim();
            itemInfo.ship_country = tv_shipaddr.getText().toString().trim();
            itemInfo.brand_name = et_brand.getText().toString().trim();

            List<String> goodsImgList = getAllGoodsImgList();
            // class_id is set only by the category picker or by the subclass, and at least one
            // image, local or remote, is required.
            if (!TextUtils.isEmpty(itemInfo.class_id) && !TextUtils.isEmpty(itemInfo.price) && !TextUtils.isEmpty(itemInfo.item_name) && !TextUtils.isEmpty(itemInfo.ship_country) && !TextUtils.isEmpty(itemInfo.brand_name) && !Util_array.isEmpty(goodsImgList))
            {

                result = true;
            } else
            {
                Util_toast.toastError(R.string.toast_tips_noComplete_publishGoods);
            }
        } catch (Exception e)
        {

        }

        return result;
    }

    protected void setItemInfo()
    {
        if (itemInfo == null)
        {
            itemInfo = new ItemInfo();
        }
        tv_category.setText(Util_str.optString(itemInfo.class_path));

        View container_category = (View) tv_category.getParent();
        // An item without a positive id can still choose its category; an existing item's category
        // is fixed and its arrow icon is removed.
        if (Util_str.parseInt(itemInfo.item_id) <= 0)
        {
            container_category.setEnabled(true);
            tv_category.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_forword_disable, 0);
        } else
        {
            container_category.setEnabled(false);
            tv_category.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }


        // The adapter gets a copy, so later edits to item_img_list need another setDataList call.
        publishImgAdapter.setDataList(getAllGoodsImgList());
        if (!Util_array.isEmpty(itemInfo.item_img_list))
        {
            // The add tile shows while fewer than MAXNUM images exist: 9 images show it, 10 hide
            // it.
            publishImgAdapter.setIsShowAddIcon(itemInfo.item_img_list.size() >= MAXNUM ? false : true);
        } else
        {
            publishImgAdapter.setIsShowAddIcon(true);
        }
        publishImgAdapter.notifyDataSetChanged();

        et_price.setText(Util_str.optString(itemInfo.getPrice()));
        et_brand.setText(Util_str.optString(itemInfo.brand_name));
        et_goodsName.setText(Util_str.optString(itemInfo.item_name));
        tv_shipaddr.setText(Util_str.optString(itemInfo.ship_country));
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState)
    {
        //基本信息
        recyclerView = (RecyclerView) parentView.findViewById(R.id.rcyv_item_img);
        btn_publish = (Button) parentView.findViewById(R.id.btn_publish);
        et_price = Util_layout.setItemInput(parentView, R.id.container_price, "价格", "￥");
        et_brand = Util_layout.setItemInput(parentView, R.id.container_brand, "品牌", "请输入品牌名");
        et_goodsName = Util_layout.setItemInput(parentView, R.id.container_goodsName, "商品名", "请输入商品名");
        // Passing this as the listener sends container clicks to onClick, which switches on the
        // container id.
        tv_shipaddr = Util_layout.setItemChoose(parentView.findViewById(R.id.container_shipAddr), new SpannableString("发货地"), this);
        tv_category = Util_layout.setItemChoose(parentView.findViewById(R.id.container_category), new SpannableString("品类"), this);
        btn_remove_item = (Button) parentView.findViewById(R.id.btn_remove_item);
    }

    private void getItemDetail()
    {
        // Without an id nothing is fetched, and a blank itemInfo is ensured instead.
        if (!TextUtils.isEmpty(itemId))
        {
            RequestUrl_itemMgr.getItemAndroid(itemId, new MyRequestCallBack<String>((BaseActivity) getActivity())
            {
                @Override
                public void parseData(String data) throws Exception
                {
                    setGoods(data);
                }

                @Override
                public void errorLogic(String resultCode, String resultMsg)
                {
                    super.errorLogic(resultCode, resultMsg);
                    // A failed detail load closes the screen rather than showing an empty edit
                    // form.
                    Util_app.fragmentBack(GoodsPublishFragment.this.getActivity());
                }
            });
        } else
        {
            if (itemInfo == null)
                itemInfo = new ItemInfo();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {

        if (goods == null)
            goods = new Goods();
        if (getArguments() != null)
        {
            //进入编辑
            itemId = getArguments().getString(EXTRA_ITEM_ID);
            getItemDetail();
        }
        // Builds a resource URI for the camera drawable, which the adapter shows as the add tile.
        uriIconAdd = "res://" + getActivity().getPackageName() + "/" + R.drawable.navicon_takephoto;
        publishImgAdapter = new ItemPublishImgAdapter(getActivity());
        publishImgAdapter.setAddIconUri(uriIconAdd);
        publishImgAdapter.setIsShowAddIcon(true);
        publishImgAdapter.setOnItemClickLitener(new OnItemClickLitener()
        {
            @Override
            public void onItemClick(View view, int p)
            {
                // Positions inside the data list open the browser on the full list for editing;
                // the position past the end is the add tile.
                if (publishImgAdapter.getDataList() != null && p < publishImgAdapter.getDataList().size())
                {
                    Util_skipPage.toImgBrowse(GoodsPublishFragment.this, getAllGoodsImgList(), p, REQUEST_editImg);
                } else
                {
                    // Remote images count against the cap, but local ones do not, because the
                    // selector returns the whole local set. Example: 7 images, 3 of them local,
                    // gives netImgNum 4 and maxNum 6, with the 3 local paths preselected.
                    int netImgNum = getAllGoodsImgList().size() - getLocalGoodsImgList().size();
                    // Keeps the limit at zero if remote images already exceed MAXNUM.
                    int maxNum = Math.max(0, MAXNUM - netImgNum);
                    Util_skipPage.toImageSelector(GoodsPublishFragment.this, (ArrayList<String>) getLocalGoodsImgList(), false, maxNum, REQUEST_imgs);
                }
            }
        });
    }

    /**
     * 清除所有本地图片
     */
    protected void clearLocalGoodsImage()
    {
        // Any entry not starting with "http" counts as a local path; remote URLs stay in their
        // order.
        if (itemInfo != null && !Util_array.isEmpty(itemInfo.item_img_list))
        {
            List<String> rmList = new ArrayList<>();
            int size = itemInfo.item_img_list.size();
            for (int i = 0; i < size; i++)
            {
                String url = itemInfo.item_img_list.get(i);
                if (!url.startsWith("http"))
                    rmList.add(url);
            }
            itemInfo.item_img_list.removeAll(rmList);
        }
    }

    protected List<String> getLocalGoodsImgList()
    {
        List<String> imgList = new ArrayList<>();
        List<String> allImageList = getAllGoodsImgList();
        int size = allImageList.size();
        for (int i = 0; i < size; i++)
        {
            String url = allImageList.get(i);
            if (!url.startsWith("http"))
                imgList.add(url);
        }
        return imgList;
    }

    /**
     * Always returns a new list, never null, so callers may modify it freely.
     */
    protected List<String> getAllGoodsImgList()
    {
        List<String> imgList = new ArrayList<>();
        if (itemInfo != null && !Util_array.isEmpty(itemInfo.item_img_list))
            imgList.addAll(itemInfo.item_img_list);
        return imgList;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState)
    {
        // The number class without the decimal flag allows whole numbers only.
        et_price.setInputType(InputType.TYPE_CLASS_NUMBER);
        tvTitleLeft.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(publishImgAdapter);
        tv_category.setHint("未选择");
        // Cleared here; setItemInfo fills it once an item is loaded.
        tv_category.setText("");
        et_price.setHint("¥");
        tv_shipaddr.setHint("未选择");
        tv_shipaddr.setText("");
        btn_remove_item.setOnClickListener(this);
        // Relies on itemId having already been read from the arguments.
        if (isEditMode())
        {
            tvTitle.setText("商品编辑");
            btn_publish.setText("确定");
            btn_remove_item.setVisibility(View.VISIBLE);
        } else
        {
            tvTitle.setText("添加商品");
            btn_publish.setText("发布");
            btn_remove_item.setVisibility(View.GONE);
        }

        if (itemInfo == null)
            itemInfo = new ItemInfo();
        // Prefills with the last country the user chose; setItemInfo later overwrites it with the
        // item's own value.
        itemInfo.ship_country = readShipCountry();


        tv_shipaddr.setText(Util_str.optString(itemInfo.ship_country));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.titlebar_left:
                showExitConfirm();
                break;
            case R.id.container_shipAddr:
                Util_skipPage.toSelectShipCountry(this, REQUESTCODE_shipaddr, "选择地区");
                break;
            case R.id.btn_remove_item:
                // Only the confirm button is wired here, and it starts the delete.
                final Dialog dialog = Util_view.showConfirmDialog(getActivity(), "提示", "是否确定删除该商品");
                dialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // On success it tells listeners about the deletion through the event bus,
                        // then leaves the screen.
                        RequestUrl_itemMgr.deleteItem(itemId, new MyRequestCallBack<String>((BaseActivity) getActivity(), true, true)
                        {
                            @Override
                            public void parseData(String data) throws Exception
                            {
                                EventBus.getDefault().post(new RefreshItemEvent(goods, RefreshItemEvent.TYPE_delete));
                                endHandle();
                            }

                            @Override
                            public void onFinished()
                            {
                                // Closes the dialog once the request finishes.
                                dialog.cancel();
                            }
                        });
                    }
                });

                break;
            // This is reachable only while the container is enabled, which setItemInfo allows just
            // for items without a positive id.
            case R.id.container_category:
                Intent intent = new Intent(getActivity(), CategorySelectActivity.class);
                startActivityForResult(intent, REQUESTCODE_category);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null)
        {
            switch (requestCode)
            {
                case REQUESTCODE_category:
                    // These extra keys must match what the category screen puts in its result.
                    ItemCategory category = data.getParcelableExtra("itemCategory");
                    itemInfo.class_id = category.class_id;
                    String fullPathName = data.getStringExtra("fullCategoryPath");
                    itemInfo.class_path = fullPathName;
                    tv_category.setText(fullPathName);
                    break;
                case REQUESTCODE_shipaddr:
                    SortCountry sortCountry = data.getParcelableExtra("key_result");
                    tv_shipaddr.setText(sortCountry.getName());
                    itemInfo.ship_country = sortCountry.getName();
                    // Persisted so the next new form starts with this country.
                    saveShipCountry();
                    break;
                case REQUEST_imgs:
                    // The selector returns the full local selection, including the preselected
                    // paths, so the old local paths are removed first to avoid duplicates.
                    // Example: remote [a,b] and local [c], with result [c,d], gives [a,b,c,d].
                    clearLocalGoodsImage();
                    itemInfo.item_img_list.addAll(data.getStringArrayListExtra("select_result"));
                    List<String> allGoodsImgList = getAllGoodsImgList();
                    publishImgAdapter.setDataList(allGoodsImgList);
                    if (allGoodsImgList != null && allGoodsImgList.size() >= GoodsPublishFragment.MAXNUM)
                    {
                        publishImgAdapter.setIsShowAddIcon(false);
                    } else
                        publishImgAdapter.setIsShowAddIcon(true);
                    publishImgAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_editImg:
                    // The browser returns the complete edited list, which replaces the old one; a
                    // missing list means every image was removed.
                    if (itemInfo.item_img_list != null)
                        itemInfo.item_img_list.clear();
                    ArrayList<String> newList = data.getStringArrayListExtra("list");
                    if (newList == null)
                        newList = new ArrayList<String>();
                    itemInfo.item_img_list = newList;
                    if (newList.size() >= GoodsPublishFragment.MAXNUM)
                    {
                        publishImgAdapter.setIsShowAddIcon(false);
                    } else
                    {
                        publishImgAdapter.setIsShowAddIcon(true);
                    }
                    publishImgAdapter.setDataList(newList);
                    publishImgAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    protected void endHandle()
    {
        // The price focus listener is detached before the screen is closed.
        et_price.setOnFocusChangeListener(null);
        Util_app.fragmentBack(getActivity());
    }

    protected void showExitConfirm()
    {
        // The prompt text depends on whether an existing item is being edited.
        String message = isEditMode() ? "是否退出编辑" : "是否退出添加商品";
        final Dialog dialog = Util_view.showConfirmDialog(getActivity(), "提示", message);
        dialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                endHandle();
                dialog.dismiss();
            }
        });
    }

    /**
     * Supplied by each subclass so both variants share this form logic.
     */
    @Override
    protected abstract int getLayoutId();

    @Override
    public void onBackPressed()
    {
        // Back presses go through the same confirmation as the title bar button.
        showExitConfirm();
    }

    protected void saveShipCountry()
    {
        // A missing country is stored as an empty string, which clears the earlier choice.
        if (itemInfo != null && itemInfo.ship_country != null)
        {
            Util_sp.putString("SP_last_ship_country", itemInfo.ship_country);
        } else
        {
            Util_sp.putString("SP_last_ship_country", "");
        }
    }

    protected String readShipCountry()
    {
        // Returns whatever is stored under the same key that saveShipCountry writes.
        return Util_sp.getString("SP_last_ship_country");
    }
}
