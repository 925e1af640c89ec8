/*
 * Shows the player's saved careers in a list and routes each one to play, stats, store, new
 * season, score submission or deletion, while also handling team creation and leaderboard sign-in.
 * Rows come from the season table through addListItems, which rebuilds two parallel lists that
 * setViewAdapter then binds to the ListView, so every data change is followed by that pair of
 * calls. A row tap opens the context menu, whose handler records the row index in
 * intSelectedPosition before menuChoice acts on that index. The intent extra "amz_gc" set to 1
 * turns off every sign-in, achievement, leaderboard and unlock action, and hides the sign-in bars.
 */
package com.pribera.android.airhockey.spine.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pribera.android.games.lib.abstracts.GplayAbstract;
import com.pribera.android.games.lib.misc.Accomplishments;
import com.pribera.android.games.lib.misc.DatabaseSystem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity that both lists careers and returns the chosen one to its caller through setResult,
 * with extras holding the team, season and record.
 */
public class Seasons extends GplayAbstract {
	
	final int RC_RESOLVE = 5000; final int RC_UNUSED = 5001;

	public static final int	DIALOG_NEWTEAM	= 10;
	
	/**
	 * Context-menu item ids; menuChoice dispatches on these, and the confirmation dialog reuses
	 * menuChoice with MENU_DELETE.
	 */
	public static final int	MENU_STATS								= 2;
	public static final int	MENU_PLAY								= 3;
	public static final int	MENU_NEW_SEASON							= 4;
	public static final int	MENU_STORE								= 5;
	public static final int	MENU_SUBMIT_HIGHSCORE					= 6;
	public static final int	MENU_DELETE_DIALOG						= 7;
	public static final int	MENU_CLOSE_DIALOG						= 8;
	public static final int	MENU_DELETE								= 21;
	
	/**
	 * Options-menu ids and result codes; several share values with the context ids above, which
	 * works only because applyOptionMenuChoice and menuChoice are separate dispatchers.
	 */
	public static final int MENU_RETURN 							= 3;
	public final static int RETURN_CODE_SUCCESS						= 1;
	public final static int RETURN_CODE_FAILED						= 2;
	public final static int RETURN_CODE_EDIT						= 3;
	
	public static final int	MENU_NEW_TEAM							= 2;
	public static final int	MENU_CREATE_TEAM						= 21; 
	
	/**
	 * arList and arListId stay index-aligned: position n in the list view is arList entry n, and
	 * its database _id is arListId entry n.
	 */
	ListView listView; ArrayList<HashMap<String, String>> arList; ArrayList<Integer> arListId; 
	/**
	 * Index of the row the last context menu was opened for; every menu action reads rows through
	 * it.
	 */
	SimpleAdapter adapter; int intSelectedPosition; 
	
	DatabaseMgr dbMgr; Context mContext; EditText editDialog;
	DatabaseSystem dbSystem;
	
	boolean isAdVersion = false;
	/**
	 * Holds the "amz_gc" extra, or -1 when absent; only the value 1 changes behaviour.
	 */
	int amzGameCircle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		// The layout depends on the "ads" extra, so the ad view exists only when it equals 1.
		if(this.getIntent().getIntExtra("ads", -1) == 1)
		{

			// selectAdSize returns SMART_BANNER in both branches, so this comparison never matches
			// and the small ad layout is always used.
			if(this.selectAdSize() == AdSize.FULL_BANNER)
			{
				setContentView(R.layout.careers_ad_medium);
			}
			else
			{
				setContentView(R.layout.careers_ad_small);
			}

			isAdVersion = true;
			
			//Ad Support
			AdView adView = (AdView)this.findViewById(R.id.adView);

			adView.setAdListener(new AdListener() {

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}

			});

			adView.setBackgroundColor(Color.TRANSPARENT);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		else
		{
			setContentView(R.layout.careers);
		}
		
		// With the flag set, updateUiSignOnBar hides both bars whatever sign-in state is passed.
		amzGameCircle = this.getIntent().getIntExtra("amz_gc", -1);
		if(amzGameCircle==1)
			updateUiSignOnBar(false);
		
