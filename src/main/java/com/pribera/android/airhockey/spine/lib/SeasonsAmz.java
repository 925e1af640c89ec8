/*
 * Lists the saved air hockey careers from the database in a ListView and lets the player run each
 * one through a per-row context menu. onCreate picks an ad or plain layout, opens DatabaseMgr, and
 * fills the parallel lists arList and arListId. It binds them through a SimpleAdapter and reloads
 * them whenever the window regains focus or a row changes. Menu choices record the row index in
 * intSelectedPosition and then call menuChoice. That method starts a season, opens Store, deletes
 * a career, shows stats, or returns the team to the caller by setting RETURN_CODE_SUCCESS and
 * finishing.
 */
package com.pribera.android.airhockey.spine.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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

import com.pribera.android.games.lib.misc.Accomplishments;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class SeasonsAmz extends Activity {
	int amzGameCircle;
	Context mContext;
	DatabaseMgr dbMgr;
	/**
	 * One map per career row, with the keys team, season, record ("wins/losses", e.g. "3/2") and
	 * money ("$" plus the amount); the adapter binds these keys to the list row views.
	 */
	ArrayList<HashMap<String, String>> arList;
	/**
	 * Database _id of each career, kept at the same index as its row in arList because both are
	 * appended together in addListItemsDB.
	 */
	ArrayList<Integer> arListId;
	SimpleAdapter adapter;
	final int RC_RESOLVE = 5000;
	final int RC_UNUSED = 5001;
	boolean isAdVersion = false;
	ListView listView = null;
	
	public static final int MENU_DELETE = 21;
	public static final int MENU_CREATE_TEAM = 21;
	public static final int MENU_STATS = 2;
	public static final int MENU_PLAY = 3;
	public static final int MENU_NEW_TEAM = 2;
	public static final int MENU_NEW_SEASON = 4;
	public static final int MENU_STORE = 5;
	public static final int MENU_RETURN = 3;
	public static final int MENU_SUBMIT_HIGHSCORE = 6;
	public static final int MENU_DELETE_DIALOG = 7;
	public static final int MENU_CLOSE_DIALOG = 8;
	public static final int DIALOG_NEWTEAM = 10;
	
	/**
	 * Index into arList and arListId of the row the context menu acts on; it is set when the menu
	 * is built and again when an item is picked.
	 */
	int intSelectedPosition;
	
	public static final int RETURN_CODE_SUCCESS = 1;
	public static final int RETURN_CODE_FAILED = 2;
	public static final int RETURN_CODE_EDIT = 3;
	AlertDialog alertDialog;
	EditText editDialog;
	AlertDialog.Builder builder;
	Accomplishments _accomplishments;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // determine which layout to load
        float xdpi = getResources().getDisplayMetrics().xdpi;
        int widthPx = getResources().getDisplayMetrics().widthPixels;
        // Physical width comes from pixels divided by horizontal dpi; for example, 1080 px at 420
        // dpi gives about 2.57 inches, which loads the phone ad layout, while anything over 3.3
        // loads the tablet one.
        double widthInches = widthPx / xdpi;
        if (getIntent().getIntExtra("ads", -1) == 1) {
        	if (widthInches > 3.3) {  // Tablet device
        		setContentView(R.layout.careers_tab_ad);
        	} else {
        		setContentView(R.layout.careers_ad);
        	}
        	isAdVersion = true;
        	// Look up the AdView as a resource and load a request.
        	AdView adView = (AdView) this.findViewById(R.id.adView);
        	AdRequest adRequest = new AdRequest.Builder()
        			.build();
        	adView.loadAd(adRequest);
        } else {
			setContentView(R.layout.careers);
		}
      
        // With this value at 1, the sign-in bars are hidden, the online score menu item is not
        // added, and pushAccomplishments returns at once.
        amzGameCircle = 1;
       
        updateUiSignOnBar(false);
        _accomplishments = new Accomplishments(this);
        ButtonAction actions = new ButtonAction();
        findViewById(R.id.btnReturn).setOnClickListener(actions);
        findViewById(R.id.btnCreateTeam).setOnClickListener(actions);
        // Open Database
        dbMgr = new DatabaseMgr(this);
        dbMgr.open();
        
        // Build list of Careers to choose from
    	listView = (ListView)findViewById(R.id.listCareers);
        // Add items to the array list
        addListItems();
        // Create adapter
        setViewAdapter(this);
		// Add listener for each item
		listView.setOnItemClickListener(new ItemClickListener());
		// Create context menu
    	listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

				@Override
				public void onCreateContextMenu(ContextMenu menu, View view,
						ContextMenu.ContextMenuInfo menuInfo) {
					// Get currently selected season
					AdapterView.AdapterContextMenuInfo menuInfoAdp = (AdapterView.AdapterContextMenuInfo) menuInfo;
					intSelectedPosition = menuInfoAdp.position;
					// Build custom menu
					menu.setHeaderTitle(arList.get(intSelectedPosition).get("team"));
					// The record string is split on "/". For example, season 2 with "3/2" gives 5
					// games played; a new season is offered only when the season is 0 or that
					// total has reached AirHockey.SEASON_GAME_MAX, and otherwise a career game is
					// offered.
					int curSeason = Integer.valueOf(arList.get(intSelectedPosition).get("season"));
					String[] strSplitRecord = arList.get(intSelectedPosition).get("record").split("/"); 
					int curWins = Integer.valueOf(strSplitRecord[0]);
					int curLosses = Integer.valueOf(strSplitRecord[1]);
					menu.add(0, MENU_STATS, 0, "View Stats");
					if (curSeason == 0 || (curWins + curLosses) >= AirHockey.SEASON_GAME_MAX) {
						menu.add(0, MENU_NEW_SEASON, 0, "Start New Season");
					} else {
						menu.add(0, MENU_PLAY, 0, "Play Career Game");
					}
					menu.add(0, MENU_STORE, 0, "Buy Locked Item");
					if (amzGameCircle != 1) {
						menu.add(0, MENU_SUBMIT_HIGHSCORE, 0, "Submit Score On-Line");
					}
					menu.add(0, MENU_DELETE_DIALOG, 0, "Delete Career");
					menu.add(0, MENU_CLOSE_DIALOG, 0, "Close Menu");
				}
    	});
    	// The caller receives RETURN_CODE_FAILED when no careers exist; a later play choice
    	// replaces it with RETURN_CODE_SUCCESS.
    	Intent i = new Intent();

    	if (adapter.getCount() < 1) {
    		setResult(RETURN_CODE_FAILED,i);
    	
    	}
    }
    
    @Override
    protected void onDestroy() {
    	// Closes the database that onCreate opened, after which no DatabaseMgr call on this
    	// activity may run.
    	dbMgr.close();
		super.onDestroy();
	}
    
    /**
     * Shows exactly one of the sign-in and sign-out bars according to isSignedIn, unless
     * amzGameCircle is 1, in which case both are hidden.
     */
    private void updateUiSignOnBar(boolean isSignedIn) {
		if (amzGameCircle == 1) {
			findViewById(R.id.bar_sign_in).setVisibility(View.GONE);
			findViewById(R.id.bar_sign_out).setVisibility(View.GONE);
			return;
		}
		// base on gplus option
		findViewById(R.id.bar_sign_in).setVisibility(isSignedIn ? View.GONE : View.VISIBLE);
		findViewById(R.id.bar_sign_out).setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
	}
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	// The list is rebuilt every time focus returns, so changes made in Store or in dialogs
    	// appear without another explicit reload.
    	if (hasFocus) {
	        // Add items to the array list
	        addListItems();
	        // Create adapter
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
		if (applyOptionMenuChoice(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Builds the new-team dialog for DIALOG_NEWTEAM; any other id yields null and clears
    	// editDialog, so saveData then does nothing.
    	Dialog dialog;
    	switch(id) {
    	case DIALOG_NEWTEAM:
    		dialog = new Dialog(this);
    		dialog.setContentView(R.layout.dialog_newteam);
    		dialog.setTitle("Create New Team");
    		TextView dialogText = (TextView) dialog.findViewById(R.id.text);
    		dialogText.setText("Enter a name for your new team.");
    		// saveData reads the name from this field, so it must be set before the Save button
    		// can run.
    		editDialog = (EditText) dialog.findViewById(R.id.edit);
    		dialog.findViewById(R.id.btnSave)
    			.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View view) {
    					saveData();
    					dismissDialog(DIALOG_NEWTEAM);
    				}
    			});
    		dialog.findViewById(R.id.btnCancel)
    			.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View view) {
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
    
    public boolean applyOptionMenuChoice(MenuItem item) {
		// Handles options-menu ids: the new-team id opens the name dialog and the return id
		// finishes the activity; false passes other ids to the superclass.
		switch (item.getItemId()) {
			case MENU_NEW_TEAM:
				showDialog(DIALOG_NEWTEAM);
				return true;
			case MENU_RETURN:
				finish();
				return true;
			case MENU_DELETE:
				return true;
		}
		return false;
	}
    
    private void saveData() {
		// Blank or whitespace-only names are ignored, so no empty team row is created.
		if (editDialog == null) return;
		String strNewTeam = editDialog.getText().toString();
		if(strNewTeam.trim().length() == 0) {
			return;
		}
		// A trimmed name starting with this prefix has its first four characters cut off before
		// the team is created. updateUnlockedItems is then called with -1 for three values and
		// 50000 for the last.
		if (strNewTeam.trim().startsWith("baru")) {
			strNewTeam = strNewTeam.substring(4, strNewTeam.length());
			dbMgr.newTeam(strNewTeam.trim(), 2);
			dbMgr.updateUnlockedItems(strNewTeam.trim(), -1, -1, -1, 50000);
		} else {
			dbMgr.newTeam(strNewTeam.trim(), 2);
		}
		// Unlock the settings items for this special team name
		if (strNewTeam.trim().compareTo("smudgeware") == 0) {
			// Only this exact trimmed name triggers the settings call, which passes 31 three times
			// and then -1.
			dbMgr.updateSettingsUlockedItems(31, 31, 31, -1);
		}
		// Reset ArrayAdapter
		addListItems();
		// The list must be rebuilt and a new adapter set because addListItems replaces arList with
		// a fresh list that the old adapter does not hold.
		setViewAdapter(this);
    }
    
    /**
     * Creates a new SimpleAdapter over the current arList and attaches it to listView; it must run
     * after every addListItems call.
     */
    private void setViewAdapter(Context context) {
        // Set the custom adapter to the ListView
     	adapter = new SimpleAdapter(this, arList, 
		 		R.layout.list_careers, 
		 		new String[] { "team", "season", "record", "money" },
		 		new int[]{R.id.textCareerTeam, R.id.textCareerSeason, R.id.textCareerRecord, R.id.textCareerMoney});
    	listView.setAdapter(adapter);
    }
    
    private void addListItemsDB() {
    	try {
			// Reads every career row; the loop steps the cursor getCount times from the first row,
			// and an empty cursor adds nothing.
			Cursor cur = dbMgr.fetchAllFields("season");
			if (cur!=null) {
				if (cur.moveToFirst()) {
					// Loop through entire list
					for (int item=0; item<cur.getCount(); item++) {
						String team = cur.getString(cur.getColumnIndex("name"));
						int season = cur.getInt(cur.getColumnIndex("season"));
						int wins = cur.getInt(cur.getColumnIndex("current_wins"));
						int losses = cur.getInt(cur.getColumnIndex("current_losses"));
						int money = cur.getInt(cur.getColumnIndex("money"));
						
						HashMap<String, String> temp = new HashMap<String, String>();
						temp.put("team", team);
						temp.put("season", String.valueOf(season));
						temp.put("record", String.valueOf(wins) + "/" + String.valueOf(losses));
						temp.put("money", "$" + String.valueOf(money));
						arList.add(temp);
						// Appending the id right after its map keeps arListId aligned with arList
						// row by row.
						arListId.add(cur.getInt(cur.getColumnIndex("_id")));
						cur.moveToNext();
					}
				}
				cur.close();
			}
        } catch(Exception e) {
        	// Any exception is only logged, so the list keeps whatever rows were added before it.
        	Log.e("ERROR", "ERROR IN CODE:" + e.toString());
        }
    }
    
    private void deleteListItem(int dbId) {
    	try {
    		// The team name for the challenge delete is read from arList at intSelectedPosition
    		// before addListItems replaces that list. Both deletes therefore refer to the same
    		// career, and the list reloads only if the season row was removed.
    		if (dbMgr.deleteEntry("season", dbId)) {
    			dbMgr.deleteEntry("challenge", arList.get(intSelectedPosition).get("team"));
        		// Reset ArrayAdapter
        		addListItems();
        		setViewAdapter(this);
    		}
        } catch(Exception e) {
        	Log.e("ERROR", "ERROR IN CODE:" + e.toString());
        }
    }
    
    private void addListItems() {
    	// Both lists are replaced with new empty ones before loading, so reloading never
    	// duplicates rows.
    	arList = new ArrayList<HashMap<String, String>>();
    	arListId = new ArrayList<Integer>();
    	addListItemsDB();
    }
    
    //*********** CONTEXT MENU OPTIONS
    @Override
	public boolean onContextItemSelected(MenuItem item) {
		// The row position comes from the menu's adapter info, so the choice acts on the row the
		// menu was opened for.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		intSelectedPosition = menuInfo.position;
		if (applyMenuChoice(item)) {
            return true;
        }
        return super.onContextItemSelected(item);
	}
	
	public boolean applyMenuChoice(MenuItem item) {
		// Returns false when the list is empty or no row is marked, which sends the item to the
		// superclass handler.
		if (adapter.getCount() < 1) {
			return false;
		}
		
		if (intSelectedPosition == -1) return false;	//User has not selected a context row
		
		return menuChoice(item.getItemId());
    }
	
	/**
	 * Runs a context-menu action on the row at intSelectedPosition; the delete dialog also calls
	 * it directly with MENU_DELETE once the user confirms.
	 */
	public boolean menuChoice(int itemId) {
		if (adapter.getCount() < 1) {
			return false;
		}
		
		if (intSelectedPosition == -1) return false;	//User has not selected a context row
		
		// The launching intent is reused as the result intent, so the play extras are added to
		// whatever extras it already carried.
		Intent i = getIntent();
		int[] arSeason;
		
		switch (itemId) {
		case MENU_CLOSE_DIALOG:
			return true;
		case MENU_NEW_SEASON:
			// The season row is updated only when its first element is above -1. The call passes
			// 0, 0, three -1 values and the current CAREER_SEASON value plus one; for example,
			// season 2 becomes 3.
			arSeason = dbMgr.fetchSeasonArray(arList.get(intSelectedPosition).get("team"));
			if (arSeason[0] > -1) {
				//Progress the season
				dbMgr.updateSeason(arList.get(intSelectedPosition).get("team"), 0, 0, -1, -1, -1, arSeason[DatabaseMgr.CAREER_SEASON]+1);
				// Reset ArrayAdapter
				addListItems();
				setViewAdapter(this);
			}
			return true;
		case MENU_STORE:
			// The team name is passed as the intent action so Store knows which career to act on.
			Intent iStore = new Intent(this, Store.class);
			iStore.setAction(arList.get(intSelectedPosition).get("team"));
			startActivityForResult(iStore,MENU_STORE);
			return true;
		case MENU_PLAY:
			// Extra keys are prefixed with the package name; after setting the success result the
			// activity finishes, handing control back to the caller.
			i.setAction("playgame");
			i.putExtra(getPackageName() + ".team", arList.get(intSelectedPosition).get("team"));
			i.putExtra(getPackageName() + ".season", arList.get(intSelectedPosition).get("season"));
			i.putExtra(getPackageName() + ".record", arList.get(intSelectedPosition).get("record"));
			setResult(RETURN_CODE_SUCCESS, i);
			finish();
			return true;
		case MENU_STATS:
			ViewStats();
			return true;
		case MENU_DELETE_DIALOG:
			// Show "are you sure" dialogue
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Deletion waits for the Yes button, which reruns menuChoice with MENU_DELETE; Cancel
			// only closes the dialog.
			builder.setTitle("Delete Warning");
			builder.setMessage("Are you sure you want to delete team - " + arList.get(intSelectedPosition).get("team") + "?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					// Yes button will delete the team from the database.
					@Override
					public void onClick(DialogInterface dialog, int id) {
						menuChoice(MENU_DELETE);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			AlertDialog alert = builder.create();
			alert.show();
			return true;
		case MENU_DELETE:
			// The database id comes from arListId at the same index as the row shown in arList.
			deleteListItem(arListId.get(intSelectedPosition));
			return true;
		case MENU_SUBMIT_HIGHSCORE:
			SubmitHighscore(intSelectedPosition);
			return true;
		}
		return false;
	}
    
    /**
     * Builds a text report for the selected team season by season, with one line per stored game,
     * per-season totals and a career total, and shows it in a dismissible dialog.
     */
    private void ViewStats() {
    	String team = arList.get(intSelectedPosition).get("team");
    	int intNumberSeasons = dbMgr.fetchSeasonArray(team)[DatabaseMgr.CAREER_SEASON];
    	
    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    	StringBuffer message = new StringBuffer();
    	dialog.setTitle("Stats - " + arList.get(intSelectedPosition).get("team"));
    	message.append("Career Stats by Season.\n\n");
    	
    	int intTotalWins = 0;
    	int intTotalLosses = 0;
    	int intTotalMoney = 0;
		// Seasons are numbered from 1, so the loop runs from 1 up to the CAREER_SEASON value
		// fetched above.
		for (int i=0;i<intNumberSeasons;i++) {
			int intMoneyWon = 0;
			int intWins = 0;
			int intLosses = 0;
			int season = i+1;
	    	message.append("Season: " + String.valueOf(season) + "\n\n");
	    	message.append("Game  Score    Opponent");
	    	
	    	int challengeArray[][] = dbMgr.fetchChallengeArray(team, i+1);
	    	// The number of games listed is challengeArray[0][0] plus one, so rows 0 through that
	    	// value are read.
	    	for (int c=0;c<challengeArray[0][0]+1;c++) {
	    		int gameNumber = c+1;
	    		// Game numbers below 10 get a leading zero, so game 7 prints as "07" and lines up
	    		// with "12".
	    		if (gameNumber < 10) {
	    			message.append("\n   0" + String.valueOf(gameNumber) + ". ");
	    		} else {
	    			message.append("\n   " + String.valueOf(gameNumber) + ". ");
	    		}
	    		
	    		message.append("   " + String.valueOf(challengeArray[c][DatabaseMgr.CHALLENGE_YOUR_SCORE]) + " to " + String.valueOf(challengeArray[c][DatabaseMgr.CHALLENGE_OPP_SCORE]));
	    		
	    		if (challengeArray[c][DatabaseMgr.CHALLENGE_OPP_ID] < 0) {
	    			message.append("    Unknown");
	    		} else {
	    			message.append("    " + AirHockey.getTeamById(challengeArray[c][DatabaseMgr.CHALLENGE_OPP_ID]));
	    		}
	    		
	    		// A winner value of 0 counts as a loss and any other value counts as a win, both
	    		// for the season and for the career.
	    		if (challengeArray[c][DatabaseMgr.CHALLENGE_WINNER] == 0) {
	    			// Lost game
	    			intLosses += 1;
	    			intTotalLosses += 1;
	    		} else {
	    			// Won game
	    			intWins += 1;
	    			intTotalWins += 1;
	    		}
	    		intMoneyWon += challengeArray[c][DatabaseMgr.CHALLENGE_MONEY];
	    		
	    	}
	    	intTotalMoney += intMoneyWon;
	    	message.append("\n\nSeason: " + String.valueOf(i+1) + " - " + 
	    	String.valueOf(intWins) + "W / " + String.valueOf(intLosses) + "L  $" +
	    	String.valueOf(intMoneyWon) + "\n\n");
		}
		message.append("Career:  - " + String.valueOf(intTotalWins) 
				+ "W / " + String.valueOf(intTotalLosses) + "L  $" 
				+ String.valueOf(intTotalMoney) + "\n");
		
    	dialog.setMessage(message)
    		.setCancelable(true)
    		.setNeutralButton("CLOSE", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int id) {
    				dialog.dismiss();
    			}
    		});
    	AlertDialog alert = dialog.create();
    	alert.show();
    }
    
    /**
     * Sends every queued achievement and leaderboard score in Accomplishments, pairing each id
     * list with its name or score list by index.
     */
    private void pushAccomplishments() {
		if (amzGameCircle == 1) {
			return;
		}
		//Check if achievements met
		int i;
		for (i=0;i<_accomplishments.achievementResId.size();i++) {
			unlockAchievement(_accomplishments.achievementResId.get(i), _accomplishments.achievementFriendlyName.get(i));
		}
		
		for (i=0;i<_accomplishments.leaderboardResId.size();i++) {
			submitLeaderboardScore(_accomplishments.leaderboardResId.get(i), _accomplishments.leaderboardScore.get(i));
		}
	}
    
    /**
     * Totals wins and money over every season of the selected team, counting a win the same way
     * ViewStats does. It then queues both totals as leaderboard scores, checks item-based
     * achievements, and pushes everything queued.
     */
    private void SubmitHighscore(int intPosition) {
    	// will be used to calculate most wins (over lifetime) and most money
    	int intTotalWins = 0;
    	int intTotalMoney = 0;
    	String team = arList.get(intSelectedPosition).get("team");
    	int intNumberSeasons = dbMgr.fetchSeasonArray(team)[DatabaseMgr.CAREER_SEASON];
    	
		for (int i=0;i<intNumberSeasons;i++) {
	    	int challengeArray[][] = dbMgr.fetchChallengeArray(team, i+1);
	    	for (int c=0;c<challengeArray[0][0]+1;c++) {
	    		if (challengeArray[c][DatabaseMgr.CHALLENGE_WINNER] != 0) {
	    			// Won game
	    			intTotalWins += 1;
	    		}
	    		intTotalMoney += challengeArray[c][DatabaseMgr.CHALLENGE_MONEY];
	    	}
		}
		
		_accomplishments.queueLeaderboard(R.string.leaderboard_most_wins, "Most Wins", intTotalWins);
		_accomplishments.queueLeaderboard(R.string.leaderboard_most_money, "Most Money", intTotalMoney);
		
		checkBonusUnlock(team); 
		
		//Push to gamecircle
		pushAccomplishments();
    }
    
    /**
     * Returns true when intItemBit equals the whole mask or equals one set power-of-two bit of it,
     * checked from 65536 downward. For example, item 4 with mask 6 (binary 110) matches at 4,
     * while item 1 with mask 6 only removes 4 and 2 and returns false.
     */
    private boolean BitwiseOperation(int intItemBit, int intBitMask) {
    	// Check if value is within range
    	if (intItemBit > intBitMask) {
    		return false;
    	} else {
    		if (intItemBit == intBitMask) return true;
    	}
    	int bitcompare = 65536;
    	int bitmask = intBitMask;
    	
		while (bitcompare > 0) {
			// bitmask holds the bits not yet removed, so dividing by bitcompare gives 1 exactly
			// when that bit is the highest one left.
			if (bitcompare <= bitmask && intBitMask > (bitcompare/2)) {
				if ((bitmask/bitcompare) == 1) {
					bitmask = bitmask - bitcompare;
					if (intItemBit == bitcompare) {
						return true;
					}
				}
			}
			bitcompare = bitcompare/2;
		}
		return false;
    }
    
    private boolean IsItemUnlocked(int intItemBit, int intUnlockedInfo) {
    	return BitwiseOperation(intItemBit, intUnlockedInfo);
    }
    
    /**
     * Reads the settings array and the team's season array and unlocks an achievement for each
     * item bit found set by IsItemUnlocked; a null array skips its group.
     */
    private void checkBonusUnlock(String team) {
    	// Check which achievements unlocked
    	int[] arCareer = dbMgr.fetchSeasonArray(team);
    	int[] arSettings = dbMgr.fetchSettingsArray();
    	
    	if (arSettings != null) {
        	// Element 7 of the settings array holds the table bits: 4, 1 and 2 map to the stone,
        	// glow and paper tables.
        	if (IsItemUnlocked(4,arSettings[7]) ) {
        		unlockAchievement(R.string.achievement_stone_table__unlocked, "Stone Table");
        	}
        	if (IsItemUnlocked(1,arSettings[7]) ) {
        		unlockAchievement(R.string.achievement_glow_table__unlocked, "Glow Table");
        	}
        	if (IsItemUnlocked(2,arSettings[7]) ) {
        		unlockAchievement(R.string.achievement_paper_table__unlocked, "Paper Table");
        	}
    	}
    	
    	if (arCareer != null) {
        	// Element 8 holds the mallet bits (2 large, 1 small) and element 9 the goal bits (2
        	// small, 1 large).
        	if (IsItemUnlocked(2,arCareer[8]) ) {
        		unlockAchievement(R.string.achievement_large_mallet__unlocked, "Large Mallet");
        	}
        	if (IsItemUnlocked(1,arCareer[8]) ) {
        		unlockAchievement(R.string.achievement_small_mallet__unlocked, "Small Mallet");
        	}
        	if (IsItemUnlocked(2,arCareer[9]) ) {
        		unlockAchievement(R.string.achievement_small_goals__unlocked, "Small Goals");
        	}
        	if (IsItemUnlocked(1,arCareer[9]) ) {
        		unlockAchievement(R.string.achievement_large_goals__unlocked, "Large Goals");
        	}
    	}
    }
    
    /**
     * The sign-in result changes only which sign-in bar is visible.
     */
    public void onSignInFailed() {
		updateUiSignOnBar(false);
	}
	
	public void onSignInSucceeded() {
		updateUiSignOnBar(true);
	}
    
    public void unlockAchievement(int achievementId, String achievementLabel) {
		// Placeholder for unlocking achievements
	}
	
	public void ShowAchievementsRequestedGplus() {
		// Placeholder for showing achievements
	}
	
	public void ShowLeaderboardsRequestedGplus() {
		// Placeholder for showing leaderboards
	}
	
	public void submitLeaderboardScore(int leaderboardId, int score) {
		// Placeholder for submitting leaderboard score
	}
    
    /************ CLICK FUNCTIONS ******************/
    private class ButtonAction implements View.OnClickListener,
		View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	
		@Override
		public void onClick(View v) {
			// The clicked view is matched by identity against the two buttons looked up again from
			// the layout.
			if (v == findViewById(R.id.btnCreateTeam)) {
				showDialog(DIALOG_NEWTEAM);
			} else if (v == findViewById(R.id.btnReturn)){
				finish();
			}
		}
    }
    
    /**
     * A plain tap on a row opens the same context menu as a long press, so every row action goes
     * through the menu.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			openContextMenu(view);
		}
    	
    }
}
