/*
 * Game entry activity built on AdsMainGoo's ad setup. onCreate sets the Google Play flag, builds
 * the game view and the accomplishments tracker, adds the renderer view and then attaches the
 * banner. Keys go to the game view first, and an unhandled back key opens an exit dialog. Handler
 * message 20 shows the instructions dialog, 1301 launches Seasons for a result, and any other
 * message goes to the parent handler.
 */
package com.pribera.android.airhockey.ad;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pribera.android.airhockey.spine.lib.Instructions;
import com.pribera.android.airhockey.spine.lib.MainViewAirHockey;
import com.pribera.android.airhockey.spine.lib.Seasons;
import com.pribera.android.games.lib.misc.Accomplishments;

public class MainActivity extends AdsMainGoo {

    /**
     * The log tag shared by this activity and the ad classes.
     */
    public static final String TAG = "AirHockeyChamp3GL";

    /**
     * AdsGoogle reads the banner id once when it builds the banner, and the other two ids on every
     * interstitial or rewarded load.
     */
    public static final String AD_UNIT_ID_GOOGLE_BANNER = "YOUR_BANNER_AD_UNIT_ID";
    public static final String AD_UNIT_ID_GOOGLE_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String AD_UNIT_ID_GOOGLE_REWARD = "";
	
	public static final int DIALOG_INSTRUCTIONS = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Log.d(TAG, "onCreate.");
		
        // The parent onCreate creates AdsGoogle, so the banner exists before setActiveAdView adds
        // it below.
        super.onCreate(savedInstanceState);
        
        setGplay(true);
        
        _mainView = new MainViewAirHockey(this);

        _accomplishments = new Accomplishments(this);
        
        // The renderer view is added before the banner, so the banner goes in after it, and
        // bringToFront on each banner load keeps it on top.
        addView(_mainView.getRendererView());

        setActiveAdView(getUsingAdService());

	}

	/**
	 * Managed dialogs are created once per id and then reused by showDialog. Only
	 * DIALOG_INSTRUCTIONS is built here, and any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog;
		TextView textView;
		
	    switch(id) {	    
	    case DIALOG_INSTRUCTIONS:
	    	
	    	// custom dialog
	    	dialog = new Dialog(MainActivity.this);
	    	dialog.setContentView(R.layout.instructions);
	    	dialog.setTitle(R.string.inst_title);
	    	
	    	textView = (TextView)dialog.findViewById(R.id.headerObjective);
	    	textView.setText(R.string.inst_objective);
	    	textView = (TextView)dialog.findViewById(R.id.textObjective);
	    	// Each body text comes from Instructions.GetInstructions with a section index from 1
	    	// to 7, paired in order with the headers set around it.
	    	textView.setText(Instructions.GetInstructions(1));	    	
	    	
	    	textView = (TextView)dialog.findViewById(R.id.headerGameMode);
	    	textView.setText(R.string.inst_gamemodes);
	    	textView = (TextView)dialog.findViewById(R.id.headerQuickPlay);
	    	textView.setText(R.string.inst_quickplay);
	    	textView = (TextView)dialog.findViewById(R.id.textQuickPlay);
	    	textView.setText(Instructions.GetInstructions(2));
	    	
	    	textView = (TextView)dialog.findViewById(R.id.headerCareer);
	    	textView.setText(R.string.inst_career);
	    	textView = (TextView)dialog.findViewById(R.id.textCareer);
	    	textView.setText(Instructions.GetInstructions(3));
	    	
	    	textView = (TextView)dialog.findViewById(R.id.headerStartCareer);
	    	textView.setText(R.string.inst_startcareer);
	    	textView = (TextView)dialog.findViewById(R.id.textStartCareer);
	    	textView.setText(Instructions.GetInstructions(4));
	    	
	    	textView = (TextView)dialog.findViewById(R.id.headerControls);
	    	textView.setText(R.string.inst_controls);
	    	textView = (TextView)dialog.findViewById(R.id.textControls);
	    	textView.setText(Instructions.GetInstructions(5));
	    	
	    	textView = (TextView)dialog.findViewById(R.id.headerOptions);
	    	textView.setText(R.string.inst_options);
	    	textView = (TextView)dialog.findViewById(R.id.textOptions);
	    	textView.setText(Instructions.GetInstructions(6));
	    	
	    	textView = (TextView)dialog.findViewById(R.id.headerPause);
	    	textView.setText(R.string.inst_pause);
	    	textView = (TextView)dialog.findViewById(R.id.textPause);
	    	textView.setText(Instructions.GetInstructions(7));
	    	
	    	// add a click listener to the button
	    	dialog.findViewById(R.id.btnOk).setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// dismissDialog hides the managed dialog but keeps it, so the next showDialog
					// shows the same instance.
					dismissDialog(DIALOG_INSTRUCTIONS);
				}
			});
	    	break;	  	
	    default:
	    	dialog = null;
	    }
	    return dialog;
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The game view gets the first chance at every key, and a consumed key stops here.
		boolean bRet = _mainView.onKeyDown(keyCode, event);
	    	
		if (bRet) {
    		return bRet;
    	}
		
	    // An unconsumed back key is consumed here, so the activity does not finish directly; the
	    // user is asked first.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // ask the user if they really want to exit.
	        ExitAppDialog();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onMessageHandler(Message msg) {
		
		if (msg.what == 20) {
        	this.showDialog(DIALOG_INSTRUCTIONS);
        	
        } else if (msg.what == 1301) {
        	
        	// The message code 1301 doubles as the request code for the launched team list, whose
        	// chosen team comes back to the game as from Tournament.
        	final int RC_SELECT_PLAYERS = 1301;
        	
        	Intent playerOptionsIntent = new Intent(this, Seasons.class);
        	
        	startActivityForResult(playerOptionsIntent, RC_SELECT_PLAYERS);
        	
        } else {

			// Any message code other than 20 and 1301 falls through to the parent handler.
			super.onMessageHandler(msg);
		}
	}

	/**
	 * Overridden as empty, so enabling ads triggers no extra action in this activity.
	 */
	@Override
	public void onSetAdsEnabled() {
	}	
}
