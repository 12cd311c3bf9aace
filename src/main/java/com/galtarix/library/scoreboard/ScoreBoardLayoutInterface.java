package com.galtarix.library.scoreboard;

import com.galtarix.library.scoreboard.layout.LayoutBase;

import java.io.UnsupportedEncodingException;

/**
 * Methods that return int give result codes; the shown implementation returns ErrorCode.getCode()
 * values.
 */
public interface ScoreBoardLayoutInterface {
    void setLayout(LayoutBase layout);

    LayoutBase getLayout();

    int sendElementText(byte element, String text);

    int sendLayoutXml(String xml) throws UnsupportedEncodingException;

    int sendCurrentLayout() throws UnsupportedEncodingException;

    void setTeamNameLength(ScoreBoardDeviceFeatureInterface.DisplaySide side, int length);
}
