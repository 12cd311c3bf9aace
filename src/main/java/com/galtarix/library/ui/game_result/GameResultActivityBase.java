/*
 * Lists saved game results in a ListView and uploads one game to the recording server through a
 * chain of requests. Each request sends the stored token and a JSON content type, and each success
 * handler starts the next step: create the match, post its events, post both teams' player
 * entries, post the score, then update records. Creating the match stores the server id on the
 * local game and on the GameResult, and the later requests read it from there. The chain ends by
 * marking the local game uploaded and reloading the list, which also happens each time the
 * activity resumes.
 */
package com.galtarix.library.ui.game_result;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Keep;

import com.galtarix.library.record_manager.AppUtils;
import com.galtarix.library.record_manager.LayoutIds;
import com.galtarix.library.record_manager.PrefsController;
import com.galtarix.library.record_manager.RecordManagerResourceIds;
import com.galtarix.library.record_manager.model.Game;
import com.galtarix.library.record_manager.model.GameResult;
import com.galtarix.library.record_manager.model.Player;
import com.galtarix.library.record_manager.model.raw.Entry;
import com.galtarix.library.record_manager.model.raw.GameEvent;
import com.galtarix.library.record_manager.model.raw.Matches;
import com.galtarix.library.record_manager.model.raw.Score;
import com.galtarix.library.record_manager.model.response.CreateMatchResponse;
import com.galtarix.library.record_manager.model.response.EntryResponse;
import com.galtarix.library.record_manager.model.response.ErrorResponse;
import com.galtarix.library.record_manager.modules.NetworkModule;
import com.galtarix.library.ui.gongsabanjang.BaseActivity;
import com.galtarix.library.ui.gongsabanjang.Constants;
import com.galtarix.library.util.RandomUtil;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import rx.Observer;

import com.google.gson.Gson;

import retrofit2.HttpException;

import okhttp3.ResponseBody;

@Keep
public abstract class GameResultActivityBase extends BaseActivity implements AdapterView.OnItemClickListener, OnGameResultClickListener {
    private static final String TAG = GameResultActivityBase.class.getSimpleName();
    /**
     * Rows shown by the list. The adapter gets this same list reference, and each reload replaces
     * the list rather than clearing it.
     */
    protected ArrayList<GameResult> mGameResults;
    protected ListView mLvGameResult;

    protected abstract ArrayList<GameResult> retrieveGameResults();

    /**
     * Rebuilds the list from retrieveGameResults and installs a new adapter each time. A null
     * result becomes an empty list, so the adapter's getCount never dereferences null.
     */
    protected void GetGameResult() {
        mGameResults = retrieveGameResults();
        if (mGameResults == null) {
            mGameResults = new ArrayList<GameResult>();
        }

        GameResultAdapter gameResultAdapter = new GameResultAdapter(mContext, mGameResults, this);
        mLvGameResult.setAdapter(gameResultAdapter);
    }

    private void showUploadError(Throwable e) {
        // An HTTP error body is parsed as ErrorResponse. Unparseable JSON is logged raw and, like
        // an empty body, reported with a generic message. An IOException while reading the body
        // shows the HTTP error's own message.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ResponseBody responseBody = httpException.response().errorBody();
            try {
                String responseError = responseBody.string();
                Gson gson = new Gson();
                try {
                    ErrorResponse errorResponse = gson.fromJson(responseError, ErrorResponse.class);
                    showBaseDialog(errorResponse != null ? errorResponse.getError() : "Json parsing error");
                } catch (JsonSyntaxException jse) {
                    jse.printStackTrace();
                    Log.e(TAG, responseError);
                    showBaseDialog("Json parsing error");
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                showBaseDialog(e.getMessage());
            }
        } else {
            showBaseDialog(e.getMessage());
        }
    }

