/*
 * Turns emoticon codes in a text into inline images. replaceExpressions compiles the caller's
 * pattern without regard to case and passes the string to applyExpressionSpans. That method looks
 * up the matched text as a field of R.drawable, attaches a scaled ImageSpan over it, and recurses
 * to handle the next match. Any exception is logged, including a match that names no drawable
 * field, and the string is returned with the spans placed up to that point.
 */
package com.torlero.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.torlero.service.XmppApplication;
import com.torlero.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionHelper {
	public static SpannableString replaceExpressions(Context context, String content,String pattern) {
		SpannableString spannableString = new SpannableString(content);
		Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		try {
			applyExpressionSpans(context, spannableString, p,0);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}

	public static void applyExpressionSpans(Context context, SpannableString spannableString,Pattern p,int from) throws IllegalAccessException, NoSuchFieldException {
		Matcher m = p.matcher(spannableString);
		while (m.find()) {
			String expression = m.group();
			// Each recursive call starts a new matcher at the beginning of the text, so matches
			// that start before from were handled already and are skipped.
			if(m.start()<from)continue;// 排除重复匹配的表情
			// The matched text must equal an R.drawable field name exactly; otherwise
			// NoSuchFieldException ends the whole pass.
			Field field = R.drawable.class.getDeclaredField(expression);
			int resId = Integer.parseInt(field.get(null).toString());
			if (resId != 0) {
				Drawable drawable = XmppApplication.appContext.getResources().getDrawable(resId);
				// Scales the image to two thirds with integer division, so a 50-pixel side becomes
				// 50 / 3 * 2 = 32.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 3 * 2,
						drawable.getIntrinsicHeight() / 3 * 2);
				ImageSpan imageSpan = new ImageSpan(drawable,
						ImageSpan.ALIGN_BOTTOM);
				int end = m.start() + expression.length();
				// The span reaches one character beyond each side of the matched text.
				spannableString.setSpan(imageSpan, m.start()-1, end+1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				if (end < spannableString.length()) {
					// Recursion handles the rest of the text, and the break below stops this loop
					// so each match is spanned only once.
					applyExpressionSpans(context, spannableString, p,end);
				}
				break;
			}
		}
	}
}
