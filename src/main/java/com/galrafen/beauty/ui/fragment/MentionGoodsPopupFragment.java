/*
 * A DialogFragment that lists the ItemInfo entries passed in its arguments inside a panel that
 * slides up. onCreate reads the list, and onCreateView binds the views, hides the panel and caps
 * the list height. onViewCreated attaches the adapter and starts the slide-in 150ms later. A tap
 * on the root view or any dismiss() call plays the slide in reverse, then leaves through
 * Util_skipPage.fragmentBack.
 */
package com.galrafen.beauty.ui.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_device;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.SimpleAnimatorListener;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.ui.adapter.MentionGoodsPopupAdapter;
import com.galrafen.beauty.util.Util_anim;

import java.util.List;

public class MentionGoodsPopupFragment extends DialogFragment {

    /**
     * Example: with 6 items, 6 > 4.5, so the list height becomes 80dp × 4.5 = 360dp, which cuts
     * the fifth row in half; with 4 items the height is left as laid out.
     */
    public static final float MAX_VISIBLE_ITEM_COUNT = 4.5f;
    public static final String EXTRA_ITEMINFO_LIST = "itemInfoList";
    @Bind(R.id.rv_goods)
    RecyclerView rvGoods;
    @Bind(R.id.vg_popup)
    ViewGroup vgPopup;

    private List<ItemInfo> itemInfos;
    /**
     * Makes repeated dismiss() calls start the closing animation only once.
     */
    private boolean dismissing;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            itemInfos = args.getParcelableArrayList(EXTRA_ITEMINFO_LIST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mention_goods_float_popup, container, false);
        ButterKnife.bind(this, v);
        // INVISIBLE rather than GONE keeps the panel measured, so its height is available for the
        // animation; the first animation frame makes it visible.
        vgPopup.setVisibility(View.INVISIBLE);
        if (itemInfos.size() > MAX_VISIBLE_ITEM_COUNT) {
            rvGoods.getLayoutParams().height = (int) (Util_device.dp2px(getActivity(), 80) * MAX_VISIBLE_ITEM_COUNT);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        rvGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods.setAdapter(new MentionGoodsPopupAdapter(getActivity(), itemInfos));
        rvGoods.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.divider_linear_white_5dp));
        // The 150ms delay gives the panel time to be measured before getMeasuredHeight is read.
        vgPopup.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupAnim(false, vgPopup.getMeasuredHeight());
            }
        }, 150);
    }

    /**
     * Animates a factor over 300ms, and the translation is (1 − factor) × height. For a 400px
     * panel, factor 0 places it 400px down, 0.25 gives 300px and 1 gives 0, fully in place.
     * Reversed, the factor runs 1 → 0 and the panel slides back down.
     */
    private ValueAnimator popupAnim(boolean reverse, int measureH) {
        ValueAnimator animator = Util_anim.getValueAnimator(300, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float factor = (float) animation.getAnimatedValue();
                    vgPopup.setTranslationY((1 - factor) * vgPopup.getMeasuredHeight());
                    if (vgPopup.getVisibility() != View.VISIBLE)
                        vgPopup.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new float[]{
                0, 1
        });
        if (reverse) {
            animator.reverse();
        } else {
            animator.start();
        }
        return animator;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void dismiss() {
        // Takes the place of the standard dismiss: the fragment closes through
        // Util_skipPage.fragmentBack when the reverse animation ends, not through super.dismiss().
        if (dismissing) return;
        dismissing = true;
        popupAnim(true, vgPopup.getMeasuredHeight()).addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Util_skipPage.fragmentBack(getActivity());
            }
        });
    }
}
