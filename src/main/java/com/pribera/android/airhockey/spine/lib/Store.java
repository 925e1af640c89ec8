/*
 * Shows a store screen where a team spends its funds on table, mallet and goal items, reading and
 * writing ownership through DatabaseMgr. The activity takes the team key from the launching
 * intent's action and hosts a StoreView, whose initObjects builds priced sprites and then calls
 * TagItemsAsOwned to load funds and owned flags from the season and settings arrays. A release
 * that misses the back menu is hit-tested against each item in turn. A hit opens an already-owned,
 * no-funds or confirm dialog, and confirming runs SavePurchasedItems, which writes funds and flag
 * sums back and reloads the tags. Each sprite carries its price in point value slot 0, its item
 * key in the misc dynamic value and an owned marker of 1 in the other dynamic value.
 */
package com.pribera.android.airhockey.spine.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;

import com.pribera.android.games.lib.abstracts.ViewCanvasAbstract;
import com.pribera.android.games.lib.abstracts.ViewSurfaceParams;
import com.pribera.android.games.lib.elements.AnimatedMenu;
import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.SpriteStatic;

public class Store extends Activity {
    /**
     * Created in onCreate and torn down in onDestroy, which releases its bitmaps and closes its
     * database.
     */
    public StoreView storeView;
	//Menu keys
	static final int MENU_BACK = 1;
	
	//onscreen button keys
	static final int BUY_TABLE_GLOW = 1;
	/**
	 * Item keys stored in each sprite's misc dynamic value; GetItemDesc turns them into titles and
	 * SavePurchasedItems turns them into unlock flags and array indices.
	 */
	static final int BUY_TABLE_PAPER = 2;
	static final int BUY_TABLE_STONE = 3;
	static final int BUY_PADDLE_SMALL = 4;
	static final int BUY_PADDLE_LARGE = 5;
	static final int BUY_GOALS_SMALL = 6;
	static final int BUY_GOALS_LARGE = 7;
	
	/**
	 * Team key read from the intent action; it selects the season row read in TagItemsAsOwned and
	 * written in SavePurchasedItems.
	 */
	String strTeam = "";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          
          this.strTeam = getIntent().getAction();
          
          storeView = new StoreView(new ViewSurfaceParams(this, 12, 16, 0));
          setContentView(storeView);
     	  
