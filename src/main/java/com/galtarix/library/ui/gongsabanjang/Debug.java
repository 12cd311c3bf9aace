/*
 * Holds the integer codes for notices and errors and maps them to message text in three
 * SparseArrays: eMsg marks error codes, nMsg gives a notice's main line and nMsg2 its optional
 * second line. Each lookup falls back when a code has no entry, so callers always get a string.
 * BaseNotiDialog checks isErrorCode first and otherwise fills its two text views from getNotiMsg
 * and getNotiMsg2.
 */
package com.galtarix.library.ui.gongsabanjang;

import androidx.annotation.Nullable;
import android.util.SparseArray;

public class Debug {

    public static final int NETWORK_DISABLED = 2000;
    public static final int GAME_USE_RULE = 2001;
    public static final int QUARTER_END = 2002;
    public static final int GAME_END = 2003;
    public static final int PUT_INFO_GAME_DATE = 2004;
    public static final int DETAIL_STAT = 2005;
    public static final int SAME_TEAM = 2006;
    public static final int NONE_SELECT = 2007;
    public static final int OVER_TIMEOUT = 2008;
    public static final int SERVER_UPLOAD = 2009;
    public static final int INPUT_ID = 3000;
    public static final int INPUT_PW = 3001;
    public static final int DOWNLOAD_TEAM_MEMBER_INFO = 3002;
    public static final int DOWNLOAD_TEAM_MEMBER_INFO_OVERWRITE = 3003;
    public static final int UPLOAD_FAIL_NO_SERVER_ID = 3004;

    /**
     * The field is public and mutable, so entries appended elsewhere at runtime are seen by every
     * later lookup.
     */
    public static SparseArray<String> eMsg = new SparseArray();

    static {
        eMsg.append(1001, "");
    }

    public static SparseArray<String> nMsg = new SparseArray<>();

    static {
        nMsg.append(NETWORK_DISABLED, "네트워크에 연결되어 있지 않습니다.\n네트워크[3G(4G),Wi-fi(WIBRO)]에 연결 후\n다시 실행해 주십시오.");
        nMsg.append(QUARTER_END, "쿼터를 종료하시겠습니까?");
        nMsg.append(GAME_END, "경기를 종료하시겠습니까?");
        nMsg.append(SAME_TEAM, "홈팀과 상대팀이 같습니다.");
        nMsg.append(NONE_SELECT, "선택된 선수가 없습니다.");
        nMsg.append(OVER_TIMEOUT, "작전타임을 초과하였습니다.");
        nMsg.append(DOWNLOAD_TEAM_MEMBER_INFO, "팀 정보 내려받기");
        nMsg.append(DOWNLOAD_TEAM_MEMBER_INFO_OVERWRITE, "새로 받기");
        nMsg.append(UPLOAD_FAIL_NO_SERVER_ID, "업로드 실패");
    }


    /**
     * This is a membership test only: a code counts as an error whenever eMsg holds any entry for
     * it, whatever its text.
     */
    public static boolean isErrorCode(int code) {
        return eMsg.get(code) != null;
    }

    @Nullable
    public static String getErrorMessage(int code) {
        String message = eMsg.get(code);

        if (message != null)
            return message;

        return code + " 오류";
    }


    /**
     * 알림
     */
    public static String getNotiMsg(int code) {
        String message = nMsg.get(code);

        if (message != null)
            return message;

        // Codes with no nMsg entry fall back to the code plus a fixed suffix. For example,
        // INPUT_ID (3000) has only an nMsg2 entry, so its main line becomes "3000 알림".
        return code + " 알림";
    }

    public static SparseArray<String> nMsg2 = new SparseArray<>();

    public static String getNotiMsg2(int code) {
        String message = nMsg2.get(code);

        if (message != null)
            return message;

        // Missing codes give an empty second line rather than null. For example, GAME_USE_RULE
        // (2001) is in neither map, so it also falls back in getNotiMsg.
        return "";
    }

    static {
        nMsg2.append(QUARTER_END, "현재 쿼터의 경기기록이 저장됩니다.");
        nMsg2.append(GAME_END, "현재까지의 경기기록이 저장됩니다.");
        nMsg2.append(SAME_TEAM, "다른 팀을 선택해 주세요.");
        nMsg2.append(NONE_SELECT, "선수를 선택해 주세요");
        nMsg2.append(INPUT_ID, "아이디를 입력해 주세요.");
        nMsg2.append(INPUT_PW, "비밀번호를 입력해 주세요");
        nMsg2.append(DOWNLOAD_TEAM_MEMBER_INFO, "오프라인 사용을 위해 내려 받으시겠습니까?");
        nMsg2.append(DOWNLOAD_TEAM_MEMBER_INFO_OVERWRITE, "내려 받은 정보가 있는데, 새로 받으시겠습니까?");
        nMsg2.append(UPLOAD_FAIL_NO_SERVER_ID, "경기가 서버에 생성되어 있지 않습니다");
    }

}
