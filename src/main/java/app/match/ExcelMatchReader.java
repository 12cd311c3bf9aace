/*
 * Reads match rows from the first sheet of an .xlsx workbook into MatchRow objects, one per
 * non-null row after the header row. Each cell is first turned into a string according to its cell
 * type. That string is then stored into a MatchRow field chosen by the cell's column index, with
 * the numeric columns parsed back into ints. It returns null instead of a list when opening or
 * reading the file fails with an IOException.
 */
package app.match;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelMatchReader {
    private static final String logTag = "b";

    public static List<MatchRow> readMatches(String excelFileName) {
        // Try-with-resources closes both the workbook and the stream, even when parsing throws.
        try (InputStream inputStream = new FileInputStream(excelFileName);
             XSSFWorkbook workbook = new XSSFWorkbook(inputStream)) {
            XSSFSheet sheet = workbook.getSheetAt(0);
            List<MatchRow> retList = new ArrayList<>();
            // Row 0 is skipped as a header. getLastRowNum is the last row's index, hence the
            // inclusive bound.
            for (int rowNumber = 1; rowNumber <= sheet.getLastRowNum(); rowNumber++) {
                MatchRow matchRow = new MatchRow();
                XSSFRow row = sheet.getRow(rowNumber);
                // A missing (entirely empty) row holds no match and is skipped.
                if (row == null) {
                    continue;
                }
                // getLastCellNum is one past the last cell index, so the strict bound visits every
                // cell. A present row whose cells are all blank or missing is still added, with 0
                // and null fields.
                for (int cellNumber = 0; cellNumber < row.getLastCellNum(); cellNumber++) {
                    XSSFCell cell = row.getCell(cellNumber);
                    if (cell == null) {
                        continue;
                    }

                    String value;
                    switch (cell.getCellTypeEnum()) {
                        case FORMULA:
                            // A formula cell is read from its cached result: a number gives its
                            // decimal text, a string gives the text itself, and any other type
                            // gives the raw value.
                            value = cell.getCachedFormulaResultTypeEnum() == CellType.NUMERIC
                                    ? "" + cell.getNumericCellValue()
                                    : cell.getCachedFormulaResultTypeEnum() == CellType.STRING
                                    ? cell.getStringCellValue() : "" + cell.getRawValue();
                            break;
                        case NUMERIC:
                            value = "" + cell.getNumericCellValue();
                            break;
                        case STRING:
                            value = "" + cell.getStringCellValue();
                            break;
                        case BLANK:
                            // A blank cell skips the column switch, leaving that field at its
                            // default.
                            continue;
                        case ERROR:
                            value = "" + cell.getErrorCellValue();
                            break;
                        default:
                            value = "";
                            break;
                    }
                    // Column 1 has no case, so its value is read and then dropped.
                    switch (cellNumber) {
                        case (0):
                            // Numbers arrive as text like "12.0", so parseDouble followed by
                            // intValue gives 12. A fraction like 2.7 truncates to 2. Non-numeric
                            // text throws NumberFormatException, which the IOException handler
                            // does not catch.
                            matchRow.setMatchNumber(Double.valueOf(Double.parseDouble(value)).intValue());
                            break;
                        case (2):
                            matchRow.setCourtNumber(Double.valueOf(Double.parseDouble(value)).intValue());
                            break;
                        case (3):
                            matchRow.setCourtMatchOrder(Double.valueOf(Double.parseDouble(value)).intValue());
                            break;
                        case (4):
                            matchRow.setMatchType(value);
                            break;
                        case (5):
                            matchRow.setMatchGroup(value);
                            break;
                        case (6):
                            matchRow.setTeamA(value);
                            break;
                        case (7):
                            matchRow.setTeamAPlayers(value);
                            break;
                        case (8):
                            matchRow.setTeamB(value);
                            break;
                        case (9):
                            matchRow.setTeamBPlayers(value);
                            break;
                    }
                }
                retList.add(matchRow);
                Log.d(logTag, "excelMatchStruct[" + rowNumber + "]" + matchRow.toString());
            }
            return retList;
        } catch (IOException e) {
            Log.w(logTag, "", e);
        }
        return null;
    }


}
