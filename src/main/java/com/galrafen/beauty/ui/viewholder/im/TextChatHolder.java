/*
 * Chat holder for text messages. It adds the message text view to the avatar that ChatHolder
 * already looked up.
 */
package com.galrafen.beauty.ui.viewholder.im;

import android.view.View;
import android.widget.TextView;

import com.galrafen.beauty.R;

public class TextChatHolder extends ChatHolder {
    public TextView tv_chat_content;

    public TextChatHolder(View itemView) {
        super(itemView);
        tv_chat_content = (TextView) itemView.findViewById(R.id.tv_chat_content);
    }
}
