/*
 * Plays a scripted launch intro: ImageViews are created in code, given absolute pixel boxes and
 * animated in one strict chain, after which enterMain leaves for the main screen or login. Each
 * step's listener builds the next views and starts the next animator. The chain has three phases:
 * a panning background with small images that jump in, scale open, rise and fade; large images
 * sliding in from the edges with smaller images and text, then back out; and a fixed background
 * with logo, text and enter button. All steps share parentView, the view fields and animatorList,
 * which onDestroy uses to stop the chain.
 */
package com.galrafen.beauty.ui.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.SimpleAnimationListener;
import com.galrafen.beauty.callback.SimpleAnimatorListener;
import com.galrafen.beauty.callback.VAnimUpdateListener;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.ui.activity.MainActivity;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;

/**
 * Every child it creates is positioned through AbsoluteLayout.LayoutParams, so the root from
 * getLayoutId has to be an AbsoluteLayout for the x and y values to take effect. setViews reads
 * parentView, skip, headSize and jumpH, so findViewsById and initData must have run before it.
 */
public class LaunchAnim2Fragment extends BaseFragment {
    /**
     * Tag for the per-frame position log written by getJumpAnimtor.
     */
    private static final String TAG = "LaunchAnim2Fragment";
    public static final int START_DELAY = 500;

    //wholePage
    ViewGroup parentView;
    /**
     * Screen size in pixels, read once from MyApplication when the fragment object is built. Every
     * box in setViews is computed from these two values; for example, on a 1080 by 1920 screen
     * txt0 becomes a 540 by 270 box centred at (270, 825).
     */
    final int wholeW = MyApplication.mScreenWidthPx, wholeH = MyApplication.mScreenHeightPx;

    /**
     * Side of the square head images, in pixels, set in initData and zero until then.
     */
    private int headSize;
    /**
     * Distance in pixels that each jump animation lifts its view, set in initData. Head views are
     * placed this far below their resting row so that the jump ends on that row.
     */
    private int jumpH;

    //bg
    private ImageView bg0, bg1, bg2;

    //head
    private ImageView head0, head1, head2;

    //find
    private ImageView theme, find0, reply;

    //txt
    private ImageView txt0, txt1, txt2, txt3;

    //paper
    private ImageView paper0, paper1, paper2, paper3;

    //product
    private ImageView product0, product1, product2;

    //tick
    private ImageView tick; private ImageView tick_wave;

    //logo
    private ImageView seeLogo;

    //enter
    private ImageView btnEnter;

    //skip
    private View skip;

    private Animator currentPlayAnim;

    //cancel animtor
    private List<Animator> animatorList = new ArrayList<>();

    /**
     * Builds an ImageView of exactly w by h pixels with its top-left corner at (x, y) in the root.
     * FIT_XY stretches the drawable to fill that box whatever its own aspect ratio. The view is
     * not attached here: callers add it through addView or through an AddViewAnimtorListener when
     * its animation starts.
     */
    public ImageView getImageView(int drawable, int w, int h, int x, int y) {
        ImageView iv = new ImageView(getActivity());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        Resources res = getResources();
        // If getResources returned null, the view is still returned with its box, just without a
        // drawable.
        if (res != null) {
            iv.setImageDrawable(res.getDrawable(drawable));
        }
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(w, h, x, y);
        iv.setLayoutParams(lp);
        return iv;
    }

    void addView(View v) {
        parentView.addView(v);
    }

    /**
     * The index sets drawing order. Index 0 puts the view behind all current children, which is
     * how bg0 ends up behind txt0.
     */
    void addView(View v, int index) {
        parentView.addView(v, index);
    }

    void removeView(View v) {
        parentView.removeView(v);
    }

    /**
     * This also detaches skip, so callers that want skip shown again add it back afterwards, as
     * the start of phase two does.
     */
    void removeAllViews() {
        parentView.removeAllViews();
    }

    /**
     * The position setters keep the size and the other coordinate and go through setLp, so each
     * call also clears any view Animation running on v.
     */
    void setX(View v, int x) {
        setLp(v, getWidth(v), getHeight(v), x, getY(v));
    }

    void setY(View v, int y) {
        setLp(v, getWidth(v), getHeight(v), getX(v), y);
    }

    /**
     * The getters read the view's AbsoluteLayout params, not where it is drawn. An active
     * TranslateAnimation or a scale is not reflected in them.
     */
    int getX(View v) {
        return getLp(v).x;
    }

    int getY(View v) {
        return getLp(v).y;
    }

    int getWidth(View v) {
        return getLp(v).width;
    }

    int getHeight(View v) {
        return getLp(v).height;
    }

    /**
     * The relative moves add to the stored coordinate. For example, moveY(v, -30) on a view at y
     * 367 sets y to 337.
     */
    void moveX(View v, int dX) {
        setX(v, getX(v) + dX);
    }

    void moveY(View v, int dY) {
        setY(v, getY(v) + dY);
    }

    /**
     * Edits the view's existing params object and sets it back so that a new layout is requested.
     * clearAnimation comes first because a fill-after view Animation, such as bg0's translate,
     * keeps drawing its final offset on top of the layout position. Without clearing it, a view
     * whose x has been updated to the end spot would be shifted twice.
     */
    void setLp(View v, int w, int h, int x, int y) {
        v.clearAnimation();
        AbsoluteLayout.LayoutParams lp = getLp(v);
        lp.width = w;
        lp.height = h;
        lp.x = x;
        lp.y = y;
        v.setLayoutParams(lp);
    }

    /**
     * The cast throws ClassCastException for a view whose params are not
     * AbsoluteLayout.LayoutParams. Every view made by getImageView carries such params, and skip
     * gets its params from its inflation.
     */
    AbsoluteLayout.LayoutParams getLp(View v) {
        return (AbsoluteLayout.LayoutParams) v.getLayoutParams();
    }

