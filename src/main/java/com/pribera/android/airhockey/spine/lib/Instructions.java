/*
 * Supplies the game's help text. showIntructions pops up a small dialog with a fixed title,
 * message and an OK button. BuildTextView fills a help layout: headers come from string resources,
 * and body paragraphs come from GetInstructions, which maps an index from 1 to 7 to a hard-coded
 * English paragraph. The index passed beside each body view must match the topic in the switch.
 */
package com.pribera.android.airhockey.spine.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class Instructions {
	
	public static final int DIALOG_INSTRUCTIONS = 10;
	/**
	 * Builds and shows the dialog at once; the context must be able to host a window, such as an
	 * Activity.
	 */
	public static void showIntructions(Context ctx) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		String title;
		String message;
		
		title = "Unlocked Bonus";
		message = "Hello There";
				
		builder.setTitle(title);
		// Cancelable lets the back key close the dialog as well as the OK button.
		builder.setMessage(message)
		       .setCancelable(true)
		       .setNeutralButton("OK",
		               new DialogInterface.OnClickListener() {
		           // Dismissing is all the button does; no result is sent back to the caller.
		           public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		           }
		      });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * v must contain every id looked up below; findViewById returns null for a missing id, and the
	 * next setText then throws NullPointerException.
	 */
	public static TextView BuildTextView(View v)
	{
		TextView textView;
		
		textView = (TextView) v.findViewById(R.id.headerObjective);
		textView.setText(R.string.inst_objective);
		textView = (TextView) v.findViewById(R.id.textObjective);
		textView.setText(GetInstructions(1));
		// The game-modes header has no body paragraph; the quick play and career sections below
		// form its content.
		textView = (TextView) v.findViewById(R.id.headerGameMode);
		textView.setText(R.string.inst_gamemodes);
		textView = (TextView) v.findViewById(R.id.headerQuickPlay);
		textView.setText(R.string.inst_quickplay);
		textView = (TextView) v.findViewById(R.id.textQuickPlay);
		textView.setText(GetInstructions(2));
		textView = (TextView) v.findViewById(R.id.headerCareer);
		textView.setText(R.string.inst_career);
		textView = (TextView) v.findViewById(R.id.textCareer);
		textView.setText(GetInstructions(3));
		textView = (TextView) v.findViewById(R.id.headerStartCareer);
		textView.setText(R.string.inst_startcareer);
		textView = (TextView) v.findViewById(R.id.textStartCareer);
		textView.setText(GetInstructions(4));
		textView = (TextView) v.findViewById(R.id.headerControls);
		textView.setText(R.string.inst_controls);
		textView = (TextView) v.findViewById(R.id.textControls);
		textView.setText(GetInstructions(5));
		textView = (TextView) v.findViewById(R.id.headerOptions);
		textView.setText(R.string.inst_options);
		textView = (TextView) v.findViewById(R.id.textOptions);
		textView.setText(GetInstructions(6));
		textView = (TextView) v.findViewById(R.id.headerPause);
		textView.setText(R.string.inst_pause);
		textView = (TextView) v.findViewById(R.id.textPause);
		textView.setText(GetInstructions(7));
		// The returned view is the last one filled, the pause paragraph.
		return textView;
	}
	
	/**
	 * Any index outside 1 to 7 yields an empty buffer. A StringBuffer is a CharSequence, so it can
	 * go straight to TextView.setText.
	 */
	public static StringBuffer GetInstructions(int index)
	{
		StringBuffer stringBuffer = new StringBuffer();

		switch(index)
		{
			// Index 1 is the objective text; the numbering up to 7 follows the order in which
			// BuildTextView fills the body views.
			case 1:{
					stringBuffer.append("The objective of the game is to strike the puck " +
							"through the oppenent's goal for points. Each scored " +
							"goal is worth one point. it can take from 5-11 points " +
							"to win a game depending on your settings.\n\n");
						}
				// Each case breaks, so only one paragraph is appended per call.
				break;
			case 2:{
					stringBuffer.append("Allows you to quickly get in to playing a game " +
							"against the CPU or another person. Playing against " +
							"someone else requires Android OS 2.0 or above and " +
							"a device that supports multi-touch. " +
							"There are four difficulty levels to pick from.\n");
						}
				break;
			case 3:{
					stringBuffer.append("In this mode you can create several teams that can " +
							"play for many seasons. There are a total of 21 games " +
							"to play per season. Leading you in to the Play-offs " +
							"and Finals if you have a winning record. Each game " +
							"you play rewards you with cash that can be used to " +
							"purchase locked items. You can also choose to save " +
							"your money and unlock these extra items through " +
							"competition. How much cash you receive depends on " +
							"your success during the season. Career games are " +
							"always to 7 goals regardless of your saved settings.\n");
						}
				break;
			case 4:{
					stringBuffer.append("First create your team by selecting the career " +
							"menu item. Tap on your team for the options menu " +
							"where you can start a new season or play a career game. " +
							"This same option menu allows you to view your stats " +
							"and enter the store to buy locked items. Items bought " +
							"are saved to the indvidual teams and cannot be used " +
							"by another career team. You will be able to use these " +
							"unlocked items in quick play mode.\n");
						}
				break;
			case 5:{
					stringBuffer.append("The game is controlled by the use of your finger. You " +
							"strike the puck by dragging the mallet towards it. Or you can choose " +
							"to tap in the area the puck is heading. The mallet can be " +
							"moved side to side and up or down.\n");
					}
				break;
			case 6:{
					stringBuffer.append("The options that can be controlled are Sound, Finger to " +
							"Mallet position, Goals to win and the selection of unlocked items.\n");
				}
				break;
			case 7:{
					stringBuffer.append("Use the back arrow key to pause the game. To Resume, " +
							"press the menu button on device then select resume.\n\n");
				}
				break;
		}
		return stringBuffer;
	}
}
