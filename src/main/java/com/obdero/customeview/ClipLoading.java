/*
 * Shows a looping loading animation by inflating custom_loading and raising the level of the
 * ClipDrawable held by its iv_progress image. startLoading launches a background thread that
 * advances the shared volatile mProgress and posts a message. The Handler then applies that level
 * to the drawable on the thread the Handler was created on. stopLoading clears the running flag,
 * which ends the loop on its next pass.
 */
package com.obdero.customeview;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdero.R;

public class ClipLoading extends FrameLayout
{
    private ClipDrawable mClipDrawable;

    private volatile int mProgress;

    private volatile boolean running;

    private volatile Thread mThread;

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Only message code 291, the one progressLoop posts, updates the drawable.
            if (msg.what == 291)
                mClipDrawable.setLevel(mProgress);
        }
    };

    Runnable progressLoop = new Runnable()
    {
        @Override
        public void run()
        {
            // Checking mThread lets a second startLoading retire the older thread, because that
            // thread is no longer the current mThread.
            while (running && Thread.currentThread() == mThread)
            {
                handler.sendEmptyMessage(291);
                // Progress climbs by 100 every 30 ms and wraps to 0 once past 10000, the top of
                // the ClipDrawable level range.
                if (mProgress > 10000)
                {
                    mProgress = 0;
                }
                mProgress += 100;
                try
                {
                    Thread.sleep(30);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    };

    public ClipLoading(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public ClipLoading(Context context)
    {
        this(context, null);
    }

    public ClipLoading(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void init(Context context)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_loading, null);
        this.addView(view);
        ImageView imageView = (ImageView) this.findViewById(R.id.iv_progress);
        // The image in custom_loading must hold a ClipDrawable, or this cast throws.
        mClipDrawable = (ClipDrawable) imageView.getDrawable();
    }

    public void startLoading()
    {
        running = true;
        Thread thread = new Thread(progressLoop);
        mThread = thread;
        thread.start();
    }

    public void stopLoading()
    {
        running = false;
    }

}
