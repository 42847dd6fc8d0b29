/*
 * Lets the user pick several images from the chat input panel, saves each one as a compressed JPEG
 * file, adds it to the current conversation as an image message, and then sends those messages one
 * at a time. onActivityResult adds the number of picked images to mQueueSize and starts one
 * background task per image. Each task reports back through onImageDone, passing the inserted
 * message or null when that image fails. When no picked image is left and no send is running,
 * uploadNext takes messages from the head of mMsgQueue, and every send callback calls uploadNext
 * again until the queue is empty. mQueueSize, mMsgQueue and mUploading are shared across threads
 * and are changed only inside synchronized blocks or methods on this provider.
 */
package com.galrafen.beauty.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.BitmapUtil;

import io.rong.imkit.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class IMImageProvider extends InputProvider.ExtendProvider {

    /**
     * Request code sent with the picker intent.
     */
    private int REQUESTCODE = 1;
    /**
     * Upper limit handed to the picker as max_select_count.
     */
    private int maxSelectedNum = 5;
    /**
     * Number of picked images whose insert has not yet reported back; raised in onActivityResult
     * and lowered in onImageDone.
     */
    private int mQueueSize = 0;
    /**
     * Inserted messages waiting to be sent, in the order their inserts finished rather than the
     * order they were picked, since the tasks run concurrently; created on the first successful
     * pick.
     */
    private ArrayList<Message> mMsgQueue;
    /**
     * True from the moment sending starts until uploadNext finds the queue empty; it keeps a later
     * batch from starting a second send chain alongside the first.
     */
    private boolean mUploading;

    public IMImageProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.icon_album);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return context.getString(R.string.photo);
    }

    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent(view.getContext(), MultiImageSelectorActivity.class);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("max_select_count", maxSelectedNum);
        intent.putExtra("show_camera", false);
        // The picker's result comes back to this provider's onActivityResult.
        startActivityForResult(intent, REQUESTCODE);
    }


    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Messages still waiting from an earlier pick stay queued, and this pick's images are
            // added to the same list and count.
            if (mMsgQueue == null) {
                mMsgQueue = new ArrayList<>();
            }
            final ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
            if (resultList != null && resultList.size() > 0) {
                // Uploading starts only when every counted image has been inserted or has failed.
                synchronized (this) {
                    mQueueSize += resultList.size();
                }
                // Read once, so every image in one pick shares the same stamp in its file name.
                final long stamp = System.currentTimeMillis();
                for (int i = 0; i < resultList.size(); i++) {
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final int index = i;
                    getContext().executorBackground(new Runnable() {
                        @Override
                        public void run() {
                            // With no client, the image still counts as finished, so mQueueSize
                            // can reach zero.
                            if (RongIM.getInstance().getRongIMClient() == null) {
                                onImageDone(null);
                                return;
                            }
                            // The file name joins the pick time and the index, so each image of
                            // each batch is written to its own file.
                            final String path = AppConstant.APPDIR_IMG + "chat" + stamp + "_" + index + "jpg";
                            Bitmap bitmap = BitmapUtil.compressImgSize(resultList.get(index), 1048576);
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(path);
                                // Quality 100 is the highest JPEG quality, so any size reduction
                                // comes from compressImgSize.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                fileOutputStream.flush();
                                Uri imageUri = Uri.fromFile(new File(path));
                                // The same file URI is given for both URIs that
                                // ImageMessage.obtain takes.
                                final ImageMessage imageMessage = ImageMessage.obtain(imageUri, imageUri);
                                final Conversation conversation = getCurrentConversation();
                                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null && conversation != null) {
                                    // This only inserts the message into the conversation; sending
                                    // happens later in UploadRunnable.
                                    RongIM.getInstance().getRongIMClient().insertMessage(conversation.getConversationType(), conversation.getTargetId(), null, imageMessage, new RongIMClient.ResultCallback<Message>() {
                                        @Override
                                        public void onError(RongIMClient.ErrorCode e) {
                                            RLog.d(this, "AttachRunnable", "onError insert image, error = " + e);
                                            onImageDone(null);
                                        }

                                        @Override
                                        public void onSuccess(final Message message) {
                                            RLog.d(this, "AttachRunnable", "onSuccess insert image");
                                            // The SENDING status is set both on the returned
                                            // object and on the stored record by message id.
                                            message.setSentStatus(Message.SentStatus.SENDING);
                                            RongIM.getInstance().getRongIMClient().setMessageSentStatus(message.getMessageId(), Message.SentStatus.SENDING,null);
                                            // Once every image is inserted, upload them one by one; each upload callback starts the next
                                            onImageDone(message);
                                        }
                                    });
                                } else {
                                    onImageDone(null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                onImageDone(null);
                            } finally {
                                try {
                                    fileOutputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
            // The superclass is called only for RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Records one picked image as inserted, or as failed when message is null. Once no picked
     * image is outstanding and no upload is running, starts uploading the waiting messages.
     */
    private synchronized void onImageDone(Message message) {
        if (message != null) {
            mMsgQueue.add(message);
        }
        // Example: a pick of 3 images sets mQueueSize to 3. If two inserts succeed and one fails,
        // the count goes 2, 1, 0, and at 0 the two queued messages start sending. If another pick
        // of 2 arrives before the count reaches 0, the count rises and sending waits for all of
        // them.
        mQueueSize--;
        // If a send chain is already running, new messages are only appended; the running chain
        // reaches them because uploadNext reads the queue again on every call.
        if (mQueueSize == 0 && !mUploading) {
            mUploading = true;
            uploadNext();
        }
    }

    /** Starts the next waiting message, or marks uploading as idle when none is left. */
    private synchronized void uploadNext() {
        // Taking and removing the head leaves mMsgQueue holding only the messages still waiting.
        if (mMsgQueue.size() != 0) {
            RongContext.getInstance().executorBackground(new UploadRunnable(mMsgQueue.remove(0)));
        } else {
            mUploading = false;
        }
    }

    /**
     * Sends one inserted message with sendImageMessage and continues the chain from its callbacks.
     */
    class UploadRunnable implements Runnable {
        Message msg;

        public UploadRunnable(Message msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            RLog.d(this, "UploadRunnable", "sendImageMessage");
            RongIM.getInstance().getRongIMClient().sendImageMessage(msg, null, null, new RongIMClient.SendImageMessageCallback() {
                @Override
                public void onAttached(Message message) {
                    RLog.d(this, "UploadRunnable", "onAttached");
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode code) {
                    // An error also moves on to the next message, and the failed message is not
                    // queued again.
                    uploadNext();
                }

                @Override
                public void onSuccess(Message message) {
                    RLog.d(this, "UploadRunnable", "onSuccess");
                    // An empty mMsgQueue means the batch is finished.
                    uploadNext();
                }

                @Override
                public void onProgress(Message message, int i) {

                }
            });
        }
    }
}
