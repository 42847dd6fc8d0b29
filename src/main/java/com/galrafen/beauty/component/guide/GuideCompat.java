/*
 * Builds UserGuide instances from a blur source view and a content view, and chains several guides
 * so each appears after the previous one is dismissed. Every createUserGuide overload ends by
 * constructing a UserGuide, adding the given observer and setting whether a background tap
 * dismisses it, which defaults to true when not passed. showSequentially works by attaching an
 * extra observer to each guide, so it depends on each guide firing onDismiss on its observers when
 * it closes.
 */
package com.galrafen.beauty.component.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导的创建与顺序显示工具
 */

public class GuideCompat {
    public static UserGuide createUserGuide(String content, String okTxt,
                                            View blurSrcView, View contentView) {
        return createUserGuide(content, okTxt, blurSrcView, contentView, null);
    }

    public static UserGuide createUserGuide(String content, String okTxt,
                                            View blurSrcView, View contentView, GuideObserver observer) {
        return createUserGuide(content, okTxt, blurSrcView, contentView, observer, true);
    }

    public static UserGuide createUserGuide(View blurSrcView, View contentView) {
        return createUserGuide(blurSrcView, contentView, true);
    }

    public static UserGuide createUserGuide(View blurSrcView, View contentView, boolean dismissWhenTouchBg) {
        return createUserGuide(blurSrcView, contentView, null, dismissWhenTouchBg);
    }

    public static UserGuide createUserGuide(View blurSrcView, View contentView, GuideObserver observer) {
        // Variants without text pass null content and ok text; a null observer is still added to
        // the list, and UserGuide skips null entries when notifying.
        UserGuide userGuide = new UserGuide(null, null, blurSrcView, contentView);
        userGuide.addGuideObserver(observer);
        userGuide.setDismissWhenTouchBg(true);
        return userGuide;
    }

    public static UserGuide createUserGuide(View blurSrcView, View contentView, GuideObserver observer, boolean dismissWhenTouchBg) {
        UserGuide userGuide = new UserGuide(null, null, blurSrcView, contentView);
        userGuide.addGuideObserver(observer);
        userGuide.setDismissWhenTouchBg(dismissWhenTouchBg);
        return userGuide;
    }

    public static UserGuide createUserGuide(String content, String okTxt,
                                            View blurSrcView, View contentView, GuideObserver observer, boolean dismissWhenTouchBg) {
        UserGuide userGuide = new UserGuide(content, okTxt, blurSrcView, contentView);
        userGuide.addGuideObserver(observer);
        userGuide.setDismissWhenTouchBg(dismissWhenTouchBg);
        return userGuide;
    }

    public static void showSequentially(final BaseGuide... guides) {
        GuideCompat.showSequentially(null, guides);
    }

    public static void showSequentially(final GuideObserver observer, final BaseGuide... guides) {
        // With no guides, or only null ones, the outer observer still gets onShow followed at once
        // by onDismiss, so a caller waiting for the end of the sequence is not left waiting.
        if (guides == null || guides.length <= 0) {
            if(observer != null){
                observer.onShow();
                observer.onDismiss();
            }
            return;
        }
        final List<BaseGuide> guideList = new ArrayList<>();
        for (int i = 0; i < guides.length; i++) {
            if (guides[i] != null) guideList.add(guides[i]);
        }
        if(guideList.size() <= 0) {
            if(observer != null){
                observer.onShow();
                observer.onDismiss();
            }
            return;
        }

        if(observer != null) observer.onShow();

        // Without an outer observer, a single guide is shown without a chaining observer.
        if(guideList.size() == 1 && observer == null){
            guideList.get(0).show();
            return;
        }

        for (int i = 0; i < guideList.size(); i++) {
            final int finalI = i;
            // Each chaining observer shows the next guide on dismissal, and only the last one
            // forwards to the outer observer: with three guides, closing guide 0 shows 1, closing
            // 1 shows 2, and closing 2 calls observer.onDismiss. These observers stay on the
            // guides, so passing the same guides again adds another set.
            guideList.get(i).addGuideObserver(new SimpleGuideObserver(){
                @Override
                public void onDismiss() {
                    super.onDismiss();
                    if (finalI + 1 < guideList.size()) {
                        guideList.get(finalI + 1).show();
                    }
                    if(observer != null && finalI == (guideList.size() - 1)){
                        observer.onDismiss();
                    }
                }
            });
        }

        guideList.get(0).show();
    }
}
