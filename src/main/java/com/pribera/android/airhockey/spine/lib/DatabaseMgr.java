/*
 * Stores the game's options, per-game challenge results and per-team career records in a local
 * SQLite database with three tables. open() must run before any other method: it builds the
 * helper, which creates the tables on first use, and sets the db field that every query uses.
 * close() ends that session. The update methods pass each argument through putNumberValues, which
 * leaves out any argument of -1 so that column keeps its stored value. The fetch*Array methods
 * copy matching rows into int arrays laid out by the index constants below, with element 0 set to
 * -1 when nothing was found.
 */
package com.pribera.android.airhockey.spine.lib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseMgr 
{	
	/**
	 * Row id column in all three tables; fetchEntry(long, String) and deleteEntry(String, long)
	 * build their where clauses from it.
	 */
	public static final String KEYWORD_ROWID = "_id";

	// setting table field names
	public static final String KEY_SETTING_MUSIC 			= "music";
	public static final String KEY_SETTING_FXSOUND 			= "fxsound";
	public static final String KEY_SETTING_VOLUME 			= "volume";
	public static final String KEY_SETTING_GOALS_TO_WIN 	= "goals";
	public static final String KEY_SETTING_ACCEL 			= "accel";
	public static final String KEY_SETTING_PADDLE_FROM_FINGER	= "finger";
	public static final String KEY_SETTING_MY_TABLES		= "my_tables";
	public static final String KEY_SETTING_MY_PUCKS			= "my_pucks";
	public static final String KEY_SETTING_MY_PADDLES		= "my_paddles";
	public static final String KEY_SETTING_MY_GOALS			= "my_goals";
	
	// challenge table field names
	public static final String KEY_TEAMNAME 		= "name";
	public static final String KEY_OPPONENT			= "opponent";
	public static final String KEY_YOUR_SCORE 		= "score_your";
	public static final String KEY_OPP_SCORE 		= "score_opp";
	public static final String KEY_MONEY 			= "money";
	public static final String KEY_WINNER 			= "winner";
	public static final String KEY_DATE 			= "date";
	
	// season table field names
	public static final String KEY_GAME_TYPE 		= "gametype";
	public static final String KEY_CURRENT_WINS 	= "current_wins";
	public static final String KEY_CURRENT_LOSSES 	= "current_losses";
	public static final String KEY_SEASON_WINS 		= "season_wins";
	public static final String KEY_SEASON_LOSSES 	= "season_losses";
	public static final String KEY_SEASON 			= "season";
	/**
	 * These strings equal the KEY_SETTING_MY_* values, so the settings and season tables use the
	 * same column names, but each table keeps its own values.
	 */
	public static final String KEY_MY_PUCKS			= "my_pucks";
	public static final String KEY_MY_PADDLES		= "my_paddles";
	public static final String KEY_MY_GOALS			= "my_goals";
	
	public static final String KEYWORD_VAL		= "value";
	
	public static final String DATABASE_NAME = "ct_hockey.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in an existing file and calls
	 * onUpgrade instead of onCreate when it is lower; onUpgrade here leaves the tables as they
	 * are.
	 */
	private static final int DATABASE_VERSION = 2;

	public static final String DATABASE_TABLE_SETTINGS = "settings";
	public static final String DATABASE_TABLE_CHALLENGES = "challenge";
	public static final String DATABASE_TABLE_SEASONS = "season";
	
	// challenges array item index values
	public static final int CHALLENGE_ARRAY_SIZE 	= 8;
	public static final int CHALLENGE_OPP_ID		= 1;
	public static final int CHALLENGE_SEASON		= 2;
	public static final int CHALLENGE_WINNER 		= 3;
	public static final int CHALLENGE_YOUR_SCORE 	= 4;
	public static final int CHALLENGE_OPP_SCORE		= 5;
	public static final int CHALLENGE_MONEY 		= 6;
	public static final int CHALLENGE_DATE 			= 7;
	
	// seasons array item index values
	public static final int CAREER_ARRAY_SIZE 		= 10;
	public static final int CAREER_SEASON			= 1;
	public static final int CAREER_SEASON_WINS		= 2;
	public static final int CAREER_SEASON_LOSSES 	= 3;
	public static final int CAREER_CURRENT_WINS		= 4;
	public static final int CAREER_CURRENT_LOSSES 	= 5;
	public static final int CAREER_MONEY 			= 6;
	public static final int CAREER_MY_PUCKS			= 7;
	public static final int CAREER_MY_PADDLES		= 8;
	public static final int CAREER_MY_GOALS			= 9;
	
	// settings array item index values
	public static final int SETTINGS_ARRAY_SIZE 	= 11;
	public static final int SETTINGS_MUSIC			= 1;
	public static final int SETTINGS_FX				= 2;
	public static final int SETTINGS_ACCEL 			= 3;
	public static final int SETTINGS_VOLUME 		= 4;
	public static final int SETTINGS_FINGER			= 5;
	public static final int SETTINGS_GOALS 			= 6;
	public static final int SETTINGS_MY_TABLES 		= 7;
    public static final int SETTINGS_MY_PUCKS		= 10;
    public static final int SETTINGS_MY_PADDLES		= 9;
    public static final int SETTINGS_MY_GOALS		= 8;
	
    /**
     * Both stay null until open(); any table method called before then throws NullPointerException
     * on db.
     */
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;
    
    /**
     * Meant to hold one row: saveSettings deletes every row before inserting, and the settings
     * updates use no where clause, so they change every row.
     */
    private static final String DATABASE_CREATE_SETTINGS =
            "create table " + DATABASE_TABLE_SETTINGS + " ( " 
            + KEYWORD_ROWID + " integer primary key autoincrement, "
            + KEY_SETTING_MUSIC     + " int,"
            + KEY_SETTING_FXSOUND     + " int,"
            + KEY_SETTING_ACCEL		+ " int,"
            + KEY_SETTING_VOLUME	+ " int,"
            + KEY_SETTING_PADDLE_FROM_FINGER	+ " int,"
            + KEY_SETTING_GOALS_TO_WIN	+ " int, "
            + KEY_SETTING_MY_TABLES + " int,"
            + KEY_SETTING_MY_PUCKS + " int,"
            + KEY_SETTING_MY_PADDLES + " int, "
            + KEY_SETTING_MY_GOALS + " int"
            + ");";
            
    /**
     * One row per played game, found again by team name and season number.
     */
    private static final String DATABASE_CREATE_CHALLENGES =
            "create table " + DATABASE_TABLE_CHALLENGES + " ( " 
            + KEYWORD_ROWID + " integer primary key autoincrement, "
            + KEY_TEAMNAME     + " text not null,"
            + KEY_YOUR_SCORE     + " int,"
            + KEY_DATE        + " date,"
            + KEY_MONEY       + " int,"
            + KEY_OPPONENT      + " text not null,"
            + KEY_OPP_SCORE       + " int,"
            + KEY_WINNER        + " int,"
            + KEY_SEASON        + " int"
            + ");";
    
    /**
     * One row per team, matched by name in every query; name has no unique constraint, so a
     * repeated name gives a second row and fetchSeasonArray reads only the first.
     */
    private static final String DATABASE_CREATE_SEASONS =
            "create table " + DATABASE_TABLE_SEASONS + " ( " 
            + KEYWORD_ROWID + " integer primary key autoincrement, "
            + KEY_TEAMNAME    + " text not null,"
            + KEY_GAME_TYPE    + " int,"
            + KEY_CURRENT_WINS  + " int,"
            + KEY_CURRENT_LOSSES   + " int,"
            + KEY_SEASON_WINS          + " int,"
            + KEY_SEASON_LOSSES          + " int,"
            + KEY_MONEY             + " int,"
            + KEY_MY_PUCKS         + " int,"
            + KEY_MY_PADDLES         + " int,"
            + KEY_MY_GOALS         + " int,"
            + KEY_SEASON          + " int"
            + ");";
    
    /**
     * Opens the database file named DATABASE_NAME and creates the schema the first time the file
     * is opened.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
    	DatabaseHelper(Context context) 
    	{
    		super(context, DATABASE_NAME, null, DATABASE_VERSION);
    	}
    	
    	/**
    	 * Each create statement has its own try so a failure in one, such as a table that already
    	 * exists, does not stop the others; the exceptions are dropped without logging.
    	 */
    	@Override
    	public void onCreate(SQLiteDatabase db) 
    	{
    		// settings table
    		try 
    		{
    			db.execSQL(DATABASE_CREATE_SETTINGS);
    		} 
    		catch (SQLException e) 
    		{
    		}
    		// challenges table
    		try 
    		{
    			db.execSQL(DATABASE_CREATE_CHALLENGES);
    		} 
    		catch (SQLException e) 
    		{
    		}
    		// seasons table
    		try 
    		{
    			db.execSQL(DATABASE_CREATE_SEASONS);
    		} 
    		catch (SQLException e) 
    		{
    		}
    	}
    	
    	/**
    	 * No schema change is made here, so existing files keep the columns they were created
    	 * with.
    	 */
    	@Override
    	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    	{
    	}
    }
    
    private Context mCtx = null;
    
    SQLiteDatabase myDB = null;
    
    /**
     * Only stores the context; no database work happens until open().
     */
    public DatabaseMgr(Context ctx) 
    {    	
        this.mCtx = ctx;
    }
    
    //---opens the database for use---
    public DatabaseMgr open() throws SQLException 
    {
        // getWritableDatabase creates the file and runs onCreate on first use; it can throw if the
        // database cannot be opened for writing.
        dbHelper = new DatabaseHelper(mCtx);
        db = dbHelper.getWritableDatabase();
        // Returning this allows new DatabaseMgr(ctx).open() in one expression.
        return this;
    }
    
    //---closes the database---
    public void close() 
    {
        // Closing the helper closes db as well; db keeps its reference, so calls made after this
        // fail until open() runs again.
        dbHelper.close();
    }
    
    /**
     * -1 means "leave unchanged": the key is not added, so update() does not touch that column and
     * -1 itself can never be stored this way. Example: updateSettings(1, -1, -1, -1, -1, 7) writes
     * only music and goals.
     */
    private void putNumberValues(final ContentValues args, final int val, final String key)
    {
		if (val == -1)
			return;
		args.put(key, val);
    }
    
    /**
     * Blank or whitespace-only strings are skipped like -1 numbers; a null val throws
     * NullPointerException at trim().
     */
    private void putStringValues(ContentValues args, String val, String key)
    {
    	if (val.trim().length() == 0)
			return;
		args.put(key, val);
    }
    
    private int getCursorIntValue(final Cursor cursor, final String key)
    {
    	// getColumnIndex returns -1 for a column the cursor lacks, such as one absent from an
    	// older table, so 0 is returned instead of failing in getInt.
    	if (cursor.getColumnIndex(key) < 0)
    		return 0;
    	
    	return cursor.getInt(cursor.getColumnIndex(key));
    }
    
    private String getCursorStringValue(final Cursor cursor, final String key)
    {
    	// Same missing-column rule as getCursorIntValue, with "" as the fallback.
    	if (cursor.getColumnIndex(key) < 0)
    		return "";
    	
    	return cursor.getString(cursor.getColumnIndex(key));
    }
    
    // //////////////////////////////Settings Table///////////////////////////////
    /**
     * delete all settings rows
     * @return boolean true if deleted false if not 
     */
    public boolean deleteSettings() 
    {
        // A null where clause deletes every row; delete returns the row count, so an empty table
        // gives false.
        return db.delete(DATABASE_TABLE_SETTINGS, null, null) > 0;
    }
    
    /**
     * replace the settings row
     * @return row id if successful -1 not
     */
    public long saveSettings(int music, int fxSound, int accel, int volume, int paddleFromFinger, int goalsToWin) 
    {
    	// Clearing first keeps the table at a single row. The new row has no my_tables, my_pucks,
    	// my_paddles or my_goals values, so stored unlocked items are not carried over unless
    	// updateSettingsUlockedItems runs afterwards.
    	deleteSettings();
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_SETTING_MUSIC, music);
        initialValues.put(KEY_SETTING_FXSOUND, fxSound);
        initialValues.put(KEY_SETTING_ACCEL, accel);
        initialValues.put(KEY_SETTING_VOLUME, volume);
        initialValues.put(KEY_SETTING_GOALS_TO_WIN, goalsToWin);
        initialValues.put(KEY_SETTING_PADDLE_FROM_FINGER, paddleFromFinger);
        // insert returns the new row id, or -1 if the insert failed.
        return db.insert(DATABASE_TABLE_SETTINGS, null, initialValues);
    }
    
    /**
     * update settings, values of -1 are left unchanged
     * @return number of rows updated
     */
    public long updateSettings(int music, int fxSound, int accel, int volume, int paddleFromFinger, int goalsToWin) 
    {
        ContentValues args = new ContentValues();
        putNumberValues(args, music, KEY_SETTING_MUSIC);
        putNumberValues(args, fxSound, KEY_SETTING_FXSOUND);
        putNumberValues(args, accel, KEY_SETTING_ACCEL);
        putNumberValues(args, volume, KEY_SETTING_VOLUME);
        putNumberValues(args, goalsToWin, KEY_SETTING_GOALS_TO_WIN);
        putNumberValues(args, paddleFromFinger, KEY_SETTING_PADDLE_FROM_FINGER);
        // Updates every row. It returns 0 and stores nothing if saveSettings has never created a
        // row. If all six arguments are -1, args is empty and update throws
        // IllegalArgumentException.
        return db.update(DATABASE_TABLE_SETTINGS, args, null, null);
    }
    
    /**
     * update unlocked items in settings, values of -1 are left unchanged
     * @return number of rows updated
     */
    public long updateSettingsUlockedItems(int myTables, int myGoals, int myPaddles, int myPucks) 
    {
        ContentValues args = new ContentValues();
        putNumberValues(args, myTables, KEY_SETTING_MY_TABLES);
        putNumberValues(args, myGoals, KEY_SETTING_MY_GOALS);
        putNumberValues(args, myPaddles, KEY_SETTING_MY_PADDLES);
        putNumberValues(args, myPucks, KEY_SETTING_MY_PUCKS);
        
        // Needs an existing settings row and at least one argument other than -1, as with
        // updateSettings.
        return db.update(DATABASE_TABLE_SETTINGS, args, null, null);
    }
    
    /**
     * Return a Cursor over the settings table
     * 
     * @return Cursor positioned at the first row, or null if the table is empty
     */
    public Cursor getSettings() 
    	throws SQLException 
    {
        // Null columns selects all columns; when a cursor is returned it is already on the first
        // row, and the caller must close it.
        Cursor mCursor =
                db.query(DATABASE_TABLE_SETTINGS, null, null,
                		null, null, null, null);
        if (mCursor != null) 
        {
            if (!mCursor.moveToFirst()) 
            {
            	mCursor.close();
            	mCursor = null;
            }
        }
        return mCursor;
    }
    
    // //////////////////////////////Challenge Table///////////////////////////////
    public long saveChallenge(String teamName, int yourScore, int date, int money, 
    		String opponent, int oppScore,  int winner, int season) 
    {
        // Every argument is written as given, with no -1 skipping; a null teamName or opponent
        // breaks the NOT NULL constraint, and insert then returns -1.
        ContentValues args = new ContentValues();
        args.put(KEY_TEAMNAME, teamName);
        args.put(KEY_YOUR_SCORE, yourScore);
        args.put(KEY_DATE, date);
        args.put(KEY_MONEY, money);
        args.put(KEY_OPPONENT, opponent);
        args.put(KEY_OPP_SCORE, oppScore);
        args.put(KEY_WINNER, winner);
        args.put(KEY_SEASON, season);
        return db.insert(DATABASE_TABLE_CHALLENGES, null, args);
    }
    
    // //////////////////////////////Season Table///////////////////////////////
    
    public long newTeam(String teamName, int gameType)
    {
        // A new team starts in season 1 with all counters, money and unlocked items at 0; an
        // existing row with the same name is not checked for.
        ContentValues args = new ContentValues();
        int zero = 0;
        int season = 1;
        
        args.put(KEY_TEAMNAME, teamName);
        args.put(KEY_GAME_TYPE, gameType);
        args.put(KEY_CURRENT_WINS, zero);
        args.put(KEY_CURRENT_LOSSES, zero);
        args.put(KEY_SEASON_WINS, zero);
        args.put(KEY_SEASON_LOSSES, zero);
        args.put(KEY_MONEY, zero);
        args.put(KEY_SEASON, season);
        args.put(KEY_MY_PUCKS, zero);
        args.put(KEY_MY_PADDLES, zero);
        args.put(KEY_MY_GOALS, zero);
        return db.insert(DATABASE_TABLE_SEASONS, null, args);
    }
    
    public long updateSeason(String teamName, int currentWins, int currentLosses,
    		int seasonWins, int seasonLosses, int money, int season)
    {
        ContentValues args = new ContentValues();
        
        putNumberValues(args, currentWins, KEY_CURRENT_WINS);
        putNumberValues(args, currentLosses, KEY_CURRENT_LOSSES);
        putNumberValues(args, seasonWins, KEY_SEASON_WINS);
        putNumberValues(args, seasonLosses, KEY_SEASON_LOSSES);
        putNumberValues(args, money, KEY_MONEY);
        putNumberValues(args, season, KEY_SEASON);
        // String.valueOf turns a null name into the text "null". The method returns the number of
        // rows changed, which is 0 when no team has this name.
        return db.update(DATABASE_TABLE_SEASONS, args, KEY_TEAMNAME + "=?",
        		new String[] { String.valueOf(teamName) });
    }
    
    /**
     * Money is written in the same update as the item columns, so a new item count and new money
     * balance change together.
     */
    public long updateUnlockedItems(String teamName, int myGoals, int myPaddles, int myPucks, int money)
    {
        ContentValues args = new ContentValues();
        
        putNumberValues(args, myGoals, KEY_MY_GOALS);
        putNumberValues(args, myPaddles, KEY_MY_PADDLES);
        putNumberValues(args, myPucks, KEY_MY_PUCKS);
        putNumberValues(args, money, KEY_MONEY);
        
        return db.update(DATABASE_TABLE_SEASONS, args, KEY_TEAMNAME + "=?",
        		new String[] { String.valueOf(teamName) });
    }
    
    /**
     * read the settings row into an array
     * @return settings array, element 0 is -1 if no settings were found
     */
    public int[] fetchSettingsArray() 
    {
    	// Element 0 stays -1 if the query fails or the table is empty; when a row is read it
    	// becomes SETTINGS_ARRAY_SIZE (11), and the other slots stay 0 in the failure case.
    	int[] settings = new int[SETTINGS_ARRAY_SIZE];
    	for (int i = 0; i < SETTINGS_ARRAY_SIZE; i++)
    	{
    		settings[i] = 0; // initialize to zero
    	}
    	settings[0] = -1;
    	Cursor mCursor = null;
    	try
    	{
    		mCursor = db.query(DATABASE_TABLE_SETTINGS, null, null,
    				null, null, null, null);
    	} 
		catch(Exception e) 
		{
			// A failed query is only logged; mCursor stays null and the -1 array is returned just
			// below.
			Log.e("db error", e.getMessage());
		}
        
        if (mCursor == null)
        	return settings;
        
        // Only the first row is read, matching the single-row layout that saveSettings keeps.
        if (mCursor.moveToFirst()) 
        {
        	settings[0] = SETTINGS_ARRAY_SIZE;
        	
        	settings[SETTINGS_MUSIC] 		= getCursorIntValue(mCursor, KEY_SETTING_MUSIC);
        	settings[SETTINGS_FX] 			= getCursorIntValue(mCursor, KEY_SETTING_FXSOUND);
        	settings[SETTINGS_ACCEL] 		= getCursorIntValue(mCursor, KEY_SETTING_ACCEL);
        	settings[SETTINGS_VOLUME] 		= getCursorIntValue(mCursor, KEY_SETTING_VOLUME);
        	settings[SETTINGS_FINGER] 		= getCursorIntValue(mCursor, KEY_SETTING_PADDLE_FROM_FINGER);
        	settings[SETTINGS_GOALS] 		= getCursorIntValue(mCursor, KEY_SETTING_GOALS_TO_WIN);        	
        	settings[SETTINGS_MY_TABLES]	= getCursorIntValue(mCursor, KEY_SETTING_MY_TABLES);        	
        	settings[SETTINGS_MY_GOALS]	    = getCursorIntValue(mCursor, KEY_SETTING_MY_GOALS);
        	settings[SETTINGS_MY_PADDLES]	= getCursorIntValue(mCursor, KEY_SETTING_MY_PADDLES);
        	settings[SETTINGS_MY_PUCKS]	    = getCursorIntValue(mCursor, KEY_SETTING_MY_PUCKS);
        }
        mCursor.close();
        
        return settings;
    }
    
    public int[] fetchSeasonArray(String teamName)
    {
    	// Same layout rule as fetchSettingsArray: element 0 is -1 when no row matches teamName and
    	// CAREER_ARRAY_SIZE (10) when one does.
    	int[] seasonArray = new int[CAREER_ARRAY_SIZE];
    	for (int i = 0; i < CAREER_ARRAY_SIZE; i++)
    	{
    		seasonArray[i] = 0; // initialize to zero
    	}
    	seasonArray[0] = -1;
    	Cursor mCursor = null;
    	try
    	{
    		mCursor = db.query(DATABASE_TABLE_SEASONS, null, KEY_TEAMNAME + "=?",
    				new String[] { String.valueOf(teamName) }, null, null, null);
    	} 
		catch(Exception e) 
		{
			Log.e("db error", e.getMessage());
		}
        
        if (mCursor == null)
        	return seasonArray;
        
        if (mCursor.moveToFirst()) // initial query, move to first
        {
        	seasonArray[0] = CAREER_ARRAY_SIZE;
        	seasonArray[CAREER_SEASON]			= getCursorIntValue(mCursor, KEY_SEASON);
        	seasonArray[CAREER_SEASON_WINS] 	= getCursorIntValue(mCursor, KEY_SEASON_WINS);
        	seasonArray[CAREER_SEASON_LOSSES] 	= getCursorIntValue(mCursor, KEY_SEASON_LOSSES);
        	seasonArray[CAREER_CURRENT_WINS] 	= getCursorIntValue(mCursor, KEY_CURRENT_WINS);
        	seasonArray[CAREER_CURRENT_LOSSES] = getCursorIntValue(mCursor, KEY_CURRENT_LOSSES);
        	seasonArray[CAREER_MONEY] 			= getCursorIntValue(mCursor, KEY_MONEY);
        	seasonArray[CAREER_MY_PUCKS]		= getCursorIntValue(mCursor, KEY_MY_PUCKS);
        	seasonArray[CAREER_MY_PADDLES]		= getCursorIntValue(mCursor, KEY_MY_PADDLES);
        	seasonArray[CAREER_MY_GOALS]		= getCursorIntValue(mCursor, KEY_MY_GOALS);
        }
        mCursor.close();
        
        return seasonArray;
    }
    
    public int[][] fetchChallengeArray(String teamName, int season)
    {
    	// Returns at most AirHockey.SEASON_GAME_MAX games; later matching rows are ignored.
    	// history[0][0] stays -1 when none match.
    	int[][] history = new int[AirHockey.SEASON_GAME_MAX][CHALLENGE_ARRAY_SIZE];
    	for (int j = 0; j < AirHockey.SEASON_GAME_MAX; j++)
    	{
	    	for (int i = 0; i < CHALLENGE_ARRAY_SIZE; i++)
	    	{
	    		history[j][i] = 0; // initialize to zero
	    	}
    	}
    	history[0][0] = -1;
    	
    	Cursor mCursor = null;
    	try
    	{
	    	// A season of -1 selects the team's games from all seasons instead of one.
	    	if (season == -1)
	    	{
	    		mCursor = db.query(DATABASE_TABLE_CHALLENGES, null, KEY_TEAMNAME + "=?",
						new String[] { String.valueOf(teamName) }, null, null, null); // gather all challenges;
	        }
	    	else
	    	{
	    		// The season number is joined into the SQL text, while teamName is passed as a
	    		// bound argument.
	    		mCursor = db.query(DATABASE_TABLE_CHALLENGES, null, KEY_TEAMNAME + "=? and " +
	        			KEY_SEASON + "=" + season,
	    				new String[] { String.valueOf(teamName) }, null, null, null);
	    	}
    	} 
		catch(Exception e) 
		{
			Log.e("db error", e.getMessage());
		}
        
        if (mCursor == null)
        	return history;
        
        if (mCursor.moveToFirst()) // initial query, move to first
        { 	
        	// history[0][0] ends as the index of the last filled row, and rows 1 onward get
        	// CHALLENGE_ARRAY_SIZE in slot 0. Example: 3 matching games leave history[0][0] = 2,
        	// history[1][0] = history[2][0] = 8, and later rows with 0.
        	for (int i = 0; i < AirHockey.SEASON_GAME_MAX; i++)
        	{
	        	history[i][0] = CHALLENGE_ARRAY_SIZE;
	        	history[0][0] = i;
	        	
	        	// The stored opponent name is turned into a team id through
	        	// AirHockey.getTeamIdByName.
	        	history[i][CHALLENGE_OPP_ID] 		= AirHockey.getTeamIdByName(getCursorStringValue(mCursor, KEY_OPPONENT));
	        	history[i][CHALLENGE_SEASON] 		= getCursorIntValue(mCursor, KEY_SEASON);
	        	history[i][CHALLENGE_WINNER] 		= getCursorIntValue(mCursor, KEY_WINNER);
	        	history[i][CHALLENGE_YOUR_SCORE] 	= getCursorIntValue(mCursor, KEY_YOUR_SCORE);
	        	history[i][CHALLENGE_OPP_SCORE]		= getCursorIntValue(mCursor, KEY_OPP_SCORE);
	        	history[i][CHALLENGE_MONEY]			= getCursorIntValue(mCursor, KEY_MONEY);
	        								
	        	// moveToNext returns false after the last row, which ends the loop before
	        	// SEASON_GAME_MAX rows when fewer games exist.
	        	if (!mCursor.moveToNext())
	        	{ 
                	break;
            	}
        	}
        }
        mCursor.close();
        
        return history;
    }
    
    /**
     * Return a Cursor over the season rows of the given team
     * 
     * @return Cursor over the team's rows, or null on error
     */
    public Cursor fetchSeason(String teamName) 
    {
        Cursor mCursor = null;
        
    	try
    	{
    		mCursor = db.query(DATABASE_TABLE_SEASONS, null, KEY_TEAMNAME + "=?",
    				new String[] { String.valueOf(teamName) }, null, null, null);
    	} 
		catch(Exception e) 
		{
			Log.e("db error", e.getMessage());
		}
        return mCursor;
    }
    
    /**
     * Return a Cursor over all rows of the given table
     * 
     * @return Cursor over all rows, or null on error
     */
    public Cursor fetchAllFields(String tableName) 
    {
        Cursor mCursor = null;
    	try
    	{
    		mCursor = db.query(tableName, null, null,
                    null, null, null, null);
    	} 
		catch(Exception e) 
		{
			Log.e("db error", e.getMessage());
		}
        return mCursor;
    }
    
    /**
     * Return a Cursor positioned at the row that matches the given rowId
     * 
     * @param rowId id of the row to retrieve
     * @return Cursor positioned to matching row, or null if not found
     * @throws SQLException if the query fails
     */
    public Cursor fetchEntry(long rowId, String tblName) 
    	throws SQLException 
    {
        // The row id is joined into the where clause; a cursor with no rows is closed and null is
        // returned.
        Cursor mCursor =
                db.query(tblName, null, KEYWORD_ROWID + "="
                        + rowId, null, null, null, null);
        if (mCursor != null) 
        {
            if (!mCursor.moveToFirst()) 
            {
                 mCursor.close();
                 mCursor = null;
            }
        }
        return mCursor;
    }
    
    /**
     * Return a Cursor positioned at the first row that matches the where clause
     * 
     * @param whereclause selection for the rows to retrieve
     * @return Cursor positioned to first matching row, or null if not found
     * @throws SQLException if the query fails
     */
    public Cursor fetchEntry(String tblName, String whereclause) 
    	throws SQLException 
    {
        // whereclause is raw SQL with no bound arguments, so any literal values must already be
        // quoted inside it.
        Cursor mCursor =
                db.query(tblName, null, whereclause,
                        null, null, null, null);
        if (mCursor != null) 
        {
            if (!mCursor.moveToFirst()) 
            {
                 mCursor.close();
                 mCursor = null;
            }
        }
        return mCursor;
    }
    
    /**
     * delete by row id
     * @return boolean true if deleted false if not 
     */
    public boolean deleteEntry(String tableName, long rowId) 
    {
        // Returns true only when a row with that id existed in tableName.
        return db.delete(tableName, KEYWORD_ROWID + "=" + rowId, null) > 0;
    }
    
    /**
     * delete by team name
     * @return boolean true if deleted false if not 
     */
    public boolean deleteEntry(String tableName, String name) 
    {
        // Matches the name column, which only the challenge and season tables have; it removes
        // every row with that name, such as all of a team's games.
        return db.delete(tableName, KEY_TEAMNAME + " = ?", new String[] { String.valueOf(name) }) > 0;
    }
}
