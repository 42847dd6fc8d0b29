/*
 * Runs the first-launch guide: a ViewPager of four pages, three drawable pages and a last page
 * with an enter button, above a row of dot indicators. initData builds the adapter and setViews
 * attaches it, draws the dots and redraws them on every page selection. The enter button saves the
 * shown flag under AppConstant.SP_isIntroduce, opens LoginRegisterActivity and finishes the guide.
 */
package com.galrafen.beauty.controller.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.ui.activity.LoginRegisterActivity;

/**
 * 描述：引导页界面
 */
public class GuideActivity extends BaseActivity {
    private static final String TAG = "GuideActivity";
    private ViewPager vp_guide;
    private ViewGroup container_pointer;
    /**
     * Created in initData and attached in setViews, so initData must run first; updatePagePointer
     * reads its count.
     */
    PagerAdapter pagerAdapter;

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_guide);
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        container_pointer = (ViewGroup) findViewById(R.id.container_pointer);

    }
    /**
     * Rebuilds every dot from scratch on each call: one 8dp view per page with a 5dp right margin,
     * the current page using the selected drawable. Example: with current item 2 of 4, four dots
     * are added and the third gets the selected shape.
     */
    private void updatePagePointer(){
        //引导页原点
        container_pointer.removeAllViews();
        int size = pagerAdapter.getCount();
        int curItem = vp_guide.getCurrentItem();
        int ballSize = dp2Px(8);
        int margin = dp2Px(5);
        for(int i=0;i<size;i++){
            View ball = new View(this);
            if (curItem==i) {
                ball.setBackgroundResource(R.drawable.shape_circle_guide_ball_sel);
            }else{
                ball.setBackgroundResource(R.drawable.shape_circle_guide_ball_normal);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ballSize,ballSize);
            lp.rightMargin = margin;
            container_pointer.addView(ball,lp);
        }
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The count is fixed at 4 and index 3 is the enter page, so both must change
                // together.
                return 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v;
                if(position != 3){
                    v = new View(getActivity());
                    Resources res = getResources();
                    // Backgrounds are looked up by name at runtime, guide1 to guide3 for positions
                    // 0 to 2, so drawables with those names must exist.
                    Drawable drawable =res.getDrawable(res.getIdentifier(String.format("guide%d",position+1),"drawable",getPackageName()));
                    v.setBackgroundDrawable(drawable);
                }else{
                    v = Util_view.inflate(getActivity(), R.layout.layout_guide_enter, container);
                    // Only the last page carries the button that ends the guide.
                    View btn_enter = v.findViewById(R.id.btn_enter);
                    btn_enter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            guideEndHandle();
                        }
                    });
                }
                ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
                container.addView(v, lp);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view returned by instantiateItem, which isViewFromObject
                // matches by identity.
                container.removeView((View) object);
            }
        };
    }

    @Override
    protected void setViews() {
        vp_guide.setAdapter(pagerAdapter);

        // Draws the dots once for the initial page; the listener only fires on later selections.
        updatePagePointer();

        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePagePointer();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    private void saveIntroDuceState(){
        /**保存引导界面显示的状态：已显示*/
        Util_sp.putBoolean(AppConstant.SP_isIntroduce, true);
    }

    private void guideEndHandle(){
        /**引导界面结束后：保存已显示状态，进入登录界面*/
        saveIntroDuceState();
        startActivity(new Intent(getActivity(), LoginRegisterActivity.class));
        // finish removes the guide from the back stack, so Back from the login screen does not
        // return to it.
        finish();
    }
}
