/*
 * A one-button error dialog whose content area shows a fixed heading and an error description.
 * newInstance stores the title in the arguments. Through the setters it also stores the code and
 * description, both in the arguments and in fields. handleContentView reads the fields and falls
 * back to the arguments when the description field is null, as after the fragment is recreated
 * through the no-argument constructor.
 */
package com.galtarix.library.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtarix.library.android.R;

public class ErrorReportDialog extends DialogBase {
    private int m_ErrorCode;
    private String m_ErrorDescription;

    /**
     * Used when the system recreates the fragment; it restores the same layout and button type
     * that newInstance uses.
     */
    public ErrorReportDialog() {
        this(R.layout.view_error_report, DialogButtonType.ONE_BUTTON);
    }

    public ErrorReportDialog(int layoutId, DialogButtonType buttonType) {
        super(layoutId, buttonType);
    }

    /**
     * The title, error code and description go into the arguments. The error code and description
     * are also kept in fields and read when the view is built.
     */
    public static ErrorReportDialog newInstance(String title, int errorCode, String errorDescription)  {
        ErrorReportDialog dialog = new ErrorReportDialog(
                R.layout.view_error_report, DialogButtonType.ONE_BUTTON);
        Bundle args = new Bundle();
        args.putString("title", title);
        // The arguments are attached before the setters run, because each setter writes into the
        // bundle only when one exists.
        dialog.setArguments(args);
        dialog.setErrorCode(errorCode);
        dialog.setErrorDescription(errorDescription);
        return dialog;
    }

    public int getErrorCode() {
        return m_ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        m_ErrorCode = errorCode;
        if (getArguments() != null) {
            getArguments().putInt("errorCode", errorCode);
        }
    }

    public String getErrorDescription() {
        return m_ErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        m_ErrorDescription = errorDescription;
        if (getArguments() != null) {
            getArguments().putString("errorDescription", errorDescription);
        }
    }

    @Override
    protected View handleContentView(ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Bundle args = getArguments();
        // A null description field means the fields were not set on this instance, so both values
        // are restored from the arguments, keeping the current code when none was stored.
        if (m_ErrorDescription == null && args != null) {
            m_ErrorCode = args.getInt("errorCode", m_ErrorCode);
            m_ErrorDescription = args.getString("errorDescription");
        }

        // Attaching to viewGroup makes inflate return the container, so the lookups below search
        // content_area. The non-null result also tells DialogBase to skip its default text views.
        View view = inflater.inflate(R.layout.view_error_report, viewGroup, true);

        TextView errorReportTitle = (TextView)view.findViewById(R.id.content_title);
        errorReportTitle.setText(R.string.match_number_error_report_dialog_title);

        TextView errorReportBody = (TextView)view.findViewById(R.id.content_body);
        errorReportBody.setText(m_ErrorDescription);
        return view;
    }
}
