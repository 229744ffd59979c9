/*
 * Resolves the black color resource through BankApp's context, so callers need no context.
 */
package com.dorvetec.tune.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.dorvetec.tune.BankApp;

import tune.lend.my.R;

public class ColorUtils {

    public static int getBlackColor() {
        Context context = BankApp.getContext();
        return ContextCompat.getColor(context, R.color.black);
    }

}
