/*
 * Drives the control screen with a connected dot-matrix board double, then checks what the board
 * records and what the phone does: commands and their payloads, sounds, spoken text and dialogs.
 * Before each test the board model is registered, the screen is opened and the board is linked.
 * After each test the board setup is removed, so no test inherits a link. PlayScreen helpers open
 * screens, tap drawer rows, pause in real time and check how many commands of a type have arrived.
 * layout() unpacks a layout command's payload so its id and texts can be checked. Indexes into
 * those command lists follow the order of the taps: after two taps, get(1) is the second tap's
 * command.
 */
package com.galtarix.mtm_score_board.play;

import static com.galtarix.mtm_score_board.play.PlayScreen.connect;
import static com.galtarix.mtm_score_board.play.PlayScreen.openControl;
import static com.galtarix.mtm_score_board.play.PlayScreen.pause;
import static com.galtarix.mtm_score_board.play.PlayScreen.received;
import static com.galtarix.mtm_score_board.play.PlayScreen.spoken;
import static com.galtarix.mtm_score_board.play.PlayScreen.tapLeftDrawer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galtarix.library.scoreboard.layout.Layout;
import com.galtarix.library.scoreboard.layout.LayoutBase;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.bluetooth.StandInBoards;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.ControlActivity;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.NetControlActivity;

import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.model.BoardModeHolder.SportType;
import app.scoreboard.dialog.TimeSettingDialog;
import audio.AudioEngine;
import buzzer.BuzzerPlayer;
import standin.BoardStandIn;

