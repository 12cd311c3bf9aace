/*
 * A serializable holder for one spreadsheet match row: the match number, the court, the order on
 * that court, and text for type, group and each team's affiliation and players. The reader fills
 * it one cell at a time through the setters, so a cell that is skipped leaves its field at 0 or
 * null. The nested Category enum pairs each field with a column index and a column title.
 */
package com.galtarix.mtm_score_board.ui.activity.statusBoard;

import java.io.Serializable;

public class ExcelMatchStruct implements Serializable {
	private int matchNumber;
	private int courtNumber;
	private int courtMatchOrder;
	// 경기 종목 
	private String matchType;
	// 대진표 
	private String matchGroup;
	// A팀 소속 
	private String teamA;
	// A팀 선수명 
	private String teamAPlayers;
	// B팀 소속 
	private String teamB;
	// B팀 선수명 
	private String teamBPlayers;

	@Override
	public String toString() {
		// Used for debug logging. Unset string fields print as "null".
		return "matchNumber=" + matchNumber + " courtNumber=" + courtNumber +" courtMatchOrder="+courtMatchOrder +" matchType=" + matchType + " matchGroup=" + matchGroup +
				" teamA=" + teamA + " teamAPlayers=" + teamAPlayers + " teamB=" + teamB + " teamBPlayers=" + teamBPlayers;
	}
	/**
	 * Sets only the three numeric fields, and the string fields stay null. Note that the argument
	 * order is match, court, order.
	 */
	public ExcelMatchStruct(int aMatchNumber, int aCourtNumber, int aCourtMatchOrder) {
		courtNumber = aCourtNumber;
		matchNumber = aMatchNumber;
		courtMatchOrder = aCourtMatchOrder;
	}
	/**
	 * Used by the spreadsheet reader, which then sets each field from its cell.
	 */
	public ExcelMatchStruct() {
		
	}

	// get/set	
	public String getMatchType() {
		return matchType;}
	public void setMatchType(String aMatchType) {
		this.matchType = aMatchType;
	}
	public String getMatchGroup() {
		return matchGroup;}
	public void setMatchGroup(String aMatchGroup) {
		this.matchGroup = aMatchGroup;
	}
	public String getTeamA() {
		return teamA;
	}
	public void setTeamA(String aTeamA) {
		this.teamA = aTeamA;
	}
	public String getTeamAPlayers() {
		return teamAPlayers;}
	public void setTeamAPlayers(String aTeamAPlayers) {
		this.teamAPlayers = aTeamAPlayers;}
	public String getTeamB() {
		return teamB;}
	public void setTeamB(String aTeamB) {		this.teamB = aTeamB;}
	public String getTeamBPlayers() {
		return teamBPlayers;}
	public void setTeamBPlayers(String aTeamBPlayers) {
		this.teamBPlayers = aTeamBPlayers;
	}
	public void setCourtNumber(int aCourtNumber) {		this.courtNumber = aCourtNumber;	}
	public void setMatchNumber(int aMatchnumber) {		this.matchNumber = aMatchnumber;	}
	public int  getCourtNumber() {		return courtNumber;	}
	public int getMatchNumber() {		return matchNumber;	}
	
	public int getCourtMatchOrder() {
		return courtMatchOrder;
	}
	public void setCourtMatchOrder(int aCourtMatchOrder) {
		this.courtMatchOrder = aCourtMatchOrder;
	}
	
	// 표시 사항 enum
	public enum Category {
		/**
		 * MATCH_NUMBER has id 1 but column 0, and no entry maps column 1. From COURT_NUMBER on,
		 * the id equals the column, and these columns match the reader's column constants.
		 */
		MATCH_NUMBER(1,0,"게임번호"), 
		COURT_NUMBER(2,2,"코트"), 
		MATCH_ORDER(3,3,"순번"), 
		MATCH_TYPE(4,4,"종목"), 
		MATCH_GROUP(5,5,"대진표"),
		A_TEAM(6,6,"팀1 소속"), 
		A_TEAM_PLAYERS(7,7,"팀1 선수명"),
		B_TEAM(8,8,"팀2 소속"),
		B_TEAM_PLAYERS(9,9,"팀2 선수명");
		int excelColumn;
		int id;
		String excelTitle;
		Category(int i,int column, String st)
		{
			id = i;
			excelColumn= column;
			excelTitle=st;
		}
	}	
}
