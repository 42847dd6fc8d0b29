/*
 * Shows tag labels over an image inside a RelativeLayout and places each tag by setting its left
 * and top margins. addFinalTag builds a display tag facing left or right at fractional coordinates
 * scaled to the image size. Its clicks open a search for the label or country, or open the item
 * URL. addTag builds an editable tag at a random spot and records it in tagList. The user can drag
 * that tag, long-press it to swap its direction, or tap it to confirm deletion. The isMove flag is
 * shared between the touch and long-click handlers so that a drag does not also flip the
 * direction. clearTagView removes every child after the first and empties tagList.
 */
package com.galrafen.beauty.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_device;
import com.obdero.util.Util_drawableSelector;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_myApp;

import java.util.ArrayList;

/**
 * 展示商品描述 可点击
 *
 */
public class TagImageView extends RelativeLayout{
    /**
     * Holds only tags created through addTag, each linked to its view. Tags from addFinalTag are
     * not recorded here.
     */
    public ArrayList<Tags> tagList = new ArrayList<>();
    /**
     * Inset from each edge of this layout that a dragged tag cannot cross.
     */
    private final int strokePadding = Util_device.dp2px(getContext(), 10);
    /**
     * Set once a drag moves more than 5 px from where the touch started. The long-click handler
     * reads it to decide whether to flip the tag.
     */
    private boolean isMove;
    private final Context context;

