/*
 * A dialog for adjusting the left and right scores and, for some sports, the left and right fouls;
 * when it closes, it reports the starting values and the values now on the indicators. The
 * constructor fixes whether fouls are shown. onCreate inflates the layout and wires the buttons.
 * Each show call stores the starting values and pushes them into the indicators through initValue.
 * Plus and minus buttons change the indicators directly, and a cancel button records which side
 * and element it belongs to before dismissing. After the dialog closes, the caller reads getData
 * and getCancelInfo.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.gamesystem.GameSystemBase;
import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;
import com.galtarix.library.ui.ControlButtonUiWork;
import com.galtarix.library.ui.listener.ContinuesClickListener;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.indicator.foul.FoulIndicator;
import com.galtarix.mtm_score_board.ui.indicator.score.ScoreIndicator;

/**
 * Dialog for changing the score and foul values.
 */
public class SettingScoreDialog extends Dialog {
    private static final String TAG = SettingScoreDialog.class.getSimpleName();

    /**
     * Fixed at construction; the constructor uses it only to decide m_ShowFoul.
     */
    private MatchOptionManager.SportType m_SportsType;

    private Context m_Context;

    private FoulIndicator m_LeftFoulIndicator;
    private FoulIndicator m_RightFoulIndicator;
    private ScoreIndicator m_LeftScoreIndicator;
    private ScoreIndicator m_RightScoreIndicator;

    private ImageButton m_LeftFoulPlusButton;
    private ImageButton m_LeftFoulMinusButton;
    private ImageButton m_RightFoulPlusButton;
    private ImageButton m_RightFoulMinusButton;
    private ImageButton m_LeftScorePlusButtton;
    private ImageButton m_LeftScoreMinusButton;
    private ImageButton m_RightScorePlusButton;
    private ImageButton m_RightScoreMinusButton;

    private ImageButton btn_close;


    private Button m_LeftFoulCancelButton;
    private Button m_RightFoulCancelButton;
    private Button m_LeftScoreCancelButton;
    private Button m_RightScoreCancelButton;

    private Integer m_CurrentLeftScore;
    private Integer m_CurrentRightScore;
    private Integer m_CurrentLeftFoul;
    private Integer m_CurrentRightFoul;

    /**
     * Starting values from the latest show call; initValue seeds the indicators from these, and
     * getData returns them unchanged as the Previous fields.
     */
    private Integer m_PreviousLeftScore;
    private Integer m_PreviousRightScore;
    private Integer m_PreviousLeftFoul;
    private Integer m_PreviousRightFoul;

    /**
     * Passed as the second argument to both foul indicators' setInitValues; it is set only by the
     * full show overload.
     */
    private int m_TeamFoul;
    private boolean m_UsingTeamFoul;
    private int m_MaxScore;
    private String m_LabelText;

    /**
     * Read by initValue and getData, so foul values are neither initialised nor reported when it
     * is false.
     */
    private boolean m_ShowFoul;

    /**
     * Null until one of the four cancel buttons is pressed; each show call resets it, so a cancel
     * from an earlier session is never reported.
     */
    private Pair<ScoreBoardDeviceFeatureInterface.DisplaySide, GameSystemBase.GameElement> m_CancelInfo;

    public SettingScoreDialog(Context context, MatchOptionManager.SportType sportsType) {
        super(context);

        m_Context = context;
        m_SportsType = sportsType;

        // Only these four sport types show fouls; every other type hides the foul indicators and
        // their plus and minus buttons.
        if (m_SportsType == MatchOptionManager.SportType.BASKETBALL ||
                m_SportsType == MatchOptionManager.SportType.FUTSAL ||
                m_SportsType == MatchOptionManager.SportType.FOOTBALL ||
                m_SportsType == MatchOptionManager.SportType.TAEKKYON) {
            m_ShowFoul = true;
        } else {
            m_ShowFoul = false;
        }
    }

