/*
 * Reformats the EditText after every edit. It strips every non-digit from the current text,
 * rebuilds the text against the mask, replaces the whole content and moves the caret to the end.
 * The formatting flag is set around the replace so that the nested callback returns at once.
 */
package com.dorvetec.common.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Lays the typed digits over a mask, where each '#' takes one digit and any other character is
 * put in as it stands, only ahead of a digit. For example, mask "### ### ####" turns "0123456"
 * into "012 345 6". Digits beyond the mask are dropped.
 */
public class MaskTextWatcher implements TextWatcher {
    private final String mask;
    private final EditText field;
    private boolean formatting = false;

    public MaskTextWatcher(String mask, EditText field) {
        this.mask = mask;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable editable) {
        // The replace below calls this watcher again; that call has nothing to do.
        if (formatting) {
            return;
        }
        String digits = editable.toString().replaceAll("[^\\d]", "");
        StringBuilder masked = new StringBuilder();
        int next = 0;
        // Stops at the end of the mask or when the digits run out, whichever comes first. For
        // example, mask "(##)" with "5" gives "(5", and text with no digits becomes empty.
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            char m = mask.charAt(i);
            masked.append(m == '#' ? digits.charAt(next++) : m);
        }
        // The text is written only when it differs, so text that already matches causes no
        // replace. After each rewrite the caret goes to the end, even if the user edited in the
        // middle.
        if (!masked.toString().equals(editable.toString())) {
            formatting = true;
            editable.replace(0, editable.length(), masked);
            formatting = false;
            field.setSelection(editable.length());
        }
    }
}
