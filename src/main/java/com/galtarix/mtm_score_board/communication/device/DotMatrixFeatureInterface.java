/*
 * Declares the dot-matrix board operations: requesting the screen resolution, applying a layout
 * given as XML or registered earlier, setting text at an index, per-side team-name size limits,
 * and advertise control. The operations that send a command return an integer result code.
 */
package com.galtarix.mtm_score_board.communication.device;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.mtm_score_board.scoreboard.layout.Layout;

import java.io.UnsupportedEncodingException;

public interface DotMatrixFeatureInterface {
    /**
     * Request screen resolution of score-board
     *
     */
    int requestScreenResolution();

    // Apply the given layout xml.
    int applyDisplayLayout(String xml) throws UnsupportedEncodingException;

    // apply Score-board registered DMD display layout.
    int applyDisplayLayout() throws UnsupportedEncodingException;

    /**
     * Stores the layout that the parameterless applyDisplayLayout later sends; until this is
     * called, that call has nothing to apply.
     */
    void registerDisplayLayout(Layout layout);

    Layout getRegisterDisplayLayout();

    int setText(byte index, String content);

    int getTeamNameMaxSize(ScoreBoardDeviceFeatureInterface.DisplaySide type);

    void setTeamNameMaxSize(ScoreBoardDeviceFeatureInterface.DisplaySide type, int size);

    int setAdvertiseConfig(String content) throws UnsupportedEncodingException;

    int activeAdvertise(boolean active);
}
