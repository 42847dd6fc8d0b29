/*
 * Lays tag labels over a RelativeLayout and lets the user drag, flip and delete the editable ones.
 * addFinalTag places a fixed label at given pixel margins. addEditableTag records a Tags entry in
 * tagList at a random spot, storing the position as fractions of the screen width and of the width
 * plus 53dp, and wires long-click, click and touch listeners. The touch listener moves the view
 * with layout() during a drag, then on release writes the new fractions back to the Tags entry and
 * commits them as margins through setTagViewPosition.
 */
package com.galrafen.beauty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_app;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_array;

import java.util.LinkedList;
import java.util.List;

public class TagImageView extends RelativeLayout {

    private static final String TAG = "TagImageView";
    private final Context context;
    /**
     * Holds one entry per editable tag in insertion order; addFinalTag never adds to it, and the
     * clear methods trim it together with the child views.
     */
    public List<Tags> tagList = new LinkedList<>();
    /**
     * Gap in pixels that a dragged tag keeps from each edge of this layout.
     */
    private final int strokePadding = Util_device.dp2px(getContext(), 10);
    /**
     * One flag shared by every tag's listeners: the touch listener sets it once a drag passes 5
     * px, and the long-click listener reads it.
     */
    private boolean isMove;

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
     * Adds a label with no listeners and no tagList entry, with its left and top margins set to x
     * and y in pixels. A direction of "right" in any letter case shows the right-hand dot; any
     * other value, null included, shows the left one.
     */
    public View addFinalTag(String tagText, int x, int y, String direction) {
        final LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mInflater.inflate(R.layout.tag, null);
        TextView itv_tag = ((TextView) view.findViewById(R.id.tag_text));
        itv_tag.setText(tagText);

        //add left right image
        ImageView iv_left = ((ImageView) view.findViewById(R.id.tag_oval));
        ImageView iv_right = ((ImageView) view.findViewById(R.id.tag_oval_right));
        if ("right".equalsIgnoreCase(direction)) {
            iv_left.setVisibility(View.INVISIBLE);
            iv_right.setVisibility(View.VISIBLE);
        } else {
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.INVISIBLE);
        }

