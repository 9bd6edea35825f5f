/*
 * Builds a Spannable copy of a string in which the first occurrence of a substring is drawn at an
 * absolute pixel size.
 */
package com.selnoren.taxi.driver.richview;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

public class SpanHelper {

	/**
	 * @param src   原始文本
	 * @param span  需要切割的文本
	 * @param sizePx 大小，传入px值
	 * @return      返回切割后的富文本
	 */
	public static Spannable createSizeSpan(String src, String span, int sizePx) {
		Spannable obj = new SpannableString(src);
		// indexOf gives -1 when span is absent, and clamping to 0 then styles the first
		// span.length() characters instead, e.g. src "abcd", span "x" styles range 0..1.
		int start = Math.max(src.indexOf(span), 0);
		int end = Math.max(start + span.length(), 0);
		obj.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return obj;
	}
}
