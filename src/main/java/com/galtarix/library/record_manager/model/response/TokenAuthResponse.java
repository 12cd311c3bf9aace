/*
 * Read-only holder for an authentication reply: an error string, a token string and a list of
 * UserInfo. Each UserInfo holds a user's profile fields, a list of Club and two lists of
 * PlayedMatch, so the data runs three levels deep, from TokenAuthResponse to UserInfo to Club or
 * PlayedMatch. All three nested types are non-static inner classes, so each instance is tied to an
 * enclosing instance and cannot be built with a plain new from outside one. The getters return the
 * stored lists as they are, without copying.
 */
package com.galtarix.library.record_manager.model.response;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class TokenAuthResponse
{
    private String error;
    private String token;
    /**
     * Declared as a list, so a caller that wants one user must index into it and handle the null
     * or empty case.
     */
    private ArrayList<UserInfo> user_info;


    public String getError()
    {
        return error;
    }


    public String getToken()
    {
        return token;
    }


    public ArrayList<UserInfo> getUser_info()
    {
        return user_info;
    }


    /**
     * Each UserInfo keeps an implicit reference to the TokenAuthResponse instance that encloses
     * it.
     */
    @Keep
    public class UserInfo
    {
        /**
         * Kept as a string, unlike the int player_back_numger in Entry.
         */
        private String favorite_uniform_number;
        private String nick_name;
        /**
         * Clubs come as full Club objects, whereas UserResponse carries club ids only.
         */
        private ArrayList<Club> clubs;
        /**
         * arranged_matches holds plain ids, while marked_matches and played_matches hold full
         * PlayedMatch objects and share that one type.
         */
        private ArrayList<Integer> arranged_matches;
        private ArrayList<PlayedMatch> marked_matches;
        private ArrayList<PlayedMatch> played_matches;
        private int id;


        public ArrayList<Integer> getArranged_matches()
        {
            return arranged_matches;
        }


        public ArrayList<Club> getClubs()
        {
            return clubs;
        }


        public String getFavorite_uniform_number()
        {
            return favorite_uniform_number;
        }


        public int getId()
        {
            return id;
        }


        public ArrayList<PlayedMatch> getMarked_matches()
        {
            return marked_matches;
        }


        public String getNick_name()
        {
            return nick_name;
        }


        public ArrayList<PlayedMatch> getPlayed_matches()
        {
            return played_matches;
        }


        /**
         * Has the same fields as ClubMembersResponse, except that members are typed as Integer ids
         * rather than Object.
         */
        @Keep
        public class Club
        {
            private String club_name;
            private String created_time;
            private int id;
            private ArrayList<Integer> members;


            public String getClub_name()
            {
                return club_name;
            }


            public String getCreated_time()
            {
                return created_time;
            }


            public int getId()
            {
                return id;
            }


            public ArrayList<Integer> getMembers()
            {
                return members;
            }
        }


        /**
         * Has CreateMatchResponse's fields without the three free-text notes, adds the
         * arranged_players and players id lists, and stores match_date as a string rather than a
         * long.
         */
        @Keep
        public class PlayedMatch
        {
            private ArrayList<Integer> arranged_players;
            private boolean is_deleted;
            private boolean is_finished;
            private int guest_team_score;
            private int home_team_score;
            private int id;
            private int last_event_seq;
            private int last_set_number;
            private int league_id;
            private int location_info_id;
            private int sport_type_id;
            private ArrayList<Integer> markers;
            private ArrayList<Integer> players;
            private ArrayList<Integer> teams;
            /**
             * Held as a string, so any comparison or sort by date must parse it first.
             */
            private String match_date;
            private String title;


            public ArrayList<Integer> getArranged_players()
            {
                return arranged_players;
            }


            public int getGuest_team_score()
            {
                return guest_team_score;
            }


            public int getHome_team_score()
            {
                return home_team_score;
            }


            public int getId()
            {
                return id;
            }


            public int getLast_event_seq()
            {
                return last_event_seq;
            }


            public int getLast_set_number()
            {
                return last_set_number;
            }


            public int getLeague_id()
            {
                return league_id;
            }


            public int getLocation_info_id()
            {
                return location_info_id;
            }


            public ArrayList<Integer> getMarkers()
            {
                return markers;
            }


            public String getMatch_date()
            {
                return match_date;
            }


            public ArrayList<Integer> getPlayers()
            {
                return players;
            }


            public int getSport_type_id()
            {
                return sport_type_id;
            }


            public ArrayList<Integer> getTeams()
            {
                return teams;
            }


            public String getTitle()
            {
                return title;
            }


            public boolean is_deleted()
            {
                return is_deleted;
            }


            public boolean is_finished()
            {
                return is_finished;
            }
        }
    }
}
