/*
 * Limits an EditText to a number of lines and characters per line, inserting a line feed when the
 * current line is full and restoring the old text when too many lines result. beforeTextChanged
 * saves the old text and measures the line around the edit point. onTextChanged compares that
 * length with the per-line limit and records where to break. afterTextChanged inserts the break,
 * enforces the line limit and reports the remaining room to the callback. The three calls pass
 * state through fields and must run in that order for each edit; m_InternallyUpdated silences the
 * nested callbacks that its own setText triggers.
 */
package com.galtarix.library.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.galtarix.library.util.CommonUtils;

public class LimitationTextWatcher implements TextWatcher {
    private static final String TAG = LimitationTextWatcher.class.getSimpleName();
    private String m_PreviousString;
    private EditText m_EditText;
    private Callback m_UserCallback;
    /**
     * Length of the line containing the edit, measured before the change and later reused for the
     * remaining-per-line figure.
     */
    private float m_CurrentLineCharLength;
    private boolean m_InternallyUpdated = false;
    /**
     * -1 means no break is pending; onTextChanged sets it and afterTextChanged consumes and resets
     * it.
     */
    private int m_LineFeedInsertIndex = -1;
    private int m_Count;
    private float MAX_EM = 3f;
    private int MAX_LINE = 3;
    private float MAX_LENGTH = 0.0f;

    public LimitationTextWatcher(EditText editText, float maxEm, int maxLine, Callback callback) {
        MAX_EM = maxEm;
        MAX_LINE = maxLine;
        m_EditText = editText;
        m_UserCallback = callback;
        // Each line holds maxEm characters plus one line feed: maxEm 3 and maxLine 3 give 12.
        MAX_LENGTH = maxEm * maxLine + maxLine;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (m_InternallyUpdated) {
            return;
        }
        Log.d(TAG, "BeforeTextChanged start=" + start +" count=" + count +" after=" + after);
        Log.d(TAG, s.toString());
        m_PreviousString = s.toString();
        // Equals start + count, the end of the span about to be replaced: start 4 and count 1 give
        // 5.
        int currentPosition = start + 1 + count - 1;
        String firstHalf = m_PreviousString.substring(0, (currentPosition));
        String afterHalf = m_PreviousString.substring(currentPosition);
        int lastLineFeedIndex = firstHalf.lastIndexOf('\n');
        int nextLineFeedIndex = afterHalf.indexOf('\n');
        // Turns the found index into the start of the current line, or 0 when no line feed comes
        // before it.
        if (lastLineFeedIndex > -1) {
            lastLineFeedIndex++;
        } else {
            lastLineFeedIndex = 0;
        }
        if (nextLineFeedIndex <= -1) {
            nextLineFeedIndex = afterHalf.length();
        }

        // For "ab\ncd" at position 4, lastLineFeedIndex becomes 3, so 4 + 1 - 4 = 1. The later
        // half counts up to its first line feed, or to its end if it has none.
        int firstHalfLength = currentPosition + 1 - (lastLineFeedIndex + 1);
        int afterHalfLength = nextLineFeedIndex;
        m_CurrentLineCharLength = firstHalfLength + afterHalfLength;

        Log.d(TAG, "currentPosition=" + currentPosition);
        Log.d(TAG, "lastLineFeedIndex=" + lastLineFeedIndex);
        Log.d(TAG, "firstHalfLength=" + firstHalfLength);
        Log.d(TAG, "afterHalfLength=" + afterHalfLength);
        Log.d(TAG, "m_CurrentLineCharLength=" + m_CurrentLineCharLength);
        Log.d(TAG, "m_PreviousString linefeed=" + CommonUtils.countLines(m_PreviousString));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (m_InternallyUpdated) {
            return;
        }
        // Skips changes that leave the text identical, such as setting the same content again.
        if(m_PreviousString.equals(s.toString())) {
            return;
        }
        Log.d(TAG, "OnTextChanged start=" + start +" before=" + before +" count=" + count);
        Log.d(TAG, s.toString());

        // Current line is full: remember where a line feed has to be inserted
        if ((m_CurrentLineCharLength - before + .5) >= MAX_EM) {
            Log.d(TAG, "m_CurrentLineCharLength " + m_CurrentLineCharLength + "+.5 > MAX_EM "+ MAX_EM);
            // The break goes at start, before the new characters, so they open the new line;
            // m_Count later places the cursor after them.
            m_LineFeedInsertIndex = start;
            m_Count = count;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (m_InternallyUpdated) {
            return;
        }
        String string = s.toString();
        Log.d(TAG, "AfterTextChanged ");
        Log.d(TAG, string);
        Log.d(TAG, "string linefeed " + CommonUtils.countLines(string));
        Log.d(TAG, "previous linefeed " + CommonUtils.countLines(m_PreviousString));

        if (m_LineFeedInsertIndex != -1) {
            StringBuffer stringBuffer = new StringBuffer(string);
            Log.d(TAG, "insert idx=" + m_LineFeedInsertIndex);
            stringBuffer = stringBuffer.insert(m_LineFeedInsertIndex, "\n");
            // The flag brackets setText because setText fires this watcher again.
            m_InternallyUpdated = true;
            string = stringBuffer.toString();
            m_EditText.setText(string);
            // Puts the cursor after the line feed and the typed text: insert index 3 with count 1
            // gives 5.
            m_EditText.setSelection(m_LineFeedInsertIndex + 1 + m_Count);
            m_InternallyUpdated = false;
            m_LineFeedInsertIndex = -1;
            Log.d(TAG, "after insert idx\n" + m_EditText.getText().toString());
        }

        int lineCounts = CommonUtils.countLines(string) + 1;
        Log.d(TAG, "lineCounts " + lineCounts);
        // Restoring the saved text drops the whole edit, including any line feed just inserted,
        // and moves the cursor to the end.
        if (lineCounts > MAX_LINE) {
            Log.d(TAG, "set previous str\n" + m_PreviousString + " " + lineCounts + "vs" + CommonUtils.countLines(m_PreviousString));
            m_InternallyUpdated = true;
            string = m_PreviousString;
            m_EditText.setText(string);
            m_EditText.setSelection(m_EditText.length());
            m_InternallyUpdated = false;
        }
        if (null != m_UserCallback) {
            int textLength = string.length();
            // Clamped at 0 so an overflow never reports negative lines; remaining length also
            // subtracts one, so MAX_LENGTH 12 with 5 characters reports 6.
            int remainingLineCount = Math.max(MAX_LINE - lineCounts, 0);
            m_UserCallback.onInfoChanged(MAX_LENGTH, MAX_LENGTH - textLength - 1, MAX_LINE, remainingLineCount, MAX_EM, MAX_EM - m_CurrentLineCharLength);
        }
        Log.d(TAG, "-------------");
    }

    public interface Callback {
        void onInfoChanged(float maxLength, float remainingLength, int maxLineCount, int remainingLineCount, float maxCharPerLine, float remainingCharCountPerLine);
    }
}
