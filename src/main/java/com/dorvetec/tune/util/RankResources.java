/*
 * Maps a rank index to a badge drawable and to shade and highlight colours, each read from its own
 * typed array resource at that index. parseHex turns a hex colour string into an int.
 */
package com.dorvetec.tune.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import tune.lend.my.R;

public class RankResources {

    public static int parseHex(String hex){
        // Parsing as a long lets eight-digit ARGB values fit; the cast then wraps, so "FF00FF00"
        // becomes -16711936.
        return (int) Long.parseLong(hex, 16);
    }

    public static Drawable getRankBadge(Context ctx, int badgeIdx){
        TypedArray tp = ctx.getResources().obtainTypedArray(R.array.rankimage);
        // Only the resource id is read before recycling; the TypedArray must not be touched after
        // recycle.
        int rankResId = tp.getResourceId(badgeIdx, tp.length() - 1);
        tp.recycle();
        return android.support.v4.content.ContextCompat.getDrawable(ctx, rankResId);
    }

    public static int getRankShadeColor(Context ctx, int badgeIdx){
        TypedArray tp = ctx.getResources().obtainTypedArray(R.array.rank_shade);
        // This uses the same lookup as getRankBadge, over the rank_shade array.
        int colorResId = tp.getResourceId(badgeIdx, tp.length() - 1);
        tp.recycle();
        return android.support.v4.content.ContextCompat.getColor(ctx, colorResId);
    }
    
    public static int getRankHighlightColor(Context ctx, int badgeIdx){
        TypedArray tp = ctx.getResources().obtainTypedArray(R.array.rank_hl);
        // This uses the same lookup as getRankBadge, over the rank_hl array.
        int colorResId = tp.getResourceId(badgeIdx, tp.length() - 1);
        tp.recycle();
        return android.support.v4.content.ContextCompat.getColor(ctx, colorResId);
    }
}
