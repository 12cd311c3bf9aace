/*
 * Full-screen dialog for editing both sides' scores and, for some sports, foul counts. The caller
 * opens it with showWithSettings, which stores the starting values and limits and pushes them into
 * the indicator views. Hold-to-repeat plus and minus buttons then step the indicators. After it
 * closes, the caller reads buildResult for the starting and edited values and getPendingSelection
 * for the side-and-event cancel button, if one was pressed. Foul controls appear only for
 * basketball, futsal, football and taekkyon; for other sports they are hidden and the foul results
 * are null.
 */
package app.scoreboard.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import app.model.BoardModeHolder;
import app.scoreboard.AbstractMatch;
import app.textlimit.StepTask;
import com.galtarix.library.ui.listener.ContinuesClickListener;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.indicator.foul.FoulIndicator;
import com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator;

public class FoulScoreDialog extends Dialog {

    private static final String TAG = FoulScoreDialog.class.getSimpleName();

    /**
     * Holds one dialog session's numbers. It is an inner class, so each instance belongs to a
     * dialog instance.
     */
    public class SettingResult {
        public Integer leftFoulCount;

        public Integer rightFoulCount;

        public Integer leftScore;

        public Integer rightScore;

        public Integer leftScoreValue;

        public Integer rightScoreValue;

        public Integer leftFoulValue;

        public Integer rightFoulValue;

        /**
         * Arguments come in this order: scores, foul counts, edited score values, edited foul
         * values. This differs from the field order, so match arguments by name when adding a
         * call.
         */
        public SettingResult(Integer leftScore, Integer rightScore, Integer leftFoulCount,
                             Integer rightFoulCount, Integer leftScoreValue, Integer rightScoreValue,
                             Integer leftFoulValue, Integer rightFoulValue) {

            this.leftFoulCount = leftFoulCount;
            this.rightFoulCount = rightFoulCount;
            this.leftScore = leftScore;
            this.rightScore = rightScore;
            this.leftFoulValue = leftFoulValue;
            this.rightFoulValue = rightFoulValue;
            this.leftScoreValue = leftScoreValue;
            this.rightScoreValue = rightScoreValue;
        }
    }

    private Context context;
    private BoardModeHolder.SportType gameType;

    private FoulIndicator leftFoul;
    private FoulIndicator rightFoul;
    private ScoreIndicator leftScore;
    private ScoreIndicator rightScore;

    private ImageButton leftFoulPlusButton;
    private ImageButton leftFoulMinusButton;
    private ImageButton rightFoulPlusButton;
    private ImageButton rightFoulMinusButton;
    private ImageButton leftScorePlusButton;
    private ImageButton leftScoreMinusButton;
    private ImageButton rightScorePlusButton;
    private ImageButton rightScoreMinusButton;

    private ImageButton closeButton;

    private Button leftFoulCancelButton;
    private Button rightFoulCancelButton;
    private Button leftScoreCancelButton;
    private Button rightScoreCancelButton;

    /**
     * Set only by the four cancel buttons and reset to null by each showWithSettings. A null after
     * closing means the dialog was left another way.
     */
    private Pair<ScoreBoardDeviceFeatureInterface.DisplaySide, AbstractMatch.MatchEvent> pendingSelection;

    public Pair<ScoreBoardDeviceFeatureInterface.DisplaySide, AbstractMatch.MatchEvent> getPendingSelection() {
        return pendingSelection;
    }

    /**
     * Filled by showWithSettings. The Count and ScorePreset fields are handed out by buildResult
     * as the starting values; the edits live in the indicators, not here.
     */
    private Integer leftFoulCount;
    private Integer rightFoulCount;
    private Integer leftScorePreset;
    private Integer rightScorePreset;
    private Integer initialLeftScore;
    private Integer initialRightScore;
    private Integer leftFoulPreset;
    private Integer rightFoulPreset;

    /**
     * Passed to the indicators' configure calls in refreshIndicators.
     */
    private int scoreLimit;
    private int foulLimit;
    private boolean foulAdjustEnabled;
    private String label;
    /**
     * Chosen by sport in the constructor and applied to the views in bindViews. It also decides
     * whether buildResult fills the foul entries.
     */
    private boolean controlsEnabled;

