/*
 * Plays a five-stage launch animation on a SpiritTextureView by building DrawableSpirit sprites
 * from drawables, sizing them from the screen size, and animating their alpha, position and scale.
 * setViews chains anim1 to anim5 through nested listeners: anim1 to anim4 each end by calling
 * onAnimationEnd on the listener they receive, which starts the next stage. Stages mix
 * ValueAnimator and AnimatorSet with Runnables posted to the texture view, and each delay is
 * derived from earlier ones, so changing one timing shifts everything after it. The stages read
 * sprites built in initData. Drawing runs between onResume and onPause.
 */
package com.galrafen.beauty.controller.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.SimpleAnimatorListener;
import com.galrafen.beauty.model.model.DrawableSpirit;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.ui.SpiritTextureView;

public class LaunchAnimFragment extends BaseFragment {

    /**
     * Screen size is read from MyApplication's static fields when the fragment is constructed, and
     * every layout below is computed from these two values.
     */
    final int wholeW = MyApplication.mScreenWidthPx;
    final int wholeH = MyApplication.mScreenHeightPx;

    /**
     * jumpH is the small upward hop applied to head sprites; the photo0Final and find0Final pairs
     * are the sizes those sprites grow or scale to in anim3.
     */
    private int jumpH, headSize, photo0FinalW, photo0FinalH, find0FinalW, find0FinalH;

    private DrawableSpirit bg, txt0, bg0, bg1, head0, photo0, head1, find0, head2, reply, tick, tick_wave, txt1;
    private DrawableSpirit paper0, paper1, paper2, paper3;
    private DrawableSpirit product0, product1, product2, txt2;
    private DrawableSpirit bg2, seeLogo, txt3, btnEnter;
    SpiritTextureView textureView;