        // Must come before setTagViewPosition. The inflated view has no layout params until
        // addView gives it RelativeLayout ones.
        addView(view);
        setTagViewPosition(view, x, y);
        return view;
    }


    /**
     * 为tagImageView添加可操作标签
     *
     * @param title 标签名
     * @param tagId 标签id
     */
    public void addEditableTag(String title, String tagId, OnClickListener onClickListener) {

        // The listeners below capture this entry, so flipping and deletion act on exactly this
        // tag's record.
        final Tags tags = new Tags();
        final LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mInflater.inflate(R.layout.tag, null);

        final ImageView iv_left = ((ImageView) view.findViewById(R.id.tag_oval));
        final ImageView iv_right = ((ImageView) view.findViewById(R.id.tag_oval_right));

        ((TextView) view.findViewById(R.id.tag_text)).setText(title);

        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A press that turned into a drag can also raise a long click; returning false
                // here keeps the drag from flipping the tag's side.
                if (isMove) {
                    return false;
                }

                //切换标签的方向
                if (iv_left.getVisibility() == View.VISIBLE) {
                    iv_left.setVisibility(View.INVISIBLE);
                    iv_right.setVisibility(View.VISIBLE);
                    tags.setDirection("right");
                } else {
                    iv_left.setVisibility(View.VISIBLE);
                    iv_right.setVisibility(View.INVISIBLE);
                    tags.setDirection("left");
                }
                return true;
            }
        });

        //默认的OnClickListener为点击删除标签
        if (onClickListener == null) {
            // The default action asks for confirmation, and nothing is removed unless the
            // dialog_click2 button is pressed, which drops both the view and its Tags entry.
            onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final NiftyDialog dialog = Util_app
                            .showCommonDialog(context, false, "确认要删除这个标签吗", "", "确定", "取消");

                    dialog.findViewById(R.id.dialog_click2).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            removeView(view);
                            tagList.remove(tags);
                        }
                    });
                }
            };
        }

        view.setOnClickListener(onClickListener);

        tags.setTitle(title);
        tags.setMk_id(tagId);

        //生成随机的标签坐标
        long min_x = MyApplication.mScreenWidthPx / 4;
        long max_x = 3 * MyApplication.mScreenWidthPx / 4;
        long min_y = MyApplication.mScreenWidthPx / 4;
        long max_y = MyApplication.mScreenWidthPx;
        // Example with a 1080 px screen width: x falls in 270–810 and y in 270–1080, so a new tag
        // starts in the middle half horizontally and below the top quarter.
        int x = (int) Math.round(Math.random() * (max_x - min_x) + min_x);
        int y = (int) Math.round(Math.random() * (max_y - min_y) + min_y);
        // Stored as fractions so the position can be scaled back to pixels: x is divided by the
        // width, and y by the width plus 53dp.
        tags.setX((double) x / MyApplication.mScreenWidthPx);
        tags.setY((double) y / (MyApplication.mScreenWidthPx + Util_device.dp2px(MyApplication.mInstance, 53)));
        tags.setDirection("left");

        tags.setView(view);

        tagList.add(tags);
        addView(view);
        setTagViewOnTouchListener(tags, view);
        setTagViewPosition(view, ((int) (tags.getX() * MyApplication.mScreenWidthPx)),
                (int) (tags.getY() * (MyApplication.mScreenWidthPx + Util_device.dp2px(MyApplication.mInstance, 53))));
    }

    private void setTagViewOnTouchListener(final Tags tags, final View view) {
        view.setOnTouchListener(new OnTouchListener() {
            int lastX = 0;
            int lastY = 0;
            int firstX;
            int firstY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the tag's root view, identified by tag_layout, is handled; any other view
                // falls through to return false.
                if (v.getId() == R.id.tag_layout) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            isMove = false;

                            firstX = (int) event.getRawX();
                            firstY = (int) event.getRawY();
                            lastX = firstX;
                            lastY = firstY;
                            // Returning false leaves the press to the view's own handling, which
                            // is what lets click and long-click still fire.
                            return false;
                        case MotionEvent.ACTION_MOVE: {
                            int nowX = (int) event.getRawX();
                            int nowY = (int) event.getRawY();
                            int moveX = nowX - lastX;
                            int moveY = nowY - lastY;


                            // Any movement over 5 px from the press point on either axis counts as
                            // a drag; the flag stays set until the next press or a short release.
                            if (Math.abs(nowX - firstX) > 5 || Math.abs(nowY - firstY) > 5) {
                                isMove = true;
                            }

                            int top, bottom, left, right;
                            top = v.getTop() + moveY;
                            bottom = v.getBottom() + moveY;
                            left = v.getLeft() + moveX;
                            right = v.getRight() + moveX;


                            //去除tagImageView的空白边缘
                            if (v.getTop() + moveY < strokePadding) {
                                top = strokePadding;
                                bottom = strokePadding + v.getHeight();
                            }

                            if (v.getBottom() + moveY > TagImageView.this.getHeight() - strokePadding) {
                                bottom = TagImageView.this.getHeight() - strokePadding;
                                top = bottom - v.getHeight();
                            }

                            if (v.getLeft() + moveX < strokePadding) {
                                left = strokePadding;
                                right = left + v.getWidth();
                            }

                            if (v.getRight() + moveX > TagImageView.this.getWidth() - strokePadding) {
                                right = TagImageView.this.getWidth() - strokePadding;
                                left = right - v.getWidth();
                            }


                            //layout使用的是view相对父view的距离，而不是layoutParams中的度量值
                            view.layout(left, top, right, bottom);

                            // The deltas are measured from the previous event, not from the press,
                            // so each move shifts the view only by what changed since the last
                            // one.
                            lastX = (int) event.getRawX();
                            lastY = (int) event.getRawY();

                            break;
                        }

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:

                            int endX = (int) (event.getRawX());
                            int endY = (int) (event.getRawY());
                            // A release within 10 px of the press counts as a tap, even if a 6–10
                            // px wobble had set isMove. The flag is cleared and the event left
                            // unconsumed so the click listener runs.
                            if (Math.abs(endX - firstX) <= 10 && Math.abs(endY - firstY) <= 10) {
                                isMove = false;
                                break;
                            }

                            // getX and getY reflect the layout() calls made during the drag, so
                            // the stored fractions match where the tag was dropped.
                            tags.setX(v.getX() / MyApplication.mScreenWidthPx);
                            tags.setY(v.getY() / (MyApplication.mScreenWidthPx + Util_device.dp2px(MyApplication.mInstance, 53)));
                            // The drop point is committed as margins so the next layout pass keeps
                            // it rather than restoring the old margins. Returning true consumes
                            // the release, so no click fires.
                            setTagViewPosition(view, (int) (v.getX()), (int) (v.getY()));
                            return true;

                    }
                }
                return false;
            }
        });
    }


    /**
     * 设置标签view的位置
     */
    private void setTagViewPosition(View v, int x, int y) {
        // The cast needs RelativeLayout params, so v must already have been added to this layout
        // through addView.
        LayoutParams lp = (LayoutParams) v
                .getLayoutParams();
        lp.leftMargin = x;
        lp.topMargin = y;
        v.setLayoutParams(lp);
    }

    public void clearCircleTagView() {
        Log.e("clearTagView", tagList.size() + "tagList.size()");
        // Keeps the first two children and removes the rest. tagList is cut to its first entry,
        // and subList returns that entry as a view onto the old list.
        if (this.getChildCount() > 2) {
            removeViews(2, this.getChildCount() - 2);
            if (!Util_array.isEmpty(tagList)) {
                tagList = tagList.subList(0, 1);
            }
        }
        Log.e("clearTagView", tagList.size() + "tagList.size()");
    }

    /**
     * 清除标签
     */
    public void clearTagView() {
        Log.e("clearTagView", tagList.size() + "tagList.size()");
        // Keeps the first child and removes the rest. tagList is emptied only when there was at
        // least one other child to remove.
        if (this.getChildCount() > 1) {
            removeViews(1, this.getChildCount() - 1);
            tagList.clear();
        }
        Log.e("clearTagView", tagList.size() + "tagList.size()");
    }

}
