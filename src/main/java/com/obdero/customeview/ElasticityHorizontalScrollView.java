/*
 * Horizontal scroll view that adds a rubber-band pull at either end. When the view itself sits at
 * its left or right edge, finger drags shift its first child's content by 30% of the drag, up to
 * about 100dp. On release mResetPositionHandler walks the child's offset back to 0 in about ten
 * steps, one every 20 ms. An optional OnScrollListener receives position changes and DRAGGING,
 * IDLE and CANCEL state changes. Normal scrolling still runs, because every touch event is also
 * passed to the superclass.
 */
package com.obdero.customeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.obdero.util.Util_device;

/**
 * 弹性的单向水平scrollview
 * 滚动到最左的弹簧效果
 *
 */
@SuppressWarnings("NullableProblems")
public class ElasticityHorizontalScrollView extends HorizontalScrollView
{

    private static final String TAG = "ElasticityHorizontalScrollView";

    private float mTouchX;

    /**
     * 子View最大弹性位移
     */
    private static int MAX_SCROLL_OFFSET;

    public static final int SCROLL_STATE_IDLE = 0;

    public static final int SCROLL_STATE_DRAGGING = 1;

    public static final int SCROLL_STATE_CANCEL = 2;

    /**
     * 滚动距离和手势滑动距离比例
     */
    private static final float SCROLL_RATIO = 0.3f;

    /**
     * Scrollview内部第一个子View
     */
    private View mView;

    /**
     * 子View的X
     */
    private int mScrollX = 0;

    /**
     * 是否停止
     */
    private boolean mHandleStop = false;

    /**
     * 每一步的距离
     */
    private int mEachStep = 0;

    private Handler mResetPositionHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Once the offset reaches 0, or a new drag clears mHandleStop, the next message
            // reports IDLE instead of rescheduling itself.
            if (mScrollX != 0 && mHandleStop)
            {
                mScrollX -= mEachStep;
                // 判断移动的值的正负性
                // 当最后一步进行移动时，提前终结
                if ((mEachStep < 0 && mScrollX > 0) || (mEachStep > 0 && mScrollX < 0))
                {
                    // Example: from -95 with a step of -9 the offsets go -86, -77 and on down to
                    // -5. The next step gives 4, which has crossed 0, so it is clamped to 0.
                    mScrollX = 0;
                }
                mView.scrollTo(mScrollX, 0);
                sendEmptyMessageDelayed(0, 20);
            }
            else if (onScrollListener != null)
            {
                onScrollListener.onScrollStateChanged(SCROLL_STATE_IDLE);
            }
        }
    };

    protected Context mContext;

    public ElasticityHorizontalScrollView(Context context)
    {
        super(context);
        init(context);
    }

    public ElasticityHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ElasticityHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("NewApi")
    private void init(Context context)
    {
        mContext = context;
        // MAX_SCROLL_OFFSET is static, so each new instance overwrites it with 100dp at its own
        // context's density.
        MAX_SCROLL_OFFSET = Util_device.dp2px(context, 100);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate()
    {
        // Only the first child gets the elastic offset. Without a child, mView stays null and
        // onTouchEvent skips the elastic handling.
        if (getChildCount() > 0)
        {
            mView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            // The press point is recorded here, so the first ACTION_MOVE has a start point even
            // when a child handled the press.
            mTouchX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (mView == null)
            return super.onTouchEvent(ev);
        else
        {
            commonOnTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }

    /**
     * 触摸拉动子View的X轴位移
     */
    private void commonOnTouchEvent(MotionEvent ev)
    {
        Log.d(TAG, String.format("commonOnTouchEvent action=" + ev.getAction()));
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (onScrollListener != null)
                {
                    onScrollListener.onScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float nowX = ev.getX();
                // deltaX is positive when the finger moves left. Example: moving from x=250 to
                // x=200 gives 50, and the child scrolls by (int)(50 * 0.3) = 15 px.
                int deltaX = (int) (mTouchX - nowX);
                mTouchX = nowX;
                if (isNeedMove())
                {
                    int offset = mView.getScrollX();
                    // The limit is checked before scrolling. Once the child's offset reaches
                    // ±MAX_SCROLL_OFFSET, further moves are ignored until release resets it.
                    if (offset < MAX_SCROLL_OFFSET && offset > -MAX_SCROLL_OFFSET)
                    {
                        mView.scrollBy((int) (deltaX * SCROLL_RATIO), 0);
                        // Clearing mHandleStop halts any reset animation still running from an
                        // earlier release.
                        mHandleStop = false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mView.getScrollX() != 0)
                {
                    mHandleStop = true;
                    animation();
                }
                else if (onScrollListener != null)
                {
                    onScrollListener.onScrollStateChanged(SCROLL_STATE_IDLE);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (onScrollListener != null)
                {
                    onScrollListener.onScrollStateChanged(SCROLL_STATE_CANCEL);
                }
                break;
        }
    }

    /**
     * 只有滚动到最左端或最右端时才需要弹性位移
     */
    private boolean isNeedMove()
    {
        int childWidth = mView.getMeasuredWidth();
        int viewWidth = getWidth();
        int offset = childWidth - viewWidth;
        int scrollX = getScrollX();
        // True only at the left edge (0) or the right edge (child width minus view width).
        // Example: a 1000 px child in a 400 px view is at its right edge at scrollX 600.
        return scrollX == 0 || scrollX == offset;
    }

    /**
     * 子View滑动松手之后向0移动
     */
    private void animation()
    {
        mScrollX = mView.getScrollX();
        // 设置分十次移动
        mEachStep = mScrollX / 10;
        // 位移不足十步时一次回到0
        if (mEachStep == 0)
        {
            mEachStep = mScrollX;
        }
        // The first message runs at once. Example: an offset of 7 gives a step of 7/10 = 0, which
        // is replaced by 7, so one message returns it to 0.
        mResetPositionHandler.sendEmptyMessage(0);
    }

    OnScrollListener onScrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null)
        {
            // Reports position changes of the scroll view itself, not the inner child's elastic
            // offset.
            onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener)
    {
        this.onScrollListener = onScrollListener;
    }

}