    // Creates the match on the server, then uploads its events, player entries and score in turn.
    protected void createMatchOnlineAndUploadGameEvents(Matches match, final GameResult gameResult, final ArrayList<GameEvent> mGameEvents ) {
        showProgressDialog();
        NetworkModule networkModule = NetworkModule.getInstance();
        subscribe(networkModule.provideRecordingApiService().setMatch("Token " + PrefsController.getInstance(mContext).getToken(), "application/json", match), new Observer<CreateMatchResponse>() {

            @Override
            public void onError(Throwable e) {
                // A failure while creating the match hides the dialog and reports the error, and
                // nothing is stored locally.
                hideProgressDialog();
                showUploadError(e);
            }

            @Override
            public void onNext(CreateMatchResponse matchResponse) {
                // A null response ends the chain here: no server id is stored and no events are
                // sent.
                if (matchResponse != null) {
                    Game game = new Game();
                    game.setmGmID(gameResult.getmGrGameID());
                    // Passes the new server id to updateServerId on a Game that carries only this
                    // result's local game id.
                    game.updateServerId(mContext, matchResponse.getId());

                    // This must be set before uploadGameEvents runs, because that call and the
                    // entries and score requests after it read getGrGameServerID to address the
                    // server match.
                    gameResult.setGrGameServerID(matchResponse.getId());
                    uploadGameEvents(gameResult, mGameEvents);
                }
            }

            @Override
            public void onCompleted() {
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the layout id is already in place while the base class's
        // onCreate runs. The list view lookup comes after it.
        mRootLayout = LayoutIds.gameResultActivity;
        super.onCreate(savedInstanceState);
        mLvGameResult = (ListView) findViewById(RecordManagerResourceIds.lvGameResult);
        mLvGameResult.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list, including the upload icons, whenever the
        // activity returns to the foreground.
        GetGameResult();
    }

    /**
     * Last step of the upload chain. Success and failure of the records request both mark the
     * local game uploaded and reload the list, so the upload icon changes either way. Only onError
     * and onCompleted hide the progress dialog.
     */
    protected void progressIndividualRecordsOnServer(final int serverGameId, final int localGameId) {
        showProgressDialog();
        NetworkModule networkModule = NetworkModule.getInstance();
        subscribe(networkModule.provideRecordingApiService().updateRecords("Token " + PrefsController.getInstance(mContext).getToken(), "application/json", serverGameId), new Observer<GameEvent>() {
            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                Game game = new Game();
                game.setmGmID(localGameId);
                game.updateUploaded(mContext);
                GetGameResult();
            }

            @Override
            public void onNext(GameEvent gameEvent) {
                Game game = new Game();
                game.setmGmID(localGameId);
                game.updateUploaded(mContext);
                GetGameResult();
            }

            @Override
            public void onCompleted() {
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds the match payload from the stored game with the given local id. The game comes from
     * GetGameHistory, and its date, name, team ids, registrar, referee and place fill the fields.
     * The marker is the saved user id.
     */
    protected Matches retrieveMatchInfo(int id) {
        Matches matchesInfo = new Matches();
        Game game = new Game();
        game.setmGmID(id);
        game = game.GetGameHistory(getApplicationContext(), "1Q");

        try {
            // The stored date is parsed with the pattern yyyyMMdd. If parsing fails, a warning is
            // logged and the match date falls back to 0.
            matchesInfo.setMatch_date(AppUtils.getTimeStamp(game.getmGmDate(), "yyyyMMdd"));
        } catch (ParseException e) {
            Log.w(TAG, "", e);
            matchesInfo.setMatch_date(0L);
        }
        // A new 12-character random string is generated on every call, so two calls for the same
        // game give different values.
        matchesInfo.setId_expression(RandomUtil.generateRandomStr(12));
        matchesInfo.setSport_type_id(1);
        matchesInfo.setTitle(game.getmGmName());
        matchesInfo.setHome_team(game.getmHomeTeam().getmTmID());
        matchesInfo.setGuest_team(game.getmGuestTeam().getmTmID());
        matchesInfo.setMarker(PrefsController.getInstance(mContext).getUserID());
        matchesInfo.setMarker_extra_text_info(game.getmGmRegistrar());
        matchesInfo.setReferee_text_info(game.getmGmReferee());
        matchesInfo.setLocation_extra_text_info(game.getmGmPlace());
        return matchesInfo;
    }

    /**
     * Sends both scores, converted to ints, to the server match. Whether this request succeeds or
     * fails, the chain goes on to the records update with the server and local ids.
     */
    protected void updateServerScore(final GameResult gameResult) {
        showProgressDialog();
        Score score = new Score();
        score.setHome_team_score(AppUtils.getInt(gameResult.getmGrHomeScore()));
        score.setGust_team_score(AppUtils.getInt(gameResult.getmGrGuestScore()));
        NetworkModule networkModule = NetworkModule.getInstance();
        subscribe(networkModule.provideRecordingApiService().updateScore("Token " + PrefsController.getInstance(mContext).getToken(), "application/json", gameResult.getGrGameServerID(), score), new Observer<GameEvent>() {


            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                progressIndividualRecordsOnServer(gameResult.getGrGameServerID(), gameResult.getmGrGameID());
            }

            @Override
            public void onCompleted() {
                hideProgressDialog();
            }

            @Override
            public void onNext(GameEvent gameEvents) {
                progressIndividualRecordsOnServer(gameResult.getGrGameServerID(), gameResult.getmGrGameID());
            }

        });
    }

    /**
     * Posts the whole event list to the server match. A non-null response moves on to the player
     * entries. An error is shown through showUploadError and ends the chain.
     */
    protected void uploadGameEvents(final GameResult gameResult, final ArrayList<GameEvent> gameEvents) {
        showProgressDialog();
        NetworkModule networkModule = NetworkModule.getInstance();
        subscribe(networkModule.provideRecordingApiService().setEvent("Token " + PrefsController.getInstance(mContext).getToken(), "application/json", gameResult.getGrGameServerID(), gameEvents), new Observer<ArrayList<GameEvent>>() {


            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                showUploadError(e);
            }

            @Override
            public void onCompleted() {
                hideProgressDialog();
            }

            @Override
            public void onNext(ArrayList<GameEvent> gameEvents) {
                if (gameEvents != null) {
                    uploadPlayerEntries(gameResult);
                }
            }

        });
    }

    /**
     * Collects the home players (queried with true), then the guest players (queried with false),
     * for the temporary game id. Both are posted as one entry list, and a non-null response moves
     * on to the score.
     */
    protected void uploadPlayerEntries(final GameResult gameResult) {
        showProgressDialog();
        Player player = new Player();
        ArrayList<Player> homeTeamPlayers = player.queryPlayers(mContext, gameResult.getmGrHomeID(), String.valueOf(gameResult.getmGrTempGameID()), true);
        ArrayList<Player> guestTeamPlayers = player.queryPlayers(mContext, gameResult.getmGrGuestID(), String.valueOf(gameResult.getmGrTempGameID()), false);
        ArrayList<Entry> entry = new ArrayList<>();
        for (Player homeTeamPlayer : homeTeamPlayers) {
            Entry entryInfo = new Entry();
            entryInfo.setUser_id(homeTeamPlayer.getId());
            // A player whose temp is 1 keeps their id as the entry number but is sent with user id
            // 0.
            if (homeTeamPlayer.getTemp() == 1) {
                entryInfo.setUser_id(0);
            }
            entryInfo.setIs_home_team(true);
            // A number equal to Constants.EMPTY becomes -1. Any other value is parsed, so "7"
            // gives 7, and a non-numeric string throws NumberFormatException.
            entryInfo.setPlayer_back_numger(homeTeamPlayer.getNumber().equals(Constants.EMPTY) ? -1 : Integer.valueOf(homeTeamPlayer.getNumber()));
            entryInfo.setPosition(homeTeamPlayer.getPositionName());
            entryInfo.setPlayer_name(homeTeamPlayer.getName());
            entryInfo.setEntry_number(homeTeamPlayer.getId());
            entry.add(entryInfo);
        }
        // Same mapping as the home loop; only the home-team flag differs.
        for (Player guestTeamPlayer : guestTeamPlayers) {
            Entry entryInfo = new Entry();
            entryInfo.setUser_id(guestTeamPlayer.getId());
            if (guestTeamPlayer.getTemp() == 1) {
                entryInfo.setUser_id(0);
            }
            entryInfo.setIs_home_team(false);
            entryInfo.setPlayer_back_numger(guestTeamPlayer.getNumber().equals(Constants.EMPTY) ? -1 : Integer.valueOf(guestTeamPlayer.getNumber()));
            entryInfo.setPosition(guestTeamPlayer.getPositionName());
            entryInfo.setPlayer_name(guestTeamPlayer.getName());
            entryInfo.setEntry_number(guestTeamPlayer.getId());
            entry.add(entryInfo);
        }

        NetworkModule networkModule = NetworkModule.getInstance();
        subscribe(networkModule.provideRecordingApiService().setEntry("Token " + PrefsController.getInstance(mContext).getToken(), "application/json", gameResult.getGrGameServerID(), entry), new Observer<ArrayList<EntryResponse>>() {

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                showUploadError(e);
            }

            @Override
            public void onCompleted() {
                hideProgressDialog();
            }

            @Override
            public void onNext(ArrayList<EntryResponse> entryResponse) {
                if (entryResponse != null) {
                    updateServerScore(gameResult);
                }
            }

        });
    }

    @Override
    public void onClickBack(View v) {
        // Back closes the activity.
        finish();
    }
}
