/*
 * Mutable request bean for one match event, holding the match id, a sequence number, set number,
 * event id, time and an event-specific DATA object, each exposed through a plain getter and setter
 * with no validation.
 */
package com.galtarix.mtm_score_board.http.api.request;

public class MatchEventRequest {
    private String matchId;
    public String getMatchId() {
        return matchId;
    }
    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * Primitive int, so SEQ reads 0 until set, unlike the boxed SET_NUMBER and EVENT_ID, which
     * stay null when never assigned.
     */
    private int SEQ;

    public int getSEQ() {
        return this.SEQ;
    }

    public void setSEQ(int SEQ) {
        this.SEQ = SEQ;
    }

    /**
     * 세트 번호
     */
    private Integer SET_NUMBER;

    public Integer getSET_NUMBER() {
        return this.SET_NUMBER;
    }

    public void setSET_NUMBER(Integer SET_NUMBER) {
        this.SET_NUMBER = SET_NUMBER;
    }

    /**
     * 구기 이벤트 ID
     */
    private Integer EVENT_ID;

    public Integer getEVENT_ID() {
        return this.EVENT_ID;
    }

    public void setEVENT_ID(Integer EVENT_ID) {
        this.EVENT_ID = EVENT_ID;
    }


    /**
     * 이벤트 발생 시간
     */
    private int TIME;

    public int getTIME() {
        return this.TIME;
    }

    public void setTIME(int TIME) {
        this.TIME = TIME;
    }


    /**
     * 이벤트에 따른 세세한 내용
     */
    private DATA DATA;

    public DATA getDATA() {
        return this.DATA;
    }

    public void setDATA(DATA DATA) {
        this.DATA = DATA;
    }

}
