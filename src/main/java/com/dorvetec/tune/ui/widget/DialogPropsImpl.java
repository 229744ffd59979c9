/*
 * Holds the immutable values behind a DialogProps and provides the builder that makes them. The
 * builder collects values through chained setters, and build() copies them into a new instance,
 * requiring only the dialog layout. equals and hashCode treat every field as a value, with null
 * allowed in all fields but dialogLayout. Two props built with the same settings therefore compare
 * equal and hash alike.
 */
package com.dorvetec.tune.ui.widget;

import com.dorvetec.tune.ui.widget.DialogPopup.DialogProps;

final class DialogPropsImpl extends DialogPopup.DialogProps {
  private final Integer dialogLayout;
  private final Integer iconRes;
  private final String header;
  private final String body;
  private final String leftButton;
  private final String rightButton;

  /**
   * The constructor is private, so instances come only from DialogPropsImplBuilder.build(), which
   * has already checked that dialogLayout is set.
   */
  private DialogPropsImpl(
      Integer dialogLayout,
      Integer iconRes,
      String header,
      String body,
      String leftButton,
      String rightButton) {
    this.dialogLayout = dialogLayout;
    this.iconRes = iconRes;
    this.header = header;
    this.body = body;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
  }

  @Override
  Integer getDialogLayout() {
    return dialogLayout;
  }

  @Override
  Integer getIconRes() {
    return iconRes;
  }

  @Override
  String getHeader() {
    return header;
  }

  @Override
  String getBody() {
    return body;
  }

  @Override
  String getLeftButton() {
    return leftButton;
  }

  @Override
  String getRightButton() {
    return rightButton;
  }

  @Override
  public String toString() {
    return "DialogProps{"
        + "dialogLayout=" + dialogLayout + ", "
        + "iconRes=" + iconRes + ", "
        + "header=" + header + ", "
        + "body=" + body + ", "
        + "leftButton=" + leftButton + ", "
        + "rightButton=" + rightButton
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any DialogProps, not just this class, by comparing through the getters.
    if (o instanceof DialogProps) {
      DialogProps that = (DialogProps) o;
      // dialogLayout is compared without a null check because the builder never lets it be null.
      // Every other field treats two nulls as equal.
      return (this.dialogLayout.equals(that.getDialogLayout()))
          && (this.iconRes == null ? that.getIconRes() == null : this.iconRes.equals(that.getIconRes()))
          && (this.header == null ? that.getHeader() == null : this.header.equals(that.getHeader()))
          && (this.body == null ? that.getBody() == null : this.body.equals(that.getBody()))
          && (this.leftButton == null ? that.getLeftButton() == null : this.leftButton.equals(that.getLeftButton()))
          && (this.rightButton == null ? that.getRightButton() == null : this.rightButton.equals(that.getRightButton()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash, with null
    // counting as 0. After the first field, h$ is 1000003 XOR the layout id. Each later step
    // scales that value before mixing in the next field, so the order of the fields changes the
    // result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= dialogLayout.hashCode();
    h$ *= 1000003;
    h$ ^= (iconRes == null) ? 0 : iconRes.hashCode();
    h$ *= 1000003;
    h$ ^= (header == null) ? 0 : header.hashCode();
    h$ *= 1000003;
    h$ ^= (body == null) ? 0 : body.hashCode();
    h$ *= 1000003;
    h$ ^= (leftButton == null) ? 0 : leftButton.hashCode();
    h$ *= 1000003;
    h$ ^= (rightButton == null) ? 0 : rightButton.hashCode();
    return h$;
  }

  static final class DialogPropsImplBuilder extends DialogPopup.DialogProps.DialogPropsBuilder {
    private Integer dialogLayout;
    private Integer iconRes;
    private String header;
    private String body;
    private String leftButton;
    private String rightButton;
    @Override
    public DialogProps.DialogPropsBuilder setDialogLayout(Integer dialogLayout) {
      // Rejecting null here means build() only has to detect a layout that was never set.
      if (dialogLayout == null) {
        throw new NullPointerException("Null dialogLayout");
      }
      this.dialogLayout = dialogLayout;
      return this;
    }
    @Override
    public DialogProps.DialogPropsBuilder setIconRes(Integer iconRes) {
      this.iconRes = iconRes;
      return this;
    }
    @Override
    public DialogProps.DialogPropsBuilder setHeader(String header) {
      this.header = header;
      return this;
    }
    @Override
    public DialogProps.DialogPropsBuilder setBody(String body) {
      this.body = body;
      return this;
    }
    @Override
    public DialogProps.DialogPropsBuilder setLeftButton(String leftButton) {
      this.leftButton = leftButton;
      return this;
    }
    @Override
    public DialogProps.DialogPropsBuilder setRightButton(String rightButton) {
      this.rightButton = rightButton;
      return this;
    }
    @Override
    public DialogProps build() {
      // Collects the names of unset required properties so the error lists all of them. Only
      // dialogLayout is checked, so a builder without it fails with "Missing required properties:
      // dialogLayout".
      String missing = "";
      if (this.dialogLayout == null) {
        missing += " dialogLayout";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new DialogPropsImpl(
          this.dialogLayout,
          this.iconRes,
          this.header,
          this.body,
          this.leftButton,
          this.rightButton);
    }
  }

}
