/*
 * Drives the status board and its file-picker screen under Robolectric to check how an .xlsx
 * schedule reaches the twelve court rows. Each test writes a workbook into a folder on emulated
 * external storage, opens the board, and starts the picker from the board's button. It then picks
 * a file in the picker's list and hands the picker's result back to the board by hand. A pick that
 * throws or does not finish the picker leaves the board unchanged, which several tests check. The
 * last test exercises the picker alone: folder navigation, non-Excel files and the extra carried
 * by its result.
 */
package com.galtarix.mtm_score_board.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.statusBoard.DeviceFileManagerActivity;
import com.galtarix.mtm_score_board.ui.activity.statusBoard.StatusBoardActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import adapter.StatusBoardAdapter.MatchItem;

/** The 12-court status board and its schedule import from an .xlsx file. */
@RunWith(RobolectricTestRunner.class)
public class StatusBoardTest {
    /**
     * Ten column titles written as row 0 of every generated sheet; match() supplies values in this
     * same order, so the court sits in column 2 and the group in column 5.
     */
    private static final String[] HEADER = {"No", "Date", "Court", "Order", "Event", "Group", "Team A", "Players A", "Team B", "Players B"};

    /**
     * Folder under external storage where schedules are written; the picker opens here, as the
     * first test checks against its path label.
     */
    private File folder;

    @Before
    public void storage() {
        // Storage permissions are granted before any activity starts, so the picker can read the
        // folder and schedule() can write into it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        folder = new File(Environment.getExternalStorageDirectory(), "byit");
        folder.mkdirs();
    }

