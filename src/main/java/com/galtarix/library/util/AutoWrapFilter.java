package com.galtarix.library.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

@Deprecated
public class AutoWrapFilter implements InputFilter {
	private final int mLineChars;

	public AutoWrapFilter(int lineChars){
		mLineChars = lineChars;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		// Only the text before the insertion point is examined. Text after dend is ignored.
		CharSequence destStr = dest.subSequence(0, dstart);
		CharSequence src = source.subSequence(start, end);
		// Returning null keeps the source unchanged, which covers deletions.
		if(src.length() < 1){
			return null;
		}

		int lastLineStart = -1;
		int search = dstart - 1;
		while(search >= 0){
			char cCur = destStr.charAt(search);
			if(cCur == '\n'){
				lastLineStart = search;
				break;
			}
			search--;
		}
		// tailLen counts from the last newline, including the newline itself, or the whole prefix
		// plus one if there is none. With mLineChars 3, dest "ab\ncd" and input "ef", tailLen is 3 and the
		// result is "e\nf", so "cde" fills the line.
		int tailLen = destStr.length();
		if(lastLineStart >= 0){
			tailLen -= lastLineStart;
		} else {
			tailLen++;
		}

		StringBuilder sb = new StringBuilder();
		int outLen = tailLen;
		for(search = 0; search < src.length(); search++){
			if(outLen == (mLineChars + 1)){
				sb.append('\n');
				outLen = 1;
			}

			sb.append(src.charAt(search));
			outLen++;
		}

		return sb;
	}

	public static void applyAutoWrap(EditText tv, int lineChars){
		InputFilter[] filters = tv.getFilters();
		// The wrap filter is appended after the filters already set on the view.
		InputFilter[] wrappedFilters = Arrays.copyOf(filters, filters.length + 1);
		wrappedFilters[filters.length] = new AutoWrapFilter(lineChars);
		tv.setFilters(wrappedFilters);
	}
}
