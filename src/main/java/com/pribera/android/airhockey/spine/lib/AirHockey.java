/*
 * Runs the control layer of an air hockey game on top of a sprite and menu framework: it builds
 * the menus and message sprites, turns touches into paddle positions and strike power, counts down
 * on-screen messages, and steers a match from start through pause and finish to the career and
 * unlock bookkeeping. Its hooks depend on each other in order: splash objects and screen size
 * first, then initializeObjects, then textures (which build the menus), then onPostInitObjects;
 * after that each frame runs onDeltaLogic and the paint hooks. Touch events only store the latest
 * position per pointer, and calculateLogic feeds those to the drag code before AirHockeyLogic runs
 * the puck physics. Dialogs and toasts are posted through the handler, while settings, unlock bits
 * and season records go through the two database managers.
 */
package com.pribera.android.airhockey.spine.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pribera.android.games.lib.abstracts.ActivityAbstract;
import com.pribera.android.games.lib.abstracts.MainProcessAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.ParticleEffect;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.misc.DatabaseSystem;
import com.pribera.android.games.lib.misc.RendererGLSV;
import com.pribera.android.games.lib.misc.SoundPlayer;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Takes the framework's lifecycle, paint and touch callbacks through MainProcessAbstract and the
 * menus' selections through menuSelect. All state lives in instance fields shared by these
 * callbacks, and the table, paddles and puck are owned by the AirHockeyLogic created in the
 * constructor.
 */
public class AirHockey extends MainProcessAbstract implements AnimatedMenuGL.MenuListenerGL {

    // Desc:
    // Main air hockey logic

    /********** CONSTANTS **********/
    public static final int MESSAGE_NONE = 0;
    /**
     * For READY to PAUSED, the message code minus one is the objMessages placement index, because
     * initializeObjects spawns the placements in that order: READY 0, GOAL 1, GOAL_INV 2, WON 3,
     * LOSE 4, PAUSED 5, with the shared background at 6. CHEERS and higher fall outside the seven
     * placements, so the visibility calls skip them.
     */
    public static final int MESSAGE_READY = 1;
    public static final int MESSAGE_GOAL = 2;
    public static final int MESSAGE_GOAL_INV = 3;
    public static final int MESSAGE_WON = 4;
    public static final int MESSAGE_LOSE = 5;
    public static final int MESSAGE_PAUSED = 6;
    public static final int MESSAGE_LEVEL_COMPLETE = 7;
    public static final int MESSAGE_CHEERS = 8;
    public static final int MESSAGE_OVER = 9;
    public static final int MESSAGE_VS = 100;
    public static final int SIDE_USER = 2;
    public static final int SIDE_CPU = 1;
    /**
     * Difficulty levels passed to setDifficulty and preparePlayMode. The games menu offers EASY,
     * NORMAL, HARD and INSANE directly, while CareerGameStarter also chooses MEDIUM, HARDER and
     * HARDER2 from the player's record.
     */
    public static final int DIFFICULTY_EASY = 1;
    public static final int DIFFICULTY_NORMAL = 2;
    public static final int DIFFICULTY_MEDIUM = 3;
    public static final int DIFFICULTY_HARD = 4;
    public static final int DIFFICULTY_HARDER = 5;
    public static final int DIFFICULTY_HARDER2 = 6;
    public static final int DIFFICULTY_INSANE = 7;

    /**
     * Stored codes for the mallet-to-finger distance. LoadSettings and menuAction map them to the
     * multipliers 0.7, 1.0 and 1.4 in fPaddleFromFinger, and the code minus one is the row checked
     * in amMalletPos.
     */
    public static final int PADDLE_FINGER_0_7f = 1;
    public static final int PADDLE_FINGER_1_0f = 2;
    public static final int PADDLE_FINGER_1_4f = 3;

    /**
     * Stored codes 1 to 4 for the goals-to-win option. They map to the counts GOALS_5 to GOALS_11
     * held in intGoals, and the code minus one is the row checked in amGoals, so GOALS_TO_WIN_9
     * checks the third row.
     */
    public static final int GOALS_TO_WIN_5 = 1;
    public static final int GOALS_TO_WIN_7 = 2;
    public static final int GOALS_TO_WIN_9 = 3;
    public static final int GOALS_TO_WIN_11 = 4;

    public static final float DRAG_MAX_PEEK = 1.4f;
    public static final int PUCK_COLLISION_ADJ = 15;
    public static final float SHOW_BOAT_MAX = 10;
    public static final int GOAL_HEIGHT = 120;

    public static final int STEPS_AWAY_FROM_SIDES = 5;
    public static final int GOALS_5 = 5;
    public static final int GOALS_7 = 7;
    public static final int GOALS_9 = 9;
    public static final int GOALS_11 = 11;

    /**
     * A season has 21 games. Games 1 to 19 are regular, the game played after 19 results is the
     * play-off, and the game played after 20 is the final. That is why the career code compares
     * wins plus losses with SEASON_GAME_MAX minus 3, minus 2 and minus 1.
     */
    public static final int SEASON_GAME_MAX = 21;
    /**
     * StartQuickGame and StartCareerGame show an interstitial once their start counter goes past
     * this value, and the counter then resets to zero.
     */
    public static final int NUMBER_OF_LEVELS_BETWEEN_INTERSTITIAL_AD = 2;

    /**
     * The 32 playable teams fill csTeams 0 to 31. Slots 32 and 33 hold the two placeholder names
     * used for scrubbed play-off and final games, which gives the filled length of 34.
     */
    public static final int TEAMS_COUNT = 32;
    public static final int TEAMS_COUNT_ARRAY_MAX = 34;

    /**
     * Table theme ids. The same values serve as amTable menu commands, as intCurrentTheme and as
     * the argument of setTableObject, so they must not collide with any other command in
     * menuAction's switch.
     */
    public static final int TABLE_NORMAL = 72;
    public static final int TABLE_GLOW = 73;
    public static final int TABLE_PAPER = 74;
    public static final int TABLE_STONE = 75;
    public static final int TABLE_BLUE = 76;
    public static final int TABLE_TEAL = 77;
    public static final int TABLE_CYAN = 78;

    /**
     * Command ids returned by getMenuCommand and dispatched by menuAction. A repeated value would
     * be a duplicate case label that does not compile, so new ids must also avoid the TABLE_
     * values and 10001, the shared Back command.
     */
    public static final int MENU_OPTIONS_ASSIST = 24;
    public static final int MENU_OPTIONS_EFFECT = 23;
    public static final int MENU_OPTIONS_SOUNDS = 21;
    public static final int MENU_OPTIONS_GOALS_WIN = 25;
    public static final int MENU_OPTIONS_MUSIC = 22;
    public static final int MENU_OPTIONS_PADDLE_FINGER = 26;
    public static final int MENU_OPTIONS_TABLE = 27;
    public static final int MENU_OPTIONS_GOAL_SIZE = 28;
    public static final int MENU_OPTIONS_PADDLE_SIZE = 29;
    public static final int MENU_OPTIONS_PADDLE_COLOR = 30;
    public static final int MENU_OPTIONS_PUCK = 31;
    public static final int MENU_MAIN_NEW_GAME = 6;
    public static final int MENU_MAIN_CAREERS = 7;
    public static final int MENU_MAIN_PLAY = 2;
    public static final int MENU_MAIN_START = 3;
    public static final int MENU_MAIN_RESUME = 4;
    public static final int MENU_MAIN_END = 5;
    public static final int MENU_MAIN_INTRUCTIONS = 8;
    public static final int MENU_MAIN_OPTIONS = 9;
    public static final int MENU_GAME_CAREER = 1002;
    public static final int MENU_GAME_CAREER_START = 1003;
    public static final int MENU_GAME_2_PLAYER = 11;
    public static final int MENU_GAME_EASY = 12;
    public static final int MENU_GAME_NORMAL = 13;
    public static final int MENU_GAME_HARD = 14;
    public static final int MENU_GAME_INSANE = 15;
    public static final int MENU_GAME_PRACTICE = 16;
    public static final int MENU_GOALS_WIN_05 = 42;
    public static final int MENU_GOALS_WIN_07 = 43;
    public static final int MENU_GOALS_WIN_09 = 44;
    public static final int MENU_GOALS_WIN_11 = 45;
    public static final int MENU_GOALS_NORMAL = 52;
    public static final int MENU_GOALS_SMALL = 53;
    public static final int MENU_GOALS_SMALL_YOUR = 54;
    public static final int MENU_GOALS_LARGE = 55;
    public static final int MENU_GOALS_LARGE_OPP = 56;
    public static final int MENU_PADDLE_NORMAL = 62;
    public static final int MENU_PADDLE_SMALL = 63;
    public static final int MENU_PADDLE_SMALL_OPP = 64;
    public static final int MENU_PADDLE_LARGE = 65;
    public static final int MENU_PADDLE_LARGE_YOUR = 66;
    public static final int MENU_PADDLE_FINGER_07 = 32;
    public static final int MENU_PADDLE_FINGER_10 = 33;
    public static final int MENU_PADDLE_FINGER_14 = 34;

    public static final int MENU_PADDLE_COLOR_RED = 82;
    public static final int MENU_PADDLE_COLOR_GREEN = 83;
    public static final int MENU_PADDLE_COLOR_ORANGE = 84;
    public static final int MENU_PADDLE_COLOR_BLUE = 85;
    public static final int MENU_PADDLE_COLOR_PINK = 86;

    public static final int MENU_GPLAY_CONTROL = 102;
    public static final int MENU_GPLAY_LEADERS = 103;
    public static final int MENU_GPLAY_ACHIEVE = 104;
    public static final int MENU_OPTIONS_GPLUS_SIGNOUT = 105;

    /**
     * Suffixes appended to the package name to form the extra keys returned by the seasons screen.
     * onActivityResult reads the team, the season and a "wins/losses" record string under these
     * keys.
     */
    public static final String ACTIVITY_EXTRAS_TEAM = "."+"team";
    public static final String ACTIVITY_EXTRAS_SEASON = "."+"season";
    public static final String ACTIVITY_EXTRAS_RECORD = "."+"record";

    public static final int SUB_ACTIVITY_REQUEST_CODE = 1337;
    /**
     * Request codes for startActivityForResult. onActivityResult sends EDIT and NEW back to the
     * seasons list and reads the chosen team only from a CAREERS result.
     */
    public static final int SUB_ACTIVITY_REQUEST_CAREERS = 1301;
    public static final int SUB_ACTIVITY_REQUEST_NEW = 1302;
    public static final int SUB_ACTIVITY_REQUEST_EDIT = 1303;

    // Unlock bit flags
    public static final int BITS_TABLE_GLOW  		=  1; 		// 00000001
    /**
     * Unlock flags are tested with IsItemUnlocked and added to the stored totals by
     * CheckBonusUnlock. Table bits live in index 7 of the settings row. The paddle and goal flags
     * reuse the values 1 and 2, but each kind has its own column in both the settings row and the
     * season row.
     */
    public static final int BITS_TABLE_PAPER  		=  2; 		// 00000010
    public static final int BITS_TABLE_STONE 		=  4; 	// 00000100
    public static final int BITS_PADDLE_SMALL = 1;    	// 00000001
    public static final int BITS_PADDLE_LARGE = 2;    	// 00000010
    public static final int BITS_GOAL_LARGE = 1; 		// 00000001
    public static final int BITS_GOAL_SMALL = 2;    	// 00000010

    /**
     * START, OVER and UNLOCK are sent in the Bundle's "type" entry together with their text.
     * CANCEL, INSTRUCTIONS and 2PLAYERS are sent as empty messages and matched on Message.what
     * instead.
     */
    public static final int HANDLER_MESSAGE_CAREER_GAME_START = 31;
    public static final int HANDLER_MESSAGE_UNLOCK_ITEM = 21;
    public static final int HANDLER_MESSAGE_CAREER_GAME_OVER = 32;
    public static final int HANDLER_MESSAGE_CAREER_GAME_CANCEL = 33;
    public static final int HANDLER_MESSAGE_INSTRUCTIONS = 20;
    public static final int HANDLER_MESSAGE_GAME_2PLAYERS = 34;

    public static final int colorMenuText = -723724;
    public static final int colorScore = -256;

    /**
     * Static and shared by all instances. initRandom replaces it on each construction, and
     * GetOpponent reseeds it from the clock before every draw.
     */
    public static Random random;
    /**
     * Built once at class load; getTeamById, getTeamIdByName, GetOpponent and the scrubbed-game
     * rows all index into it.
     */
    public static final CharSequence[] csTeams = initTeams();

    RendererGLSV.DrawCall _dcTextureBtn;
    RendererGLSV.DrawCall _dcTextureBtnChk;
    RendererGLSV.DrawCall _dcTextureBtnGplusAchieve;
    RendererGLSV.DrawCall _dcTextureBtnGplusAchieveSel;
    RendererGLSV.DrawCall _dcTextureBtnGplusLeaders;
    RendererGLSV.DrawCall _dcTextureBtnGplusLeadersSel;
    RendererGLSV.DrawCall _dcTextureBtnGplusSignin;
    RendererGLSV.DrawCall _dcTextureBtnGplusSigninSel;
    RendererGLSV.DrawCall _dcTextureBtnGplusSignout;
    RendererGLSV.DrawCall _dcTextureBtnGplusSignoutSel;
    RendererGLSV.DrawCall _dcTextureBtnLock;
    RendererGLSV.DrawCall _dcTextureBtnSel;
    RendererGLSV.DrawCall _dcTextureBtnWide;
    RendererGLSV.DrawCall _dcTextureBtnWideSel;
    float _fPuckSpeed;
    float _fScaleGameObjects;
    float _fScaleTable;
    RendererGLSV.DrawCall.RGBA _rgbaPractice;
    RendererGLSV.DrawCall.RGBA _rgbaScores;
    int _screenHeight;
    int _screenWidth;
    AnimatedMenuGL amGames;
    AnimatedMenuGL amGoalSize;
    AnimatedMenuGL amGoals;
    AnimatedMenuGL amGplayAchieve;
    public AnimatedMenuGL amGplayControl;
    AnimatedMenuGL amGplayLeaders;
    AnimatedMenuGL amMain;
    AnimatedMenuGL amMalletColor;
    AnimatedMenuGL amMalletPos;
    AnimatedMenuGL amMalletSize;
    AnimatedMenuGL amOptions;
    AnimatedMenuGL amSounds;
    AnimatedMenuGL amStart;
    AnimatedMenuGL amTable;
    boolean bShowingInterstitialAd;
    DatabaseMgr dbMgr;
    DatabaseSystem dbSystem;
    /**
     * Multiple of the paddle height that sets how far the paddle sits from the touch point: 0.7,
     * 1.0 or 1.4. It is set by LoadSettings and by the Mallet Position menu.
     */
    float fPaddleFromFinger;
    float fPuckAngleX;
    float fPuckAngleY;
    float fScoreTextSize;
    /**
     * Counts game starts in ad builds. initializeObjects seeds it with the interstitial threshold,
     * so the very first start goes past it.
     */
    int intGameStartedCount;
    /**
     * Goals that end a game. CheckBonusUnlock treats a game in which neither score reached this
     * value as unfinished, and CareerGameStarter forces it to 7 for career games.
     */
    int intGoals;
    int intPaddleUserDefaultWidth;
    /**
     * Y position recomputed every frame by paintObjects, so a goal or end message sits in the half
     * of the side that receives the puck.
     */
    int intScreenSideY;
    int intSeason;
    SpriteAnimatedPhysics menuGplusTextures;
    SpriteAnimatedPhysics menuTextures;
    SpriteAnimatedPhysics objMessages;
    int recordLosses;
    int recordWins;
    int screenCenterX;
    int screenCenterY;
    int seasonLosses;
    int seasonWins;
    SpriteAnimatedPhysics spriteSplash;
    String strOpponent;
    String strTeam;

    public int MALLET_SIDE_MARGIN = 0;
    public int PUCKSPEED_USER = 22;
    public int PUCKSPEED_APP = 18;
    public int DRAG_ADJ = 0;
    public float DRAG_ADJ_FACTOR = 1;
    /**
     * DRAG_MAX is the drag step that counts as full strength, and DRAG_ADJ_FACTOR multiplies each
     * raw step. initializeObjects replaces these defaults with a sixth of the puck height and, on
     * screens taller than 4.5 inches, a factor that grows with the height.
     */
    public float DRAG_MAX = 24;
    int intCurrentTheme = TABLE_NORMAL;
    int intGoalsToWin = GOALS_TO_WIN_7;
    int intPaddleFromFinger = PADDLE_FINGER_0_7f;
    boolean bStartCareerGame = false;
    boolean bIsCareerGame = false;
    boolean bPlaySounds = true;
    boolean bPlayMusic = true;
    boolean bDisplayingSplash = true;
    boolean bInitialized = false;
    boolean bInitializing = false;
    float _fScreenScale = 100;
    float _fScreenScaleFraction = 1;
    boolean _texturesInitialized = false;
    /**
     * Pointer ids that own the bottom (One) and top (Two) paddles, or -1 when free. The same id is
     * copied into each paddle's dead counter, which the drag and release handlers compare against.
     */
    int idOne = -1;
    int idTwo = -1;
    float moveOneX = -1;
    float moveOneY = -1;
    float moveTwoX = -1;
    float moveTwoY = -1;
    /**
     * Number of fingers down, set through setTouchEventCount. pointerReleased frees both paddles
     * when it reaches zero, and pointerDraggedCT rejects drags from a pointer it does not own when
     * more than one finger is down.
     */
    int touchCount = 0;
    boolean bCareerGame = false;
    boolean bPaused = false;
    /**
     * True while a match is running. GameStart and GameResume do nothing while it is set, and
     * calculateLogic and the touch handlers do nothing while it is clear.
     */
    boolean bGameSarted = false;
    boolean bPaddleStrike = false;
    int intHighScore = 0;
    int intSpeedPhone = 0;
    int intMalletColor = MENU_PADDLE_COLOR_RED;
    boolean bCrossingGoal = false;
    /**
     * True while the start screen should show. paintObjects reads it every frame to show amStart
     * and ads, and sets it back to true once no other menu is open.
     */
    boolean bMainMenu = true;
    /**
     * Guards pointerPressed against re-entry while a press is being handled.
     */
    boolean bTouched = false;
    boolean bCollision = false;

    // Drag from state position
    float cordLastY = 0;
    /**
     * Previous touch position of the bottom player (cordLast) and top player (cordLast2). Each
     * drag step takes its direction and distance from these; both are reset to 0 on release.
     */
    float cordLastX = 0;
    float cordLastY2 = 0;
    float cordLastX2 = 0;

    int dragSpeed = 0;
    int dragSpeedAvg = 0;
    int dragCount = 0;
    /**
     * Current scale of the pulsing goal message. 0 means the pulse has not started, and tickTimer
     * starts it at 1.0; calculateLogic resets it to 0 on CHEERS.
     */
    float fGoalPulseScale = 0;

    /**
     * Dispatches UI work posted by the game code. Messages that carry text hold a Bundle whose
     * "type" entry picks the dialog. Empty messages have an empty Bundle, so getInt returns 0,
     * none of the first three tests match, and the choice falls to msg.what.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int intAction = msg.getData().getInt("type");
            if (intAction == HANDLER_MESSAGE_CAREER_GAME_START) {
                StartCareerGameDialog(msg.getData().getString("message"), msg.getData().getString("title"),
                        msg.getData().getInt("icon"));
            } else if (intAction == HANDLER_MESSAGE_CAREER_GAME_OVER) {
                SaveCareerChallengeDialog(msg.getData().getString("message"), msg.getData().getString("title"),
                        msg.getData().getInt("icon"), msg.getData().getBoolean("season"));
            } else if (intAction == HANDLER_MESSAGE_UNLOCK_ITEM) {
                CheckBonusUnlockDialog(msg.getData().getString("message"), msg.getData().getBoolean("playnext"));
            } else if (msg.what == HANDLER_MESSAGE_CAREER_GAME_CANCEL) {
                CancelCareerGameDialog();
            } else if (msg.what == HANDLER_MESSAGE_INSTRUCTIONS) {
                showDialog(HANDLER_MESSAGE_INSTRUCTIONS);
            } else if (msg.what == HANDLER_MESSAGE_GAME_2PLAYERS) {
                // The previous toast is cancelled before being replaced, so repeated two-player
                // starts do not queue up warnings.
                toast.cancel();
                toast = Toast.makeText(_context, "Beware: some device screens do not have true 2d multi-touch support.",
                        Toast.LENGTH_LONG);
                toast.show();
            }
        }
    };
    MainViewAirHockey _mainView;
    Context _context;
    ActivityAbstract _mainActivity;
    private ArrayList<RendererGLSV.DrawCall> _drawCalls;
    AirHockeyLogic airHockeyLogic;
    Vibrator vibrator;
    Toast toast;
    public SoundPlayer soundPlayer;
    /**
     * Latest position of pointer ids 0 to 3, or -1 while that pointer is up. Touch events write
     * it, and processInputs reads it once per logic step.
     */
    float[] moveX;
    float[] moveY;
    /**
     * Drag strength history of the bottom player, newest sample at index 0. Only indexes 0 to 2
     * enter the averages; the fDrag2 arrays do the same for the top player.
     */
    float[] fDragX;
    float[] fDragY;
    float[] fDragX2;
    float[] fDragY2;
    Matrix matrix;
    /**
     * Owns the current on-screen message, its countdown and its blink phase. calculateLogic,
     * paintObjects and the touch handlers all branch on its state.
     */
    public MessageTimer messageTimer;

    public static void initRandom() {
        random = new Random();
    }

    /**
     * Connects the game to its view and activity and allocates the long-lived helpers. Textures,
     * sounds, menus and database handles are created later by the init hooks, so those fields stay
     * null until then. The view's context must be an ActivityAbstract because it is cast directly.
     */
    public AirHockey(MainViewAirHockey view) {
        super(view);
        _mainView = view;
        _context = _mainView.getContext();
        _mainActivity = (ActivityAbstract) _context;
        _drawCalls = new ArrayList<RendererGLSV.DrawCall>();

        airHockeyLogic = new AirHockeyLogic(this);
        vibrator = (Vibrator) _context.getSystemService(Context.VIBRATOR_SERVICE);

        toast = new Toast(_context);

        initRandom();

        soundPlayer = new SoundPlayer(_context);

        // Four pointer slots. All position and drag arrays share this length, so a single loop can
        // reset them together.
        moveX=new float[4];
        moveY=new float[moveX.length];
        fDragX = new float[moveX.length];
        fDragY = new float[moveX.length];
        fDragX2 = new float[moveX.length];
        fDragY2 = new float[moveX.length];

        // -1 marks a pointer slot as idle for processInputs, and every drag history starts at zero
        // strength.
        for (int i=0; i<moveX.length; i++) {
            moveX[i]=-1;
            moveY[i]=-1;
            fDragX[i]=0;
            fDragY[i]=0;
            fDragX2[i]=0;
            fDragY2[i]=0;
        }

        matrix = new Matrix();

        messageTimer = new MessageTimer();
    }