    /**
     * Score-only variant: it leaves the foul, team-foul, team-foul flag and label fields as an
     * earlier call set them, or at their defaults, yet initValue still reads them.
     */
    public void show(int currentLeftScore, int currentRightScore, int maxScore) {
        // super.show runs first because Dialog.show triggers onCreate on the first showing, which
        // creates the indicators that initValue then uses.
        super.show();
        m_CurrentLeftScore = currentLeftScore;
        m_CurrentRightScore = currentRightScore;

        m_PreviousLeftScore = currentLeftScore;
        m_PreviousRightScore = currentRightScore;

        m_MaxScore = maxScore;
        m_CancelInfo = null;

        initValue();
    }

    /**
     * Full variant: it sets the foul, team-foul and label fields as well as the scores, so the
     * foul indicators get current values.
     */
    public void show(Integer currentLeftScore, Integer currentRightScore, int maxScore,
                     Integer currentLeftFoul, Integer currentRightFoul, int teamFoul, boolean useTeamFoul, String labelText) {
        super.show();

        m_CurrentLeftScore = currentLeftScore;
        m_CurrentRightScore = currentRightScore;

        m_PreviousLeftScore = currentLeftScore;
        m_PreviousRightScore = currentRightScore;

        m_CurrentLeftFoul = currentLeftFoul;
        m_CurrentRightFoul = currentRightFoul;

        m_PreviousLeftFoul = currentLeftFoul;
        m_PreviousRightFoul = currentRightFoul;

        m_MaxScore = maxScore;
        m_TeamFoul = teamFoul;
        m_UsingTeamFoul = useTeamFoul;
        m_LabelText = labelText;

        m_CancelInfo = null;

        initValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        this.setContentView(R.layout.dialog_setting_score);

        this.getWindow().getAttributes();

        //do not cancel when touch outside
        setCanceledOnTouchOutside(false);
        // Touches outside are ignored, but the back key still cancels the dialog, which leaves
        // m_CancelInfo null.
        setCancelable(true);
        // The window is stretched to the full screen only after the content view is set.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    /**
     * Runs once, from onCreate, so the view fields are null until the dialog has been shown for
     * the first time.
     */
    private void initView() {
        m_LeftFoulIndicator = (FoulIndicator) findViewById(R.id.left_foul);
        m_RightFoulIndicator = (FoulIndicator) findViewById(R.id.right_foul);
        m_LeftScoreIndicator = (ScoreIndicator) findViewById(R.id.left_score);
        m_RightScoreIndicator = (ScoreIndicator) findViewById(R.id.right_score);

        m_LeftFoulPlusButton = (ImageButton) findViewById(R.id.left_foul_plus_button);
        m_LeftFoulMinusButton = (ImageButton) findViewById(R.id.left_foul_minus_button);
        m_RightFoulPlusButton = (ImageButton) findViewById(R.id.right_foul_plus_button);
        m_RightFoulMinusButton = (ImageButton) findViewById(R.id.right_foul_minus_button);
        m_LeftScorePlusButtton = (ImageButton) findViewById(R.id.left_score_plus_button);
        m_LeftScoreMinusButton = (ImageButton) findViewById(R.id.left_score_minus_button);
        m_RightScorePlusButton = (ImageButton) findViewById(R.id.right_score_plus_button);
        m_RightScoreMinusButton = (ImageButton) findViewById(R.id.right_score_minus_button);

        m_LeftFoulCancelButton = (Button) findViewById(R.id.left_foul_cancel);
        m_RightFoulCancelButton = (Button) findViewById(R.id.right_foul_cancel);
        m_LeftScoreCancelButton = (Button) findViewById(R.id.left_score_cancel);
        m_RightScoreCancelButton = (Button) findViewById(R.id.right_score_cancel);

        btn_close = (ImageButton)findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() closes without setting m_CancelInfo, so this button reads as "no
                // cancel" to the caller.
                cancel();
            }
        });


        initializePlusMinusButtonActions();
        initializeCancelButtonActions();
        // Applies the visibility chosen in the constructor once the foul views exist.
        changeFoulAppearance(m_ShowFoul);
    }

    /**
     * Loads the starting values into the indicators; both show overloads call it after super.show,
     * when the views exist.
     */
    private void initValue() {
        if (m_ShowFoul) {
            // The foul indicators are set up only when fouls are shown, so hidden indicators keep
            // whatever they held before.
            m_LeftFoulIndicator.setInitValues(m_PreviousLeftFoul, m_TeamFoul, false);
            m_RightFoulIndicator.setInitValues(m_PreviousRightFoul, m_TeamFoul, false);
            m_LeftFoulIndicator.useTeamFoul(m_UsingTeamFoul);
            m_RightFoulIndicator.useTeamFoul(m_UsingTeamFoul);

            // The starting foul values are pushed again through updateValue after the team-foul
            // mode is applied.
            m_LeftFoulIndicator.updateValue(m_PreviousLeftFoul);
            m_RightFoulIndicator.updateValue(m_PreviousRightFoul);
        }
        // Score indicators are always set up with the starting score and m_MaxScore, whatever the
        // sport.
        m_LeftScoreIndicator.setInitValues(m_PreviousLeftScore, m_MaxScore, 2, false);
        m_RightScoreIndicator.setInitValues(m_PreviousRightScore, m_MaxScore, 2, false);

        // The label is set on both foul indicators even when fouls are hidden.
        m_LeftFoulIndicator.setLabelText(m_LabelText);
        m_RightFoulIndicator.setLabelText(m_LabelText);
    }

    /**
     * Also stores the flag, so any later call changes what initValue and getData do. INVISIBLE
     * keeps the hidden views' layout space.
     */
    private void changeFoulAppearance(boolean isFoulSupported) {
        m_ShowFoul = isFoulSupported;

        if (isFoulSupported) {
            m_LeftFoulIndicator.show();
            m_LeftFoulPlusButton.setVisibility(View.VISIBLE);
            m_LeftFoulMinusButton.setVisibility(View.VISIBLE);
            m_RightFoulIndicator.show();
            m_RightFoulPlusButton.setVisibility(View.VISIBLE);
            m_RightFoulMinusButton.setVisibility(View.VISIBLE);
        } else {
            m_LeftFoulIndicator.hide();
            m_LeftFoulPlusButton.setVisibility(View.INVISIBLE);
            m_LeftFoulMinusButton.setVisibility(View.INVISIBLE);
            m_RightFoulIndicator.hide();
            m_RightFoulPlusButton.setVisibility(View.INVISIBLE);
            m_RightFoulMinusButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every button gets a ContinuesClickListener as its touch listener. Each action builds a new
     * ControlButtonUiWork for one indicator and operation and runs it, so the indicators hold the
     * edited values and no field here changes.
     */
    private void initializePlusMinusButtonActions() {
        m_LeftFoulPlusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                (new ControlButtonUiWork(m_LeftFoulIndicator, ControlButtonUiWork.Operation.PLUS)).execute();
            }
        });

        m_LeftFoulMinusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                (new ControlButtonUiWork(m_LeftFoulIndicator, ControlButtonUiWork.Operation.MINUS)).execute();
            }
        });

        m_RightFoulPlusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                (new ControlButtonUiWork(m_RightFoulIndicator, ControlButtonUiWork.Operation.PLUS)).execute();
            }
        });

        m_RightFoulMinusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                (new ControlButtonUiWork(m_RightFoulIndicator, ControlButtonUiWork.Operation.MINUS)).execute();
            }
        });

        m_LeftScorePlusButtton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                (new ControlButtonUiWork(m_LeftScoreIndicator, ControlButtonUiWork.Operation.PLUS)).execute();
            }
        });

        m_LeftScoreMinusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                (new ControlButtonUiWork(m_LeftScoreIndicator, ControlButtonUiWork.Operation.MINUS)).execute();
            }
        });

        m_RightScorePlusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                (new ControlButtonUiWork(m_RightScoreIndicator, ControlButtonUiWork.Operation.PLUS)).execute();
            }
        });

        m_RightScoreMinusButton.setOnTouchListener(new ContinuesClickListener() {
            @Override
            protected void action(View v) {
                (new ControlButtonUiWork(m_RightScoreIndicator, ControlButtonUiWork.Operation.MINUS)).execute();
            }
        });

    }

    /**
     * Each cancel button records its side and element and then dismisses, so the caller can tell
     * which value to revert. For example, the right score button yields the pair RIGHT and SCORE.
     */
    private void initializeCancelButtonActions() {
        m_LeftFoulCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_CancelInfo = new Pair<>(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, GameSystemBase.GameElement.FOUL);
                // dismiss, unlike cancel, does not fire the cancel listener, so these buttons
                // reach only dismiss listeners.
                dismiss();
            }
        });

        m_RightFoulCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_CancelInfo = new Pair<>(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, GameSystemBase.GameElement.FOUL);
                dismiss();
            }
        });

        m_LeftScoreCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_CancelInfo = new Pair<>(ScoreBoardDeviceFeatureInterface.DisplaySide.LEFT, GameSystemBase.GameElement.SCORE);
                dismiss();
            }
        });

        m_RightScoreCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_CancelInfo = new Pair<>(ScoreBoardDeviceFeatureInterface.DisplaySide.RIGHT, GameSystemBase.GameElement.SCORE);
                dismiss();
            }
        });
    }

    /**
     * Reads the indicators when called, so it should be called after the user finishes. For
     * example, after show with a left score of 3, PreviousLeftScore is 3 and CurrentLeftScore is
     * whatever the left indicator holds now.
     */
    public Data getData() {
        if (m_ShowFoul) {
            return new Data(m_PreviousLeftScore, m_PreviousRightScore,
                    m_PreviousLeftFoul, m_PreviousRightFoul,
                    m_LeftScoreIndicator.getValue(), m_RightScoreIndicator.getValue(),
                    m_LeftFoulIndicator.getValue(), m_RightFoulIndicator.getValue());
        } else {
            // With fouls hidden, all four foul fields are null, even if a full show call passed
            // foul values.
            return new Data(m_PreviousLeftScore, m_PreviousRightScore,
                    null, null,
                    m_LeftScoreIndicator.getValue(), m_RightScoreIndicator.getValue(),
                    null, null);
        }
    }

    /**
     * Returns null when the dialog was closed by the close button or the back key rather than a
     * cancel button.
     */
    public Pair<ScoreBoardDeviceFeatureInterface.DisplaySide, GameSystemBase.GameElement> getCancelInfo() {
        return m_CancelInfo;
    }

    /**
     * A non-static inner class, so each instance is tied to a dialog instance; getData creates
     * these snapshots.
     */
    public class Data {
        public Integer PreviousLeftScore;
        public Integer PreviousRightScore;
        public Integer PreviousLeftFoul;
        public Integer PreviousRightFoul;

        public Integer CurrentLeftScore;
        public Integer CurrentRightScore;
        public Integer CurrentLeftFoul;
        public Integer CurrentRightFoul;

        /**
         * The arguments come in pairs: previous scores, previous fouls, current scores, then
         * current fouls, each left before right.
         */
        public Data(Integer previousLeftScore, Integer previousRightScore,
                    Integer previousLeftFoul, Integer previousRightFoul,
                    Integer currentLeftScore, Integer currentRightScore,
                    Integer currentLeftFoul, Integer currentRightFoul) {
            this.PreviousLeftFoul = previousLeftFoul;
            this.PreviousRightFoul = previousRightFoul;
            this.PreviousLeftScore = previousLeftScore;
            this.PreviousRightScore = previousRightScore;

            this.CurrentLeftFoul = currentLeftFoul;
            this.CurrentRightFoul = currentRightFoul;
            this.CurrentLeftScore = currentLeftScore;
            this.CurrentRightScore = currentRightScore;
        }
    }

}
