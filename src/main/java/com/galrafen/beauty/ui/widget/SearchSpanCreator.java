/*
 * Builds the two spans for a keyword match: a foreground colour and a click handler. A subclass
 * can override getClickSpan to supply its own click. When it returns null, a default span opens
 * the search page for the keyword and posts a KeywordClickEvent on the default EventBus.
 */
package com.galrafen.beauty.ui.widget;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.obdero.model.SpanCreator;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.Controller_skipPage;

import org.greenrobot.eventbus.EventBus;

/**
 * A SpanCreator for searchActivity
 */
public class SearchSpanCreator implements SpanCreator {

    private Context context;
    /**
     * Used as given only when hasColor is true; otherwise createSpans replaces it with the
     * text_jing resource colour on every call.
     */
    private int color = -1;
    private boolean hasColor = false;

    public SearchSpanCreator(Context context) {
        this.context = context;
    }

    public SearchSpanCreator(Context context, int color) {
        this.context = context;
        this.color = color;
        this.hasColor = true;
    }

    @Override
    public Object[] createSpans(CharSequence content, int start, int end) {
        Object[] spans = new Object[2];
        // 添加高亮色
        if (!hasColor) {
            color = context.getResources().getColor(R.color.text_jing);
        }
        spans[0] = new ForegroundColorSpan(color);

        // 添加关键词点击事件
        final CharSequence keyWord = content.subSequence(start + 1, end);
        ClickableSpan clickableSpan = getClickSpan(context, keyWord);
        // Only a null result from the getClickSpan hook leads to the default search span.
        if (clickableSpan == null) {
            clickableSpan = new PureClickSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the search page first, then tells other EventBus subscribers which
                    // keyword was clicked.
                    Controller_skipPage.toSearchActivity(context, keyWord.toString(), 1);
                    EventBus.getDefault().post(new KeywordClickEvent(keyWord.toString()));
                }
            };
        }
        spans[1] = clickableSpan;
        return spans;
    }

    /**
     * 获取自定义点击逻辑，如果为null则使用默认逻辑
     */
    public ClickableSpan getClickSpan(final Context context, final CharSequence keyword) {
        return null;
    }

    public static class KeywordClickEvent {
        public String keyword;

        public KeywordClickEvent(String keyword) {
            this.keyword = keyword;
        }
    }
}
