/*
 * Lets the user browse device storage, starting in a "byit" folder under the external storage
 * root, and pick an .xlsx file of matches. listDirectory fills two parallel lists, where the same
 * index means the same entry: displayNames feeds the ListView and filePaths holds absolute paths.
 * The click handler looks up the tapped position in filePaths. A directory is listed in place, a
 * non-.xlsx file only shows a toast, and an .xlsx file is read into MatchRow objects. Those rows
 * go back to the caller as a serializable extra, and then the activity finishes.
 */
package com.galtarix.mtm_score_board.ui.activity.statusBoard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galtarix.mtm_score_board.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.match.ExcelMatchReader;
import app.match.MatchRow;

public class DeviceFileManagerActivity extends AppCompatActivity {
    private final static String LOG_TAG = DeviceFileManagerActivity.class.getSimpleName();

    private TextView _pathName;
    private ListView _fileList;

    // 현재 디렉터리의 표시 이름과 파일 경로 목록
    private List<String> displayNames = null;
    private List<String> filePaths = null;
    /**
     * The "../" entry is left out only when the listed path is exactly this string.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_file_manager);

        _pathName = (TextView) findViewById(R.id.pathName);
        _fileList = (ListView) findViewById(R.id.fileList);

        // If this folder does not exist, listDirectory returns false and nothing is listed; the
        // failure is only logged.
        String defaultPath = rootPath + "/byit";
        Log.d(LOG_TAG, "Opening match list excel file path=" + rootPath);
        if (!listDirectory(defaultPath)) {
            Log.e(LOG_TAG, "Match list excel file preparing failed");
        }
        _fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                                 // The position from the list is valid for filePaths
                                                 // because listDirectory adds to both lists in the
                                                 // same order.
                                                 final File file = new File(filePaths.get(position));
                                                 if (file.isDirectory()) {
                                                     // Directories that cannot be read are ignored with
                                                     // no message.
                                                     if (file.canRead()) {
                                                         listDirectory(filePaths.get(position));
                                                     }
                                                 } else {
                                                     // The extension is the text after the last dot,
                                                     // compared without regard to case, so "matches.XLSX"
                                                     // is accepted. For a name with no dot, lastIndexOf
                                                     // gives -1, so the whole name is compared.
                                                     if (!file.getName().substring(file.getName().lastIndexOf(".") + 1,
                                                             file.getName().length()).equalsIgnoreCase("xlsx")) {
                                                         // 선택한 파일이 Excel가 아닐 경우
                                                         Toast.makeText(getApplicationContext(), "Excel 형식의 파일이 아닙니다.", Toast.LENGTH_LONG).show();
                                                     } else {
                                                         // 파일 읽기
                                                         List<MatchRow> matchLists = ExcelMatchReader.readMatches(filePaths.get(position));
                                                         for (MatchRow match : matchLists) {
                                                             Log.d(LOG_TAG, "courtNumber=" + match.getCourtNumber() + " matchNumber=" + match.getMatchNumber());
                                                         }

                                                         Intent resultIntent = new Intent();
                                                         // The caller reads the list back from the extras
                                                         // under this same key and casts it to
                                                         // List<MatchRow>.
                                                         resultIntent.putExtra("EXCEL_STRUCT_LIST_KEY", (Serializable) matchLists);
                                                         // StatusBoardActivity started this screen with
                                                         // request code 1. It checks only that request code,
                                                         // not this result code.
                                                         setResult(1, resultIntent);
                                                         finish();
                                                     }
                                                 }
                                             }
                                         }
        );
    }

    /**
     * Rebuilds both lists for the given path and replaces the list adapter. It returns false only
     * when the path does not exist; every other case returns true, including a directory whose
     * listing is null.
     */
    private boolean listDirectory(final String path) {
        boolean isSuccess = true;
        _pathName.setText("Location: " + path);
        displayNames = new ArrayList<>();
        filePaths = new ArrayList<>();
        File f = new File(path);
        if (!f.exists()) {
            Log.e(LOG_TAG, "Path doesn't exist");
            return false;
        }
        // A "../" entry is put first. It points to the parent path, so tapping it goes through the
        // directory branch of the click handler.
        if (!path.equals(rootPath)) {
            displayNames.add("../");
            filePaths.add(f.getParent());
        }
        // File.listFiles returns null when the path is not a directory or cannot be listed. In
        // that case only the "../" entry, if any, is shown.
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                File file = files[i];
                filePaths.add(file.getAbsolutePath());
                if (file.isDirectory()) {
                    displayNames.add(file.getName() + "/");
                } else {
                    displayNames.add(file.getName());
                }
            }
        } else {
            Log.d(LOG_TAG, "No files in current path");
        }
        // The adapter wraps displayNames, so the list shows names with a trailing "/" for
        // directories.
        ArrayAdapter<String> fileDataAdapter = new ArrayAdapter<String>(DeviceFileManagerActivity.this, android.R.layout.simple_list_item_1, displayNames);
        _fileList.setAdapter(fileDataAdapter);
        return isSuccess;
    }
}
