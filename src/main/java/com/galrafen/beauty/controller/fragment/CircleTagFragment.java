/*
 * Lets the user pick up to three highlight tags for a post. Each of three picker activities
 * (style, detail, brand) is opened from a button, and the picked circles are written back into the
 * tag view owned by SelectTagActivity. On each click, the current tags are read from
 * SelectTagActivity's static tagimage and sent as the "list" extra. The picker returns a full
 * "list" that replaces those tags in onActivityResult. State is shared through SelectTagActivity's
 * static fields fastblur, tagimage and category_cir_id, so that activity must have set them before
 * this fragment's views are built or clicked.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.activity.AddBrandCircleActivity;
import com.galrafen.beauty.controller.activity.AddDetailCircleActivity;
import com.galrafen.beauty.controller.activity.AddStyleCircleActivity;
import com.galrafen.beauty.controller.activity.SelectTagActivity;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.util.Util_toast;

import java.util.ArrayList;
import java.util.List;

public class CircleTagFragment extends BaseFragment
{

    /**
     * Request codes for the three pickers. onActivityResult switches on resultCode rather than on
     * these, so all three results are handled alike.
     */
    public final int REQUESTCODE_Style = 1;
    public final int REQUESTCODE_Detail = 2;
    public final int REQUESTCODE_Brand = 3;
    private TextView tv_WntInfo, tv_Brand, tv_Detail, tv_Style;
    private ImageView lLayout_bg;
    /**
     * Circles sent to and returned from a picker. It is rebuilt from the tag view on every click
     * and replaced by the picker's list on a RESULT_OK result, which sets it to null if the result
     * carries no "list" extra.
     */
    private ArrayList<Circle> selectedTags = new ArrayList<>();

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_selectcircle;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState)
    {
        lLayout_bg = (ImageView) parentView.findViewById(R.id.lLayout_bg);
        tv_WntInfo = (TextView) parentView.findViewById(R.id.tv_WntInfo);
        tv_Brand = (TextView) parentView.findViewById(R.id.tv_Brand);
        tv_Style = (TextView) parentView.findViewById(R.id.tv_Style);
        tv_Detail = (TextView) parentView.findViewById(R.id.tv_Detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {

    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState)
    {
        // The background reuses the blurred bitmap that SelectTagActivity keeps in a static field.
        lLayout_bg.setImageBitmap(SelectTagActivity.fastblur);
        WishTypeTagFragment.setTipTitle(tv_WntInfo, "说说它的亮点？", "说说它的亮点？\n点击下方添加更多标签...");
        tv_Brand.setOnClickListener(this);
        tv_Style.setOnClickListener(this);
        tv_Detail.setOnClickListener(this);
        // One Animation instance is loaded and started on all three buttons, so they zoom in
        // together.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_big);
        tv_Brand.startAnimation(animation);
        tv_Style.startAnimation(animation);
        tv_Detail.startAnimation(animation);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                List<Circle> list = data.getParcelableArrayListExtra("list");
                selectedTags = (ArrayList<Circle>) list;
                // An empty or missing list leaves the existing tags untouched. Otherwise every
                // circle tag is cleared and re-added from the returned list, so the result
                // replaces the current selection rather than adding to it.
                if (list != null && list.size() > 0)
                {
                    SelectTagActivity.clearCircleTagView();
                    for (int i = 0; i < selectedTags.size(); i++)
                    {
                        Circle circle = selectedTags.get(i);
                        Log.e("onActivityResult", circle.getCir_name());
                        SelectTagActivity.addEditableTag(circle.getCir_name(), circle.getCir_id());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Counts free slots from the tag view's child count: with 2 children, (4 - 2) + 1 = 3.
        // Only at 5 or more children does the value reach 0, and then the toast shows instead of a
        // picker opening.
        int remainMaxNum = (4 - SelectTagActivity.tagimage.getChildCount()) + 1;
        if (remainMaxNum <= 0)
        {
            Util_toast.toastError("最多只能选择3个标签");
        }
        else
        {
            Intent intent = new Intent();
            intent.putExtra("category_cir_id",SelectTagActivity.category_cir_id);
            intent.putExtra("remainMaxNum",3);
            selectedTags.clear();
            Log.e("onClick", SelectTagActivity.tagimage.tagList.size() + "tagList.size()");
            // The loop starts at index 1, so the first entry of tagList is never copied. Entries
            // with an empty title are skipped too, so only titled tags reach the picker, as Circle
            // objects carrying the name and mk_id as cir_id.
            for (int i = 1; i < SelectTagActivity.tagimage.tagList.size(); i++)
            {
                Tags tags = SelectTagActivity.tagimage.tagList.get(i);
                if (!TextUtils.isEmpty(tags.getTitle()))
                {
                    Circle circle = new Circle();
                    Log.e("onClick", tags.getTitle());
                    circle.setCir_name(tags.getTitle());
                    circle.setCir_id(tags.getMk_id());
                    selectedTags.add(circle);
                }
            }
            intent.putParcelableArrayListExtra("list", selectedTags);
            // Each button logs its own custom event, then opens its picker with a matching
            // class_id ("1" style, "2" detail, "3" brand) and its own request code.
            switch (v.getId())
            {
                case R.id.tv_Style:
                {
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Publish_Style_Add, 1);
                    intent.setClass(getActivity(), AddStyleCircleActivity.class);
                    intent.putExtra("class_id", "1");
                    startActivityForResult(intent, REQUESTCODE_Style);
                }
                break;
                case R.id.tv_Detail:
                {
                    SeeDLog.getInstance().customFlow(1412, 1);
                    intent.setClass(getActivity(), AddDetailCircleActivity.class);
                    intent.putExtra("class_id", "2");
                    startActivityForResult(intent, REQUESTCODE_Detail);
                }
                break;
                case R.id.tv_Brand:
                {
                    SeeDLog.getInstance().customFlow(1413, 1);
                    intent.setClass(getActivity(), AddBrandCircleActivity.class);
                    intent.putExtra("class_id", "3");
                    startActivityForResult(intent, REQUESTCODE_Brand);
                }
                break;
            }
        }
    }
}
