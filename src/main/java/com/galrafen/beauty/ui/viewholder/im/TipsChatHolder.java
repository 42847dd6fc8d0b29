/*
 * Chat holder for tip messages. It holds a single text view with the id tv next to the inherited
 * avatar.
 */
package com.galrafen.beauty.ui.viewholder.im;

import android.view.View;
import android.widget.TextView;

import com.galrafen.beauty.R;

public class TipsChatHolder extends ChatHolder{
    public TextView tv;

    public TipsChatHolder(View itemView) {
        super(itemView);
        tv = (TextView) itemView.findViewById(R.id.tv);
    }
}
