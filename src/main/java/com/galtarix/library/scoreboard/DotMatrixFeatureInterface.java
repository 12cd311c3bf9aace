/*
 * Lists what a dot-matrix scoreboard offers: sending layout XML or a registered Layout, writing
 * text to a field chosen by byte id, per-side team-name length limits, and advertisement setup and
 * switching. The int results are status codes.
 */
package com.galtarix.library.scoreboard;

import com.galtarix.library.scoreboard.layout.Layout;

import java.io.UnsupportedEncodingException;

public interface DotMatrixFeatureInterface {
    // Layout
    int requestScreenResolution();
    int applyDisplayLayout(String xml) throws UnsupportedEncodingException;
    int applyDisplayLayout() throws UnsupportedEncodingException;
    void registerDisplayLayout(Layout layoutObj);
    Layout getRegisterDisplayLayout();

    int setText(byte id, String text);

    int getTeamNameMaxSize(ScoreBoardDeviceFeatureInterface.DisplaySide side);
    void setTeamNameMaxSize(ScoreBoardDeviceFeatureInterface.DisplaySide side, int teamNameMaxSize);

    // Advertise
    int setAdvertiseConfig(String teamId) throws UnsupportedEncodingException;
    int activeAdvertise(boolean enable);
}