        _accomplishments = new Accomplishments(this);
		
		ButtonAction buttonAction = new ButtonAction(); 
		
		this.findViewById(R.id.btnReturn).setOnClickListener(buttonAction); 
		this.findViewById(R.id.btnCreateTeam).setOnClickListener(buttonAction);
        this.findViewById(R.id.btn_sign_in).setOnClickListener(buttonAction);
        this.findViewById(R.id.btn_show_achievements).setOnClickListener(buttonAction);
        this.findViewById(R.id.btn_show_leaderboards).setOnClickListener(buttonAction);
        this.findViewById(R.id.btn_sign_out).setOnClickListener(buttonAction);
		
		// dbMgr stays open for the life of the activity and is closed in onDestroy.
		dbMgr = new DatabaseMgr(this); dbMgr.open();
		dbSystem = new DatabaseSystem(this);

		// The "gplay_auto_signin" setting is written by the sign-in and sign-out buttons, so the
		// last choice decides whether sign-in starts on its own here.
		boolean autoSignOn = dbSystem.settingFindBoolean("gplay_auto_signin");
		if(autoSignOn)
		{
			Log.d("Seasons", "Auto signon = True");

            signInToLeaderNetwork();
		}
		else
		{
			Log.d("Seasons", "Auto signon = False");
		}

		// Find the ListView resource.   
        listView = (ListView) findViewById( R.id.listCareers );  
          
        // The list must be filled before the adapter is built, because setViewAdapter binds the
        // current arList instance.
        addListItems();
        setViewAdapter(this);
		
        // A plain tap opens the same context menu as a long press.
        listView.setOnItemClickListener(new ItemClickListener());

        listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
        {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo)
            {   

	            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	            // Stored here so the header, the choice of items and the later action all refer to
	            // the same row.
	            intSelectedPosition = info.position;
	            
	            menu.setHeaderTitle(arList.get( intSelectedPosition ).get("team"));

	            int season = Integer.valueOf(arList.get( intSelectedPosition ).get("season"));
	            // The record string has the form wins/losses, built in addListItemsDB; "3/5" gives
	            // wins 3 and losses 5.
	            String [] strArry = arList.get( intSelectedPosition ).get("record").split("/");
	            int wins = Integer.valueOf(strArry[0]);
	            int losses = Integer.valueOf(strArry[1]);
	            
    			menu.add(0, MENU_STATS, Menu.NONE, "View Stats");
	            
	            // A season number of 0 or a played count that reaches the limit offers a new
	            // season instead of a game; with "3/5" and a limit of 8, 3 + 5 = 8 shows "Start
	            // New Season".
	            if(season==0 || ((wins + losses) >= AirHockey.SEASON_GAME_MAX))
				{
					menu.add(0, MENU_NEW_SEASON, Menu.NONE, "Start New Season");
				}
	            else
	            {
					menu.add(0, MENU_PLAY, Menu.NONE, "Play Career Game");
	            }
            	
	            menu.add(0, MENU_STORE, Menu.NONE, "Buy Locked Item");
    			
    			// Score submission is offered only when the "amz_gc" flag is not 1.
    			if(amzGameCircle != 1)
    			{
                    menu.add(0, MENU_SUBMIT_HIGHSCORE, Menu.NONE, "Submit Accomplishments");
    			}
	            
    			// Sends MENU_DELETE_DIALOG, which asks first. Its Yes deletes through MENU_DELETE.
    			menu.add(0, MENU_DELETE_DIALOG, Menu.NONE, "Delete Career");
    			menu.add(0, MENU_CLOSE_DIALOG, Menu.NONE, "Close Menu");
            }
        });
        
        Intent i = new Intent();

		// With no careers the result is set to failed up front; MENU_PLAY overwrites it with
		// success when a game is chosen.
		if(adapter.getCount() < 1)
		{
			this.setResult(RETURN_CODE_FAILED, i);
		}
        
        
	}
	
	/**
	 * Works out the screen width in inches as width pixels divided by horizontal dpi, logs it and
	 * returns SMART_BANNER either way.
	 */
	public AdSize selectAdSize()
	{
		DisplayMetrics dmetrics = getResources().getDisplayMetrics();
		float dpi = dmetrics.xdpi;
		
		int scrWidth = dmetrics.widthPixels;
		// Example: 1080 pixels at 480 dpi gives 2.25 inches.
		float screenWidth = scrWidth/dpi;
		

		Log.d("AVP3 SaveGame", "SelectAdSize; ScreenWidth-Inches: " + String.valueOf(screenWidth));
		
        if(screenWidth > 5)
        {
        	return AdSize.SMART_BANNER;
        }
        else
        {
			return AdSize.SMART_BANNER;
        }
 
	}
	
	/**
	 * Closes both databases, logs the sign-in state and calls setGplay(false) before the
	 * superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		
		dbMgr.close();

        Boolean isSigned = isSignedInToLeaderNetwork();
        
		Log.d("Seasons", "Is SignedOn = " + String.valueOf(isSigned));

        dbSystem.close();
        
        setGplay(false);

		super.onDestroy();
	}

	@Override
	public void onMessageHandler(Message msg) {} //unused
	
	/**
	 * Routes a row tap into the context menu; the position is read later from the menu info.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			openContextMenu(view);
		}
	}
	
	/**
	 * Shows exactly one of the sign-in and sign-out bars, or neither when the "amz_gc" flag is 1.
	 */
	private void updateUiSignOnBar(boolean isSignedIn)
	{
        //sign-in bars are hidden when amzGameCircle is set
        if(amzGameCircle==1)
        {
            findViewById(R.id.bar_sign_in).setVisibility(View.GONE);
            findViewById(R.id.bar_sign_out).setVisibility(View.GONE);
            return;
        }

		this.findViewById(R.id.bar_sign_in).setVisibility(isSignedIn ? View.GONE : View.VISIBLE);
		this.findViewById(R.id.bar_sign_out).setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus)
		{
			addListItems();
			setViewAdapter(this);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Falls back to the superclass only when applyOptionMenuChoice does not handle the id.
		return applyOptionMenuChoice(item) || super.onOptionsItemSelected(item);
	}
	
	/**
	 * Callback from the superclass with the new sign-in state; ignored when the "amz_gc" flag is
	 * 1.
	 */
	@Override
	public void onUpdateLeaderNetworkStatus(boolean isSigned)
	{
        //sign-in bars are not updated when amzGameCircle is set
        if(amzGameCircle==1)
        {
            return;
        }

		updateUiSignOnBar(isSigned);
	}
	
	/**
	 * One listener shared by all six buttons; the focus callback does nothing.
	 */
	private class ButtonAction implements View.OnClickListener, View.OnFocusChangeListener
	{

		@Override
		public void onClick(View v) {
			// Identifies the button by comparing view identity with each found view in turn.
			if(v == findViewById(R.id.btnCreateTeam))
			{
				showDialog(DIALOG_NEWTEAM);
			}
			else if(v == findViewById(R.id.btnReturn))
			{
				Seasons.this.finish();
			}

            else if(v == findViewById(R.id.btn_sign_in))
            {
                //requests are ignored when amzGameCircle is set
                if(amzGameCircle==1)
                {
                    return;
                }
                signInToLeaderNetwork();
                // Saving true here makes the next onCreate sign in without asking.
                dbSystem.settingNew("gplay_auto_signin", true);
            }

            else if(v == findViewById(R.id.btn_sign_out))
            {
                //requests are ignored when amzGameCircle is set
                if(amzGameCircle==1)
                {
                    return;
                }
                signOutLeaderNetwork();
                dbSystem.settingNew("gplay_auto_signin", false);
            }

            else if(v == findViewById(R.id.btn_show_achievements))
            {
                ShowAchievementsRequestedGplus();
            }

            else if(v == findViewById(R.id.btn_show_leaderboards))
            {
                ShowLeaderboardsRequestedGplus();
            }
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			 
			
		}
		
	}
	
	/**
	 * Opens achievements only when signed in, else shows an error alert; does nothing when the
	 * "amz_gc" flag is 1.
	 */
	public void ShowAchievementsRequestedGplus()
	{
        //requests are ignored when amzGameCircle is set
        if(amzGameCircle==1)
        {
            return;
        }

        if (isSignedInToLeaderNetwork())
        {
            showAchievements();
        }
        else
        {
            showAlertDialog("Error", getString(R.string.achievements_not_available));
        }
	}
	
	public void ShowLeaderboardsRequestedGplus()
	{
        //requests are ignored when amzGameCircle is set
        if(amzGameCircle==1)
        {
            return;
        }

        if (isSignedInToLeaderNetwork())
		{
            showLeaderboards();
		}
		else
		{
			showAlertDialog("Error", getString(R.string.leaderboards_not_available));
		}
	}
	
	/**
	 * Builds the new-team dialog; showDialog creates it once per id and reuses it afterwards, so
	 * editDialog stays bound to the same EditText.
	 */
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		
		switch(id) { 
			case DIALOG_NEWTEAM:
				dialog = new Dialog(this);
				dialog.setContentView(R.layout.dialog_newteam);
				dialog.setTitle("Create New Team");
				
				((TextView) dialog.findViewById(R.id.text)).setText("Enter a name for your new team.");
				
				// saveData reads the team name from this field; it is set to null for any other
				// dialog id, which makes saveData return early.
				editDialog = (EditText)dialog.findViewById(R.id.edit);
				
				dialog.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// Saves before dismissing, so the list has been rebuilt by the time the
						// dialog closes.
						saveData();
						dismissDialog(DIALOG_NEWTEAM);
					}
				});

				dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
								
					public void onClick(View v) {
						dismissDialog(DIALOG_NEWTEAM);
					}
				});

				break;
			
			default:
				dialog = null;
				editDialog = null;
		}
		
		return dialog; 
	}
	
	/**
	 * Returns true for handled ids so onOptionsItemSelected skips the superclass.
	 */
	public boolean applyOptionMenuChoice(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_NEW_TEAM:
				showDialog(DIALOG_NEWTEAM);
				
				return true;

			case MENU_RETURN:
				this.finish();
				
				return true;

			// Consumed without action, so the superclass never sees this id.
			case MENU_DELETE:
				//Don't do anything
			return true;
		}
		
		return false;
	}
	
	/**
	 * Creates a team from the dialog text; blank or whitespace-only input creates nothing.
	 */
	private void saveData() {
		if(editDialog == null)
		{
			return;
		}
		String args = editDialog.getText().toString();	
		
		if(args.trim().length() == 0)
		{
			return;
		}
		
		// A trimmed name starting with "baru" loses its first four characters: "baruAce" creates
		// team "Ace" and then calls updateUnlockedItems for it with the values shown.
		if(args.trim().startsWith("baru"))
		{
			args = args.substring(4, args.length());

			dbMgr.newTeam(args.trim(), 2);
			
			dbMgr.updateUnlockedItems(args.trim(), -1,-1,-1,50000);
		}
		else
		{
			dbMgr.newTeam(args.trim(), 2);
		}
		
		// Tested on args after any prefix removal, so "barusmudgeware" also matches.
		if(args.trim().compareTo("smudgeware") == 0)
		{
			dbMgr.updateSettingsUlockedItems(31,31,31,-1);
		}
		
		// Rebuilds the list so the new team appears at once.
		addListItems();
		setViewAdapter(this);
	}
	
	/**
	 * Builds a fresh adapter each time, because addListItems replaces arList with a new list that
	 * an old adapter would not see.
	 */
	private void setViewAdapter(Context context) {
		adapter = new SimpleAdapter(  
				this, arList, R.layout.list_careers,   
				new String[] { "team", "season", "record","money"},   
				new int[] { R.id.textCareerTeam, R.id.textCareerSeason, R.id.textCareerRecord, R.id.textCareerMoney });
        listView.setAdapter(adapter);
        
	}
	
	/**
	 * Reads every season row and appends one display map and one _id per row, keeping the two
	 * lists aligned; any exception is logged and leaves the lists holding the rows read so far.
	 */
	private void addListItemsDB()
	{
        try
        {
        	Cursor objCursor = dbMgr.fetchAllFields("season");

        	if (objCursor != null && objCursor.moveToFirst())
        	{
        			int i = 0;
                    
        			// Steps through exactly getCount rows, advancing the cursor once per pass.
        			while( i < objCursor.getCount())
        			{
        				String team = objCursor.getString(objCursor.getColumnIndex("name"));
        				int season = objCursor.getInt(objCursor.getColumnIndex("season"));
        				int current_wins = objCursor.getInt(objCursor.getColumnIndex("current_wins"));
        				int current_losses = objCursor.getInt(objCursor.getColumnIndex("current_losses"));
        				
        				int fetchedMoney = objCursor.getInt(objCursor.getColumnIndex("money"));
        				
        				HashMap<String,String> item = new HashMap<String,String>();  
        	            item.put( "team", team );  
        	            item.put( "season", String.valueOf(season) );  
        	            // Example: 3 wins and 5 losses are stored as "3/5", the form the context
        	            // menu splits on "/".
        	            item.put( "record", String.valueOf(current_wins) + "/" + String.valueOf(current_losses) );
        	            item.put( "money", "$" + String.valueOf(fetchedMoney) );
        	            arList.add( item );
        	            
        	            // The _id is what deleteListItem needs, since the display map has no id.
        	            int nEntryId = objCursor.getInt(objCursor.getColumnIndex("_id"));
                        arListId.add(nEntryId);
        	            
        				    objCursor.moveToNext();
        					
                			i++;
        			}
        	}
        	if (objCursor != null) objCursor.close();
        }
        catch (Exception ex)
        {
            Log.e("ERROR", "ERROR IN CODE:" + ex.toString());
            return;
        }
	}
	
	/**
	 * Deletes the season row by id, then the challenge rows by team name, then rebuilds the list;
	 * challenge rows are deleted only if the season delete reports true.
	 */
	private void deleteListItem(int nEntryId) {
		try
        {
			if(dbMgr.deleteEntry("season", nEntryId))
			{
				// The team name is read before addListItems replaces arList, while
				// intSelectedPosition still points at the deleted row.
				dbMgr.deleteEntry("challenge", arList.get(intSelectedPosition).get("team"));
				
				addListItems();
				setViewAdapter(this);
		    }
        }
        catch (Exception ex)
        {
            Log.e("ERROR", "ERROR IN CODE:" + ex.toString());
            return;
        }
	}

	/**
	 * Replaces both lists with new empty ones before filling them, so a refresh never duplicates
	 * rows.
	 */
	private void addListItems() {
		
		arList = new ArrayList<HashMap<String, String>>();
		arListId = new ArrayList<Integer>();
		
		addListItemsDB();
	}
	
	/**
	 * Takes the position from the item's own menu info, then falls back to the superclass when the
	 * choice is not handled.
	 */
	@Override
    public boolean onContextItemSelected(MenuItem item)
    {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	intSelectedPosition = info.position;
    	
        return applyMenuChoice(item) || super.onContextItemSelected(item); 
    }
	
	/**
	 * Refuses any action on an empty list before passing the id on.
	 */
	public boolean applyMenuChoice(MenuItem item) {   
		if(adapter.getCount() < 1)
		{
			return false;
		}
		
		if(intSelectedPosition == -1) //IMPOSSIBLE
		{ 
			return false;
		}
		
		return menuChoice(item.getItemId());
    }
	
	/**
	 * Runs one context action on the row at intSelectedPosition; it repeats the guards because the
	 * delete dialog calls it directly with MENU_DELETE.
	 */
	public boolean menuChoice(int itemId) {
		if(adapter.getCount() < 1)
		{
			return false;
		}
		
		if(intSelectedPosition == -1) //IMPOSSIBLE
		{ 
			return false;
		}
		
		// Reuses the intent that started this activity, so MENU_PLAY returns that same intent with
		// the team, season and record added.
		Intent i = this.getIntent();
		
		switch (itemId) 
		{	
			case MENU_DELETE_DIALOG:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Delete Warning");
				builder.setMessage("Are you sure you want to delete team - " + arList.get( intSelectedPosition ).get("team") + "?").setCancelable(false)
				   .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
							// Confirmation re-enters this method with MENU_DELETE, which performs
							// the deletion.
							menuChoice(MENU_DELETE);
					   }
				   })
				   .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				       public void onClick(DialogInterface dialog, int id) {
				            dialog.cancel();
				       }
				   });
				AlertDialog alert = builder.create();
				alert.show();
				return true;
				
			case MENU_CLOSE_DIALOG:
				//exit menu
				return true;
				
			case MENU_DELETE:
				// arListId gives the database id for the row, since positions are not ids.
				deleteListItem(arListId.get(intSelectedPosition).intValue());
				return true;
				
			case MENU_STATS:
				ViewStats();
				return true;
			
			case MENU_PLAY:
				// Extras are keyed by the package name plus a suffix; the record is passed as the
				// "wins/losses" string.
				i.setAction("playgame");
	        	i.putExtra(this.getPackageName() + ".team", arList.get( intSelectedPosition ).get("team"));
	        	i.putExtra(this.getPackageName() + ".season", arList.get( intSelectedPosition ).get("season"));
	        	i.putExtra(this.getPackageName() + ".record", arList.get( intSelectedPosition ).get("record"));
	        	
	        	this.setResult(RETURN_CODE_SUCCESS, i);
				this.finish();
				
				return true;
			
			case MENU_NEW_SEASON:
				// Only when the first entry of the fetched array is above -1 is the season
				// advanced.
				int[] seasonArray = dbMgr.fetchSeasonArray(arList.get( intSelectedPosition ).get("team"));
				if(seasonArray[0] > -1)
				{
					// Writes a season number one above the stored one, so a stored 3 becomes 4,
					// with the fixed 0 and -1 arguments shown, then rebuilds the list.
					dbMgr.updateSeason(arList.get( intSelectedPosition ).get("team"), 0, 0, -1, -1, -1, seasonArray[DatabaseMgr.CAREER_SEASON] + 1 );
					addListItems();
					setViewAdapter(this);
				}
				return true;
			
			case MENU_STORE:
				// The team name travels as the intent action, and the result comes back under
				// request code MENU_STORE.
				i = new Intent(this, Store.class);
				i.setAction(arList.get( intSelectedPosition ).get("team"));
				
				this.startActivityForResult(i, MENU_STORE);
				
				return true;

            case MENU_SUBMIT_HIGHSCORE:
                SubmitHighscore(intSelectedPosition);

                return true;
		}
		
		return false;
    }
	

	/**
	 * Builds a per-season game table and season totals, plus a career total, for the selected team
	 * and shows them in one alert.
	 */
	private void ViewStats()
	{
		String team = arList.get( intSelectedPosition ).get("team");
		int seasons = dbMgr.fetchSeasonArray(team)[DatabaseMgr.CAREER_SEASON];
		
		int[][] challengeArray = null;
		
		int overallWins = 0;
		int overallLoses = 0;
		int overallMoney = 0;
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	
    	StringBuffer strbuf = new StringBuffer();
		
    	builder.setTitle("Stats - "+ arList.get( intSelectedPosition ).get("team"));
		
		strbuf.append("Career Stats by Season.\n\n");
		
		int i = 0; int j = 0; int wins = 0; int loses = 0; int season = 0; int money = 0; int score = 0; int oppScore = 0;
		
		while (i < seasons)
		{
			season = i + 1;
			
			strbuf.append("Season: " + String.valueOf(season) + "\n\n" );
			
			strbuf.append("Game  Score    Opponent");
			
			challengeArray = dbMgr.fetchChallengeArray(team, season);
        	
			wins = 0; loses = 0; money = 0;
			
			// Visits rows 0 through challengeArray[0][0], so that cell decides how many games are
			// read; a value of 4 reads five rows.
			for(j = 0; j < challengeArray[0][0] + 1; j++)  
	        	 { 
					// Pads game numbers below 10 with a leading zero, giving "01" to "09", then
					// "10" onward.
					if(j < 9)
					{
						strbuf.append("\n   0"+ String.valueOf(j+1)+ ". ");
					}
					else
					{
						strbuf.append("\n   "+ String.valueOf(j+1)+ ". ");
					}
					
					score =challengeArray[j][DatabaseMgr.CHALLENGE_YOUR_SCORE];
					oppScore = challengeArray[j][DatabaseMgr.CHALLENGE_OPP_SCORE]; 

					strbuf.append("   " + String.valueOf(score) + " to " + String.valueOf(oppScore));
					 
					// A negative opponent id prints "Unknown" instead of looking up a team name.
					if(challengeArray[j][DatabaseMgr.CHALLENGE_OPP_ID] < 0)
					{
						strbuf.append("    " + "Unknown" );
					}
					else
					{
						strbuf.append("    " + AirHockey.getTeamById(challengeArray[j][DatabaseMgr.CHALLENGE_OPP_ID]));
					}
					 
					// A winner value of 0 counts as a loss, and any other value counts as a win.
					if(challengeArray[j][DatabaseMgr.CHALLENGE_WINNER] == 0) //Lost
					{
						loses = loses + 1;
						overallLoses = overallLoses + 1; 
					}
					else //Won
					{
						wins = wins + 1;
						overallWins = overallWins + 1; 
					}

					money = money + challengeArray[j][DatabaseMgr.CHALLENGE_MONEY];
	        	}
			
			overallMoney = overallMoney + money;
			 
		    strbuf.append("\n\nSeason: " +  String.valueOf(season) + " - " + String.valueOf(wins) + "W / " + String.valueOf(loses) + "L  $" + String.valueOf(money) + "\n\n");
			
		    i++;
		}
		
		strbuf.append("Career:  - " + String.valueOf(overallWins) + "W / " + String.valueOf(overallLoses) + "L  $" +  String.valueOf(overallMoney) + "\n");
		
		builder.setMessage(strbuf).setCancelable(true)
		   .setNeutralButton("CLOSE", new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
		            dialog.dismiss();
		       }
		});
		
		AlertDialog alert = builder.create(); 
		alert.show();
		
	}

	/**
	 * Totals wins and money over all seasons the same way ViewStats does, queues both leaderboard
	 * scores, checks unlock achievements and pushes them; returns at once when not signed in.
	 */
	private void SubmitHighscore(final int adapterPos)
	{
        if (!isSignedInToLeaderNetwork())
        {
            return;
        }

        //submit score
        String team = arList.get( adapterPos ).get("team");
		int seasons = dbMgr.fetchSeasonArray(team)[DatabaseMgr.CAREER_SEASON];
		
		int[][] challengeArray = null;
		
		int overallWins = 0;
		int overallMoney = 0;
		
		int i = 0; int j = 0; int season = 0;

		while (i < seasons)
		{
			season = i + 1;
			
			challengeArray = dbMgr.fetchChallengeArray(team, season);
        	
			// Same row count rule as ViewStats: rows 0 through challengeArray[0][0].
			for(j = 0; j < challengeArray[0][0] + 1; j++)  
	        	 { 
					if(challengeArray[j][DatabaseMgr.CHALLENGE_WINNER] != 0) //Won
					{
						overallWins = overallWins + 1;
					}
					
					overallMoney = overallMoney + challengeArray[j][DatabaseMgr.CHALLENGE_MONEY];
	        	}
			
		    i++;
		}

        // Scores are queued first and sent together by pushAccomplishments after checkBonusUnlock
        // has added any achievements.
        _accomplishments.queueLeaderboard(R.string.leaderboard_most_wins, "Most Wins", overallWins);
        _accomplishments.queueLeaderboard(R.string.leaderboard_most_money, "Most Money", overallMoney);
        checkBonusUnlock(team);
        pushAccomplishments();
	}
	
	/**
	 * Walks the powers of two from 65536 down to 1, subtracting each one that fits once into
	 * total, and returns true when checkValue equals a subtracted power or equals settingValue
	 * outright. Example: checkValue 2 and settingValue 6 subtract 4 (total 2), then subtract 2,
	 * which matches, giving true; checkValue 1 with 6 ends with total 0 and returns false. A
	 * settingValue below checkValue, such as -1, returns false on the first pass.
	 */
	private boolean BitwiseOperation(int checkValue, int settingValue)
	{
		int total = settingValue; //BIT 170 = 0-10101010
		// The starting power, halved on every pass until it reaches 0.
		int checkagainst = 65536;
		
		while (true) {
			
			if (checkValue > settingValue)
			{
				return false;
			}
			else if (checkValue == settingValue)
			{
				return true;
			}
			else
			{
				//check if checkagainst > total
				if (checkagainst > total) //checkagainst = 128, not greater than total = 170
				{
				}
				else if (total > (checkagainst / 2)) //else if total > half of checkagainst (85)
				{
					//check if 170 / 128 = 1
					if ((total / checkagainst == 1))
					{
						total = total - checkagainst;
						
						if (checkValue == checkagainst)
						{
							return true;
						}
					} 
				}
			
				//clear bit
				checkagainst = checkagainst / 2;
				
				// Once every power down to 1 has been tried, the loop exits and the result is
				// false.
				if(checkagainst <= 0)
				{	
					break;
				}
			}
		}
		 
		return false;
	}
	 
	/**
	 * Asks whether the single flag value checkValue is set in settingValue, using
	 * BitwiseOperation.
	 */
	private boolean IsItemUnlocked(int checkValue, int settingValue)
	{
		return BitwiseOperation(checkValue, settingValue);
	}
	
	/**
	 * Unlocks achievements for each flag found in the shared settings entry and in the team's
	 * season entries; does nothing when the "amz_gc" flag is 1.
	 */
	private void checkBonusUnlock(String team)
    {
        //requests are ignored when amzGameCircle is set
        if(amzGameCircle==1)
        {
            return;
        }

		int[] seasonArray = dbMgr.fetchSeasonArray(team);
		int[] settingArray = dbMgr.fetchSettingsArray();
		if(settingArray != null)
		{
			// The table achievements are read from entry 7 of the settings array, tested for the
			// values 4, 1 and 2.
			if(IsItemUnlocked(4, settingArray[7]))
			{	
				unlockAchievement(R.string.achievement_stone_table__unlocked, "Stone Table");
			}
			if(IsItemUnlocked(1, settingArray[7]))
			{	
				unlockAchievement(R.string.achievement_glow_table__unlocked, "Glow Table");
			}
			if(IsItemUnlocked(2, settingArray[7]))
			{	
				unlockAchievement(R.string.achievement_paper_table__unlocked, "Paper Table");
			}
		}
		if(seasonArray != null)
		{
			// Mallet achievements come from entry 8 and goal achievements from entry 9 of the
			// team's season array, each tested for the values 2 and 1.
			if(IsItemUnlocked(2, seasonArray[8]))
			{	
				unlockAchievement(R.string.achievement_large_mallet__unlocked, "Large Mallet");
			}
			if(IsItemUnlocked(1, seasonArray[8]))
			{	
				unlockAchievement(R.string.achievement_small_mallet__unlocked, "Small Mallet");
			}
			if(IsItemUnlocked(2, seasonArray[9]))
			{	
				unlockAchievement(R.string.achievement_small_goals__unlocked, "Small Goals");
			}
			if(IsItemUnlocked(1, seasonArray[9]))
			{	
				unlockAchievement(R.string.achievement_large_goals__unlocked, "Large Goals");
			}
		}
		
	}
}