    /**
     * Returns the name at intTeam, or null for ids of 34 and above, which also keeps callers away
     * from the unfilled slots 34 to 39. A negative id throws.
     */
    public static CharSequence getTeamById(int intTeam) {
        if(intTeam >= TEAMS_COUNT_ARRAY_MAX)
            return null;

        return csTeams[intTeam];
    }

    /**
     * Linear search over the 34 filled slots using exact, case-sensitive comparison. Returns -1
     * when no name matches, for example a misspelt team; a null strTeam throws.
     */
    public static int getTeamIdByName(String strTeam) {
        for (int i=0; i< TEAMS_COUNT_ARRAY_MAX; i++) {
            if(strTeam.compareTo(csTeams[i].toString())==0)
                return i;
        }

        return -1;
    }

    /**
     * Copies the 34 names into a 40-slot array, so slots 34 to 39 stay null. The lookups above
     * stay within the first 34.
     */
    public static CharSequence[] initTeams() {
        CharSequence[] csTeamNames = {
                "Bruins",  "Thrashers", "Hurricanes", "Flames",
                "Red Wings",  "Predators", "Devils", "Islanders",
                "Rangers", "Flyers",  "Penquins", "Phantoms",
                "Senators", "Bulldogs",  "Monarchs", "Falcons",
                "Rampage", "Wranglers",  "Royals", "Stingrays",
                "Thunders", "Mavericks", "Eagles", "Generals",
                "Lumberjacks", "Icehawks", "Shooters", "Muskies", "Blizzards", "Mooseheads", "Rockets", "Gamblers",
                // Placeholders for scrubbed play-off and finals games
                "Play-offs - Scrubbed", "Finals - Scrubbed"
        };
        CharSequence[] csOptions = new CharSequence[40];
        System.arraycopy(csTeamNames, 0, csOptions, 0, csTeamNames.length);
        return csOptions;
    }

