/*
 * Holds the text and ok-button label a guide displays, plus a lazily created observer list that
 * subclasses read through getGuideObservers to report show and dismiss events.
 */
package com.galrafen.beauty.component.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导的基类，保存文案与观察者
 */
public abstract class BaseGuide<T> implements Guide{
    private String content;
    private String okText;
    /**
     * Stays null until the first addGuideObserver, so readers of getGuideObservers must check for
     * null; the list keeps duplicates and null entries.
     */
    private List<GuideObserver> guideObservers;


    public BaseGuide(String content, String okText) {
        this.content = content;
        this.okText = okText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public String getOkText() {
        return okText;
    }

    public void addGuideObserver(GuideObserver guideObserver) {
        if (guideObservers == null) guideObservers = new ArrayList<>();
        guideObservers.add(guideObserver);
    }

    public boolean removeGuideObserver(GuideObserver guideObserver) {
        if(guideObservers != null) return guideObservers.remove(guideObserver);
        return false;
    }

    protected List<GuideObserver> getGuideObservers(){
        return guideObservers;
    }
}
