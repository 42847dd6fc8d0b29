/*
 * Form row that inflates item_input into this LinearLayout: an optional left icon, a label, an
 * EditText, an arrow and a one-pixel underline. The constructor configures these from the
 * InputItem styleable attributes. Focus changes on the EditText recolor the underline through
 * setLineFocus. Clicks on the EditText are forwarded, with this row as the source, to the listener
 * given to setOnClickListener. Accessors read and set the text, hint color, label and underline
 * margin.
 */
package com.obdero.customeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.R;
import com.obdero.util.Util_device;

public class InputItem extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener
{

    private ImageView leftIcon, rightIcon;

    private TextView tvLeft;

    private EditText etRight;

    private LinearLayout line;

    private static final int MAX_length = 30;

    private Context context;

    public InputItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        //加载布局文件
        LayoutInflater.from(context).inflate(R.layout.item_input, this);
        line = (LinearLayout) findViewById(R.id.item_input_line);
        leftIcon = (ImageView) findViewById(R.id.item_input_icon);
        rightIcon = (ImageView) findViewById(R.id.item_input_arrow);
        tvLeft = (TextView) findViewById(R.id.item_input_tvLeft);
        etRight = (EditText) findViewById(R.id.item_input_tvRight);

        // Without attributes the layout's defaults stay, and the EditText gets no focus or click
        // listener. The underline then never changes color on focus, and clicks are not forwarded.
        if (attrs != null)
        {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputItem);

            // Both icons share these visibility codes: -1 is GONE, 0 VISIBLE and 1 INVISIBLE (the
            // default). Any other value leaves the layout's setting.
            int notNullIconVisible = typedArray.getInt(R.styleable.InputItem_notNullIcon_visible, 1);
            switch (notNullIconVisible)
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

            int rightIconVisible = typedArray.getInt(R.styleable.InputItem_rightIcon_visible, 1);
            switch (rightIconVisible)
            {
                case -1:
                    rightIcon.setVisibility(View.GONE);
                    break;
                case 0:
                    rightIcon.setVisibility(View.VISIBLE);
                    etRight.setCursorVisible(false);
                    break;
                case 1:
                    rightIcon.setVisibility(View.INVISIBLE);
                    break;
            }

            // 0 (the default) aligns the text left and 1 aligns it right; other values keep the
            // layout's gravity.
            int editGravity = typedArray.getInt(R.styleable.InputItem_editTextGravity, 0);
            switch (editGravity)
            {
                case 0:
                    etRight.setGravity(Gravity.LEFT);
                    break;
                case 1:
                    etRight.setGravity(Gravity.RIGHT);
                    break;
            }

            tvLeft.setText(typedArray.getString(R.styleable.InputItem_leftText));

            // The length filter replaces any existing filters. Without android:maxLength, input is
            // capped at 30 characters.
            int maxLength = typedArray.getInt(R.styleable.InputItem_android_maxLength, MAX_length);

            etRight.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength),
            });

            etRight.setText(typedArray.getString(R.styleable.InputItem_editText));

            etRight.setHint(typedArray.getString(R.styleable.InputItem_android_hint));
            // inputType falls back to 15 when the attribute is absent.
            etRight.setInputType(typedArray.getInt(R.styleable.InputItem_android_inputType, 15));

            etRight.setFocusable(typedArray.getBoolean(R.styleable.InputItem_edit_focusable, true));
            etRight.setOnFocusChangeListener(this);

            etRight.setOnClickListener(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    1);
            // The underline is full width and 1 px high. Its left margin comes from
            // line_marginLeft, or defaults to 15dp converted to pixels.
            params.setMargins((int) typedArray.getDimension(R.styleable.InputItem_line_marginLeft, Util_device.dp2px(context, 15)), 0, 0, 0);
            line.setLayoutParams(params);

            typedArray.recycle();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        setLineFocus(hasFocus);
    }

    /**
     * 设置下划线颜色
     */
    public void setLineFocus(boolean hasFocus)
    {
        if (hasFocus)
        {
            line.setBackgroundColor(context.getResources().getColor(R.color.app_base_color));
        }
        else
        {
            line.setBackgroundColor(context.getResources().getColor(R.color.black7));
        }
    }

    /**
     * Leading and trailing whitespace is trimmed, so a field of only spaces returns an empty
     * string.
     */
    public String getInputText()
    {
        return etRight.getText().toString().trim();
    }

    /**
     * The argument goes straight to setHintTextColor(int), which treats it as a color value.
     */
    public void setHintTextColor(int colorId)
    {
        etRight.setHintTextColor(colorId);
    }

    public void setInputText(String inputText)
    {
        etRight.setText(inputText);
    }

    public void setLeftText(String text)
    {
        tvLeft.setText(text);
    }

    public void setLineLeftMargins(int leftDp)
    {
        // Builds fresh 1 px underline params, so only the left margin, given in dp, changes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                1);
        params.setMargins(Util_device.dp2px(context, leftDp), 0, 0, 0);
        line.setLayoutParams(params);
    }

    public EditText getEditText()
    {
        return etRight;
    }


    OnClickListener onClickListener;
    /**
     * The listener is not registered on this layout; it is only stored, and the EditText takes
     * this view's id. A click on the EditText reaches onClick, which calls the stored listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l)
    {
        etRight.setId(getId());
        onClickListener = l;
    }

    @Override
    public void onClick(View v)
    {
        // The listener receives this InputItem, not the EditText, as the clicked view; with no
        // listener set, the click is ignored.
        if (onClickListener != null)
            onClickListener.onClick(this);
    }
}
