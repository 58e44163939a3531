/*
 * Hosts the game's start screens and its sign-in through the gms games API client. onCreate builds
 * a full-screen FrameLayout, checks runtime permissions, registers an ad listener and starts a
 * session tracker. Permission handling leads to the splash stage; after three seconds this swaps
 * in the menu view, starts an update check and connects the client. Once connected, values read
 * through c_2.o are stored in PlayerProfile, the menu view reloads its name, image and score, and
 * a saved game is loaded when online. Several calls reach into gameView, which exists only from
 * stage 2 onward.
 */
package com.renmeria.game.ludo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.EvsalinViewCallback;
import com.appupdate.checker.UpdateChecker;
import com.appupdate.checker.UpdateListener;
import com.google.android.gms.common.api.h;
import com.google.android.gms.games.c_2;
import com.google.android.gms.games.h_2;
import com.google.android.gms.games.o;
import com.renmeria.game.ludo.board.MainMenuView;
import com.renmeria.game.ludo.board.SplashView;
import com.renmeria.game.ludo.misc.AppUtils;
import com.renmeria.game.ludo.misc.PlayerProfile;
import com.welritro.tracking.SessionTracker;

import java.util.ArrayList;

public class LudoMenuActivity extends Activity implements com.google.android.gms.common.api.c.b_2,
        com.google.android.gms.common.api.c.c_2 {
    /**
     * Set in onCreate. loadSavedGame reads the client through this static rather than through
     * this.
     */
    public static LudoMenuActivity instance = null;
    /**
     * Read and reset only in onResume. When adPending is true it is cleared, and if the
     * interstitial is ready, adShownCount goes back to 0 before the ad is shown.
     */
    public static int adShownCount = 0;
    public static boolean adPending = false;
    EvsalinViewCallback adCallback;
    private FrameLayout rootLayout;
    final Handler handler;
    MainMenuView gameView;
    String dialogText;
    AlertDialog.Builder dialogBuilder;
    /**
     * 0 before onCreate, 1 while the splash shows, 2 once the menu view is attached. showStage
     * stores whatever value it is given.
     */
    private int stage;
    String lastMessage;
    /**
     * Null until connectGameClient runs after the splash delay. onActivityResult and
     * onConnectionFailed call e() on it directly, since each follows a connection attempt.
     */
    public com.google.android.gms.common.api.c apiClient;
    /**
     * Set only by the saved-game callback, and only for a successful load whose game has b() above
     * 0.
     */
    public h_2 currentGame;

    @Override
    public void onConnectionSuspended(final int cause) {
    }

    public LudoMenuActivity() {
        this.stage = 0;
        this.handler = new Handler();
        this.apiClient = null;
        this.currentGame = null;
        this.gameView = null;
        this.adCallback = null;
        this.lastMessage = "";
        this.dialogText = "";
        this.dialogBuilder = null;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.stage = 1;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The same flags are applied again in onWindowFocusChanged each time the window regains
        // focus.
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
        (this.rootLayout = new FrameLayout(this)).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.setContentView(this.rootLayout);
        // Runs before instance and adCallback are assigned. That order is possible because
        // showStage(1) only schedules the menu switch three seconds later.
        this.checkPermissions();
        LudoMenuActivity.instance = this;
        this.adCallback = new EvsalinViewCallback() {
            @Override
            public void onAdmAdLoaded(final EvsalinView evsalinView, final boolean b) {
            }

            @Override
            public void onAdmException(final EvsalinView evsalinView, final Exception ex) {
            }

            @Override
            public void onAdmErrorNoNetwork(final EvsalinView evsalinView) {
            }

            @Override
            public void onAdmAdClicked(final EvsalinView evsalinView) {
            }

            @Override
            public void onAdmAdReady(final EvsalinView evsalinView) {
            }

            @Override
            public void onAdmCompleted(final EvsalinView evsalinView) {
                // Only completions from the view whose app id equals this first id run the menu's
                // pending click. The click is moved to the UI thread and needs gameView to be set
                // already.
                if (evsalinView != null && evsalinView.getAppID() != null && "YOUR_EVSALIN_APP_ID_1".equals(evsalinView.getAppID())) {
                    LudoMenuActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LudoMenuActivity.this.gameView.runPendingClick();
                        }
                    });
                }
            }

            @Override
            public void onAdmIllegalHttpStatusCode(final EvsalinView evsalinView, final int n, final String s) {
            }

            @Override
            public void onAdmNoAd(final EvsalinView evsalinView) {
            }
        };
        EvsalinView.setDebugEnabled(true);
        EvsalinHelper.getInstance().setActivity(this);
        // The listener is set before the fetch starts, and onResume sets it again on every resume.
        EvsalinHelper.getInstance().setViewListener(this.adCallback);
        EvsalinHelper.getInstance().fetchAd("YOUR_EVSALIN_APP_ID_2");
        SessionTracker.getInstance().init(this.getApplicationContext(), "YOUR_TRACKING_APP_ID");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Result of the sign-in resolution started in onConnectionFailed
        if (requestCode == 8989) {
            // RESULT_OK means the problem was resolved, so connect again. Any other code
            // ends sign-in with a toast.
            if (resultCode == RESULT_OK) {
                this.apiClient.e();
            }
            else {
                Toast.makeText(this.getApplicationContext(), "Login Failed .", Toast.LENGTH_LONG).show();
            }
        }
        // The superclass call runs for every request code, including 8989.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The listener may be called off the UI thread, so the dialog is posted to it. A result of
     * false shows nothing.
     */
    private void checkForUpdate() {
        final UpdateChecker updateChecker = new UpdateChecker();
        updateChecker.check(this, true, new UpdateListener() {
            @Override
            public void onUpdateChecked(final boolean b) {
                LudoMenuActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (b) {
                            updateChecker.showUpdateDialog(LudoMenuActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Below Lollipop, or when all seven listed permissions are already granted, the splash shows
     * at once. Otherwise only the missing ones are requested with code 0, and
     * onRequestPermissionsResult shows the splash.
     */
    void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ArrayList<String> list = new ArrayList<String>();
            list.add("android.permission.INTERNET");
            list.add("android.permission.READ_PHONE_STATE");
            list.add("android.permission.ACCESS_NETWORK_STATE");
            list.add("android.permission.ACCESS_COARSE_LOCATION");
            list.add("android.permission.ACCESS_FINE_LOCATION");
            list.add("android.permission.WAKE_LOCK");
            list.add("android.permission.WRITE_EXTERNAL_STORAGE");
            final ArrayList<String> missing = new ArrayList<String>();
            for (int i = 0; i < list.size(); ++i) {
                if (ContextCompat.checkSelfPermission(this, list.get(i)) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(list.get(i));
                }
            }
            if (missing.size() > 0) {
                ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), 0);
            }
            else {
                this.showStage(1);
            }
        }
        else {
            this.showStage(1);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        try {
            this.showStage(1);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only gaining focus reapplies the UI flags; losing focus changes nothing.
        if (hasFocus) {
            try {
                this.getWindow().getDecorView().setSystemUiVisibility(5894);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Registers this activity for both callback interfaces, adds two c_2 entries, builds the
     * client with b(), then calls e() on it. That e() call is the same one repeated after a failed
     * or resolved sign-in.
     */
    private void connectGameClient() {
        (this.apiClient = new com.google.android.gms.common.api.c.a_2(this)
                .a((com.google.android.gms.common.api.c.b_2) this)
                .a((com.google.android.gms.common.api.c.c_2) this)
                .a(c_2.c_3).a(c_2.b).b()).e();
    }

    /**
     * Each stage first clears rootLayout, so only one screen is attached at a time. Values other
     * than 1 and 2 just update the field.
     */
    private void showStage(final int stage) {
        this.stage = stage;
        if (this.stage == 1) {
            this.rootLayout.removeAllViews();
            this.rootLayout.addView(new SplashView(this));
            // After three seconds switch to the menu, check for updates and sign in
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LudoMenuActivity.this.showStage(2);
                    LudoMenuActivity.this.checkForUpdate();
                    LudoMenuActivity.this.connectGameClient();
                }
            }, 3000L);
        }
        else if (this.stage == 2) {
            this.rootLayout.removeAllViews();
            // gameView is first created here, so any call into it before stage 2 finds null.
            this.gameView = new MainMenuView(this.getApplicationContext(), this);
            this.rootLayout.addView(this.gameView);
        }
    }

    @Override
    public void onConnectionFailed(final com.google.android.gms.common.a_2 connectionResult) {
        try {
            // Starts the resolution flow with request code 8989, which is the code
            // onActivityResult checks for. If the intent cannot be sent, e() is called on the
            // client at once instead.
            connectionResult.a(this, 8989);
        }
        catch (IntentSender.SendIntentException ex) {
            this.apiClient.e();
        }
    }

    @Override
    public void onConnected(final Bundle bundle) {
        try {
            if (this.apiClient != null) {
                // c_2.o.b is called once for each of the two values, and both results are stored
                // as PlayerProfile statics.
                PlayerProfile.name = c_2.o.b(this.apiClient).c();
                PlayerProfile.iconUrl = c_2.o.b(this.apiClient).getIconImageUrl();
                // loadUserName and loadUserImage catch their own exceptions, so a null gameView
                // there does not stop the later steps.
                this.loadUserName();
                this.loadUserImage();
                this.refreshGameView();
                // The load is attempted only when AppUtils.isOnline returns true. Its exceptions
                // are printed without undoing the profile and view updates above.
                try {
                    if (AppUtils.isOnline(this.getApplicationContext())) {
                        this.loadSavedGame();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    private void loadSavedGame() {
        try {
            if (LudoMenuActivity.instance.apiClient != null) {
                // Passing false as the second argument, the call registers a callback that may run
                // later. That callback writes to this activity's currentGame, not to the static
                // instance.
                c_2.o.a(LudoMenuActivity.instance.apiClient, false).a(new h<o.a_2>() {
                    @Override
                    public void a(final o.a_2 result) {
                        // A game is accepted only if the result and its b() are non-null, the
                        // status e() is 0, and the game's b() is positive. Anything else leaves
                        // currentGame as it was.
                        if (result != null && result.b() != null && result.b().e() == 0) {
                            final h_2 loadedGame = result.c();
                            if (loadedGame != null && loadedGame.b() > 0) {
                                LudoMenuActivity.this.currentGame = loadedGame;
                            }
                        }
                    }
                });
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called from onConnected. Any exception here, including a null gameView, is printed and
     * swallowed.
     */
    public void loadUserName() {
        try {
            this.gameView.loadUserName();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadUserImage() {
        try {
            this.gameView.loadUserImage();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the two loaders above, this one checks gameView for null before calling it.
     */
    public void refreshGameView() {
        try {
            if (this.gameView != null) {
                this.gameView.loadUserScore();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on every resume, including the first one after onCreate, when gameView is still null
     * and refreshGameView does nothing. The ad listener and PlayerProfile.info are refreshed each
     * time.
     */
    @Override
    protected void onResume() {
        try {
            EvsalinHelper.getInstance().setViewListener(this.adCallback);
            PlayerProfile.info = AppUtils.getExtraInfo(this.getApplicationContext());
            this.refreshGameView();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (LudoMenuActivity.adPending) {
            LudoMenuActivity.adPending = false;
            if (EvsalinHelper.getInstance().isAdReady("YOUR_EVSALIN_APP_ID_2")) {
                LudoMenuActivity.adShownCount = 0;
                EvsalinHelper.getInstance().showInterstitial("YOUR_EVSALIN_APP_ID_2");
            }
        }
        // The superclass call comes last, after the pending-ad check.
        super.onResume();
    }
}
