/*
 * Runs one Ludo match around a GameView board, in a mode read from the launching intent; any mode
 * other than 2 starts the board at once, while mode 2 first builds a room through the c_2 API and
 * shows a searching screen. During the search a one-second timer counts ticks and, after 12,
 * switches to mode 4 with a picked or generated opponent appended to the participant list. The
 * interface callbacks keep participants, myParticipantId and roomId current, and a(a_2) passes
 * incoming bytes to the board as dice rolls or moves. At the end, showGameOver reads each player's
 * place to decide the result, credits coins through AppUtils and records win and loss counts in
 * two SharedPreferences files. roomState, roomTimer and timerTicks are shared between the timer
 * and the room callbacks.
 */
package com.renmeria.game.ludo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.h;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.c_2;
import com.google.android.gms.games.g_2;
import com.google.android.gms.games.multiplayer.ParticipantEntity;
import com.google.android.gms.games.multiplayer.e;
import com.google.android.gms.games.multiplayer.realtime.a_2;
import com.google.android.gms.games.multiplayer.realtime.b_2;
import com.google.android.gms.games.multiplayer.realtime.d;
import com.google.android.gms.games.multiplayer.realtime.f;
import com.google.android.gms.games.multiplayer.realtime.j;
import com.google.android.gms.games.multiplayer.realtime.k;
import com.renmeria.game.ludo.board.GameView;
import com.renmeria.game.ludo.board.MainMenuView;
import com.renmeria.game.ludo.board.PlayerView;
import com.renmeria.game.ludo.gpadmofi.R;
import com.renmeria.game.ludo.misc.AppUtils;
import com.renmeria.game.ludo.misc.PlayerProfile;
import com.renmeria.game.ludo.misc.ShimmerFrameLayout;
import com.particles.effects.Particle;
import com.particles.effects.ParticleEffects;
import com.particles.effects.ParticleManager;
import com.welritro.tracking.SessionTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The same instance is registered as both the b_2 and the j listener in connectGameServices, and
 * it is passed to c_2.m.a in leaveRoom and in the timer switch to mode 4.
 */
public class LudoGameActivity extends Activity implements b_2, j,k {
	private static String TAG = "LudoGameActivity";
	private static String singleDataPrefsName = "PLAYERDATASINGLE";
	private static String multiDataPrefsName = "PLAYERDATAMULTI";
	/**
	 * Return values of getNetworkType, which getNetworkStatus turns into text.
	 */
	public static int NET_WIFI=1;
	public static int NET_MOBILE=2;
	public static int NET_NONE=0;
	LinearLayout loadingLayout;
	VImageViewRounded opponentImage;
	TextView opponentName;
	View searchingView;
	ShimmerFrameLayout shimmerView;
	/**
	 * Mode as listed by gameModeName: 0 singleplayer, 1 localmultiplayer, 2 multiplayer, 3
	 * fmultiplayer, 4 bmultiplayer. It starts as the intent extra, and the search timer changes it
	 * from 2 to 4.
	 */
	int gameMode=0;
	/**
	 * Sizes the slot loops in showGameOver; without an extra it stays 2.
	 */
	int playerCount=2;
	/**
	 * Taken from room.b() in the room callbacks, and set back to null by d(d) while roomState is
	 * still 0.
	 */
	String roomId=null;
	/**
	 * Filled from room.l(); in mode 4 the picked or generated opponent is appended after the
	 * room's own entries.
	 */
	ArrayList<e> participants=null;
	/**
	 * Built only by the switch to mode 4, one TextTriple per participant, and handed to setupGame;
	 * it stays null in the other modes.
	 */
	ArrayList<TextTriple> players = null;
	/**
	 * Empty until a room callback fills it. Compared with each participant's i() to find the
	 * opponent and to skip self in sendMessage.
	 */
	String myParticipantId="";
	GameView gameBoard=null;
	SharedPreferences singlePrefs=null,multiPrefs=null;
	SharedPreferences.Editor prefsEditor=null;
	private ConnectivityReceiver connectivityReceiver=null;
	FrameLayout overlayLayout=null;
	View gameOverView=null;
	LinearLayout backButton=null;
	/**
	 * 0 while searching and 1 after the switch to mode 4. While it is at least 1, the room
	 * callbacks only stop the timer. Only the mode 4 game-over branch resets it to 0.
	 */
	int roomState = 0;
	/**
	 * timerTicks counts the timer's one-second ticks and is reset to 0 by stopRoomTimer.
	 */
	Timer roomTimer = null; int timerTicks = 0;
	LinearLayout endLayout=null;
	List<ParticleManager> animators=new ArrayList<ParticleManager>();
	public ParticleManager.Listener animatorListener=null;
	protected int goldColors[], goldDarkColor,goldMedColor,goldColor,goldLightColor;
	/**
	 * Keeps the particle effect to one run per activity: the layout listener added in
	 * showWinAnimation fires on every layout pass and is never removed.
	 */
	FrameLayout coinsView=null;boolean layoutPrepared=false;
	int pendingState = 0;
	/**
	 * Shared result slot written by createParticipant and returned by pickOpponent.
	 */
	ParticipantEntity opponentParticipant = null;
	byte[] pendingMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=this.getIntent();
		// A missing extra keeps the field defaults, so a plain intent gives mode 0 with two
		// players.
		gameMode=intent.getIntExtra("game_mode", gameMode);
		playerCount=intent.getIntExtra("players_count", playerCount);
		singlePrefs = getSharedPreferences(singleDataPrefsName, MODE_PRIVATE);
		multiPrefs = getSharedPreferences(multiDataPrefsName, MODE_PRIVATE);
		Log.v(TAG, "onCreate :: "+ playerCount);
		// requestWindowFeature must come before any setContentView; both branches set their
		// content after this point.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				|View.SYSTEM_UI_FLAG_FULLSCREEN);

