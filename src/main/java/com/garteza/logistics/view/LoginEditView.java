/*
 * Vertical pair of a borderless single-line EditText and a line under it that turns the logo
 * colour while the text has focus. Callers add watchers: setMatchListener reports after each
 * change whether the text fits a type code, and setTxtChangedListener reports the new text. Hint
 * and inputType are read from the view's own attributes.
 */
package com.garteza.logistics.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garteza.logistics.R;
import com.garteza.logistics.ui.listener.MyTextWatcher;
import com.garteza.logistics.utils.RegularUtils;

/**
 * An input with an underline that takes the logo colour while focused. It reports whether the
 * text matches its type (7 email, 8 password, any other non-empty) and every change of the text.
 * android:hint and android:inputType set on the view pass to its EditText.
 */
public class LoginEditView extends LinearLayout {

    /**
     * Type codes for isMatch; any other value only requires non-blank text.
     */
    private static final int TYPE_EMAIL = 7;
    private static final int TYPE_PWD = 8;

    public interface MatchListener {
        void onMatch(boolean match);
    }

    public interface TxtChangedListener {
        void onTxtChanged(String txt);
    }

    /**
     * Read in this order: index 0 is hint, index 1 is inputType.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private final EditText editText;

    public LoginEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine();
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(typedArray.getText(0));
        // Plain text when android:inputType is not set.
        editText.setInputType(typedArray.getInt(1, InputType.TYPE_CLASS_TEXT));
        typedArray.recycle();
        addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final View line = new View(context);
        line.setBackgroundResource(R.color.txt_gray);
        // One dp of line, rounded to whole pixels and at least 1 px; for example, density 2.75
        // gives 3 px and density 0.75 gives 1 px.
        addView(line, LayoutParams.MATCH_PARENT, Math.max(1, Math.round(getResources().getDisplayMetrics().density)));
        editText.setOnFocusChangeListener((v, hasFocus) ->
                line.setBackgroundResource(hasFocus ? R.color.logo_color : R.color.txt_gray));
    }

    /**
     * Gives callers the inner field for settings this class does not wrap.
     */
    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Each call adds a watcher that is never removed, and it also fires on setText.
     */
    public void setMatchListener(final int type, final MatchListener listener) {
        editText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                listener.onMatch(isMatch(type, s.toString()));
            }
        });
    }

    public void setTxtChangedListener(final TxtChangedListener listener) {
        editText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                listener.onTxtChanged(s.toString());
            }
        });
    }

    private static boolean isMatch(int type, String text) {
        switch (type) {
            case TYPE_EMAIL:
                return RegularUtils.Companion.matchEmail(text);
            case TYPE_PWD:
                return RegularUtils.Companion.matchPwd(text);
            default:
                // Text made only of whitespace does not match.
                return !text.trim().isEmpty();
        }
    }
}