    public TagImageView(Context context) {
        super(context);
        this.context = context;
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TagImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * @param imgHeight     图片高
     * @param imgWidth      图片宽
     */
    public View addFinalTag(final Tags tag, int imgWidth, int imgHeight, final View.OnClickListener observer) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view;
        // Only "right", in any letter case, picks the right-facing layout. Any other value,
        // including null, gives the left-facing one.
        boolean isRight = "right".equalsIgnoreCase(tag.direction);
        if (isRight) {
            view = mInflater.inflate(R.layout.tagview_right, null);
        } else {
            view = mInflater.inflate(R.layout.tagview_left, null);
        }
        TextView text = (TextView) view.findViewById(R.id.tag_text);
        final String labelText = Util_str.optString(tag.title);
        text.setText(labelText);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (observer != null) {
                    observer.onClick(v);
                }
                // Runs after the observer, if any, so the caller is notified before the search
                // screen opens for the label text.
                Controller_skipPage.toSearchActivity(view.getContext(), labelText, 1);
            }
        });

        final ImageButton ib_item = (ImageButton) view.findViewById(R.id.ib_item);
        final View icon_touch_delegate = view.findViewById(R.id.icon_touch_delegate);
        // An item_id that parses to zero or less hides the shopping icon and its enlarged touch
        // area, and removes the touch area's listener. Otherwise the touch area opens item_url.
        if(Util_str.parseInt(tag.item_id) <= 0)
        {
            ib_item.setVisibility(GONE);
            icon_touch_delegate.setVisibility(GONE);
            icon_touch_delegate.setOnClickListener(null);
        }else {
            ib_item.setVisibility(VISIBLE);
            icon_touch_delegate.setVisibility(VISIBLE);
            icon_touch_delegate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The observer is notified only when there is a URL to open, so a tap with an
                    // empty item_url does nothing.
                    if (!TextUtils.isEmpty(tag.item_url)) {
                        if (observer != null) {
                            observer.onClick(v);
                        }
                        Util_myApp.skipByUrl(v.getContext(), tag.item_url);
                    }
                }
            });
        }
        TextView tv_country = (TextView) view.findViewById(R.id.tv_country);
        final String txtCountry = tag.cl_area;
        // The country label appears only when cl_area is non-empty. Tapping it searches for that
        // area the same way the tag body searches for the title.
        if(TextUtils.isEmpty(txtCountry))
        {
            tv_country.setVisibility(GONE);
        }else {
            tv_country.setVisibility(VISIBLE);
            tv_country.setText(txtCountry);
            tv_country.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (observer != null) {
                        observer.onClick(v);
                    }
                    Controller_skipPage.toSearchActivity(view.getContext(), txtCountry, 1);
                }
            });
        }
        // addView must come first: the view was inflated without a parent, and setTagViewPosition
        // casts the LayoutParams that addView gives it.
        addView(view);
        // tag.x and tag.y are fractions of the image. For example, x 0.25 on an 800 px wide image
        // gives a left margin of (int) 200.0 = 200.
        setTagViewPosition(view, (int) (tag.x * imgWidth), (int) (tag.y * imgHeight));
        return view;
    }

    public void addTag(final Tags tag) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.publish_tag, null);
        final TextView tag_text1 = (TextView) view.findViewById(R.id.tag_text1);
        final TextView tag_text2 = (TextView) view.findViewById(R.id.tag_text2);
        final ImageView tag_flag_left = (ImageView) view.findViewById(R.id.tag_flag_left);
        final ImageView tag_flag_right = (ImageView) view.findViewById(R.id.tag_flag_right);
        GradientDrawable recDrawable = Util_drawableSelector.getCornerRecDrawable(getResources().getColor(R.color.white), 0, Util_device.dp2px(getContext(), 8));
        tag_flag_left.setBackground(recDrawable);
        tag_flag_right.setBackground(recDrawable);
        // A non-empty title wins. Without a title, brand and class are joined with a space, or
        // whichever of the two is present is used, and the area goes on the second line. For
        // example, brand "A" with no class shows "A". If brand and class are both empty, the area
        // alone fills the first line.
        if (TextUtils.isEmpty(tag.title)) {
            if(TextUtils.isEmpty(tag.cl_brand) && TextUtils.isEmpty(tag.cl_class))
            {
                tag_text1.setText(tag.cl_area);
            }else {
                String text1;
                if(TextUtils.isEmpty(tag.cl_brand))
                {
                    text1 = tag.cl_class;
                }else {
                    text1 = tag.cl_brand;
                    if(!TextUtils.isEmpty(tag.cl_class))
                    {
                        text1 = tag.cl_brand + " " +tag.cl_class;
                    }
                }
                tag_text1.setText(text1);
                // The shopping bag icon is added only in the brand/class branch, and only when
                // item_id parses above zero.
                if (Util_str.parseInt(tag.item_id) > 0) {
                    tag_text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_shopping_bag, 0);
                }
                if (!TextUtils.isEmpty(tag.cl_area)) {
                    tag_text2.setVisibility(VISIBLE);
                    tag_text2.setText(tag.cl_area);
                }
            }
        }else {
            tag_text1.setText(tag.title);
        }
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The direction flips, and the event is consumed, only when the touch has not been
                // dragged. After a drag the long press returns false.
                boolean isReturn = true;
                if (isMove) {
                    isReturn = false;//允许长按后拖动
                } else {
                    setLayoutByDerection(tag_text1, tag_text2, tag_flag_left, tag_flag_right, tag);
                }
                return isReturn;
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires this view to have been created with an Activity context. Only
                // the dialog_click2 button is wired here, and it removes both the view and its
                // entry in tagList.
                final NiftyDialog dialog = Util_dialog.showCommonDialog((Activity) context, "", "确认要删除这个标签吗");
                dialog.findViewById(R.id.dialog_click2).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        removeView(view);
                        tagList.remove(tag);
                    }
                });
            }
        });
        addView(view);
        // The drag handler is attached after addView because it moves the view within this layout
        // and later rewrites its margins.
        setTagViewOnTouchListener(tag, view);
        long min_x = view.getHeight();
        // With a 1080 px screen width, x is drawn from [min_x, 540] and y from [min_y, 810]. Both
        // limits are based on the screen width.
        long max_x = MyApplication.mScreenWidthPx * 1/ 2;
        long min_y = view.getHeight();
        long max_y = MyApplication.mScreenWidthPx * 3/4;
        int x = (int) Math.round(Math.random() * (max_x - min_x) + min_x);
        int y = (int) Math.round(Math.random() * (max_y - min_y) + min_y);
        // Both coordinates are stored as fractions of the screen width. For example, x 540 on a
        // 1080 px screen gives 0.5.
        tag.setX((float)x/MyApplication.mScreenWidthPx);
        tag.setY((float)y/MyApplication.mScreenWidthPx);
        tag.setView(view);
        tagList.add(tag);
        // This call is safe only after addView, because it casts the LayoutParams that addView
        // assigned.
        setTagViewPosition(view, x, y);
    }

    /**
     * 重新设置文字的排列方向
     *
     * @param tag_text1            文字文本view
     * @param tag_text2            地区文本view
     * @param tag_flag_left        左边方向view
     * @param tag_flag_right       右边方向view
     * @param tag                  设置方向
     */
    public  void setLayoutByDerection(final TextView tag_text1, final TextView tag_text2, final ImageView tag_flag_left, final ImageView tag_flag_right, final Tags tag) {
        // Uses the current widths of both text views, so a meaningful result needs a completed
        // layout pass. The long-click path supplies that.
        RelativeLayout.LayoutParams rela_text1 = (RelativeLayout.LayoutParams) tag_text1.getLayoutParams();
        RelativeLayout.LayoutParams rela_text2 = (RelativeLayout.LayoutParams) tag_text2.getLayoutParams();
        // Switching to right-facing aligns the right edge of the narrower line with the wider one.
        // Switching back aligns the left edges. addRule with 0 removes the opposite alignment so
        // the two rules do not conflict.
        if (tag_flag_left.getVisibility() == VISIBLE) {
            tag_flag_left.setVisibility(INVISIBLE);
            tag_flag_right.setVisibility(VISIBLE);
            // addFinalTag later reads this direction value to choose its layout.
            tag.setDirection("right");

            if (tag_text1.getWidth() > tag_text2.getWidth()) {
                rela_text2.addRule(RelativeLayout.ALIGN_LEFT, 0);
                rela_text2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tag_text1);
            } else {
                rela_text1.addRule(RelativeLayout.ALIGN_LEFT, 0);
                rela_text1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tag_text2);
            }
        } else {
            tag_flag_left.setVisibility(VISIBLE);
            tag_flag_right.setVisibility(INVISIBLE);
            tag.setDirection("left");

            if (tag_text1.getWidth() > tag_text2.getWidth()) {
                rela_text2.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                rela_text2.addRule(RelativeLayout.ALIGN_LEFT, R.id.tag_text1);
            } else {
                rela_text1.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                rela_text1.addRule(RelativeLayout.ALIGN_LEFT, R.id.tag_text2);
            }
        }
        tag_text1.setLayoutParams(rela_text1);
        tag_text2.setLayoutParams(rela_text2);
    }


    private void setTagViewOnTouchListener(final Tags tag, final View view) {
        view.setOnTouchListener(new OnTouchListener() {
            int firstX, firstY;
            int lastX = 0, lastY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the root view of the tag layout is moved. For any other view the handler
                // returns false without acting.
                if (v.getId() == R.id.tag_layout) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            isMove = false;
                            firstX = (int) event.getRawX();
                            firstY = (int) event.getRawY();
                            lastX = firstX;
                            lastY = firstY;
                            break;
                        }
                        case MotionEvent.ACTION_MOVE:
                        {
                            int nowX = (int) event.getRawX();
                            int nowY = (int) event.getRawY();
                            // The movement since the previous event (lastX, lastY) drives the
                            // motion. The distance from the first touch (firstX, firstY) decides
                            // whether the gesture counts as a drag.
                            int movedX = nowX - lastX;
                            int movedY = nowY - lastY;
                            if(Math.abs(nowX - firstX) > 5)
                                isMove = true;
                            if(Math.abs(nowY - firstY) > 5)
                                isMove = true;

                            int top = v.getTop() + movedY;
                            int bottom = v.getBottom() + movedY;
                            int left = v.getLeft() + movedX;
                            int right = v.getRight() + movedX;

                            // Each edge is clamped to strokePadding inside this layout while the
                            // view keeps its size. For example, with top 12, movedY -20 and a
                            // padding of 30 px, top becomes 30 and bottom becomes 30 plus the
                            // view's height.
                            if (v.getTop() + movedY < strokePadding) {
                                top = strokePadding;
                                bottom = top + v.getHeight();
                            }

                            if (v.getBottom() + movedY > getHeight() - strokePadding) {
                                bottom = getHeight() - strokePadding;
                                top = bottom - v.getHeight();
                            }

                            if (v.getLeft() + movedX < strokePadding) {
                                left = strokePadding;
                                right = left + v.getWidth();
                            }

                            if (v.getRight() + movedX > getWidth() - strokePadding) {
                                right = getWidth() - strokePadding;
                                left = right - v.getWidth();
                            }
                            // layout() moves the view directly without touching its LayoutParams,
                            // so the position would be lost on the next layout pass until the
                            // margins are written on release.
                            v.layout(left, top, right, bottom);

                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();
                            break;
                        }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        {
                            int movedX = (int) event.getRawX() - firstX;
                            int movedY = (int) event.getRawY() - firstY;
                            // A release more than 10 px from the start on either axis counts as a
                            // drag. The position is saved, and returning true keeps the tap from
                            // opening the delete dialog.
                            if((Math.abs(movedX) > 10) || (Math.abs(movedY) > 10))
                            {
                                tag.setX(v.getX()/ MyApplication.mScreenWidthPx);
                                // y is divided by the screen width plus 53 dp, while x is divided
                                // by the screen width alone.
                                tag.setY(v.getY()/(MyApplication.mScreenWidthPx + Util_device.dp2px(MyApplication.mInstance,53)));
                                setTagViewPosition(view, (int) v.getX(), (int) v.getY());
                                return true;
                            }else {
                                // A short gesture clears isMove and returns false, so the normal
                                // tap or long-press handling runs.
                                isMove = false;
                                break;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    private  void setTagViewPosition(View tagView, int left, int top) {
        // The cast requires that the view is already a child of this RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        tagView.setLayoutParams(params);
    }

    public void clearTagView() {
        Log.e("clearTagView", tagList.size() + "tagList.size()");
        // Child 0 is always kept. tagList is cleared only when at least one other child existed,
        // so with a single child the list is left unchanged.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
            tagList.clear();
        }
        Log.e("clearTagView", tagList.size() + "tagList.size()");
    }
}