		// The loading layout stays visible until a(int, d) hides it. connectGameServices reads
		// LudoMenuActivity.instance, so the menu activity must already have set that field.
		if(gameMode==2){
			// connect to the service
			setContentView(R.layout.lyt_dummyback);
			loadingLayout=(LinearLayout)findViewById(R.id.loadinglayout);
			loadingLayout.setVisibility(View.VISIBLE);
			connectGameServices();
			try{
				connectivityReceiver = new ConnectivityReceiver();
				final IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				// Registered only in mode 2, and on the application context rather than the
				// activity. It is unregistered in the mode 4 game-over branch or in onDestroy.
				getApplicationContext().registerReceiver(connectivityReceiver, intentFilter);
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			startGame();		
		}
	}

	/**
	 * Returns the label sent with the tracking events; an unlisted mode gives an empty string.
	 */
	private String gameModeName(){
		String gamemodename="";
		switch(gameMode){
		case 0:
			gamemodename = "singleplayer";
			break;
		case 1:
			gamemodename = "localmultiplayer";
			break;
		case 2:
			gamemodename = "multiplayer";
			break;
		case 3:
			gamemodename = "fmultiplayer";
			break;
		case 4:
			gamemodename = "bmultiplayer";
			break;
		}
		return gamemodename;
	}


	/**
	 * Applies the same flags as onCreate again each time the window gets focus back, so they are
	 * restored after a dialog or another window has held focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
		{
			try{
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						|View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the screen in layers: a root FrameLayout that setupGame fills, then the coin header,
	 * then a hidden overlay holding the game-over popup. A FrameLayout draws later children on
	 * top, so the header and overlay are added after setupGame to sit above the board.
	 */
	void startGame(){
		FrameLayout gameLayout=new FrameLayout(this);
		gameLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		gameBoard=new GameView(this);
		setContentView(gameLayout);
		// participants, myParticipantId and players are only filled by the room flow. In modes 0
		// and 1 they reach setupGame as null, empty and null.
		gameBoard.setupGame(this, gameLayout, playerCount, gameMode,participants,myParticipantId,players);
		try{
			FrameLayout topLayout=new FrameLayout(this);
			topLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			RelativeLayout actualLayout=new RelativeLayout(this);
			actualLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view =inflater.inflate(R.layout.lyt_headerview, null ,false);
			TextView coinstext=((TextView)view.findViewById(R.id.header_coins));
			// The coin count is read once here. Coins credited at game over are shown in the
			// popup, not in this header.
			coinstext.setText(""+AppUtils.getCoins(getApplicationContext()));
			backButton=(LinearLayout)view.findViewById(R.id.back_button);
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						// Disabling the header button stops a second tap from opening another quit
						// dialog; the dialog's buttons make it clickable again.
						backButton.setClickable(false);
						onBackPressed();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			topLayout.addView(view);
			gameLayout.addView(topLayout);
			overlayLayout=new FrameLayout(this);
			overlayLayout.setBackgroundColor(Color.parseColor("#ac000000"));
			overlayLayout.setClickable(false);
			overlayLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			gameOverView=inflater.inflate(R.layout.lyt_gameoverpopup, null,false);
			overlayLayout.addView(gameOverView);
			gameLayout.addView(overlayLayout);
			// Kept hidden until showGameOver fills the popup and makes it visible.
			overlayLayout.setVisibility(View.GONE);
		}catch(Exception e){
			e.printStackTrace();
		}
		// The board starts only after the header and overlay exist, because showGameOver later
		// reads them.
		gameBoard.startGame();
		try{
			HashMap<String, String> eventParams = new HashMap<String, String>();	
			eventParams.put("game_mode", gameModeName());
			// A tracking failure is caught and ignored so it cannot stop the game.
			SessionTracker.getInstance().trackEvent("Game_play",eventParams, 1);
		}catch(Exception e){}
	}

	/**
	 * Builds a room request with this activity as its b_2 and j listener and passes it to c_2.m.a
	 * with the menu's apiClient. The outcome arrives through this class's interface methods,
	 * starting with a(int, d).
	 */
	void connectGameServices() {
		Bundle bundle = f.a(1, 1, 0L);
		com.google.android.gms.games.multiplayer.realtime.f.a_2 roombuilder = f.a(
				LudoGameActivity.this);
		roombuilder.a((b_2) LudoGameActivity.this);
		roombuilder.a((j) LudoGameActivity.this);
		roombuilder.a(bundle);
		c_2.m.a(LudoMenuActivity.instance.apiClient, roombuilder.a());
	}


	/**
	 * Cancels and purges the timer but keeps the reference. Timer.cancel has no effect on a timer
	 * that is already cancelled, so calling this more than once is harmless. A cancelled Timer
	 * cannot be scheduled again, which is why startBotTimer creates a new one.
	 */
	public void stopRoomTimer(){
		timerTicks = 0;
		if(roomTimer != null){
			try{
				timerTicks = 0;
				roomTimer.cancel();
				roomTimer.purge();
			}catch(Exception e){e.printStackTrace();}
		}
	}



