/*
 * Declares the remote endpoints as Retrofit methods, each resolved against the base URL from
 * LitivConfiguration. Each method returns an RxJava Observable, and the request is sent when the
 * Observable is subscribed. Gson turns @Body objects into JSON and parses the replies. Match
 * creation and event posting send only a content type, while the routes keyed by match_pk also
 * carry an X-Token header from the caller.
 */
package com.galtarix.mtm_score_board.http.api;

import com.galtarix.library.record_manager.model.raw.Entry;
import com.galtarix.library.record_manager.model.raw.GameEvent;
import com.galtarix.library.record_manager.model.raw.Score;
import com.galtarix.library.record_manager.model.response.EntryResponse;
import com.galtarix.mtm_score_board.http.api.request.MatchEventRequest;
import com.galtarix.mtm_score_board.http.api.request.litiv.CreateMatchLitiv;
import com.galtarix.mtm_score_board.http.api.response.litiv.MatchResponseLitiv;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface LitivApiService {
    /**
     * Posts to the singular path match and parses the reply as a MatchResponseLitiv.
     */
    @Headers("Content-Type: application/json")
    @POST("match")
    Observable<MatchResponseLitiv> createMatch(@Header("Content-Type") String contentType, @Body CreateMatchLitiv match);

    @Headers("Content-Type: application/json")
    @POST("matches/{match_pk}/entry")
    Observable<ArrayList<EntryResponse>> setEntry(@Header("X-Token") String authorization,
                                                  @Header("Content-Type") String contentType,
                                                  @Path("match_pk") int matchId,
                                                  @Body ArrayList<Entry> model);

    /**
     * Sends a list of match events and expects a list of the same type in reply.
     */
    @Headers("Content-Type: application/json")
    @POST("match/event")
    Observable<ArrayList<MatchEventRequest>> setEvent(@Header("Content-Type") String contentType,
                                                      @Body ArrayList<MatchEventRequest> match);

    /**
     * A PUT with no body: only the path id and the two headers go to the server, and the reply is
     * parsed as a GameEvent.
     */
    @PUT("matches/{match_pk}/update_records")
    Observable<GameEvent> updateRecords(@Header("X-Token") String authorization,
                                        @Header("Content-Type") String contentType,
                                        @Path("match_pk") int matchId);

    /**
     * PATCH sends the Score as the JSON body for the match chosen by matchId and parses the reply
     * as a GameEvent.
     */
    @PATCH("matches/{match_pk}")
    Observable<GameEvent> updateScore(@Header("X-Token") String authorization,
                                      @Header("Content-Type") String contentType,
                                      @Path("match_pk") int matchId,
                                      @Body Score score);
}
