/*
 * Declares the Retrofit HTTP endpoints of the recording backend, each returning an RxJava
 * Observable that emits the parsed response body. getTokenAuth, which posts a TokenAuth body, is
 * the only method without an Authorization header parameter; every other method takes that header
 * value as its first argument. Paths have no leading slash, so Retrofit resolves them relative to
 * the base URL's path.
 */
package com.galtarix.library.record_manager.api;

import com.galtarix.library.record_manager.model.raw.Entry;
import com.galtarix.library.record_manager.model.raw.GameEvent;
import com.galtarix.library.record_manager.model.raw.Matches;
import com.galtarix.library.record_manager.model.raw.Score;
import com.galtarix.library.record_manager.model.raw.TokenAuth;
import com.galtarix.library.record_manager.model.response.ClubMembersResponse;
import com.galtarix.library.record_manager.model.response.ClubsResponse;
import com.galtarix.library.record_manager.model.response.CreateMatchResponse;
import com.galtarix.library.record_manager.model.response.EntryResponse;
import com.galtarix.library.record_manager.model.response.TokenAuthResponse;
import com.galtarix.library.record_manager.model.response.UserResponse;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * setMatch posts a new match to matches/. The other match calls put the match's integer key into
 * matches/{match_pk}: setEntry posts a list of Entry objects, updateScore PATCHes a Score body,
 * updateRecords PUTs with no body, and setEvent posts a list of GameEvent objects. setMatch,
 * setEntry and setEvent declare a fixed JSON Content-Type and also take a contentType header
 * argument, while updateScore and updateRecords get that header only from the argument.
 */
public interface RecordingApiService {

    @GET("clubs?")
    Observable<ArrayList<ClubsResponse>> getClubs(@Header("Authorization") String authorization,
                                                  @Query("search") String club_name,
                                                  @Query("id") String id_list);

    /**
     * The int key is written into the path as decimal text, e.g. user_pk 42 requests users/42.
     */
    @GET("users/{user_pk}")
    Observable<UserResponse> getUser(@Header("Authorization") String authorization,
                                     @Path("user_pk") int user_pk);

    /**
     * Emits a single ClubMembersResponse for one club key, whereas getClubs emits a list.
     */
    @GET("clubs/{clubs_pk}")
    Observable<ClubMembersResponse> getClubMembers(@Header("Authorization") String authorization,
                                       @Path("clubs_pk") int clubs_pk);

    /* Access Token Auth */
    @POST("api-token-auth/")
    Observable<TokenAuthResponse> getTokenAuth(@Body TokenAuth p_tokenAuth);


    /* Matches */
    @Headers("Content-Type: application/json")
    @POST("matches/")
    Observable<CreateMatchResponse> setMatch(@Header("Authorization") String authorization,
                                             @Header("Content-Type") String contentType,
                                             @Body Matches match);

    /* Update Score */
    @PATCH("matches/{match_pk}/")
    Observable<GameEvent> updateScore(@Header("Authorization") String authorization,
                                      @Header("Content-Type") String contentType,
                                      @Path("match_pk") int match_pk,
                                      @Body Score score);


    /* Entry */
    @Headers("Content-Type: application/json")
    @POST("matches/{match_pk}/entry")
    Observable<ArrayList<EntryResponse>> setEntry(@Header("Authorization") String authorization,
                                                  @Header("Content-Type") String contentType,
                                                  @Path("match_pk") int match_pk,
                                                  @Body ArrayList<Entry> entry);


    /* Update Records */
    @PUT("matches/{match_pk}/update_records")
    Observable<GameEvent> updateRecords(@Header("Authorization") String authorization,
                                        @Header("Content-Type") String contentType,
                                        @Path("match_pk") int match_pk);


    /* Events */
    @Headers("Content-Type: application/json")
    @POST("matches/{match_pk}/events")
    Observable<ArrayList<GameEvent>> setEvent(@Header("Authorization") String authorization,@Header("Content-Type") String contentType,
                                              @Path("match_pk") int match_pk,
                                              @Body ArrayList<GameEvent> events);
}
