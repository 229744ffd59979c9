/*
 * Turns the error state of a Resource into user feedback. createErrorDialog supplies a shared
 * builder with the image layout, error icon, a header and an OK button. showError adjusts the
 * icon, header or body for each state before showing a DialogPopup. An unauthorized state instead
 * replaces the saved token and restarts the app at MainAct. showError returns true for every state
 * it handles and false for the rest, so callers can treat other states themselves.
 */
package com.dorvetec.tune.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.dorvetec.api.model.Resource;
import com.dorvetec.tune.ui.main.MainAct;
import com.dorvetec.tune.ui.widget.DialogPopup;
import com.dorvetec.tune.util.PrefStore;

import timber.log.Timber;

import tune.lend.my.R;

public class ErrorDialogs {
    public static DialogPopup.DialogProps.DialogPropsBuilder createErrorDialog(Context context, String body) {
        DialogPopup.DialogProps.DialogPropsBuilder builder = DialogPopup.DialogProps.defaultBuilder();
        builder.setDialogLayout(R.layout.dialog_image_popup);
        builder.setIconRes(R.drawable.img_error);
        builder.setHeader(context.getString(R.string.dialog_error_body));
        // TextUtils.isEmpty covers both null and empty text, so either one falls back to the
        // generic error text.
        builder.setBody(TextUtils.isEmpty(body) ? context.getString(R.string.dialog_error_body) : body);
        builder.setRightButton(context.getString(R.string.main_act_ok));
        return builder;
    }

    /**
     * Both FETCHING and PREFETCH count as loading; every other state returns false.
     */
    public static boolean isFetching(Resource.ResourceState state) {
        return state == Resource.ResourceState.FETCHING || state == Resource.ResourceState.PREFETCH;
    }
    public static boolean showError(Resource resource, Context context) {
        switch (resource.getState()) {
            case ERROR_NO_NETWORK:
                DialogPopup.DialogProps.DialogPropsBuilder builder = createErrorDialog(context, context.getString(R.string.dialog_error_no_internet_body));
                builder.setIconRes(R.drawable.ic_noconnection);
                builder.setHeader(context.getString(R.string.dialog_error_no_internet_title));
                new DialogPopup(context, builder.build()).show();
                break;

            case ERROR_TIMEOUT:
                builder = createErrorDialog(context, context.getString(R.string.dialog_title_error_timeout));
                builder.setHeader(context.getString(R.string.dialog_title_error_timeout));
                new DialogPopup(context, builder.build()).show();
                break;

            case ERROR_MAINTENANCE:
                // getError is dereferenced without a check, so a Resource in this state must carry
                // an error. A blank message falls back to the maintenance text.
                String errorbody = resource.getError().getMessage();
                builder = createErrorDialog(context,
                        TextUtils.isEmpty(errorbody) ? context.getString(R.string.maintenance_activity_text) : errorbody);
                builder.setHeader(context.getString(R.string.dialog_title_error_server));
                new DialogPopup(context, builder.build()).show();
                break;

            case ERROR_SERVER:
                builder = createErrorDialog(context, context.getString(R.string.dialog_title_error_timeout));
                builder.setHeader(context.getString(R.string.dialog_title_error_server));
                String msg = resource.getError().getMessage();
                // Overrides the body passed to createErrorDialog, so the text shown is the server
                // message or, when that is empty, the generic error body.
                builder.setBody(TextUtils.isEmpty(msg) ? context.getString(R.string.dialog_error_body) : msg);
                new DialogPopup(context, builder.build()).show();
                break;

            case ERROR_UNAUTHORIZED:
                Timber.e("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%  Phoenix!!");
                // No dialog here: the token is overwritten and ProcessPhoenix restarts the process
                // with MainAct, yet the method still returns true.
                PrefStore.saveToken("", context.getApplicationContext());
                ProcessPhoenix.triggerRebirth(context, new Intent(context, MainAct.class));
                break;

            case ERROR_UNKNOWN:
                builder = createErrorDialog(context, context.getString(R.string.dialog_title_error_unknown));
                builder.setHeader(context.getString(R.string.dialog_title_error_unknown));
                new DialogPopup(context, builder.build()).show();

                break;

            // Any state without its own case shows nothing and reports false.
            default:
                return false;
        }
        return true;
    }

}