    /**
     * Delay in milliseconds before anim1's fade-in starts.
     */
    public static final int START_DELAY = 500;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_launch_anim;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        textureView = (SpiritTextureView) parentView.findViewById(R.id.sv);
    }

    /**
     * Builds every sprite up front; stage 1 to 3 sprites get their geometry here, while stage 4
     * and 5 sprites are sized only when their Runnables run.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        bg = getDrawableSpirit(R.drawable.launch_anim_bg);
        bg.setWidth(wholeW);
        bg.setHeight(wholeH);
        bg.setX(0);
        bg.setY(0);
        // bg is handed to the view as its background instead of joining the sprite list that
        // addSpirit fills.
        textureView.setBgSpirite(bg);

        jumpH = dp2Px(10);
        headSize = dp2Px(45);

        txt0 = getDrawableSpirit(R.drawable.launch_anim_txt0);
        // Starts fully transparent so it is invisible until anim1 fades it to 255.
        txt0.setAlpha(0);
        // Half the screen wide with a 2:1 aspect, centred; on a 1080x1920 screen that is 540x270
        // at x=270, y=825.
        txt0.setWidth(wholeW / 2);
        txt0.setHeight(txt0.getWidth() / 2);
        txt0.setX((wholeW - txt0.getWidth()) / 2);
        txt0.setY((wholeH - txt0.getHeight()) / 2);

        bg0 = getDrawableSpirit(R.drawable.launch_anim_bg0);
        bg0.setAlpha(0);
        // Three screens wide so anim2 and anim3 can pan it sideways across the screen.
        bg0.setWidth(wholeW * 3);
        bg0.setHeight(wholeH);

        bg1 = getDrawableSpirit(R.drawable.launch_anim_bg1);
        // Matches bg0's size so anim3 can continue the pan from wherever bg0 stopped.
        bg1.setWidth(bg0.getWidth());
        bg1.setHeight(bg0.getHeight());

        head0 = getDrawableSpirit(R.drawable.launch_anim_head0);
        // Near the right edge; if headSize were 135 px on a 1080 px screen, x = 1080 - 243 = 837
        // and y = (int) 337.5 = 337.
        head0.setX((int) (wholeW - headSize * 1.8f));
        head0.setY((int) (headSize * 2.5));
        head0.setWidth(headSize);
        head0.setHeight(headSize);

        photo0FinalW = wholeW / 2;
        // Height is the final width times a fixed aspect factor, e.g. 540 gives 581.
        photo0FinalH = (int) (photo0FinalW * 1.076555f);
        photo0 = getDrawableSpirit(R.drawable.launch_anim_photo0);
        // No size is set here; photo0 starts at zero width under head0's x and grows leftward in
        // anim3, raised by jumpH to match head0 after its hop.
        photo0.setX(head0.getX());
        photo0.setY(head0.getY() - jumpH);

        head1 = getDrawableSpirit(R.drawable.launch_anim_head1);
        head1.setX(headSize / 2);
        // Placed 30dp below photo0's final bottom plus jumpH, so after head1 hops up by jumpH the
        // gap is exactly 30dp.
        head1.setY(photo0.getY() + photo0FinalH + dp2Px(30) + jumpH);
        head1.setWidth(headSize);
        head1.setHeight(headSize);

        // find0 spans the photo width plus one head width; its height follows from a fixed aspect
        // factor.
        find0FinalW = photo0FinalW + head0.getWidth();
        find0FinalH = (int) (find0FinalW * 0.491453f);
        find0 = getDrawableSpirit(R.drawable.launch_anim_find1);
        find0.setX(head1.getX() + head1.getWidth());
        find0.setY(head1.getY() - jumpH);
        find0.setWidth(find0FinalW);
        find0.setHeight(find0FinalH);
        // Scale 0 hides it until anim3 scales it to 1.
        find0.setScale(0);

        // A second sprite from the same drawable as head0; its y is set when anim3 shows it, below
        // find0's position at that moment.
        head2 = getDrawableSpirit(R.drawable.launch_anim_head0);
        head2.setX((int) (wholeW - headSize * 1.8f));
        head2.setWidth(headSize);
        head2.setHeight(headSize);

        reply = getDrawableSpirit(R.drawable.launch_anim_reply);
        reply.setWidth(dp2Px(200));
        // Heights here and below are width times each image's aspect factor.
        reply.setHeight((int) (reply.getWidth() * 0.1674641f));

        tick = getDrawableSpirit(R.drawable.launch_anim_tick);
        tick.setWidth(dp2Px(40));
        tick.setHeight((int) (tick.getWidth() * 0.425f));

        // Uses the tick drawable but gets tick's size and position only when anim3 shows it.
        tick_wave = getDrawableSpirit(R.drawable.launch_anim_tick);
        tick_wave.setAlpha(0);

        // Remaining sprites are positioned and sized inside anim4 and anim5.
        txt1 = getDrawableSpirit(R.drawable.launch_anim_txt1);

        paper0 = getDrawableSpirit(R.drawable.launch_anim_paper0);
        paper1 = getDrawableSpirit(R.drawable.launch_anim_paper1);
        paper2 = getDrawableSpirit(R.drawable.launch_anim_paper2);
        paper3 = getDrawableSpirit(R.drawable.launch_anim_paper3);

        product0 = getDrawableSpirit(R.drawable.launch_anim_product0);
        product1 = getDrawableSpirit(R.drawable.launch_anim_product1);
        product2 = getDrawableSpirit(R.drawable.launch_anim_product2);

        txt2 = getDrawableSpirit(R.drawable.launch_anim_txt2);

        bg2 = getDrawableSpirit(R.drawable.launch_anim_bg2);
        seeLogo = getDrawableSpirit(R.drawable.launch_anim_logo);
        txt3 = getDrawableSpirit(R.drawable.launch_anim_txt3);
        btnEnter = getDrawableSpirit(R.drawable.launch_anim_btn);
    }

    /**
     * Adds txt0 and fades it from 0 to 255 over one second; the listener is attached to the
     * animator, so its onAnimationEnd fires when the fade ends and starts anim2.
     */
    private void anim1(Animator.AnimatorListener listener) {
        textureView.addSpirit(txt0);

        ValueAnimator aTxt0 = ValueAnimator.ofInt(0, 255);
        aTxt0.setDuration(1000);
        aTxt0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer curAlpha = (Integer) animation.getAnimatedValue();
                // getAnimatedValue is boxed, so it is checked for null before unboxing into
                // setAlpha.
                if (curAlpha != null) {
                    txt0.setAlpha(curAlpha);
                }
            }
        });
        aTxt0.addListener(listener);
        aTxt0.setStartDelay(START_DELAY);
        aTxt0.start();
    }

    private void anim2(Animator.AnimatorListener listener) {
        // Uses the indexed overload with 0 rather than appending, placing bg0 ahead of txt0 in the
        // view's sprite order.
        textureView.addSpirit(0, bg0);

        ValueAnimator aBg0Alpha = ValueAnimator.ofInt(0, 255);
        aBg0Alpha.setDuration(1000);
        aBg0Alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer curAlpha = (Integer) animation.getAnimatedValue();
                if (curAlpha != null) {
                    bg0.setAlpha(curAlpha);
                }
            }
        });

        // Pans from x=0 to wholeW minus 55% of a width three screens wide, i.e. -0.65 wholeW; on
        // 1080 px that ends at -702.
        ValueAnimator aBg0Move = ValueAnimator.ofInt(0, (int) (wholeW - bg0.getWidth() * 0.55f));
        aBg0Move.setDuration(7000);
        aBg0Move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer curX = (Integer) animation.getAnimatedValue();
                if (curX != null) {
                    bg0.setX(curX);
                }
            }
        });
        // The listener hangs on the 7000 ms pan, the longer of the two animators, so anim3 starts
        // only once the pan has finished.
        aBg0Move.addListener(listener);

        AnimatorSet aSetBg0 = new AnimatorSet();
        aSetBg0.playTogether(aBg0Alpha, aBg0Move);
        // The delay applies to the whole set, so fade and pan start together one second after
        // anim2 is called.
        aSetBg0.setStartDelay(1000);
        aSetBg0.start();

    }

    /**
     * Swaps bg0 for bg1 and runs a scripted timeline of Runnables and delayed sprite animations,
     * all measured from the moment anim3 is called; it ends by clearing the view and calling the
     * listener by hand at 16300 ms.
     */
    private void anim3(final Animator.AnimatorListener listener) {

        txt0.setVisible(false);
        bg0.setVisible(false);

        textureView.addSpirit(bg1);
        // Dims bg1 slightly, from full opacity to 204.
        ValueAnimator aBg1Alpha = ValueAnimator.ofInt(255, 204);
        aBg1Alpha.setDuration(1500);
        aBg1Alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer curAlpha = (Integer) animation.getAnimatedValue();
                if (curAlpha != null) {
                    bg1.setAlpha(curAlpha);
                }
            }
        });

        // Starts from bg0's final x so the hand-over is seamless, then pans to wholeW - 3 wholeW;
        // on 1080 px, -702 to -2160 over 18 seconds.
        ValueAnimator aBg1Move = ValueAnimator.ofInt(bg0.getX(), wholeW - bg1.getWidth());
        aBg1Move.setDuration(18000);
        aBg1Move.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer curX = (Integer) animation.getAnimatedValue();
                if (curX != null) {
                    bg1.setX(curX);
                }
            }
        });

        AnimatorSet aSetBg1 = new AnimatorSet();
        aSetBg1.playTogether(aBg1Alpha, aBg1Move);
        aSetBg1.start();

        long head0Delay = 2000;
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textureView.addSpirit(head0);
                head0.alphaTo(0, 255, 500);
                // Hop of jumpH upward over 500 ms, starting as soon as head0 is added at 2000 ms.
                head0.moveTo(0, 0, head0.getY(), head0.getY() - jumpH, 500);
            }
        }, head0Delay);

        // 2500 ms, right after head0's hop ends; photo0 is added at the same moment its grow
        // animator below starts.
        long photo0Delay = 500 + head0Delay;
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textureView.addSpirit(photo0);
            }
        }, photo0Delay);

        ValueAnimator aPhoto0Alpha = ValueAnimator.ofInt(0, 255);
        final int oriPhoto0X = photo0.getX();
        aPhoto0Alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer curAlpha = (Integer) animation.getAnimatedValue();
                if (curAlpha != null) {
                    photo0.setAlpha(curAlpha);
                    // The alpha animator also drives growth: ratio is elapsed play time over the
                    // 700 ms duration.
                    float ratio = animation.getCurrentPlayTime() * 1f / animation.getDuration();

                    // x moves left by the current width so the right edge stays at head0's left x;
                    // at ratio 0.5 with a 540 px final width, x = 837 - 270 = 567.
                    photo0.setX((int) (oriPhoto0X - photo0FinalW * ratio));
                    photo0.setWidth((int) (photo0FinalW * ratio));
                    photo0.setHeight((int) (photo0FinalH * ratio));
                }
            }
        });
        aPhoto0Alpha.setDuration(700);
        aPhoto0Alpha.setStartDelay(photo0Delay);
        aPhoto0Alpha.start();

        // 2500 + 700 + 2000 = 5200 ms, two seconds after photo0 finishes growing.
        long head1Delay = (int) (aPhoto0Alpha.getStartDelay() + aPhoto0Alpha.getDuration()) + 2000;
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textureView.addSpirit(head1);
            }
        }, head1Delay);
        // These overloads take the delay directly, so they are scheduled now but run when head1 is
        // added.
        head1.alphaTo(0, 255, 500, head1Delay);
        head1.moveTo(0, 0, head1.getY(), head1.getY() - jumpH, 500, head1Delay);


        // 5700 ms, after head1's 500 ms hop; find0 is added and scaled from 0 to 1 at that moment.
        long find0Delay = 500 + head1Delay;
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textureView.addSpirit(find0);
            }
        }, find0Delay);
        find0.scaleTo(0f, 1f, 500, find0Delay);


        // 500 + 5700 + 2000 = 8200 ms.
        long moveUpDalay = 500 + find0Delay + 2000;
        // head0's top plus its height, enough to move head0 fully above the top edge.
        int moveUpDistance = head0.getY() + head0.getHeight();
        // head0.getY() still holds its initData value when this line runs, so jumpH is subtracted
        // to start from where its hop will have left it.
        head0.moveTo(0, 0, head0.getY() - jumpH, head0.getY() - moveUpDistance, 1000, moveUpDalay);
        head0.alphaTo(255, 0, 1000, moveUpDalay);

        photo0.moveTo(0, 0, photo0.getY(), photo0.getY() - moveUpDistance, 1000, moveUpDalay);
        photo0.alphaTo(255, 0, 1000, moveUpDalay);

        // head1's hop offset is kept on both ends, so the whole group shifts up by moveUpDistance
        // while only head0 and photo0 fade out.
        head1.moveTo(0, 0, head1.getY() - jumpH, head1.getY() - moveUpDistance - jumpH, 1000, moveUpDalay);
        find0.moveTo(0, 0, find0.getY(), find0.getY() - moveUpDistance, 1000, moveUpDalay);


        // 1000 + 8200 + 500 = 9700 ms, half a second after the upward move ends.
        long head2Delay = 1000 + moveUpDalay + 500;
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textureView.addSpirit(head2);
                // Computed at run time from find0's y after the upward move, putting head2 30dp
                // plus jumpH below it before its hop.
                head2.setY(find0.getY() + find0.getHeight() + dp2Px(30) + jumpH);
                head2.moveTo(0, 0, head2.getY(), head2.getY() - jumpH, 500);
                head2.alphaTo(0, 255, 500);
            }
        }, head2Delay);

        // 10500 ms, 300 ms after head2's hop ends.
        long replyDelay = 500 + head2Delay + 300;
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textureView.addSpirit(reply);
                // reply sits to the left of head2 with its right edge on head2's x; pivot (1, 0)
                // makes it scale out from its top-right corner.
                reply.setX(head2.getX() - reply.getWidth());
                reply.setY(head2.getY());
                reply.setPivX(1f);
                reply.setPivY(0f);
                reply.scaleTo(0, 1f, 500);
            }
        }, replyDelay);

        // 500 + 9700 + 1200 = 11400 ms.
        long tickDelay = 500 + head2Delay + 1200;
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textureView.addSpirit(tick);
                // Placed at 77% across and 60% down find0.
                tick.setX((int) (find0.getX() + find0.getWidth() * 0.77f));
                tick.setY((int) (find0.getY() + find0.getHeight() * 0.6f));
                tick.alphaTo(0, 255, 500);
            }
        }, tickDelay);

        // 12200 ms, just after the tick finishes fading in.
        long tickWaveDelay = 500 + tickDelay + 300;
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A copy of the tick's geometry that scales from 1 to 2 about its centre while
                // fading out, giving a ripple over the tick.
                textureView.addSpirit(tick_wave);
                tick_wave.setX(tick.getX());
                tick_wave.setY(tick.getY());
                tick_wave.setWidth(tick.getWidth());
                tick_wave.setHeight(tick.getHeight());
                tick_wave.setPivX(0.5f);
                tick_wave.setPivY(0.5f);
                tick_wave.setScale(0f);
                tick_wave.scaleTo(1f, 2f, 500);
                tick_wave.alphaTo(255, 0, 500);
            }
        }, tickWaveDelay);

        // 13000 ms.
        long txt1Delay = 500 + tickWaveDelay + 300;
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                txt1.setWidth(dp2Px(195));
                txt1.setHeight((int) (txt1.getWidth() * 0.3938619f));
                // Centred horizontally; Math.abs keeps the offset non-negative even for a sprite
                // wider than the screen.
                txt1.setX(Math.abs(wholeW - txt1.getWidth()) / 2);
                txt1.setY(head2.getY() + head2.getHeight() + dp2Px(50));
                textureView.addSpirit(txt1);
                txt1.alphaTo(0, 255, 400);
            }
        }, txt1Delay);

        // 400 + 13000 + 1500 = 14900 ms; every sprite still visible fades out together over 600
        // ms.
        long allFadeTimeDelay = 400 + txt1Delay + 1500;
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                head1.alphaTo(255, 0, 600);
                find0.alphaTo(255, 0, 600);
                reply.alphaTo(255, 0, 600);
                head2.alphaTo(255, 0, 600);
                txt1.alphaTo(255, 0, 600);
                tick.alphaTo(255, 0, 600);
            }
        }, allFadeTimeDelay);

        // 15500 ms, when the 600 ms fades end; clearSpirit empties the sprite list before anim4
        // starts adding its own.
        long clearDelay = 600 + allFadeTimeDelay;
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textureView.clearSpirit();
            }
        }, clearDelay);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No Animator exists for this hand-built timeline, so null is passed; the
                // listeners in setViews ignore the argument.
                listener.onAnimationEnd(null);
            }
        }, 800 + clearDelay);
    }

    /**
     * Slides four paper sheets in from the four edges 600 ms apart, fades in three products and a
     * caption, fades them out in reverse order, then slides the sheets back out; the last step
     * ends at 6650 + 600 = 7250 ms.
     */
    private void anim4(final Animator.AnimatorListener listener) {
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = dp2Px(345);
                int h = dp2Px(298);
                // Starts fully off the left edge and slides to -0.6 of its width, leaving 40%
                // visible.
                setSpirite(paper0, w, h, -w, dp2Px(45));
                paper0.moveTo(paper0.getX(), (int) (-paper0.getWidth() * 0.6f), 0, 0, 600);
            }
        }, 0);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = dp2Px(290);
                int h = dp2Px(262);
                // Starts just above the top edge and drops until a quarter of its height is still
                // hidden.
                setSpirite(paper1, w, h, (int) (w * 0.45f), -h);
                paper1.moveTo(0, 0, paper1.getY(), (int) (-paper1.getHeight() * 0.25f), 600);
            }
        }, 600);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int h = dp2Px(268);
                int w = h;
                // Square, starting just past the right edge 30dp above the bottom, then sliding
                // left by 70% of its width.
                setSpirite(paper2, w, h, wholeW, wholeH - h - dp2Px(30));
                paper2.moveBy((int) (-w * 0.7f), 0, 600);
            }
        }, 1200);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = dp2Px(311);
                int h = dp2Px(231);
                // Starts below the bottom edge and rises by 88% of its height.
                setSpirite(paper3, w, h, (int) (-w * 0.55f), wholeH);
                paper3.moveBy(0, (int) (-h * 0.88f), 600);
            }
        }, 1800);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = dp2Px(74);
                int h = dp2Px(78);
                // Reads paper1's y after its slide, which finished at 1200 ms, so product0 sits
                // under paper1's final bottom edge.
                setSpirite(product0, w, h, (wholeW - w), paper1.getY() + paper1.getHeight());
                product0.alphaTo(0, 255, 200);
            }
        }, 3400);
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = dp2Px(48);
                int h = dp2Px(50);
                // Anchored near paper0's right edge, using paper0's position after its slide.
                setSpirite(product1, w, h, (int) (paper0.getX() + paper0.getWidth() - w * 1.2f), paper0.getY() - dp2Px(8));
                product1.alphaTo(0, 255, 200);
            }
        }, 3600);
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = dp2Px(78);
                int h = dp2Px(81);
                // A third hangs off the left edge, resting on top of paper3.
                setSpirite(product2, w, h, (int) (-w * 0.33333f), paper3.getY() - h);
                product2.alphaTo(0, 255, 200);
            }
        }, 3800);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = dp2Px(273);
                int h = dp2Px(114);
                setSpirite(txt2, w, h, Math.abs(wholeW - w) / 2, Math.abs(wholeH - h) / 2 - dp2Px(15));
                txt2.alphaTo(0, 255, 200);
            }
        }, 4000);

        // Products and then the caption fade out 250 ms apart, in the reverse of the order they
        // appeared.
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                product2.alphaTo(255, 0, 200);

            }
        }, 5700);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                product1.alphaTo(255, 0, 200);

            }
        }, 5950);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                product0.alphaTo(255, 0, 200);

            }
        }, 6200);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                txt2.alphaTo(255, 0, 200);
            }
        }, 6450);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each sheet slides back out past the edge it came from.
                paper0.moveTo(paper0.getX(), -paper0.getWidth(), 0, 0, 600);
                paper1.moveTo(0, 0, paper1.getY(), -paper1.getHeight(), 600);
                paper2.moveTo(paper2.getX(), wholeW, 0, 0, 600);
                paper3.moveTo(0, 0, paper3.getY(), wholeH, 600);
            }
        }, 6650);

        // Only with a non-null listener is the view cleared and the next stage started.
        if (listener != null) {
            textureView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textureView.clearSpirit();
                    listener.onAnimationEnd(null);
                }
            }, 7250);
        }
    }

    /**
     * Final screen: background, logo, caption and button fade in 700 ms apart; the listener is
     * never called, so the chain stops here.
     */
    private void anim5(final Animator.AnimatorListener listener) {
        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSpirite(bg2, wholeW, wholeH, 0, 0);
                bg2.alphaTo(0, 255, 600);
            }
        }, 1000);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = dp2Px(73);
                int h = dp2Px(73);
                setSpirite(seeLogo, w, h, Math.abs(wholeW - w) / 2, Math.abs(wholeH - h) / 2 - dp2Px(60));
                seeLogo.alphaTo(0, 255, 600);

            }
        }, 1700);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = dp2Px(126);
                int h = dp2Px(24);
                setSpirite(txt3, w, h, Math.abs(wholeW - w) / 2, seeLogo.getY() + seeLogo.getHeight() + dp2Px(20));
                txt3.alphaTo(0, 255, 600);
            }
        }, 2400);

        textureView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int w = dp2Px(190);
                int h = dp2Px(45);
                // The button's bottom sits 145dp above the screen's bottom edge.
                setSpirite(btnEnter, w, h, Math.abs(wholeW - w) / 2, wholeH - dp2Px(145) - h);
                btnEnter.alphaTo(0, 255, 600);
            }
        }, 3100);
    }

    private void setSpirite(DrawableSpirit spirit, int w, int h, int x, int y) {
        // Always attaches the sprite to the view.
        setSpirite(spirit, w, h, x, y, true);
    }

    /**
     * Applies size and position first, then adds the sprite to the view only if attachToView is
     * true.
     */
    private void setSpirite(DrawableSpirit spirit, int w, int h, int x, int y, boolean attachToView) {
        spirit.setWidth(w);
        spirit.setHeight(h);
        spirit.setX(x);
        spirit.setY(y);
        if (attachToView) {
            textureView.addSpirit(spirit);
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {

        // Each stage receives a listener that starts the next stage, so the five run strictly one
        // after another.
        anim1(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                anim2(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        anim3(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                anim4(new SimpleAnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // anim5 never calls its listener, so this empty
                                        // SimpleAnimatorListener only fills the parameter.
                                        anim5(new SimpleAnimatorListener());
                                    }
                                });
                            }
                        });
                    }
                });

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawing is tied to the fragment's visible lifecycle, starting on resume and stopping on
        // pause.
        textureView.startDrawing();
    }

    @Override
    public void onPause() {
        super.onPause();
        textureView.stopDrawing();
    }

    private DrawableSpirit getDrawableSpirit(int drawableId) {
        // Each call makes a new sprite, so head2 and tick_wave are separate objects from head0 and
        // tick even though they share drawables.
        return new DrawableSpirit(getResources().getDrawable(drawableId));
    }

    @Override
    public void onClick(View v) {

    }
}
