/*
 * Settings-style row that inflates item_ui into this RelativeLayout: a left icon, two left labels,
 * a right label and a one-pixel underline. The constructor fills these from the UIItem styleable
 * attributes. The setters later replace the icon, texts and colors.
 */
package com.obdero.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdero.R;
import com.obdero.util.Util_device;

public class UIItem extends RelativeLayout
{

    private final ImageView leftIcon;

    private final TextView tvLeft1;

    private final TextView tvLeft2;

    private final TextView tvRight;

    private final LinearLayout line;

    private final Context context;

    public UIItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.item_ui, this);

        line = (LinearLayout) findViewById(R.id.item_line);

        leftIcon = (ImageView) findViewById(R.id.item_icon);

        tvLeft1 = (TextView) findViewById(R.id.item_tvLeft);

        tvLeft2 = (TextView) findViewById(R.id.item_tvLeft1);

        tvRight = (TextView) findViewById(R.id.item_tvRight);

        // When attrs is null, the views keep whatever the item_ui layout defines.
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIItem);

            leftIcon.setImageDrawable(typedArray.getDrawable(R.styleable.UIItem_leftIcon));

            // The default is View.VISIBLE (0); -1 gives GONE and 1 INVISIBLE. Other values keep
            // the layout's visibility.
            int visible = typedArray.getInt(R.styleable.UIItem_leftIcon_visible, View.VISIBLE);
            switch (visible)
            {
                case -1:
                    leftIcon.setVisibility(View.GONE);
                    break;
                case 0:
                    leftIcon.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    leftIcon.setVisibility(View.INVISIBLE);
                    break;
            }

            tvLeft1.setText(typedArray.getString(R.styleable.UIItem_leftText1));

            tvLeft2.setText(typedArray.getString(R.styleable.UIItem_leftText2));

            tvRight.setText(typedArray.getString(R.styleable.UIItem_rightText));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    1);
            // The underline is full width and 1 px high. Its left margin comes from
            // lineMarginLeft, or defaults to 12dp converted to pixels.
            params.setMargins((int) typedArray.getDimension(R.styleable.UIItem_lineMarginLeft,
                    Util_device.dp2px(context, 12)), 0, 0, 0);
            line.setLayoutParams(params);
            typedArray.recycle();
        }
    }

    // 添加设置值方法
    public void setValue(int iconResId, int textResId, String s)
    {
        // iconResId and textResId are resource ids; s replaces the second left label.
        leftIcon.setImageResource(iconResId);
        tvLeft1.setText(textResId);
        tvLeft2.setText(s);
    }

    public void setLeftValue(String s)
    {
        tvLeft1.setText(s);
    }

    public void setLeftText2(int colorResId, String text)
    {
        // colorResId is a color resource id, not a color value, and it is resolved through
        // the resources.
        tvLeft2.setTextColor(context.getResources().getColor(colorResId));
        tvLeft2.setText(text);
    }

    public void setRightText(String money)
    {
        tvRight.setText(money);
    }

    public void setRightText(int color, String money)
    {
        tvRight.setText(money);
        // The text is set before the color. The color argument is looked up with getColor, so it
        // must name a color resource.
        tvRight.setTextColor(context.getResources().getColor(color));
    }
}
