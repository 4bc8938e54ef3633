package com.draviza.feedbayk.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draviza.feedbayk.R;

/**
 * Text field with a floating label: the hint sits inside the field while it is empty and
 * unfocused, and moves to a small label above it once the field is focused or holds text.
 * Declared in layouts with android:hint (the label) and android:inputType (passed to the field).
 */
public class FloatLabel extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private final TextView label;
    private final EditText editText;

    public FloatLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        final CharSequence hint = a.getText(0);
        editText = new EditText(context);
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        a.recycle();

        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(ContextCompat.getColor(context, R.color.float_label));
        label.setText(hint);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLabel(hint);
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateLabel(hint);
            }
        });
        updateLabel(hint);
    }

    /** The label floats when the field has focus or text; the in-field hint shows otherwise. */
    private void updateLabel(CharSequence hint) {
        boolean floating = editText.hasFocus() || !TextUtils.isEmpty(editText.getText());
        label.setVisibility(floating ? VISIBLE : INVISIBLE);
        editText.setHint(floating ? null : hint);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }
}
