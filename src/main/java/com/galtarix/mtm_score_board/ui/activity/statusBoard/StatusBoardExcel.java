/*
 * Reads the first sheet of an .xlsx workbook into a list of ExcelMatchStruct, one per row after
 * the header row. Each cell is turned into text according to its type and is then stored by column
 * index: columns 0, 2 and 3 are parsed as numbers, and columns 4 to 9 are kept as text. If the
 * file cannot be opened or read, the method returns null instead of a list.
 */
package com.galtarix.mtm_score_board.ui.activity.statusBoard;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class StatusBoardExcel {

    private static final String TAG = StatusBoardExcel.class.getSimpleName();

    /**
     * Column 1 and any column above 9 have no constant, so their cells are read and then dropped.
     */
    private static final int MATCH_NUMBER_COLUMN = 0;       // 게임번호
    private static final int COURT_NUMBER_COLUMN = 2;       // 코트
    private static final int COURT_MATCH_ORDER_COLUMN = 3;  // 순번
    private static final int MATCH_TYPE_COLUMN = 4;         // 종목
    private static final int MATCH_GROUP_COLUMN = 5;        // 대진표
    private static final int A_TEAM_COLUMN = 6;             // A팀 소속
    private static final int A_TEAM_PLAYERS_COLUMN = 7;     // A팀 선수명
    private static final int B_TEAM_COLUMN = 8;             // B팀 소속
    private static final int B_TEAM_PLAYERS_COLUMN = 9;     // B팀 선수명

    public static List<ExcelMatchStruct> read(String filename) {
        // Try-with-resources closes the workbook and the stream on every exit, including the
        // IOException path.
        try (FileInputStream xls = new FileInputStream(filename);
             XSSFWorkbook workbook = new XSSFWorkbook(xls)) {
            XSSFSheet sheet= workbook.getSheetAt(0);

            List<ExcelMatchStruct> excelMatches = new ArrayList<ExcelMatchStruct>();

            // Row 0 is taken as the header and skipped. getLastRowNum is the zero-based index of
            // the last row, so the bound is inclusive.
            for(int i = 1;  i <= sheet.getLastRowNum(); i++) {
                // getRow returns null for a row that has never been written. The cell loop then
                // does nothing, and a struct with zeros and nulls is still added.
                XSSFRow row = sheet.getRow(i);
                ExcelMatchStruct excelMatchStruct = new ExcelMatchStruct();

                // getLastCellNum is one past the last cell index, so the bound is exclusive. A
                // missing cell inside that range is skipped.
                for (int cellIndex = 0; row != null && cellIndex < row.getLastCellNum(); cellIndex++) {
                    XSSFCell cell = row.getCell(cellIndex);
                    if (cell == null) {
                        continue;
                    }
                    String data = "";
                    // A numeric cell becomes text such as "12.0", which is why the number columns
                    // go through Double.parseDouble and an int cast. For example, 12 gives "12.0",
                    // then 12.0, then 12. A value of 2.7 would be truncated to 2.
                    switch (cell.getCellTypeEnum()) {
                        case FORMULA:
                            data += cell.getRawValue();
                            break;
                        case NUMERIC:
                            data += cell.getNumericCellValue();
                            break;
                        case STRING:
                            data += cell.getStringCellValue();
                            break;
                        case BLANK:
                            // A blank cell is skipped, so its field keeps its earlier value.
                            continue;
                        case ERROR:
                            data += cell.getErrorCellValue();
                            break;
                    }

                    // Column 0 is handled in the else branch. Other indexes with no case fall
                    // through the switch and change nothing.
                    if(cellIndex != 0) {
                        switch(cellIndex) {
                            case COURT_NUMBER_COLUMN:
                                excelMatchStruct.setCourtNumber((int) Double.parseDouble(data));
                                break;
                            case COURT_MATCH_ORDER_COLUMN:
                                excelMatchStruct.setCourtMatchOrder((int) Double.parseDouble(data));
                                break;
                            case MATCH_TYPE_COLUMN:
                                excelMatchStruct.setMatchType(data);
                                break;

                            case MATCH_GROUP_COLUMN:
                                excelMatchStruct.setMatchGroup(data);
                                break;

                            case A_TEAM_COLUMN:
                                excelMatchStruct.setTeamA(data);
                                break;
                            case A_TEAM_PLAYERS_COLUMN:
                                excelMatchStruct.setTeamAPlayers(data);
                                break;

                            case B_TEAM_COLUMN:
                                excelMatchStruct.setTeamB(data);
                                break;
                            case B_TEAM_PLAYERS_COLUMN:
                                excelMatchStruct.setTeamBPlayers(data);
                                break;
                        }
                    } else {
                        // 첫번째 셀(cellIndex == 0)은 매치 번호 표시
                        excelMatchStruct.setMatchNumber((int) Double.parseDouble(data));
                    }
                }
                // Every row in the loop adds one struct, so the list index plus one equals the
                // sheet row number.
                excelMatches.add(excelMatchStruct);
                Log.d(TAG, "excelMatchStruct["+i+"]"+excelMatchStruct.toString());
            }   
            return excelMatches;
        } catch (IOException e) {
            Log.w(TAG, "", e);
            return null;
        }
    }
}
