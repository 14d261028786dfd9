/*
 * Builds a SpannableString of the whole text with a text-appearance style applied to characters
 * start through end-1; text later inserted at start takes the style, text inserted at end does
 * not.
 */
package com.ac.exitpass.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

public class SpannableStringUtil {
	
	public static SpannableString toSpanableString(Context context,String srcString, int start, int end,int spanStringStyleResId) {
		SpannableString spanableString = new SpannableString(srcString);
		spanableString.setSpan(new TextAppearanceSpan(context, spanStringStyleResId),
				start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanableString;
	}
}
