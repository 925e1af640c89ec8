/*
 * Runs an air hockey table on screen. It builds the table, goals, glow rails, puck and two mallets
 * scaled to the screen size, moves and bounces the puck, drives the computer mallet and keeps
 * score. Each moving piece has a logical SpriteStatic that carries position, direction, speed and
 * power, plus a drawn item inside an atlas sprite; updateObjectPositions copies the first into the
 * second. initializeObjects must run before textures, drawing or logic, because it creates every
 * sprite those use. Each processLogic call checks mallet strikes, moves the puck, detects goals
 * and updates the idle counters. Scoring parks the puck off screen until placePuckAtStart serves
 * it again.
 */
package com.pribera.android.airhockey.spine.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;

import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.elements.SpriteAnimatedSkeletal;
import com.pribera.android.games.lib.elements.SpriteStatic;
import com.pribera.android.games.lib.misc.TextBoard;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class AirHockeyLogic {
	
	/**
	 * Threshold for intInactiveCountCPU, which checkForFoul raises by 12 per call while the puck
	 * sits wholly in the top half; once the count exceeds 1500 (126 such calls in a row, giving
	 * 1512), paddleMovementCPU forces the computer mallet to attack.
	 */
	public static final int INACTIVE_CPU_COUNT = 1500;

	// sides:
	public static final int SIDE_CPU = 1;
	/**
	 * SIDE_CPU and SIDE_USER also serve as puck direction codes. On X, SIDE_USER moves right (x
	 * grows) and SIDE_CPU moves left; on Y, SIDE_USER moves down toward the user's goal and
	 * SIDE_CPU moves up; 0 means no motion on that axis.
	 */
	public static final int SIDE_USER = 2;
	
	// collision:
	public static final int PUCK_COLLISION_ADJ = 5;
	
	/**
	 * Base puck speed is screen height times 21/850, so speed scales with the table; a
	 * 1280-pixel-tall screen gives about 31.6 per step for PUCKSPEED_USER.
	 */
	public static final float PUCKSPEED_FACTOR = 21;
	public static final float PUCKSPEED_DIVISOR = 850;
	
	public static final float SHOW_BOAT_MAX = 10.0f;
	
	/**
	 * processPuckDeceleration removes this fraction of the current speed on each call, so speed
	 * falls geometrically: 30, then 29.7, then 29.403, and so on.
	 */
	public static final float PUCKSPEED_STEPDOWN_FACTOR = 0.01f;
	
	public static final int STEPS_AWAY_FROM_SIDES = 5;
	
	// types of mallets available
	public static final int PADDLE_COLOR_RED = 82;
	public static final int PADDLE_COLOR_GREEN = 83;
	public static final int PADDLE_COLOR_ORANGE = 84;
	public static final int PADDLE_COLOR_BLUE = 85;
	public static final int PADDLE_COLOR_PINK = 86;
	
	// game modes
	public static final int PLAYMODE_ONE = 0;
	public static final int PLAYMODE_TWO = 1;
	public static final int PLAYMODE_PRACTICE = 2;
	
	// table types:
	public static final int THEME_NORMAL = 0;
	public static final int THEME_GLOW = 1;
	public static final int THEME_PAPER = 2;
	public static final int THEME_ROCK = 3;
	
	// paddle sizes:
	public static final int PADDLE_SMALL = 63;
	public static final int PADDLE_SMALL_OPP = 64;
	public static final int PADDLE_LARGE = 65;
	public static final int PADDLE_LARGE_YOUR = 66;
	public static final int PADDLE_NORMAL = 62;
	
	// goal sizes:
	public static final int GOALS_NORMAL = 52;
	public static final int GOALS_SMALL = 53;
	public static final int GOALS_SMALL_YOUR = 54;
	public static final int GOALS_LARGE = 55;
	public static final int GOALS_LARGE_OPP = 56;
	public static final int GOAL_HEIGHT = 120;
	
	// cpu difficulties:
	public static final int DIFFICULTY_EASY = 1;
	public static final int DIFFICULTY_NORMAL = 2;
	public static final int DIFFICULTY_MEDIUM = 3;
	public static final int DIFFICULTY_HARD = 4;
	public static final int DIFFICULTY_HARDER = 5;
	public static final int DIFFICULTY_HARDER2 = 6;
	public static final int DIFFICULTY_INSANE = 7;
	
	/**
	 * Screen size and its centre, set in initializeObjects; the centre lines split the table into
	 * the halves and quadrants used by the foul counters, the CPU movement and the glow
	 * highlighting.
	 */
	int _screenWidth;
    int _screenHeight;
    
    int screenCenterX;
    int screenCenterY;
    
    /**
     * Gap kept between the CPU mallet and each side edge, set to 60% of the puck width in
     * initializeObjects.
     */
    public int MALLET_SIDE_MARGIN = 0;

    /**
     * Reference puck speed, recomputed from screen height in initializeObjects; corner kicks, edge
     * nudges, the practice power readout and the speed cut on a dead mallet are all fractions of
     * it. PUCKSPEED_APP is set to 80% of it.
     */
    public float PUCKSPEED_USER = 22;
    public float PUCKSPEED_APP = 18;
    
    /**
     * Sidestep state for paddleShowBoating: positive counts steps to the right, negative counts
     * steps to the left, and 0 leaves the mallet alone; placePuckAtStart clears it.
     */
    int intShowBoating;
    
    int intDifficulty = 0;
    int playMode;
    /**
     * Serve value set by tallyScore to 1 or 2; the value 2 matches the startWith_ that
     * placePuckAtStart uses to put the puck below centre.
     */
    int intReceivePuck = 0;
    
    
    /**
     * Idle counters fed by checkForFoul; paddleMovementCPU reads only the CPU count.
     */
    int intInactiveCountUser = 0;
    int intInactiveCountCPU = 0;
    
    AirHockey           _airHockey;
    Context             _context;
    
    int intPuckVolley = 0;
    
    int puckMidSize;
    
    // puck:
    SpriteStatic objPuck;

    // user:
    SpriteStatic objPaddleUser;
    SpriteStatic objPaddleUserAlt;
    /**
     * Atlas set names for the user mallet and its glowing variant, chosen by setPaddleColorObject;
     * drawObjects switches between them while the strike flash counter is running.
     */
    String idMalletUser = "";
    String idMalletUserAlt = "";
    
    // cpu:
    SpriteStatic objPaddleCPU;
    SpriteStatic objPaddleCPUAlt;
    
    // goals:
    SpriteStatic objScoreCPU;
    SpriteStatic objScoreUser;
    SpriteStatic objGoalCPU;
    SpriteStatic objGoalUser;
    
    /**
     * Atlas sprites that do the drawing. objMalletsPuck holds the puck and both mallets at
     * idxPuck, idxPaddleUSER and idxPaddleCPU, and objTableGoals holds both goal mouths. The
     * SpriteStatic objects above carry game positions, which updateObjectPositions and
     * setGoalObject copy into these items.
     */
    SpriteAnimatedPhysics objMalletsPuck;
    SpriteAnimatedPhysics objTableGoals;
    SpriteAnimatedPhysics objGlow;
    
    
    SpriteAnimatedSkeletal objTablePlus;
    
    // sprite indices:
    int idxPuck;
    int idxPaddleCPU;
    int idxPaddleUSER;
    int idxGoalCPU;
    int idxGoalUSER;
	
    /**
     * _fScaleTable maps 1024-wide art to the screen width, _fScreenScaleFraction maps a 320-wide
     * layout and is used by convertToScreenScale, and _fScaleGameObjects sizes the puck, the
     * mallets and the user goal.
     */
    float _fScaleTable;
    float _fScaleGameObjects;
    float _fScreenScaleFraction;

    /**
     * Futile mode: the first goal against ends the game, the CPU mallet moves faster and guards
     * wider, and difficulty rises with the user's score at each serve.
     */
    boolean _isFutile;

    /**
     * Home position of the CPU mallet. X starts centred, and after each CPU strike paddleSetGuard
     * shifts it toward the side of the strike; placePuckAtStart and setGoalObject recentre it.
     */
    int intGuardX;
    int intGuardY;
    int intGuardBordersX = 14;

    
	/**
	 * Shared by all instances; initRandom replaces it on every construction, and placePuckAtStart
	 * reseeds it from the clock.
	 */
	public static Random random;
	public static void initRandom() {
		random = new Random();
	}
    
	/**
	 * Only stores references, builds the text board and clears the futile flag; the sprites come
	 * later from initializeObjects, which needs the screen size.
	 */
	public AirHockeyLogic(AirHockey airHockeyReference_) {
        _airHockey = airHockeyReference_;
        _context = _airHockey._context;
        
        textBoard = new TextBoard(
                         _context
                        ,null
                        ,2
                        ,800
                        ,400
                        ,1.0f
        );
        
        _isFutile = false;

        initRandom();
        
	}

	/**
	 * Frees a bitmap's pixels, skipping null.
	 */
	private void recycle(Bitmap bitmap_) {
		if (bitmap_!=null) {
			bitmap_.recycle();
		}
	}
	
    /**
     * Mirrors a left-side x to the right side. The sum reduces to _screenWidth - currentPos_ -
     * spriteWidth_ * fScaleTable_, so for width 720, x 20 and a 100-wide sprite at scale 0.7 the
     * result is 720 - 20 - 70 = 630.
     */
    private float getMirrorScreenXpos(float currentPos_,float spriteWidth_,float fScaleTable_) {
        return (currentPos_ + (_screenWidth-currentPos_-currentPos_)-(spriteWidth_* fScaleTable_));
    }

    /**
     * Right-side counterpart of a left x: the screen width minus the position and minus the scaled
     * sprite width.
     */
    private float getMirrorScreenXposT(float currentPos_,float spriteWidth_,float fScaleTable_) {
        return ((_screenWidth-currentPos_) - (spriteWidth_ * fScaleTable_)) ;
    }
    
    /**
     * Vertical mirror: a top y becomes the y that leaves the same gap above the bottom edge. For
     * height 1280, y 10 and a 50-high sprite at scale 1, the result is 1220.
     */
    private float getMirrorScreenYpos(float currentPos_,float spriteHeight_,float fScaleTable_) {
        return ((_screenHeight-currentPos_) - (spriteHeight_ * fScaleTable_)) ;
    }
	    
    /**
     * Builds every sprite for the given screen and must run before initTextures, drawObjects or
     * processLogic. Steps that read goal positions or the glow items come after those are created,
     * and setTableObject runs last.
     */
    public void initializeObjects(final boolean futileMode_,int screenWidth_,int screenHeight_) {
    	_isFutile = futileMode_;
    	
        _screenWidth = screenWidth_;
        _screenHeight = screenHeight_;
 
        screenCenterX = _screenWidth/2;
        screenCenterY = _screenHeight/2;

        float glEscaleForTablet = 1.0f;
        
        // For a 720x1280 screen the fraction is 2.25 and the table scale is about 0.703; the
        // object scale stays 0.703, since the fraction is above 1.20 and the 1.78 aspect is not
        // below 1.40. On 320x480 the fraction is 1.0, so objects are 1.35 times larger (0.422). A
        // squat screen under 1.40 aspect sets objects to 85% of the table scale, which replaces
        // any 1.35 boost.
        _fScreenScaleFraction = screenWidth_ / 320.0f;
        _fScaleTable = screenWidth_ / 1024.0f ;
        _fScaleGameObjects = _fScaleTable;
        if (_fScreenScaleFraction <= 1.20) {
        	_fScaleGameObjects = _fScaleGameObjects * 1.35f;
        }
        if ((_screenHeight / (float)screenWidth_) < 1.40) {
            _fScaleGameObjects = _fScaleTable * 0.85f;
        }
        
        // Five x offsets for serving the puck, scaled from a 320-wide layout and cycled by
        // placePuckAtStart so that serves vary; at width 720 they round to 23, -67, 79, -124 and
        // 124.
        intPlacementAdj = new int[5];
        intPlacementAdj[0] = convertToScreenScale(10);
        intPlacementAdj[1] = convertToScreenScale(-30);
        intPlacementAdj[2] = convertToScreenScale(35);
        intPlacementAdj[3] = convertToScreenScale(-55);
        intPlacementAdj[4] = convertToScreenScale(55);
        
        objTableGoals = new SpriteAnimatedPhysics(4,_airHockey);

        objTableGoals.addAnimationSpriteAliveXmlAtlas(
                 R.drawable.airh_goals_gl
                ,R.raw.airh_goals_gl
                , null
                ,_fScaleTable
        );
        objTableGoals.setAnimationAliveLoop(true);
        
        // Creates the glow rail items here, all hidden; setTableObject at the end of this method
        // decides whether the glow table may show them.
        setGlowEffects(true,true);

        objTablePlus = new SpriteAnimatedSkeletal(2,_airHockey);
        objTablePlus.setAnimationLoop(true);
        // Point value 0 of the table holds the theme id that drawObjectsTable and puckPosition
        // compare with TABLE_GLOW.
        objTablePlus.setPointValue(0,_airHockey.intCurrentTheme);

        objTablePlus.setGlTexParameterMin(GLES10.GL_LINEAR);
        objTablePlus.setGlTexParameterMag(GLES10.GL_LINEAR);
        objTablePlus.setDefaultSpriteSkin( "white".hashCode() );
        objTablePlus.setDefaultAnimation( "default".hashCode() );

        objTablePlus.setDeadCounterMax(-1.0f);

        objTablePlus.addSpritePartsSpineExport(R.drawable.airh_table , R.raw.airh_table_tex,R.raw.airh_table,_fScaleTable * glEscaleForTablet);
        objTablePlus.spawnPlacement(screenCenterX,screenCenterY,0.5f);

        // The CPU goal is centred on the top edge and the user goal is centred on the bottom edge,
        // both measured from the goal_top frame.
        idxGoalCPU = objTableGoals.spawnPlacement((_screenWidth - objTableGoals.getAnimationSpriteWidthAlive( "goal_top",0)) / 2,0,0.45f);
        objTableGoals.setCurrentSetnameToDrawAlive(idxGoalCPU,"goal_top",false);
        
        idxGoalUSER = objTableGoals.spawnPlacement((_screenWidth - objTableGoals.getAnimationSpriteWidthAlive( "goal_top",0)) / 2,_screenHeight - objTableGoals.getAnimationSpriteHeightAlive( "goal_top",0),0.45f);
        objTableGoals.setCurrentSetnameToDrawAlive(idxGoalUSER,"goal_bottom",false);
        
        // Logical goal rectangles sized from the atlas items; setGoalObject rescales and recentres
        // them and copies the result back into objTableGoals.
        objGoalCPU = new SpriteStatic(1,0,0,_airHockey,1.0f);
        objGoalCPU.setSize(objTableGoals.getWidth(idxGoalCPU),objTableGoals.getHeight(idxGoalCPU),0);
        objGoalCPU.spawnPlacement(objTableGoals.getXpos(idxGoalCPU),objTableGoals.getYpos(idxGoalCPU),0.0f);

        objGoalUser = new SpriteStatic(1,0,0,_airHockey,_fScaleGameObjects);
        objGoalUser.setSize(objTableGoals.getWidth(idxGoalUSER),objTableGoals.getHeight(idxGoalUSER),0);
        objGoalUser.spawnPlacement(objTableGoals.getXpos(idxGoalUSER),objTableGoals.getYpos(idxGoalUSER),0.0f);


        objMalletsPuck = new SpriteAnimatedPhysics(10,_airHockey);
        
        objMalletsPuck.addAnimationSpriteAliveXmlAtlas(
                R.drawable.airh_mallets_gl
                , R.raw.airh_mallets_gl
                , null
                ,_fScaleTable
        );
        objMalletsPuck.setAnimationAliveLoop(true);
    
        // puck:
        idxPuck = objMalletsPuck.spawnPlacement(_screenWidth * 0.185f,_screenHeight * 0.192f,0.4f);
        objMalletsPuck.setCurrentSetnameToDrawAlive(idxPuck,"puck_hd",false);
        
        // puck object:
        objPuck = new SpriteStatic(1,0,0,_airHockey,_fScaleGameObjects);
        objPuck.setSize(objMalletsPuck.getWidth(idxPuck),objMalletsPuck.getHeight(idxPuck),0);
        objPuck.spawnPlacement((int)(_screenWidth * 0.185f),(int)(_screenHeight * 0.192f),0.0f);
        // Direction 0 on both axes keeps the puck still until a strike sets its directions.
        objPuck.setDirectionX(0,0);
        objPuck.setDirectionY(0,0);
        
        // user (bottom):
        idxPaddleUSER = objMalletsPuck.spawnPlacement(_screenWidth - objMalletsPuck.getAnimationSpriteWidthAlive("hockey_mallet_red_v3",0) -20,_screenHeight - objMalletsPuck.getAnimationSpriteWidthAlive("hockey_mallet_red_v3",0) -20,0.35f);
        objMalletsPuck.setCurrentSetnameToDrawAlive(idxPaddleUSER,"hockey_mallet_red_v3",false);

        objPaddleUser = new SpriteStatic(1,0,0,_airHockey,_fScaleGameObjects);
        objPaddleUser.setSize(objMalletsPuck.getWidth(idxPaddleUSER),objMalletsPuck.getHeight(idxPaddleUSER),0);
        objPaddleUser.spawnPlacement(_screenWidth - objPaddleUser.getWidth() - 20 ,_screenHeight - objPaddleUser.getHeight() - 20,0.0f);
        // Kept as the baseline width that setPaddleColorObject compares against.
        intPaddleUserDefaultWidth = objPaddleUser.getWidth();

        // cpu (top):
        idxPaddleCPU = objMalletsPuck.spawnPlacement(objMalletsPuck.getAnimationSpriteWidthAlive("hockey_mallet_red_v3",0) / 3   ,objMalletsPuck.getAnimationSpriteWidthAlive("hockey_mallet_red_v3",0) / 3   ,0.35f);

        // Futile mode gives the CPU mallet its own skin; setTableObject reapplies the same choice
        // after each theme change.
        if (_isFutile) {
            objMalletsPuck.setCurrentSetnameToDrawAlive(idxPaddleCPU,"hockey_mallet_futile_v3",false);
        } else {
            objMalletsPuck.setCurrentSetnameToDrawAlive(idxPaddleCPU,"hockey_mallet_red_v3",false);
        }
        
       objPaddleCPU = new SpriteStatic(1,0,0,_airHockey,_fScaleGameObjects);
       objPaddleCPU.setSize(objMalletsPuck.getWidth(idxPaddleUSER),objMalletsPuck.getHeight(idxPaddleUSER),0);
       objPaddleCPU.spawnPlacement(objPaddleCPU.getWidth() / 3,objPaddleCPU.getHeight() / 3,0.0f);


        // alt paddles:
       objPaddleUserAlt = new SpriteStatic(1,0,0,_airHockey,_fScaleGameObjects);
       objPaddleUserAlt.setSize(
               (int)(objMalletsPuck.getAnimationSpriteWidthAlive("hockey_mallet_red_glow_v3",0))
               ,(int)(objMalletsPuck.getAnimationSpriteHeightAlive("hockey_mallet_red_glow_v3",0))
               ,0
       );
       objPaddleUserAlt.spawnPlacement(_screenWidth - objPaddleUser.getWidth() - 20,_screenHeight - objPaddleUser.getHeight() - 20,0.0f);
       
       objPaddleCPUAlt = new SpriteStatic(1,0,0,_airHockey,_fScaleGameObjects);
       objPaddleCPUAlt.setSize(
               (int)(objMalletsPuck.getAnimationSpriteWidthAlive("hockey_mallet_red_glow_v3",0))
               ,(int)(objMalletsPuck.getAnimationSpriteHeightAlive("hockey_mallet_red_glow_v3",0))
               ,0
       );
       objPaddleCPUAlt.spawnPlacement(objPaddleCPU.getWidth() / 3,objPaddleCPU.getHeight() / 3,0.0f);

       // The normal size applies a scale of 1.05 to all four mallet sprites.
       setPaddleObject(PADDLE_NORMAL);
       MALLET_SIDE_MARGIN = (int)(objPuck.getWidth() * 0.60f);

       // At 1280 high, 1280 * 21 / 850 gives about 31.62, and the CPU reference below becomes
       // about 25.3.
       PUCKSPEED_USER = ( screenHeight_ * (PUCKSPEED_FACTOR / PUCKSPEED_DIVISOR));

        PUCKSPEED_APP = PUCKSPEED_USER * 0.80f;
              
       // Score zones sit just outside the goal mouths: the CPU zone starts 114 above the top edge
       // and the user zone 6 above the bottom edge, each GOAL_HEIGHT tall and as wide as its goal.
       // checkInGoalCPU and checkInGoalUser test the puck against their horizontal span.
       objScoreCPU = new SpriteStatic(1,0,0,_airHockey,1.0f);
       objScoreCPU.spawnPlacement((_screenWidth - objGoalCPU.getWidth()) / 2   ,-114.0f,0.0f);
       objScoreCPU.setSize(objGoalCPU.getWidth(),GOAL_HEIGHT,0);
       
       objScoreUser = new SpriteStatic(1,0,0,_airHockey,1.0f);
       objScoreUser.spawnPlacement((_screenWidth - objGoalUser.getWidth()) / 2   ,_screenHeight - 6,0.0f);
       objScoreUser.setSize(objGoalUser.getWidth(),GOAL_HEIGHT,0);
       
       	// Home x for the CPU paddle, centred. Home y is one puck height until setDifficulty changes
       	// it.
       	intGuardX = getXposToCenterObject(objPaddleCPU.getWidth(),_screenWidth);
       	intGuardY = objPuck.getHeight();
       	  
        // Half the puck width, used as its radius for centre tests in the goal checks and in CPU
        // mallet tracking.
        puckMidSize = objPuck.getWidth() / 2;
        radiusPuck = objPuck.getWidth() / 2;
        
        intGuardBordersX = 20;
        
        intNewPuckDirectionX = 0;
        intNewPuckDirectionY = 0;
        fPuckAngleX = 0;
       fPuckAngleY = 0;
       
       // Runs last because it copies goal scale and position from objGoalCPU and objGoalUser and
       // reads objGlow, all created above.
       setTableObject(_airHockey.intCurrentTheme);
    }

    /**
     * Clears the flag that setTableObject raises after a theme change.
     */
    public void changeTexture(GL10 gl_) {
        if (objTablePlus.isChangeTextureStarted()) {
            objTablePlus.setChangeTextureStart(false);
        }
    }

    /**
     * Needs initializeObjects first, because all four sprites are created there; calling this
     * earlier dereferences null.
     */
    public void initTextures(GL10 gl_) {
        objTablePlus.initTextures(gl_);

        objTableGoals.initTextures(gl_);
        objGlow.initTextures(gl_);
        objMalletsPuck.initTextures(gl_);
    }
    
    /**
     * Decodes a resource with inScaled off, so the bitmap keeps its pixel size instead of being
     * scaled for screen density. Scale 1.0 returns it as decoded. Otherwise a positive resizeWidth
     * and resizeHeight pick an exact size; if not, both sides are multiplied by scale and
     * truncated, so 512x256 at 0.5 becomes 256x128. Resource id 0 returns null.
     */
    public static Bitmap LoadBitmapScaled(Context context,int sourceId, float scale,int resizeWidth,int resizeHeight) {
    	Bitmap bitmap = null;
    	
    	if (sourceId==0) {
    		return  bitmap;
    	}
    	
    	BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
    	bmpFactoryOptions.inScaled = false;
    	if (scale == 1.0f) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), sourceId,bmpFactoryOptions);
			return bitmap;
    	} else
    	if (resizeWidth > 0 && resizeHeight > 0) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), sourceId,bmpFactoryOptions);
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,resizeWidth,resizeHeight,true);
			return scaledBitmap;
    	} else {
    		bitmap = BitmapFactory.decodeResource(context.getResources(), sourceId,bmpFactoryOptions);
    		
    		int w = (int)(bitmap.getWidth() * scale);
    		int h = (int)(bitmap.getHeight() * scale);

    		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,w,h,true);
    		return scaledBitmap;
    	}
    }
    
    /**
     * Same sizing rules for an existing bitmap, without the scale-1.0 shortcut: a positive pair of
     * sizes wins, otherwise both sides are multiplied by scale. Null input returns null.
     */
    public static Bitmap LoadBitmapScaled(Bitmap bitmapToScale, float scale,int resizeWidth,int resizeHeight) {
    	Bitmap bitmap = bitmapToScale;
    	
    	if (bitmap==null) {
    		return  null;
    	}
    	
    	if (resizeWidth > 0 && resizeHeight > 0) {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,resizeWidth,resizeHeight,true);
			return scaledBitmap;
    	} else {
    		int w = (int)(bitmap.getWidth() * scale);
    		int h = (int)(bitmap.getHeight() * scale);

    		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,w,h,true);
    		return scaledBitmap;
    	}
    }
    
    /**
     * Applies only on the glow theme (TABLE_GLOW, set by setTableObject). While the glow state
     * counter is above 0 it counts down one per frame. In the puck's quadrant, "hi" items are shown and
     * others hidden; items in other quadrants keep their state. A puck exactly on a centre line
     * matches no quadrant.
     */
    public void drawObjectsTable() {
      
        if (objTablePlus.getPointValue(0) == AirHockey.TABLE_GLOW) {
            // The glow state is on (table MISC 1) and the table's highlight counter is still
            // running.
            if (objTablePlus.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,0)==1
                    && objTablePlus.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,0) > 0) {
                objTablePlus.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER, 0, (objTablePlus.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,0) - 1) );
                for (int idx_ = 0; idx_ < objGlow.getCurrentItemsCount(); idx_++) {
                    // Point value 73 marks the hi items (4-7 and 12-15) set up in setGlowEffects.
                    if (objGlow.getPointValue(idx_) == 73) {
                        if (objGlow.getCenterYpos(idx_) < screenCenterY && objPuck.getCenterYpos(0) < screenCenterY) {
                            if (objGlow.getCenterXpos(idx_) < screenCenterX && objPuck.getCenterXpos(0) < screenCenterX)  {
                                objGlow.setVisible(idx_,true);
                            }
                            if (objGlow.getCenterXpos(idx_) > screenCenterX && objPuck.getCenterXpos(0) > screenCenterX)     {
                                objGlow.setVisible(idx_,true);
                            }
                        }
                        if (objGlow.getCenterYpos(idx_) > screenCenterY && objPuck.getCenterYpos(0) > screenCenterY) {
                            if (objGlow.getCenterXpos(idx_) < screenCenterX && objPuck.getCenterXpos(0) < screenCenterX)  {
                                objGlow.setVisible(idx_,true);
                            }
                            if (objGlow.getCenterXpos(idx_) > screenCenterX && objPuck.getCenterXpos(0) > screenCenterX)     {
                                objGlow.setVisible(idx_,true);
                            }
                        }
                    } else {
                        if (objGlow.getCenterYpos(idx_) < screenCenterY && objPuck.getCenterYpos(0) < screenCenterY) {
                            if (objGlow.getCenterXpos(idx_) < screenCenterX && objPuck.getCenterXpos(0) < screenCenterX)  {
                                objGlow.setVisible(idx_,false);
                            }
                            if (objGlow.getCenterXpos(idx_) > screenCenterX && objPuck.getCenterXpos(0) > screenCenterX)     {
                                objGlow.setVisible(idx_,false);
                            }
                        }
                        if (objGlow.getCenterYpos(idx_) > screenCenterY && objPuck.getCenterYpos(0) > screenCenterY) {
                            if (objGlow.getCenterXpos(idx_) < screenCenterX && objPuck.getCenterXpos(0) < screenCenterX)  {
                                objGlow.setVisible(idx_,false);
                            }
                            if (objGlow.getCenterXpos(idx_) > screenCenterX && objPuck.getCenterXpos(0) > screenCenterX)     {
                                objGlow.setVisible(idx_,false);
                            }
                        }
                    }
                }
                
            } else {
                // When the counter has run out or the glow state is off, every lo item shows and
                // every hi item hides, which is the resting look of the glow table.
                for (int idx_ = 0; idx_ < objGlow.getCurrentItemsCount(); idx_++) {
                    if (objGlow.getPointValue(idx_) == 73) {
                        objGlow.setVisible(idx_,false);
                    } else {
                        objGlow.setVisible(idx_,true);
                    }
                }
            }
           
            
        }
        
       
    }

    /**
     * Prepares a frame. While the glow state is on (table MISC 1), each mallet whose strike
     * counter is above 0 gets its glow skin and has its Alt sprite centred over it; otherwise it
     * gets the plain skin. The Alt positions must be set before updateObjectPositions reads them.
     * The CPU mallet always uses the red pair here and is left as it is in practice mode.
     */
    public void drawObjects() {
        if ( objTablePlus.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,0)==1) {
            if ( objPaddleUser.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,0) > 0 ) {
                // Centres the larger Alt over the mallet: with a 120-wide Alt over a 100-wide
                // mallet, its x sits 10 to the left of the mallet's x.
                objPaddleUserAlt.setXpos(0, objPaddleUser.getXpos(0) - (objPaddleUserAlt.getWidth() - objPaddleUser.getWidth()) /2 );
                objPaddleUserAlt.setYpos(0, objPaddleUser.getYpos(0) - (objPaddleUserAlt.getHeight() - objPaddleUser.getHeight()) /2 );
                objMalletsPuck.setCurrentSetnameToDrawAlive(idxPaddleUSER,idMalletUserAlt,false);
            } else {
                objMalletsPuck.setCurrentSetnameToDrawAlive(idxPaddleUSER,idMalletUser,false);
            }

            if (playMode != AirHockeyLogic.PLAYMODE_PRACTICE) {
                if ( objPaddleCPU.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,0) > 0 ) {
                    objPaddleCPUAlt.setXpos(0, objPaddleCPU.getXpos(0) - (objPaddleCPUAlt.getWidth() - objPaddleCPU.getWidth()) /2 );
                    objPaddleCPUAlt.setYpos(0, objPaddleCPU.getYpos(0) - (objPaddleCPUAlt.getHeight() - objPaddleCPU.getHeight()) /2 );
                    objMalletsPuck.setCurrentSetnameToDrawAlive(idxPaddleCPU,"hockey_mallet_red_glow_v3",false);
                } else {
                    objMalletsPuck.setCurrentSetnameToDrawAlive(idxPaddleCPU,"hockey_mallet_red_v3",false);
                }

            }

        }

        updateObjectPositions();

        drawObjectsTable();
		
    }


    /**
     * Copies logical positions into the drawn atlas items. While the glow state is on, a flashing
     * mallet is drawn at its Alt position; when both counters run, the user's flash wins and the
     * CPU mallet is drawn at its normal position. The mallet draw scale follows the logical
     * sprite, so sizes set by setPaddleObject show up here.
     */
    public void updateObjectPositions() {

        objMalletsPuck.setXpos(idxPuck,objPuck.getXpos(0));
        objMalletsPuck.setYpos(idxPuck,objPuck.getYpos(0));

        if ( objTablePlus.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,0)==1
                && objPaddleUser.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,0) > 0
                ) {
            objMalletsPuck.setXpos(idxPaddleCPU,objPaddleCPU.getXpos(0));
            objMalletsPuck.setYpos(idxPaddleCPU,objPaddleCPU.getYpos(0));

            objMalletsPuck.setXpos(idxPaddleUSER,objPaddleUserAlt.getXpos(0));
            objMalletsPuck.setYpos(idxPaddleUSER,objPaddleUserAlt.getYpos(0));

        } else
        if ( objTablePlus.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,0)==1
                && objPaddleCPU.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,0) > 0
                ) {
            objMalletsPuck.setXpos(idxPaddleCPU,objPaddleCPUAlt.getXpos(0));
            objMalletsPuck.setYpos(idxPaddleCPU,objPaddleCPUAlt.getYpos(0));

            objMalletsPuck.setXpos(idxPaddleUSER,objPaddleUser.getXpos(0));
            objMalletsPuck.setYpos(idxPaddleUSER,objPaddleUser.getYpos(0));

        } else {
            objMalletsPuck.setXpos(idxPaddleCPU,objPaddleCPU.getXpos(0));
            objMalletsPuck.setYpos(idxPaddleCPU,objPaddleCPU.getYpos(0));

            objMalletsPuck.setXpos(idxPaddleUSER,objPaddleUser.getXpos(0));
            objMalletsPuck.setYpos(idxPaddleUSER,objPaddleUser.getYpos(0));
        }

        objMalletsPuck.setScaleDrawItem(idxPaddleCPU,objPaddleCPU.getScaleDraw(0));
        objMalletsPuck.setScaleDrawItem(idxPaddleUSER,objPaddleUser.getScaleDraw(0));

    }
    
    public int getPlayMode() {
    	return playMode;
    }

    public int getDifficulty() {
    	return intDifficulty;
    }
    
    public int getInactiveCountCPU() {
        return intInactiveCountCPU;
    }

    /**
     * Clears both idle counters, so the forced CPU attack starts its 1500 count again.
     */
    public void resetInactiveCounts() {
        intInactiveCountCPU = 0;
        intInactiveCountUser = 0;
    }
    
    /**
     * Keeps the display strings in step with the counts.
     */
    public void resetScores() {
        intScoreUser = 0;
        strScoreUser = String.valueOf(intScoreUser);
        intScoreCPU = 0;
        strScoreCPU = String.valueOf(intScoreCPU);		
    }
    
    public int getReceivePuck() {
        return intReceivePuck;
    }
    
    public void setReceivePuck(int val_) {
        intReceivePuck = val_;
    }
    
    public float getPUCKSPEED_USER() {
        return PUCKSPEED_USER;
    }
    
    public float getPUCKSPEED_APP() {
        return PUCKSPEED_APP;
    }
    
    /**
     * Builds the 16 glow rail items once, while objGlow holds none, and when addGlowPositions_ is
     * set, stretches the end rails to reach the goals. Items 0-7 are side rails (0-3 lo, 4-7 hi)
     * and items 8-15 are end rails beside the goals (8-11 lo, 12-15 hi). Within each group of four
     * the order is top-left, top-right, bottom-left, bottom-right, with green at the top and blue
     * at the bottom. Later calls reuse the items and only reposition them.
     */
    public void setGlowEffects(boolean addGlowPositions_,boolean disableGlows_) {
        
       if (objGlow==null) {
            objGlow = new SpriteAnimatedPhysics(18,_airHockey);

            objGlow.addAnimationSpriteAliveXmlAtlas(
                    R.drawable.airh_glow_gl
                    ,R.raw.airh_glow_gl
                    ,null
                    ,_fScaleTable
            );
            objGlow.setAnimationAliveLoop(true);
            objGlow.setDefaultPoints(0);
            objGlow.setCenterScaleDrawingX(true);
            objGlow.setCenterScaleDrawingY(true);

       }
       
       // glow border sizes, scaled to the table:
       float glow_v_width = objGlow.getAnimationSpriteWidthAlive("green_hi_v",0);
       float glow_h_height = objGlow.getAnimationSpriteHeightAlive("green_hi_h",0);
       float glow_h_lt_width = (76.0f * _fScaleTable) / glow_v_width * glow_v_width;
       float glow_h_lt_heght = (_fScaleTable * 66.0f) / glow_h_height * glow_h_height;

       
       float gl_h_center = glow_h_height - (glow_h_lt_heght * 2);

        
       // Runs only while no item exists, so repeated calls never add a second set.
       if (objGlow.getCurrentItemsCount()==0) {

            float xpos_ = -glow_h_lt_width * 1.14f;
            float ypos_ = -glow_h_lt_width * 1.0f;
            float iXposH = -glow_h_lt_heght * 0.90f;

            // Side rails are stretched to just over half the screen height, less the end-rail
            // inset, and end rails to the gap between a side wall and the goal; zoom_v and zoom_h
            // are those lengths divided by the lo art sizes.
            float glow_v_heights = ((screenCenterY * 1.01f) - gl_h_center);
            float glow_h_widths = (_screenWidth - objTableGoals.getWidth() ) / 2;

            float zoom_v = glow_v_heights / objGlow.getAnimationSpriteHeightAlive("green_lo_v",0);
            float zoom_h = glow_h_widths / objGlow.getAnimationSpriteWidthAlive("green_lo_h",0);

            // Top y of the side rails, corrected for the height difference between the hi and lo
            // art and for the stretch applied about the item centre.
            float zoomVItemTop = (gl_h_center - (((objGlow.getAnimationSpriteHeightAlive("green_hi_v",0) - objGlow.getAnimationSpriteHeightAlive("green_lo_v",0)) * zoom_v) / 2.0f));
            zoomVItemTop = zoomVItemTop - (((objGlow.getAnimationSpriteHeightAlive("green_lo_v",0) - (objGlow.getAnimationSpriteHeightAlive("green_lo_v",0) * zoom_v)) / 2.0f) );


            // g0 (top, left):
            objGlow.spawnPlacement(xpos_  , zoomVItemTop, 0.31f, "green_lo_v");
            // Item 0 takes its vertical stretch before items 1-7 are placed from its mirrored
            // position.
            objGlow.setScaleDrawVItem(0,zoom_v);
            
            //g1:  (top, right):
            objGlow.spawnPlacement(objGlow.getMirrorScreenXpos(0), zoomVItemTop, 0.31f, "green_lo_v");
            
            //g2:  (bottom,left):
            objGlow.spawnPlacement(xpos_, objGlow.getMirrorScreenYpos(0), 0.31f, "blue_lo_v");
            
            //g3:  (bottom,right):
            objGlow.spawnPlacement(objGlow.getMirrorScreenXpos(0), objGlow.getMirrorScreenYpos(0), 0.31f, "blue_lo_v");

            //g4:  (top, left):
            objGlow.spawnPlacement(xpos_, zoomVItemTop, 0.31f, "green_hi_v");

            //g5:  (top, right):
            objGlow.spawnPlacement(objGlow.getMirrorScreenXpos(0), zoomVItemTop, 0.31f, "green_hi_v");

            //g6:  (bottom, left):
            objGlow.spawnPlacement(xpos_, objGlow.getMirrorScreenYpos(0), 0.31f, "blue_hi_v");

            //g7:  (bottom, right):
            objGlow.spawnPlacement(objGlow.getMirrorScreenXpos(0), objGlow.getMirrorScreenYpos(0), 0.31f, "blue_hi_v");

            // Point value 73 marks the hi side rails for drawObjectsTable.
            for (int i = 4; i < 8; i++) {
                objGlow.setPointValue(i,73);
            }

            //g8:
            objGlow.spawnPlacement(iXposH, ypos_, 0.30f,"green_lo_h");
            // Item 8 takes its horizontal stretch before items 9-15 are placed from its mirrored
            // position.
            objGlow.setScaleDrawHItem(8,zoom_h);
            //g9:
            objGlow.spawnPlacement(objGlow.getMirrorScreenXpos(8), ypos_, 0.30f,"green_lo_h");
            //g10:
            objGlow.spawnPlacement(iXposH, objGlow.getMirrorScreenYpos(8), 0.30f,"blue_lo_h");
            //g11:
            objGlow.spawnPlacement(objGlow.getMirrorScreenXpos(8), objGlow.getMirrorScreenYpos(8), 0.30f,"blue_lo_h");

            //g12:
            objGlow.spawnPlacement(iXposH, ypos_, 0.30f,"green_hi_h");
            //g13:
            objGlow.spawnPlacement(objGlow.getMirrorScreenXpos(8), ypos_, 0.30f,"green_hi_h");
            //g14:
            objGlow.spawnPlacement(iXposH, objGlow.getMirrorScreenYpos(8), 0.30f, "blue_hi_h");
            //g15:
            objGlow.spawnPlacement(objGlow.getMirrorScreenXpos(8), objGlow.getMirrorScreenYpos(8), 0.30f,"blue_hi_h");


            // flag the mirrored (right side) items:
            for (int i_ = 9; i_ < objGlow.getCurrentItemsCount(); i_ += 2) {
                // Flags the right-hand end rails 9, 11, 13 and 15, so the positioning step below
                // mirrors each one from its left partner.
                objGlow.setDynamicValue(-1755897638,i_ , true);
            }

            // set flag for drawing points (g12,g13,g14,g15)
            for (int i_ = 12; i_ < objGlow.getCurrentItemsCount(); i_++) {
                objGlow.setPointValue(i_,73);
            }

            // set draw adjust:
            for (int itemVert_ = 0; itemVert_ < 8; itemVert_++) {
                objGlow.setScaleDrawVItem(itemVert_,zoom_v);
            }

            // set draw:
            for (int itemHoriz_ = 8; itemHoriz_ < objGlow.getCurrentItemsCount(); itemHoriz_++) {
                objGlow.setScaleDrawHItem(itemHoriz_,zoom_h);
            }

            // hide all glows:
            for (int idx_ = 0; idx_ < objGlow.getCurrentItemsCount(); idx_++) {
                // New items start hidden; drawObjectsTable makes them visible on the glow table.
                objGlow.setVisible(idx_,false);
            }

        }
        
        if (addGlowPositions_) {
                    
            float cpuGoalXpos = objTableGoals.getXpos(idxGoalCPU);
            float userGoalXpos = objTableGoals.getXpos(idxGoalUSER);

            // End rails are stretched to reach each goal's left post: with the CPU goal at x 200
            // and a 400-wide lo rail, topHorizScale is 0.5. The x shifts make up for the stretch
            // about the item centre and for the hi art being wider than the lo art, then add 6% of
            // the goal x times the scale.
            float topHorizScale = cpuGoalXpos / objGlow.getAnimationSpriteWidthAlive("green_lo_h",0);
            float bottomHorizScale  = userGoalXpos / objGlow.getAnimationSpriteWidthAlive("green_lo_h",0);

            float hiLoWidthDiff = objGlow.getAnimationSpriteWidthAlive("green_hi_h",0) - objGlow.getAnimationSpriteWidthAlive("green_lo_h",0);

            float topHalf  = (objGlow.getAnimationSpriteWidthAlive("green_lo_h",0) - (objGlow.getAnimationSpriteWidthAlive("green_lo_h",0) * topHorizScale)) / 2;
            float bottomHalf  = (objGlow.getAnimationSpriteWidthAlive("green_lo_h",0) - (objGlow.getAnimationSpriteWidthAlive("green_lo_h",0) * bottomHorizScale)) / 2;
            
            float topXpos = ((-hiLoWidthDiff * topHorizScale) / 2) - topHalf;
            float bottomXpos = ((-hiLoWidthDiff * bottomHorizScale) / 2) - bottomHalf;
            
            topXpos += cpuGoalXpos * .06f * topHorizScale;
            bottomXpos += userGoalXpos * .06f * bottomHorizScale;

            // left side items (top: g8,g12, bottom: g10,g14):
            objGlow.setXpos(8,topXpos);
            objGlow.setXpos(10,bottomXpos);

            objGlow.setXpos(12,topXpos);
            objGlow.setXpos(14,bottomXpos);

            // half width adjustments:
            for (int ih_ = 8; ih_ < 16; ih_+=2) {
                if (ih_ == 10 || ih_ == 14) {
                    objGlow.setScaleDrawHItem(ih_,bottomHorizScale);
                } else {
                    objGlow.setScaleDrawHItem(ih_,topHorizScale);
                }
                if (objGlow.getDynamicValueBool(-1755897638,ih_+1)) {
                    if (ih_ == 10 || ih_ == 14) {
                        objGlow.setScaleDrawHItem(ih_+1,bottomHorizScale);
                    } else {
                        objGlow.setScaleDrawHItem(ih_+1,topHorizScale);
                    }

                    objGlow.setXpos(ih_+1,objGlow.getMirrorScreenXpos(ih_));
                }
            }
            
        }
        
        
    }
    
    /**
     * Stores the theme and switches the table skin. Only TABLE_GLOW enables the glow state and
     * glow drawing; every other id hides the glows. An unknown id draws white but is still stored.
     */
    public void setTableObject(int valID_) {
        _airHockey.intCurrentTheme = valID_;
        switch (valID_) {
	        // MISC 1 on the table turns on the glow state read by drawObjects, drawObjectsTable
	        // and updateObjectPositions; every other case writes 0.
	        case AirHockey.TABLE_GLOW:
                objGlow.setDrawPause(false);
                objTablePlus.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC,0,1);
                objTablePlus.setCurrentSpriteSkin(0,"glow".hashCode());
                objTablePlus.setPointValue(0,valID_);
                objTablePlus.setAnimationTo(0,"glow".hashCode(),0);
	        	break;
	        case AirHockey.TABLE_PAPER:
                objTablePlus.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC,0,0);
                objTablePlus.setCurrentSpriteSkin(0,"paper".hashCode());
                objTablePlus.setPointValue(0,valID_);
                objTablePlus.setAnimationTo(0,"default".hashCode(),0);
				break;
	        case AirHockey.TABLE_STONE:
                objTablePlus.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, 0);
	        	objTablePlus.setCurrentSpriteSkin(0,"white".hashCode());
                objTablePlus.setPointValue(0,valID_);
                objTablePlus.setAnimationTo(0,"default".hashCode(),0);
				break;
	        case AirHockey.TABLE_BLUE:
                objTablePlus.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, 0);
                objTablePlus.setCurrentSpriteSkin(0,"blue".hashCode());
                objTablePlus.setPointValue(0,valID_);
                objTablePlus.setAnimationTo(0,"default".hashCode(),0);
				break;
	        case AirHockey.TABLE_TEAL:
                objTablePlus.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, 0);
                objTablePlus.setCurrentSpriteSkin(0,"teal".hashCode());
                objTablePlus.setPointValue(0,valID_);
                objTablePlus.setAnimationTo(0,"default".hashCode(),0);
				break;
	        case AirHockey.TABLE_CYAN:
                objTablePlus.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, 0);
	        	objTablePlus.setCurrentSpriteSkin(0,"cyan".hashCode());
                objTablePlus.setPointValue(0,valID_);
                objTablePlus.setAnimationTo(0,"default".hashCode(),0);
				break;
	        default:
                objTablePlus.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC,0,0);
                objTablePlus.setCurrentSpriteSkin(0,"white".hashCode());
                objTablePlus.setPointValue(0,valID_);
                objTablePlus.setAnimationTo(0,"default".hashCode(),0);
				break;
		}

        // Re-syncs both goal items from the logical goals, so the sizes set by setGoalObject still
        // hold after the skin change.
        objTableGoals.setScaleDrawItem(idxGoalCPU,objGoalCPU.getScaleDraw(0));
        objTableGoals.setXpos(idxGoalCPU,objGoalCPU.getXpos(0));
        objTableGoals.setScaleDrawItem(idxGoalUSER,objGoalUser.getScaleDraw(0));
        objTableGoals.setXpos(idxGoalUSER,objGoalUser.getXpos(0));
        objTableGoals.setYpos(idxGoalUSER,objGoalUser.getYpos(0));
        
        if (valID_ != AirHockey.TABLE_GLOW) {
            for (int i_ = 0; i_ < objGlow.getCurrentItemsCount(); i_++) {
                objGlow.setVisible(i_,false);
            }
        } else {
            setGlowEffects(true,false);
        }
        
        // Restores the plain mallet skins, dropping any glow variant that drawObjects may have
        // set.
        objMalletsPuck.setCurrentSetnameToDrawAlive(idxPaddleCPU,_isFutile ? "hockey_mallet_futile_v3" : "hockey_mallet_red_v3",false);
        objMalletsPuck.setCurrentSetnameToDrawAlive(idxPaddleUSER,idMalletUser,false);
        
        objTablePlus.setChangeTextureStart(true);
    }

    /**
     * Sizes the goals by scaling: 0.81 for small, 1.18 for large and 1.0 otherwise. The _YOUR and
     * _OPP cases change one goal only; the other goal is neither rescaled nor moved, so it keeps
     * whatever scale an earlier call gave it. Each changed goal is recentred, its score zone takes
     * the same x and width, and the drawn goal item copies its scale and position.
     */
    public void setGoalObject(int valID_) {
        boolean keepGoalCPU = false;
        boolean keepGoalUser = false;
        
    	switch (valID_) {
    		case GOALS_SMALL:
                objGoalCPU.setScaleDrawAll( 0.81f );
                objGoalUser.setScaleDrawAll( 0.81f );
                break;
    		case GOALS_SMALL_YOUR:
                keepGoalCPU = true;
                objGoalUser.setScaleDrawAll( 0.81f );
                break;
    		case GOALS_LARGE:
		        objGoalUser.setScaleDrawAll( 1.18f );
                objGoalCPU.setScaleDrawAll( 1.18f );
				break;
    		case GOALS_LARGE_OPP:
                keepGoalUser = true;
                objGoalCPU.setScaleDrawAll( 1.18f );
				break;
			case GOALS_NORMAL:
			default:
                objGoalCPU.setScaleDrawAll(1.0f);
                objGoalUser.setScaleDrawAll(1.0f);
				break;
    	}

        if (!keepGoalCPU) {
            objGoalCPU.setXpos(0,(_screenWidth - objGoalCPU.getWidth()) / 2);
            objGoalCPU.setYpos(0,0);
            objScoreCPU.setXpos(0,(_screenWidth - objGoalCPU.getWidth()) / 2);
            objScoreCPU.setWidth(objGoalCPU.getWidth());

            objTableGoals.setScaleDrawItem(idxGoalCPU,objGoalCPU.getScaleDraw(0));
            objTableGoals.setXpos(idxGoalCPU,objGoalCPU.getXpos(0));

            // The CPU home x is recentred only when the CPU goal changes.
            intGuardX = getXposToCenterObject(objPaddleCPU.getWidth(), _screenWidth);
        }

        if (!keepGoalUser) {
            objGoalUser.setXpos(0,(_screenWidth - objGoalUser.getWidth()) / 2);
            objGoalUser.setYpos(0,_screenHeight - (objGoalUser.getHeight()));
            objScoreUser.setXpos(0,(_screenWidth - objGoalUser.getWidth()) / 2);
            objScoreUser.setWidth(objGoalUser.getWidth());

            objTableGoals.setScaleDrawItem(idxGoalUSER,objGoalUser.getScaleDraw(0));
            objTableGoals.setXpos(idxGoalUSER,objGoalUser.getXpos(0));
            objTableGoals.setYpos(idxGoalUSER,objGoalUser.getYpos(0));
        }        
    }

    /**
     * Small is 0.85 times and large 1.35 times. The _OPP and _YOUR cases change one mallet pair
     * only and leave the other pair at its earlier scale. Each case scales the Alt sprite together
     * with its mallet, so the glow art stays matched.
     */
    public void setPaddleObject(int intObjType_) {
    	float scaleFactor = 1.0f;
    	
        switch (intObjType_) {
	        case PADDLE_SMALL:
	        	scaleFactor = 0.84999996f;
	        	objPaddleUser.setScaleDrawAll(scaleFactor);
	        	
	        	objPaddleUserAlt.setScaleDrawAll(scaleFactor);
	        	// falls through: both paddles are small
	        case PADDLE_SMALL_OPP:
	        	scaleFactor = 0.84999996f;
				objPaddleCPU.setScaleDrawAll(scaleFactor);
				
                objPaddleCPUAlt.setScaleDrawAll(scaleFactor);
                break;
	        case PADDLE_LARGE:
	        	scaleFactor = 1.3499999f;
	        	objPaddleCPU.setScaleDrawAll(scaleFactor);
	        	
	        	objPaddleCPUAlt.setScaleDrawAll(scaleFactor);
	        	// falls through: both paddles are large
	        case PADDLE_LARGE_YOUR:
	        	scaleFactor = 1.3499999f;
	        	objPaddleUser.setScaleDrawAll(scaleFactor);
	        	
	        	objPaddleUserAlt.setScaleDrawAll(scaleFactor);
	        	break;
	        case PADDLE_NORMAL:
			default:
                objPaddleUser.setScaleDrawAll(1.05f);
                objPaddleUserAlt.setScaleDrawAll(1.05f);

                objPaddleCPU.setScaleDrawAll(1.05f);
                objPaddleCPUAlt.setScaleDrawAll(1.05f);
				break;
		}
    }
    
    int intPaddleUserDefaultWidth;
    
    /**
     * Picks the user mallet skin pair, and an unknown colour id falls back to red. The plain skin
     * is applied at once; drawObjects uses the glow variant later.
     */
    public void setPaddleColorObject(int intObjType_,int idxObj_) {
        int paddleUserWidth_ = intPaddleUserDefaultWidth;

        if (idxObj_ == -1) {
            if (objPaddleUser.getWidth() >= paddleUserWidth_) {
                paddleUserWidth_ = objPaddleUser.getWidth();
            }
        }

        idMalletUser = "";
        idMalletUserAlt = "";

        switch (intObjType_) {
            case PADDLE_COLOR_RED:
                idMalletUser = "hockey_mallet_red_v3";
                idMalletUserAlt = "hockey_mallet_red_glow_v3";
                break;
            case PADDLE_COLOR_GREEN:
                idMalletUser = "hockey_mallet_green_v3";
                idMalletUserAlt = "hockey_mallet_green_glow_v3";
                break;
            case PADDLE_COLOR_ORANGE:
                idMalletUser = "hockey_mallet_orange_v3";
                idMalletUserAlt = "hockey_mallet_orange_glow_v3";
                break;
            case PADDLE_COLOR_BLUE:
                idMalletUser = "hockey_mallet_blue_v3";
                idMalletUserAlt = "hockey_mallet_blue_glow_v3";
                break;
            case PADDLE_COLOR_PINK:
                idMalletUser = "hockey_mallet_pink_v3";
                idMalletUserAlt = "hockey_mallet_pink_glow_v3";
                break;
            default:
                idMalletUser = "hockey_mallet_red_v3";
                idMalletUserAlt = "hockey_mallet_red_glow_v3";
                break;
        }

        if (idMalletUser.length() > 0) {
            objMalletsPuck.setCurrentSetnameToDrawAlive(idxPaddleUSER,idMalletUser,false);
        }
    }
    
    /**
     * Scales a length laid out for a 320-wide screen: at width 720, 2 becomes round(4.5) = 5.
     */
    private int convertToScreenScale(float in_) {
        return (Math.round(in_ * _fScreenScaleFraction));
    }

    /**
     * Same rounding, using the game-object scale.
     */
    private int convertToGameObjectsScale(float in_) {
        return (Math.round(in_ * _fScaleGameObjects));
    }
    
    /**
     * Left x that centres an item, with integer division rounding down: (720 - 90) / 2 = 315.
     */
    private int getXposToCenterObject(int width_,int screenWidth_) {
    	return (screenWidth_ - width_) / 2;
    }
    
    private int getYposToCenterObject(int height_,int screenHeight_) {
    	return (screenHeight_ - height_) / 2;
    }

    /**
     * Returns true while the puck is horizontally inside the user score zone, or once it has
     * started crossing (bCrossingGoal keeps this true if the puck drifts sideways). A puck whose
     * top is below the screen gives the CPU a point; a puck more than half a puck width past the
     * edge only sets the crossing flag. Callers treat true as "skip the bottom bounce" so the puck
     * can enter the goal.
     */
    private boolean checkInGoalUser() {
        if (!objScoreUser.IsInsideObjectX(0,objPuck,0) && !bCrossingGoal) {
            return false;
        }

        if (objPuck.getYpos(0) > _screenHeight) {
            tallyScore(AirHockeyLogic.SIDE_CPU);
        } else if (objPuck.getYpos(0) + objPuck.getHeight() - puckMidSize > _screenHeight) {
            bCrossingGoal = true;
        }

        return true;
    }

    /**
     * Same test for the top goal: the user scores once the puck's bottom is above the screen, and
     * crossing starts once its top is more than a quarter of its width above 0.
     */
    private boolean checkInGoalCPU() {
        if (!objScoreCPU.IsInsideObjectX(0,objPuck,0) && !bCrossingGoal) {
            return false;
        }

        if (objPuck.getYpos(0) + objPuck.getHeight() < 0) {
            tallyScore(AirHockeyLogic.SIDE_USER);
        } else if (objPuck.getYpos(0) + (puckMidSize / 2) < 0) {
            bCrossingGoal = true;
        }

        return true;
    }

    /**
     * Stops the puck and parks it at x -100, the marker checkPuckBoundries skips, until
     * placePuckAtStart serves again. A user goal wins at _airHockey.intGoals, except in practice,
     * which never ends. A CPU goal that reaches that count saves the user's score as a high score
     * and loses. Both game endings and plain user goals set serve value 1; a plain CPU goal sets
     * 2.
     */
    private void tallyScore(int side_) {
        if (_isFutile) {
            tallyScoreFutile(side_);
            return;
        }

        stopMovement();
        objPuck.setDirectionY(0,0);
        objPuck.setDirectionX(0,0);
        objPuck.setXpos(0,-100);

        if (side_ == AirHockeyLogic.SIDE_USER) {
            intScoreUser++;
            strScoreUser = String.valueOf(intScoreUser);

            if (intScoreUser >= _airHockey.intGoals && playMode != PLAYMODE_PRACTICE) {
                intReceivePuck = 1;
                _airHockey.messageTimer.showMessageBlink(AirHockey.MESSAGE_WON,4500,600);
                _airHockey.PlaySound(R.raw.sound_won);
            } else {
                setReceivePuck(1);
                _airHockey.messageTimer.showMessage(AirHockey.MESSAGE_CHEERS,500);
                _airHockey.PlaySound(R.raw.sound_goal);
            }
        } else {
            intScoreCPU++;
            strScoreCPU = String.valueOf(intScoreCPU);

            if (intScoreCPU >= _airHockey.intGoals) {
                _airHockey.SaveHighScore(intScoreUser);
                setReceivePuck(1);
                _airHockey.messageTimer.showMessageBlink(AirHockey.MESSAGE_LOSE,3000,600);
                _airHockey.PlaySound(R.raw.sound_lose);
            } else {
                setReceivePuck(2);
                _airHockey.messageTimer.showMessage(AirHockey.MESSAGE_CHEERS,500);
                _airHockey.PlaySound(R.raw.sound_goal);
            }
        }
    }

    /**
     * Futile scoring: user goals never end the game, and the first CPU goal ends it with the
     * user's score saved.
     */
    private void tallyScoreFutile(int side_) {
        stopMovement();
        objPuck.setDirectionY(0,0);
        objPuck.setDirectionX(0,0);
        objPuck.setXpos(0,-100);

        if (side_ == AirHockeyLogic.SIDE_USER) {
            intScoreUser++;
            strScoreUser = String.valueOf(intScoreUser);

            setReceivePuck(1);
            _airHockey.messageTimer.showMessage(AirHockey.MESSAGE_CHEERS,500);
            _airHockey.PlaySound(R.raw.sound_goal);
        } else {
            intScoreCPU++;
            strScoreCPU = String.valueOf(intScoreCPU);

            // one goal against ends the game:
            if (intScoreCPU >= 1) {
                _airHockey.SaveHighScore(intScoreUser);
                setReceivePuck(1);
                _airHockey.messageTimer.showMessageBlink(AirHockey.MESSAGE_LOSE,3000,600);
                _airHockey.PlaySound(R.raw.sound_lose);
            } else {
                setReceivePuck(2);
                _airHockey.messageTimer.showMessage(AirHockey.MESSAGE_CHEERS,500);
                _airHockey.PlaySound(R.raw.sound_goal);
            }
        }
    }
    
    /**
     * Share of speed applied on each axis, set by getPuckStrikeAngleSpeed from the clamped strike
     * angle; each lies between 0 and 1.
     */
    float fPuckAngleX;
    float fPuckAngleY;

    /**
     * Directions chosen by the last strike; checkForPaddleStrike copies them onto the puck.
     */
    int intNewPuckDirectionX;
    int intNewPuckDirectionY;
    int radiusPuck;

    /**
     * bCollision means a mallet struck during this processLogic call, which skips deceleration.
     * bCrossingGoal means the puck is committed to a goal; a strike or a new serve clears it.
     */
    boolean bCollision = false;
    boolean bCrossingGoal = false;
    boolean bPaddleStrike = false;
    
    /**
     * Next index into intPlacementAdj, wrapping to 0 after the fifth.
     */
    int intPlacementCnt = 0;
    int[] intPlacementAdj;
    int intGuardXadj;
    
    int intScoreCPU = 0;
    int intScoreUser = 0;
    
    String strScoreUser = "0";
    String strScoreCPU = "0";

    /**
     * Power readout built by paddleStrikeEffects in practice mode.
     */
    String strPower = "0";
    
    TextBoard textBoard;
    
    /**
     * Sets the CPU home depth and speeds. HARD and above leave the home y at 0.75 puck heights
     * from the top, and lower levels at a full puck height. The sideways, vertical and retreat
     * steps grow with difficulty as fractions of screen width, a little faster in futile mode. At
     * 720x1280, difficulty 2, outside futile: sideways 0.0061 * 720 = 4.39, vertical 4.68, retreat
     * 6.48, and strike power intSpeedPhone = 1280 * 0.97 * 21 / 850, about 30.7.
     */
    public void setDifficulty(int difficulty_) {
        intDifficulty = difficulty_;
        if (intDifficulty >= DIFFICULTY_HARDER2) {
            intGuardY = (int)(objPuck.getHeight() * 0.50f);
        }

        if (intDifficulty >= DIFFICULTY_HARD) {
	        intGuardY = (int)(objPuck.getHeight() * 0.75f);
	    } else {
	        intGuardY = objPuck.getHeight();
	    }

        float lr_ =0.0045f + (.0008f * difficulty_);
        if (_isFutile) { lr_ = 0.0050f + (.0008f * difficulty_);}  // faster in futile mode.

        float ud_ = 0.0045f + (.0010f * difficulty_);
        if (_isFutile) { ud_ = 0.0050f + (.0010f * difficulty_);}  // faster in futile mode.

        intAutoLeftRight = _screenWidth * lr_;
        intAutoUpDown = _screenWidth * ud_;
        intAutoDropBack = _screenWidth * (.0070f + (.0010f * difficulty_));

        intSpeedPhone = _screenHeight * ((0.85f + (.06f * difficulty_)) * PUCKSPEED_FACTOR / PUCKSPEED_DIVISOR);
    }
    
    /**
     * Call before a match: stores the mode that processLogic and the CPU logic branch on, then
     * applies the difficulty.
     */
    public void preparePlayMode(int difficulty_,int playMode_) {
    	playMode = playMode_;
        setDifficulty(difficulty_);
    }
    
    /**
     * Puck speed state: fSpeedFactor is the distance per call along the axis mix, and bMovement
     * decides whether puckPosition moves the puck at all.
     */
    private boolean bMovement;
    private float fSpeedFactor;
    private float fSteps;

    /**
     * Starts the puck moving at speed_; a negative speed is ignored and the current state is kept.
     */
    public void resetMovement(float speed_) {
        if (speed_ < 0) return;
        fSpeedFactor = speed_;
        fSteps = 0;
        bMovement = true;
    }

    public void stopMovement() {
        fSpeedFactor = 0;
        fSteps = 0;
        bMovement = false;
    }

    public boolean isMovement() {
        return bMovement;
    }

    public void adjustSpeed(float speed_) {
        fSpeedFactor += speed_;
    }

    public void setSpeed(float speed_) {
        fSpeedFactor = speed_;
    }

    public float getCurrentSpeed() {
        return fSpeedFactor;
    }
    
    /**
     * Each call keeps 99% of the speed. Movement ends only when the step computes to exactly 0,
     * which includes a speed of 0 left by setSpeed(0).
     */
    public void processPuckDeceleration() {

        if (bMovement) {
            fSteps = (PUCKSPEED_STEPDOWN_FACTOR * fSpeedFactor);
                if (fSteps == 0) {
                    bMovement = false;
                    fSpeedFactor = 0;
                    fSteps = 0;
                } else {
                    fSpeedFactor -= fSteps;
                }
        }
    }
    
    /**
     * Moves the puck one step. X moves by speed times (X share + a quarter of the Y share), and Y
     * by speed times (Y share + 35% of the X share); a strike at the 35-degree clamp with speed 30
     * moves about 16.3 across and 22.4 down. The side walls, inset by 80% of a glow rail width on
     * the glow table, reflect X; the top and bottom edges reflect Y unless a goal check claims the
     * puck.
     */
    private void puckPosition() {

        // Puck MISC values below -1 count up by one per call toward -1.
        if (objPuck.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,0) < -1) {
            objPuck.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, objPuck.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,0) + 1);
        }

        // A resting puck only has its directions turned back toward the table.
        if (!isMovement()) {
            checkPuckBoundries();

            return;
        }

        int glowWidth = 0;
        if (objTablePlus.getPointValue(0)==AirHockey.TABLE_GLOW) {
            glowWidth = (int)(objGlow.getWidth(0) * 0.80f);

        }

        
        if ( objPuck.getDirectionX(0) == AirHockeyLogic.SIDE_USER) {
            float xNew_ = objPuck.getXpos(0)  + (getCurrentSpeed() * (fPuckAngleX + (fPuckAngleY*0.25f)) );

            if (xNew_ > _screenWidth - glowWidth - objPuck.getWidth() ) {

                _airHockey.PlaySound(R.raw.sound_sides);
                objPuck.setDirectionX(0,AirHockeyLogic.SIDE_CPU);
                objPuck.setXpos(0,_screenWidth - glowWidth - objPuck.getWidth());
            } else {
            	objPuck.setXpos(0, xNew_);
            }

            // While either goal check claims the puck, x is kept within objScoreCPU's span, so the
            // puck rebounds off the posts inside the mouth. These checks may also award a goal.
            if (checkInGoalCPU() || checkInGoalUser()) {
                if (xNew_ > objScoreCPU.getXpos(0) + objScoreCPU.getWidth()) {
                    objPuck.setDirectionX(0,AirHockeyLogic.SIDE_CPU);
                    objPuck.setXpos(0,objScoreCPU.getXpos(0) + objScoreCPU.getWidth() - objPuck.getWidth() - 1);
                }
            }

        } else if ( objPuck.getDirectionX(0) == AirHockeyLogic.SIDE_CPU) {
            float xNew_ = objPuck.getXpos(0)  - (getCurrentSpeed() * (fPuckAngleX + (fPuckAngleY*0.25f)) );

            if (xNew_ < glowWidth) {

                _airHockey.PlaySound(R.raw.sound_sides);
                objPuck.setDirectionX(0, AirHockeyLogic.SIDE_USER);
                objPuck.setXpos(0,glowWidth);
            } else {
            	objPuck.setXpos(0, xNew_);
            }

            if (checkInGoalCPU() || checkInGoalUser()) {
                if (xNew_ < objScoreCPU.getXpos(0)) {
                    objPuck.setDirectionX(0,AirHockeyLogic.SIDE_USER);
                    objPuck.setXpos(0,objScoreCPU.getXpos(0) + 1);
                }
            }
        }

        if (objPuck.getDirectionY(0) == AirHockeyLogic.SIDE_USER) {
            float yNew_ = objPuck.getYpos(0)  + (getCurrentSpeed() * (fPuckAngleY + (fPuckAngleX*0.35f)) );
            objPuck.setYpos(0,yNew_);
            // At the bottom edge the goal check runs first, and a puck in the goal mouth carries
            // on with no bounce.
            if (yNew_ + objPuck.getHeight() >= _screenHeight) {
                if (checkInGoalUser()) {
                    return;
                }
            	_airHockey.PlaySound(R.raw.sound_sides);
                objPuck.setDirectionY(0,AirHockeyLogic.SIDE_CPU);
                objPuck.setYpos(0,_screenHeight - objPuck.getHeight());

            } else {

                if (_airHockey.intCurrentTheme==AirHockey.TABLE_GLOW) {

                    // On the glow table the bottom lo end rails 10 and 11 also send the puck
                    // upward, using colliders offset by a quarter of their width; only the
                    // direction changes.
                    Elements.Collider glowLeft = objGlow.getColliderBox(10,-objGlow.getWidth(10) * 0.250f,0);
                    Elements.Collider glowRight = objGlow.getColliderBox(11,-objGlow.getWidth(11) * 0.250f,0);

                    if (objPuck.colliderCollisionItem(0,glowLeft) || objPuck.colliderCollisionItem(0,glowRight) ) {
                        _airHockey.PlaySound(R.raw.sound_sides);
                        objPuck.setDirectionY(0,AirHockeyLogic.SIDE_CPU);
                    }

                }

            }

        } else if (objPuck.getDirectionY(0) == AirHockeyLogic.SIDE_CPU) {
            float yNew_ = objPuck.getYpos(0)  - (getCurrentSpeed() * (fPuckAngleY + (fPuckAngleX*0.35f)) );
            objPuck.setYpos(0,yNew_);
            if (yNew_ <= 0) {
                if (checkInGoalCPU()) {
                    return;
                }

            	_airHockey.PlaySound(R.raw.sound_sides);
                objPuck.setDirectionY(0,AirHockeyLogic.SIDE_USER);
                objPuck.setYpos(0,0);
            } else {

                if (_airHockey.intCurrentTheme==AirHockey.TABLE_GLOW) {

                    // The top lo end rails 8 and 9 act the same way and send the puck downward.
                    Elements.Collider glowLeft = objGlow.getColliderBox(8,-objGlow.getWidth(8) * 0.250f,0);
                    Elements.Collider glowRight = objGlow.getColliderBox(9,-objGlow.getWidth(9) * 0.250f,0);

                    if (objPuck.colliderCollisionItem(0,glowLeft) || objPuck.colliderCollisionItem(0,glowRight) ) {
                        _airHockey.PlaySound(R.raw.sound_sides);
                        objPuck.setDirectionY(0,AirHockeyLogic.SIDE_USER);
                    }

                }
            }
        }

    }
    
    /**
     * Single-player only. A puck wholly below centre adds 12 to the user count and clears the CPU
     * count; a puck wholly above does the reverse; a puck straddling the line clears both. The CPU
     * count passes the forced-attack threshold after 126 such calls.
     */
    private void checkForFoul() {
	    if (playMode != PLAYMODE_ONE) return;
	    
        if (objPuck.getYpos(0) > screenCenterY) {
            intInactiveCountUser += 12;
            intInactiveCountCPU = 0;
        } else if (objPuck.getYpos(0) + objPuck.getHeight() < screenCenterY) {
            intInactiveCountCPU += 12;
            intInactiveCountUser = 0;
        } else {
        	intInactiveCountCPU = 0;
        	intInactiveCountUser = 0;
        }
        
    }
    
    /**
     * Turns the puck back toward the table when it lies past a wall, without moving it. Skipped
     * while the puck is parked at x -100 after a goal; goal mouths are left to the goal checks.
     */
    private void checkPuckBoundries() {

        if (objPuck.getXpos(0) == -100) {
            return;
        }

        int glowWidth_ = 0;
        if (objTablePlus.getPointValue(0)==AirHockey.TABLE_GLOW) {
            glowWidth_ = (int)(objGlow.getWidth(0) * 0.80f);
        }
        
        if ( (objPuck.getXpos(0) + objPuck.getWidth() ) > _screenWidth - glowWidth_) {
            objPuck.setDirectionX(0,AirHockeyLogic.SIDE_CPU);
        } else if ( objPuck.getXpos(0) < glowWidth_) {
            objPuck.setDirectionX(0,AirHockeyLogic.SIDE_USER);
        }
        
        if ( (objPuck.getYpos(0) + objPuck.getHeight() ) > _screenHeight) {
            if (checkInGoalUser()) {
                return;
            }            
            objPuck.setDirectionY(0,AirHockeyLogic.SIDE_CPU);
        } else if ( objPuck.getYpos(0) < 0) {
            if (checkInGoalCPU()) {
                return;
            }            
            objPuck.setDirectionY(0,AirHockeyLogic.SIDE_USER);
        }
    }

    /**
     * Angle from the mallet centre to the puck centre in degrees, via atan2(dx, dy): 0 means the
     * puck is straight below, 90 straight right, -90 straight left and +/-180 straight above. The
     * mallet centre uses its width on both axes.
     */
    private float getPuckStrikeAngle(SpriteStatic paddle_) {
    	
        double angle_ =  ( Math.atan2( (objPuck.getXpos(0) + puckMidSize) - (paddle_.getXpos(0) + (paddle_.getWidth() / 2)),
                                       (objPuck.getYpos(0) + puckMidSize) -(paddle_.getYpos(0) + (paddle_.getWidth() / 2)) ) * 180D / Math.PI);

        return (float)angle_;
    }

    /**
     * Turns the strike angle into puck directions and axis shares. Within 3 degrees of straight up
     * or down the X direction is 0; a puck right of the mallet goes right and a puck left of it
     * goes left. Angles up to 90 degrees send the puck down, larger ones send it up. Example: a
     * hit at 60 degrees mid-table is clamped to 35, which gives an X share of 0.389 and a Y share
     * of 0.611.
     */
    private void getPuckStrikeAngleSpeed(SpriteStatic paddle_) {

        intNewPuckDirectionX = 0;

        float strikeAngle_ = getPuckStrikeAngle(paddle_);
        float degraw_ = Math.abs(strikeAngle_);

        if ( strikeAngle_ > -177 && strikeAngle_ < -3 ) {
            intNewPuckDirectionX = AirHockeyLogic.SIDE_CPU;
        } else if ( strikeAngle_ > 3  && strikeAngle_ < 177) {
            intNewPuckDirectionX = AirHockeyLogic.SIDE_USER;
        }

        if (degraw_ <= 90) {
            intNewPuckDirectionY = AirHockeyLogic.SIDE_USER;
        } else if (degraw_>90) {
            intNewPuckDirectionY = AirHockeyLogic.SIDE_CPU;
        }

        // First clamp, which feeds the X share: an upward shot is raised to at least 145 degrees
        // when the puck is within one width of the top; a downward shot is capped at 35 degrees
        // unless the puck is within one width of the bottom.
        if (degraw_ > 90) {
            if (objPuck.getYpos(0) < objPuck.getWidth()) {
                if (degraw_<145) {
                    degraw_ = 145;
                }
            }
        } else {
            if (objPuck.getYpos(0) + objPuck.getWidth() < _screenHeight - objPuck.getWidth()) {
                if (degraw_>35) {
                    degraw_ = 35;
                }
            }
        }

        if (degraw_ > 90) {
            fPuckAngleX = (180 - degraw_) / 90;
        } else {
            fPuckAngleX = degraw_ / 90;
        }

        // Second clamp, which feeds only the Y share: upward shots are raised to 145 when the puck
        // is within half a width of the left wall, and downward shots are capped at 35 unless the
        // puck is near the right wall.
        if (degraw_ > 90) {
            if (objPuck.getXpos(0) < objPuck.getWidth() / 2) {
                if (degraw_<145) {
                    degraw_ = 145;
                }
            }
            fPuckAngleY = (degraw_ - 90) / 90;
        } else {
            if (objPuck.getXpos(0) + objPuck.getWidth() < _screenWidth - objPuck.getWidth() / 2) {
                if (degraw_>35) {
                    degraw_ = 35;
                }
            }
            fPuckAngleY = (90 - degraw_) / 90;
        }

        // Exactly 90 degrees would leave no vertical share, so 0.01 keeps the puck drifting
        // vertically.
        if (fPuckAngleY == 0) {
            fPuckAngleY = .01f;
        }

    }
    
    /**
     * One game step in a fixed order: the CPU side (a strike test for a human player in two-player
     * mode, the AI otherwise), the user strike, the puck move, deceleration unless a strike
     * happened, then the foul counters. A strike zeroes the other mallet's flash counter.
     * paddleMovementCPU returns false on every path, so in single-player only a user strike skips
     * deceleration.
     */
    public boolean processLogic() {

    	bCollision = false;
    	
    	// paddle cpu:
	    if (playMode == PLAYMODE_TWO) {
	    	if (checkForPaddleStrike(objPaddleCPU)) {
                objPaddleUser.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0,0);
                bCollision = true;
	    	}
	    } else {
	    	bCollision = paddleMovementCPU();
	    }
	    
	    //paddle user:
	    if (checkForPaddleStrike(objPaddleUser)) {
            objPaddleCPU.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0,0);
                    
            objPaddleCPU.setPower(0,-1); // only used when cpu strikes puck.
		    
		    bCollision = true;
	    }

	    puckPosition();

        if (!bCollision) {
            processPuckDeceleration();
        }

        checkForFoul();
        
        return bCollision;
    }
    
    /**
     * Futile difficulty ramp, checked at each serve: the level goes up by one once the user's
     * score reaches five times the current level, so at level 2 a score of 10 moves it to 3.
     */
    private void playModeIncrement() {
    	if (intScoreUser >= (intDifficulty * 5)) {
    		intDifficulty++;
    		setDifficulty(intDifficulty);
    	}
    }
    
    /**
     * Serves the puck. It clears the crossing flag, sidestep, speeds, power and all flash
     * counters, recentres the CPU home x, and in futile mode may raise the difficulty. The puck is
     * centred horizontally plus the next intPlacementAdj offset, and placed 0.85 mallet heights
     * below centre when startWith_ is 2 or in practice, above centre otherwise. The CPU mallet
     * goes home; the user mallet goes to the mirrored home only before any goal.
     */
    public void placePuckAtStart(int startWith_){
    	bCrossingGoal = false;
	    intShowBoating = 0;

	    processPaddleCPU = 0;

        // Speed -1 means no stored mallet speed, so the next touch uses the puck's own speed.
        objPaddleCPU.setSpeed(0,-1);
        objPaddleUser.setSpeed(0,-1);

        objPaddleCPU.setPower(0,-1); // only when reset, for strike off CPU.
	    
	    stopMovement();
	    objTablePlus.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0,0);
        objPaddleCPU.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0,0);
        objPaddleUser.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0,0);
        objPaddleCPUAlt.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0,0);
        objPaddleUserAlt.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0,0);
        objPaddleCPU.setPointValue(0,0);
        objPaddleUser.setPointValue(0,0);
	    intGuardX = getXposToCenterObject(objPaddleCPU.getWidth(),_screenWidth);
	    
	    if (_isFutile) {
		    playModeIncrement();
	    }

        random.setSeed(System.currentTimeMillis());
	    
	    objPuck.setDirectionX(0,0);
	    objPuck.setDirectionY(0,0);


	    objPuck.setXpos(0, (_screenWidth - objPuck.getWidth() ) / 2 + intPlacementAdj[intPlacementCnt]);
		intPlacementCnt++;
		if (intPlacementCnt > (intPlacementAdj.length-1)) intPlacementCnt = 0;
		
		if (startWith_ == 2 || playMode == AirHockeyLogic.PLAYMODE_PRACTICE) {
		    objPuck.setYpos(0,((_screenHeight - objPuck.getHeight() ) / 2) + (int)(objPaddleUser.getHeight() * 0.85));
		} else {
		    objPuck.setYpos(0,((_screenHeight - objPuck.getHeight() ) / 2) - (int)(objPaddleUser.getHeight() * 0.85));
		}

        objPaddleCPU.setXpos(0,intGuardX);
        objPaddleCPU.setYpos(0,intGuardY);

		if (intScoreUser + intScoreCPU==0) {
            objPaddleUser.setXpos(0,intGuardX);
            objPaddleUser.setYpos(0,(_screenHeight - objPaddleUser.getHeight() - intGuardY));
		}
		
	    if (_airHockey.bGameSarted)
	    {
	    	_airHockey.PlaySound(R.raw.sound_ready);
	    }
    }

    
    
    
    /**
     * Reports whether the puck is pinned. It is true when the puck hugs a side wall (within 10% of
     * its width); otherwise it is true only when the puck hugs the top or bottom edge with the
     * mallet beside it. A nearly stopped puck (under 5% of PUCKSPEED_USER) that moves mostly
     * sideways at a side wall is given 25% of PUCKSPEED_USER, truncated to int.
     */
    private boolean paddleBoundries(SpriteStatic paddle_) {
       
        objPuck.getDirectionY(0);

        boolean bControl_ = true;

        // puck against the top or bottom edge with the paddle next to it:
        boolean bAtEnds_ = (objPuck.getYpos(0) < objPuck.getWidth() * .05f) &&
                ( paddle_.getYpos(0) < objPuck.getHeight() ) ||
                objPuck.getYpos(0) + objPuck.getHeight() > _screenHeight - objPuck.getWidth() * .05f &&
                paddle_.getYpos(0) + paddle_.getHeight() > _screenHeight - objPuck.getHeight();

        if ( objPuck.getXpos(0) < objPuck.getWidth() * .10f) {
            if (fPuckAngleX > .85f) {
                if (getCurrentSpeed() < PUCKSPEED_USER*.05f) {
                    setSpeed((int)(PUCKSPEED_USER*.25f));
                }
            }
        } else

        if ( objPuck.getXpos(0) + objPuck.getWidth() > _screenWidth - objPuck.getWidth() * .10f) {
            if (fPuckAngleX > .85f) {
                if (getCurrentSpeed() < PUCKSPEED_USER*.05f) {
                    setSpeed((int)(PUCKSPEED_USER*.25f));
                }
            }
        } else {
            // && binds before ||, so bAtEnds_ is (puck at top and mallet near top) or (puck at
            // bottom and mallet near bottom).
            bControl_ = bAtEnds_;
        }

        return bControl_;
    }
    
    /**
     * CPU tuning from setDifficulty: intSpeedPhone is the power given to CPU strikes, and the
     * other three are per-call mallet steps for retreat, sideways and up/down movement.
     */
    float intSpeedPhone = 0.0f;
    float intAutoDropBack;
    float intAutoLeftRight;
    float intAutoUpDown;
    
    /**
     * Sets the new puck speed from the mallet. A mallet with no stored speed (-1 or 0) keeps the
     * puck speed, cut to 60% if it is above 10% of PUCKSPEED_USER; otherwise the mallet's speed
     * becomes the puck's and is used up. The starting speed is at least 1.5. The strike sound
     * plays only when the flash counter was 0, and the counter is then set to 14, so a puck held
     * against a mallet sounds once.
     */
    private void paddleStrikeEffects(SpriteStatic paddle_) {

        _fPuckSpeed = getCurrentSpeed();

        if ( paddle_.getSpeed(0) == -1 || paddle_.getSpeed(0) == 0) {
            if ( getCurrentSpeed() > PUCKSPEED_USER * 0.10f ) {
                _fPuckSpeed = getCurrentSpeed() * .60f;
            }
        } else {
            if (playMode == AirHockeyLogic.PLAYMODE_PRACTICE) {
                // Practice readout: (speed + 1) against 140% of PUCKSPEED_USER, truncated. With
                // PUCKSPEED_USER 31.62 and mallet speed 30, 31 / 44.27 = 0.70, shown as "Power:
                // 70.0%"; the value is capped at 100.
                float power_ = (int)(((paddle_.getSpeed(0) + 1) / (PUCKSPEED_USER*1.40f)) * 100);
                strPower = "Power: " + String.valueOf(((power_ > 100) ? 100 : power_)) + "%";
            }

            _fPuckSpeed = paddle_.getSpeed(0);
            paddle_.setSpeed(0,-1); // note: remove speed.
        }

        if (_fPuckSpeed < 1.5) {
            _fPuckSpeed = 1.5f;
        }

        resetMovement( _fPuckSpeed );

        if (paddle_.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,0)==0) {
            _airHockey.PlaySound(R.raw.sound_strike);
        }

        paddle_.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0 ,14);
    }
    
    float _fPuckSpeed;
    
    /**
     * True on contact. Stored positive power becomes the mallet speed, reduced to 35% of
     * PUCKSPEED_USER when the puck is in a corner, and is then reset to -1 so it is used once.
     */
    private boolean checkForCollision(SpriteStatic paddle_,int iCollisionAdjust_) {
    	
        if ( areColliding(paddle_) ) {

            if (paddle_.getPower(0) > 0) {//if power = -1, force puck does not fly off paddle. still a strike.

                if (puckInCorner()) {
                    paddle_.setSpeed(0,PUCKSPEED_USER *.35f);
                } else {
                    paddle_.setSpeed(0,paddle_.getPower(0));
                }

                paddle_.setPower(0,-1);
            }

            return true;
        }

        return false;
    }

    /**
     * Contact test between the mallet and a round collider around the puck.
     */
    private boolean areColliding(SpriteStatic paddle_) {
        return paddle_.colliderCollisionItem(0, objPuck.getColliderRound(0,0,0) );
    }

    /**
     * Speeds below -1 are a cooldown that counts up by one per call toward -1, with no strike
     * possible meanwhile; the single-player CPU mallet skips the cooldown and is set to -1 at
     * once. Without contact the flash counter steps down by one, stopping at 0. On contact the
     * puck takes its directions from the strike angle, any goal crossing is cancelled, and
     * paddleStrikeEffects sets the speed.
     */
    private boolean checkForPaddleStrike(SpriteStatic ss) {

        if (ss.getSpeed(0) < -1) {
        	if (ss==objPaddleCPU && playMode != PLAYMODE_TWO) {
        		ss.setSpeed(0,-1);
        		return false;
        	} else {
                ss.setSpeed(0,ss.getSpeed(0) +1);
            }
        	return false;
        }

    	if ( ! checkForCollision(ss,convertToScreenScale(PUCK_COLLISION_ADJ)) ) {

            if ( ss.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,0) > 0 ) {
                ss.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0,ss.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,0) - 1 );
            } else {
                ss.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0, 0  );
            }
    		return false;
    	}
    	
		getPuckStrikeAngleSpeed(ss);
		bCrossingGoal = false;
		
		objPuck.setDirectionX(0,intNewPuckDirectionX);
		objPuck.setDirectionY(0,intNewPuckDirectionY);
		
		paddleStrikeEffects(ss);

        return true;
    }


    private boolean checkForPaddleStrike10_20_2015(SpriteStatic ss) {

        if (ss.getSpeed(0) < -1) {
            if (ss==objPaddleCPU && playMode != PLAYMODE_TWO) {
                ss.setSpeed(0,-1);
                return false;
            } else {
                ss.setSpeed(0,ss.getSpeed(0) +1);
            }
            return false;
        }

        if ( ! checkForCollision(ss,convertToScreenScale(PUCK_COLLISION_ADJ)) ) {

            if ( ss.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,0) > 0 ) {
                ss.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0,ss.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER,0) - 1 );
            } else {
                ss.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0, 0  );
            }

            return false;
        }

        getPuckStrikeAngleSpeed(ss);
        bCrossingGoal = false;

        objPuck.setDirectionX(0, intNewPuckDirectionX);
        objPuck.setDirectionY(0, intNewPuckDirectionY);

        paddleStrikeEffects(ss);

        return true;
    }

    /**
     * Sidesteps a mallet back and forth by 1.5% of the screen width per call, except in two-player
     * mode. Moving right, it turns after more than step_ steps or when within three steps of the
     * right edge; moving left works the same way in mirror. At width 720 the step is 10 pixels, so
     * a run lasts 10 moves unless an edge comes first.
     */
    private void paddleShowBoating(SpriteStatic paddle_) {
        if (playMode == PLAYMODE_TWO) {
            return;
        }

        int step_ = (int)(_screenWidth * 0.015f);

        if (intShowBoating > 0) {
            if (paddle_.getXpos(0) + paddle_.getWidth() > _screenWidth - (step_ * 3)) {
                intShowBoating = -1;
                return;
            }
            intShowBoating++;
            paddle_.setXpos(0, paddle_.getXpos(0) + step_);
            if (intShowBoating > step_) {
                intShowBoating = -1;
            }
        } else if (intShowBoating < 0) {
            if (paddle_.getXpos(0) < step_ * 3) {
                intShowBoating = 1;
                return;
            }
            intShowBoating--;
            paddle_.setXpos(0, paddle_.getXpos(0) - step_);
            if (intShowBoating < -step_) {
                intShowBoating = 1;
            }
        }
    }
    
    /**
     * True when the puck is within 10% of its size of a top or bottom edge and also of a side
     * wall.
     */
    private boolean puckInCorner() {
    	boolean bInCorner_ = false;
    	
    	if (objPuck.getYpos(0) <  objPuck.getHeight() * .10f &&
    		    ( objPuck.getXpos(0) < objPuck.getWidth() * .10f ||
    		    objPuck.getXpos(0) + objPuck.getWidth() > _screenWidth - (objPuck.getWidth() * .10f) ) )
		{
			bInCorner_ = true;
		}
    	
    	if ( objPuck.getYpos(0) + objPuck.getHeight() > _screenHeight - (objPuck.getHeight() * .10f) &&
    		 ( objPuck.getXpos(0) < objPuck.getWidth() * .10f ||
    		 objPuck.getXpos(0)  + objPuck.getWidth() > _screenWidth - (objPuck.getWidth() * .10f)) )
		{
			bInCorner_ = true;
		}
    	
    	return bInCorner_;
    }
    
    /**
     * Classifies a puck near a corner using the CPU mallet size. Near a top corner it returns 2,
     * unless the puck moves up (direction 1) and sits lower than half a mallet height plus its
     * radius, which gives -1. Near a bottom corner it returns 1, unless the puck moves down
     * (direction 2) and its bottom is above the last half mallet height, which gives -1. Anywhere
     * else it returns -1.
     */
    private int puckInCornerX() {
    	if (objPuck.getYpos(0) <  objPaddleCPU.getHeight() &&
   		    objPuck.getXpos(0) <  objPaddleCPU.getWidth() + objPuck.getWidth()  )
		{
    		if (objPuck.getDirectionY(0)!=1) {
    			return 2;
    		}
    		if (objPuck.getYpos(0) > ( (objPaddleCPU.getHeight() / 2)  + radiusPuck )) {
    			return -1;
    		} else {
    			return 2;
    		}
		}

    	if ( objPuck.getYpos(0) <  objPaddleCPU.getHeight() &&
		 objPuck.getXpos(0) + objPuck.getWidth() >  (_screenWidth - (objPaddleCPU.getWidth() + objPuck.getWidth()) )  )
		{
			if (objPuck.getDirectionY(0)!=1) {
    			return 2;
    		}
    		if (objPuck.getYpos(0) > ( (objPaddleCPU.getHeight() / 2)  + radiusPuck )) {
    			return -1;
    		} else {
    			return 2;
    		}
		}
    	
    	
    	if ( objPuck.getYpos(0) + objPuck.getHeight() >  _screenHeight - objPaddleCPU.getHeight() &&
    		 objPuck.getXpos(0) <  objPaddleCPU.getWidth() )
		{
    		if (objPuck.getDirectionY(0)!=2) {
    			return 1;
    		}
    		if (objPuck.getYpos(0) + objPuck.getHeight() > ( _screenHeight - (objPaddleCPU.getHeight() / 2) )) {
    			return 1;
    		} else {
    			return -1;
    		}
		}
    	
    	if ( objPuck.getYpos(0) + objPuck.getHeight() >  _screenHeight - objPaddleCPU.getHeight() &&
       		 objPuck.getXpos(0) + objPuck.getWidth()  > _screenWidth - objPaddleCPU.getWidth() )
   		{
       		if (objPuck.getDirectionY(0)!=2) {
       			return 1;
       		}
       		if (objPuck.getYpos(0) + objPuck.getHeight() > ( _screenHeight - (objPaddleCPU.getHeight() / 2) )) {
       			return 1;
       		} else {
       			return -1;
       		}
   		}
    	
    	return -1;
    }
    
    int processPaddleCPU;
    
    /**
     * CPU mallet AI, single-player only, returning false on every path. While the puck's upper
     * part is in the top half, the mallet tracks it sideways; otherwise it drifts back to its home
     * x. Then, if the puck is over the mallet or the idle counter forces it, the mallet moves
     * vertically to strike; otherwise it returns toward its home y once the puck is below centre.
     * Finally the position is clamped to its half, the power from any attacking move is stored,
     * and a strike check follows.
     */
    private boolean paddleMovementCPU() {
        float power_ = -1;
    	
        if (playMode != PLAYMODE_ONE) {
            return false;
        }

        // the cpu paddle still holds power from its last strike:
        if (objPaddleCPU.getPower(0) != -1 ) {
            return false;
        }

        int moveRegion_ = 0;

        // The puck counts as on the CPU side once its top tenth is above centre; onPaddle_ is true
        // when the puck centre lies within the mallet's width.
        if ( objPuck.getYpos(0) + (objPuck.getHeight() * 0.10f) < screenCenterY ) {

            boolean onPaddle_ = ( objPuck.getXpos(0) + radiusPuck > objPaddleCPU.getXpos(0) + (objPaddleCPU.getWidth() / 2) - (objPaddleCPU.getWidth() / 2)  &&
                    objPuck.getXpos(0) + radiusPuck  < objPaddleCPU.getXpos(0) + (objPaddleCPU.getWidth() / 2) + (objPaddleCPU.getWidth() / 2) );

            if (onPaddle_) {
                moveRegion_ = 1;
            }

            // A nonzero point value is a short burst: a positive value moves left at double speed
            // and a negative one moves right, one unit per call, for example 5 calls after bumping
            // the puck.
            if ( objPaddleCPU.getPointValue(0) > 0) { //moveLeftCPU
                objPaddleCPU.setPointValue(0,objPaddleCPU.getPointValue(0) - 1 );
                objPaddleCPU.setXpos(0, objPaddleCPU.getXpos(0) - (intAutoLeftRight * 2) );

                power_ = intSpeedPhone;
            } else
            if ( objPaddleCPU.getPointValue(0) < 0) {
                objPaddleCPU.setPointValue(0,objPaddleCPU.getPointValue(0) + 1 );
                objPaddleCPU.setXpos(0, objPaddleCPU.getXpos(0) + (intAutoLeftRight * 2) );

                power_ = intSpeedPhone;
            } else
            if ( objPuck.getXpos(0) + radiusPuck  >  objPaddleCPU.getXpos(0) + (objPaddleCPU.getWidth() / 2) + radiusPuck  &&
                    objPaddleCPU.getXpos(0) + objPaddleCPU.getWidth() < _screenWidth - MALLET_SIDE_MARGIN ) {//moveRightCPU

                // Touching the puck while moving right starts a 5-call burst back to the left
                // instead of pushing through, and a puck hard against the top edge sets the idle
                // counter to the threshold.
                if (checkForCollision(objPaddleCPU,convertToScreenScale(PUCK_COLLISION_ADJ))) {
                    objPaddleCPU.setPointValue(0,5 );
                    if (objPuck.getYpos(0) < radiusPuck / 2) {
                        intInactiveCountCPU = INACTIVE_CPU_COUNT;
                    }
                } else {
                    objPaddleCPU.setXpos(0, objPaddleCPU.getXpos(0) + intAutoLeftRight );
                }
                power_ = intSpeedPhone;
            } else
            if ( objPuck.getXpos(0) + radiusPuck  < objPaddleCPU.getXpos(0) + (objPaddleCPU.getWidth() / 2) - radiusPuck &&
                    objPaddleCPU.getXpos(0) > MALLET_SIDE_MARGIN ) {//moveLeftCPU

                if (checkForCollision(objPaddleCPU,convertToScreenScale(PUCK_COLLISION_ADJ))) {
                    objPaddleCPU.setPointValue(0,-5 );
                    if (objPuck.getYpos(0) < radiusPuck / 2) {
                        intInactiveCountCPU = INACTIVE_CPU_COUNT;
                    }
                } else {
                    objPaddleCPU.setXpos(0, objPaddleCPU.getXpos(0) - intAutoLeftRight );
                }
                power_ = intSpeedPhone;
            }
        } else {

            // Puck past centre: bursts are cancelled and the mallet steps toward its home x,
            // stopping within one step of it.
            if ( objPuck.getYpos(0) > screenCenterY ) {
                objPaddleCPU.setPointValue(0,0 );

                if (objPaddleCPU.getXpos(0) > intGuardX + intAutoLeftRight) {
                    objPaddleCPU.setXpos(0, objPaddleCPU.getXpos(0) - intAutoLeftRight );
                } else
                if (objPaddleCPU.getXpos(0) < intGuardX - intAutoLeftRight) {
                    objPaddleCPU.setXpos(0, objPaddleCPU.getXpos(0) + intAutoLeftRight );
                }
            }
        }


        // attempt to hit puck if it's on our side:
        if ( ((intInactiveCountCPU > INACTIVE_CPU_COUNT  && objPaddleCPU.getPointValue(0) == 0) || moveRegion_ != 0)  &&
                objPuck.getYpos(0) + (objPuck.getHeight() * .05f) < screenCenterY ) {
            // Forced attack after long idleness: a 5-call burst toward the screen centre, after
            // which the idle count starts again from 0.
            if ( intInactiveCountCPU > INACTIVE_CPU_COUNT  && objPaddleCPU.getPointValue(0) == 0) {
                if (objPaddleCPU.getXpos(0) + (objPaddleCPU.getWidth() / 2) < screenCenterX) {
                    objPaddleCPU.setPointValue(0,-5);
                } else
                if (objPaddleCPU.getXpos(0) + (objPaddleCPU.getWidth() / 2) > screenCenterX) {
                    objPaddleCPU.setPointValue(0,5);
                }

                intInactiveCountCPU = 0;
            }

            // After a strike (MISC set to 3 by checkForCpuPaddleStrike), the mallet retreats
            // toward its goal for 3 calls before anything else.
            if ( objPaddleCPU.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,0) > 0 ) {
                objPaddleCPU.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC,0 , objPaddleCPU.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC,0) - 1 );
                objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0) - (intAutoDropBack) );
            } else
            if (objPaddleCPU.getPointValue(0) != 0) {
                intInactiveCountCPU = 0;
                objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0) - intAutoUpDown );

                power_ = intSpeedPhone;
            } else
            if (objPuck.getSpeed(0) == 0 && objPuck.getYpos(0) > objPaddleCPU.getYpos(0) + (objPaddleCPU.getHeight() * 0.8f) ) {
                objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0) + (intAutoUpDown * 2) );
                power_ = intSpeedPhone;
            } else
            if (objPuck.getYpos(0) < objPaddleCPU.getYpos(0) + objPaddleCPU.getHeight() - (objPaddleCPU.getHeight() * 0.75f) ) {
                objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0) - (intAutoDropBack * 2) );

                power_ = intSpeedPhone;
            } else
            if (objPuck.getYpos(0) < objPaddleCPU.getYpos(0) +  objPaddleCPU.getHeight() - (objPaddleCPU.getHeight() / 4) ) {
                objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0) - (intAutoUpDown * 2) );

                power_ = intSpeedPhone;
            } else
            if (objPuck.getYpos(0) > objPaddleCPU.getYpos(0) + objPaddleCPU.getHeight() ) {
                if ( objPuck.getDirectionY(0) == AirHockeyLogic.SIDE_USER && getCurrentSpeed() > intSpeedPhone/2 ) {
                    objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0) - intAutoUpDown );
                } else {
                    objPaddleCPU.setYpos(0, objPaddleCPU.getYpos(0) + intAutoUpDown );

                    power_ = intSpeedPhone;
                }
            }
        } else {
	    	// now move paddle cpu back to the goal
	    	if ( objPuck.getYpos(0) > screenCenterY )
	    	{
	    			// Returns toward the home y, stopping within a step of it.
	    			if (objPaddleCPU.getYpos(0) > intGuardY + intAutoDropBack)
	    			{
	    				objPaddleCPU.setYpos(0,objPaddleCPU.getYpos(0) - intAutoDropBack);
	    			}
	    			else if (objPaddleCPU.getYpos(0) < intGuardY - intAutoDropBack)
					{
	    				objPaddleCPU.setYpos(0,objPaddleCPU.getYpos(0) + intAutoUpDown);
					}
	    	}
	    }
        
        // Keeps the mallet MALLET_SIDE_MARGIN from the sides and inside the top half, 2 layout
        // units short of the centre line (5 pixels at width 720).
        if (objPaddleCPU.getXpos(0) < MALLET_SIDE_MARGIN) {
            objPaddleCPU.setXpos(0,MALLET_SIDE_MARGIN);
        } else
        if (objPaddleCPU.getXpos(0) + objPaddleCPU.getWidth() > _screenWidth - MALLET_SIDE_MARGIN) {
            objPaddleCPU.setXpos(0,_screenWidth - MALLET_SIDE_MARGIN - objPaddleCPU.getWidth());
        }


        if ( objPaddleCPU.getYpos(0) < 0 ) {
            objPaddleCPU.setYpos(0,0);
        } else
        if ( objPaddleCPU.getYpos(0) + objPaddleCPU.getHeight() > screenCenterY) {
            objPaddleCPU.setYpos(0,screenCenterY - objPaddleCPU.getHeight() - convertToScreenScale(2));
        }

        // Power is intSpeedPhone only if an attacking move happened during this call; otherwise it
        // is -1.
        objPaddleCPU.setPower(0,power_);

        if (!checkForCpuPaddleStrike()) {
            objPaddleCPU.setPower(0, -1); // only when not reset, for strike off CPU.
        }
    	
    	return false;
    }

    /**
     * On a CPU strike the mallet retreats for 3 calls, the user's flash counter is cleared, and a
     * new home x is chosen beside the strike.
     */
    private boolean checkForCpuPaddleStrike() {
        boolean result_ = false;
        if (checkForPaddleStrike(objPaddleCPU)) {
            objPaddleCPU.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC,0,3);
            objPaddleUser.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER,0,0);
            paddleSetGuard();
            result_ = true;
        }
        return result_;
    }


    /**
     * Works like paddleSetGuard with a quarter mallet width added to the offset. For a 90-wide
     * mallet the offset is 112 at EASY and NORMAL, 98 at MEDIUM and HARD, and 62 above HARD,
     * applied to the centred x of 315.
     */
    private void paddleSetGuardFutile() {
        int guardWidth_ = (int)(objPaddleCPU.getWidth() *.25f);

        intGuardXadj = guardWidth_ + objPaddleCPU.getWidth();
        if (intDifficulty > DIFFICULTY_HARD) {
            intGuardXadj = guardWidth_ + (int)(objPaddleCPU.getWidth() * .45f);
        } else if (intDifficulty > DIFFICULTY_NORMAL) {
            intGuardXadj = guardWidth_ + (int)(objPaddleCPU.getWidth() * .85f);
        }

        if ( objPaddleCPU.getXpos(0) + ( objPaddleCPU.getWidth() / 2 ) > screenCenterX ) {
            intGuardX = getXposToCenterObject(objPaddleCPU.getWidth(),_screenWidth) + (intGuardXadj);
        } else {
            intGuardX = getXposToCenterObject(objPaddleCPU.getWidth(),_screenWidth) - (intGuardXadj);
        }
    }

    /**
     * Moves the CPU home x off centre toward the side where the mallet struck: by a full mallet
     * width at EASY and NORMAL, 70% at MEDIUM and HARD, and 40% above HARD. With a 90-wide mallet
     * on a 720 screen at MEDIUM, the centred x of 315 becomes 378 on the right or 252 on the left.
     */
    private void paddleSetGuard() {
        if (_isFutile) {
            paddleSetGuardFutile();
            return;
        }

        intGuardXadj = objPaddleCPU.getWidth();
        if (intDifficulty > DIFFICULTY_HARD) {
            intGuardXadj = (int)(objPaddleCPU.getWidth() * .40f);
        } else if (intDifficulty > DIFFICULTY_NORMAL) {
            intGuardXadj = (int)(objPaddleCPU.getWidth() * .70f);
        }


        if ( objPaddleCPU.getXpos(0) + ( objPaddleCPU.getWidth() / 2 ) > screenCenterX ) {
            intGuardX = getXposToCenterObject(objPaddleCPU.getWidth(),_screenWidth) + (intGuardXadj);
        } else {
            intGuardX = getXposToCenterObject(objPaddleCPU.getWidth(),_screenWidth) - (intGuardXadj);
        }
    }
    
    public void destroyObjects() {
    }
}
