/*
 * Builds a fullscreen translucent dialog whose layout, icon, header, body and button labels come
 * from an immutable DialogProps made through a builder. The constructor inflates the chosen
 * layout, binds its views, fills them from the props and makes both buttons and the shaded
 * background call dismiss(). dismiss() first notifies the optional cancel listener, so each of
 * those clicks reaches it while the dialog is showing. errorDialog builds error props from the
 * default builder.
 */
package com.dorvetec.tune.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tune.lend.my.R;

public class DialogPopup extends Dialog {

    @BindView(R.id.bg)
    View mShadeBackground;

    @BindView(R.id.imageBackground)
    ImageView mBgImage;

    @BindView(R.id.image)
    ImageView mImage;

    @BindView(R.id.header_text)
    TextView mHeader;

    @BindView(R.id.body_text)
    TextView mBody;

    @BindView(R.id.left)
    TextView mLeftButton;

    @BindView(R.id.right)
    TextView mRightButton;

    View.OnClickListener cancelListener;

    public DialogPopup(Context context, DialogProps dialogProps) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(dialogProps.getDialogLayout());

        // Every bound id must exist in the chosen layout or binding fails, so a custom layout has
        // to supply all seven views.
        ButterKnife.bind(this, this);

        Integer iconRes = dialogProps.getIconRes();
        // Without an icon, the image view keeps whatever the layout gives it.
        if (iconRes != null) {
            mImage.setImageResource(iconRes);
        }

        mHeader.setText(dialogProps.getHeader());

        mBody.setText(dialogProps.getBody());

        String leftButton = dialogProps.getLeftButton();
        // A null label hides the button entirely (GONE, not just blank), so the default builder
        // shows only the right button.
        if (leftButton != null) {
            mLeftButton.setText(leftButton);
        } else {
            mLeftButton.setVisibility(View.GONE);
        }

        String rightButton = dialogProps.getRightButton();
        if (rightButton != null) {
            mRightButton.setText(rightButton);
        } else {
            mRightButton.setVisibility(View.GONE);
        }

        // Both buttons and the background share this listener. A button listener set later
        // replaces it, and that button then no longer closes the dialog on its own.
        View.OnClickListener dismissListener = view -> {
            dismiss();
        };

        mLeftButton.setOnClickListener(dismissListener);
        mRightButton.setOnClickListener(dismissListener);
        mShadeBackground.setOnClickListener(dismissListener);

    }

    public static DialogPopup errorDialog(Context context, String errorMessage) {
        DialogProps.DialogPropsBuilder propsBuilder = DialogProps.defaultBuilder();
        propsBuilder.setDialogLayout(R.layout.dialog_image_popup)
                .setIconRes(R.drawable.img_error)
                .setHeader(context.getString(R.string.generic_error_title))
                .setBody(TextUtils.isEmpty(errorMessage) ? context.getString(R.string.generic_error_text) : errorMessage);

        DialogProps props = propsBuilder.build();
        return new DialogPopup(context, props);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void dismiss() {
        // The isShowing check keeps the listener from firing when dismiss() runs on a dialog that
        // is already closed. The background view is passed as the click source whichever control
        // caused the dismissal.
        if (cancelListener != null && isShowing()) {
            cancelListener.onClick(mShadeBackground);
        }
        super.dismiss();
    }

    public abstract static class DialogProps {
        /**
         * a layout used for the dialog
         */
        abstract Integer getDialogLayout();

        /**
         *  a resource for the dialog's icon
         */
        abstract Integer getIconRes();

        /**
         * dialog header
         */
        abstract String getHeader();

        /**
         * dialog body
         */
        abstract String getBody();

        /**
         * leftButton text
         */
        abstract String getLeftButton();

        /**
         * rightButton text
         */
        abstract String getRightButton();

        /**
         * Every builder made here already satisfies build()'s required layout. errorDialog swaps
         * that layout for dialog_image_popup.
         */
        public static DialogPropsBuilder defaultBuilder() {
            // right button OK is default
            return new DialogPropsImpl.DialogPropsImplBuilder()
                    .setRightButton("OK")
                    .setDialogLayout(R.layout.dialog_popup);
        }

        public abstract static class DialogPropsBuilder {
            public abstract DialogPropsBuilder setDialogLayout(Integer dialogLayout);

            public abstract DialogPropsBuilder setIconRes(Integer iconRes);

            public abstract DialogPropsBuilder setHeader(String header);

            public abstract DialogPropsBuilder setBody(String body);

            public abstract DialogPropsBuilder setLeftButton(String leftButton);

            public abstract DialogPropsBuilder setRightButton(String rightButton);

            public abstract DialogProps build();
        }


    }


}
