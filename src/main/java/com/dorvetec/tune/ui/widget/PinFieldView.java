/*
 * Lays out a row of single-character EditText fields for entering a PIN, with count, masking and
 * field layout taken from XML attributes. Typing one character moves focus to the next field.
 * Touching a field or pressing delete clears fields and sends focus to the first empty one,
 * clearing every field after it. setListeners must run first, since it tags each field with its
 * index, which the touch, key and focus handling read.
 */
package com.dorvetec.tune.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tune.lend.my.R;

public class PinFieldView extends LinearLayout {

  private final List<EditText> pinFields;
  private final boolean masked;
  private final int fieldCount;


  private int focusedIndex = 0;

  private Handler handler = new Handler();

  public PinFieldView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The attributes are read inside try so the TypedArray is recycled even if reading fails. The
    // defaults are 4 unmasked fields using pin_field.
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PinField, 0, 0);

    boolean masked = false;
    int fieldCount = 4;
    int pinLayout = R.layout.pin_field;
    try {
      masked = typedArray.getBoolean(R.styleable.PinField_pinFieldMasked, false);
      fieldCount = typedArray.getInteger(R.styleable.PinField_pinFieldCount, 4);
      pinLayout = typedArray.getResourceId(R.styleable.PinField_pinFieldLayout, R.layout.pin_field);
    } finally {
      typedArray.recycle();
    }

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    this.masked = masked;
    this.fieldCount = fieldCount;
    pinFields = new ArrayList<>();

    // Spacers go only between fields, so 4 fields give 4 fields and 3 spacers, 7 children in all.
    for (int i = 1; i <= fieldCount; i++) {
      EditText field = (EditText) inflater.inflate(pinLayout, this, false);
      pinFields.add(field);
      addView(field);

      if (fieldCount != i) {
        addView(inflater.inflate(R.layout.spacer, this, false));
      }
    }

    // Every field but the last gets a watcher that moves focus to the next one.
    for (int i = pinFields.size() - 2; i >= 0; i--) {
      pinFields.get(i).addTextChangedListener(createAdvanceWatcher(pinFields.get(i + 1), null, null));
    }

  }

  /**
   * Create textWatcher to move focus
   * @param nextField Will request focus for this field upon input
   * @param view will post action at this view
   * @param action action to post
   * @return TextWatcher
   */
  private static TextWatcher createAdvanceWatcher(View nextField, View view, Runnable action) {
    return new TextWatcher(){

      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // count == 1 means one character was inserted, so deletions (count 0) and multi-character
        // pastes do not move focus.
        if (count == 1 && nextField != null) {
          nextField.requestFocus();
        }
        if (action != null) {
          view.post(action);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) { }
    };
  }

  public EditText getPinField(int index) {
    return pinFields.get(index);
  }

  public void setListeners(View.OnFocusChangeListener listener, TextView.OnEditorActionListener editorActionListener) {
    View.OnFocusChangeListener fieldFocusListener = (v, hasFocus) -> {
      listener.onFocusChange(v, hasFocus);

      // The caller's listener runs first. Focus landing on a field other than the recorded one is
      // redirected to the first empty field.
      if (hasFocus && focusedIndex != ((Integer) v.getTag())) {
        selectFirstEmpty();
        if (isMasked()) {
          refreshLater();
        }
      }
    };

    for (int i = 0; i < pinFields.size(); i++) {
      EditText field = pinFields.get(i);
      field.setTag(i);
      field.setOnFocusChangeListener(fieldFocusListener);
      field.setOnTouchListener(touchListener);
      field.setOnKeyListener(keyListener);

      if (masked) {
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }

      // Only the last field gets the editor action listener, so IME actions are reported from
      // there.
      if (i == pinFields.size() - 1) {
        field.setOnEditorActionListener(editorActionListener);
      }
    }
  }

  private View.OnTouchListener touchListener = (v, event) -> {

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // Clear the touched field and move to the first empty one
      focusedIndex = (Integer) v.getTag();
      EditText field = (EditText) v;
      field.setText("");
      selectFirstEmpty();
    }

    // Returning false lets the EditText still handle the touch itself.
    return false;
  };

  private View.OnKeyListener keyListener = new View.OnKeyListener() {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      // Delete on an empty field clears the previous one and moves back to it, while delete on a
      // filled field just clears that field. For example, with "1", "2", "" and focus on the third
      // field, delete clears "2" and focuses the second field.
      if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
        EditText currentField = (EditText) v;
        if (TextUtils.isEmpty(currentField.getText())) {
          int tag = (Integer) v.getTag();
          if (tag > 0) {
            EditText previousField = pinFields.get(tag - 1);
            previousField.setText("");
            selectFirstEmpty();
          }
        } else {
          currentField.setText("");
        }
      }
      return false;
    }
  };

  public boolean isMasked() {
    return masked;
  }

  public int getFocusedIndex() {
    return focusedIndex;
  }

  /**
   * Fields before the first empty one keep their text. If no field is empty, nothing changes,
   * including focusedIndex. For example, with "1", "2", "3", "", touching field 0 clears it,
   * focuses it and empties fields 1 to 3.
   */
  public void selectFirstEmpty() {
    boolean selected = false;

    for (EditText pin : pinFields) {
      if (selected) {
        pin.setCursorVisible(false);
        pin.setText("");
        continue;
      }

      if (TextUtils.isEmpty(pin.getText())) {
        focusedIndex = (Integer) pin.getTag();
        pin.setCursorVisible(true);
        pin.requestFocus();
        selected = true;
      }
    }
  }

  public boolean isAnyFieldFocused() {
    for (EditText editText : pinFields) {
      if (editText.hasFocus()) {
        return true;
      }
    }
    return false;
  }

  public void refreshLater() {
    // The Handler was created on the constructing thread, so this redraw runs there 1.6 s later.
    handler.postDelayed(() -> {
      for (EditText editText : pinFields) {
        editText.invalidate();
      }
    }, 1600);
  }

  public void clearAllFocus() {
    for (EditText editText : pinFields) {
      editText.clearFocus();
    }
  }

  /**
   * Empty fields add nothing, so the result can be shorter than the field count.
   */
  public String getField() {
    StringBuilder pin = new StringBuilder();
    for (EditText field : pinFields) {
      pin.append(field.getText());
    }
    return pin.toString();
  }

  public void setChangeRunnable(Runnable action) {
    for (EditText field : pinFields) {
      // Each call adds another watcher rather than replacing one. The action is posted after every
      // change, including deletions.
      field.addTextChangedListener(createAdvanceWatcher(null, field, action));
    }
  }

  public void setPinFields(String pin) {
    // Fills at most as many fields as exist and leaves later fields untouched. Each
    // single-character setText also fires the advance watcher, so focus moves along as the fields
    // are filled.
    for (int i = 0; i < pin.length() && i < pinFields.size(); i++) {
      EditText field = pinFields.get(i);
      field.setText(String.valueOf(pin.charAt(i)));
    }
  }
}
