/*
 * Maps sport and display modes to integer codes; convertRawData scans the constants in order and
 * returns UNKNOWN for any code not listed, such as 14 or -5.
 */
package com.galtarix.library.sport;

public enum SportId {
    UNKNOWN(-1),
    BASKETBALL(0),
    FUTSAL(1),
    JOKGU(2),
    BADMINTON(3),
    TABLE_TENNIS(4),
    STATUS_BOARD(5),
    TIMER(6),
    PICKOFF(7),
    SHOT_CLOCK(8),
    NUMBER_DISPLAY(9),
    BASIC_SCORING(10),
    TAEKKYON(11),
    FOOTBALL(12),
    TRIO_SPORTS(13);

	public int Rawdata;

	private SportId(int Rawdata) {
	    this.Rawdata = Rawdata;
	}

	public static SportId convertRawData(int Rawdata){
	    for(SportId type: SportId.values()){
	        if(Rawdata == type.Rawdata) {
	            return type;
            }
        }
		return UNKNOWN;
	}
}