    public FoulScoreDialog(Context context, BoardModeHolder.SportType gameType) {
        super(context);

        this.context = context;
        this.gameType = gameType;

        // Any sport type outside these four leaves the foul indicators and their buttons hidden.
        if (gameType == BoardModeHolder.SportType.BASKETBALL ||
                gameType == BoardModeHolder.SportType.FUTSAL ||
                gameType == BoardModeHolder.SportType.FOOTBALL ||
                gameType == BoardModeHolder.SportType.TAEKKYON) {

            controlsEnabled = true;
        } else {
            controlsEnabled = false;
        }
    }

    /**
     * Needs the bound views, so it is called from bindViews. INVISIBLE rather than GONE keeps the
     * hidden controls' layout space.
     */
    private void setControlsEnabled(boolean enabled) {
        controlsEnabled = enabled;

        if (enabled) {
            leftFoul.show();
            leftFoulPlusButton.setVisibility(View.VISIBLE);
            leftFoulMinusButton.setVisibility(View.VISIBLE);

            rightFoul.show();
            rightFoulPlusButton.setVisibility(View.VISIBLE);
            rightFoulMinusButton.setVisibility(View.VISIBLE);
        } else {
            leftFoul.hide();
            leftFoulPlusButton.setVisibility(View.INVISIBLE);
            leftFoulMinusButton.setVisibility(View.INVISIBLE);

            rightFoul.hide();
            rightFoulPlusButton.setVisibility(View.INVISIBLE);
            rightFoulMinusButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the values stored by showWithSettings, so it must run after them. Foul indicators are
     * configured only when controls are enabled, but both still get the label text.
     */
    private void refreshIndicators() {
        if (controlsEnabled) {
            leftFoul.configure(leftFoulCount, foulLimit, false);
            rightFoul.configure(rightFoulCount, foulLimit, false);
            leftFoul.setFlagAtLimit(foulAdjustEnabled);
            rightFoul.setFlagAtLimit(foulAdjustEnabled);
            leftFoul.setFoulValue(leftFoulCount);
            rightFoul.setFoulValue(rightFoulCount);
        }

        leftScore.configure(leftScorePreset, scoreLimit, 2, false);
        rightScore.configure(rightScorePreset, scoreLimit, 2, false);

        leftFoul.setLabelText(label);
        rightFoul.setLabelText(label);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window flags and the no-title feature are set before setContentView, which Android
        // requires for requestWindowFeature.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setContentView(R.layout.dialog_setting_score);

        WindowManager.LayoutParams lwindow = getWindow().getAttributes();
        // Touching outside does not close the dialog. The back key does cancel it, and that leaves
        // pendingSelection null.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Makes the window fill the screen; with the transparent background set above, only the
        // layout's own views are drawn.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        bindViews();
    }

    private void bindViews() {
        leftFoul = (FoulIndicator) findViewById(R.id.left_foul);
        rightFoul = (FoulIndicator) findViewById(R.id.right_foul);
        leftScore = (ScoreIndicator) findViewById(R.id.left_score);
        rightScore = (ScoreIndicator) findViewById(R.id.right_score);

        leftFoulPlusButton = (ImageButton) findViewById(R.id.left_foul_plus_button);
        leftFoulMinusButton = (ImageButton) findViewById(R.id.left_foul_minus_button);
        rightFoulPlusButton = (ImageButton) findViewById(R.id.right_foul_plus_button);
        rightFoulMinusButton = (ImageButton) findViewById(R.id.right_foul_minus_button);
        leftScorePlusButton = (ImageButton) findViewById(R.id.left_score_plus_button);
        leftScoreMinusButton = (ImageButton) findViewById(R.id.left_score_minus_button);
        rightScorePlusButton = (ImageButton) findViewById(R.id.right_score_plus_button);
        rightScoreMinusButton = (ImageButton) findViewById(R.id.right_score_minus_button);

        leftFoulCancelButton = (Button) findViewById(R.id.left_foul_cancel);
        rightFoulCancelButton = (Button) findViewById(R.id.right_foul_cancel);
        leftScoreCancelButton = (Button) findViewById(R.id.left_score_cancel);
        rightScoreCancelButton = (Button) findViewById(R.id.right_score_cancel);

        closeButton = (ImageButton) findViewById(R.id.btn_close);
        // The close button uses cancel(), so any OnCancelListener runs. The four choice buttons
        // use dismiss() instead.
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        bindTouchButtons();
        bindChoiceButtons();
        // Applies the sport-based choice from the constructor now that the views exist. The first
        // show triggers onCreate, which leads to this call.
        setControlsEnabled(controlsEnabled);
    }

    /**
     * Each button records a side and an event, foul or score, then closes with dismiss(), which
     * does not fire an OnCancelListener. The caller reads the pair through getPendingSelection, so
     * it should look there from a dismiss listener rather than a cancel listener.
     */
    private void bindChoiceButtons() {
        leftFoulCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingSelection = new Pair<>(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, AbstractMatch.MatchEvent.FOUL);
                dismiss();
            }
        });

        rightFoulCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingSelection = new Pair<>(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, AbstractMatch.MatchEvent.FOUL);
                dismiss();
            }
        });

        leftScoreCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingSelection = new Pair<>(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, AbstractMatch.MatchEvent.SCORE);
                dismiss();
            }
        });

        rightScoreCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingSelection = new Pair<>(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, AbstractMatch.MatchEvent.SCORE);
                dismiss();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchButtons() {
        // action can fire repeatedly while a button is held. Each call starts a fresh StepTask
        // on the matching indicator.
        leftFoulPlusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new StepTask(leftFoul, StepTask.Operation.PLUS).execute();
            }
        });

        leftFoulMinusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new StepTask(leftFoul, StepTask.Operation.MINUS).execute();
            }
        });

        rightFoulPlusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new StepTask(rightFoul, StepTask.Operation.PLUS).execute();
            }
        });

        rightFoulMinusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new StepTask(rightFoul, StepTask.Operation.MINUS).execute();
            }
        });

        // Score buttons are always visible. Foul buttons get listeners too, but while they are
        // INVISIBLE they receive no touches.
        leftScorePlusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new StepTask(leftScore, StepTask.Operation.PLUS).execute();
            }
        });

        leftScoreMinusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new StepTask(leftScore, StepTask.Operation.MINUS).execute();
            }
        });

        rightScorePlusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new StepTask(rightScore, StepTask.Operation.PLUS).execute();
            }
        });

        rightScoreMinusButton.setOnTouchListener(new ContinuesClickListener() {

            @Override
            protected void action(View v) {
                new StepTask(rightScore, StepTask.Operation.MINUS).execute();
            }
        });

    }

    /**
     * leftScorePreset and rightScorePreset are only assigned in showWithSettings, so the first two fields
     * are the starting scores. Edits show up only in the ScoreValue and FoulValue fields read from
     * the indicators.
     */
    public SettingResult buildResult() {
        // With foul controls off, all four foul entries are null, so callers must null-check them.
        // Score values are read from the indicators whether or not they were changed.
        if (controlsEnabled) {
            return new SettingResult(leftScorePreset, rightScorePreset, leftFoulCount, rightFoulCount, leftScore.getValue(), rightScore.getValue(),
                    leftFoul.getValue(), rightFoul.getValue());
        } else {
            return new SettingResult(leftScorePreset, rightScorePreset, null, null, leftScore.getValue(), rightScore.getValue(),
                    null, null);
        }
    }

    public void showWithSettings(Integer initialLeftScore, Integer initialRightScore,
                                 int scoreLimit, Integer leftFoulPreset, Integer rightFoulPreset,
                                 int foulLimit, boolean foulAdjustEnabled, String label) {
        // super.show() runs first so that, on the first show, onCreate binds the views that
        // refreshIndicators then fills. The preset and initial copies receive the same incoming
        // values.
        super.show();
        this.initialLeftScore = initialLeftScore;
        this.initialRightScore = initialRightScore;
        this.leftScorePreset = initialLeftScore;
        this.rightScorePreset = initialRightScore;
        this.leftFoulPreset = leftFoulPreset;
        this.rightFoulPreset = rightFoulPreset;
        this.leftFoulCount = leftFoulPreset;
        this.rightFoulCount = rightFoulPreset;
        this.scoreLimit = scoreLimit;
        this.foulLimit = foulLimit;
        this.foulAdjustEnabled = foulAdjustEnabled;
        this.label = label;
        // Cleared so that a choice made during an earlier showing is not reported again.
        this.pendingSelection = null;
        refreshIndicators();
    }

}
