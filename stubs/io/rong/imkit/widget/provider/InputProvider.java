// Plain stand-in for the RongCloud IMKit input plugins: the stand-in chat view shows no plugin panel.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

public abstract class InputProvider {

    public abstract static class ExtendProvider {
        private final RongContext context;

        public ExtendProvider(RongContext context) {
            this.context = context;
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        /** Ignored: with no plugin panel there is no host screen to start it from. */
        public void startActivityForResult(Intent intent, int requestCode) {
        }

        public Conversation getCurrentConversation() {
            return context.currentConversation;
        }

        public RongContext getContext() {
            return context;
        }
    }
}
