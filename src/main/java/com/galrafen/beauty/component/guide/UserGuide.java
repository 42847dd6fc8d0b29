/*
 * Shows a guide as a BlurDialog whose content is a caller-supplied view, filling its tv_content
 * and tv_ok children with the BaseGuide text when they are TextViews, and closing the dialog on an
 * ok tap and, if enabled, on a background tap. Dismissing the dialog by any route runs its dismiss
 * listener, which notifies the observers, and that is what lets a GuideCompat sequence advance.
 * show() must run before dismiss(), because the dialog is created only in show().
 */
package com.galrafen.beauty.component.guide;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.widget.BlurDialog;

import java.util.List;

/**
 * 自定义的引导类
 * 通过一个布局文件作为模板，创建一个引导视图，支持背景模糊
 */

public class UserGuide extends BaseGuide{
    private BlurDialog blurDialog;
    private View blurSrcView;
    private View contentView;
    private boolean dismissWhenTouchBg = false;//点击背景区域消失
    private boolean dismissWhenTouchContent = false;//点击文本消失

    public UserGuide(String content, String confirmText, View blurSrcView, View contentView) {
        super(content, confirmText);
        this.blurSrcView = blurSrcView;
        this.contentView = contentView;
    }

    @Override
    public void show() {
        // A new dialog is built on each show, using the content view's context and its child with
        // id blur.
        blurDialog = new BlurDialog(contentView.getContext(), blurSrcView, contentView.findViewById(R.id.blur));
        blurDialog.setContentView(contentView);
        View vContent = contentView.findViewById(R.id.tv_content);
        View vOk = contentView.findViewById(R.id.tv_ok);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blurDialog.dismiss();
            }
        };
        if(vOk != null)vOk.setOnClickListener(click);

        if(vOk instanceof TextView){
            TextView tv_ok = (TextView) vOk;
            tv_ok.setText(getOkText());
            tv_ok.setOnClickListener(click);
        }

        if(dismissWhenTouchBg){
            contentView.setOnClickListener(click);
        }else{
            // The root is made clickable with no listener, so background taps are consumed without
            // closing the guide.
            contentView.setOnClickListener(null);
            contentView.setClickable(true);
        }

        if(vContent instanceof TextView){
            TextView tv_content = (TextView) vContent;
            tv_content.setText(getContent());

            if(dismissWhenTouchContent) {
                tv_content.setOnClickListener(click);
            }else{
                tv_content.setOnClickListener(null);
                tv_content.setClickable(true);
            }
        }

        // Registered before the dialog is shown, so a dismissal by any path, including the ok
        // button, reaches every non-null observer.
        blurDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                List<GuideObserver> observers = getGuideObservers();
                if(observers != null){
                    for(GuideObserver ob : observers){
                        if(ob != null) ob.onDismiss();
                    }
                }
            }
        });

        // onShow is sent only if show() returns; if it throws, the exception is printed and no
        // observer is told the guide appeared.
        try{
            blurDialog.show();
            List<GuideObserver> observers = getGuideObservers();
            if(observers != null){
                for(GuideObserver ob : observers){
                    if(ob != null) ob.onShow();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        blurDialog.dismiss();
    }

    public void setDismissWhenTouchBg(boolean dismissWhenTouchBg) {
        this.dismissWhenTouchBg = dismissWhenTouchBg;
    }
}
