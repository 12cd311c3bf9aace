/*
 * Maps one row of the USER table through ORMLite, holding a generated id, a unique user name, a
 * password and the MATCH rows that point back to this user. The two-argument constructor attaches
 * the user DAO from the DatabaseHelper singleton, so the inherited BaseDaoEnabled persistence
 * calls have a DAO to work with. The no-argument constructor is kept for ORMLite to build
 * instances when it reads rows.
 */
package com.galtarix.mtm_score_board.db.table;

import androidx.annotation.Keep;

import com.j256.ormlite.dao.ForeignCollection;

import com.j256.ormlite.misc.BaseDaoEnabled;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import com.j256.ormlite.table.DatabaseTable;

import app.matchdb.DatabaseHelper;

import java.sql.SQLException;

@Keep
@DatabaseTable(tableName = "USER")
public class USER extends BaseDaoEnabled {

    public static final String FIELD_NAME_USER_ID = "user_id";
    public static final String FIELD_NAME_USER_NAME = "user_name";
    public static final String FIELD_NAME_PASSWORD = "password";

    /**
     * The database assigns this id on insert, so it reads 0 until the row has been created.
     */
    @DatabaseField(generatedId = true, columnName = FIELD_NAME_USER_ID)
    private int m_Id;

    /**
     * A unique column, so inserting a second user with the same name fails in the database.
     */
    @DatabaseField(unique = true, columnName = FIELD_NAME_USER_NAME)
    private String m_UserName;

    @DatabaseField(columnName = FIELD_NAME_PASSWORD)
    private String m_Password;

    /**
     * Filled from MATCH rows that reference this user and ordered by their "id" column in
     * descending order, newest first.
     */
    @ForeignCollectionField(orderAscending = false, orderColumnName = "id", columnName = "matches")
    private ForeignCollection<MATCH> m_Matches;

    public USER() {
        // for ormlite
    }

    public USER(String name, String password) throws SQLException {
        // Attaching the DAO lets inherited calls such as create or update work on this object; a
        // SQLException from getting the DAO goes to the caller before any field is set.
        setDao(DatabaseHelper.getInstance().getUserDao());

        m_UserName = name;
        m_Password = password;
    }

    public int getId() {
        return m_Id;
    }

    public ForeignCollection<MATCH> getMatches() {
        return m_Matches;
    }

    public String getPassword() {
        return m_Password;
    }

    public String getUserName() {
        return m_UserName;
    }

    public void setMatches(ForeignCollection<MATCH> matches) {
        this.m_Matches = matches;
    }

    public void setPassword(String password) {
        this.m_Password = password;
    }

    public void setUserName(String userName) {
        this.m_UserName = userName;
    }
}