    /** A schedule the way an organiser types it: a header row, then one match per row. */
    private File schedule(String name, Object[]... rows) throws Exception {
        // Builds the workbook in memory and writes it only at the end, so a file exists on disk
        // only after every row is filled.
        XSSFWorkbook book = new XSSFWorkbook();
        XSSFSheet sheet = book.createSheet("Schedule");
        XSSFRow header = sheet.createRow(0);
        for (int c = 0; c < HEADER.length; c++) {
            header.createCell(c).setCellValue(HEADER[c]);
        }
        // Data rows start at sheet row 1 under the header, so the match passed first lands in
        // sheet row 1.
        for (int r = 0; r < rows.length; r++) {
            XSSFRow row = sheet.createRow(r + 1);
            for (int c = 0; c < rows[r].length; c++) {
                // Numbers are stored as numeric cells (court 3 becomes 3.0), while everything else
                // is cast to String, so only Number and String values are accepted.
                if (rows[r][c] instanceof Number) {
                    row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
                } else {
                    row.createCell(c).setCellValue((String) rows[r][c]);
                }
            }
        }
        // A name such as "2024/old.xlsx" writes into a subfolder, which must already exist.
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            book.write(out);
        }
        return file;
    }

    /**
     * Builds one full ten-column row; match(4, 1, 1, "Mixed") gives number 4, court 1, order 1,
     * group "Mixed", team "Club 4" against "Club X".
     */
    private static Object[] match(int number, int court, int order, String group) {
        return new Object[]{number, "5/1", court, order, "Doubles", group, "Club " + number, "P1, P2", "Club X", "P3, P4"};
    }

    private static StatusBoardActivity board() {
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs any work it posted, so its list is filled on return.
        StatusBoardActivity board = Robolectric.buildActivity(StatusBoardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StatusBoardActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return board;
    }

    private static DeviceFileManagerActivity files(Intent intent) {
        DeviceFileManagerActivity files = Robolectric.buildActivity(DeviceFileManagerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return files;
    }

    /**
     * Returns the picker's entries as shown, where folders end in "/" and the parent entry is
     * "../".
     */
    private static List<String> listed(DeviceFileManagerActivity files) {
        ListAdapter adapter = ((ListView) files.findViewById(R.id.fileList)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    /**
     * Fails the test if the name is not shown, then clicks its row, passing the position as the
     * item id too; a null view is passed as no row view is needed.
     */
    private static void pick(DeviceFileManagerActivity files, String name) {
        ListView list = files.findViewById(R.id.fileList);
        int position = listed(files).indexOf(name);
        assertTrue(name + " listed", position >= 0);
        list.performItemClick(null, position, position);
    }

    /**
     * Reads one MatchItem per court row straight from the adapter, without laying the list out.
     */
    private static List<MatchItem> courts(StatusBoardActivity board) {
        ListAdapter adapter = ((ListView) board.findViewById(R.id.list_status_board)).getAdapter();
        List<MatchItem> courts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            courts.add((MatchItem) adapter.getItem(i));
        }
        return courts;
    }

    /** Opens the file screen from the board's drawer, picks the file and hands the result back. */
    private static DeviceFileManagerActivity importFrom(StatusBoardActivity board, String name) {
        // The board's reset button starts the picker for a result; the next started intent is the
        // request checked below.
        board.findViewById(R.id.btn_score_reset).performClick();
        ShadowActivity.IntentForResult request = shadowOf(board).getNextStartedActivityForResult();
        assertEquals(DeviceFileManagerActivity.class.getName(), request.intent.getComponent().getClassName());
        DeviceFileManagerActivity files = files(request.intent);
        pick(files, name);
        // The result is handed back only when the pick finished the picker, so a rejected file
        // leaves the board untouched.
        if (files.isFinishing()) {
            shadowOf(board).receiveResult(request.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
            ShadowLooper.idleMainLooper();
        }
        return files;
    }

    @Test
    public void importedScheduleFillsTheCourtsShown() throws Exception {
        // Court 3 gets two matches, at orders 1 and 2; courts 12 and 1 get one each, and all other
        // courts get none.
        schedule("league.xlsx", match(1, 3, 1, "Men A"), match(2, 3, 2, "Men B"), match(3, 12, 1, "Women A"),
                match(4, 1, 1, "Mixed"));
        StatusBoardActivity board = board();
        List<MatchItem> before = courts(board);
        // Before import the list still has one row per court, keyed "1Court" through "12Court".
        assertEquals(12, before.size());
        assertEquals("1Court", before.get(0).courtKey);
        assertEquals("12Court", before.get(11).courtKey);

        DeviceFileManagerActivity files = importFrom(board, "league.xlsx");
        assertEquals("Location: " + folder.getAbsolutePath(), ((TextView) files.findViewById(R.id.pathName)).getText().toString());
        assertTrue(files.isFinishing());

        List<MatchItem> after = courts(board);
        assertEquals(12, after.size());
        // Row index is court minus one: court 3 sits at index 2 and shows its first match, while
        // playerIds lists its orders 1 and 2.
        assertEquals("3Court", after.get(2).courtKey);
        assertEquals("Men A", after.get(2).matchTitle);
        assertEquals(1, after.get(2).matchNumber);
        assertEquals(List.of(1, 2), after.get(2).playerIds);
        assertEquals("Women A", after.get(11).matchTitle);
        assertEquals("Mixed", after.get(0).matchTitle);
        // Court 5 had no match in the file yet still holds the single entry 1.
        assertEquals(List.of(1), after.get(4).playerIds);
        // The court rows now offer the imported match orders to choose from.
        ListView list = board.findViewById(R.id.list_status_board);
        // The ListView creates child views only after measure and layout, so getChildAt(0) would
        // be null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1920, 1080);
        assertEquals("1Court", ((TextView) list.getChildAt(0).findViewById(R.id.text_status_board_courtnum)).getText().toString());

        // Starting play on a court runs that court's match timer.
        android.view.View play = list.getChildAt(0).findViewById(R.id.image_status_board_playtime);
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(play.isSelected());
        assertTrue(after.get(0).timer.isRunning());
        // Stops the running timer so it does not carry on past the test.
        after.get(0).timer.stop();
    }

    @Test
    public void aCourtOutsideTheTwelveIsNotCaughtByTheBoard() throws Exception {
        // Court 13 lies past the twelve rows, so handling it goes out of range.
        schedule("typo.xlsx", match(1, 2, 1, "Men A"), match(2, 13, 1, "Men B"), match(3, 4, 1, "Men C"));
        StatusBoardActivity board = board();
        board.findViewById(R.id.btn_score_reset).performClick();
        ShadowActivity.IntentForResult request = shadowOf(board).getNextStartedActivityForResult();
        DeviceFileManagerActivity files = files(request.intent);
        pick(files, "typo.xlsx");
        assertTrue(files.isFinishing());
        // The grid has no court 13: looking it up throws, and the court list is not rebuilt.
        assertThrows(IndexOutOfBoundsException.class, () -> shadowOf(board).receiveResult(request.intent,
                shadowOf(files).getResultCode(), shadowOf(files).getResultIntent()));
        // Court 2 still has its original key and null playerIds, showing the earlier valid row was
        // not applied either.
        assertEquals("2Court", courts(board).get(1).courtKey);
        assertNull(courts(board).get(1).playerIds);
    }

    @Test
    public void aRowWhoseNumbersAreTextIsNotCaughtByTheReader() throws Exception {
        // The second row has text in the court column and only six cells; reading it throws during
        // the pick itself.
        schedule("bad.xlsx", match(1, 2, 1, "Men A"), new Object[]{5, "5/1", "Court two", 1, "Doubles", "Men B"});
        StatusBoardActivity board = board();
        board.findViewById(R.id.btn_score_reset).performClick();
        DeviceFileManagerActivity files = files(shadowOf(board).getNextStartedActivityForResult().intent);
        assertThrows(NumberFormatException.class, () -> pick(files, "bad.xlsx"));
        // The exception stops the picker before it sets a result or finishes, so the board keeps
        // its original rows.
        assertFalse(files.isFinishing());
        assertNull(shadowOf(files).getResultIntent());
        assertFalse("Men A".equals(courts(board).get(1).matchTitle));
    }

    @Test
    public void anEmptyRowBetweenMatchesIsSkippedOnImport() throws Exception {
        File file = schedule("gaps.xlsx", match(1, 3, 1, "Men A"), match(2, 5, 1, "Men B"), match(3, 7, 1, "Men C"));
        XSSFWorkbook book;
        try (FileInputStream in = new FileInputStream(file)) {
            book = new XSSFWorkbook(in);
        }
        // Removes sheet row 2 (the second match) so a missing row sits between two matches.
        book.getSheetAt(0).removeRow(book.getSheetAt(0).getRow(2));
        try (FileOutputStream out = new FileOutputStream(file)) {
            book.write(out);
        }
        StatusBoardActivity board = board();
        assertTrue(importFrom(board, "gaps.xlsx").isFinishing());
        // Courts 3 and 7 are still filled, so the import goes on past the gap.
        assertEquals("Men A", courts(board).get(2).matchTitle);
        assertEquals("Men C", courts(board).get(6).matchTitle);
    }

    @Test
    public void onlyXlsxFilesImportAndFoldersOpen() throws Exception {
        schedule("league.xlsx", match(1, 1, 1, "Men A"));
        new File(folder, "notes.txt").createNewFile();
        new File(folder, "2024").mkdirs();
        schedule("2024/old.xlsx", match(9, 9, 1, "Old"));
        DeviceFileManagerActivity files = files(new Intent(RuntimeEnvironment.getApplication(), DeviceFileManagerActivity.class));
        // The picker lists the parent entry, every file whatever its type, and folders with a
        // trailing slash.
        assertTrue(listed(files).containsAll(List.of("../", "league.xlsx", "notes.txt", "2024/")));

        pick(files, "notes.txt");
        assertFalse(files.isFinishing());
        // A file that is not .xlsx only raises a toast; the picker stays open.
        assertEquals("Excel 형식의 파일이 아닙니다.", ShadowToast.getTextOfLatestToast());

        pick(files, "2024/");
        // Opening the folder replaces the list with exactly its parent entry and its one file.
        assertEquals(List.of("../", "old.xlsx"), listed(files));
        pick(files, "../");
        assertTrue(listed(files).contains("league.xlsx"));
        pick(files, "league.xlsx");
        assertTrue(files.isFinishing());
        // A picked .xlsx finishes the picker with the parsed rows stored under this extra key,
        // even when the picker was not started for a result.
        assertNotNull(shadowOf(files).getResultIntent().getSerializableExtra("EXCEL_STRUCT_LIST_KEY"));
    }
}
