/*
 * An EditText capped at CODE_LENGTH characters that calls its OnInputListener with the whole text
 * each time an edit leaves the field exactly full. The constructor installs the length filter and
 * the watcher; the listener can be set at any time afterwards.
 */
package com.zendevan.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** Field for the SMS code: hands the code on once all its digits are entered. */
public class VerifyCodeEditView extends EditText {
    public static final int CODE_LENGTH = 6;

    public interface OnInputListener {
        void onInput(CharSequence sequence);
    }

    private OnInputListener onInputListener;

    public VerifyCodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces any filters set from XML, such as a maxLength, so the cap is always
        // CODE_LENGTH. Longer pasted text is cut to 6 characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, and any characters count, not only digits. Deleting and
                // retyping the last character fires the listener again. clearCode leaves length 0
                // and fires nothing. Edits made before a listener is set are not reported.
                if (s.length() == CODE_LENGTH && onInputListener != null) onInputListener.onInput(s.toString());
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    public String getCodeText() {
        return getText().toString();
    }

    public void clearCode() {
        setText("");
    }
}