/** Running the board during play from the control screen, with a stand-in MT-300 (dot matrix) connected. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * The screen under test, opened fresh for each test.
     */
    private ControlActivity control;
    /**
     * The board's log of the commands it got; every check on what reached the board reads it.
     */
    private BoardStandIn board;

    @Before
    public void boardConnected() throws Exception {
        // The board model is set up before the screen opens, and the link is made from the open
        // screen, so each test starts already connected.
        PlayScreen.setUp(StandInBoards.MT_300);
        control = openControl();
        board = connect(control, StandInBoards.MT_300);
    }

    @After
    public void boardOff() {
        // Removes the installed boards so the next test's setup starts with none.
        StandInBoards.uninstall();
    }

    @Test
    public void buzzerButtonsSoundTheBoardAndThePhone() {
        control.findViewById(R.id.btn_buzzer).performClick();
        // The main buzzer's command of type 0x15 carries the bytes {10, 1, 1}.
        assertArrayEquals(new byte[]{10, 1, 1}, received(board, 0x15, 1).get(0).payload);
        // The phone's buzzer is the player at BuzzerPlayer.soundIndex in the class's static
        // "players" list, which is read by field name.
        MediaPlayer buzzer = ((List<MediaPlayer>) PlayScreen.getStatic(BuzzerPlayer.class, "players")).get(BuzzerPlayer.soundIndex);
        // The sound is playing 200 ms after the tap and has stopped by 1400 ms, so it lasts
        // between those two times.
        pause(200);
        assertTrue(buzzer.isPlaying());
        pause(1200);
        assertFalse(buzzer.isPlaying());

        control.findViewById(R.id.btn_buzzer_sub).performClick();
        // The sub buzzer sends the second 0x15 command, so after two have come it is get(1), with
        // its own bytes {2, 2, 1}.
        assertArrayEquals(new byte[]{2, 2, 1}, received(board, 0x15, 2).get(1).payload);
    }

    @Test
    public void timeOutAndSubstitutionShowTheirScreenOnTheBoardAndAreSpoken() throws Exception {
        DrawerLayout drawers = control.findViewById(R.id.control_page_control_drawer_layout);
        // Opened without animation so the row taps land on a drawer that is already open.
        drawers.openDrawer(GravityCompat.START, false);
        tapLeftDrawer(control, 0);
        List<BoardStandIn.Command> layouts = received(board, BoardStandIn.SET_DISPLAY_LAYOUT, 1);
        // The first layout command is the time out screen: layout id "9", with "TIME OUT" as its
        // first text.
        LayoutBase timeout = layout(layouts.get(0).payload);
        assertEquals("9", timeout.layoutId);
        assertEquals("TIME OUT", timeout.texts.get(0).value);
        // spoken() lists the phrases in order, so the last one is the phrase just called out.
        assertEquals("Time out", last(spoken()));

        tapLeftDrawer(control, 1);
        // The substitution screen is the second layout command, with id "10".
        LayoutBase substitution = layout(received(board, BoardStandIn.SET_DISPLAY_LAYOUT, 2).get(1).payload);
        assertEquals("10", substitution.layoutId);
        assertEquals("Substitution", substitution.texts.get(0).value);
        assertEquals("Substitution", last(spoken()));

        // Closing the drawer puts the score screen back on the board.
        int scoreScreens = board.getReceived(BoardStandIn.SET_TEXT).size();
        drawers.closeDrawer(GravityCompat.START, false);
        pause(500);
        received(board, BoardStandIn.SET_TEXT, scoreScreens + 1);
    }

    @Test
    public void theBoardIsSentTheTeamNamesOfBasketballAndOfTheNetSportPlayedNext() {
        // names are cut to the team-name slots of the board's layout (four characters)
        assertEquals("[06 CHANGE_TEAM_NAME team 0 \"HOME\", 06 CHANGE_TEAM_NAME team 1 \"GUES\"]",
                received(board, BoardStandIn.CHANGE_TEAM_NAME, 2).toString());
        // The basketball screen is closed first. The board's log is not cleared, so the net
        // sport's names are entries 2 and 3 once four have come.
        control.finish();
        PlayScreen.open(SportType.BADMINTON, NetControlActivity.class);
        // Polls until four name commands are logged, with a limit of 15.
        PlayScreen.waitFor(() -> board.getReceived(BoardStandIn.CHANGE_TEAM_NAME).size() >= 4, 15);
        assertEquals("[06 CHANGE_TEAM_NAME team 0 \"Eagl\", 06 CHANGE_TEAM_NAME team 1 \"Bear\"]",
                board.getReceived(BoardStandIn.CHANGE_TEAM_NAME).subList(2, 4).toString());
    }

    @Test
    public void theShotClockCallsOutItsLastSecondsAndSoundsTheBuzzerAsItRunsOut() {
        // Long press on the clock: the time setting dialog; the shot clock goes from 24 down to 3 s.
        control.findViewById(R.id.btn_Game_Time).performLongClick();
        pause(200);
        TimeSettingDialog times = (TimeSettingDialog) ShadowDialog.getLatestDialog();
        View minus = times.findViewById(R.id.btn_limit_time_minus);
        // Each of the 21 minus taps takes one second off: 24 − 21 = 3, which the dialog reports as
        // 3000 ms.
        for (int i = 0; i < 21; i++) {
            long now = SystemClock.uptimeMillis();
            // Each tap is a down and up pair 10 ms apart. Taps are spaced by a 40 ms pause.
            minus.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            minus.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
            pause(40);
        }
        assertEquals(3000, times.getLimitTime());
        // The dialog is closed, and the screen is given 200 ms to apply the new limit before the
        // clock starts.
        times.findViewById(R.id.btn_close1).performClick();
        pause(200);

        // The clocks run in real time; the speech engine reports ready as soon as it is made.
        control.findViewById(R.id.btn_Game_Time).performClick();
        // Waits until something has been spoken and a 0x15 buzzer command has come, with a limit
        // of 15.
        PlayScreen.waitFor(() -> spoken() != null && !board.getReceived(0x15).isEmpty(), 15);
        assertArrayEquals(new byte[]{10, 1, 1}, received(board, 0x15, 1).get(0).payload);
        // Of a 3 s shot clock only "2" and "1" are called out, in that order, and nothing else is
        // spoken.
        assertEquals(Arrays.asList("2", "1"), spoken());
    }

    @Test
    public void aNoticeReachesTheBoardThroughACompleteBulkTransfer() throws Exception {
        // the board's layout came the same way as it was connected
        int packets = board.getReceived(BoardStandIn.SEND_BULK_DATA_PACKET).size();
        tapLeftDrawer(control, 2);
        // The notice is a platform DialogFragment found under the tag "dialog".
        DialogFragment notice = (DialogFragment) control.getFragmentManager().findFragmentByTag("dialog");
        AlertDialog dialog = (AlertDialog) notice.getDialog();
        EditText input = dialog.findViewById(R.id.notification_input);
        // Cleared first, then typed one character at a time, so the input's own line breaking runs
        // on each character.
        input.setText("");
        for (char c : "경기시작합니다잠시후선수입장박수부탁해요".toCharArray()) {
            input.append(String.valueOf(c));
        }
        // The 20 characters come out as three lines of 7, 7 and 6.
        assertEquals("경기시작합니다\n잠시후선수입장\n박수부탁해요", input.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Two transfer ends: the one from connect and the one from the notice.
        received(board, BoardStandIn.SEND_BULK_DATA_END, 2);
        List<BoardStandIn.Command> start = board.getReceived(BoardStandIn.SEND_BULK_DATA_START);
        assertEquals(2, start.size());
        // The transfer carries the SET_DISPLAY_LAYOUT payload whole: its length field, then the xml.
        byte[] data = board.getBulkData(BoardStandIn.SET_DISPLAY_LAYOUT);
        // Bytes 1 and 2 of the second start command are a big-endian length. For example, 0x01 and
        // 0x2C give 300, which must equal the size of the gathered data.
        assertEquals(((start.get(1).payload[1] & 0xFF) << 8) | (start.get(1).payload[2] & 0xFF), data.length);
        assertTrue(board.getReceived(BoardStandIn.SEND_BULK_DATA_PACKET).size() >= packets + 2);
        LayoutBase shown = layout(data);
        // The notice screen has layout id "8", with one text per typed line, in order.
        assertEquals("8", shown.layoutId);
        assertEquals("경기시작합니다", shown.texts.get(0).value);
        assertEquals("잠시후선수입장", shown.texts.get(1).value);
        assertEquals("박수부탁해요", shown.texts.get(2).value);
        pause(300);
        // After OK and 300 ms, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theWhistleAndCheerRowsPlayThePhoneSoundsInTurn() {
        // The activity's phone sound players, read by field name. Row 3 drives entry 0 and row 4
        // drives entry 1.
        List<MediaPlayer> sounds = (List<MediaPlayer>) PlayScreen.getField(control, "soundPlayers");
        tapLeftDrawer(control, 3, false);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sounds.get(0)).getState());
        tapLeftDrawer(control, 4, false);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sounds.get(1)).getState());
        // Starting the cheer pauses the whistle, so only one of the two plays.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(sounds.get(0)).getState());
        // A time out stops the sound before it is called out.
        tapLeftDrawer(control, 0, false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(sounds.get(1)).getState());
    }

    @Test
    public void musicSlotRowsPlayAndStopTheBoardsSlots() {
        ListView rows = control.findViewById(R.id.List_Basket_Control_Left);
        // time out, substitution, notice, whistle, cheer, stop, slots 0 to 5
        assertEquals(12, rows.getAdapter().getCount());
        // Row 6 is slot 0 and row 11 is slot 5. Each sends 0x1B with the slot number as its only
        // byte.
        tapLeftDrawer(control, 6);
        tapLeftDrawer(control, 11);
        List<BoardStandIn.Command> played = received(board, 0x1B, 2);
        assertArrayEquals(new byte[]{0}, played.get(0).payload);
        assertArrayEquals(new byte[]{5}, played.get(1).payload);
        // The stop row sends one 0x1C command.
        tapLeftDrawer(control, 5);
        received(board, 0x1C, 1);
    }

    @Test
    public void settingsDialogShowsAndSetsTheBoardsBrightnessAndThePhonesVolume() {
        control.findViewById(R.id.btn_setting_device).performClick();
        pause(300);
        // The settings dialog is an androidx DialogFragment tagged "SettingDeviceDialog", unlike
        // the platform one used for the notice.
        Dialog settings = ((androidx.fragment.app.DialogFragment) control.getSupportFragmentManager()
                .findFragmentByTag("SettingDeviceDialog")).getDialog();
        // Opening the dialog asks the board for its battery and its brightness.
        received(board, BoardStandIn.REQUEST_BATTERY, 1);
        received(board, BoardStandIn.REQUEST_BRIGHTNESS, 1);
        pause(300);
        // After 300 ms the battery bar shows the board's reply of 80.
        assertEquals(80, ((ProgressBar) settings.findViewById(R.id.Battery_Remain_ProgressBar)).getProgress());
        SeekBar brightness = settings.findViewById(R.id.LED_Brightness_SeekBar);
        // The board's levels 1 to 5 are the bar's 0 to 4; the stand-in starts at 3.
        assertTrue(brightness.isEnabled());
        // Brightness level 3 is shown as bar position 2, out of a maximum of 4.
        assertEquals(2, brightness.getProgress());
        assertEquals(4, brightness.getMax());
        // The listener is called directly with fromUser true, as a drag would do. Bar position 4
        // is sent as level 5.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 4, true);
        assertArrayEquals(new byte[]{5}, received(board, BoardStandIn.CHANGE_BRIGHTNESS, 1).get(0).payload);

        SeekBar volume = settings.findViewById(R.id.Volume_Control_SeekBar);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 5, true);
        AudioManager audio = (AudioManager) control.getSystemService(Context.AUDIO_SERVICE);
        // The volume bar sets the music stream directly: position 5 gives stream volume 5.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        settings.findViewById(R.id.btn_OK).performClick();
        pause(100);
        assertFalse(settings.isShowing());
    }

    @Test
    public void scoresAreCalledOutInTheBoardsSideOrderUnlessVoiceIsTurnedOff() {
        View leftPoint = control.findViewById(R.id.left_score_control).findViewById(R.id.btn_score_ctl_above);
        leftPoint.performClick();
        pause(600);
        // The left point button adds 2, spoken as left score then right score: "2, 0".
        assertEquals("2, 0", last(spoken()));

        // Tapping the board in the right drawer's list mirrors it: its left is the screen's right.
        control.findViewById(R.id.open_connection_drawer_btn).performClick();
        // The first row of the connection list is the linked board.
        shadowOf((ListView) control.findViewById(R.id.listview_device_connection_information)).performItemClick(0);
        pause(200);
        leftPoint.performClick();
        pause(600);
        // The second tap brings the same team to 4. Because the board's sides are now swapped,
        // that score is spoken second: "0, 4".
        assertEquals("0, 4", last(spoken()));

        assertSilentWithVoiceOff(control, leftPoint);
    }

    @Test
    public void futsalAndFootballGoalsAreCalledOutUnlessVoiceIsTurnedOff() {
        ControlActivity futsal = PlayScreen.open(SportType.FUTSAL, ControlActivity.class);
        // In futsal a tap on the score text is one goal for that side: "1, 0".
        futsal.findViewById(R.id.left_score_control).findViewById(R.id.txt_Score).performClick();
        pause(600);
        assertEquals("1, 0", last(spoken()));
        // Closed before football opens so only one control screen is live.
        futsal.finish();

        ControlActivity football = PlayScreen.open(SportType.FOOTBALL, ControlActivity.class);
        View goal = football.findViewById(R.id.right_score_control).findViewById(R.id.txt_Score);
        goal.performClick();
        pause(600);
        // A right-side goal is spoken second: "0, 1".
        assertEquals("0, 1", last(spoken()));
        assertSilentWithVoiceOff(football, goal);
    }

    /** The settings dialog's voice page: voice off, OK; then a tap on point is not called out. */
    private static void assertSilentWithVoiceOff(ControlActivity control, View point) {
        control.findViewById(R.id.btn_setting_device).performClick();
        pause(300);
        androidx.fragment.app.DialogFragment settings = (androidx.fragment.app.DialogFragment) control.getSupportFragmentManager()
                .findFragmentByTag("SettingDeviceDialog");
        ((androidx.viewpager.widget.ViewPager) settings.getDialog().findViewById(R.id.viewpager_setting)).setCurrentItem(1, false);
        pause(100);
        settings.getDialog().findViewById(R.id.btn_tts_off).performClick();
        settings.getDialog().findViewById(R.id.btn_OK).performClick();
        pause(300);
        // The phrase count is taken before the tap. The same count after 600 ms means the tap was
        // not called out.
        int said = spoken().size();
        point.performClick();
        pause(600);
        assertEquals(said, spoken().size());
    }

    @Test
    public void holdingTheMicRecordsAndReleasingPlaysTheRecordingBack() throws Exception {
        // A microphone that hears a steady tone, delivering samples as fast as they are spoken.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Fills every requested sample with 1234 so the recorded data can be traced to
                // this source.
                Arrays.fill(audioData, offsetInShorts, offsetInShorts + sizeInShorts, (short) 1234);
                try {
                    // Sleeps size / 44 ms, which paces reads at about 44 samples per millisecond:
                    // 4410 samples take 100 ms. The floor of 1 ms keeps small reads from returning
                    // at once.
                    Thread.sleep(Math.max(1, sizeInShorts / 44));
                } catch (InterruptedException e) {
                    // A read is not cut short; the reading thread sees its interrupt afterwards.
                    Thread.currentThread().interrupt();
                }
                // Reports every requested sample as read.
                return sizeInShorts;
            }
        });
        try {
            // Record permission is granted so that pressing the mic starts recording.
            shadowOf(control).grantPermissions(Manifest.permission.RECORD_AUDIO);
            View mic = control.findViewById(R.id.mic_button);
            TextView micText = mic.findViewById(R.id.mic_button_text);
            long now = SystemClock.uptimeMillis();
            // The down and up events share the down time; the up event is stamped 400 ms later.
            mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // The label switches as soon as the press is handled, before any audio is read.
            assertEquals(control.getString(R.string.control_activity_mic_on_text), micText.getText().toString());
            pause(400);
            assertTrue(AudioEngine.isRecording());
            mic.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 1, 1, 0));
            assertEquals(control.getString(R.string.control_activity_mic_off_text), micText.getText().toString());
            // Recording ends after release. Polls with a limit of 5.
            PlayScreen.waitFor(() -> !AudioEngine.isRecording(), 5);

            // What was heard was kept and played out on the phone (to a board speaker over A2DP).
            ShortBuffer recording = (ShortBuffer) PlayScreen.getStatic(AudioEngine.class, "recordBuffer");
            // About 400 ms of holding fills more than 1000 samples, and the last one is the tone's
            // value.
            assertTrue("recorded " + recording.position(), recording.position() > 1000);
            assertEquals(1234, recording.get(recording.position() - 1));
            // A playback track exists once the recording has been let go.
            assertTrue(PlayScreen.getStatic(AudioEngine.class, "track") instanceof AudioTrack);
            // Let go before the time limit, so no "limit passed" notice.
            assertNotEquals(String.format(control.getString(R.string.control_activity_mic_recording_limit_time_passed), 29),
                    ShadowToast.getTextOfLatestToast());
        } finally {
            // The source is cleared even when a check fails, so later tests read from the default.
            ShadowAudioRecord.clearSource();
        }
    }

    /** The layout in a SET_DISPLAY_LAYOUT payload: a two-byte length, then that many bytes of xml. */
    private static LayoutBase layout(byte[] payload) throws Exception {
        // The first two bytes, big-endian, must equal the length of the rest. For example, a
        // 302-byte payload starts 0x01, 0x2C (300).
        assertEquals(payload.length - 2, ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF));
        // Decoded as UTF-8 so the notice's multi-byte text comes back whole.
        String xml = new String(payload, 2, payload.length - 2, StandardCharsets.UTF_8);
        return (LayoutBase) Layout.fromXml(LayoutBase.class, xml);
    }

    private static String last(List<String> list) {
        // An empty list gives null, so a comparison against it fails as a plain mismatch.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