	/**
	 * Replaces the loading layout with the searching screen. It shows the local player's name and
	 * icon from PlayerProfile and "????" for the opponent. opponentImage, opponentName and
	 * shimmerView are assigned only here, and updateOpponentView and the mode 4 switch use them,
	 * so this must run before either.
	 */
	public void showSearchingPlayers(){
		try{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				searchingView=inflater.inflate(R.layout.lyt_searchingplayers, null,false);
				VImageViewRounded myImage =(VImageViewRounded)searchingView.findViewById(R.id.player1_rtm_img);
				TextView myName =(TextView)searchingView.findViewById(R.id.player1_rtm_text);
				opponentImage =(VImageViewRounded)searchingView.findViewById(R.id.player2_rtm_img);
				opponentName =(TextView)searchingView.findViewById(R.id.player2_rtm_text);
				shimmerView =(ShimmerFrameLayout)searchingView.findViewById(R.id.shimmerlayout);
				shimmerView.startShimmer();
				myImage.setBorderColor(Color.YELLOW);
				myImage.setBorderWidth(10);
				myImage.setShadowRadius(5f);
				myImage.setShadowColor(Color.BLACK);
				opponentImage.setBorderColor(Color.YELLOW);
				opponentImage.setBorderWidth(10);
				opponentImage.setShadowRadius(5f);
				opponentImage.setShadowColor(Color.BLACK);
				try{
					ImageLoader.loadImage(PlayerProfile.iconUrl,myImage,getApplicationContext(), R.drawable.user_default_icon);
				}catch(Exception e){e.printStackTrace();}
				myName.setText(PlayerProfile.name);
				opponentName.setText("????");

				Button backButton=(Button)searchingView.findViewById(R.id.imageButtonBack);
				backButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							// The timer is stopped before leaving so that no later tick runs the
							// mode 4 switch while the activity finishes.
							stopRoomTimer();
							leaveRoom();
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				});
				setContentView(searchingView);
			}
		});
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	public void showGameOver(){
		try{
			HashMap<String, String> eventParams = new HashMap<String, String>();	
			eventParams.put("game_mode", gameModeName());
			SessionTracker.getInstance().trackEvent("Game_Over",eventParams, 1);
		}catch(Exception e){}
		// Back to the not-playing state, so a peer leaving after the end is not paid for in d(d, List).
		gameBoard.gameState = 1;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					// Blocks the header back button so the quit dialog cannot open over the result
					// popup.
					backButton.setClickable(false);
					TextView coinsText=(TextView)overlayLayout.findViewById(R.id.totalcoins);
					LinearLayout coinsViewHolder =(LinearLayout)gameOverView.findViewById(R.id.coins_layout);
					endLayout=(LinearLayout)gameOverView.findViewById(R.id.maillayout);
					coinsView = (FrameLayout)gameOverView.findViewById(R.id.dummyview1);

					Button popUpCloseButton=(Button)gameOverView.findViewById(R.id.imageButtonMainmenu);
					popUpCloseButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							leaveRoom();
						}
					});
					TextView resultText=(TextView)gameOverView.findViewById(R.id.txtvw_winningplayer);
					if(gameBoard!=null && gameBoard.players!=null && gameBoard.players.length>0){
						if(gameMode==0){
							// place is the finishing place, with 0 meaning no place yet.
							// Slot 0 is the computer and slot 1 the local player. A two-player
							// game ends at the first finisher, so the local player lost only when
							// slot 0 has the place; a slot 0 with no place counts as a win.
							if(gameBoard.players[0].place > 0
									&& gameBoard.players[0].place > gameBoard.players[1].place){
								resultText.setText("You Lost!!..");
								// On a loss the popup also shows " 200", but no coins are added.
								submitGameResult("LEADERBOARD_SINGLEPLAYER_ID","singleplayer","lost");
								coinsText.setText(" 200");
							}else{
								try{
									// A win, or a slot 0 with no place, credits a flat 200 coins.
									AppUtils.addCoins(getApplicationContext(), 200);
									showWinAnimation();
								}catch(Exception e){
									e.printStackTrace();
								}
								coinsText.setText(" 200");
								resultText.setText("You Won!!..");
								submitGameResult("LEADERBOARD_SINGLEPLAYER_ID","singleplayer","won");
							}
						}else if(gameMode==1){
							// Local games neither pay nor charge coins, so the coin row is hidden
							// and only the finishing order is shown.
							coinsViewHolder.setVisibility(View.GONE);
							// Only players with a place are listed, so at most playerCount - 1 of
							// them may have a nonzero place. The sort puts place 1 first,
							// giving lines such as "1 . name".
							PlayerView[] players = new PlayerView[playerCount - 1];
							int index = 0;
							for (int i = 0; i < playerCount; i++) {
								if (gameBoard.players[i].place > 0) {
									players[index] = gameBoard.players[i];
									index += 1;
								}
							}
							Arrays.sort(players, new Comparator() {
								public int compare(Object o1, Object o2) {
									return compareViews((PlayerView) o1, (PlayerView) o2);
								}

								public int compareViews(PlayerView o1, PlayerView o2) {
									return o1.place - o2.place;
								}
							});
							String winText = "";
							for (int i = 0; i < players.length; i++) {
								winText += players[i].place + " . " 
										+ players[i].name + "\n\n";
							}
							resultText.setText(winText);
							showWinAnimation();
						}else if(gameMode==2){
							// Finds the local player's slot by matching its token to
							// myParticipantId. Any nonzero place counts as a win. The payout is
							// twice the bet: 100 pays 200, 500 pays 1000, 5000 pays 10000 and
							// 25000 pays 50000. Any other bet adds no coins but still plays the
							// animation.
							for(int i=0;i<playerCount;i++){
								if(gameBoard.players[i].token.equals(myParticipantId)){
									if(gameBoard.players[i].place > 0){
										try{
											if(MainMenuView.betAmount == 100){
												AppUtils.addCoins(getApplicationContext(), 200);
												coinsText.setText(" 200");
											}else if(MainMenuView.betAmount == 500){
												AppUtils.addCoins(getApplicationContext(), 1000);
												coinsText.setText(" 1000");
											}else if(MainMenuView.betAmount == 5000){
												AppUtils.addCoins(getApplicationContext(), 10000);
												coinsText.setText(" 10000");
											}else if(MainMenuView.betAmount == 25000){
												AppUtils.addCoins(getApplicationContext(), 50000);
												coinsText.setText(" 50000");
											}
											showWinAnimation();
										}catch(Exception e){
											e.printStackTrace();
										}
										resultText.setText("You Won!!..");
										submitGameResult("LEADERBOARD_MULTIPLAYER_ID", "multiplayer", "won");
									}else{
										// A loss shows the bet amount in the coin field, without
										// the leading space used for wins.
										coinsText.setText(MainMenuView.betAmount+"");
										resultText.setText("You Lost!!..");
										submitGameResult("LEADERBOARD_MULTIPLAYER_ID", "multiplayer", "lost");
									}
									// Stops the search once the local player's slot is found.
									break;
								}
							}
						}else if(gameMode==4){
							// Resetting roomState happens only in this branch. The receiver was
							// registered on the application context, so it is unregistered here
							// and cleared, leaving nothing for onDestroy to unregister again.
							roomState = 0;
							try{
								if(connectivityReceiver != null)
									getApplicationContext().unregisterReceiver(connectivityReceiver);
							}catch(Exception e){e.printStackTrace();}
							connectivityReceiver = null;
							// Same place test as mode 0: slot 0 must have a place, and it must be
							// higher than slot 1's.
							if(gameBoard.players[0].place > 0
									&& gameBoard.players[0].place > gameBoard.players[1].place){
								resultText.setText("You Lost!!..");
								coinsText.setText(MainMenuView.betAmount+"");
								submitGameResult("LEADERBOARD_MULTIPLAYER_ID", "multiplayer", "lost");
							}else{
								try{
									if(MainMenuView.betAmount == 100){
										AppUtils.addCoins(getApplicationContext(), 200);
										coinsText.setText(" 200");
									}else if(MainMenuView.betAmount == 500){
										AppUtils.addCoins(getApplicationContext(), 1000);
										coinsText.setText(" 1000");
									}else if(MainMenuView.betAmount == 5000){
										AppUtils.addCoins(getApplicationContext(), 10000);
										coinsText.setText(" 10000");
									}else if(MainMenuView.betAmount == 25000){
										AppUtils.addCoins(getApplicationContext(), 50000);
										coinsText.setText(" 50000");
									}
									submitGameResult("LEADERBOARD_MULTIPLAYER_ID", "multiplayer", "won");
								}catch(Exception e){
									e.printStackTrace();
								}
								resultText.setText("You Won!!..");
							}
						}
					}
					// Reached for every mode, including 3, which has no branch above, so the popup
					// then keeps its default texts.
					endLayout.setVisibility(View.VISIBLE);
					overlayLayout.setVisibility(View.VISIBLE);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}



	/**
	 * Fills a seven-entry palette from four gold shades: dark, medium and light appear twice and
	 * the plain gold once.
	 */
	private void showWinAnimation(){
		try{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Resources res = getResources();
					goldDarkColor = res.getColor(R.color.gold_dark);
					goldMedColor = res.getColor(R.color.gold_med);
					goldColor = res.getColor(R.color.gold);
					goldLightColor = res.getColor(R.color.gold_light);

					goldColors = new int[]{
							goldDarkColor,
							goldMedColor,
							goldColor,
							goldLightColor,
							goldDarkColor,
							goldLightColor,
							goldMedColor
					};

					createAnimatorListener();
					// Called from showGameOver before the overlay is made visible, so coinsView
					// has no size yet. The effect is created on the first layout pass after that,
					// and layoutPrepared keeps later passes from adding another.
					coinsView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if(!layoutPrepared){
								layoutPrepared = true;
								animators.add(ParticleEffects.create(coinsView, goldColors)
										.setDuration(3000l)
										.setInterpolator(new AnticipateInterpolator())
										.animate()
										.setVelocity(200f)
										.setListener(animatorListener));
							}
						}
					});
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Every callback is empty; the listener is only passed to setListener in showWinAnimation.
	 */
	private void createAnimatorListener() {
		animatorListener = new ParticleManager.Listener() {
			@Override
			public void onAnimationStart(ParticleManager animator) {

			}

			@Override
			public void onAnimationEnd(ParticleManager animator) {

			}

			@Override
			public void onParticleStart(Particle animation) {

			}

			@Override
			public void onParticleEnd(Particle animation) {

			}
		};
	}


	/**
	 * Each threshold is checked separately on every call, so totals above a threshold report it
	 * again. For example, 7 single and 3 multiplayer wins make 10 and report the 10-win
	 * achievement, and 60 wins report both the 10- and 50-win ones. The first-win achievement is
	 * sent only when the total is exactly 1.
	 */
	private void reportAchievements(int wonSingle,int wonMulti){
		int total = wonSingle + wonMulti;
		try{
			if(total == 1)
				c_2.g.a(LudoMenuActivity.instance.apiClient, "ACHIEVEMENT_FIRST_WIN_ID");
			if((wonSingle + wonMulti) >= 10)
				c_2.g.a(LudoMenuActivity.instance.apiClient, "ACHIEVEMENT_10_WINS_ID");
			if((wonSingle + wonMulti) >= 50)
				c_2.g.a(LudoMenuActivity.instance.apiClient, "ACHIEVEMENT_50_WINS_ID");
			if((wonSingle + wonMulti) >=100)
				c_2.g.a(LudoMenuActivity.instance.apiClient, "ACHIEVEMENT_100_WINS_ID");
			if( wonMulti >= 20)
				c_2.g.a(LudoMenuActivity.instance.apiClient, "ACHIEVEMENT_20_MULTIPLAYER_WINS_ID");
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	private void submitGameResult(String leaderboardId,String mode,String result){
		try{
			if(mode.equals("singleplayer")){
				// Achievements are judged on the counts with this game's win in them. For example,
				// with 9 stored wins, a win here reports a total of 10.
				final int won = singlePrefs.getInt("won", 0);
				int lost = singlePrefs.getInt("lost", 0);
				int multiWon =multiPrefs.getInt("won", 0);
				reportAchievements(result.equals("won") ? won + 1 : won,multiWon);
				if(result.equals("won")){
					// The won count is stored only when the callback's result has b().e() equal to
					// 0. If not, the stored count stays the same and the next win submits the same
					// won + 1 value again.
					c_2.j.a(LudoMenuActivity.instance.apiClient,leaderboardId,won+1).a(new h<com.google.android.gms.games.d.a_2.a_3>() {
						@Override
						public void a(com.google.android.gms.games.d.a_2.a_3 result) {
							if(result != null && result.b() != null && result.b().e()==0){
								prefsEditor = singlePrefs.edit();
								prefsEditor.putInt("won", won+1); 
								prefsEditor.commit();
							}
						}
					});
				}else if(result.equals("lost")){
					// Losses are counted and committed locally at once, with no server call.
					prefsEditor = singlePrefs.edit();
					prefsEditor.putInt("lost", lost+1); 
					prefsEditor.commit();
				}
			}else if(mode.equals("multiplayer")){
				// Same flow as the singleplayer branch, but using the multiplayer file; the other
				// file's won count is passed to reportAchievements.
				final int won = multiPrefs.getInt("won", 0);
				int lost = multiPrefs.getInt("lost", 0);
				int singleWon =singlePrefs.getInt("won", 0);
				reportAchievements(singleWon,result.equals("won") ? won + 1 : won);
				if(result.equals("won")){
					c_2.j.a(LudoMenuActivity.instance.apiClient,leaderboardId,won+1).a(new h<com.google.android.gms.games.d.a_2.a_3>() {
						@Override
						public void a(com.google.android.gms.games.d.a_2.a_3 result) {
							if(result != null && result.b() != null && result.b().e()==0){
								prefsEditor = multiPrefs.edit();
								prefsEditor.putInt("won", won+1); 
								prefsEditor.commit();
							}
						}
					});
				}else if(result.equals("lost")){
					prefsEditor = multiPrefs.edit();
					prefsEditor.putInt("lost", lost+1); 
					prefsEditor.commit();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	


	/**
	 * A message is one letter followed by a decimal number. For example, "R5" calls
	 * rollRemoteDice(5) and "P12" calls movePiece(12).
	 */
	@Override
	public void a(a_2 realTimeMessage) {
		// 'R' carries a dice roll, 'P' a piece move
		byte[] buf = realTimeMessage.b();
		realTimeMessage.a();
		// Fewer than two bytes leaves no number to read. Messages that arrive before startGame has
		// created the board are dropped.
		if (buf == null || buf.length < 2 || gameBoard == null) {
			return;
		}
		String incoming = new String(buf);
		int value;
		try {
			value = Integer.parseInt(incoming.substring(1).trim());
		} catch (NumberFormatException ex) {
			Log.w(TAG, "Ignoring malformed real-time message");
			return;
		}
		// Negative numbers are dropped, and so are messages whose first letter is neither R nor P.
		if (value < 0) {
			return;
		}
		if (buf[0] == 'R') {
			gameBoard.rollRemoteDice(value);
		}else if(buf[0] == 'P'){
			gameBoard.movePiece(value);
		}
	}

	@Override
	public void a(d room) {
	}

	@Override
	public void b(d room) {
	}

	@Override
	public void a(d room, List<String> participantIds) {
	}

	/**
	 * b and c only refresh the participant list from the room.
	 */
	@Override
	public void b(d room,
			List<String> participantIds) {
		updateParticipants(room);
	}

	@Override
	public void c(d room,
			List<String> participantIds) {
		updateParticipants(room);
	}

	/**
	 * In mode 4 a peer leaving does not end the game and only stops the timer. Otherwise, a
	 * departure during play closes the activity and credits the same doubled bet as a win; for
	 * example, a bet of 500 adds 1000 coins.
	 */
	@Override
	public void d(d room,
			List<String> participantIds) {
		Log.d(TAG, "ludortm onPeerLeft.");
		if(roomState >= 1){
			stopRoomTimer();
		}else{
			updateParticipants(room);
			if (gameBoard != null && gameBoard.gameState != 1) {
				try{
					Toast.makeText(getApplicationContext(), "Player Left The Room.", Toast.LENGTH_LONG).show();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					});
				}catch(Exception e){
					e.printStackTrace();
				}
				try{
					if (MainMenuView.betAmount == 100) {
						AppUtils.addCoins(getApplicationContext(), 200);
					} else if (MainMenuView.betAmount == 500) {
						AppUtils.addCoins(getApplicationContext(), 1000);
					} else if (MainMenuView.betAmount == 5000) {
						AppUtils.addCoins(getApplicationContext(), 10000);
					} else if (MainMenuView.betAmount == 25000) {
						AppUtils.addCoins(getApplicationContext(), 50000);
					}
				}catch(Exception e){e.printStackTrace();}
			}
		}
	}

	/**
	 * Stores the participant list and the local id. roomId is set only if it is still null, so an
	 * ID saved in a(int, d) is kept.
	 */
	@Override
	public void c(d room) {
		// Connected to room
		try{
			Log.d(TAG, "onConnectedToRoom.");
			if(room != null){
				participants = room.l();
				myParticipantId = room.a(c_2.o.a(LudoMenuActivity.instance.apiClient));
				if(roomId == null){
					roomId = room.b();
				}
				Log.d(TAG, "Room ID: " + roomId);
				Log.d(TAG, "My ID " + myParticipantId);
				Log.d(TAG, "<< CONNECTED TO ROOM>>");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Before the switch to mode 4, roomId is cleared. After it, roomId is kept and only the timer
	 * is stopped.
	 */
	@Override
	public void d(d room) {
		Log.d(TAG, "ludortm onDisconnectedFromRoom.");
		if(roomState >= 1){
			stopRoomTimer();
		}else{
			roomId = null;
		}
	}

	@Override
	public void e(d room,
			List<String> players) {
	}

	@Override
	public void f(d room,
			List<String> players) {

	}

	@Override
	public void a(String participantId) {
	}

	@Override
	public void b(String participantId) {
	}

	/**
	 * The loading layout is hidden whatever the status. A nonzero status shows the error toast and
	 * opens the quit dialog. Status 0 saves the room, shows the searching screen and starts the
	 * search timer.
	 */
	@Override
	public void a(final int statusCode, d room) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(loadingLayout!=null){
					loadingLayout.setVisibility(View.GONE);
				}
			}
		});
		Log.d(TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
		if (statusCode != 0) {
			Log.e(TAG, "*** Error: onRoomCreated, status " + statusCode);
			showConnectionError();
		}else{
			// save room ID so we can leave cleanly before the game starts.
			if(room != null){
				roomId = room.b();
				Log.d(TAG,"parrrrrrrrrrr " + room.l().size());
				participants = room.l();
				myParticipantId = room.a(c_2.o.a(LudoMenuActivity.instance.apiClient));
				if(roomId == null){
					roomId = room.b();
				}
				showSearchingPlayers();
				startBotTimer(room);
			}
		}
	}
	
	/**
	 * Draws candidates from LudoMenuActivity.instance.currentGame, leaving out entries whose b()
	 * equals that of c_2.o.b(apiClient), and picks one at random. If none remain, the list is
	 * empty or anything throws, it falls back to a generated opponent.
	 */
	private ParticipantEntity pickOpponent(){
		try{
		if(LudoMenuActivity.instance.currentGame != null && LudoMenuActivity.instance.currentGame.b() > 0){
			Iterator<g_2> it =LudoMenuActivity.instance.currentGame.iterator();
			g_2 myPlayer = c_2.o.b(LudoMenuActivity.instance.apiClient);
			
			ArrayList<g_2> realPlayers = new ArrayList<g_2>();
			while (it.hasNext()) {
				try{
				 g_2 player = it.next();
				if(player != null && myPlayer != null && !player.b().equals(myPlayer.b())){
					realPlayers.add(player);
				}
				}catch(Exception e){e.printStackTrace();}
			}
			if(realPlayers != null && realPlayers.size() > 0){
				g_2 friend = realPlayers.get(new Random().nextInt(realPlayers.size()));
				opponentParticipant = createParticipant(friend);
			}else{
				opponentParticipant = createParticipant(null);
			}
		}else{
			opponentParticipant = createParticipant(null);
		}
		}catch(Exception e){
			e.printStackTrace();
			opponentParticipant = createParticipant(null);
		}
		return opponentParticipant;
	}
	
	/**
	 * From a g_2 the entity takes its e() as the name, its b() as the id and its icon URL for both
	 * image URIs. A null argument gives a random name, a random avatar and the id "10001". The
	 * result is stored in opponentParticipant and returned; if construction throws, the earlier
	 * value of that field is returned.
	 */
	private ParticipantEntity createParticipant(g_2 player){
		String displayName = "",imgUrl = "",participantid="";
		try{
			com.google.android.gms.games.multiplayer.h participantResult =
					new com.google.android.gms.games.multiplayer.h(0, "100000000001", 1, 1);
			if(player != null){
				displayName = player.e();
				imgUrl = player.getIconImageUrl();
				Uri avatarUri = Uri.parse(imgUrl);
				Uri hiResUri = Uri.parse(imgUrl);
				PlayerEntity playerEntity = new PlayerEntity(player);
				ParticipantData data = new ParticipantData(0, player.b(), displayName, avatarUri, hiResUri, 1, "", true, playerEntity, 0, participantResult, imgUrl, imgUrl);
				opponentParticipant = new ParticipantEntity(data);
			}else{
				displayName = randomPlayerName();
				imgUrl = randomAvatarUrl();
				participantid = "10001";
				Uri avatarUri = Uri.parse(imgUrl);
				Uri hiResUri = Uri.parse(imgUrl);
				PlayerEntity playerEntity = new PlayerEntity(player);
				ParticipantData data = new ParticipantData(0, participantid, displayName, avatarUri, hiResUri, 1, "", true, playerEntity, 0, participantResult, imgUrl, imgUrl);
				opponentParticipant = new ParticipantEntity(data);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return opponentParticipant;
	}
	
	/**
	 * Picks one name uniformly from the array; "Fighter Head" is returned only if the pick throws.
	 */
	private String randomPlayerName(){
		String name = "";
		try{
		String[] names={"Fighter","Maveric","Ace","Jack","ArtistMode24356","Creepyskull9875","brainshaker8010","deadman24289","MagicGoal435","LopingPenguin9087","HonkBoss884","CyanSamurai123","OldJuggernaut","cloudnine","pebblerock35","mintstylo465","sunrise54322","ElementalSloth4221","GrubbyMystery4231","PandaCool1235","JollyJester1298","lunarfox16","silverleaf432","redkite321","Upsidedown7953","StarredImp4213","ironglove619","turbosnail2424","dicewizard542","Tornado43","sunnydice321","orbit19872","striker1098","idiotmonkey321","Greenturtle32","iamnoob123","shadowwarrior411","pixeldrop3210","wizchamp411","cherryorbit2592","imdon11","zombiebuster31oct","boardrunner2525"} ;
		name = names[new Random().nextInt(names.length)];
		}catch(Exception e){
			e.printStackTrace();
			name = "Fighter Head";
		}
		return name;
	}
	
	/**
	 * Picks one of the nine avatar URLs uniformly.
	 */
	private String randomAvatarUrl(){
		String url = "";
		try{
			String[] urls = new String[]{
					"http://gs1.avatars.example/cp/uploadImages/PlayerImages/default1.png",
					"http://gs1.avatars.example/cp/uploadImages/PlayerImages/default2.png",
					"http://gs1.avatars.example/cp/uploadImages/PlayerImages/default3.png",
					"http://gs1.avatars.example/cp/uploadImages/PlayerImages/default4.png",
					"http://gs1.avatars.example/cp/uploadImages/PlayerImages/default5.png",
					"http://gs1.avatars.example/cp/uploadImages/PlayerImages/default6.png",
					"http://gs1.avatars.example/cp/uploadImages/PlayerImages/default7.png",
					"http://gs1.avatars.example/cp/uploadImages/PlayerImages/default8.png",
					"http://gs1.avatars.example/cp/uploadImages/PlayerImages/default9.png"
			};
			url = urls[new Random().nextInt(urls.length)];
		}catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}
	
	// After 12 seconds without an opponent, leave the room and play against a bot
	private void startBotTimer(final d room){
		try{
			// The task first runs one second after scheduling and then every second. The test
			// timerTicks > 12 is first true on the 13th tick, about 13 seconds after the room was
			// created.
			roomTimer = new Timer();timerTicks = 0;
			roomTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					// Each tick is handled on the UI thread, where the room callbacks run, so a
					// room that connects or a stop that comes during the switch cannot race it.
					runOnUiThread(new Runnable() { public void run() {
					try{
						timerTicks +=1;
						if(timerTicks>12){
							stopRoomTimer();
							try{
								// The old list is emptied before the room's current list replaces
								// it.
								if(participants != null){
									participants.clear();
								}
								participants = room.l();
								ParticipantEntity opponent = pickOpponent();
								if(opponent == null){
									createParticipant(null);
								}
								// The picked or generated opponent. Should both fail, the null slot
								// becomes a random name, a random avatar and the id "10001" below.
								participants.add(opponentParticipant);
							}catch(Exception e){e.printStackTrace();}
							// roomState is set before the call below, so any room callback that
							// follows only stops the timer and does not close the game or clear
							// roomId.
							roomState = 1;
							try{
								// This is the same c_2.m.a call that leaveRoom makes, made here
								// without finishing the activity.
								if(LudoMenuActivity.instance.apiClient != null && !roomId.equals(""))
									c_2.m.a(LudoMenuActivity.instance.apiClient,LudoGameActivity.this, roomId);
							}catch(Exception e){e.printStackTrace();}
							// Mode 4 makes startGame set up the board for mode 4, and makes
							// showGameOver and the quit dialog take their mode 4 paths.
							gameMode=4;
							
							try{
								// The tick already runs on the UI thread, so this block runs in
								// the same pass that switched modes.
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if(participants != null){
											// Each TextTriple holds name, id and icon URL. A null
											// entry gets a random name, the id "10001" and a
											// random avatar, matching what createParticipant would
											// generate.
											players = new ArrayList<TextTriple>();
											for(int index = 0; index < participants.size(); index++){
												TextTriple player = new TextTriple();
												String participantid = "";
												if(participants.get(index) != null){
													participantid = participants.get(index).i();
													player.primary = participants.get(index).f();
													player.secondary = participants.get(index).i();
													player.tertiary = participants.get(index).getIconImageUrl();
												}else{
													player.primary = randomPlayerName();
													player.secondary = "10001";
													player.tertiary = randomAvatarUrl();
												}
												players.add(player);
												// The opponent is the first entry whose id differs
												// from myParticipantId. The break below ends the
												// loop there, so players holds only the entries up
												// to and including the opponent. If myParticipantId
												// is empty, no opponent is shown and startGame is
												// not called from here.
												if(myParticipantId != null && !myParticipantId.equals("")){
													if(!participantid.equals(myParticipantId)){
														new Handler(Looper.getMainLooper()).post(new Runnable() {
															@Override
															public void run() {
																shimmerView.stopShimmer();
															}
														});
														opponentImage.setBorderColor(Color.YELLOW);
														opponentImage.setBorderWidth(10);
														opponentImage.setShadowRadius(5f);
														opponentImage.setShadowColor(Color.BLACK);
														try{
															ImageLoader.loadImage(player.tertiary,opponentImage,getApplicationContext(), R.drawable.user_default_icon);
														}catch(Exception e){e.printStackTrace();}
														String name=player.primary;
														if(name!=null && !name.equals("")){
															opponentName.setText(name);
														}
														// The 2-second delay leaves the matched name and
														// picture on screen before the board replaces the
														// searching view.
														new Handler().postDelayed(new Runnable() {
															@Override
															public void run() {
																Log.d(TAG, "updateRoomOnRoomConnected :: bot");
																try{
																	if(searchingView!=null){
																		searchingView.setVisibility(View.GONE);
																	}
																	startGame();
																}catch(Exception e){
																	e.printStackTrace();
																}
															}
														}, 2000);
														break;
													}
												}
											}
										}
									}
								});
							}catch(Exception e){e.printStackTrace();}
						}
					}catch(Exception e){
						e.printStackTrace();
						// Any failure during a tick stops the timer, so the failure does not
						// repeat every second.
						stopRoomTimer();
					}
					}});
				}
			},1000,1000);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * In mode 4 a late join only stops the timer. Otherwise an error status goes to the error
	 * toast, and status 0 opens the waiting-room screen.
	 */
	@Override
	public void b(int statusCode, d room) {
		Log.d(TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
		if(roomState >= 1){
			stopRoomTimer();
		}else{
			if (statusCode != 0) {
				Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
				showConnectionError();
			}else{
				startWaitingRoom(room);
			}
		}
	}

	@Override
	public void a(int statusCode, String room) {
	}

	/**
	 * The timer is stopped before the status is checked. Once a room connects, the mode 4 switch
	 * can no longer run, whatever the status.
	 */
	@Override
	public void c(int statusCode, d room) {
		Log.d(TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
		if(roomState >= 1){
			stopRoomTimer();
		}else{
			try{
				stopRoomTimer();
			}catch(Exception e){e.printStackTrace();}
			if (statusCode != 0) {
				Log.e(TAG, "*** Error: onRoomConnected, status " + statusCode);
				showConnectionError();
			}else{
				updateOpponentView(room);
			}
		}
	}

	/**
	 * Same opponent display as the mode 4 switch but with the room's real participants: the first
	 * entry whose id is not myParticipantId is shown, and the board starts 2 seconds later. It
	 * relies on the fields that showSearchingPlayers assigned.
	 */
	void updateOpponentView(final d room){
		if(room != null){
			participants = room.l();
		}
		if (participants != null) {
			for (int i=0;i<participants.size();i++) {
				e p = participants.get(i);
				String participantid=p.i();
				if(!participantid.equals(myParticipantId)){
					shimmerView.stopShimmer();
					opponentImage.setBorderColor(Color.YELLOW);
					opponentImage.setBorderWidth(10);
					opponentImage.setShadowRadius(5f);
					opponentImage.setShadowColor(Color.BLACK);
					try{
							ImageLoader.loadImage(p.getIconImageUrl(),opponentImage,getApplicationContext(),R.drawable.user_default_icon);
					}catch(Exception e){e.printStackTrace();}
					String name=p.f();
					if(name!=null && !name.equals("")){
						opponentName.setText(name);
					}
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Log.d(TAG, "updateRoomOnRoomConnected");
							try{
								if(searchingView!=null){
									searchingView.setVisibility(View.GONE);
								}
								startGame();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}, 2000);
					break;
				}
			}
		}
	}

	/**
	 * A null room keeps the previous list.
	 */
	void updateParticipants(d room){
		if(room != null){
			participants = room.l();
		}
	}

	/**
	 * Sends the bytes to each participant other than self whose b() is 2. The receiver reads one
	 * letter and a number, as in "R4". In modes with no room, participants is null, the resulting
	 * exception is caught and nothing is sent.
	 */
	public void sendMessage(String message) {
		try{
			pendingMessage= message.getBytes();
			for (e p : participants) {
				if (p.i().equals(myParticipantId)) {
					continue;
				}
				if (p.b() != 2) {
					continue;
				}
				c_2.m.a(LudoMenuActivity.instance.apiClient, null, pendingMessage,roomId, p.i());
			}
		}catch(Exception e){e.printStackTrace();}
	}

	private void showConnectionError(){
		Toast.makeText(getApplicationContext(), "Some Thing Went Wrong , Try Again Later!", Toast.LENGTH_LONG).show();
		// onBackPressed opens the quit dialog, so the user confirms before the activity closes.
		onBackPressed();
	}

	void startWaitingRoom(d room) {
		// The request code 10002 is the one onActivityResult checks for.
		startActivityForResult(c_2.m.a(LudoMenuActivity.instance.apiClient, room, 2),
				10002);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// RESULT_OK starts the board. 10005 and RESULT_CANCELED both leave the room. Any other
		// result code does nothing.
		switch (requestCode) {
		case 10002:
			// we got the result from the "waiting room" UI.
			if (resultCode == Activity.RESULT_OK) {
				Log.d(TAG, "Starting game (waiting room returned OK).");
				startGame();
			} else if (resultCode == 10005) {
				leaveRoom();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// waiting room was cancelled, leave the room too
				leaveRoom();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Passes roomId to c_2.m.a with this activity, then finishes on the UI thread, because callers
	 * may run on other threads.
	 */
	private void leaveRoom() {
		Log.d(TAG, "ludortm leaveRoom.");
		c_2.m.a(LudoMenuActivity.instance.apiClient,LudoGameActivity.this, roomId);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back never closes the activity directly; every mode goes through the confirmation
		// dialog.
		showQuitDialog(gameMode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer here keeps ticks from running the mode 4 switch after the activity is
		// gone.
		stopRoomTimer();
		try{
			// The reference is null if the receiver was never registered or was already removed at
			// game over, so no second unregister is tried then.
			if(connectivityReceiver != null)
				getApplicationContext().unregisterReceiver(connectivityReceiver);
		}catch(Exception e){e.printStackTrace();}
		LudoMenuActivity.adPending = true;
	}


	/**
	 * The parameter hides the field, so the mode used is the one passed in when the dialog was
	 * built.
	 */
	public void showQuitDialog(final int gameMode){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try{
					final Dialog dialog = new Dialog(LudoGameActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.setContentView(R.layout.lyt_nointernetpopup);
					dialog.setCanceledOnTouchOutside(false);
					try{
						// The dialog window is made not focusable and given the activity's system
						// UI flags, so showing it does not take focus from the activity's
						// immersive window.
						dialog.getWindow().setFlags( 
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
						dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
					}catch(Exception e){
						e.printStackTrace();
					}
					TextView headertext=(TextView)dialog.findViewById(R.id.text1);
					headertext.setText("Quit Game");
					((TextView)dialog.findViewById(R.id.txtvw_winningplayer)).setText("Are You Sure?");
					Button button=(Button)dialog.findViewById(R.id.imageButtonno);
					button.setVisibility(View.VISIBLE);
					button.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (dialog != null) {
								dialog.dismiss();
								dialog.cancel();
							}
							if(backButton!=null)
								backButton.setClickable(true);
						}
					});
					((Button)dialog.findViewById(R.id.imageButtonok)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(backButton!=null)
								backButton.setClickable(true);
							try{
								dialog.dismiss();
							}catch(Exception e){
								e.printStackTrace();
							}
							try{
								// searchingView is null only if the searching screen was never
								// built; then the timer is stopped and the activity finishes
								// without leaving a room. After a match starts the view is only
								// hidden and stays non-null, so quitting a running online game
								// goes through leaveRoom.
								if(gameMode==2 || gameMode==4){
									if(searchingView==null){
										stopRoomTimer();
										finish();
									}else{
										leaveRoom();
									}
								}else{
									finish();
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					dialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

	}


	public void showConnectionLost(){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try{
					final Dialog dialog = new Dialog(LudoGameActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.setContentView(R.layout.lyt_nointernetpopup);
					((Button)dialog.findViewById(R.id.imageButtonok)).setText("Ok");
					dialog.setCanceledOnTouchOutside(false);	
					// Back is consumed here: it closes this dialog, opens the quit dialog and
					// stops the timer.
					dialog.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							boolean ret_value = false;
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								dialog.dismiss();
								onBackPressed();
								stopRoomTimer();
								ret_value = true;
							}
							return ret_value;
						}
					});
					((Button)dialog.findViewById(R.id.imageButtonok)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// OK closes the activity at once, with no quit confirmation and no
							// leaveRoom call.
							stopRoomTimer();
							finish();
						}
					});
					((TextView)dialog.findViewById(R.id.txtvw_winningplayer)).setText("Connection lost!!..");
					dialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}



	/**
	 * Wi-Fi and mobile give the same text. Any other active network type comes back from
	 * getNetworkType as NET_NONE and is reported as not connected.
	 */
	public static String getNetworkStatus(Context context) {
		int conn = LudoGameActivity.getNetworkType(context);
		String status = null;
		if (conn == LudoGameActivity.NET_WIFI) {
			status = "Internet connection available";
		} else if (conn == LudoGameActivity.NET_MOBILE) {
			status = "Internet connection available";
		} else if (conn == LudoGameActivity.NET_NONE) {
			status = "Not connected to Internet";
		}
		return status;
	}

	/**
	 * No active network, or one that is neither Wi-Fi nor mobile, returns NET_NONE.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return LudoGameActivity.NET_WIFI;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return LudoGameActivity.NET_MOBILE;
			}
		}
		return LudoGameActivity.NET_NONE;
	}
	
	/**
	 * The check compares the exact text from getNetworkStatus, so the two strings must stay the
	 * same. Each broadcast that finds no connection opens another connection-lost dialog.
	 */
	public class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String status = getNetworkStatus(context);
			Log.e("Receiver ", ""+status);
			if(status != null && status.equals("Not connected to Internet")) {
				Log.e("Receiver ", "not connction");
				showConnectionLost();
			} else {
				Log.e("Receiver ", "connected to internet");
			}
		}
	}
	
}
