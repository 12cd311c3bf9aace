/*
 * Keeps an EditText within a line-width and line-count limit and reports remaining room.
 * beforeTextChanged saves the text and measures the line around the edit. onTextChanged decides
 * from that length whether the edit overflows the line and records where to break it.
 * afterTextChanged inserts the break, reverts the whole edit if the text then has too many lines,
 * and calls the listener. suppressChanges stops the watcher from reacting to its own setText
 * calls.
 */
package app.textlimit;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import app.util.MiscUtils;

/**
 * Using TextWatcher to Restrict Multiline EditText To A Number Of Lines and Characters.
 */

public class LineLimitWatcher implements TextWatcher {
    private static final String TAG = LineLimitWatcher.class.getSimpleName();
    private int maxLines;
    private String previousText;
    private EditText editText;
    /**
     * True only while this watcher calls setText itself; all three callbacks return at once then,
     * so those nested change events are ignored.
     */
    private boolean suppressChanges = false;
    /**
     * Start of the edit where a line feed must go, or -1 when none is pending; set in
     * onTextChanged and consumed in afterTextChanged.
     */
    private int insertIndex = -1;
    private int insertedCount;
    private LineCallback listener;
    private float maxEm;
    /**
     * Set in beforeTextChanged and read in onTextChanged, so it always describes the text before
     * the current edit.
     */
    private float currentLineLength;
    private float maxChars;

    public LineLimitWatcher(EditText editText, float maxEm, int maxLines, LineCallback listener) {
        this.maxEm = maxEm; //how many word in one line
        this.maxLines = maxLines;
        this.editText = editText;
        this.listener = listener;

        // maxEm 10 and maxLines 3 give 10 * 3 + 3 = 33.
        this.maxChars = (maxEm * maxLines) + maxLines;// plus 1 for each lines for line feed
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (suppressChanges)
            return;
        String s = editable.toString();
        Log.d(TAG, "AfterTextChanged ");
        Log.d(TAG, s);
        int lineCounts;

        Log.d(TAG, "string linefeed " + MiscUtils.countLines(s));
        Log.d(TAG, "previous linefeed " + MiscUtils.countLines(previousText));

        if (insertIndex != -1) {
            StringBuffer buffer = new StringBuffer(s);
            Log.d(TAG, "insert idx=" + insertIndex);

            // The line feed goes before the text just typed, so that text moves to a new line; for
            // "abcde" with insertIndex 4 and one inserted character the result is "abcd\ne" with
            // the cursor at 4 + 1 + 1 = 6.
            buffer.insert(insertIndex, "\n");
            suppressChanges = true;
            s = buffer.toString();
            editText.setText(s);
            editText.setSelection(insertIndex + 1 + insertedCount);
            suppressChanges = false;
            insertIndex = -1;
            Log.d(TAG, "after insert idx\n" + editText.getText().toString());
        }

        //get number of lines of string
        lineCounts = MiscUtils.countLines(s) + 1;
        Log.d(TAG, "lineCounts " + lineCounts);

        //restrict editText max line
        if (lineCounts > maxLines) {
            Log.d(TAG, "set previous str\n" + previousText + " " + lineCounts + "vs" + MiscUtils.countLines(previousText));
            suppressChanges = true;
            s = previousText;
            editText.setText(s);
            editText.setSelection(editText.length());
            suppressChanges = false;
        }

        if (listener != null) {
            int currentTextLength = (s.length());
            // Uses the line count measured before any revert, clamped so it never goes below 0.
            int linesLeft = Math.max(maxLines - lineCounts, 0);
            // Characters left is maxChars minus the current length minus one; with maxChars 33 and
            // text length 5 that is 27.
            listener.onLineUpdate(maxChars, maxChars - currentTextLength - 1, maxLines, linesLeft, this.maxEm, this.currentLineLength);
        }
        Log.d(TAG, "-------------");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        if (suppressChanges)
            return;
        Log.d(TAG, "BeforeTextChanged start=" + start + " count=" + count + " after=" + after);
        Log.d(TAG, charSequence.toString());
        this.previousText = charSequence.toString();
        // Works out to start + count, the end of the replaced span in the old text.
        int currentPosition =
                (start + 1) + count - 1;
        String before = previousText.substring(0, currentPosition);
        String after2 = previousText.substring(currentPosition);
        int prevLineFeedIndex = before.lastIndexOf('\n');
        int afterLineFeedIndex = after2.indexOf('\n');
        // Index where the edited line begins, 0 when no line feed comes before the edit.
        int lastLineFeedIndex = prevLineFeedIndex > -1 ? prevLineFeedIndex + 1 : 0;
        int afterHalfLength = afterLineFeedIndex > -1 ? afterLineFeedIndex : after2.length();
        int firstHalfLength = (currentPosition + 1 - (lastLineFeedIndex + 1));
        // Length of the line around the edit. For "ab\ncd" with start 4 and count 0: position 4,
        // line start 3, first half 4+1-4 = 1, plus 1 character up to the end of the line, so 2.
        currentLineLength = firstHalfLength + (afterHalfLength);

        Log.d(TAG, "currentPosition=" + currentPosition);
        Log.d(TAG, "lastLineFeedIndex=" + lastLineFeedIndex);
        Log.d(TAG, "firstHalfLength=" + firstHalfLength);
        Log.d(TAG, "afterHalfLength=" + afterHalfLength);
        Log.d(TAG, "m_CurrentLineCharLength=" + currentLineLength);
        Log.d(TAG, "m_PreviousString linefeed=" + MiscUtils.countLines(previousText));
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (suppressChanges)
            return;
        // An edit that leaves the text unchanged records no insertion.
        if (previousText.equals(charSequence.toString()))
            return;


        Log.d(TAG, "OnTextChanged start=" + start + " before=" + before + " count=" + count);
        Log.d(TAG, charSequence.toString());

        //restrict editText max characters per line
        if (currentLineLength - before + 0.5 >= maxEm) {
            Log.d(TAG, "m_CurrentLineCharLength " + currentLineLength + "+.5 > MAX_EM " + maxEm);
            insertIndex = start;
            insertedCount = count;
        }
    }

    /**
     * Receives totals and remaining room after each edit, including the line length measured
     * before that edit.
     */
    public interface LineCallback {
        void onLineUpdate(float totalCharacters, float charactersLeft, int totalLines, int linesLeft, float maxEmLength, float currentLineLength);
    }
}
