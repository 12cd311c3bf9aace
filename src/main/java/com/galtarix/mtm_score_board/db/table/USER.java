package com.galtarix.mtm_score_board.db.table;

import androidx.annotation.Keep;

import b7.h_2;

import com.j256.ormlite.misc.BaseDaoEnabled;

import d7.e_2;
import d7.i_2;

import k7.a_2;

import app.matchdb.DatabaseHelper;

import java.sql.SQLException;

@Keep
@a_2(tableName = "USER")
public class USER extends BaseDaoEnabled {

    /**
     * Column names used in the annotations below. Queries by column should use these constants so
     * the names stay in step.
     */
    public static final String FIELD_NAME_USER_ID = "user_id";
    public static final String FIELD_NAME_USER_NAME = "user_name";
    public static final String FIELD_NAME_PASSWORD = "password";

    @e_2(generatedId = true, columnName = FIELD_NAME_USER_ID)
    private int m_Id;

    @e_2(unique = true, columnName = FIELD_NAME_USER_NAME)
    private String m_UserName;

    @e_2(columnName = FIELD_NAME_PASSWORD)
    private String m_Password;

    @i_2(orderAscending = false, orderColumnName = "id", columnName = "matches")
    private h_2<MATCH> m_Matches;

    public USER() {
        // for ormlite
    }

    /**
     * Unlike the no-arg constructor, this one binds the user DAO to the new object, so
     * BaseDaoEnabled calls such as create() can run on it. It throws if the DAO cannot be
     * obtained.
     */
    public USER(String name, String password) throws SQLException {
        setDao(DatabaseHelper.getInstance().getUserDao());

        m_UserName = name;
        m_Password = password;
    }

    public int getId() {
        return m_Id;
    }

    public h_2<MATCH> getMatches() {
        return m_Matches;
    }

    public String getPassword() {
        return m_Password;
    }

    public String getUserName() {
        return m_UserName;
    }

    public void setMatches(h_2<MATCH> matches) {
        this.m_Matches = matches;
    }

    public void setPassword(String password) {
        this.m_Password = password;
    }

    public void setUserName(String userName) {
        this.m_UserName = userName;
    }
}