    /**
     * Recycle a Bitmap.
     * @param bitmap the bitmap to be recycled
     */
    private void Recycle(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Handles results from the seasons screens. After a career is edited or created, the seasons
     * list opens again. When that list returns result code 1, the chosen team, season and record
     * are loaded; the record comes as "wins/losses" text, so "12/3" gives 12 wins and 3 losses.
     * The game is not started here: bStartCareerGame defers it to onActivityResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode == SUB_ACTIVITY_REQUEST_EDIT) {
            Intent i = new Intent(_context, _mainActivity.isGplay() ? Seasons.class : SeasonsAmz.class);
            _mainActivity.startActivityForResult(i, SUB_ACTIVITY_REQUEST_CAREERS);
        } else if(requestCode == SUB_ACTIVITY_REQUEST_NEW) {
            Intent i = new Intent(_context, _mainActivity.isGplay() ? Seasons.class : SeasonsAmz.class);
            _mainActivity.startActivityForResult(i, SUB_ACTIVITY_REQUEST_CAREERS);
        } else if(requestCode == SUB_ACTIVITY_REQUEST_CAREERS) {
            if (resultCode == 1) {
                strTeam = intent.getExtras().getString(_context.getPackageName()+ACTIVITY_EXTRAS_TEAM);
                intSeason = intent.getExtras().getInt(_context.getPackageName()+ACTIVITY_EXTRAS_SEASON);
                String strValue = intent.getExtras().getString(_context.getPackageName()+ACTIVITY_EXTRAS_RECORD);
                String strResults[] = strValue.split("/");
                recordWins = Integer.valueOf(strResults[0]);
                recordLosses = Integer.valueOf(strResults[1]);

                // Only a "playgame" action queues a game, and season 0 is treated as the first
                // season. The returned intent must carry an action, because compareTo is called on
                // it directly.
                if (intent.getAction().compareTo("playgame") == 0) {
                    if (intSeason == 0)
                        intSeason = 1;

                    bStartCareerGame = true;
                }
            }
        }
    }

    /**
     * Back moves up one level at a time. A running game pauses. A career game in which the CPU has
     * scored asks before counting a loss. Otherwise the open menu closes to its parent. Returns
     * true when the key was used. A null event means the call came from a menu's Back item, whose
     * strike sound menuSelect has already played, so the sound is skipped.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bGameSarted) {
                GamePause();
                return true;
            } else if (bCareerGame && airHockeyLogic.intScoreCPU > 0) {
                CancelCareerGame();
                return true;
            } else {
                if (amMain.getVisible()) {
                    if(event!=null) PlaySound(R.raw.sound_strike);

                    // Closing the main menu returns to the start screen, and setting bMainMenu
                    // lets paintObjects show amStart again.
                    amMain.setVisible(false);
                    bMainMenu = true;
                    return true;
                } else if (amGames.getVisible() || amOptions.getVisible()) {
                    if(event!=null) PlaySound(R.raw.sound_strike);
                    amGames.setVisible(false);
                    amOptions.setVisible(false);
                    amMain.setVisible(true);
                    bMainMenu = false;
                    return true;
                } else if (amSounds.getVisible() || amGoals.getVisible() || amMalletPos.getVisible() ||
                        amTable.getVisible() || amGoalSize.getVisible() || amMalletSize.getVisible() ||
                        amMalletColor.getVisible()	 ) {
                    if(event!=null) PlaySound(R.raw.sound_strike);
                    // Any options sub-menu returns to the options list. All seven are hidden, so
                    // the code does not have to track which one was open.
                    amGoals.setVisible(false);
                    amSounds.setVisible(false);
                    amMalletPos.setVisible(false);
                    amTable.setVisible(false);
                    amGoalSize.setVisible(false);
                    amMalletSize.setVisible(false);
                    amMalletColor.setVisible(false);
                    amOptions.setVisible(true);
                    bMainMenu = false;
                    return true;
                }

                // No menu was open, so the key is left to the framework.
                return false;
            }

        }

        return false;
    }

    public void OpenMenu() {
        MenuMainSub();
    }

    public boolean applyMenuChoice(MenuItem item) {
        return menuAction(item.getItemId());
    }

    /**
     * Scales a length given for a 320-pixel-wide screen. With a width of 720 the fraction is 2.25,
     * so 24 becomes 54.
     */
    private int ConvertToScreenScale(float value) {
        return Math.round(value * _fScreenScaleFraction);
    }

    /**
     * Scales a length given for the 1024-pixel table art by _fScaleGameObjects, which
     * initializeObjects enlarges for narrow screens and shrinks for wide ones.
     */
    private int ConvertToGameObjectsScale(float value) {
        return Math.round(value * _fScaleGameObjects);
    }

    /**
     * Builds every AnimatedMenuGL from the button draw calls, so it must run after onInitTextures
     * has replaced those with atlas entries. All menus share one right-hand column and one bottom
     * edge, and a menu with n items starts n steps higher. The order of addItem calls fixes the
     * item indexes used elsewhere, such as amStart 3 and 4 and amMalletSize 1 to 4.
     */
    private void initMenus() {

        // 61% of the button height is the margin inside each button. The remaining 39%,
        // imgBtnMinGap2, is the vertical step per item, so buttons 100 high step by 39.
        int imgBtnMinGap = (int)(_dcTextureBtn.height * .61f);

        int iMenuX = _screenWidth - _dcTextureBtn.width;
        int iMenuWideX = _screenWidth - _dcTextureBtnWide.width;

        int imgBtnMinGap2 = _dcTextureBtn.height - imgBtnMinGap;
        int adHeight = _mainView._activity.getAdHeight();
        // Menus rise from 78% of the screen height, lifted by the ad banner's height. On a
        // 1280-high screen with no banner this is 998, and a five-item menu starts at 998 − 5 × 39
        // = 803.
        int initialTopY = (int)(_screenHeight * .78f) - adHeight;

        int nTextSize = ConvertToGameObjectsScale(53.76f);
        int checkX = -(int)(_dcTextureBtnLock.width * .5f);
        int checkY = (int)(_dcTextureBtn.height * .62f);

        int _iTextX = (int)(_dcTextureBtn.width * .32f);
        int _iTextY = (int)(_dcTextureBtn.height * .716f);

        // Menus grow upward from the initial top by their item count
        float menuY5 = initialTopY - imgBtnMinGap2 * 5;
        float menuY8 = initialTopY - imgBtnMinGap2 * 8;
        float menuY6 = initialTopY - imgBtnMinGap2 * 6;

        //////////////////////////////// Start Menu ////////////////////////////////////
        amStart =  new AnimatedMenuGL(_context, iMenuX, menuY5,
                0.15f, 1, 5, _dcTextureBtn, _dcTextureBtnSel);
        amStart.setMenuListener(this);
        amStart.setMarginBtnGap(ConvertToGameObjectsScale(2));
        amStart.setTextSize(nTextSize, true);
        amStart.setMarginBtnTop(imgBtnMinGap);
        amStart.setMarginBtnRight(imgBtnMinGap);
        amStart.setMarginTextLeft(_iTextX);
        amStart.setMarginTextTop(_iTextY);
        amStart.addItem("Quick Play", MENU_MAIN_PLAY);
        // Index 1 is an invisible placeholder. It keeps Resume and End Game at indexes 3 and 4,
        // which paintObjects switches on during a pause.
        amStart.addItem("", 0);
        amStart.addItem("Menu", MENU_MAIN_START);
        amStart.addItem("Resume", MENU_MAIN_RESUME);
        amStart.addItem("End Game", MENU_MAIN_END);
        // Quick Play and Menu start enabled, Resume and End Game disabled; paintObjects flips
        // these with the pause state every frame.
        amStart.setItemEnabled(0, true);
        amStart.setItemEnabled(2, true);
        amStart.setItemEnabled(3, false);
        amStart.setItemEnabled(4, false);
        amStart.setItemVisible(1, false);

        //////////////////////////////// Main Menu ////////////////////////////////////
        amMain =  new AnimatedMenuGL(_context, iMenuX, menuY5,
                0.15f, 1, 5, _dcTextureBtn, _dcTextureBtnSel);
        amMain.setMenuListener(this);
        amMain.setMarginBtnGap(ConvertToGameObjectsScale(2));
        amMain.setTextSize(nTextSize, true);
        amMain.setMarginBtnTop(imgBtnMinGap);
        amMain.setMarginBtnRight(imgBtnMinGap);
        amMain.setMarginTextLeft(_iTextX);
        amMain.setMarginTextTop(_iTextY);
        amMain.addItem("Let's Play", MENU_MAIN_NEW_GAME);
        amMain.addItem("Tournament", MENU_MAIN_CAREERS);
        amMain.addItem("Instructions", MENU_MAIN_INTRUCTIONS);
        amMain.addItem("Options", MENU_MAIN_OPTIONS);
        // Back
        amMain.addItem("Back", 10001);

        ////////////////////////////////// Menu Games //////////////////////////////
        amGames =  new AnimatedMenuGL(_context, iMenuX, menuY8,
                0.15f, 1, 8, _dcTextureBtn, _dcTextureBtnSel);
        amGames.setMenuListener(this);
        amGames.setMarginBtnGap(ConvertToGameObjectsScale(2));
        amGames.setTextSize(nTextSize, true);
        amGames.setMarginBtnTop(imgBtnMinGap);
        amGames.setMarginBtnRight(imgBtnMinGap);
        amGames.setMarginTextLeft(_iTextX);
        amGames.setMarginTextTop(_iTextY);
        amGames.addItem("2 Players", MENU_GAME_2_PLAYER);
        amGames.addItem("Tournament", MENU_MAIN_CAREERS);
        amGames.addItem("Easy", MENU_GAME_EASY);
        amGames.addItem("Normal", MENU_GAME_NORMAL);
        amGames.addItem("Hard", MENU_GAME_HARD);
        amGames.addItem("Insane", MENU_GAME_INSANE);
        amGames.addItem("Practice", MENU_GAME_PRACTICE);
        amGames.addItem("Back", 10001);

        ////////////////////////////////// Menu Mallet Color //////////////////////////////
        amMalletColor =  new AnimatedMenuGL(_context, iMenuX, menuY6,
                0.15f, 1, 6, _dcTextureBtn, _dcTextureBtnSel);
        amMalletColor.setMenuListener(this);
        amMalletColor.setMarginBtnGap(ConvertToGameObjectsScale(2));
        amMalletColor.setTextSize(nTextSize, true);
        amMalletColor.setMarginBtnTop(imgBtnMinGap);
        amMalletColor.setMarginBtnRight(imgBtnMinGap);
        amMalletColor.setMarginTextLeft(_iTextX);
        amMalletColor.setMarginTextTop(_iTextY);
        amMalletColor.addItem("Red", MENU_PADDLE_COLOR_RED);
        amMalletColor.addItem("Green", MENU_PADDLE_COLOR_GREEN);
        amMalletColor.addItem("Orange", MENU_PADDLE_COLOR_ORANGE);
        amMalletColor.addItem("Blue", MENU_PADDLE_COLOR_BLUE);
        amMalletColor.addItem("Pink", MENU_PADDLE_COLOR_PINK);
        amMalletColor.addItem("Back", 10001);

        ////////////////////////////////// Menu Options //////////////////////////////
        // Wide menus
        int _iTextX_Wide = (int)(_dcTextureBtnWide.width * .344f);
        iMenuX = iMenuWideX;

        amOptions =  new AnimatedMenuGL(_context, iMenuX, menuY8,
                0.15f, 1, 8, _dcTextureBtnWide, _dcTextureBtnWideSel);
        amOptions.setMenuListener(this);
        amOptions.setMarginBtnGap(ConvertToGameObjectsScale(2));
        amOptions.setTextSize((int)(nTextSize * .90f), true);
        amOptions.setMarginBtnTop(imgBtnMinGap);
        amOptions.setMarginBtnRight(imgBtnMinGap);
        amOptions.setMarginTextLeft(_iTextX_Wide);
        amOptions.setMarginTextTop(_iTextY);
        amOptions.addItem("Sounds", MENU_OPTIONS_SOUNDS);
        amOptions.addItem("Goals to Win", MENU_OPTIONS_GOALS_WIN);
        amOptions.addItem("Mallet Position", MENU_OPTIONS_PADDLE_FINGER);
        amOptions.addItem("Table", MENU_OPTIONS_TABLE);
        amOptions.addItem("Goal Size", MENU_OPTIONS_GOAL_SIZE);
        amOptions.addItem("Mallet Size", MENU_OPTIONS_PADDLE_SIZE);
        amOptions.addItem("Mallet Color", MENU_OPTIONS_PADDLE_COLOR);
        amOptions.addItem("Back", 10001);

        ////////////////////////////////// Menu Sounds ///////////////////////////////
        amSounds =  new AnimatedMenuGL(_context, iMenuX, initialTopY - imgBtnMinGap2 * 3,
                0.15f, 1, 3, _dcTextureBtnWide, _dcTextureBtnWideSel);
        // The sounds menu shows check marks and stays open after a tap. With single-check off,
        // music and effects can both be ticked; MenuSoundOptions sets the ticks from the flags
        // each time the menu opens.
        amSounds.setButtonCheckImageTexture(_dcTextureBtnChk);
        amSounds.setMenuListener(this);
        amSounds.setAutoHideMenu(false);		// don't disappear, handy
        amSounds.setMarginBtnGap(ConvertToGameObjectsScale(2));
        amSounds.setTextSize(nTextSize, true);
        amSounds.setCheckSingleItemOnly(false);		// box check only
        amSounds.setMarginBtnTop(imgBtnMinGap);
        amSounds.setMarginBtnRight(imgBtnMinGap);
        amSounds.setMarginTextLeft(_iTextX_Wide);
        amSounds.setMarginTextTop(_iTextY);
        amSounds.setMarginCheckLeft(checkX);
        amSounds.setMarginCheckTop(checkY);
        amSounds.addItem("Music", MENU_OPTIONS_MUSIC);
        amSounds.addItem("FX-Sound", MENU_OPTIONS_EFFECT);
        amSounds.addItem("Back", 10001);

        ////////////////////////////////// Menu Goals ///////////////////////////////
        amGoals = new AnimatedMenuGL(_context, iMenuX, menuY5,
                0.15f, 1, 5, _dcTextureBtnWide, _dcTextureBtnWideSel);
        // The goals menu stays open and shows a single tick, which menuAction places on
        // intGoalsToWin minus one.
        amGoals.setButtonCheckImageTexture(_dcTextureBtnChk);
        amGoals.setMenuListener(this);
        amGoals.setAutoHideMenu(false);		// don't disappear, handy
        amGoals.setMarginBtnGap(ConvertToGameObjectsScale(2));
        amGoals.setTextSize(nTextSize, true);
        amGoals.setMarginBtnTop(imgBtnMinGap);
        amGoals.setMarginBtnRight(imgBtnMinGap);
        amGoals.setMarginTextLeft(_iTextX_Wide);
        amGoals.setMarginTextTop(_iTextY);
        amGoals.setMarginCheckLeft(checkX);
        amGoals.setMarginCheckTop(checkY);
        amGoals.addItem("Goals 5", MENU_GOALS_WIN_05);
        amGoals.addItem("Goals 7", MENU_GOALS_WIN_07);
        amGoals.addItem("Goals 9", MENU_GOALS_WIN_09);
        amGoals.addItem("Goals 11", MENU_GOALS_WIN_11);
        amGoals.addItem("Back", 10001);

        ////////////////////////////////// Menu Mallet Position ///////////////////////////////
        int nTextSizeSmall = (int)((float)nTextSize * .85f);		// smaller text so the longer items fit
        int _iTextX_WideShifted = (int)((float)_iTextX_Wide * 1.10f);
        amMalletPos = new AnimatedMenuGL(_context, iMenuX, initialTopY - imgBtnMinGap2 * 4,
                0.15f, 1, 4, _dcTextureBtnWide, _dcTextureBtnWideSel);
        amMalletPos.setButtonCheckImageTexture(_dcTextureBtnChk);
        amMalletPos.setMenuListener(this);
        amMalletPos.setAutoHideMenu(false);		// don't disappear, handy
        amMalletPos.setMarginBtnGap(ConvertToGameObjectsScale(2));
        amMalletPos.setTextSize(nTextSizeSmall, true);
        amMalletPos.setMarginBtnTop(imgBtnMinGap);
        amMalletPos.setMarginBtnRight(imgBtnMinGap);
        amMalletPos.setMarginTextLeft(_iTextX_WideShifted);
        amMalletPos.setMarginTextTop(_iTextY);
        amMalletPos.setMarginCheckLeft(checkX);
        amMalletPos.setMarginCheckTop(checkY);
        amMalletPos.addItem("Mallet Distance 0.7", MENU_PADDLE_FINGER_07);
        amMalletPos.addItem("Mallet Distance 1.0", MENU_PADDLE_FINGER_10);
        amMalletPos.addItem("Mallet Distance 1.4", MENU_PADDLE_FINGER_14);
        amMalletPos.addItem("Back", 10001);

        //////////////////////////////////// Table ////////////////////////////////////
        amTable = new AnimatedMenuGL(_context, iMenuX, menuY8,
                0.15f, 1, 8, _dcTextureBtnWide, _dcTextureBtnWideSel);
        // amTable uses the lock texture as its check image, so setMenuItemLockedState marks a
        // locked table by checking its row.
        amTable.setButtonCheckImageTexture(_dcTextureBtnLock);
        amTable.setMenuListener(this);
        amTable.setTextSize(nTextSize, true);
        amTable.setMarginBtnGap(ConvertToGameObjectsScale(2));
        amTable.setCheckSingleItemOnly(false);		// all box check only
        amTable.setMarginBtnTop(imgBtnMinGap);
        amTable.setMarginBtnRight(imgBtnMinGap);
        amTable.setMarginTextLeft(_iTextX_Wide);
        amTable.setMarginTextTop(_iTextY);
        amTable.setMarginCheckLeft(checkX);
        amTable.setMarginCheckTop(checkY);
        amTable.addItem("Standard Table", TABLE_NORMAL);
        amTable.addItem("Blue Table", TABLE_BLUE);
        amTable.addItem("Teal Table", TABLE_TEAL);
        amTable.addItem("Cyan Table", TABLE_CYAN);
        amTable.addItem("Glow Table", TABLE_GLOW);
        amTable.addItem("Paper Table", TABLE_PAPER);
        amTable.addItem("Stone Table", TABLE_STONE);
        amTable.addItem("Back", 10001);

        ///////////////////////////// Goal Size ///////////////////////////
        amGoalSize = new AnimatedMenuGL(_context, iMenuX, menuY6,
                0.15f, 1, 6, _dcTextureBtnWide, _dcTextureBtnWideSel);
        // Goal and mallet sizes also use the lock image as the check. MenuGoalSize and
        // MenuPaddleSize check and disable the rows that are still locked.
        amGoalSize.setButtonCheckImageTexture(_dcTextureBtnLock);
        amGoalSize.setMenuListener(this);
        amGoalSize.setMarginBtnGap(ConvertToGameObjectsScale(2));
        amGoalSize.setTextSize(nTextSizeSmall, true);
        amGoalSize.setCheckSingleItemOnly(false);		// all box check only
        amGoalSize.setMarginBtnTop(imgBtnMinGap);
        amGoalSize.setMarginBtnRight(imgBtnMinGap);
        amGoalSize.setMarginTextLeft(_iTextX_WideShifted);
        amGoalSize.setMarginTextTop(_iTextY);
        amGoalSize.setMarginCheckLeft(checkX);
        amGoalSize.setMarginCheckTop(checkY);
        amGoalSize.addItem("Goal Size Normal", MENU_GOALS_NORMAL);
        amGoalSize.addItem("Goal Size Small", MENU_GOALS_SMALL);
        amGoalSize.addItem("Your Goal Small", MENU_GOALS_SMALL_YOUR);
        amGoalSize.addItem("Goal Size Large", MENU_GOALS_LARGE);
        amGoalSize.addItem("Oppenent Goal Large", MENU_GOALS_LARGE_OPP);
        amGoalSize.addItem("Back", 10001);

        /////////////////////////// Mallet Size /////////////////////////////////
        amMalletSize = new AnimatedMenuGL(_context, iMenuX, menuY6,
                0.15f, 1, 6, _dcTextureBtnWide, _dcTextureBtnWideSel);
        amMalletSize.setButtonCheckImageTexture(_dcTextureBtnLock);
        amMalletSize.setMenuListener(this);
        amMalletSize.setMarginBtnGap(ConvertToGameObjectsScale(2));
        amMalletSize.setTextSize(nTextSizeSmall, true);
        amMalletSize.setCheckSingleItemOnly(false);		// all box check only
        amMalletSize.setMarginBtnTop(imgBtnMinGap);
        amMalletSize.setMarginBtnRight(imgBtnMinGap);
        amMalletSize.setMarginTextLeft(_iTextX_WideShifted);
        amMalletSize.setMarginTextTop(_iTextY);
        amMalletSize.setMarginCheckLeft(checkX);
        amMalletSize.setMarginCheckTop(checkY);
        amMalletSize.addItem("Mallet Size Normal", MENU_PADDLE_NORMAL);
        amMalletSize.addItem("Mallet Size Small", MENU_PADDLE_SMALL);
        amMalletSize.addItem("Oppenent Mallet Small", MENU_PADDLE_SMALL_OPP);
        amMalletSize.addItem("Mallet Size Large", MENU_PADDLE_LARGE);
        amMalletSize.addItem("Your Mallet Large", MENU_PADDLE_LARGE_YOUR);
        amMalletSize.addItem("Back", 10001);

        /////////////////////////// Google Play Services  ///////////////////////////////
        if(!_mainActivity.isGplay()) {
            amGplayControl = new AnimatedMenuGL(_context, 0,0, 0.16f, 1, 1, _dcTextureBtnGplusLeaders, _dcTextureBtnGplusLeadersSel);
        } else {
            amGplayControl = new AnimatedMenuGL(_context, 0,0, 0.16f, 1, 1, _dcTextureBtnGplusSignin, _dcTextureBtnGplusSigninSel);
        }
        amGplayControl.setMenuListener(this);
        amGplayControl.setMarginBtnGap(1);
        amGplayControl.setAutoHideMenu(false);
        amGplayControl.addItem("", MENU_GPLAY_CONTROL, null);
        // Anchored 20% of its own width from the left edge, two button heights above the bottom of
        // the screen and the ad banner.
        amGplayControl.setXYposMenu((amGplayControl.getWidth() * .20f), _screenHeight - (amGplayControl.getHeight() * 2.0f) - _mainView._activity.getAdHeight(),
                0.16f);

        if(!_mainActivity.isGplay()) {
            amGplayControl.setItemVisible(0, false);
            amGplayControl.setVisible(false);
        }

        // Achievements
        amGplayAchieve = new AnimatedMenuGL(_context, amGplayControl.getXposMenu(), (int)(amGplayControl.getYposMenu() - (amGplayControl.getHeight() * 1.1f)), 0.16f, 1, 1, _dcTextureBtnGplusAchieve, _dcTextureBtnGplusAchieveSel);
        amGplayAchieve.setMenuListener(this);
        amGplayAchieve.setMarginBtnGap(1);
        amGplayAchieve.setAutoHideMenu(false);
        amGplayAchieve.addItem("", MENU_GPLAY_ACHIEVE, null);
        amGplayAchieve.setVisible(false);

        // Leaderboards
        amGplayLeaders = new AnimatedMenuGL(_context, amGplayControl.getXposMenu(), (int)(amGplayAchieve.getYposMenu() - (amGplayAchieve.getHeight() * 1.1f)), 0.16f, 1, 1, _dcTextureBtnGplusLeaders, _dcTextureBtnGplusLeadersSel);
        amGplayLeaders.setMenuListener(this);
        amGplayLeaders.setMarginBtnGap(1);
        amGplayLeaders.setAutoHideMenu(false);
        amGplayLeaders.addItem("", MENU_GPLAY_LEADERS, null);
        amGplayLeaders.setVisible(false);

    }

    /**
     * Creates the database handles, sounds, scales, message sprites and table objects. The
     * bInitialized flag, set later in onPostInitObjects, stops a second run. SetScreenSize must
     * already have set the size and centre, and onInitSplashObjects must already have built
     * spriteSplash, because the paused message is placed using its height.
     */
    public void initializeObjects() {

        if (bInitialized) {
            return;
        }

        dbMgr = new DatabaseMgr(_context);
        dbMgr.open();
        dbSystem = new DatabaseSystem(_context);
        // Up the count here so that it load automatically
        intGameStartedCount = NUMBER_OF_LEVELS_BETWEEN_INTERSTITIAL_AD;

        soundPlayer.addSound(R.raw.sound_strike, 2);
        soundPlayer.addSound(R.raw.sound_ready, 5);
        soundPlayer.addSound(R.raw.sound_goal, 1);
        soundPlayer.addSound(R.raw.sound_won, 1);
        soundPlayer.addSound(R.raw.sound_lose, 1);
        soundPlayer.addSound(R.raw.sound_sides, 2);
        soundPlayer.addSound(R.raw.sound_score_short, 1);

        // initialize team data
        initTeams();

        intScreenSideY=0;

        float dpiY = _context.getResources().getDisplayMetrics().ydpi;

        // Two reference widths are used: 320 for text and UI lengths and 1024 for the table art. A
        // 720-wide screen gets 2.25 and about 0.70.
        _fScreenScaleFraction = _screenWidth / 320.0f;

        _fScaleTable = _screenWidth / 1024.0f;
        _fScaleGameObjects = _fScaleTable;

        fScoreTextSize = ConvertToScreenScale(24);
        // Narrow screens, up to 384 pixels wide (fraction 1.2), get smaller score text and game
        // objects 35% larger than the table scale.
        if(_fScreenScaleFraction <= 1.2)
        {
            fScoreTextSize = ConvertToScreenScale(22);
            _fScaleGameObjects = _fScaleTable * 1.35f;
        }

        // Screens less than 1.4 times taller than wide shrink the objects to 65% of the table
        // scale, replacing the narrow-screen value. For example, 1024×768 has a ratio of 0.75.
        if((float)_screenHeight/(float)_screenWidth < 1.4) {
            _fScaleGameObjects = _fScaleTable * .65f;
        }

        String s = _context.getResources().getResourceName(R.string.leaderboard_most_wins);
        s.lastIndexOf("/");

        s = _context.getResources().getResourceName(R.string.leaderboard_most_money);
        s.replaceFirst("R.string.","");
        s.lastIndexOf("/");

        //////////// Menu ///////////////
        menuTextures = new SpriteAnimatedPhysics(1, this);
        menuTextures.addAnimationSpriteAliveXmlAtlas(R.drawable.airh_menus_gl, R.raw.airh_menus_gl, null, (_fScaleTable * 1.14f * 1.28f));
        menuTextures.setScaleDrawAll(_fScaleGameObjects);

        //////////// Google Play Menu ///////////////
        menuGplusTextures = new SpriteAnimatedPhysics(1, this);
        menuGplusTextures.addAnimationSpriteAliveXmlAtlas(R.drawable.airh_menus_gplus_gl, R.raw.airh_menus_gplus_gl, null,(_fScaleGameObjects * 1.28f) );
        menuGplusTextures.setScaleDrawAll(_fScaleGameObjects);

        //////////// Score ///////////////
        _rgbaScores = new RendererGLSV.DrawCall.RGBA(1.0f, 1.0f, 0f, 1.0f);
        _rgbaPractice = new RendererGLSV.DrawCall.RGBA(0xFF0000FF);

        //////////// Create Draw Calls for Graphics //////////////////
        _dcTextureBtn = new RendererGLSV.DrawCall();
        _dcTextureBtnSel = new RendererGLSV.DrawCall();
        _dcTextureBtnWide = new RendererGLSV.DrawCall();
        _dcTextureBtnWideSel = new RendererGLSV.DrawCall();
        _dcTextureBtnChk = new RendererGLSV.DrawCall();
        _dcTextureBtnLock = new RendererGLSV.DrawCall();

        // Google Play
        _dcTextureBtnGplusSignin = new RendererGLSV.DrawCall();
        _dcTextureBtnGplusSigninSel = new RendererGLSV.DrawCall();
        _dcTextureBtnGplusSignout = new RendererGLSV.DrawCall();
        _dcTextureBtnGplusSignoutSel = new RendererGLSV.DrawCall();
        _dcTextureBtnGplusLeaders = new RendererGLSV.DrawCall();
        _dcTextureBtnGplusLeadersSel = new RendererGLSV.DrawCall();

        //////////////// Messages //////////////////////////////
        objMessages = new SpriteAnimatedPhysics(7, this);
        objMessages.addAnimationSpriteAliveXmlAtlas(R.drawable.airh_messages_gl, R.raw.airh_messages_gl, null, _fScaleTable);
        objMessages.setAnimationAliveLoop(true);
        objMessages.setCenterScaleDrawingX(true);
        objMessages.setCenterScaleDrawingY(true);
        int item = objMessages.spawnPlacement(screenCenterX - (objMessages.getAnimationSpriteWidthAlive("message_ready",0)/2),
                screenCenterY - (objMessages.getAnimationSpriteHeightAlive("message_ready",0)/2), 0.25f);
        objMessages.setCurrentSetnameToDrawAlive(item,"message_ready", false);
        item = objMessages.spawnPlacement(screenCenterX - (objMessages.getAnimationSpriteWidthAlive("message_score",0)/2),
                screenCenterY - (objMessages.getAnimationSpriteHeightAlive("message_score",0)/2), 0.25f);
        objMessages.setCurrentSetnameToDrawAlive(item, "message_score", false);
        item = objMessages.spawnPlacement(screenCenterX - (objMessages.getAnimationSpriteWidthAlive("message_score",0)/2),
                screenCenterY - (objMessages.getAnimationSpriteHeightAlive("message_score",0)/2),
                0.25f);
        objMessages.setCurrentSetnameToDrawAlive(item, "message_score", false);
        // Placement 2 is the score message turned 180 degrees. showMessageBlink shows it to the
        // top player in two-player mode.
        objMessages.setRotateCurrentValue(item, 180);
        item = objMessages.spawnPlacement(screenCenterX - (objMessages.getAnimationSpriteWidthAlive("message_won",0)/2),
                screenCenterY - (objMessages.getAnimationSpriteHeightAlive("message_won",0)/2), 0.25f);
        objMessages.setCurrentSetnameToDrawAlive(item, "message_won", false);
        item = objMessages.spawnPlacement(screenCenterX - (objMessages.getAnimationSpriteWidthAlive("message_lose",0)/2),
                screenCenterY - (objMessages.getAnimationSpriteHeightAlive("message_lose",0)/2), 0.25f);
        objMessages.setCurrentSetnameToDrawAlive(item, "message_lose", false);
        item = objMessages.spawnPlacement(screenCenterX - (objMessages.getAnimationSpriteWidthAlive("message_paused",0)/2),
                screenCenterY - (spriteSplash.getHeight(0) * .7f), 0.25f);
        objMessages.setCurrentSetnameToDrawAlive(item, "message_paused", false);
        item = objMessages.spawnPlacement(screenCenterX - (objMessages.getAnimationSpriteWidthAlive("message_bg",0)/2),
                screenCenterY - (objMessages.getAnimationSpriteHeightAlive("message_bg",0)/2), 0.27f);
        objMessages.setCurrentSetnameToDrawAlive(item, "message_bg", false);

        // Starts with every message hidden and the counter at 0, so the calculateLogic gate
        // (counter at most 12) is open.
        messageTimer.hideMessage();

        // Settings are loaded before the table objects are built, so the stored colour, theme and
        // goal count are known when they are created.
        LoadSettings();

        // Ready the table and everything else for the initial page
        airHockeyLogic.initializeObjects(false, _screenWidth, _screenHeight);

        // Drag scaling from the puck and the screen: a 60-pixel puck gives DRAG_MAX 10, and a
        // 1280-pixel-high screen gives DRAG_ADJ 3.
        DRAG_MAX = airHockeyLogic.objPuck.getHeight() / 6.0f;
        DRAG_ADJ = (int)(_screenHeight * .003f);
        // Physical height from the vertical dpi. Above 4.5 inches the factor becomes height ×
        // 0.23, so 5.5 inches gives 1.265; smaller screens keep 1.
        float fScreenHeightInches = _screenHeight / dpiY;
        // Larger screens need a stronger drag factor
        if(fScreenHeightInches > 4.5)
            DRAG_ADJ_FACTOR = fScreenHeightInches * .23f;

        airHockeyLogic.setDifficulty(DIFFICULTY_NORMAL);
        airHockeyLogic.setPaddleColorObject(intMalletColor, -1);
    }

    /**
     * Finds the amTable row by its command id. It enables the row when nColor is set in
     * intColorUnlocks; otherwise it disables the row and checks it, which shows the lock image.
     */
    private void setMenuItemLockedState(int intMenuCommand, int nColor, int intColorUnlocks) {

        int intMenuIndex = amTable.findMenuCommand(intMenuCommand);
        // check access and unlock

        if (IsItemUnlocked(nColor, intColorUnlocks)) {
            amTable.setItemEnabled(intMenuIndex, true);
        } else {
            amTable.setItemEnabled(intMenuIndex, false);
            amTable.setItemChecked(intMenuIndex, true);
        }

    }

    /**
     * Refreshes the locks from index 7 of the settings row, the table unlock bits, and then opens
     * the table menu. resetItemChecks first clears the old marks, so a newly unlocked table loses
     * its lock. Standard, Blue, Teal and Cyan are never locked.
     */
    private void MenuTableType() {
        int[] db_array = dbMgr.fetchSettingsArray();

        int intColorUnlocks = db_array[7];
        amTable.resetItemChecks();

        setMenuItemLockedState(TABLE_GLOW,  BITS_TABLE_GLOW, intColorUnlocks);
        setMenuItemLockedState(TABLE_PAPER,  BITS_TABLE_PAPER, intColorUnlocks);
        setMenuItemLockedState(TABLE_STONE,  BITS_TABLE_STONE, intColorUnlocks);

        amTable.setVisible(true);

    }

    /**
     * In a career game the unlocks come from the current team's season row, otherwise from the
     * settings row. The "> 0" filter skips rows with no unlocks, and a missing row or column
     * leaves 0, which locks both pairs. Single quotes in the team name are doubled, so the name
     * stays one SQL string literal.
     */
    private void MenuPaddleSize() {
        int intColorUnlocks = 0;	// default NORMAL

        Cursor cScores = null;

        if (bCareerGame) {
            cScores = dbMgr.fetchEntry("season", "name = '" + String.valueOf(strTeam).replace("'", "''") + "' and my_paddles > 0");
        } else {
            cScores = dbMgr.fetchEntry("settings", "my_paddles > 0");
        }

        if (cScores != null) {
            intColorUnlocks = getCursorIntValue(cScores, "my_paddles");
            cScores.close();
        }

        // Now re-enable menu options and put check marks where necessary
        amMalletSize.resetItemChecks();

        // Rows 1 and 2 (small, opponent small) share the small bit, and rows 3 and 4 (large, your
        // large) share the large bit. Normal and Back are never disabled.
        if (IsItemUnlocked(BITS_PADDLE_SMALL, intColorUnlocks)) {
            amMalletSize.setItemEnabled(1, true);
            amMalletSize.setItemEnabled(2, true);
        } else {
            amMalletSize.setItemEnabled(1, false);
            amMalletSize.setItemEnabled(2, false);
            amMalletSize.setItemChecked(1, true);
            amMalletSize.setItemChecked(2, true);
        }

        if (IsItemUnlocked(BITS_PADDLE_LARGE, intColorUnlocks)) {
            amMalletSize.setItemEnabled(3, true);
            amMalletSize.setItemEnabled(4, true);
        } else {
            amMalletSize.setItemEnabled(3, false);
            amMalletSize.setItemEnabled(4, false);
            amMalletSize.setItemChecked(3, true);
            amMalletSize.setItemChecked(4, true);
        }

        amMalletSize.setVisible(true);
    }

    private void MenuPaddleColor() {
        amMalletColor.setVisible(true);
    }

    /**
     * Works the same way as MenuPaddleSize over the my_goals column: rows 1 and 2 need the
     * small-goal bit, rows 3 and 4 the large-goal bit.
     */
    private void MenuGoalSize() {
        int intColorUnlocks = 0;

        Cursor cScores = null;

        if (bCareerGame) {
            cScores = dbMgr.fetchEntry("season", "name = '" + String.valueOf(strTeam).replace("'", "''") + "' and my_goals > 0");
        } else {
            cScores = dbMgr.fetchEntry("settings", "my_goals > 0");
        }

        if (cScores != null) {
            intColorUnlocks = getCursorIntValue(cScores, "my_goals");
            cScores.close();
        }

        // Now re-enable menu options and put check marks where necessary
        amGoalSize.resetItemChecks();

        if (IsItemUnlocked(BITS_GOAL_SMALL, intColorUnlocks)) {
            amGoalSize.setItemEnabled(1, true);
            amGoalSize.setItemEnabled(2, true);

        } else {
            amGoalSize.setItemEnabled(1, false);
            amGoalSize.setItemEnabled(2, false);
            amGoalSize.setItemChecked(1, true);
            amGoalSize.setItemChecked(2, true);
        }

        if (IsItemUnlocked(BITS_GOAL_LARGE, intColorUnlocks)) {
            amGoalSize.setItemEnabled(3, true);
            amGoalSize.setItemEnabled(4, true);
        } else {
            amGoalSize.setItemEnabled(3, false);
            amGoalSize.setItemEnabled(4, false);
            amGoalSize.setItemChecked(3, true);
            amGoalSize.setItemChecked(4, true);
        }

        amGoalSize.setVisible(true);

    }

    public void setDisplayingSplash(boolean bDisplayingSplash_) {
        bDisplayingSplash = bDisplayingSplash_;
    }

    /**
     * Stores the surface size and centre. A zero dimension is ignored and the previous size kept.
     * Existing glow placements are cleared. After initialization, the user's goal is moved to the
     * new bottom edge and the table's goal placement copies its Y.
     */
    public void SetScreenSize(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }

        _screenWidth = width;
        _screenHeight = height;
        screenCenterX = _screenWidth / 2;
        screenCenterY = _screenHeight / 2;

        if (airHockeyLogic.objGlow != null && airHockeyLogic.objGlow.getCurrentItemsCount() > 0) {
            airHockeyLogic.objGlow.removePlacementAll();
        }

        // The goal needs to be adjusted for height
        if (bInitialized) {
            airHockeyLogic.objGoalUser.setYpos(0, _screenHeight - airHockeyLogic.objGoalUser.getHeight());
            airHockeyLogic.objTableGoals.setYpos(airHockeyLogic.idxGoalUSER, airHockeyLogic.objGoalUser.getYpos(0));
        }
    }

    private void MenuMainSub() {
        amMain.setVisible(true);
        bMainMenu = false;
    }

    private void MenuGames() {
        amGames.setVisible(true);
        bMainMenu = false;
    }

    private void MenuOptions() {
        amOptions.setVisible(true);
        bMainMenu = false;
    }

    /**
     * The ticks are reset and then set from bPlayMusic and bPlaySounds each time the menu opens,
     * so rows 0 and 1 match the flags.
     */
    private void MenuSoundOptions() {
        amSounds.setVisible(true);

        amSounds.resetItemChecks();
        amSounds.setItemChecked(0, bPlayMusic);
        amSounds.setItemChecked(1, bPlaySounds);
    }

    /**
     * Returns 0 for a column that does not exist instead of passing getColumnIndex's -1 to getInt.
     * It reads whatever row the cursor is positioned on.
     */
    private int getCursorIntValue(Cursor curScores, String columnName) {
        if (curScores.getColumnIndex(columnName) < 0) {
            return 0;
        }

        return curScores.getInt(curScores.getColumnIndex(columnName));
    }

    /**
     * Loads audio, mallet colour, goals-to-win, finger distance and table theme. It normalises
     * unknown stored codes and writes a first settings row when none exists.
     */
    private void LoadSettings() {

        Cursor cScores = null;

        // Auto login
        if (dbSystem.settingFindBoolean("gplay_auto_signin")) {
            _mainActivity.signInToLeaderNetwork();
        }

        // A stored table of 0 means none has been saved yet, so the standard table is used.
        intCurrentTheme = dbSystem.settingFindInt("current_table");
        if (intCurrentTheme == 0) {
            intCurrentTheme = TABLE_NORMAL;
        }

        cScores = dbMgr.getSettings();

        // Defaults used when there is no settings row: music and sound on, and the current mallet
        // colour.
        int nMusic = 1;
        int nSound = 1;
        int nMalletColor = intMalletColor;

        if (cScores != null) {
            nMusic = getCursorIntValue(cScores, "music");
            nSound = getCursorIntValue(cScores, "fxsound");
            getCursorIntValue(cScores, "volume");
            // The mallet colour is read from the accel column; a value of 0 keeps the current
            // colour.
            nMalletColor = getCursorIntValue(cScores, "accel");
            intGoalsToWin = getCursorIntValue(cScores, "goals");
            intPaddleFromFinger = getCursorIntValue(cScores, "finger");
            cScores.close();
        }

        bPlayMusic = IsSettingOn(nMusic);
        bPlaySounds = IsSettingOn(nSound);

        if (nMalletColor > 0) {
            intMalletColor = nMalletColor;
        }

        // Unknown distance codes, including 0 from a missing column, fall back to 0.7 and the code
        // is rewritten, so the next save stores a valid value.
        switch (intPaddleFromFinger) {
            case PADDLE_FINGER_1_4f:
                fPaddleFromFinger = 1.4f;
                break;
            case PADDLE_FINGER_1_0f:
                fPaddleFromFinger = 1.0f;
                break;
            default:
                intPaddleFromFinger = PADDLE_FINGER_0_7f;
                fPaddleFromFinger = 0.7f;
        }

        // Maps the stored code to a goal count. Code 4 gives 11 goals, and anything other than 1,
        // 3 or 4 (0, for instance) becomes code 2 and 7 goals.
        switch (intGoalsToWin) {
            case GOALS_TO_WIN_5:
                intGoals = GOALS_5;
                break;
            case GOALS_TO_WIN_11:
                intGoals = GOALS_11;
                break;
            case GOALS_TO_WIN_9:
                intGoals = GOALS_9;
                break;
            default:
                intGoalsToWin = GOALS_TO_WIN_7;
                intGoals = GOALS_7;
        }

        // With no settings row, the defaults are written now so later reads find a row.
        if (cScores == null) {
            SaveSettings();
        }

    }

    /**
     * Inserts the settings row the first time and updates it afterwards; -1 at index 0 of the
     * fetched array is taken to mean there is no row yet. Music volume is stored as a whole
     * percentage, so 0.55 becomes 55. The current table goes to the system settings store
     * separately.
     */
    public void SaveSettings() {
        int nVolume = (int)(soundPlayer.getVolumeMusicPerc() * 100);
        int nMusic = bPlayMusic ? 1 : 0;
        int nSound = bPlaySounds ? 1 : 0;

        int[] db_array = dbMgr.fetchSettingsArray();

        if (db_array[0] == -1) {
            dbMgr.saveSettings(nMusic, nSound, intMalletColor, nVolume, intPaddleFromFinger, intGoalsToWin);
        } else {
            dbMgr.updateSettings(nMusic, nSound, intMalletColor, nVolume, intPaddleFromFinger, intGoalsToWin);
        }

        dbSystem.settingNew("current_table", intCurrentTheme);
    }

    /**
     * Queues one text draw for the renderer. onClearObjectDrawCalls empties the list and
     * onGetDrawCalls returns it, so each call lasts one frame. The colour object is passed by
     * reference.
     */
    private void addTextDrawCall(String text, float xpos, float ypos, float zpos, float textSize, RendererGLSV.DrawCall.RGBA rbga, Paint.Align textAlign) {
        RendererGLSV.DrawCall drawCall = new RendererGLSV.DrawCall();

        drawCall.Xpos = xpos;
        drawCall.Ypos = ypos;
        drawCall.Zpos = zpos;
        drawCall.text = new String(text);
        drawCall.textSize = textSize;
        drawCall.rbga = rbga;
        drawCall.textAlign = textAlign;

        _drawCalls.add(drawCall);
    }

    /**
     * Runs on every paint. It draws the table and pieces, positions the active message, and keeps
     * the start menu, leader buttons, paused banner and ads in line with bMainMenu, bPaused and
     * bGameSarted.
     */
    public void paintObjects() {
        airHockeyLogic.drawObjectsTable();
        airHockeyLogic.drawObjects();

        if (messageTimer.getMessageCounter() > 0) {
            // While a goal or end message shows and a side is due to receive the puck, the message
            // moves into that side's half; other messages stay centred. With screenCenterY 640 and
            // a message 100 high, side 1 gives 640 + 320 − 50 = 910 and side 2 gives 320 − 25 =
            // 295.
            if (airHockeyLogic.getReceivePuck() != 0 && messageTimer.getMessage() <= MESSAGE_LOSE) {
                if (airHockeyLogic.getReceivePuck() == 1) {
                    intScreenSideY = screenCenterY + ((screenCenterY / 2) - (objMessages.getHeightNoScaling(messageTimer.getMessage() - 1) / 2));
                } else if (airHockeyLogic.getReceivePuck() == 2) {
                    intScreenSideY = (screenCenterY - (screenCenterY / 2)) - ((objMessages.getHeightNoScaling(messageTimer.getMessage() - 1) / 4));
                }
            } else {
                intScreenSideY = screenCenterY;
            }

            // Positions change only in the visible blink phase. For GOAL, the inverted copy at
            // placement 2 is moved too, so whichever of the two is showing sits on the receiving
            // side.
            if (!messageTimer.bMessageBlinkState) {
                // These messages should always have an ypos unless here from a score board
                if(messageTimer.getMessage() != MESSAGE_VS && messageTimer.getMessage() <= MESSAGE_LOSE && messageTimer.getMessage() != MESSAGE_READY) {
                    if (messageTimer.getMessage() == MESSAGE_GOAL) {
                        objMessages.setYpos((MESSAGE_GOAL_INV-1), intScreenSideY);
                        objMessages.setYpos(messageTimer.getMessage() - 1, intScreenSideY);
                    } else {
                        objMessages.setYpos(messageTimer.getMessage() - 1, intScreenSideY);
                    }
                }

                // Center the message background behind the current message
                objMessages.setYpos(6, (objMessages.getYpos(messageTimer.getMessage() - 1)
                        + ((objMessages.getHeightNoScaling(messageTimer.getMessage() - 1) - objMessages.getHeightNoScaling(6)) / 2)));
            }
        }

        // The splash logo is hidden by default and shown again below only on the start screen
        // while the window has focus.
        spriteSplash.setVisible(0, false);
        if (bMainMenu) {
            amStart.setVisible(true);
            displayAds(true);
            // Paused: Quick Play is disabled, Resume and End Game are enabled, the leader buttons
            // are hidden, and the PAUSED placement is shown.
            if (bPaused) {
                amStart.setItemEnabled(0, false);
                amStart.setItemEnabled(3, true);
                amStart.setItemEnabled(4, true);

                amGplayControl.setVisible(false);
                amGplayLeaders.setVisible(false);
                amGplayAchieve.setVisible(false);

                objMessages.setVisible(MESSAGE_PAUSED-1, true);
            } else {
                amStart.setItemEnabled(0, true);
                amStart.setItemEnabled(3, false);
                amStart.setItemEnabled(4, false);

                // The control button shows only once its item has been made visible. Its checked
                // state, set on sign-in, also brings up leaderboards and achievements.
                if (amGplayControl.getItemVisible(0)) {
                    amGplayControl.setVisible(true);
                    if (amGplayControl.getIsItemChecked(0)) {
                        amGplayLeaders.setVisible(true);
                        amGplayAchieve.setVisible(true);
                    }
                }
                objMessages.setVisible(MESSAGE_PAUSED-1, false);

            }
            if (_mainActivity.hasWindowFocus()) {
                spriteSplash.setVisible(0, true);
            }
        } else {

            // During play, or without window focus, all start-screen controls and ads are hidden.
            if (!_mainActivity.hasWindowFocus() || bGameSarted) {
                amStart.setVisible(false);
                amGplayControl.setVisible(false);
                amGplayLeaders.setVisible(false);
                amGplayAchieve.setVisible(false);
                displayAds(false);
            } else {	// in menu
                // When the last sub-menu closes, for example after Back, the start screen comes
                // back on the next frame.
                if (!amMain.getVisible() && !amGames.getVisible()
                        && !amSounds.getVisible() && !amGoals.getVisible()
                        && !amMalletPos.getVisible() && !amTable.getVisible()
                        && !amGoalSize.getVisible() && !amMalletSize.getVisible()
                        && !amMalletColor.getVisible()
                        && !amOptions.getVisible()) {	// no menus out
                    bMainMenu = true;
                }
            }


        }
    }

    /**
     * Acts only in ad builds. A show or hide request goes to the activity's handler only when the
     * banner's state has to change, so calling this every frame does not repeat requests.
     */
    private void displayAds(boolean display) {
        if(!_mainActivity.isAdVersion()) return;	// is full and ad free

        if(display) {
            if(!_mainView._activity.getAdVisible()) {
                _mainActivity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_SHOW_AD);
            }
        } else {
            if(_mainActivity.getAdVisible()) {
                _mainActivity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_HIDE_AD);
            }
        }
    }

    private void paintSplash(Canvas c) {
    }

    /**
     * Starts a fresh match. It stops the theme, clears the scores, frees both paddles from any
     * pointer (dead counter -1), shows the CPU paddle, places the puck for side 2 and blinks READY
     * for 2400 with 600 per phase. It does nothing while a match is running, which is why
     * onMessageHandler clears bGameSarted before calling it.
     */
    private void GameStart() {
        if (bGameSarted) return;

        soundPlayer.stopMusic();

        HideModeMenu();
        bPaused = false;

        airHockeyLogic.resetScores();
        airHockeyLogic.objPaddleCPU.setDeadCounter(0, -1);
        airHockeyLogic.objPaddleUser.setDeadCounter(0, -1);

        bGameSarted = true;

        HideMainMenu();

        airHockeyLogic.objMalletsPuck.setVisible(airHockeyLogic.idxPaddleCPU, true);

        airHockeyLogic.placePuckAtStart(2);

        messageTimer.showMessageBlink(MESSAGE_READY, 2400, 600);
        PlaySound(R.raw.sound_ready);

    }

    /**
     * Continues a paused match without resetting the scores. A puck parked off the table at x −100
     * is placed again for the side due to receive it, and READY blinks for 3000 here.
     */
    private void GameResume() {
        if (bGameSarted) return;

        bPaused = false;
        soundPlayer.stopMusic();

        HideMainMenu();

        // If puck is off the screen at the start
        if (airHockeyLogic.objPuck.getXpos(0)==-100) {
            airHockeyLogic.placePuckAtStart(airHockeyLogic.getReceivePuck());
        }

        messageTimer.showMessageBlink(MESSAGE_READY, 3000, 600);
        PlaySound(R.raw.sound_ready);
        bGameSarted = true;
        HideMainMenu();
    }

    /**
     * Ends or suspends the current game and shows the start menu. bEndGame means the player chose
     * End Game. Unlocks are checked only for a game that ran to its end, neither paused nor
     * abandoned.
     */
    private void GameFinish(boolean bCareer, boolean bEndGame){
        // Runs only for a match in progress. It stops play, resets the logic's inactive counts and
        // returns to the start screen. The message is cleared with showMessage(MESSAGE_NONE, 0),
        // which leaves the counter at 0 so later gates stay open.
        if (bGameSarted) {

            bGameSarted = false;

            airHockeyLogic.resetInactiveCounts();

            ShowMainMenu();

            if (!bPaused && !bEndGame) CheckBonusUnlock(bCareer, false);

            messageTimer.showMessage(MESSAGE_NONE,0);
        }

        // Ending from the menu clears the pause, so paintObjects treats the start screen as fresh
        // rather than paused.
        if(bEndGame) bPaused = false;
    }

    /**
     * Ignored while WON or LOSE shows, so the end-of-game path in calculateLogic still runs.
     * Otherwise bPaused is set before GameFinish, which makes it skip the unlock check, and the
     * message is hidden so nothing shows over the menu.
     */
    public void GamePause() {
        if (messageTimer.getMessage()==MESSAGE_WON) {return;}
        if (messageTimer.getMessage()==MESSAGE_LOSE) {return;}

        if (bGameSarted) {
            bPaused = true;
            GameFinish(false,false);
            messageTimer.hideMessage();
        }
    }

    /**
     * Sets bMainMenu and asks for the theme through PlaySound, which ignores the request before
     * initialization or while music is off.
     */
    private void ShowMainMenu() {
        HideModeMenu();
        HideMainMenu();

        bMainMenu = true;

        PlaySound(R.raw.sound_theme);
    }

    private void HideMainMenu() {
        bMainMenu = false;
    }

    private void HideModeMenu() {
        HideMainMenu();
    }

    /**
     * Posted through the handler so the dialog is built on the handler's thread rather than the
     * caller's.
     */
    private void showInstruction() {
        handler.sendEmptyMessage(HANDLER_MESSAGE_INSTRUCTIONS);
    }

    /**
     * Builds the instructions dialog from its layout. Each header gets its string resource and
     * each body Instructions.GetInstructions(1) to (7) in order; any other id is ignored. dialog
     * is final so the OK listener can dismiss it.
     */
    public void showDialog(int id) {
        final Dialog dialog;
        switch (id) {
            case HANDLER_MESSAGE_INSTRUCTIONS:
                dialog = new Dialog(_context);

                dialog.setContentView(R.layout.instructions);
                dialog.setTitle(R.string.inst_title);

                // Get layout items
                TextView textObject = (TextView) dialog.findViewById(R.id.headerObjective);
                textObject.setText(R.string.inst_objective);
                textObject = (TextView) dialog.findViewById(R.id.textObjective);
                textObject.setText(Instructions.GetInstructions(1));

                textObject = (TextView) dialog.findViewById(R.id.headerGameMode);
                textObject.setText(R.string.inst_gamemodes);
                textObject = (TextView) dialog.findViewById(R.id.headerQuickPlay);
                textObject.setText(R.string.inst_quickplay);
                textObject = (TextView) dialog.findViewById(R.id.textQuickPlay);
                textObject.setText(Instructions.GetInstructions(2));
                textObject = (TextView) dialog.findViewById(R.id.headerCareer);
                textObject.setText(R.string.inst_career);
                textObject = (TextView) dialog.findViewById(R.id.textCareer);
                textObject.setText(Instructions.GetInstructions(3));
                textObject = (TextView) dialog.findViewById(R.id.headerStartCareer);
                textObject.setText(R.string.inst_startcareer);
                textObject = (TextView) dialog.findViewById(R.id.textStartCareer);
                textObject.setText(Instructions.GetInstructions(4));

                textObject = (TextView) dialog.findViewById(R.id.headerControls);
                textObject.setText(R.string.inst_controls);
                textObject = (TextView) dialog.findViewById(R.id.textControls);
                textObject.setText(Instructions.GetInstructions(5));
                textObject = (TextView) dialog.findViewById(R.id.headerOptions);
                textObject.setText(R.string.inst_options);
                textObject = (TextView) dialog.findViewById(R.id.textOptions);
                textObject.setText(Instructions.GetInstructions(6));
                textObject = (TextView) dialog.findViewById(R.id.headerPause);
                textObject.setText(R.string.inst_pause);
                textObject = (TextView) dialog.findViewById(R.id.textPause);
                textObject.setText(Instructions.GetInstructions(7));

                View btnOk = dialog.findViewById(R.id.btnOk);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
            default:
                // Do nothing
        }
    }

    /**
     * Plays the theme at volume 0.55, only after the splash and initialization and while music is
     * on.
     */
    public void PlayMusic() {
        if(bDisplayingSplash) return;
        if(!bInitialized) return;

        if (!bPlayMusic) return;

        soundPlayer.playMusic(R.raw.sound_theme, 0, 0.55f);
    }

    /**
     * Routes a sound id. The theme goes to PlayMusic, side hits are throttled, and strikes are
     * quieter while music plays. Nothing plays during the splash or before initialization.
     */
    protected void PlaySound(int nSound) {
        if(bDisplayingSplash) return;
        if(!bInitialized) return;

        if (nSound == R.raw.sound_theme) {
            PlayMusic();
        } else if (nSound == R.raw.sound_sides) {

            // A zero HASH_CODE_OTHER value on the table object is set to 16 before the side sound
            // is considered.
            if(airHockeyLogic.objTablePlus.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER, 0) == 0)
                airHockeyLogic.objTablePlus.setDynamicValue(DynamicValueStorage.HASH_CODE_OTHER, 0, 16);

            // Throttle the side sound until the puck counter has run down
            if(airHockeyLogic.objPuck.getDynamicValueInt(DynamicValueStorage.HASH_CODE_MISC, 0) < -1)
                return;

            // Setting the puck's counter to -5 blocks further side sounds until other code brings
            // it back to -1 or above. The counter is armed even when effects are off.
            airHockeyLogic.objPuck.setDynamicValue(DynamicValueStorage.HASH_CODE_MISC, 0, -5);

            if (!bPlaySounds) return;

            soundPlayer.playEffect(nSound);
        } else if (nSound == R.raw.sound_strike) {
            if (!bPlaySounds) return;

            if (soundPlayer.isMusicPlaying()) {
                soundPlayer.playEffect(nSound, 0.2f);	// reduce the noise a bit over the music
            } else {
                soundPlayer.playEffect(nSound);
            }
        } else {

            if (!bPlaySounds) return;

            soundPlayer.playEffect(nSound);
        }
    }

    // Checks whether the bit nIndex is part of the flag group nValue
    private boolean BitwiseOperation(int nIndex, int nValue) {

        // Walks the powers of two from 65536 down, subtracting each one found in nRemaining, and
        // returns true when the subtracted power equals nIndex. With nIndex 2 and nValue 7, the
        // remainder becomes 3 at 4 and 1 at 2, where 2 matches. With nIndex 1 and nValue 6, it
        // goes 2 then 0 without reaching 1, so false. An nIndex larger than nValue is false, and
        // one equal to nValue is true at once.
        int nSize = 65536;
        int nRemaining = nValue;

        do {
            if (nIndex > nValue) {
                return false;
            }
            if (nIndex == nValue) {
                return true;
            }
            if (nSize <= nRemaining) {
                int nHalf = nSize / 2;
                if (nRemaining > nHalf) {
                    if ((nRemaining / nSize) == 1) {
                        nRemaining = nRemaining - nSize;
                        // This is perfect match
                        if (nIndex == nSize) {
                            return true;
                        }
                    }
                    nSize = nHalf;
                    // continue in a do-while jumps straight to the condition, so nSize, already
                    // halved, is not halved again.
                    continue;
                }
            }
            nSize /= 2;
        } while (nSize > 0);

        return false;
    }

    /**
     * Tests one unlock flag against a stored bit set, such as BITS_TABLE_STONE against settings
     * index 7.
     */
    private boolean IsItemUnlocked(int nBit, int nBitGroup) {
        return BitwiseOperation(nBit, nBitGroup);
    }

    /**
     * Shows the list of unlocked items. When bPlayGame is set, OK leads straight into the next
     * career game; the parameter is never reassigned, so the listener can capture it.
     */
    public void CheckBonusUnlockDialog(String myBonusItem, boolean bPlayGame) {

        AlertDialog.Builder builder = new AlertDialog.Builder(_context);

        builder.setTitle("Unlocked Bonus");
        builder.setMessage(myBonusItem)
                .setCancelable(true)
                .setNeutralButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (bPlayGame) {
                                    StartCareerGame();
                                }

                                dialog.dismiss();
                            }
                        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Chooses at most one unlock after a finished game, stores it and reports it. Games in which
     * neither side reached intGoals, and losses, unlock nothing. Career wins walk a ladder of
     * thresholds on the team's season row and take the first item still locked. Other games unlock
     * Paper on Hard and Stone on Insane. With bPlayGame, the next career game starts directly when
     * nothing is unlocked, or from the dialog's OK.
     */
    private void CheckBonusUnlock(boolean bCareer, boolean bPlayGame) {

        if (airHockeyLogic.intScoreCPU < intGoals && airHockeyLogic.intScoreUser < intGoals) {
            // While an interstitial shows, the next game is not started here; onMessageHandler
            // starts it when the ad closes.
            if (bPlayGame && ! bShowingInterstitialAd) {
                StartCareerGame();
            }

            return;
        }

        // Only a win can unlock
        if (airHockeyLogic.intScoreUser < airHockeyLogic.intScoreCPU) {
            if (bPlayGame && ! bShowingInterstitialAd) {
                StartCareerGame();
            }

            return;
        }

        int[] db_array_seasons = dbMgr.fetchSeasonArray(strTeam);
        int[] db_array_settings = dbMgr.fetchSettingsArray();

        int intResultsGoalUnlocks = -1;

        int intSettingsTableUnlocks = -1;
        int intSettingsGoalUnlocks = -1;
        int intSettingsPaddleUnlocks = -1;

        int intResultsPaddleUnlocks = -1;

        StringBuffer strTitle = new StringBuffer("You have unlocked the:\n");

        if (bCareer) {

            // The ladder checks the season value at index 6 against 150000, then index 1 against 2
            // and 1, then index 6 against 7600, 5600, 3600, 2600, 1700 and 900, and the first rule
            // whose item is still locked wins. At 150000 or more nothing unlocks. With index 6 at
            // 3000 and index 1 at 0, Paper Table comes first if locked, then Small Goals, then
            // Large Goals.
            if (db_array_seasons[6] >= 150000) {
                ;
            } else if (db_array_seasons[1] > 2 && !IsItemUnlocked(BITS_TABLE_STONE, db_array_settings[7])) {
                strTitle.append("\nStone Table\n");
                // Adding the flag sets its bit, because this branch runs only when the bit is
                // clear.
                intSettingsTableUnlocks = db_array_settings[7] + BITS_TABLE_STONE;
                _mainActivity.unlockAchievement(R.string.achievement_stone_table__unlocked, "Stone Table");
            } else if (db_array_seasons[1] > 1 && !IsItemUnlocked(BITS_PADDLE_LARGE, db_array_seasons[8])) {
                strTitle.append("\nLarge Mallet\n");
                intResultsPaddleUnlocks = db_array_seasons[8] + BITS_PADDLE_LARGE;
                // Mallet and goal unlocks are stored per team. The settings row and the
                // achievement are updated only when the settings do not already have that bit.
                if (IsItemUnlocked(BITS_PADDLE_LARGE, db_array_settings[9])) {
                    // already unlocked in the settings
                } else {
                    intSettingsPaddleUnlocks = db_array_settings[9] + BITS_PADDLE_LARGE;
                    _mainActivity.unlockAchievement(R.string.achievement_large_mallet__unlocked, "Large Mallet");
                }
            } else if (db_array_seasons[6] >= 7600 && !IsItemUnlocked(BITS_TABLE_GLOW, db_array_settings[7])) {
                strTitle.append("\nGlow Table\n");
                intSettingsTableUnlocks = db_array_settings[7] + BITS_TABLE_GLOW;
                _mainActivity.unlockAchievement(R.string.achievement_glow_table__unlocked, "Glow Table");
            } else if (db_array_seasons[6] >= 5600 && !IsItemUnlocked(BITS_TABLE_STONE, db_array_settings[7])) {
                strTitle.append("\nStone Table\n");
                intSettingsTableUnlocks = db_array_settings[7] + BITS_TABLE_STONE;
                _mainActivity.unlockAchievement(R.string.achievement_stone_table__unlocked, "Stone Table");
            } else if (db_array_seasons[6] >= 3600 && !IsItemUnlocked(BITS_PADDLE_SMALL, db_array_seasons[8])) {
                strTitle.append("\nSmall Mallet\n");
                intResultsPaddleUnlocks = db_array_seasons[8] + BITS_PADDLE_SMALL;
                if (IsItemUnlocked(BITS_PADDLE_SMALL, db_array_settings[9])) {
                    // already unlocked in the settings
                } else {
                    intSettingsPaddleUnlocks = db_array_settings[9] + BITS_PADDLE_SMALL;
                    _mainActivity.unlockAchievement(R.string.achievement_small_mallet__unlocked, "Small Mallet");
                }
            } else if (db_array_seasons[6] >= 2600 && !IsItemUnlocked(BITS_TABLE_PAPER, db_array_settings[7])) {
                strTitle.append("\nPaper Table\n");
                intSettingsTableUnlocks = db_array_settings[7] + BITS_TABLE_PAPER;
                _mainActivity.unlockAchievement(R.string.achievement_paper_table__unlocked, "Paper Table");
            } else if (db_array_seasons[6] >= 1700 && !IsItemUnlocked(BITS_GOAL_SMALL, db_array_seasons[9])) {
                strTitle.append("\nSmall Goals\n");
                intResultsGoalUnlocks = db_array_seasons[9] + BITS_GOAL_SMALL;
                if (IsItemUnlocked(BITS_GOAL_SMALL, db_array_settings[8])) {
                    // already unlocked in the settings
                } else {
                    intSettingsGoalUnlocks = db_array_settings[8] + BITS_GOAL_SMALL;
                    _mainActivity.unlockAchievement(R.string.achievement_small_goals__unlocked, "Small Goals");
                }
            } else if (db_array_seasons[6] >= 900 && !IsItemUnlocked(BITS_GOAL_LARGE, db_array_seasons[9])) {
                strTitle.append("\nLarge Goals\n");
                intResultsGoalUnlocks = db_array_seasons[9] + BITS_GOAL_LARGE;
                if (IsItemUnlocked(BITS_GOAL_LARGE, db_array_settings[8])) {
                    // already unlocked in the settings
                } else {
                    intSettingsGoalUnlocks = db_array_settings[8] + BITS_GOAL_LARGE;
                    _mainActivity.unlockAchievement(R.string.achievement_large_goals__unlocked, "Large Goals");
                }
            } else {
                if (bPlayGame) {
                    StartCareerGame();
                }
                return;
            }
        } else if (airHockeyLogic.intDifficulty == DIFFICULTY_HARD && !IsItemUnlocked(BITS_TABLE_PAPER, db_array_settings[7])) {
            strTitle.append("\nPaper Table\n");
            intSettingsTableUnlocks = db_array_settings[7] + BITS_TABLE_PAPER;
            _mainActivity.unlockAchievement(R.string.achievement_paper_table__unlocked, "Paper Table");
        } else if (airHockeyLogic.intDifficulty == DIFFICULTY_INSANE && !IsItemUnlocked(BITS_TABLE_STONE, db_array_settings[7])) {
            strTitle.append("\nStone Table\n");
            intSettingsTableUnlocks = db_array_settings[7] + BITS_TABLE_STONE;
            _mainActivity.unlockAchievement(R.string.achievement_stone_table__unlocked, "Stone Table");
        } else {
            if (bPlayGame) {
                StartCareerGame();
            }
            return;
        }

        // Only a table, season goal or season paddle unlock counts. The settings goal and paddle
        // values are set only together with their season values, so they need no test of their own
        // here.
        if (intResultsGoalUnlocks == -1 && intResultsPaddleUnlocks == -1 && intSettingsTableUnlocks == -1) {
            if (bPlayGame) {
                StartCareerGame();
            }

            return;
        }

        // Settings unlocks are saved for every game type; season unlocks only for career games,
        // under the current team.
        if(intSettingsTableUnlocks > -1 || intSettingsGoalUnlocks > -1 || intSettingsPaddleUnlocks > -1) {
            dbMgr.updateSettingsUlockedItems(intSettingsTableUnlocks, intSettingsGoalUnlocks, intSettingsPaddleUnlocks, -1);
        }

        // Just goals and mallets
        if(bCareer) {
            if(intResultsGoalUnlocks > -1 || intResultsPaddleUnlocks > -1) {
                dbMgr.updateUnlockedItems(strTeam, intResultsGoalUnlocks, intResultsPaddleUnlocks, -1, -1);
            }
        }

        // The dialog is posted through the handler with the collected text, and its OK starts the
        // next game when playnext is true.
        if(intSettingsTableUnlocks > -1 || intResultsGoalUnlocks > -1 || intResultsPaddleUnlocks > -1) {
            Message m = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("type", HANDLER_MESSAGE_UNLOCK_ITEM);
            b.putString("message", strTitle.toString());
            b.putBoolean("playnext", bPlayGame);
            m.setData(b);
            handler.sendMessage(m);
        }

    }

    /**
     * Reseeds the shared Random from the clock and draws indexes 0 to 30 until the name differs
     * from the player's team, so the two placeholder names are never chosen. teamName must not be
     * null.
     */
    private String GetOpponent(String teamName) {
        // Never play your own team
        int i = -1;

        random.setSeed(System.currentTimeMillis());

        do {
            i = random.nextInt(TEAMS_COUNT-1);
        } while (teamName.compareTo(csTeams[i].toString()) == 0);

        return csTeams[i].toString();
    }

    /**
     * Posted as an empty message, so the handler matches it on msg.what.
     */
    public void CancelCareerGame() {
        handler.sendEmptyMessage(HANDLER_MESSAGE_CAREER_GAME_CANCEL);
    }

    /**
     * Confirms leaving a career game. Yes records the game as a loss through
     * SaveCareerChallenge(true). No closes the dialog and leaves the state unchanged. The dialog
     * cannot be dismissed any other way.
     */
    public void CancelCareerGameDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(_context);

        builder.setTitle("Game Warning");
        builder.setMessage("Exiting a career game will count against you as a loss. Exit anyway?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Confirming records the game through the normal career save, with
                                // the current score, as a loss.
                                SaveCareerChallenge(true);

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Reports a finished career game. Once the season ends only Close is offered. Otherwise Play
     * Next checks unlocks and then starts the next game, and Close only checks unlocks. The dialog
     * cannot be cancelled, so one of these buttons always runs CheckBonusUnlock.
     */
    public void SaveCareerChallengeDialog(String strMessage, String gameTitle, int iconID, boolean bSeasonOver) {

        AlertDialog.Builder builder = new AlertDialog.Builder(_context);

        builder.setTitle(gameTitle);

        if(iconID != -1) {
            builder.setIcon(iconID);
        }

        if(bSeasonOver) {
            builder.setMessage(strMessage)
                    .setCancelable(false)
                    .setNeutralButton("Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    CheckBonusUnlock(true, false);

                                    dialog.dismiss();
                                }
                            });

        }
        else {
            builder.setMessage(strMessage)
                    .setCancelable(false)
                    .setPositiveButton("Play Next",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    CheckBonusUnlock(true, true);
                                    dialog.dismiss();
                                }
                            })
                    .setNeutralButton("Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    CheckBonusUnlock(true, false);

                                    dialog.dismiss();
                                }
                            });
        }

        AlertDialog alert = builder.create();

        alert.show();
    }

    // desc: ends a game in progress
    private void SaveCareerChallenge(boolean bGameExited) {

        // The team's season row is read once, before any update, and every later figure adds this
        // game's result to those stored values.
        int[] db_array_seasons = dbMgr.fetchSeasonArray(strTeam);
        int intCashPrize;
        int intWin;
        int intLoss;
        boolean seasonOver;

        // Only a strict lead in a game played out counts as a win. Every other outcome, and every
        // exited game, takes the loss branch with a prize of 100.
        if (airHockeyLogic.intScoreUser > airHockeyLogic.intScoreCPU && !bGameExited) {
            int intWins = db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS];
            int intLosses = db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES];
            intCashPrize = 500;
            // The prize depends on the game being recorded: 20 games played means the final, 19
            // the play-off, and otherwise 200 up to 7 played, 300 up to 14, and 400 beyond. For
            // example, 10 wins and 5 losses gives 400.
            if (intWins + intLosses != SEASON_GAME_MAX - 1) {
                if (intWins + intLosses == SEASON_GAME_MAX - 2) {	// play-offs
                    // A play-off win still ends the season when wins plus one do not exceed
                    // losses, for example 8 and 11, and the prize stays 500. A qualifying record
                    // such as 12 and 7 earns 700 and moves on to the final.
                    if (intWins + 1 <= intLosses) {
                        intWin = 1;
                        intLoss = 0;
                        seasonOver = true;
                    } else {
                        intCashPrize = 700;
                        intWin = 1;
                        intLoss = 0;
                        seasonOver = false;
                    }
                } else {
                    if (intWins + intLosses > 14) {
                        intCashPrize = 400;
                    } else if (intWins + intLosses > 7) {
                        intCashPrize = 300;
                    } else {
                        intCashPrize = 200;
                    }
                    intWin = 1;
                    intLoss = 0;
                    seasonOver = false;
                }
            } else {	// finals
                // Winning the final pays 1200 when wins plus one exceed losses; otherwise the
                // prize stays 500. Either way the season ends.
                if (intWins + 1 > intLosses) {
                    intCashPrize = 1200;
                }
                intWin = 1;
                intLoss = 0;
                seasonOver = true;
            }
        } else {
            // Losses and exited games pay 100 and count as one loss.
            intCashPrize = 100;
            intWin = 0;
            intLoss = 1;
            seasonOver = false;
        }

        // Check if the season is over - Handle play-offs scenario 18 & 19
        int intGameIdx;
        int intSeasonLosses;
        int intWins = db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS];
        int intLosses = db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES];
        // Losing the play-off (19 played) ends the season and scrubs the final. After 18 games, a
        // record that trails on the updated totals ends it and scrubs both. Example: 8 wins and 10
        // losses plus a loss gives 8 < 11, so intSeasonLosses is 10 + 1 + 2 = 13 and game index 18
        // applies.
        if (intWins + intLosses == SEASON_GAME_MAX - 2) {
            if (intLoss == 1) {
                intSeasonLosses = db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES] + intLoss + 1;
                seasonOver = true;
                intGameIdx = 19;
            } else {
                intGameIdx = 0;
                intSeasonLosses = 0;
            }
        } else if (intWins + intLosses == SEASON_GAME_MAX - 3 && intWins + intWin < intLosses + intLoss) {
            intSeasonLosses = intLosses + intLoss + 2;
            seasonOver = true;
            intGameIdx = 18;
        } else {
            intGameIdx = 0;
            intSeasonLosses = intLosses + intLoss;
        }

        // Now update the season and save the game
        dbMgr.updateSeason(strTeam, db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS] + intWin,
                db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES] + intLoss, -1, -1, db_array_seasons[DatabaseMgr.CAREER_MONEY] + intCashPrize, -1);

        dbMgr.saveChallenge(strTeam, airHockeyLogic.intScoreUser, 0, intCashPrize, strOpponent, airHockeyLogic.intScoreCPU, intWin, intSeason);

        if (seasonOver) {	// fill the remaining games as scrubbed
            // Each skipped game is saved as a 0–0 row against a placeholder name, csTeams 32 for
            // the play-off and 33 for the final.
            if (intGameIdx == 18) {
                dbMgr.saveChallenge(strTeam, 0, 0, 0, csTeams[32].toString(), 0, 0, intSeason);
                dbMgr.saveChallenge(strTeam, 0, 0, 0, csTeams[33].toString(), 0, 0, intSeason);
            } else if (intGameIdx == 19) {
                dbMgr.saveChallenge(strTeam, 0, 0, 0, csTeams[33].toString(), 0, 0, intSeason);
            }
        }

        // Reset the season
        if (seasonOver || db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS] + db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES] + 1 >= SEASON_GAME_MAX) {
            // At season end, the season totals in [2] and [3] take this game's result, and the
            // loss column takes the season's losses, padded above where games were scrubbed.
            dbMgr.updateSeason(strTeam, -1, intSeasonLosses, db_array_seasons[DatabaseMgr.CAREER_SEASON_WINS] + intWin, db_array_seasons[DatabaseMgr.CAREER_SEASON_LOSSES] + intLoss, -1, -1);
        }

        // The career flag is cleared here, so the next game must set it again through
        // StartCareerGame.
        bCareerGame = false;
        StringBuffer str = new StringBuffer();
        int iconID;
        String strTitle;

        if(seasonOver) {
            if (intGameIdx == 18) {
                str.append("Season Over! Your record does not qualify for the Play-Offs.\n\n");
            } else if (intGameIdx == 19) {
                str.append("Season Over! Your record does not qualify for the Finals.\n\n");
            }
        }

        // Only the final can pay more than 1000, and only the play-off pays 700, so the prize
        // decides which trophy message to show.
        if (intCashPrize > 1000) {	// won the finals
            iconID = R.drawable.trophy_stanleycuplg;

            str.append("Congratulations! You have won the season championship.\n\n");
            str.append("Finals Complete.\n\n");
            _mainActivity.queueAchievement(R.string.achievement_stanley_cup_champion, "Stanley Cup Champion");
            strTitle = "Season Champion!";

        } else if (intCashPrize > 600) {	// won the play-offs
            iconID = R.drawable.trophy_playoff;

            str.append("Congratulations! You have won the Play-Offs and are on your way to the Finals.\n\n");
            str.append("Play-Offs Complete.\n\n");
            _mainActivity.queueAchievement(R.string.achievement_playoffs_champion, "Play-Offs Champion");
            strTitle = "Play-Offs Champion!";

        } else {
            if (intWin == 1) {
                str.append("Career Game Complete.\n\n");
                strTitle = "You Win!";
            } else {
                str.append("Career Game Complete.\n\n");
                strTitle = "You Lose!";
            }
            iconID = -1;
        }

        // The summary repeats the updated figures without reading the row again, adding this
        // game's prize and result to the values read at the start.
        str.append("Season: " + String.valueOf(intSeason) + "\n");
        str.append("Cash Prize: $" + String.valueOf(intCashPrize) + "\n");
        str.append("Money in Bank: $" + String.valueOf(db_array_seasons[DatabaseMgr.CAREER_MONEY] + intCashPrize) + "\n\n");
        str.append("Wins: " + String.valueOf(db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS] + intWin));
        str.append("  /  Losses: " + String.valueOf(db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES] + intLoss) + "\n");
        str.append("Final Score: " + String.valueOf(airHockeyLogic.intScoreUser) + " to " + String.valueOf(airHockeyLogic.intScoreCPU) + "\n");
        str.append("Games Played: " + String.valueOf(db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS] + db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES] + 1) + " of " + String.valueOf(SEASON_GAME_MAX) + "\n");

        // Posted through the handler, which shows SaveCareerChallengeDialog with the "season"
        // flag.
        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("type", HANDLER_MESSAGE_CAREER_GAME_OVER);
        b.putString("title", strTitle);
        b.putString("message", str.toString());
        b.putInt("icon", iconID);
        b.putBoolean("season", seasonOver);
        m.setData(b);
        handler.sendMessage(m);

        // Leaderboards are totalled over the seasons up to the one stored before this game.
        submitLeaderboards(db_array_seasons[DatabaseMgr.CAREER_SEASON]);
    }

    /**
     * Sums wins (rows with a non-zero winner value) and money over all challenge rows of seasons 1
     * to intSeason for the current team, then queues both totals and pushes them. For each season
     * the number of rows read is one more than the first row's first value, so fetchChallengeArray
     * must return at least that many rows.
     */
    private void submitLeaderboards(int intSeason) {
        int currentSeason=0;
        int[][] myChallenges=null;
        int[] myChallenge=null;

        int moneyTotal = 0;
        int winsTotal = 0;

        // Add up the wins and money over all seasons
        for(currentSeason=0; currentSeason<intSeason; currentSeason++) {
            myChallenges = dbMgr.fetchChallengeArray(strTeam, currentSeason + 1);
            for(int i=0; i <myChallenges[0][0]+1; i++) {
                myChallenge = myChallenges[i];
                if(myChallenge[DatabaseMgr.CHALLENGE_WINNER] != 0) {
                    winsTotal++;
                }
                moneyTotal += myChallenge[DatabaseMgr.CHALLENGE_MONEY];
            }
        }

        _mainActivity.queueLeaderboard(R.string.leaderboard_most_wins, "Most Wins", winsTotal);
        _mainActivity.queueLeaderboard(R.string.leaderboard_most_money, "Most Money", moneyTotal);

        _mainActivity.pushAccomplishments();
    }

    /**
     * Asks whether to start the prepared career game. Yes runs MENU_GAME_CAREER_START, which
     * reaches CareerGameStarter; No only closes the dialog. An icon of -1 means none.
     */
    public void StartCareerGameDialog(String strMessage, String gameTitle, int iconID) {

        AlertDialog.Builder builder = new AlertDialog.Builder(_context);

        builder.setTitle(gameTitle);

        if(iconID != -1) {
            builder.setIcon(iconID);
        }

        builder.setMessage(strMessage)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                menuAction(MENU_GAME_CAREER_START);

                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    private void StartQuickGame(int toastMsg) {

        // Ad builds count game starts. With a threshold of 2, every third start shows an
        // interstitial instead, and onMessageHandler starts the game when it closes. The first
        // start after initializeObjects is one of these, because the count begins at 2. The
        // optional toast is only sent when the game starts here.
        if(_mainActivity.isAdVersion()) {
            intGameStartedCount++;

            if(intGameStartedCount > NUMBER_OF_LEVELS_BETWEEN_INTERSTITIAL_AD) {
                intGameStartedCount = 0;
                bShowingInterstitialAd = true;
                Log.d("AirHockey3", "Setting InterAd to True");

                _mainActivity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_INTERSTITIAL_SHOW);

                return;
            }
        }

        GameStart();

        if(toastMsg != -1) {
            handler.sendEmptyMessage(toastMsg);
        }
    }

    /**
     * Marks the coming game as a career game, then either shows an interstitial (same counting as
     * StartQuickGame) or prepares the game now.
     */
    private void StartCareerGame() {
        // Special flag here so we know it was a chosen game to play/replay
        bCareerGame = true;

        if(_mainActivity.isAdVersion()) {
            intGameStartedCount++;

            if(intGameStartedCount > NUMBER_OF_LEVELS_BETWEEN_INTERSTITIAL_AD) {
                intGameStartedCount = 0;
                bShowingInterstitialAd = true;
                Log.d("AirHockey3", "Setting InterAd to True");

                _mainActivity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_INTERSTITIAL_SHOW);

                return;
            }
        }

        StartCareerGameNow();
    }

    /**
     * Prepares the next career game for strTeam and asks the player to start it. It resets sizes
     * the team has not unlocked, picks an opponent, copies the record into fields for
     * CareerGameStarter, and posts the start dialog.
     */
    private void StartCareerGameNow() {

        int[] db_array_seasons = null;

        db_array_seasons = dbMgr.fetchSeasonArray(strTeam);

        // Reset mallet and goal sizes that are not unlocked for this team
        if((airHockeyLogic.objPaddleUser.getWidth() > 100 || airHockeyLogic.objPaddleCPU.getWidth() > 100)
                && !IsItemUnlocked(BITS_PADDLE_LARGE, db_array_seasons[8])) {
            menuAction(MENU_PADDLE_NORMAL);
        }

        if((airHockeyLogic.objPaddleUser.getWidth() < 70 || airHockeyLogic.objPaddleCPU.getWidth() < 70)
                && !IsItemUnlocked(BITS_PADDLE_SMALL, db_array_seasons[8])) {
            menuAction(MENU_PADDLE_NORMAL);
        }

        if((airHockeyLogic.objGoalUser.getWidth() > 240 || airHockeyLogic.objGoalCPU.getWidth() > 240)
                && !IsItemUnlocked(BITS_GOAL_LARGE, db_array_seasons[9])) {
            menuAction(MENU_GOALS_NORMAL);
        }

        if((airHockeyLogic.objGoalUser.getWidth() < 200 || airHockeyLogic.objGoalCPU.getWidth() < 200)
                && !IsItemUnlocked(BITS_GOAL_SMALL, db_array_seasons[9])) {
            menuAction(MENU_GOALS_NORMAL);
        }

        // Each game draws a new opponent, so a replayed game may face a different team.
        strOpponent = GetOpponent(strTeam);

        intSeason = db_array_seasons[DatabaseMgr.CAREER_SEASON];
        recordWins = db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS];
        recordLosses = db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES];

        seasonWins = db_array_seasons[DatabaseMgr.CAREER_SEASON_WINS];
        seasonLosses = db_array_seasons[DatabaseMgr.CAREER_SEASON_LOSSES];

        StringBuffer str = new StringBuffer();
        String strTitle;

        // The title follows the games played: 20 means the final, 19 the play-off, anything else a
        // regular game. Reaching the final or play-off with no more wins than losses leaves the
        // title empty.
        if ((db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS] + db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES]) == (SEASON_GAME_MAX - 1) ){ // finals
            if (db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS] > db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES]) {
                str.append("Congratulations you are in the Finals\n\n");
                strTitle = "The Finals! Start Game?";
            } else {
                strTitle = "";
            }
        } else if ((db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS] + db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES]) != (SEASON_GAME_MAX - 2)) {
            strTitle = "Start Career Game?";
        } else if (db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS] > db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES]) {// playoffs
            str.append("Congratulations you are in the Play-Offs\n\n");
            strTitle = "Play-Offs! Start Game?";
        } else {
            strTitle = "";
        }

        str.append(strTeam + "\n  vs. \n" + strOpponent + "\n\n");

        str.append("Season: " + String.valueOf(intSeason) + "\n");
        str.append("Wins: " + String.valueOf(db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS]));
        str.append("  /  Losses: " + String.valueOf(db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES]) + "\n");
        str.append("Playing Game: " + String.valueOf(db_array_seasons[DatabaseMgr.CAREER_CURRENT_WINS] + db_array_seasons[DatabaseMgr.CAREER_CURRENT_LOSSES] + 1) + " of " + String.valueOf(SEASON_GAME_MAX) + "\n");

        Message m = handler.obtainMessage();
        Bundle b = new Bundle();
        b.putInt("type", HANDLER_MESSAGE_CAREER_GAME_START);
        b.putString("title", strTitle);
        b.putString("message", str.toString());
        b.putInt("icon", -1);
        m.setData(b);
        handler.sendMessage(m);
    }

    /**
     * Starts a career game to seven goals at a difficulty taken from the record copied in
     * StartCareerGameNow.
     */
    private void CareerGameStarter() {
        bCareerGame = true;

        intGoals = GOALS_7;

        int recWins = recordWins;
        int recLoses = recordLosses;
        int recSWins = seasonWins;
        int recSLoses = seasonLosses;

        int intMarginBonus = 0;

        // A winning overall record earns a bonus from the season record that lowers every
        // threshold: a season margin of 5 or more gives 3, and 2 to 4 gives 2.
        if (recWins >= recLoses) {
            if (recSWins - recSLoses >= 5) {
                intMarginBonus = 3;
            } else if (recSWins - recSLoses >= 2) {
                intMarginBonus = 2;
            }
        }

        // Opponent difficulty follows the player's record
        if(recWins-recLoses > 8-intMarginBonus) {
            // Example: 10 wins and 3 losses give a margin of 7. A season record of 12 to 8 adds a
            // bonus of 2, so the first threshold is 6 and HARDER2 is chosen; with no bonus, 7
            // gives HARDER. Only a deficit of more than 3 drops to EASY.
            airHockeyLogic.setDifficulty(DIFFICULTY_HARDER2);
        } else if(recWins-recLoses > 6-intMarginBonus) {
            airHockeyLogic.setDifficulty(DIFFICULTY_HARDER);
        } else if(recWins-recLoses > 4-intMarginBonus) {
            airHockeyLogic.setDifficulty(DIFFICULTY_HARD);
        } else if(recWins-recLoses > 2-intMarginBonus) {
            airHockeyLogic.setDifficulty(DIFFICULTY_MEDIUM);
        } else if(recLoses-recWins > 3) {		// heavy losing
            airHockeyLogic.setDifficulty(DIFFICULTY_EASY);
        } else {
            airHockeyLogic.setDifficulty(DIFFICULTY_NORMAL);
        }

        GameStart();
    }

    /**
     * Shows the leader-network buttons to match the sign-in state, but only after initialization,
     * since the menus exist only from onInitTextures.
     */
    @Override
    public void onUpdateLeaderNetworkStatus(boolean bSignedIn) {

        if(!bInitialized) return;

        // Without isGplay, the control button itself opens leaderboards when signed in, so the
        // separate leaderboard button stays hidden and only achievements is shown.
        if(!_mainActivity.isGplay()) {

            if(bSignedIn) {
                amGplayControl.setItemChecked(0, true);
                amGplayControl.setItemVisible(0, true);

                amGplayControl.setVisible(true);

                amGplayLeaders.setVisible(false);
                amGplayLeaders.setItemVisible(0, false);

                amGplayAchieve.setVisible(true);
            } else {

                amGplayControl.setItemVisible(0, false);
                amGplayControl.setVisible(false);

                amGplayLeaders.setVisible(false);
                amGplayLeaders.setItemVisible(0, false);
                amGplayAchieve.setVisible(false);


            }
            return;
        }

        // With isGplay, the control button becomes sign-out while signed in and sign-in otherwise,
        // and the two extra buttons follow that state.
        if (bSignedIn) {

            amGplayControl.setItemChecked(0, true);

            amGplayControl.setButtonImageTexture(_dcTextureBtnGplusSignout);
            amGplayControl.setButtonSelectImageTexture(_dcTextureBtnGplusSignoutSel);

            amGplayLeaders.setVisible(true);

            amGplayAchieve.setVisible(true);

        } else {
            amGplayControl.setItemChecked(0, false);
            amGplayControl.setButtonImageTexture(_dcTextureBtnGplusSignin);
            amGplayControl.setButtonSelectImageTexture(_dcTextureBtnGplusSigninSel);

            amGplayLeaders.setVisible(false);
            amGplayAchieve.setVisible(false);

        }

        // The item is shown again here because the tap in menuAction hid it while sign-in or
        // sign-out was in progress.
        amGplayControl.setItemVisible(0, true);

        amGplayControl.setVisible(true);
    }

    /**
     * Central dispatcher for menu items, dialog buttons and resume paths. Returns true when the
     * command was handled and false for unknown ids, which applyMenuChoice passes on.
     */
    public Boolean menuAction(int command) {
        switch (command) {
            case MENU_MAIN_PLAY:	// start game
            case MENU_GAME_NORMAL:
                // Each quick game clears bCareerGame, so a finished game is not saved to a season.
                bCareerGame = false;

                airHockeyLogic.preparePlayMode(DIFFICULTY_NORMAL, AirHockeyLogic.PLAYMODE_ONE);
                StartQuickGame(-1);
                break;

            case MENU_MAIN_START:
                OpenMenu();
                break;

            case MENU_MAIN_RESUME:
                GameResume();
                break;

            case MENU_MAIN_END:
                if (bCareerGame) {
                    CancelCareerGame();
                    break;
                }
                GameFinish(false, true);
                break;

            case MENU_MAIN_NEW_GAME:
                bMainMenu = false;
                MenuGames();
                break;

            case MENU_MAIN_CAREERS:
                Intent i;
                if(_mainActivity.isGplay()) {
                    i = new Intent(_context, Seasons.class);
                } else {
                    i = new Intent(_context, Seasons.class);
                }

                // The seasons screen is told whether this is an ad build, and builds without
                // isGplay add one more flag.
                if(_mainActivity.isAdVersion()) {
                    i.putExtra("ads", 1);
                } else {
                    i.putExtra("ads", 0);
                }

                if(!_mainActivity.isGplay()) {
                    i.putExtra("amz_gc", 1);
                }
                _mainActivity.startActivityForResult(i, SUB_ACTIVITY_REQUEST_CAREERS);

                break;

            case MENU_MAIN_INTRUCTIONS:
                showInstruction();
                break;

            case MENU_MAIN_OPTIONS:
                bMainMenu = false;
                MenuOptions();
                break;

            case MENU_GAME_2_PLAYER:
                bCareerGame = false;
                airHockeyLogic.preparePlayMode(DIFFICULTY_NORMAL, AirHockeyLogic.PLAYMODE_TWO);
                StartQuickGame(HANDLER_MESSAGE_GAME_2PLAYERS);
                break;

            case MENU_GAME_EASY:
                bCareerGame = false;

                airHockeyLogic.preparePlayMode(DIFFICULTY_EASY, AirHockeyLogic.PLAYMODE_ONE);
                StartQuickGame(-1);
                break;

            case MENU_GAME_HARD:
                bCareerGame = false;

                airHockeyLogic.preparePlayMode(DIFFICULTY_HARD, AirHockeyLogic.PLAYMODE_ONE);
                StartQuickGame(-1);
                break;

            case MENU_GAME_INSANE:
                bCareerGame = false;

                airHockeyLogic.preparePlayMode(DIFFICULTY_INSANE, AirHockeyLogic.PLAYMODE_ONE);
                StartQuickGame(-1);
                break;

            case MENU_GAME_PRACTICE:
                bCareerGame = false;
                airHockeyLogic.preparePlayMode(DIFFICULTY_NORMAL, AirHockeyLogic.PLAYMODE_PRACTICE);
                StartQuickGame(-1);
                // Remove the CPU
                airHockeyLogic.objMalletsPuck.setVisible(airHockeyLogic.idxPaddleCPU, false);
                break;

            case MENU_OPTIONS_SOUNDS:
                bMainMenu = false;
                MenuSoundOptions();
                break;

            case MENU_OPTIONS_MUSIC:
                // Turning music on goes through PlaySound, so it stays silent during the splash or
                // before initialization even though the flag changes.
                if (bPlayMusic) {
                    bPlayMusic = false;
                    soundPlayer.stopMusic();
                } else {
                    bPlayMusic = true;
                    PlaySound(R.raw.sound_theme);
                }

                amSounds.setItemChecked(0, bPlayMusic);
                break;

            case MENU_OPTIONS_EFFECT:
                if (bPlaySounds) {
                    bPlaySounds = false;
                } else {
                    bPlaySounds = true;
                }

                amSounds.setItemChecked(1, bPlaySounds);
                break;

            case MENU_OPTIONS_GOALS_WIN:
                // The current choice is checked at its code minus one, for example row 1 for
                // GOALS_TO_WIN_7.
                amGoals.setSingleItemChecked(intGoalsToWin-1);
                amGoals.setVisible(true);
                break;

            case MENU_OPTIONS_PADDLE_FINGER:
                amMalletPos.setSingleItemChecked(intPaddleFromFinger-1);
                amMalletPos.setVisible(true);
                break;

            case MENU_OPTIONS_TABLE:
                MenuTableType();
                break;

            case MENU_OPTIONS_GOAL_SIZE:
                MenuGoalSize();
                break;

            case MENU_OPTIONS_PADDLE_SIZE:
                MenuPaddleSize();
                break;

            case MENU_OPTIONS_PADDLE_COLOR:
                MenuPaddleColor();
                break;

            case MENU_OPTIONS_PUCK:
                break;

            ////////////////////////////// Options ////////////////////////////
            case MENU_PADDLE_FINGER_07:
                // Only the in-memory choice changes; SaveSettings writes it when the activity is
                // destroyed.
                fPaddleFromFinger = 0.7f;
                intPaddleFromFinger = PADDLE_FINGER_0_7f;
                break;
            case MENU_PADDLE_FINGER_10:
                fPaddleFromFinger = 1.0f;
                intPaddleFromFinger = PADDLE_FINGER_1_0f;
                break;

            case MENU_PADDLE_FINGER_14:
                fPaddleFromFinger = 1.4f;
                intPaddleFromFinger = PADDLE_FINGER_1_4f;
                break;

            case MENU_GAME_CAREER:
                StartCareerGame();
                break;

            case MENU_GAME_CAREER_START:
                CareerGameStarter();
                break;

            case 10001:	// Back
                // The menus' Back item goes through the key path with a null event, so onKeyDown
                // skips the sound menuSelect already played.
                onKeyEventDown(KeyEvent.KEYCODE_BACK, null);
                break;

            case MENU_GOALS_WIN_05:
                intGoalsToWin = GOALS_TO_WIN_5;
                intGoals = GOALS_5;
                break;

            case MENU_GOALS_WIN_07:
                intGoalsToWin = GOALS_TO_WIN_7;
                intGoals = GOALS_7;
                break;

            case MENU_GOALS_WIN_09:
                intGoalsToWin = GOALS_TO_WIN_9;
                intGoals = GOALS_9;
                break;

            case MENU_GOALS_WIN_11:
                intGoalsToWin = GOALS_TO_WIN_11;
                intGoals = GOALS_11;
                break;

            ////////// GOAL SIZES /////////////
            case MENU_GOALS_NORMAL:
            case MENU_GOALS_SMALL:
            case MENU_GOALS_SMALL_YOUR:
            case MENU_GOALS_LARGE:
            case MENU_GOALS_LARGE_OPP:
                // The chosen goal sizes are applied, then the current theme is applied again
                // around them.
                airHockeyLogic.setGoalObject(command);
                airHockeyLogic.setTableObject(intCurrentTheme);
                break;

            ////////// PADDLE SIZES /////////////
            case MENU_PADDLE_NORMAL:
            case MENU_PADDLE_SMALL:
            case MENU_PADDLE_SMALL_OPP:
            case MENU_PADDLE_LARGE:
            case MENU_PADDLE_LARGE_YOUR:
                airHockeyLogic.setPaddleObject(command);
                break;

            ////////// TABLES /////////////
            case TABLE_NORMAL:
            case TABLE_GLOW:
            case TABLE_PAPER:
            case TABLE_STONE:
            case TABLE_BLUE:
            case TABLE_TEAL:
            case TABLE_CYAN:
                airHockeyLogic.setTableObject(command);
                break;

            case MENU_PADDLE_COLOR_RED:
            case MENU_PADDLE_COLOR_GREEN:
            case MENU_PADDLE_COLOR_ORANGE:
            case MENU_PADDLE_COLOR_BLUE:
            case MENU_PADDLE_COLOR_PINK:
                // The colour is kept in intMalletColor for SaveSettings and applied to the user's
                // paddle right away.
                intMalletColor = command;
                airHockeyLogic.setPaddleColorObject(command, -1);
                break;

            ////////////////////////// Google Play /////////////////////////////////
            case MENU_GPLAY_CONTROL:
                // Without isGplay the control button opens leaderboards. Otherwise it toggles
                // sign-in, hides itself until the status update, and stores the choice so
                // LoadSettings and onActivityResume can repeat it.
                PlaySound(R.raw.sound_strike);

                if(!_mainActivity.isGplay()) {
                    _mainActivity.showLeaderboards();
                    break;
                }

                if(!_mainActivity.isSignedInToLeaderNetwork()) {
                    amGplayControl.setItemVisible(0, false);
                    _mainActivity.signInToLeaderNetwork();
                    dbSystem.settingNew("gplay_auto_signin", true);
                } else {
                    amGplayControl.setItemVisible(0, false);
                    _mainActivity.signOutLeaderNetwork();
                    dbSystem.settingNew("gplay_auto_signin", false);
                }
                break;
            case MENU_GPLAY_LEADERS:
                PlaySound(R.raw.sound_strike);
                _mainActivity.showLeaderboards();
                break;
            case MENU_GPLAY_ACHIEVE:
                PlaySound(R.raw.sound_strike);
                _mainActivity.showAchievements();
                break;
            case MENU_OPTIONS_GPLUS_SIGNOUT:
                _mainActivity.signOutLeaderNetwork();
                amGplayLeaders.setVisible(false);
                amGplayAchieve.setVisible(false);
                onUpdateLeaderNetworkStatus(false);
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * Drives the top paddle in two-player mode from the owning pointer's latest position. It moves
     * the paddle under the finger within the top half, records direction codes (1 decreasing, 2
     * increasing, 0 still), and sets strike power from a smoothed drag speed, unless the paddle's
     * speed is already above zero.
     */
    public void pointerDraggedCT2(int pid, float xpos, float ypos) {
        if (xpos == -1 && ypos == -1) return;
        if (pid != airHockeyLogic.objPaddleCPU.getDeadCounter(0)) return;
        if (airHockeyLogic.getPlayMode() != AirHockeyLogic.PLAYMODE_TWO) return;
        if (ypos > screenCenterY) return;

        // A position of (0,0) clears the whole drag history and the paddle's speed.
        if (xpos == 0 && ypos == 0) {
            airHockeyLogic.objPaddleCPU.setSpeed(0, -1);
            fDragX2[2] = 0;
            fDragY2[2] = 0;
            fDragX2[1] = 0;
            fDragY2[1] = 0;
            fDragX2[0] = 0;
            fDragY2[0] = 0;
            return;
        }

        // An unchanged position shifts the history and adds a zero sample, so strength fades over
        // the next steps instead of dropping at once.
        if (xpos == cordLastX2 && ypos == cordLastY2) {
            airHockeyLogic.objPaddleCPU.setSpeed(0, -1);
            fDragX2[2] = fDragX2[1];
            fDragY2[2] = fDragY2[1];
            fDragX2[1] = fDragX2[0];
            fDragY2[1] = fDragY2[0];
            fDragX2[0] = 0;
            fDragY2[0] = 0;
            return;
        }

        // Shift the drag history
        fDragX2[2] = fDragX2[1];
        fDragY2[2] = fDragY2[1];
        fDragX2[1] = fDragX2[0];
        fDragY2[1] = fDragY2[0];

        if (xpos < cordLastX2) {
            airHockeyLogic.objPaddleCPU.setDirectionX(0, 1);
        } else if (xpos > cordLastX2) {
            airHockeyLogic.objPaddleCPU.setDirectionX(0, 2);
        } else {
            airHockeyLogic.objPaddleCPU.setDirectionX(0, 0);
        }

        // Moving up is the top player's backstroke and gets 60% power; moving down or holding
        // still gets full power.
        float fPowerFactor;
        if (ypos < cordLastY2) {
            airHockeyLogic.objPaddleCPU.setDirectionY(0, 1);
            fPowerFactor = 0.6f;
        } else {
            if (ypos > cordLastY2) {
                airHockeyLogic.objPaddleCPU.setDirectionY(0, 2);
            } else {
                airHockeyLogic.objPaddleCPU.setDirectionY(0, 0);
            }
            fPowerFactor = 1.0f;
        }

        // Each step's distance is scaled by DRAG_ADJ_FACTOR, and steps over 55% of DRAG_MAX are
        // boosted by 1.4. With DRAG_MAX 10, a step of 8 becomes 11.2, while a step of 5 stays 5.
        fDragX2[0] = Math.abs(xpos - cordLastX2) * DRAG_ADJ_FACTOR;
        fDragY2[0] = Math.abs(ypos - cordLastY2) * DRAG_ADJ_FACTOR;
        if (fDragY2[0] > DRAG_MAX * .55f) {
            fDragY2[0] = fDragY2[0] * 1.4f;
        }
        if (fDragX2[0] > .55f * DRAG_MAX) {
            fDragX2[0] = fDragX2[0] * 1.4f;
        }
        if (fDragX2[0] < 0) {
            fDragX2[0] = 0;
        }
        if (fDragY2[0] < 0) {
            fDragY2[0] = 0;
        }

        // The strength is the mean of the three samples, or of the two older ones if that is
        // larger, so one slow newest sample does not cut the power.
        float fAvgX = (fDragX2[0] + fDragX2[1] + fDragX2[2]) / 3.0f;
        if ((fDragX2[1] + fDragX2[2]) / 2.0f > fAvgX) {
            fAvgX = (fDragX2[1] + fDragX2[2]) / 2.0f;
        }
        float fAvgY = (fDragY2[0] + fDragY2[1] + fDragY2[2]) / 3.0f;
        if ((fDragY2[1] + fDragY2[2]) / 2.0f > fAvgY) {
            fAvgY = (fDragY2[1] + fDragY2[2]) / 2.0f;
        }

        // Each mean is capped at the whole part of 1.4 × DRAG_MAX and divided by DRAG_MAX. With
        // DRAG_MAX 10, a mean of 16 gives 1.4 and a mean of 5 gives 0.5.
        float fRatioX = (fAvgX > DRAG_MAX * 1.4f ? (int)(DRAG_MAX * 1.4f) : fAvgX) / DRAG_MAX;
        float fRatioY = (fAvgY > DRAG_MAX * 1.4f ? (int)(DRAG_MAX * 1.4f) : fAvgY) / DRAG_MAX;
        float fPower;
        if (airHockeyLogic.getPlayMode() == AirHockeyLogic.PLAYMODE_TWO) {
            // A nearly straight stroke gets an extra 1.4 on its main axis. Power is the puck speed
            // times the sum of the ratios, capped at 1.4 times that speed; with speed 22 and
            // ratios 0.5 and 0.3 this gives 17.6.
            if (fRatioX < .3f && fRatioY > .75f) {
                fRatioY *= 1.4f;
            } else if (fRatioY < .3f && fRatioX > .6f) {
                fRatioX *= 1.4f;
            }
            fPower = airHockeyLogic.getPUCKSPEED_USER() * (fRatioX + fRatioY);
            if (fPower > airHockeyLogic.getPUCKSPEED_USER() * 1.4f) {
                fPower = airHockeyLogic.getPUCKSPEED_USER() * 1.4f;
            }
        } else {
            fPower = airHockeyLogic.getPUCKSPEED_APP() * (fRatioX + fRatioY);
            if (fPower > airHockeyLogic.getPUCKSPEED_APP() * 1.4f) {
                fPower = airHockeyLogic.getPUCKSPEED_APP() * 1.4f;
            }
        }

        // The paddle is centred on the finger and kept on screen. On a 720-wide screen, a 100-wide
        // paddle at x 700 is held at 620.
        float fPaddleX = xpos - airHockeyLogic.objPaddleCPU.getWidth() / 2;
        if (fPaddleX < 0) {
            fPaddleX = 0;
        } else if (airHockeyLogic.objPaddleCPU.getWidth() + fPaddleX > _screenWidth) {
            fPaddleX = _screenWidth - airHockeyLogic.objPaddleCPU.getWidth();
        }

        // The paddle's top edge is offset from the finger by (multiplier − 1) × height, so 0.7
        // with height 100 puts it 30 above the touch. It is kept between the top edge and the
        // centre line.
        float fPaddleY = (int)(airHockeyLogic.objPaddleCPU.getHeight() * (fPaddleFromFinger - 1.0f)) + ypos;
        if (fPaddleY >= screenCenterY + 2 - airHockeyLogic.objPaddleCPU.getHeight()) {
            fPaddleY = screenCenterY - airHockeyLogic.objPaddleCPU.getHeight();
        } else if (fPaddleY <= 0) {
            fPaddleY = 0;
        }

        airHockeyLogic.objPaddleCPU.setXpos(0, fPaddleX);
        airHockeyLogic.objPaddleCPU.setYpos(0, fPaddleY);
        cordLastX2 = xpos;
        cordLastY2 = ypos;

        // While the paddle still has speed above zero, the power set for the current strike is
        // left unchanged.
        if (airHockeyLogic.objPaddleCPU.getSpeed(0) > 0) {
            return;
        }

        float fFinalPower = (airHockeyLogic.getPlayMode() != AirHockeyLogic.PLAYMODE_TWO && fPower > airHockeyLogic.getPUCKSPEED_APP()
                ? airHockeyLogic.getPUCKSPEED_APP() : fPower) * fPowerFactor;
        airHockeyLogic.objPaddleCPU.setPower(0, fFinalPower);
    }

    /**
     * Claims the top paddle for a new pointer in the top half in two-player mode. A free paddle
     * jumps under the finger; a paddle that is already owned does not react to a second finger.
     */
    public void pointerPressedCT2(int pid, float xpos, float ypos) {
        if (airHockeyLogic.getPlayMode() != AirHockeyLogic.PLAYMODE_TWO) return;
        if (ypos > screenCenterY) return;

        if (idTwo == -1) {
            float fPaddleX = xpos - airHockeyLogic.objPaddleCPU.getWidth() / 2;
            if (fPaddleX < 0) {
                fPaddleX = 0;
            } else if (airHockeyLogic.objPaddleCPU.getWidth() + fPaddleX > _screenWidth) {
                fPaddleX = _screenWidth - airHockeyLogic.objPaddleCPU.getWidth();
            }
            float fPaddleY = (int)(airHockeyLogic.objPaddleCPU.getHeight() * (fPaddleFromFinger - 1.0f)) + ypos;
            if (fPaddleY >= screenCenterY + 2 - airHockeyLogic.objPaddleCPU.getHeight()) {
                fPaddleY = screenCenterY - airHockeyLogic.objPaddleCPU.getHeight();
            } else if (fPaddleY <= 0) {
                fPaddleY = 0;
            }
            airHockeyLogic.objPaddleCPU.setXpos(0, fPaddleX);
            airHockeyLogic.objPaddleCPU.setYpos(0, fPaddleY);
        } else if (!airHockeyLogic.objPaddleCPU.Tapped((int) xpos, (int) ypos)) {
            return;
        }

        // The claiming pointer's id is stored in both idTwo and the paddle's dead counter, and the
        // drag state is cleared, so the first drag step starts from this touch.
        if (idTwo == -1) {
            idTwo = pid;
            airHockeyLogic.objPaddleCPU.setDeadCounter(0, pid);
            airHockeyLogic.objPaddleCPU.setDirectionX(0, 0);
            airHockeyLogic.objPaddleCPU.setDirectionY(0, 0);
            for (int i = 0; i < fDragX2.length; i++) {
                fDragX2[i] = 0;
                fDragY2[i] = 0;
            }
            cordLastX2 = xpos;
            cordLastY2 = ypos;
            airHockeyLogic.objPaddleCPU.setSpeed(0, -1);

            float fPaddleX = xpos - airHockeyLogic.objPaddleCPU.getWidth() / 2;
            float fPaddleY = ypos + (int)(airHockeyLogic.objPaddleCPU.getHeight() * (fPaddleFromFinger - 1.0f));
            if (fPaddleX < 0) {
                fPaddleX = 0;
            } else if (airHockeyLogic.objPaddleCPU.getWidth() + fPaddleX > _screenWidth) {
                fPaddleX = _screenWidth - airHockeyLogic.objPaddleCPU.getWidth();
            }
            float fFinalY = 0;
            if (fPaddleY >= screenCenterY + 2 - airHockeyLogic.objPaddleCPU.getHeight()) {
                fFinalY = screenCenterY - airHockeyLogic.objPaddleCPU.getHeight();
            } else if (!(fPaddleY <= 0)) {
                fFinalY = fPaddleY;
            }
            airHockeyLogic.objPaddleCPU.setXpos(0, fPaddleX);
            airHockeyLogic.objPaddleCPU.setYpos(0, fFinalY);
        }
    }

    /**
     * Frees the top paddle only for its owning pointer, clearing its direction, speed and drag
     * history.
     */
    public void pointerReleasedCT2(int pid, float xpos, float ypos) {
        if (airHockeyLogic.getPlayMode() != AirHockeyLogic.PLAYMODE_TWO) return;

        if (pid == airHockeyLogic.objPaddleCPU.getDeadCounter(0) && airHockeyLogic.objPaddleCPU.getDeadCounter(0) != -1) {
            if (pid != idTwo) return;

            idTwo = -1;
            airHockeyLogic.objPaddleCPU.setDeadCounter(0, -1);
            airHockeyLogic.objPaddleCPU.setSpeed(0, -1);
            cordLastX2 = 0;
            cordLastY2 = 0;
            airHockeyLogic.objPaddleCPU.setDirectionX(0, 0);
            airHockeyLogic.objPaddleCPU.setDirectionY(0, 0);
            for (int i = 0; i < fDragX2.length; i++) {
                fDragX2[i] = 0;
                fDragY2[i] = 0;
            }
        }
    }

    /**
     * Drives the bottom paddle from the owning pointer's latest position. It works like
     * pointerDraggedCT2, with the paddle kept in the bottom half except in practice, the paddle
     * above the finger by the full multiplier, and full power when moving up toward the opponent.
     */
    public void pointerDraggedCT(int pid, float xpos, float ypos) {
        if (xpos == -1 && ypos == -1) return;

        // A drag from a pointer other than the owner still moves a claimed paddle, but only with
        // one finger down outside two-player mode, so a single finger whose id changed keeps
        // control.
        if (pid != airHockeyLogic.objPaddleUser.getDeadCounter(0)) {
            if (airHockeyLogic.objPaddleUser.getDeadCounter(0) == -1) return;
            if (touchCount > 1 || airHockeyLogic.getPlayMode() == AirHockeyLogic.PLAYMODE_TWO) return;
        }

        // Touches in the top half are ignored here unless in practice mode, where the user's
        // paddle may use the whole table.
        if (ypos < screenCenterY + 2 && airHockeyLogic.getPlayMode() != AirHockeyLogic.PLAYMODE_PRACTICE) return;

        // A position of (0,0) shifts the history with a zero sample and clears the paddle's speed.
        if (xpos == 0 && ypos == 0) {
            airHockeyLogic.objPaddleUser.setSpeed(0, -1);
            fDragX[2] = fDragX[1];
            fDragY[2] = fDragY[1];
            fDragX[1] = fDragX[0];
            fDragY[1] = fDragY[0];
            fDragX[0] = 0;
            fDragY[0] = 0;
            return;
        }

        // An unchanged position clears the whole history, so holding still drops the strength to
        // zero at once.
        if (xpos == cordLastX && ypos == cordLastY) {
            airHockeyLogic.objPaddleUser.setSpeed(0, -1);
            fDragX[2] = 0;
            fDragY[2] = 0;
            fDragX[1] = 0;
            fDragY[1] = 0;
            fDragX[0] = 0;
            fDragY[0] = 0;
            return;
        }

        // Shift the drag history
        fDragX[2] = fDragX[1];
        fDragY[2] = fDragY[1];
        fDragX[1] = fDragX[0];
        fDragY[1] = fDragY[0];

        if (xpos < cordLastX) {
            airHockeyLogic.objPaddleUser.setDirectionX(0, 1);
        } else if (xpos > cordLastX) {
            airHockeyLogic.objPaddleUser.setDirectionX(0, 2);
        } else {
            airHockeyLogic.objPaddleUser.setDirectionX(0, 0);
        }

        // Moving down is the bottom player's backstroke and gets 60% power; moving up or holding
        // still gets full power.
        float fPowerFactor;
        if (ypos < cordLastY) {
            airHockeyLogic.objPaddleUser.setDirectionY(0, 1);
            fPowerFactor = 1.0f;
        } else if (ypos > cordLastY) {
            airHockeyLogic.objPaddleUser.setDirectionY(0, 2);
            fPowerFactor = 0.6f;
        } else {
            airHockeyLogic.objPaddleUser.setDirectionY(0, 0);
            fPowerFactor = 1.0f;
        }

        fDragX[0] = Math.abs(xpos - cordLastX) * DRAG_ADJ_FACTOR;
        fDragY[0] = Math.abs(ypos - cordLastY) * DRAG_ADJ_FACTOR;
        if (fDragY[0] > DRAG_MAX * .55f) {
            fDragY[0] = fDragY[0] * 1.4f;
        }
        if (fDragX[0] > .55f * DRAG_MAX) {
            fDragX[0] = fDragX[0] * 1.4f;
        }
        if (fDragX[0] < 0) {
            fDragX[0] = 0;
        }
        if (fDragY[0] < 0) {
            fDragY[0] = 0;
        }

        float fAvgX = (fDragX[0] + fDragX[1] + fDragX[2]) / 3.0f;
        if ((fDragX[1] + fDragX[2]) / 2.0f > fAvgX) {
            fAvgX = (fDragX[1] + fDragX[2]) / 2.0f;
        }
        float fAvgY = (fDragY[0] + fDragY[1] + fDragY[2]) / 3.0f;
        if ((fDragY[1] + fDragY[2]) / 2.0f > fAvgY) {
            fAvgY = (fDragY[1] + fDragY[2]) / 2.0f;
        }

        float fRatioX = (fAvgX > DRAG_MAX * 1.4f ? (int)(DRAG_MAX * 1.4f) : fAvgX) / DRAG_MAX;
        float fRatioY = (fAvgY > DRAG_MAX * 1.4f ? (int)(DRAG_MAX * 1.4f) : fAvgY) / DRAG_MAX;
        if (fRatioX < .3f && fRatioY > .75f) {
            fRatioY *= 1.4f;
        } else if (fRatioY < .3f && fRatioX > .6f) {
            fRatioX *= 1.4f;
        }

        float fPower = airHockeyLogic.getPUCKSPEED_USER() * (fRatioX + fRatioY);
        if (fPower > airHockeyLogic.getPUCKSPEED_USER() * 1.4f) {
            fPower = airHockeyLogic.getPUCKSPEED_USER() * 1.4f;
        }

        float fPaddleX = xpos - airHockeyLogic.objPaddleUser.getWidth() / 2;
        if (fPaddleX < 0) {
            fPaddleX = 0;
        } else if (airHockeyLogic.objPaddleUser.getWidth() + fPaddleX > _screenWidth) {
            fPaddleX = _screenWidth - airHockeyLogic.objPaddleUser.getWidth();
        }

        // The paddle's top edge sits the multiplier times its height above the finger. With height
        // 100, multiplier 0.7 and a touch at y 1000 it sits at 930; it is held below the centre
        // line plus 2, except in practice, and above the bottom edge.
        float fPaddleY = ypos - (int)(airHockeyLogic.objPaddleUser.getHeight() * fPaddleFromFinger);
        if (fPaddleY <= screenCenterY + 2 && airHockeyLogic.getPlayMode() != AirHockeyLogic.PLAYMODE_PRACTICE) {
            fPaddleY = screenCenterY + 2;
        } else if (airHockeyLogic.objPaddleUser.getHeight() + fPaddleY >= _screenHeight) {
            fPaddleY = _screenHeight - airHockeyLogic.objPaddleUser.getHeight();
        }

        airHockeyLogic.objPaddleUser.setXpos(0, fPaddleX);
        airHockeyLogic.objPaddleUser.setYpos(0, fPaddleY);
        cordLastX = xpos;
        cordLastY = ypos;

        // While the paddle has speed above zero the current strike's power is kept, so dragging
        // through a hit does not weaken it.
        if (airHockeyLogic.objPaddleUser.getSpeed(0) > 0) {
            return;
        }

        airHockeyLogic.objPaddleUser.setPower(0, fPower * fPowerFactor);
    }

    /**
     * Claims the bottom paddle for a pointer. A free paddle jumps under the finger; an owned
     * paddle only answers a tap on itself, and even then the claim below does not change owner.
     */
    public void pointerPressedCT(int pid, float xpos, float ypos) {
        // Touches on the top half belong to the second player
        if (ypos < screenCenterY + 2 && airHockeyLogic.getPlayMode() != AirHockeyLogic.PLAYMODE_PRACTICE) {
            pointerPressedCT2(pid, xpos, ypos);
            return;
        }

        if (idOne == -1) {
            float fPaddleX = xpos - airHockeyLogic.objPaddleUser.getWidth() / 2;
            if (fPaddleX < 0) {
                fPaddleX = 0;
            } else if (airHockeyLogic.objPaddleUser.getWidth() + fPaddleX > _screenWidth) {
                fPaddleX = _screenWidth - airHockeyLogic.objPaddleUser.getWidth();
            }
            float fPaddleY = ypos - (int)(airHockeyLogic.objPaddleUser.getHeight() * fPaddleFromFinger);
            if (fPaddleY <= screenCenterY + 2 && airHockeyLogic.getPlayMode() != AirHockeyLogic.PLAYMODE_PRACTICE) {
                fPaddleY = screenCenterY + 2;
            } else if (airHockeyLogic.objPaddleUser.getHeight() + fPaddleY >= _screenHeight) {
                fPaddleY = _screenHeight - airHockeyLogic.objPaddleUser.getHeight();
            }
            airHockeyLogic.objPaddleUser.setXpos(0, fPaddleX);
            airHockeyLogic.objPaddleUser.setYpos(0, fPaddleY);
        } else if (!airHockeyLogic.objPaddleUser.Tapped((int) xpos, (int) ypos)) {
            return;
        }

        if (idOne == -1) {
            idOne = pid;
            airHockeyLogic.objPaddleUser.setDeadCounter(0, pid);
            airHockeyLogic.objPaddleUser.setDirectionX(0, 0);
            airHockeyLogic.objPaddleUser.setDirectionY(0, 0);
            for (int i = 0; i < fDragX.length; i++) {
                fDragX[i] = 0;
                fDragY[i] = 0;
            }
            cordLastX = xpos;
            cordLastY = ypos;
            airHockeyLogic.objPaddleUser.setSpeed(0, -1);

            // The X is placed again with the same clamps as above: 0 when the centred X is
            // negative, otherwise kept inside the screen width.
            float fPaddleX = xpos - airHockeyLogic.objPaddleUser.getWidth() / 2;
            float fPaddleY = ypos - (int)(airHockeyLogic.objPaddleUser.getHeight() * fPaddleFromFinger);
            float fFinalX = 0;
            if (!(fPaddleX < 0)) {
                fFinalX = airHockeyLogic.objPaddleUser.getWidth() + fPaddleX > _screenWidth
                        ? _screenWidth - airHockeyLogic.objPaddleUser.getWidth() : fPaddleX;
            }
            if (fPaddleY <= screenCenterY + 2 && airHockeyLogic.getPlayMode() != AirHockeyLogic.PLAYMODE_PRACTICE) {
                fPaddleY = screenCenterY + 2;
            } else if (airHockeyLogic.objPaddleUser.getHeight() + fPaddleY >= _screenHeight) {
                fPaddleY = _screenHeight - airHockeyLogic.objPaddleUser.getHeight();
            }
            airHockeyLogic.objPaddleUser.setXpos(0, fFinalX);
            airHockeyLogic.objPaddleUser.setYpos(0, fPaddleY);
        }
    }

    /**
     * Frees the bottom paddle only when the released pointer is the one that owns it.
     */
    public void pointerReleasedCT(int pid, float xpos, float ypos) {
        if (pid == airHockeyLogic.objPaddleUser.getDeadCounter(0) && airHockeyLogic.objPaddleUser.getDeadCounter(0) != -1) {
            if (pid != idOne) return;

            idOne = -1;
            airHockeyLogic.objPaddleUser.setDeadCounter(0, -1);
            airHockeyLogic.objPaddleUser.setSpeed(0, -1);
            airHockeyLogic.objPaddleUser.setDirectionX(0, 0);
            airHockeyLogic.objPaddleUser.setDirectionY(0, 0);
            for (int i = 0; i < fDragX.length; i++) {
                fDragX[i] = 0;
                fDragY[i] = 0;
            }
            cordLastX = 0;
            cordLastY = 0;
        }
    }

    /**
     * Stores the newest position of an active pointer for processInputs; the paddle moves on the
     * next logic step, not here. Any drag dismisses READY, while OVER and VS block input.
     */
    public void pointerDragged(int pid, float xpos, float ypos) {
        if (!bGameSarted) return;

        if (messageTimer.getMessageCounter() > 0) {
            if (messageTimer.getMessage() == MESSAGE_READY) {
                messageTimer.hideMessage();
            } else {
                if (messageTimer.getMessage() == MESSAGE_OVER) return;
                if (messageTimer.getMessage() == MESSAGE_VS) return;
            }
        }

        // Pointer ids of 4 and above are dropped.
        if (pid < moveX.length) {
            moveX[pid] = xpos;
            moveY[pid] = ypos;
        }
    }

    public void setMoveX(int pid, int xpos) {
        moveX[pid] = xpos;
    }

    public float getMoveX(int pid) {
        return moveX[pid];
    }

    public void setMoveY(int pid, int ypos) {
        moveY[pid] = ypos;
    }

    public float getMoveY(int pid) {
        return moveY[pid];
    }

    /**
     * Resets the drag counters, dismisses READY, and hands the press to pointerPressedCT, which
     * passes top-half touches on to the second player.
     */
    public void pointerPressed(int pid, float xpos, float ypos) {
        dragCount = 0;
        dragSpeed = 0;
        if (!bGameSarted) return;

        if (messageTimer.getMessageCounter() > 0) {
            if (messageTimer.getMessage() == MESSAGE_READY) {
                messageTimer.hideMessage();
            } else {
                if (messageTimer.getMessage() == MESSAGE_OVER) return;
                if (messageTimer.getMessage() == MESSAGE_VS) return;
            }
        }

        // Setting bTouched around the call makes a nested press during handling return at once.
        if (bTouched) return;

        bTouched = true;
        pointerPressedCT(pid, xpos, ypos);
        bTouched = false;
    }

    /**
     * Menu taps are tested before the game checks, so menus respond even when no match runs.
     * amOptions is tested only when no other menu took the tap, leaderboards only when the control
     * button did not, and achievements always.
     */
    public void pointerReleased(int pid, float xpos, float ypos) {
        int x = (int) xpos;
        int y = (int) ypos;
        if (amStart.tappedIdx(x, y) == -1 && amMain.tappedIdx(x, y) == -1 && amGames.tappedIdx(x, y) == -1
                && amSounds.tappedIdx(x, y) == -1 && amMalletPos.tappedIdx(x, y) == -1
                && amGoals.tappedIdx(x, y) == -1 && amTable.tappedIdx(x, y) == -1
                && amGoalSize.tappedIdx(x, y) == -1 && amMalletSize.tappedIdx(x, y) == -1
                && amMalletColor.tappedIdx(x, y) == -1) {
            amOptions.tappedIdx(x, y);
        }
        if (amGplayControl.tappedIdx(x, y) == -1) {
            amGplayLeaders.tappedIdx(x, y);
        }
        amGplayAchieve.tappedIdx(x, y);

        if (!bGameSarted) return;

        if (messageTimer.getMessageCounter() > 0) {
            if (messageTimer.getMessage() == MESSAGE_READY) {
                messageTimer.hideMessage();
            } else {
                if (messageTimer.getMessage() == MESSAGE_OVER) return;
                if (messageTimer.getMessage() == MESSAGE_VS) return;
            }
        }

        // Both release handlers run; each frees only the paddle the pointer owns.
        pointerReleasedCT(pid, xpos, ypos);
        pointerReleasedCT2(pid, xpos, ypos);

        // No fingers left, reset both paddles
        if (touchCount == 0) {
            // With no fingers left, both paddles and every pointer slot are reset, so an
            // unreported release cannot leave a paddle owned.
            idOne = -1;
            airHockeyLogic.objPaddleUser.setDeadCounter(0, -1);
            airHockeyLogic.objPaddleUser.setSpeed(0, -1);
            airHockeyLogic.objPaddleUser.setDirectionX(0, 0);
            airHockeyLogic.objPaddleUser.setDirectionY(0, 0);
            idTwo = -1;
            airHockeyLogic.objPaddleCPU.setDeadCounter(0, -1);
            airHockeyLogic.objPaddleCPU.setSpeed(0, -1);
            airHockeyLogic.objPaddleCPU.setDirectionX(0, 0);
            airHockeyLogic.objPaddleCPU.setDirectionY(0, 0);
            for (int i = 0; i < moveX.length; i++) {
                moveX[i] = -1;
                moveY[i] = -1;
                fDragX[i] = 0;
                fDragY[i] = 0;
                fDragX2[i] = 0;
                fDragY2[i] = 0;
            }
            return;
        }

        // Otherwise only this pointer's slot is marked idle.
        if (pid < moveX.length && pid >= 0) {
            moveX[pid] = -1;
            moveY[pid] = -1;
        }
    }

    /**
     * Runs once per logic step. It picks the latest positions of the two owning pointers and calls
     * each paddle's drag handler once, so strike strength is measured per logic step rather than
     * per touch event.
     */
    public void processInputs() {
        for (int i = 0; i < moveX.length; i++) {
            moveX[i] = getMoveX(i);
            moveY[i] = getMoveY(i);
        }

        moveOneX = -1;
        moveOneY = -1;
        moveTwoX = -1;
        moveTwoY = -1;

        // Only slots whose id matches idOne or idTwo are used; other fingers are ignored.
        for (int i = 0; i < moveX.length; i++) {
            if (moveY[i] > -1) {
                if (i == idOne) {
                    moveOneY = moveY[i];
                    moveOneX = moveX[i];
                } else if (i == idTwo) {
                    moveTwoY = moveY[i];
                    moveTwoX = moveX[i];
                }
            }
        }

        if (moveOneX > -1 && moveOneY > -1) {
            pointerDraggedCT(idOne, moveOneX, moveOneY);
        }

        if (moveTwoX > -1 && moveTwoY > -1) {
            pointerDraggedCT2(idTwo, moveTwoX, moveTwoY);
        }
    }

    public void setTouchCount(int touchCount) {
        this.touchCount = touchCount;
    }

    public int getTouchCount() {
        return touchCount;
    }

    /**
     * Per-step game flow, run only during a match. Inputs are applied first; then, while the
     * message counter is at most 12, the current message selects the next step, otherwise play
     * waits. The timer ticks last.
     */
    public void calculateLogic(long delta) {
        if (!bGameSarted) return;

        processInputs();

        // A counter above 12 means a message is still counting down, which freezes the puck and
        // the paddles' logic.
        if (messageTimer.getMessageCounter() <= 12) {
            if (messageTimer.getMessage() == MESSAGE_GOAL) {
                // While GOAL finishes, the puck is placed for the receiving side and the inactive
                // counts are reset.
                airHockeyLogic.placePuckAtStart(airHockeyLogic.getReceivePuck());
                airHockeyLogic.resetInactiveCounts();
            } else if (messageTimer.getMessage() == MESSAGE_CHEERS) {
                // CHEERS switches to a blinking GOAL. The pulse restarts at scale 1.0, the blink
                // is shorter in practice, and the score sound plays elsewhere.
                fGoalPulseScale = 0;
                if (airHockeyLogic.playMode == AirHockeyLogic.PLAYMODE_PRACTICE) {
                    messageTimer.showMessageBlink(MESSAGE_GOAL, 1000, 500);
                } else {
                    messageTimer.showMessageBlink(MESSAGE_GOAL, 2000, 500);
                    PlaySound(R.raw.sound_score_short);
                }
            } else if (messageTimer.getMessage() == MESSAGE_VS) {
                // VS leads into the serve: the puck is placed for side 2 and READY blinks for
                // 3000.
                bGameSarted = true;
                airHockeyLogic.placePuckAtStart(2);
                messageTimer.showMessageBlink(MESSAGE_READY, 3000, 600);
                PlaySound(R.raw.sound_ready);
            } else if (messageTimer.getMessage() == MESSAGE_WON) {
                // The game is finished before the career save, so the unlock check in GameFinish
                // runs with the final scores and the save dialog follows.
                GameFinish(bCareerGame, false);
                if (bCareerGame) {
                    SaveCareerChallenge(false);
                }
            } else if (messageTimer.getMessage() == MESSAGE_LOSE) {
                GameFinish(bCareerGame, false);
                if (bCareerGame) {
                    SaveCareerChallenge(false);
                }
            } else {
                // Play runs only while the puck is on the table; −100 marks it as parked.
                if (airHockeyLogic.objPuck.getXpos(0) == -100) {
                    return;
                }
                airHockeyLogic.processLogic();
            }
        }

        // Ticked even after a finish in this step, so the countdown continues.
        messageTimer.tickTimer(delta);
    }

    /**
     * Each menu tap plays the strike sound and is then handled by command id, so items are matched
     * by command rather than by position.
     */
    @Override
    public void menuSelect(AnimatedMenuGL menu, int idx) {
        PlaySound(R.raw.sound_strike);
        menuAction(menu.getMenuCommand(idx));
    }

    /**
     * An interstitial pauses the activity too; the game is not paused then, so the ad-close path
     * in onMessageHandler can start it.
     */
    @Override
    public void onActivityPause() {
        if (!bShowingInterstitialAd) {
            GamePause();
        }
        soundPlayer.stopMusic();
    }

    /**
     * Brings the leader-network state in line with the stored auto sign-in choice and updates the
     * buttons. A career game queued by onActivityResult starts here; otherwise the theme plays on
     * the start screen or while paused.
     */
    @Override
    public void onActivityResume() {
        if (dbSystem != null) {
            if (dbSystem.settingFindBoolean("gplay_auto_signin")) {
                _mainActivity.isSignedInToLeaderNetwork();
            } else if (_mainActivity.isSignedInToLeaderNetwork()) {
                _mainActivity.signOutLeaderNetwork();
            }
            onUpdateLeaderNetworkStatus(_mainActivity.isSignedInToLeaderNetwork());
        }

        if (bStartCareerGame) {
            bIsCareerGame = true;
            bStartCareerGame = false;
            menuAction(MENU_GAME_CAREER);
        } else if (!bGameSarted || bPaused) {
            PlaySound(R.raw.sound_theme);
        }
    }

    /**
     * Settings are saved before the database is closed, because SaveSettings writes through dbMgr
     * and dbSystem.
     */
    @Override
    public void onActivityDestroy() {
        soundPlayer.onDestroy();
        SaveSettings();
        dbMgr.close();
        dbSystem.close();
        airHockeyLogic.destroyObjects();
    }

    /**
     * Loads the game and menu textures, copies the atlas entries into the button draw calls, and
     * only then builds the menus, which read their sizes. The paused message is aligned with the
     * top of the start menu.
     */
    @Override
    public void onInitTextures(GL10 gl) {
        _mainView.setGlDepthTest(false);
        airHockeyLogic.initTextures(gl);
        objMessages.initTextures(gl);
        menuTextures.initTextures(gl);
        _dcTextureBtn = menuTextures.getTextureAliveInfoBySetName("menu_stick_hd188");
        _dcTextureBtnSel = menuTextures.getTextureAliveInfoBySetName("menu_stick_hd_select188");
        _dcTextureBtnWide = menuTextures.getTextureAliveInfoBySetName("menu_stick_wide_hd188");
        _dcTextureBtnWideSel = menuTextures.getTextureAliveInfoBySetName("menu_stick_wide_hd_select188");
        _dcTextureBtnChk = menuTextures.getTextureAliveInfoBySetName("menu_check_hd");
        _dcTextureBtnLock = menuTextures.getTextureAliveInfoBySetName("menu_lock_hd");
        menuGplusTextures.initTextures(gl);
        _dcTextureBtnGplusSignin = menuGplusTextures.getTextureAliveInfoBySetName("menu_gplay_signin");
        _dcTextureBtnGplusSigninSel = menuGplusTextures.getTextureAliveInfoBySetName("menu_gplay_signin_sel");
        _dcTextureBtnGplusSignout = menuGplusTextures.getTextureAliveInfoBySetName("menu_gplay_signout");
        _dcTextureBtnGplusSignoutSel = menuGplusTextures.getTextureAliveInfoBySetName("menu_gplay_signout_sel");
        _dcTextureBtnGplusLeaders = menuGplusTextures.getTextureAliveInfoBySetName("menu_gplay_leader");
        _dcTextureBtnGplusLeadersSel = menuGplusTextures.getTextureAliveInfoBySetName("menu_gplay_leader_sel");
        _dcTextureBtnGplusAchieve = menuGplusTextures.getTextureAliveInfoBySetName("menu_gplay_achieve");
        _dcTextureBtnGplusAchieveSel = menuGplusTextures.getTextureAliveInfoBySetName("menu_gplay_achieve_sel");
        initMenus();
        objMessages.setYpos(MESSAGE_PAUSED-1, amStart.getYposMenu());
        _texturesInitialized = true;
    }

    @Override
    public void onInitSplashTextures(GL10 gl) {
        _mainView.setGlDepthTest(false);
        spriteSplash.initTextures(gl);
    }

    /**
     * Builds the splash screen before the game objects. The table scale is computed here too
     * because initializeObjects has not run yet. Placement 0 is the logo just above the centre,
     * and placement 1 the footer above the bottom and the ad banner.
     */
    @Override
    public void onInitSplashObjects() {
        if (bInitialized) return;

        _fScaleTable = _screenWidth / 1024.0f;
        spriteSplash = new SpriteAnimatedPhysics(2, this);
        spriteSplash.addAnimationSpriteAliveXmlAtlas(R.drawable.airh_splash_plus_gl, R.raw.airh_splash_plus_gl, null, _fScaleTable);
        spriteSplash.setAnimationAliveLoop(true);

        RendererGLSV.DrawCall logoInfo;
        if (_mainActivity.isAdVersion()) {
            logoInfo = spriteSplash.getTextureAliveInfoBySetName("hockey_logo");
        } else {
            logoInfo = spriteSplash.getTextureAliveInfoBySetName("hockey_logo");
        }
        int item = spriteSplash.spawnPlacement(screenCenterX - logoInfo.width / 2,
                screenCenterY - logoInfo.height, 0.1f);
        if (_mainActivity.isAdVersion()) {
            spriteSplash.setCurrentSetnameToDrawAlive(item, "hockey_logo", false);
        } else {
            spriteSplash.setCurrentSetnameToDrawAlive(item, "hockey_logo", false);
        }

        RendererGLSV.DrawCall footerInfo = spriteSplash.getTextureAliveInfoBySetName("smudgeware");
        item = spriteSplash.spawnPlacement(screenCenterX - footerInfo.width / 2,
                _screenHeight - footerInfo.height - _mainView._activity.getAdHeight(), 0.1f);
        spriteSplash.setCurrentSetnameToDrawAlive(item, "smudgeware", false);

        // The splash is drawn alone on layer 1 until onPostInitObjects switches the paint range to
        // the game layers.
        addCanvasObject(spriteSplash, 1);
        setPaintLayerRange(1, 1);
    }

    /**
     * Registers the game objects in draw order from layer 2 to 8: table, goals, glow, puck,
     * paddles, messages and then menus, so menus draw over messages and messages over the pieces.
     */
    public void setCanvasObjectsToPaintLayer() {
        addCanvasObject(airHockeyLogic.objTablePlus, 2);
        addCanvasObject(airHockeyLogic.objTableGoals, 3);
        addCanvasObject(airHockeyLogic.objGlow, 4);
        addCanvasObject(airHockeyLogic.objMalletsPuck, 5);
        addCanvasObject(airHockeyLogic.objPaddleCPU, 6);
        addCanvasObject(airHockeyLogic.objPaddleCPUAlt, 6);
        addCanvasObject(airHockeyLogic.objPaddleUser, 6);
        addCanvasObject(airHockeyLogic.objPaddleUserAlt, 6);
        addCanvasObject(objMessages, 7);
        addCanvasObject(amStart, 8);
        addCanvasObject(amMain, 8);
        addCanvasObject(amOptions, 8);
        addCanvasObject(amGames, 8);
        addCanvasObject(amSounds, 8);
        addCanvasObject(amGoals, 8);
        addCanvasObject(amMalletPos, 8);
        addCanvasObject(amTable, 8);
        addCanvasObject(amGoalSize, 8);
        addCanvasObject(amMalletSize, 8);
        addCanvasObject(amMalletColor, 8);
        addCanvasObject(amGplayControl, 8);
        addCanvasObject(amGplayLeaders, 8);
        addCanvasObject(amGplayAchieve, 8);
    }

    /**
     * Marks the game ready, shows the start screen and hides the splash footer. It re-anchors the
     * user's goal to the bottom edge and switches painting to layers 2 to 10.
     */
    @Override
    public void onPostInitObjects() {
        bInitialized = true;
        bDisplayingSplash = false;
        ShowMainMenu();
        if (_mainActivity.isSignedInToLeaderNetwork()) {
            onUpdateLeaderNetworkStatus(true);
        }
        spriteSplash.setVisible(1, false);
        airHockeyLogic.objGoalUser.setYpos(0, _screenHeight - airHockeyLogic.objGoalUser.getHeight());
        airHockeyLogic.objTableGoals.setYpos(airHockeyLogic.idxGoalUSER, airHockeyLogic.objGoalUser.getYpos(0));
        setCanvasObjectsToPaintLayer();
        setPaintLayerRange(2, 10);
    }

    @Override
    public void onInitObjects() {
        initializeObjects();
    }

    @Override
    public void onSetScreenSize(int width, int height) {
        SetScreenSize(width, height);
    }

    @Override
    public void onPaintSplashScreen(Canvas canvas) {
        paintSplash(canvas);
    }

    @Override
    public void onPaintScreen(Canvas canvas, int layer) {
        paintObjects();
    }

    @Override
    public boolean onKeyEventDown(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    @Override
    public void onTouchEventDown(int pid, int xpos, int ypos) {
        pointerPressed(pid, xpos, ypos);
    }

    @Override
    public void onTouchEventMove(int pid, int xpos, int ypos) {
        pointerDragged(pid, xpos, ypos);
    }

    @Override
    public void onTouchEventUp(int pid, int xpos, int ypos) {
        pointerReleased(pid, xpos, ypos);
    }

    @Override
    public void setTouchEventCount(int count) {
        setTouchCount(count);
    }

    /**
     * When an interstitial closes, the start it replaced is carried out: a career game is prepared
     * again, and a quick game starts after bGameSarted is cleared so GameStart does not return
     * early. Practice hides the CPU paddle again. All other messages go to the activity.
     */
    @Override
    public void onMessageHandler(Message message) {
        if (message.what == ActivityAbstract.HANDLER_MESSAGE_INTERSTITIAL_CLOSED) {
            Log.d("AirHockey3", "Returned from InterAd");
            if (!bShowingInterstitialAd) return;

            Log.d("AirHockey3", "Setting InterAd to False");
            bShowingInterstitialAd = false;
            if (bCareerGame) {
                StartCareerGameNow();
            } else {
                bGameSarted = false;
                GameStart();
                Log.d("AirHockey3", "Post GameStart & Msg: " + String.valueOf(messageTimer.getMessage()));
                if (airHockeyLogic.getPlayMode() == AirHockeyLogic.PLAYMODE_PRACTICE) {
                    airHockeyLogic.objMalletsPuck.setVisible(airHockeyLogic.idxPaddleCPU, false);
                }
            }
        } else {
            _mainActivity.onMessageHandler(message);
        }
    }

    @Override
    public void onDeltaLogic(long delta) {
        calculateLogic(delta);
    }

    @Override
    public void onChangeTextures(GL10 gl) {
        if (!_mainView.isObjectsInitialized()) return;

        airHockeyLogic.changeTexture(gl);
    }

    @Override
    public int getScreenWidth() {
        return _screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return _screenHeight;
    }

    @Override
    public void onPostInitTextures() {
        initObjectsUsingTextureManager();
    }

    @Override
    public void onPostChangeTextures() {
        if (!_mainView.isObjectsInitialized()) return;

        // Store the score text positions taken from the table colliders
        Elements.Collider scoreCollider = airHockeyLogic.objTablePlus.getColliderBB(0, -240850876, 0, true);
        float scoreX = scoreCollider.x + scoreCollider.width / 2.0f;
        float scoreCpuY = scoreCollider.y;
        float scoreUserY = airHockeyLogic.objTablePlus.getColliderBB(0, -240868170, 0, true).y;
        airHockeyLogic.objTablePlus.setDynamicValue(-1828911586, 0, scoreX);
        airHockeyLogic.objTablePlus.setDynamicValue(-1828911585, 0, scoreCpuY);
        airHockeyLogic.objTablePlus.setDynamicValue(-1845531119, 0, scoreUserY);
    }

    @Override
    public void onClearObjectDrawCalls() {
        _drawCalls.clear();
    }

    /**
     * Adds this frame's text. Practice shows the goal count and the last power; otherwise both
     * scores are drawn at the positions stored by onPostChangeTextures, and not at all during a
     * blink-off phase.
     */
    @Override
    public ArrayList<RendererGLSV.DrawCall> onGetDrawCalls() {
        if (airHockeyLogic.playMode == AirHockeyLogic.PLAYMODE_PRACTICE && !bPaused) {
            addTextDrawCall("Goals: " + airHockeyLogic.strScoreUser, screenCenterX, ConvertToScreenScale(110), 0.44f,
                    fScoreTextSize, _rgbaPractice, Paint.Align.CENTER);
            addTextDrawCall(airHockeyLogic.strPower, screenCenterX, screenCenterY - ConvertToScreenScale(80), 0.44f,
                    fScoreTextSize, _rgbaPractice, Paint.Align.CENTER);
        } else if (!messageTimer.bMessageBlinkState) {
            float scoreX = airHockeyLogic.objTablePlus.getDynamicValueFloat(-1828911586, 0);
            float scoreCpuY = airHockeyLogic.objTablePlus.getDynamicValueFloat(-1828911585, 0);
            float scoreUserY = airHockeyLogic.objTablePlus.getDynamicValueFloat(-1845531119, 0);
            if (airHockeyLogic.objTablePlus.getPointValue(0) == TABLE_GLOW) {
                addTextDrawCall(airHockeyLogic.strScoreCPU, scoreX, scoreCpuY, 0.44f,
                        fScoreTextSize, _rgbaScores, Paint.Align.CENTER);
                addTextDrawCall(airHockeyLogic.strScoreUser, scoreX, scoreUserY, 0.44f,
                        fScoreTextSize, _rgbaScores, Paint.Align.CENTER);
            } else {
                addTextDrawCall(airHockeyLogic.strScoreCPU, scoreX, scoreCpuY, 0.44f,
                        fScoreTextSize, _rgbaScores, Paint.Align.CENTER);
                addTextDrawCall(airHockeyLogic.strScoreUser, scoreX, scoreUserY, 0.44f,
                        fScoreTextSize, _rgbaScores, Paint.Align.CENTER);
            }
        }
        return _drawCalls;
    }

    /**
     * Only a stored 1 counts as on, so 0 or any other value turns the setting off.
     */
    private boolean IsSettingOn(int value) {
        return value == 1;
    }

    private void initObjectsUsingTextureManager() {}

    public void SaveHighScore(int score) {}

    @Override
    public void onAdEvent(int event) {}

    @Override
    public void onControllerEventButton(int button, int action) {}

    @Override
    public void onControllerEventJoyStick(float x, float y) {}

    @Override
    public Dialog onCreateDialog(int id) {
        return null;
    }

    @Override
    public void onDeltaDraw(long delta) {}

    @Override
    public void onDrawCalls() {}

    @Override
    public void onDrawObjectLayers(Canvas canvas, int layer) {}

    @Override
    public void onDrawObjectLayersItem(Canvas canvas, int item) {}

    @Override
    public void onDrawObjectSetLayers(Canvas canvas, int layer) {}

    @Override
    public void onDrawObjectSetLayersItem(Canvas canvas, int item) {}

    @Override
    public int onGetCanvasLayerDefault() {
        return 0;
    }

    @Override
    public boolean onGetIsAnimationComplete(int item) {
        return false;
    }

    @Override
    public float onGetZorder(int item) {
        return 0;
    }

    @Override
    public void onPostInitSplashTextures() {}

    @Override
    public void onRemoveCanvasPlacement(int item) {}

    @Override
    public void onRemoveCanvasPlacementAll() {}

    @Override
    public void onSetCanvasLayerDefault(int layer) {}

    @Override
    public void onSetDefaultSkin(int skin) {}

    @Override
    public float onSetZorder(int item) {
        return 0;
    }

    @Override
    public int onSpawnSpriteItem(float x, float y, float z, int type) {
        return 0;
    }

    @Override
    public ArrayList<Integer> onSpawnSpriteItems(float x, float y, float z, int type) {
        return null;
    }

    @Override
    public ArrayList<Integer> onSpawnSpriteItems(float x, float y, float z, int type, ParticleEffect.EmitBuffer buffer) {
        return null;
    }

    @Override
    public void onTouchEventSwipe(int pid, int xpos, int ypos) {}

    /**
     * Tracks one message at a time: its code, a countdown in the same units as the logic delta,
     * and an optional blink phase. Starting a message hides all objMessages placements before
     * showing the right one, and hideMessage also resets the goal pulse scales.
     */
    class MessageTimer {
        boolean bMessageBlink;
        boolean bMessageBlinkState;
        int intMessageBlinkCnt;
        int intMessageBlinkCycle;
        int processMessageAdj;
        float rotateFactor = 0.72f;
        int intMessageCounter = -1;
        int intMessage = MESSAGE_NONE;

        public MessageTimer() {}

        /**
         * Shows a message without blinking. MESSAGE_NONE or a code with no placement leaves
         * everything hidden.
         */
        public void showMessage(int message, int messageCounter) {
            processMessageAdj = 0;
            intMessageCounter = messageCounter;
            intMessage = message;
            bMessageBlink = false;
            bMessageBlinkState = false;
            for (int i = 0; i < objMessages.getCurrentItemsCount(); i++) {
                objMessages.setVisible(i, false);
            }
            if (intMessage == MESSAGE_NONE) {
                for (int i = 0; i < objMessages.getCurrentItemsCount(); i++) {
                    objMessages.setVisible(i, false);
                }
            } else if (intMessage - 1 > -1 && intMessage - 1 < objMessages.getCurrentItemsCount()) {
                objMessages.setVisible(intMessage - 1, true);
            }
        }

        /**
         * Shows a message that blinks every messageBlinkCycle units. For GOAL in two-player mode
         * with the top side receiving, the inverted copy is shown instead. The background goes
         * behind every code above READY except PAUSED.
         */
        public void showMessageBlink(int message, int messageCounter, int messageBlinkCycle) {
            processMessageAdj = 0;
            intMessageCounter = messageCounter;
            intMessage = message;
            bMessageBlink = true;
            bMessageBlinkState = false;
            intMessageBlinkCnt = 0;
            intMessageBlinkCycle = messageBlinkCycle;
            for (int i = 0; i < objMessages.getCurrentItemsCount(); i++) {
                objMessages.setVisible(i, false);
            }
            if (intMessage == MESSAGE_NONE) {
                for (int i = 0; i < objMessages.getCurrentItemsCount(); i++) {
                    objMessages.setVisible(i, false);
                }
            } else if (intMessage - 1 > -1 && intMessage - 1 < objMessages.getCurrentItemsCount()) {
                if (intMessage == MESSAGE_GOAL) {
                    // Show the inverted goal message for the top player in 2 player mode
                    if (airHockeyLogic.playMode == AirHockeyLogic.PLAYMODE_TWO && airHockeyLogic.getReceivePuck() == 2) {
                        objMessages.setVisible(MESSAGE_GOAL_INV - 1, true);
                    } else {
                        objMessages.setVisible(intMessage - 1, true);
                    }
                } else {
                    objMessages.setVisible(intMessage - 1, true);
                }
                if (intMessage != MESSAGE_PAUSED && intMessage > MESSAGE_READY) {
                    objMessages.setVisible(6, true);
                } else {
                    objMessages.setVisible(6, false);
                }
            }
        }

        /**
         * Clears the message, its counter and blink state, restores the scale of the two goal
         * placements and the background to 1.0, and hides every placement.
         */
        public void hideMessage() {
            processMessageAdj = 0;
            intMessageCounter = 0;
            intMessage = MESSAGE_NONE;
            intMessageBlinkCnt = 0;
            bMessageBlink = false;
            bMessageBlinkState = false;
            objMessages.setScaleDrawItem(1, 1.0f);
            objMessages.setScaleDrawItem(2, 1.0f);
            objMessages.setScaleDrawItem(6, 1.0f);
            for (int i = 0; i < objMessages.getCurrentItemsCount(); i++) {
                objMessages.setVisible(i, false);
            }
        }

        public int getMessageCounter() {
            return intMessageCounter;
        }

        public int getMessage() {
            return intMessage;
        }

        /**
         * Counts down by delta. In blink mode it flips the visible phase every cycle, so READY at
         * 2400 with 600 shows, hides, shows and hides once each. GOAL pulses instead of blinking.
         * When the count runs out, READY and other messages hide, while OVER, VS and
         * LEVEL_COMPLETE stay for other code to replace.
         */
        public void tickTimer(long delta) {
            if (intMessageCounter > 0) {
                intMessageCounter = (int) (intMessageCounter - delta);
                if (bMessageBlink) {
                    intMessageBlinkCnt = (int) (intMessageBlinkCnt + delta);
                    // Each step the goal scale moves 0.03 from the scale just applied, growing in
                    // the visible phase and shrinking in the other. The inverted copy and the
                    // background follow, so 1.0 becomes 1.03 and then 1.06 while growing.
                    if (intMessage == MESSAGE_GOAL) {
                        // Pulse the goal message
                        if (fGoalPulseScale == 0) {
                            // 0 means the pulse has not started. Each step grows the scale by
                            // 0.03 in one blink phase and shrinks it in the other. The background
                            // follows the same scale.
                            fGoalPulseScale = 1.0f;
                        }
                        objMessages.setScaleDrawItem(intMessage - 1, fGoalPulseScale);
                        objMessages.setScaleDrawItem(2, fGoalPulseScale);
                        if (bMessageBlinkState) {
                            fGoalPulseScale = objMessages.getScaleDraw(intMessage - 1) - 0.03f;
                        } else {
                            fGoalPulseScale = objMessages.getScaleDraw(intMessage - 1) + 0.03f;
                        }
                        objMessages.setScaleDrawItem(6, objMessages.getScaleDraw(intMessage - 1));
                    }
                    // At the end of each cycle the phase flips. Messages other than GOAL are shown
                    // or hidden with their background, and READY never shows the background.
                    if (intMessageBlinkCnt > intMessageBlinkCycle) {
                        intMessageBlinkCnt = 0;
                        if (bMessageBlinkState) {
                            bMessageBlinkState = false;
                            if (intMessage - 1 > -1 && intMessage - 1 < objMessages.getCurrentItemsCount()
                                    && intMessage != MESSAGE_GOAL) {
                                objMessages.setVisible(intMessage - 1, true);
                                if (intMessage != MESSAGE_READY) {
                                    objMessages.setVisible(6, true);
                                }
                            }
                        } else {
                            bMessageBlinkState = true;
                            if (intMessage - 1 > -1 && intMessage - 1 < objMessages.getCurrentItemsCount()
                                    && intMessage != MESSAGE_GOAL) {
                                objMessages.setVisible(intMessage - 1, false);
                                objMessages.setVisible(6, false);
                            }
                        }
                    }
                }
                // The phase is left visible when the count ends, so the score text in
                // onGetDrawCalls is not hidden afterwards.
                if (intMessageCounter <= 0) {
                    bMessageBlinkState = false;
                }
                return;
            }

            // OVER and VS stay up after their countdown, and calculateLogic advances VS to the
            // serve.
            if (intMessage == MESSAGE_OVER) return;
            if (intMessage == MESSAGE_VS) return;

            if (intMessage == MESSAGE_READY) {
                hideMessage();
            } else {
                if (intMessage == MESSAGE_LEVEL_COMPLETE) return;
                if (intMessage != MESSAGE_NONE) {
                    hideMessage();
                    intMessage = 0;
                }
            }
        }
    }
}
