/*
 * Chat holder for image messages. It adds the content image view to the avatar that ChatHolder
 * already found.
 */
package com.galrafen.beauty.ui.viewholder.im;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class ImgChatHolder extends ChatHolder {
    public SimpleDraweeView img_content;

    public ImgChatHolder(View itemView) {
        super(itemView);
        img_content = (SimpleDraweeView) itemView.findViewById(R.id.img_content);

    }
}
