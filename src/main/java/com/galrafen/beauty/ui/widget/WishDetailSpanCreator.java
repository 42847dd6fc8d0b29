/*
 * Span creator whose keyword clicks open a mapped target. getClickSpan looks the keyword up in the
 * supplied map and returns a span that calls onSpanClick and then Util_myApp.skipByUrl with the
 * mapped value. If the map is null, or the keyword is missing or mapped to an empty value, it
 * returns null, so the parent's default search click applies instead.
 */
package com.galrafen.beauty.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.galrafen.beauty.util.Util_myApp;

import java.util.Map;

public class WishDetailSpanCreator extends SearchSpanCreator {
    private Map<String, String> keywordMap;

    public WishDetailSpanCreator(Context context, Map<String, String> map) {
        super(context);
        this.keywordMap = map;
    }

    public WishDetailSpanCreator(Context context, int color, Map<String, String> map) {
        super(context, color);
        this.keywordMap = map;
    }

    @Override
    public ClickableSpan getClickSpan(final Context context, final CharSequence keyword) {
        if (keywordMap != null) {
            final String open = keywordMap.get(keyword);
            Log.i("haha", String.format("keyword=%s, open=%s", keyword, open));

            if (!TextUtils.isEmpty(open)) {
                return new PureClickSpan(){
                    @Override
                    public void onClick(View widget) {
                        Log.i(TAG, "onClick: ");
                        // onSpanClick runs before the jump so a subclass can react to the click.
                        // Its body here does nothing.
                        onSpanClick(keyword, open, widget);
                        Util_myApp.skipByUrl(context, open);
                    }
                };
            }
        }
        return null;
    }

    /**
     * span的点击监听器
     *
     * @param keyword 关键词
     * @param skipUri 跳转地址
     */
    protected void onSpanClick(CharSequence keyword, String skipUri, View widget) {
    }

    private static final String TAG = "WishDetailSpanCreator";
}