    /**
     * Stores the root as a ViewGroup for all the add and remove helpers; a root that is not a
     * ViewGroup throws here. It then inflates the skip control through Util_view with the root
     * passed in as its parent.
     */
    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        this.parentView = (ViewGroup) parentView;
        //skip
        skip = Util_view.inflate(getActivity(), R.layout.layout_launch_anim_skip, (ViewGroup) parentView);
    }

    /**
     * Pixel sizes used throughout setViews: jumpH comes from 10 dp and headSize from 45 dp. If
     * dp2Px gives 3 px per dp, they are 30 and 135, the figures used in the worked examples below.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        jumpH = dp2Px(10f);
        headSize = dp2Px(45f);
    }

    /**
     * Builds and starts only the first step. Everything after it runs from animation callbacks,
     * each creating its views just before the step that shows them.
     */
    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        // Only the synchronous setup is guarded: if anything here throws, such as the cast of
        // skip's params, the intro is dropped and enterMain runs at once. Exceptions inside later
        // animation callbacks run outside this try and are not caught by it.
        try {
            parentView.setBackgroundResource(R.drawable.launch_anim_bg);

            //for skip-view layout
            final AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) skip.getLayoutParams();
            final int padding = dp2Px(16f);
            final int skipW = dp2Px(50f), skipH = dp2Px(25f);
            // The params object is edited in place without setLayoutParams, so the new box is used
            // on skip's next layout, for instance when it is added later. Example with 3 px per dp
            // on a 1080-wide screen: skipW 150, skipH 75, padding 48, x = 1080 - 150 - 48 = 882, y
            // = 48.
            lp.width = skipW; lp.height = skipH; lp.x = wholeW - skipW - padding; lp.y = padding;

            //for skip-view click
            skip.setOnClickListener(new View.OnClickListener() {
                // The skip control and the final enter button lead to the same exit.
                @Override
                public void onClick(View v) {
                    enterMain();
                }
            });

            //for txt0
            int txt0W, txt0H, txt0X, txt0Y;
            // Half the screen wide, half that high, and centred. On 1080 by 1920 this gives 540 by
            // 270 at (270, 825).
            txt0W = wholeW / 2; txt0H = txt0W / 2; txt0X = (wholeW - txt0W) / 2; txt0Y = (wholeH - txt0H) / 2;
            txt0 = getImageView(R.drawable.launch_anim_txt0, txt0W, txt0H, txt0X, txt0Y);
            addView(txt0);

            //for animation
            final Animation txt0Anim = new AlphaAnimation(0f, 1f); txt0Anim.setDuration(800);
            txt0Anim.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation){
                    super.onAnimationEnd(animation);

                    //for bg0
                    bg0 = getImageView(R.drawable.launch_anim_bg0, wholeW * 3, wholeH, 0, 0);
                    addView(bg0, 0);

                    //for bg0Anim
                    final int bg0ToX = (int) (wholeW - getWidth(bg0) * 0.55f);
                    // bg0 fades in over 180 ms while it slides to bg0ToX over 5000 ms. Both run in
                    // the AnimationSet built at the end of this callback.
                    Animation bg0Alpha = new AlphaAnimation(0f, 1f);
                    bg0Alpha.setDuration(180);
                    Animation bg0Trans = getMoveByAnim(bg0ToX, 0, 5000);
                    bg0Trans.setAnimationListener(new SimpleAnimationListener() {

                        // skip joins the root only when the pan starts. Because it is added last,
                        // it is drawn above txt0 and bg0.
                        @Override
                        public void onAnimationStart(Animation animation) {
                            //addSkipView
                            addView(skip);
                        }

                        // The slide only moved the drawing. Writing bg0ToX into the layout x, with
                        // setX also clearing the fill-after offset, lets bg1 copy bg0's real
                        // position next.
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            //remove txt0, bg0; add bg1
                            setX(bg0, bg0ToX);
                            // fillAfter holds txt0 at alpha 0 between the end of the fade and its
                            // removal in the end callback.
                            final AlphaAnimation txt0FadeOut = new AlphaAnimation(1f, 0f);
                            txt0FadeOut.setDuration(800); txt0FadeOut.setFillAfter(true);
                            txt0FadeOut.setAnimationListener(new SimpleAnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    removeView(txt0);
                                }
                            });
                            txt0.startAnimation(txt0FadeOut);

                            //for bg1
                            bg1 = getImageView(R.drawable.launch_anim_bg1, getWidth(bg0), getHeight(bg0), getX(bg0), 0);
                            addView(bg1, 1);
                            removeView(bg0);

                            //for bg1Anim
                            AlphaAnimation bg1Alpha = new AlphaAnimation(1f, 0.5f);
                            bg1Alpha.setDuration(2000);
                            // The slide distance is wholeH minus the strip width. For 1920 and
                            // 3240 this is -1320 px, measured from bg1's current drawing position.
                            Animation bg1Trans = getMoveByAnim(wholeH - getWidth(bg0), 0, 18000);
                            bg1Trans.setAnimationListener(new SimpleAnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Writes the end of the slide into x. With the numbers above,
                                    // x = -|-702 - 1320| = -2022, the same as -702 plus the -1320
                                    // shift. setX also clears the whole AnimationSet, including
                                    // its alpha part.
                                    setX(bg1, -Math.abs(getX(bg1) - Math.abs(wholeH - getWidth(bg0))));
                                }
                            });

                            //set bg1Anim
                            AnimationSet bg1Anim = new AnimationSet(false);
                            bg1Anim.addAnimation(bg1Alpha);
                            bg1Anim.addAnimation(bg1Trans);
                            bg1.startAnimation(bg1Anim);

                            //for head0
                            final int head0X = (int) (wholeW - headSize * 1.8f);
                            final int head0Y = (int) (2.5 * headSize + jumpH);
                            head0 = getImageView(R.drawable.launch_anim_head0, headSize, headSize, head0X, head0Y);

                            //for head0Anim
                            ValueAnimator head0Anim = getJumpAnimtor(head0);
                            head0Anim.setStartDelay(800);
                            head0Anim.addListener(new SimpleAnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    addView(head0);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    //for theme
                                    int themeW = wholeW / 2;
                                    int themeH = (int) (themeW * 1.076555f);
                                    theme = getImageView(R.drawable.launch_anim_photo0, themeW, themeH, getX(head0) - themeW, getY(head0));
                                    // With the pivot at the top-right corner, the 0 to 1 scale
                                    // grows out from the corner beside head0.
                                    theme.setPivotX(themeW); theme.setPivotY(0);

                                    //for themeAnim
                                    ValueAnimator themeAnim = getScaleAnimtor(theme, 0, 1, 0, 1, 300, 300);
                                    themeAnim.addListener(new SimpleAnimatorListener() {

                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            addView(theme);
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            //for head1
                                            head1 = getImageView(R.drawable.launch_anim_head1, headSize, headSize, headSize / 2, getY(theme) + getHeight(theme) + dp2Px(30f) + jumpH);

                                            //for head1Anim
                                            ValueAnimator head1Anim = getJumpAnimtor(head1);
                                            // Unlike head0's 800 ms, head1's jump waits only 300
                                            // ms after theme has opened.
                                            head1Anim.setStartDelay(300);
                                            head1Anim.addListener(new SimpleAnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animation) {
                                                    addView(head1);
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    //for find0
                                                    int find0W = dp2Px(234f);
                                                    int find0H = dp2Px(115f);
                                                    find0 = getImageView(R.drawable.launch_anim_find1, find0W, find0H, getX(head1) + getWidth(head1), getY(head1));
                                                    // With the pivot at the top-left corner, find0 opens
                                                    // out from the side next to head1.
                                                    find0.setPivotX(0); find0.setPivotY(0);

                                                    //for find0Anim
                                                    ValueAnimator find0Anim = getScaleAnimtor(find0, 0, 1, 0, 1, 300, 300);
                                                    // AddViewAnimtorListener attaches find0 when the
                                                    // scale starts. Its onAnimationStart still runs
                                                    // because only onAnimationEnd is overridden here.
                                                    find0Anim.addListener(new AddViewAnimtorListener(find0) {
                                                        @Override
                                                        public void onAnimationEnd(Animator animation) {
                                                            //for moveUpAnim
                                                            int moveUpDistance = getY(head0) + getHeight(head0);
                                                            // The rise lasts 600 ms and starts 1290 ms after
                                                            // find0 has opened.
                                                            ValueAnimator moveAnim = getMoveByTogetherAnimtor(0, -moveUpDistance, 600, 1290, head0, theme, head1, find0);
                                                            moveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                                @Override
                                                                public void onAnimationUpdate(ValueAnimator animation) {
                                                                    try {
                                                                        // Reuses the move's own 0 to 1 value, so head0 and
                                                                        // theme fade out in step with the rise while head1
                                                                        // and find0 stay opaque.
                                                                        float ratio = (float) animation.getAnimatedValue();
                                                                        float curAlpha = 1 - ratio;
                                                                        head0.setAlpha(curAlpha);
                                                                        theme.setAlpha(curAlpha);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                            // An AddViewAnimtorListener built with no views
                                                            // attaches nothing and acts as a plain listener
                                                            // here.
                                                            moveAnim.addListener(new AddViewAnimtorListener() {
                                                                @Override
                                                                public void onAnimationEnd(Animator animation) {
                                                                    //for head2
                                                                    head2 = getImageView(R.drawable.launch_anim_head0, headSize, headSize, getX(head0), getY(find0) + getHeight(find0) + dp2Px(30f) + jumpH);

                                                                    //for head2Anim
                                                                    Animator head2Anim = getJumpAnimtor(head2, 300);
                                                                    head2Anim.addListener(new AddViewAnimtorListener(head2){
                                                                        @Override
                                                                        public void onAnimationEnd(Animator animation) {
                                                                            //for reply
                                                                            int replyW = dp2Px(200f);
                                                                            int replyH = dp2Px(34f);
                                                                            reply = getImageView(R.drawable.launch_anim_reply, replyW, replyH, getX(head2) - replyW, getY(head2));
                                                                            // With the pivot at the top-right corner, reply
                                                                            // grows leftward from head2.
                                                                            reply.setPivotX(replyW); reply.setPivotY(0);

                                                                            //for replyAnim
                                                                            Animator replyAnim = getScaleAnimtor(reply, 0, 1, 0, 1, 300, 300);
                                                                            replyAnim.addListener(new AddViewAnimtorListener(reply){
                                                                                @Override
                                                                                public void onAnimationEnd(Animator animation) {
                                                                                    //for tick
                                                                                    final int tickW = dp2Px(40f);
                                                                                    // The tick is about 0.425 times as tall as it is
                                                                                    // wide. It is placed inside find0 at 77% of its
                                                                                    // width and 60% of its height, using find0's
                                                                                    // position after the upward move.
                                                                                    final int tickH = (int)(tickW * 0.425f);
                                                                                    tick = getImageView(R.drawable.launch_anim_tick, tickW, tickH, (int) (getX(find0) + getWidth(find0) * 0.77f), (int) (getY(find0) + getHeight(find0) * 0.6f));

                                                                                    //for TickAnim
                                                                                    Animator tickAnim = getAlphaAnimtor(tick, 0, 1, 500, 1150);
                                                                                    tickAnim.addListener(new AddViewAnimtorListener(tick) {
                                                                                        @Override
                                                                                        public void onAnimationEnd(Animator animation) {
                                                                                            //for tick-wave-anim
                                                                                            tick_wave = getImageView(R.drawable.launch_anim_tick, tickW, tickH, getX(tick), getY(tick));
                                                                                            // Over 500 ms, after 50 ms, the copy scales from 1
                                                                                            // to 2 around its centre (the default pivot) while
                                                                                            // fading from 1 to 0. At value 0.5 it is 1.5 times
                                                                                            // its size at half opacity. It ends fully
                                                                                            // transparent, so it needs no fade of its own later.
                                                                                            ValueAnimator tickWAnim = getBaseValueAnimtor(500, 50);
                                                                                            tickWAnim.addUpdateListener(new VAnimUpdateListener() {
                                                                                                @Override
                                                                                                public void onFloat(ValueAnimator animation, float value) {
                                                                                                    float scale = 1 + value;
                                                                                                    tick_wave.setScaleX(scale);
                                                                                                    tick_wave.setScaleY(scale);
                                                                                                    tick_wave.setAlpha(1 - value);
                                                                                                }
                                                                                            });
                                                                                            tickWAnim.addListener(new AddViewAnimtorListener(tick_wave){
                                                                                                @Override
                                                                                                public void onAnimationEnd(Animator animation) {
                                                                                                    //for txt1Anim
                                                                                                    int txt1W = dp2Px(195f);
                                                                                                    // txt1 is about 0.394 times as tall as it is wide,
                                                                                                    // centred horizontally and 50 dp below head2's
                                                                                                    // bottom. It fades in over 400 ms after 800 ms.
                                                                                                    int txt1H = (int) (txt1W * 0.3938619f);
                                                                                                    txt1 = getImageView(R.drawable.launch_anim_txt1, txt1W, txt1H, Math.abs(wholeW - txt1W) / 2, getY(head2) + getHeight(head2) + dp2Px(50f));
                                                                                                    Animator txt1Anim = getAlphaAnimtor(txt1, 0, 1, 400, 800);
                                                                                                    txt1Anim.addListener(new AddViewAnimtorListener(txt1){
                                                                                                        @Override
                                                                                                        public void onAnimationEnd(Animator animation) {
                                                                                                            //for all-alpha-anim
                                                                                                            ValueAnimator allFadeAnim = getBaseValueAnimtor(300, 1200);
                                                                                                            allFadeAnim.addUpdateListener(new VAnimUpdateListener() {
                                                                                                                @Override
                                                                                                                public void onFloat(ValueAnimator animation, float value) {
                                                                                                                    float curAlpha = 1 - value;
                                                                                                                    head1.setAlpha(curAlpha);
                                                                                                                    find0.setAlpha(curAlpha);
                                                                                                                    reply.setAlpha(curAlpha);
                                                                                                                    head2.setAlpha(curAlpha);
                                                                                                                    txt1.setAlpha(curAlpha);
                                                                                                                    tick.setAlpha(curAlpha);
                                                                                                                }
                                                                                                            });
                                                                                                            allFadeAnim.addListener(new SimpleAnimatorListener() {
                                                                                                                @Override
                                                                                                                public void onAnimationEnd(Animator animation) {
                                                                                                                    //remove other animations for init-paper-anim
                                                                                                                    bg0.clearAnimation();
                                                                                                                    bg1.clearAnimation();
                                                                                                                    removeAllViews();
                                                                                                                    addView(skip);

                                                                                                                    //for paper0
                                                                                                                    int paper0W = dp2Px(345f);
                                                                                                                    int paper0H = dp2Px(298f);
                                                                                                                    // paper0 starts fully off the left edge at y 45 dp.
                                                                                                                    paper0 = getImageView(R.drawable.launch_anim_paper0, paper0W, paper0H, -paper0W, dp2Px(45f));
                                                                                                                    // paper0 slides right by 40% of its width, so 40% of
                                                                                                                    // it shows. Example with width 1035: it starts at
                                                                                                                    // -1035 and ends at -621.
                                                                                                                    final int paper0MoveX = (int) (paper0W * 0.4f);
                                                                                                                    ValueAnimator paper0Anim = getMoveByAnimtor(paper0, paper0MoveX, 0, 500, 300);
                                                                                                                    // Each paper's start callback creates and starts the
                                                                                                                    // next paper with its own 300 ms delay, so the four
                                                                                                                    // slides overlap instead of waiting for one another
                                                                                                                    // to finish. super must stay first, or paper0 is
                                                                                                                    // never attached.
                                                                                                                    paper0Anim.addListener(new AddViewAnimtorListener(paper0){
                                                                                                                        @Override
                                                                                                                        public void onAnimationStart(Animator animation) {
                                                                                                                            super.onAnimationStart(animation);

                                                                                                                            //for paper1
                                                                                                                            int paper1W = dp2Px(290f);
                                                                                                                            int paper1H = dp2Px(262f);
                                                                                                                            // paper1 drops by 75% of its height plus 15 dp from
                                                                                                                            // just above the top edge. It ends at -0.25 of its
                                                                                                                            // height plus 15 dp, leaving its lower three
                                                                                                                            // quarters plus 15 dp visible.
                                                                                                                            final int paper1MoveY = (int) (paper1H * 0.75f + dp2Px(15f));
                                                                                                                            // paper1's x is 45% of its width plus 27 dp.
                                                                                                                            paper1 = getImageView(R.drawable.launch_anim_paper1, paper1W, paper1H, (int)(paper1W * 0.45f) + dp2Px(27f), -paper1H);

                                                                                                                            ValueAnimator paper1Anim = getMoveByAnimtor(paper1, 0, paper1MoveY, 500, 300);
                                                                                                                            paper1Anim.addListener(new AddViewAnimtorListener(paper1){
                                                                                                                                @Override
                                                                                                                                public void onAnimationStart(Animator animation) {
                                                                                                                                    super.onAnimationStart(animation);

                                                                                                                                    //for paper2
                                                                                                                                    int paper2W = dp2Px(268f);
                                                                                                                                    int paper2H = paper2W;
                                                                                                                                    // A negative distance makes the shared move helper
                                                                                                                                    // shift paper2 left, by 70% of its width.
                                                                                                                                    final int paper2MoveX = (int) -(paper2W * 0.7f);
                                                                                                                                    // paper2 starts just past the right edge, with its
                                                                                                                                    // bottom 30 dp above the bottom of the screen.
                                                                                                                                    paper2 = getImageView(R.drawable.launch_anim_paper2, paper2W, paper2H, wholeW, wholeH - paper2H - dp2Px(30f));

                                                                                                                                    ValueAnimator paper2Anim = getMoveByAnimtor(paper2, paper2MoveX, 0, 500, 300);
                                                                                                                                    paper2Anim.addListener(new AddViewAnimtorListener(paper2){
                                                                                                                                        @Override
                                                                                                                                        public void onAnimationStart(Animator animation) {
                                                                                                                                            super.onAnimationStart(animation);
                                                                                                                                            //for paper3
                                                                                                                                            int paper3W = dp2Px(311f);
                                                                                                                                            int paper3H = dp2Px(231f);
                                                                                                                                            // paper3 starts just below the bottom edge with 55%
                                                                                                                                            // of its width off the left side.
                                                                                                                                            paper3 = getImageView(R.drawable.launch_anim_paper3, paper3W, paper3H, (int)(-paper3W * 0.55f), wholeH);
                                                                                                                                            // paper3 rises by 88% of its height.
                                                                                                                                            final int paper3MoveY = (int) (-paper3H * 0.88f);

                                                                                                                                            ValueAnimator paper3Anim = getMoveByAnimtor(paper3, 0, paper3MoveY, 500, 300);
                                                                                                                                            paper3Anim.addListener(new AddViewAnimtorListener(paper3){
                                                                                                                                                // The products appear only after the last paper has
                                                                                                                                                // finished sliding, so the paper positions read
                                                                                                                                                // below are final.
                                                                                                                                                @Override
                                                                                                                                                public void onAnimationEnd(Animator animation) {
                                                                                                                                                    //for pd0
                                                                                                                                                    int pd0W = dp2Px(74f);
                                                                                                                                                    int pd0H = dp2Px(78f);
                                                                                                                                                    // product0 is flush with the right edge, with its
                                                                                                                                                    // top at paper1's bottom.
                                                                                                                                                    product0 = getImageView(R.drawable.launch_anim_product0, pd0W, pd0H, wholeW - pd0W, getY(paper1) + getHeight(paper1));

                                                                                                                                                    // Fades in over 500 ms after 500 ms. product1 and
                                                                                                                                                    // product2 follow from the start callbacks, each
                                                                                                                                                    // with a 200 ms delay.
                                                                                                                                                    ValueAnimator pd0Anim = getAlphaAnimtor(product0, 0, 1, 500, 500);
                                                                                                                                                    pd0Anim.addListener(new AddViewAnimtorListener(product0){
                                                                                                                                                        @Override
                                                                                                                                                        public void onAnimationStart(Animator animation) {
                                                                                                                                                            super.onAnimationStart(animation);
                                                                                                                                                            //for pd1
                                                                                                                                                            int pd1W = dp2Px(48f);
                                                                                                                                                            int pd1H = dp2Px(50f);
                                                                                                                                                            // product1 overlaps paper0's right edge, reaching
                                                                                                                                                            // 1.2 of its own widths inside it, with its top 8 dp
                                                                                                                                                            // above paper0.
                                                                                                                                                            product1 = getImageView(R.drawable.launch_anim_product1, pd1W, pd1H, (int) (getX(paper0) + getWidth(paper0) - 1.2f * pd1W), getY(paper0) - dp2Px(8f));

                                                                                                                                                            ValueAnimator pd1Anim = getAlphaAnimtor(product1, 0, 1, 500, 200);
                                                                                                                                                            pd1Anim.addListener(new AddViewAnimtorListener(product1){
                                                                                                                                                                @Override
                                                                                                                                                                public void onAnimationStart(Animator animation) {
                                                                                                                                                                    super.onAnimationStart(animation);
                                                                                                                                                                    //for pd2
                                                                                                                                                                    int pd2W = dp2Px(78f);
                                                                                                                                                                    int pd2H = dp2Px(81f);
                                                                                                                                                                    // product2 hangs a third of its width off the left
                                                                                                                                                                    // edge and rests on top of paper3.
                                                                                                                                                                    product2 = getImageView(R.drawable.launch_anim_product2, pd2W, pd2H, (int)(-pd2W * 0.33333f), getY(paper3) - pd2H);

                                                                                                                                                                    ValueAnimator pd2Anim = getAlphaAnimtor(product2, 0, 1, 500, 200);
                                                                                                                                                                    pd2Anim.addListener(new AddViewAnimtorListener(product2){
                                                                                                                                                                        @Override
                                                                                                                                                                        public void onAnimationStart(Animator animation) {
                                                                                                                                                                            super.onAnimationStart(animation);

                                                                                                                                                                            //for txt2
                                                                                                                                                                            int t2W = dp2Px(273f);
                                                                                                                                                                            int t2H = dp2Px(114f);
                                                                                                                                                                            // txt2 is centred and raised 15 dp above the
                                                                                                                                                                            // vertical centre.
                                                                                                                                                                            txt2 = getImageView(R.drawable.launch_anim_txt2, t2W, t2H, Math.abs(wholeW - t2W) / 2, Math.abs(wholeH - t2H) / 2 - dp2Px(15f));
                                                                                                                                                                            ValueAnimator t2Anim = getAlphaAnimtor(txt2, 0, 1, 500, 200);
                                                                                                                                                                            t2Anim.addListener(new AddViewAnimtorListener(txt2){
                                                                                                                                                                                @Override
                                                                                                                                                                                public void onAnimationEnd(Animator animation) {
                                                                                                                                                                                    //hide products and txt2
                                                                                                                                                                                    ValueAnimator pd2AnimRev = getAlphaAnimtor(product2, 1, 0, 500, 1000);
                                                                                                                                                                                    pd2AnimRev.addListener(new SimpleAnimatorListener(){
                                                                                                                                                                                        @Override
                                                                                                                                                                                        public void onAnimationStart(Animator animation) {
                                                                                                                                                                                            super.onAnimationStart(animation);
                                                                                                                                                                                            ValueAnimator pd1AnimRev = getAlphaAnimtor(product1, 1, 0, 500, 200);
                                                                                                                                                                                            pd1AnimRev.addListener(new SimpleAnimatorListener(){
                                                                                                                                                                                                @Override
                                                                                                                                                                                                public void onAnimationStart(Animator animation) {
                                                                                                                                                                                                    super.onAnimationStart(animation);
                                                                                                                                                                                                    ValueAnimator pd0AnimRev = getAlphaAnimtor(product0, 1, 0, 500, 200);
                                                                                                                                                                                                    pd0AnimRev.addListener(new SimpleAnimatorListener(){
                                                                                                                                                                                                        @Override
                                                                                                                                                                                                        public void onAnimationStart(Animator animation) {
                                                                                                                                                                                                            super.onAnimationStart(animation);
                                                                                                                                                                                                            // txt2 fades out over 450 ms. Only its end callback
                                                                                                                                                                                                            // moves on, so the papers stay in place until the
                                                                                                                                                                                                            // text is gone.
                                                                                                                                                                                                            ValueAnimator t2AnimRev = getAlphaAnimtor(txt2, 1, 0, 450, 200);
                                                                                                                                                                                                            t2AnimRev.addListener(new SimpleAnimatorListener(){
                                                                                                                                                                                                                @Override
                                                                                                                                                                                                                public void onAnimationEnd(Animator animation) {
                                                                                                                                                                                                                    //papers rev anim
                                                                                                                                                                                                                    ValueAnimator papersRev = getBaseValueAnimtor(350, 0);
                                                                                                                                                                                                                    // The current paper positions are captured here,
                                                                                                                                                                                                                    // after the slides are done. The slide distances
                                                                                                                                                                                                                    // come from the enclosing callbacks, which is why
                                                                                                                                                                                                                    // those locals are final.
                                                                                                                                                                                                                    final int p0OriX = getX(paper0), p1OriY = getY(paper1), p2OriX = getX(paper2), p3OriY = getY(paper3);
                                                                                                                                                                                                                    papersRev.addUpdateListener(new VAnimUpdateListener() {
                                                                                                                                                                                                                        @Override
                                                                                                                                                                                                                        public void onFloat(ValueAnimator animation, float value) {
                                                                                                                                                                                                                            // At value v each paper sits at its captured spot
                                                                                                                                                                                                                            // minus v times its own slide distance, so at v = 1
                                                                                                                                                                                                                            // it is back at its starting spot off screen.
                                                                                                                                                                                                                            // Example for paper0: captured at -621 with a
                                                                                                                                                                                                                            // distance of 414; at 0.5 it is at -828, and at 1 it
                                                                                                                                                                                                                            // is at -1035.
                                                                                                                                                                                                                            setX(paper0, (int) (p0OriX - paper0MoveX * value));
                                                                                                                                                                                                                            setY(paper1, (int) (p1OriY - paper1MoveY * value));
                                                                                                                                                                                                                            setX(paper2, (int) (p2OriX - paper2MoveX * value));
                                                                                                                                                                                                                            setY(paper3, (int) (p3OriY - paper3MoveY * value));
                                                                                                                                                                                                                            // The papers fade out in step with the slide, ending
                                                                                                                                                                                                                            // fully transparent.
                                                                                                                                                                                                                            float curAlpha = 1 - value;
                                                                                                                                                                                                                            paper0.setAlpha(curAlpha);
                                                                                                                                                                                                                            paper1.setAlpha(curAlpha);
                                                                                                                                                                                                                            paper2.setAlpha(curAlpha);
                                                                                                                                                                                                                            paper3.setAlpha(curAlpha);

                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    });
                                                                                                                                                                                                                    papersRev.addListener(new SimpleAnimatorListener(){
                                                                                                                                                                                                                        @Override
                                                                                                                                                                                                                        public void onAnimationEnd(Animator animation) {
                                                                                                                                                                                                                            //hide other views
                                                                                                                                                                                                                            removeAllViews();

                                                                                                                                                                                                                            //for bg2
                                                                                                                                                                                                                            bg2 = getImageView(R.drawable.launch_anim_bg2, wholeW, wholeH, 0, 0);

                                                                                                                                                                                                                            //for bg2Anim
                                                                                                                                                                                                                            Animator bg2Anim = getAlphaAnimtor(bg2, 0, 1, 1600, 400);
                                                                                                                                                                                                                            bg2Anim.addListener(new AddViewAnimtorListener(bg2){
                                                                                                                                                                                                                                @Override
                                                                                                                                                                                                                                public void onAnimationEnd(Animator animation) {
                                                                                                                                                                                                                                    //for logo
                                                                                                                                                                                                                                    int seeW = dp2Px(73f);
                                                                                                                                                                                                                                    int seeH = seeW;
                                                                                                                                                                                                                                    // The logo is square, centred horizontally and 60 dp
                                                                                                                                                                                                                                    // above the vertical centre. It fades in over 1000
                                                                                                                                                                                                                                    // ms.
                                                                                                                                                                                                                                    seeLogo = getImageView(R.drawable.launch_anim_logo, seeW, seeH, Math.abs(wholeW - seeW) / 2, Math.abs(wholeH - seeH) / 2 - dp2Px(60f));

                                                                                                                                                                                                                                    //for logo-anim
                                                                                                                                                                                                                                    Animator seeAnim = getAlphaAnimtor(seeLogo, 0, 1, 1000, 0);
                                                                                                                                                                                                                                    seeAnim.addListener(new AddViewAnimtorListener(seeLogo){
                                                                                                                                                                                                                                        @Override
                                                                                                                                                                                                                                        public void onAnimationEnd(Animator animation) {
                                                                                                                                                                                                                                            //for t3anim
                                                                                                                                                                                                                                            int t3W = dp2Px(126f);
                                                                                                                                                                                                                                            int t3H = dp2Px(24f);
                                                                                                                                                                                                                                            // txt3 is centred horizontally, 20 dp under the
                                                                                                                                                                                                                                            // logo's bottom, and fades in over 1500 ms.
                                                                                                                                                                                                                                            txt3 = getImageView(R.drawable.launch_anim_txt3, t3W, t3H, Math.abs(wholeW - t3W) / 2, getY(seeLogo) + getHeight(seeLogo) + dp2Px(20f));
                                                                                                                                                                                                                                            Animator t3Anim = getAlphaAnimtor(txt3, 0, 1, 1500, 0);
                                                                                                                                                                                                                                            t3Anim.addListener(new AddViewAnimtorListener(txt3){
                                                                                                                                                                                                                                                @Override
                                                                                                                                                                                                                                                public void onAnimationEnd(Animator animation) {
                                                                                                                                                                                                                                                    //for enter-btn-anim
                                                                                                                                                                                                                                                    int btnW = dp2Px(190f);
                                                                                                                                                                                                                                                    int btnH = dp2Px(45f);
                                                                                                                                                                                                                                                    // The button is centred horizontally with its bottom
                                                                                                                                                                                                                                                    // 145 dp above the bottom of the screen. Its click
                                                                                                                                                                                                                                                    // leads to the same exit as skip.
                                                                                                                                                                                                                                                    btnEnter = getImageView(R.drawable.launch_anim_btn, btnW, btnH, Math.abs(wholeW - btnW) / 2, wholeH - dp2Px(145f) - btnH);
                                                                                                                                                                                                                                                    btnEnter.setOnClickListener(new View.OnClickListener() {
                                                                                                                                                                                                                                                        @Override
                                                                                                                                                                                                                                                        public void onClick(View v) {
                                                                                                                                                                                                                                                            enterMain();
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    });
                                                                                                                                                                                                                                                    Animator btnAnim = getAlphaAnimtor(btnEnter, 0, 1, 1500, 0);
                                                                                                                                                                                                                                                    btnAnim.addListener(new AddViewAnimtorListener(btnEnter){
                                                                                                                                                                                                                                                        // Nothing follows the button's fade. The button
                                                                                                                                                                                                                                                        // stays on screen and the chain stops here.
                                                                                                                                                                                                                                                        @Override
                                                                                                                                                                                                                                                        public void onAnimationEnd(Animator animation) {
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    });
                                                                                                                                                                                                                                                    btnAnim.start();
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            });
                                                                                                                                                                                                                                            t3Anim.start();
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    });
                                                                                                                                                                                                                                    seeAnim.start();
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            });
                                                                                                                                                                                                                            bg2Anim.start();
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    });
                                                                                                                                                                                                                    papersRev.start();
                                                                                                                                                                                                                }
                                                                                                                                                                                                            });
                                                                                                                                                                                                            t2AnimRev.start();
                                                                                                                                                                                                        }
                                                                                                                                                                                                    });
                                                                                                                                                                                                    pd0AnimRev.start();
                                                                                                                                                                                                }
                                                                                                                                                                                            });
                                                                                                                                                                                            pd1AnimRev.start();
                                                                                                                                                                                        }
                                                                                                                                                                                    });
                                                                                                                                                                                    pd2AnimRev.start();
                                                                                                                                                                                }
                                                                                                                                                                            });
                                                                                                                                                                            t2Anim.start();
                                                                                                                                                                        }
                                                                                                                                                                    });
                                                                                                                                                                    pd2Anim.start();
                                                                                                                                                                }
                                                                                                                                                            });
                                                                                                                                                            pd1Anim.start();
                                                                                                                                                        }
                                                                                                                                                    });
                                                                                                                                                    pd0Anim.start();
                                                                                                                                                }
                                                                                                                                            });
                                                                                                                                            paper3Anim.start();
                                                                                                                                        }
                                                                                                                                    });
                                                                                                                                    paper2Anim.start();
                                                                                                                                }
                                                                                                                            });
                                                                                                                            paper1Anim.start();
                                                                                                                        }
                                                                                                                    });
                                                                                                                    paper0Anim.start();
                                                                                                                }
                                                                                                            });
                                                                                                            allFadeAnim.start();
                                                                                                        }
                                                                                                    });
                                                                                                    txt1Anim.start();
                                                                                                }
                                                                                            });
                                                                                            tickWAnim.start();
                                                                                        }
                                                                                    });
                                                                                    tickAnim.start();
                                                                                }
                                                                            });
                                                                            replyAnim.start();
                                                                        }
                                                                    });
                                                                    head2Anim.start();
                                                                }
                                                            });
                                                            moveAnim.start();
                                                        }
                                                    });
                                                    find0Anim.start();
                                                }
                                            });
                                            head1Anim.start();
                                        }
                                    });
                                    themeAnim.start();
                                }
                            });
                            head0Anim.start();
                        }
                    });
                    // bg0's alpha and translate run together. fillAfter on the set holds the final
                    // offset until setX in the translate's end callback writes it into the layout.
                    AnimationSet bg0Anim = new AnimationSet(false);
                    bg0Anim.setFillAfter(true);
                    bg0Anim.addAnimation(bg0Alpha);
                    bg0Anim.addAnimation(bg0Trans);
                    bg0.startAnimation(bg0Anim);
                }
            });
            txt0Anim.setFillAfter(true);
            txt0Anim.setStartOffset(200);
            // Starting txt0's fade is the only direct start in setViews. Every later step is
            // launched from callbacks reached from here.
            txt0.startAnimation(txt0Anim);
        } catch (Exception e) {
            enterMain();
            e.printStackTrace();
        }
    }

    /**
     * Base of every ValueAnimator in this class: a float going from 0 to 1 over duration after
     * delay. Each caller maps that fraction onto its own range in an update listener. Registering
     * the animator in animatorList is what lets onDestroy stop it.
     */
    ValueAnimator getBaseValueAnimtor(long duration, long delay) {
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(duration); anim.setStartDelay(delay);
        animatorList.add(anim);
        return anim;
    }

    /**
     * With ABSOLUTE types, TranslateAnimation treats the values as pixel offsets from the view's
     * laid-out spot. A dX of -702 moves the drawing 702 px left while getX still reports the old
     * x. fillAfter keeps the offset drawn after the end.
     */
    Animation getMoveByAnim(final int dX, final int dY, long duration) {
        Animation trans = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, dX, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, dY);
        trans.setFillAfter(true); trans.setDuration(duration);
        return trans;
    }

    /**
     * Overload without a start delay.
     */
    ValueAnimator getAlphaAnimtor(final View v, final float fromAlpha, final float toAlpha, long duration) {
        return getAlphaAnimtor(v, fromAlpha, toAlpha, duration, 0);
    }

    /**
     * At each frame the alpha is fromAlpha plus the span times the fraction. For example, 1 to 0
     * at a fraction of 0.25 gives 0.75.
     */
    ValueAnimator getAlphaAnimtor(final View v, final float fromAlpha, final float toAlpha, long duration, long delay) {
        ValueAnimator anim = getBaseValueAnimtor(duration, delay);
        final float dAlpha = toAlpha - fromAlpha;
        anim.addUpdateListener(new VAnimUpdateListener() {
            @Override
            public void onFloat(ValueAnimator animation, float value) {
                v.setAlpha(fromAlpha + dAlpha * value);
            }
        });
        return anim;
    }

    /**
     * Overload without a start delay.
     */
    ValueAnimator getScaleAnimtor(final View v, final float fromScaleX, final float toScaleX, final float fromScaleY, final float toScaleY, long duration) {
        return getScaleAnimtor(v, fromScaleX, toScaleX, fromScaleY, toScaleY, duration, 0);
    }

    /**
     * Both scales move linearly from their from values to their to values along the fraction; for
     * example, 0 to 1 at 0.3 gives 0.3. The start listener is added before any caller's listener,
     * so the view is set to its starting scale before an AddViewAnimtorListener attaches it.
     */
    ValueAnimator getScaleAnimtor(final View v, final float fromScaleX, final float toScaleX, final float fromScaleY, final float toScaleY, long duration, long delay) {
        ValueAnimator anim = getBaseValueAnimtor(duration, delay);
        final float dSX = toScaleX - fromScaleX, dSY = toScaleY - fromScaleY;
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    // The cast holds because getBaseValueAnimtor always builds the animator with
                    // ofFloat.
                    float ratio = (float) animation.getAnimatedValue();
                    v.setScaleX(fromScaleX + dSX * ratio);
                    v.setScaleY(fromScaleY + dSY * ratio);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        anim.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setScaleX(fromScaleX);
                v.setScaleY(fromScaleY);
            }
        });
        return anim;
    }

    /**
     * Move-to helpers. The X and Y variants pass the view's current other coordinate as the
     * target, so only one axis changes. All of them end in getMoveTogetherAnimtor for a single
     * view.
     */
    ValueAnimator getMoveXAnimtor(View v, int toX, long duration) {
        return getMoveXAnimtor(v, toX, duration, 0);
    }

    ValueAnimator getMoveXAnimtor(View v, int toX, long duration, long delay) {
        return getMoveAnimtor(v, toX, getY(v), duration, delay);
    }

    ValueAnimator getMoveYAnimtor(View v, int toY, long duration) {
        return getMoveYAnimtor(v, toY, duration, 0);
    }

    ValueAnimator getMoveYAnimtor(View v, int toY, long duration, long delay) {
        return getMoveAnimtor(v, getX(v), toY, duration, delay);
    }

    ValueAnimator getMoveAnimtor(View v, int toX, int toY, long duration) {
        return getMoveAnimtor(v, toX, toY, duration, 0);
    }

    ValueAnimator getMoveAnimtor(View v, int toX, int toY, long duration, long delay) {
        return getMoveTogetherAnimtor(toX, toY, duration, delay, v);
    }

    /**
     * Moves one view by (dX, dY) pixels; it is the single-view form of getMoveByTogetherAnimtor.
     */
    ValueAnimator getMoveByAnimtor(View v, int dX, int dY, long duration, long delay) {
        return getMoveByTogetherAnimtor(dX, dY, duration, delay, v);
    }

    /**
     * Moves every given view by the same (dX, dY). Start positions are read when the animator is
     * built, not when it starts, so the views must already be at their start spots. Example: from
     * y 367 with dY -472, a fraction of 0.5 gives (int)(367 - 236) = 131.
     */
    ValueAnimator getMoveByTogetherAnimtor(int dX, int dY, long duration, long delay, final View... v) {
        ValueAnimator anim = getBaseValueAnimtor(duration, delay);
        anim.setDuration(duration); anim.setStartDelay(delay);
        final int len = v.length;
        final int[] oriX = new int[len], toX = new int[len], oriY = new int[len], toY = new int[len];
        // A view moved between building and starting this animator would jump back to its snapshot
        // spot on the first frame.
        for (int i = 0; i < len; ++i) {
            oriX[i] = getX(v[i]);
            oriY[i] = getY(v[i]);
            toX[i] = oriX[i] + dX;
            toY[i] = oriY[i] + dY;
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float ratio = (float) animation.getAnimatedValue();
                    for (int i = 0; i < len; ++i) {
                        // An axis with zero delta is skipped, so setLp, and with it
                        // clearAnimation, is not called for that axis.
                        if (oriX[i] != toX[i]) setX(v[i], (int) (oriX[i] + dX * ratio));
                        if (oriY[i] != toY[i]) setY(v[i], (int) (oriY[i] + dY * ratio));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return anim;
    }

    /**
     * Moves every given view to the same absolute (toX, toY), each with its own delta from its
     * snapshot position. For example, x 100 to 400 at a fraction of 0.5 gives 250.
     */
    ValueAnimator getMoveTogetherAnimtor(int toX, int toY, long duration, long delay, final View... v) {
        ValueAnimator anim = getBaseValueAnimtor(duration, delay);
        anim.setDuration(duration); anim.setStartDelay(delay);
        final int len = v.length;
        final int[] oriX = new int[len], dX = new int[len], oriY = new int[len], dY = new int[len];
        for (int i = 0; i < len; ++i) {
            oriX[i] = getX(v[i]);
            dX[i] = toX - oriX[i];
            oriY[i] = getY(v[i]);
            dY[i] = toY - oriY[i];
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float ratio = (float) animation.getAnimatedValue();
                    for (int i = 0; i < len; ++i) {
                        // A view that already sits on the target along an axis is not touched on
                        // that axis.
                        if (oriX[i] != toX) setX(v[i], (int) (oriX[i] + dX[i] * ratio));
                        if (oriY[i] != toY) setY(v[i], (int) (oriY[i] + dY[i] * ratio));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return anim;
    }

    /**
     * Jump with no start delay.
     */
    ValueAnimator getJumpAnimtor(final View v) {
        return getJumpAnimtor(v, 0);
    }

    /**
     * Over a fixed 480 ms the view rises by jumpH while its alpha goes from 0 to 1 with the same
     * fraction, so it fades in as it lifts. The base is built without a delay, and the caller's
     * delay is applied on the next line.
     */
    ValueAnimator getJumpAnimtor(final View v, long delay) {
        ValueAnimator anim = getBaseValueAnimtor(480, 0);
        anim.setStartDelay(delay);
        // The start y is read at build time, so callers place the view jumpH below where it should
        // rest.
        final int oriY = getY(v);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    float ratio = (float) animation.getAnimatedValue();
                    // Example: oriY 367 and jumpH 30 at a fraction of 0.5 give y 352 and alpha
                    // 0.5.
                    int newY = (int) (oriY - jumpH * ratio);
                    // Logs the fraction and the y on every frame.
                    Log.d(TAG, String.format("ratio=%s, newY=%d", ratio + "", newY));
                    setY(v, newY);
                    v.setAlpha(ratio);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return anim;
    }

    /**
     * Inner class, so it can reach the fragment's addView. On start it attaches the given views to
     * the root in order, so later ones are drawn on top. Subclasses that override onAnimationStart
     * must call super, as the paper and product listeners do, or their views are never attached.
     */
    class AddViewAnimtorListener extends SimpleAnimatorListener {

        private View[] views;

        public AddViewAnimtorListener(View...views) {
            this.views = views;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            for (int i = 0; i < views.length; ++i) {
                addView(views[i]);
            }
        }
    }

    /**
     * Exit path shared by skip, the enter button and a failed setup. The intro flag is saved
     * first. The next screen then depends on Interactor_user_local.isLogin(): MainActivity in a
     * new task when it returns true, otherwise Controller_skipPage.toLogin(true, ""). In both
     * cases Util_skipPage.fragmentBack is then called with the host activity.
     */
    private void enterMain() {
        //mark intro as shown
        saveIntroDuceState();
        if (Interactor_user_local.isLogin()) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else Controller_skipPage.toLogin(true, "");
        Util_skipPage.fragmentBack(getActivity());
    }

    /**
     * Layout inflated for this fragment, whose root becomes parentView in findViewsById.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_launch_anim2;
    }

    /**
     * Does nothing. The skip control and the enter button carry their own click listeners.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Stores true under AppConstant.SP_isIntroduce through Util_sp; enterMain calls this before
     * leaving.
     */
    private void saveIntroDuceState() {
        Util_sp.putBoolean(AppConstant.SP_isIntroduce, true);
    }

    /**
     * Returns fixed ids: 96 for the page and 0 for the content.
     */
    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 96;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    /**
     * Listeners are removed before cancel because cancelling a running animator makes it report
     * its end, and every end callback here builds views and starts the next step. In the other
     * order, a destroyed fragment would keep adding views and starting animators. Only the
     * animators in animatorList are handled here.
     */
    @Override
    public void onDestroy() {
        //remove all listeners and cancel
        for (Animator anim : animatorList) {
            anim.removeAllListeners();
            // Update listeners are dropped too, so no further frame writes positions or alpha to
            // the views.
            if (anim instanceof ValueAnimator) {
                ((ValueAnimator) anim).removeAllUpdateListeners();
            }
            anim.cancel();
        }
        super.onDestroy();
    }
}