     	  setTitle("Air Hockey Store - Buy Locked Items");
    }
    
    protected void onDestroy(){
 	   super.onDestroy();
 	   // Runs after the activity's own teardown and frees the view's sprites and database
 	   // connection.
 	   storeView.destroyObjects();
    }
	
	
    class StoreView extends ViewCanvasAbstract {
    	private AnimatedMenu amMenu;
    	SpriteStatic objTableGlow, objTablePaper, objTableStone, 
			objMalletSmall, objMalletLarge, objBG, objGoalSmall, objGoalLarge;
    	Paint paint;
    	float textSize, textSizeOwn;
    	DatabaseMgr dbMgr;
    	/**
    	 * Funds cached from season[6]; lowered by a purchase and reloaded by TagItemsAsOwned.
    	 */
    	int intFunds;
    	/**
    	 * season is the team's row and settings the shared row: index 6 of season holds funds,
    	 * season 8 and 9 hold the mallet and goal flag sums, and settings 7, 8 and 9 hold the
    	 * table, goal and mallet sums.
    	 */
    	int[] season, settings;
    	
        public StoreView(ViewSurfaceParams surfaceParams) {
            super(surfaceParams);
            paint = new Paint();
            paint.setColor(Color.BLUE);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(24);
            paint.setAntiAlias(true);
            
            // The database is opened here, before any sprite exists, and closed only in
            // destroyObjects.
            dbMgr = new DatabaseMgr(surfaceParams.getContext());
            dbMgr.open();
        }
        
        public void destroyObjects(){
 		   // Every sprite field and amMenu are dereferenced, so this needs initObjects to have run
 		   // first.
 		   objBG.recycleResources();
 		   objGoalSmall.recycleResources();
  		   objGoalLarge.recycleResources();
 		   objMalletSmall.recycleResources();
 		   objMalletLarge.recycleResources();
 		   objTableGlow.recycleResources();
 		   objTablePaper.recycleResources();
 		   objTableStone.recycleResources();
 		   amMenu.recycleResources();
 		   dbMgr.close();
 	   }

        public void initObjects() {
			int iW = this.getSurfaceWidth();
			int iH = this.getSurfaceHeight();

			// Sizes follow the surface width: at 320 px wide the price text is 17.6 and the OWN
			// text 12.8. sc1 is 1.0 at an 800 px wide surface and sc2 is 1.0 at 320 px; the table
			// sprites use sc2, the rest sc1.
			textSize = iW * 0.055f;
			textSizeOwn = iW * 0.040f;
			
			//Get a scaler
			float sc1 = iW / 800f;
			float sc2 = iW / 320f;
			
			objBG = new SpriteStatic(1, R.drawable.store_bg, 0, this, sc1);
			objBG.spawnPlacement(10f, 10f, 0f);

			// Back button anchored 20 scaled pixels from the left and 120 scaled pixels above the
			// bottom; its only item carries MENU_BACK, and menuSelect closes the store for any
			// key.
			amMenu = new AnimatedMenu((int)(20f * sc1), iH - (int)(120f * sc1), 
					1, 1, getContext(), R.drawable.store_btn_back, R.drawable.store_btn_back_select, sc1);
			amMenu.setMenuListener(this);
			amMenu.setSelectFrames(1);
			amMenu.setAutoHideMenu(false);
			amMenu.addItem("1", MENU_BACK);
			//turn it on
			amMenu.setVisible(true);
			
			//Init Table objects
			int iStart = (int)(17f * sc2);
			// Tables sit in one row at 2% of the height with equal iStart gaps, each x taken from
			// the glow table's width; at sc2 = 1, iStart is 17, so a 90 px wide glow table puts
			// the paper table at x 124 and the stone table at x 231.
			objTableGlow = new SpriteStatic(1, R.drawable.store_table_glow, 0, this, sc2);
			objTableGlow.spawnPlacement(iStart, (int) (iH * 0.02f), 0f);
			// Point value 0 is the price shown under the sprite and checked against intFunds; the
			// misc value is the key handed to the dialogs and to SavePurchasedItems.
			objTableGlow.setPointValue(0, 2000);
			objTableGlow.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, BUY_TABLE_GLOW);
			
			objTablePaper = new SpriteStatic(1, R.drawable.store_table_paper, 0, this, sc2);
			objTablePaper.spawnPlacement(iStart * 2 + objTableGlow.getWidth(), (int) (iH * 0.02f), 0f);
			objTablePaper.setPointValue(0, 800);
			objTablePaper.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, BUY_TABLE_PAPER);
	        
			objTableStone = new SpriteStatic(1, R.drawable.store_table_stone, 0, this, sc2);
			objTableStone.spawnPlacement(iStart * 3 + objTableGlow.getWidth() * 2, (int) (iH * 0.02f), 0f);
			objTableStone.setPointValue(0, 1400);
			objTableStone.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, BUY_TABLE_STONE);
	       
			//Init mallet objects
			objMalletSmall = new SpriteStatic(1, R.drawable.hockey_mallet, 0, this, sc1);
			// Both mallets use the same bitmap and differ only by draw scale; the large one is
			// placed two small-mallet widths right of the small one's x.
			objMalletSmall.setScaleDrawAll(0.7f);
			objMalletSmall.spawnPlacement(75f, (int) (iH * 0.4f), 0f);
			objMalletSmall.setPointValue(0, 1600);
			objMalletSmall.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, BUY_PADDLE_SMALL);
	        
			objMalletLarge = new SpriteStatic(1, R.drawable.hockey_mallet, 0, this, sc1);
			objMalletLarge.setScaleDrawAll(1.3f);
			objMalletLarge.spawnPlacement((int)(objMalletSmall.getXpos(0) +
					objMalletSmall.getWidth() * 2), (int) (iH * 0.4f), 0f);
			objMalletLarge.setPointValue(0, 1100);
			objMalletLarge.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, BUY_PADDLE_LARGE);
	        
			
			//Init goal objects
			objGoalSmall = new SpriteStatic(1, R.drawable.goal_bottom, 0, this, sc1);
			// The small goal sits at 63% of the height, while the large goal is placed twice the
			// menu width from the left with its bottom 3 px above the surface's bottom edge.
			objGoalSmall.setScaleDrawAll(0.81f);
			objGoalSmall.spawnPlacement(22f, (int) (iH * 0.63f), 0f);
			objGoalSmall.setPointValue(0, 900);
			objGoalSmall.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, BUY_GOALS_SMALL);
			
			objGoalLarge = new SpriteStatic(1, R.drawable.goal_bottom, 0, this, sc1);
	        objGoalLarge.setScaleDrawAll(1.18f);
			objGoalLarge.spawnPlacement(amMenu.getWidth() * 2, iH - objGoalLarge.getHeight() - 3, 0f);
			objGoalLarge.setPointValue(0, 1500);
			objGoalLarge.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, BUY_GOALS_LARGE);
			
			// Runs last because it marks the sprites just created and loads the funds that
			// ProcessStoreObj compares prices against.
			TagItemsAsOwned();
	   } 
        
        //Draw owned tag for single object
        private void DrawOwned(Canvas canvas, SpriteStatic objSprite){
        	// Only sprites whose other dynamic value is 1 get a tag: a rounded box 1.25 times the
        	// text width, centred on the sprite, reaching from one font spacing above its middle
        	// to a sixth of one below, with OWN drawn 4 px above the middle.
        	if (objSprite.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER, 0) == 1){
        		paint.setTextSize(textSizeOwn);
        		paint.setColor(0xEEDDDDDD);

        		float fw = paint.measureText("OWN") * 1.25f;
        		fw = fw / 2;
        		
        		canvas.drawRoundRect(
        				new RectF(
        						objSprite.getXpos(0) + objSprite.getWidth() / 2 - fw,
        						objSprite.getYpos(0) + objSprite.getHeight() / 2 - paint.getFontSpacing(),
        						objSprite.getXpos(0) + objSprite.getWidth() / 2 + fw,
        						objSprite.getYpos(0) + objSprite.getHeight() / 2 + paint.getFontSpacing() / 6
        				)
        		, 5, 5, paint);
        		paint.setColor(Color.BLUE);
        		canvas.drawText("OWN", objSprite.getXpos(0) + objSprite.getWidth() / 2, 
        				objSprite.getYpos(0) + objSprite.getHeight() / 2 - 4, paint);
        	}	
        }
        

		public void canvasDraw(Canvas canvas) {
			canvas.drawColor(Color.WHITE);
			
			// Colour and size are reset each frame because DrawOwned switches the shared paint to
			// grey and the smaller OWN size.
			paint.setColor(Color.BLUE);
			paint.setTextSize(textSize);
			
			// Draw order sets layering: background, items, prices, owned tags, then the menu on
			// top.
			objBG.drawLayers(canvas);
			
			//table objects
			objTableGlow.drawLayers(canvas);
			objTablePaper.drawLayers(canvas);
			objTableStone.drawLayers(canvas);
			//gives a 6 pixel gap between the object and text
			canvas.drawText("$" + String.valueOf(objTableGlow.getPointValue(0)), objTableGlow.getXpos(0) + objTableGlow.getWidth() / 2,
					objTableGlow.getYpos(0) + objTableGlow.getHeight() + paint.getFontSpacing() - 6, paint);
			canvas.drawText("$" + String.valueOf(objTablePaper.getPointValue(0)), objTablePaper.getXpos(0) + objTablePaper.getWidth() / 2,
					objTablePaper.getYpos(0) + objTablePaper.getHeight() + paint.getFontSpacing() - 6, paint);
			canvas.drawText("$" + String.valueOf(objTableStone.getPointValue(0)), objTableStone.getXpos(0) + objTableStone.getWidth() / 2,
					objTableStone.getYpos(0) + objTableStone.getHeight() + paint.getFontSpacing() - 6, paint);
			
			//Mallet and goal objects
			objMalletSmall.drawLayers(canvas);
			objMalletLarge.drawLayers(canvas);
			objGoalSmall.drawLayers(canvas);
			objGoalLarge.drawLayers(canvas);
			
			//gives a 6 pixel gap between the object and text
			canvas.drawText("$" + String.valueOf(objMalletSmall.getPointValue(0)), objMalletSmall.getXpos(0) + objMalletSmall.getWidth() / 2,
					objMalletSmall.getYpos(0) + objMalletSmall.getHeight() + paint.getFontSpacing() - 6, paint);
			canvas.drawText("$" + String.valueOf(objMalletLarge.getPointValue(0)), objMalletLarge.getXpos(0) + objMalletLarge.getWidth() / 2,
					objMalletLarge.getYpos(0) + objMalletLarge.getHeight() + paint.getFontSpacing() - 6, paint);
			
			//goal objects don't move and ok to place just inside the bottom of the object by a determined height.
			canvas.drawText("$" + String.valueOf(objGoalSmall.getPointValue(0)), objGoalSmall.getXpos(0) + objGoalSmall.getWidth() / 2,
					objGoalSmall.getYpos(0) + objGoalSmall.getHeight() - (int)(objGoalSmall.getHeight() * 0.15f), paint);
			// For a goal 100 px tall the price baseline sits 15 px above the goal's bottom.
			canvas.drawText("$" + String.valueOf(objGoalLarge.getPointValue(0)), objGoalLarge.getXpos(0) + objGoalLarge.getWidth() / 2,
					objGoalLarge.getYpos(0) + objGoalLarge.getHeight() - (int)(objGoalLarge.getHeight() * 0.15f), paint);
			
			//Draw owned labels
			DrawOwned(canvas, objTableGlow);
			DrawOwned(canvas, objTablePaper);
			DrawOwned(canvas, objTableStone);
			
			DrawOwned(canvas, objMalletSmall);
			DrawOwned(canvas, objMalletLarge);
			DrawOwned(canvas, objGoalSmall);
			DrawOwned(canvas, objGoalLarge);
			
			//Draw menu
			amMenu.drawObject(canvas);
		}
		
		public void pointerReleased(int iX, int iY) {
			// A tap that hits the back menu is consumed here and only triggers a redraw; anything
			// else goes to the store items.
			if (amMenu.Tapped(iX, iY) != -1){
				//this method will update to the next frame.
				invalidate();
				return;
			}
			
			ProcessStoreButtons(iX, iY);
		}
		
		//Manual flag test of iType within iHave
		private boolean BitwiseOperation(int iType, int iHave){
		   int iMax = 0x10000;
		   int iRemain = iHave;
		   
		   while (true){
			   if (iType > iHave) return false;
			   if (iType == iHave) return true;
			   
			   if (iMax <= iRemain){
				   if (iRemain > iMax / 2){
					   if (iRemain / iMax == 1){
						   iRemain -= iMax; 
						   if (iType == iMax) return true;
					   }
					   iMax /= 2;
				   }else  iMax /= 2;   
			   }else iMax /= 2;
			   
			   if (iMax <= 0) return false;
		   }
	    }
		
		/**
		 * Tests one unlock flag against a stored sum of flags by delegating to
		 * DynamicValueStorage.bitwiseOperation; callers pass flags 1, 2 or 4.
		 */
		private boolean IsItemUnlocked(int iType, int iHave){
			return DynamicValueStorage.bitwiseOperation(iType, iHave);
		}
		
		private void TabObjectAsOwned(SpriteStatic ss){
        	// Sets the marker that DrawOwned and ProcessStoreObj read; nothing in this view clears
        	// it, so a tagged sprite stays tagged for the life of the view.
        	ss.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER, 0, 1);
		}
		private void TagItemsAsOwned(){
			season = dbMgr.fetchSeasonArray(strTeam);
			// When the season lookup reports -1 the method stops before reading funds or settings,
			// so intFunds and the tags keep their previous values.
			if (season[0] == -1){
				//error
				return;
			}

			this.intFunds = season[6];
			settings = dbMgr.fetchSettingsArray();
			
			// Tables are tracked in the shared settings row (glow 1, paper 2, stone 4), while
			// mallets (small 1, large 2) and goals (large 1, small 2) come from the team's season
			// row.
			if (IsItemUnlocked(1, settings[7]))
				TabObjectAsOwned(objTableGlow);
			if (IsItemUnlocked(2, settings[7]))
				TabObjectAsOwned(objTablePaper);
			if (IsItemUnlocked(4, settings[7]))
				TabObjectAsOwned(objTableStone);
			
			if (IsItemUnlocked(1, season[8]))
				TabObjectAsOwned(objMalletSmall);
			if (IsItemUnlocked(2, season[8]))
				TabObjectAsOwned(objMalletLarge);
			
			if (IsItemUnlocked(2, season[9]))
				TabObjectAsOwned(objGoalSmall);
			if (IsItemUnlocked(1, season[9]))
				TabObjectAsOwned(objGoalLarge);
			
			// Redraws so new OWN tags appear, including right after a purchase.
			invalidate();
		}
		private boolean ProcessStoreObj(int iX, int iY, SpriteStatic ss){
			// Returns true whenever the sprite is hit, whatever dialog follows, so
			// ProcessStoreButtons stops at the first hit. Funds equal to the price are enough:
			// with 1000 in funds the 800 paper table opens the confirm dialog and the 2000 glow
			// table the no-funds one.
			if (ss.isTapPoint(0, iX, iY)){
	        	if (ss.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER, 0) == 1)
					//show a message and exit
					DialogAlreadyOwned(ss);
	        	else{
	        		if (intFunds >= ss.getPointValue(0))
	        			DialogProcessPurchase(ss);
	        		else{
	        			//insufficient funds
	        			DialogNoFunds(ss);
	        		}
	        	}
				return true;
			}
			return false;
		}
		private void DialogProcessPurchase(SpriteStatic ss){
			// Key and cost are copied into finals so the Yes listener can pass them to
			// SavePurchasedItems after this method returns.
			final int iKey = ss.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC, 0);
			final int iCost = ss.getPointValue(0);
    		
        	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        	builder.setTitle(GetItemDesc(ss.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC, 0)));
        	// Not cancelable, so only Yes or No closes it; No changes nothing.
        	builder.setMessage("Your are about to make a purchase. Complete transaction?")
        	       .setCancelable(false)
        	       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SavePurchasedItems(iKey, iCost);										
							}
						  })
        	       .setNegativeButton("No", new DialogInterface.OnClickListener() {
        	           public void onClick(DialogInterface dialog, int id) {
        	                dialog.cancel();
        	           }
        	        });
        	AlertDialog alertDialog = builder.create();
        	alertDialog.show();
		}
		private void ProcessStoreButtons(int iX, int iY){
			// Settings are reloaded before the hit test so a purchase confirmed from this tap adds
			// to the latest shared values. Items are tried in a fixed order, and where sprites
			// overlap the earlier one wins.
			settings = dbMgr.fetchSettingsArray();
			
			if (ProcessStoreObj(iX, iY, objTableGlow))
				return;
			if (ProcessStoreObj(iX, iY, objTablePaper))
				return;
			if (ProcessStoreObj(iX, iY, objTableStone))
				return;
			if (ProcessStoreObj(iX, iY, objMalletSmall))
				return;
			if (ProcessStoreObj(iX, iY, objMalletLarge))
				return;
			if (ProcessStoreObj(iX, iY, objGoalSmall))
				return;
			ProcessStoreObj(iX, iY, objGoalLarge);
		}
		
		private void DialogAlreadyOwned(SpriteStatic ss){
        	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        	builder.setTitle("Already Owned!");
        	builder.setMessage("You already own : " + GetItemDesc(ss.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC, 0)))
        	       .setCancelable(true)
        	       .setNeutralButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();										
							}
							});
        	AlertDialog alertDialog = builder.create();
        	alertDialog.show();
		}
		private void DialogNoFunds(SpriteStatic ss){
        	AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        	builder.setTitle("Insufficient funds!");
        	builder.setMessage("You do not have enough money to buy : " + GetItemDesc(ss.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC, 0)))
        	       .setCancelable(true)
        	       .setNeutralButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();										
							}
							});
        	AlertDialog alertDialog = builder.create();
        	alertDialog.show();
		}
		
		/**
		 * Unknown keys yield an empty title.
		 */
		private String GetItemDesc(int iKey){
			switch(iKey){
				case BUY_TABLE_GLOW:
					return "Glow Table";
				case BUY_TABLE_PAPER:
					return "Paper Table";
				case BUY_TABLE_STONE:
					return "Stone Table";
				case BUY_PADDLE_SMALL:
					return "Small Mallet";
				case BUY_PADDLE_LARGE:
					return "Large Mallet";
				case BUY_GOALS_SMALL:
					return "Small Goal";
				case BUY_GOALS_LARGE:
					return "Large Goal";
				default:
					return "";
			}
		}
		private void SavePurchasedItems(int iType, int iCost){
			//flag to add for each item group, -1 when the group is untouched
			int iAddTable = -1, iAddGoals = -1, iAddMallets = -1;
			// iUnlockFlag is the item's flag and iSettingsData the settings index that holds its
			// group: 7 for tables, 8 for goals, 9 for mallets.
			int iUnlockFlag = -1;
			int iSettingsData = -1;
			
			// Unknown keys return before funds or the database are touched.
			switch (iType){
				case BUY_TABLE_GLOW:
					iAddTable = 1;
					iUnlockFlag = 1;
					iSettingsData = 7;
				break;
				case BUY_TABLE_PAPER:
					iAddTable = 2;
					iUnlockFlag = 2;
					iSettingsData = 7;
				break;
				case BUY_TABLE_STONE:
					iAddTable = 4;
					iUnlockFlag = 4;
					iSettingsData = 7;
				break;
				case BUY_PADDLE_SMALL:
					iAddMallets = 1;
					iUnlockFlag = 1;
					iSettingsData = 9;
				break;
				case BUY_PADDLE_LARGE:
					iAddMallets = 2;
					iUnlockFlag = 2;
					iSettingsData = 9;
				break;
				case BUY_GOALS_SMALL:
					iAddGoals = 2;
					iUnlockFlag = 2;
					iSettingsData = 8;
				break;
				case BUY_GOALS_LARGE:
					iAddGoals = 1;
					iUnlockFlag = 1;
					iSettingsData = 8;
				break;
				default:
				return;
			}
			
			//adjust your funds upon a successful purchase
			intFunds = intFunds - iCost;
			
			// Season sums are built by addition, which equals setting the flag because the confirm
			// dialog only opens for items not tagged owned; for example season[8] = 1 plus the
			// large mallet's 2 saves 3. Groups the purchase does not touch pass -1, so a table
			// purchase passes -1 for both.
			int iSaveGoals = iAddGoals > -1 ? season[9] + iAddGoals : iAddGoals;
			int iSaveMallets = iAddMallets > -1 ? season[8] + iAddMallets : iAddMallets;
			
	        dbMgr.updateUnlockedItems(strTeam, iSaveGoals, iSaveMallets, -1, intFunds);
			
			if (iAddGoals > -1 || iAddMallets > -1 || iAddTable > -1){
				// The shared settings row is added to only when its flag is missing, so an item
				// already unlocked there is not counted twice.
				if (!this.IsItemUnlocked(iUnlockFlag, settings[iSettingsData])){
					int iSetTable = iAddTable > -1 ? iAddTable + settings[7] : iAddTable;
					int iSetGoals = iAddGoals > -1 ? iAddGoals + settings[8] : iAddGoals;
					int iSetMallets = iAddMallets > -1 ? iAddMallets + settings[9] : iAddMallets;
					
					//save the item as an unlocked item
		        	dbMgr.updateSettingsUlockedItems(iSetTable, iSetGoals, iSetMallets, -1);
				}
			}
			
        	// Reloads funds and tags from the database so the new OWN tag and the stored funds
        	// show at once.
        	TagItemsAsOwned();
		}
		
		public void menuSelect(AnimatedMenu amMenu, int iKey) {
			// Any menu key closes the store; onDestroy then frees the view's resources.
			finish();
		}
    }
}
