/*
 * Builds the game's main menu as a LinearLayout that inflates lyt_menu_main, shows the signed-in
 * player's name, score and picture, and sends taps to game starts or to the games-service screens.
 * Taps on the three mode Buttons go through onClick, which either acts at once or, when
 * EvsalinHelper reports an ad ready, stores the button in pendingClickView for runPendingClick to
 * replay. Single player starts LudoGameActivity directly. Local multiplayer opens a dialog where
 * up to four players each hold one of four distinct slots, and online play opens a stake dialog
 * that checks coins before startOnlineGame. The slot choices and the chosen stake end up in the
 * static playerNames and betAmount, while LudoGameActivity receives only game_mode and
 * players_count as intent extras.
 */
package com.renmeria.game.ludo.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.c_2;
import com.renmeria.game.ludo.EvsalinHelper;
import com.renmeria.game.ludo.ImageLoader;
import com.renmeria.game.ludo.LudoGameActivity;
import com.renmeria.game.ludo.LudoMenuActivity;
import com.renmeria.game.ludo.VImageViewRounded;
import com.renmeria.game.ludo.gpadmofi.R;
import com.renmeria.game.ludo.misc.AppUtils;
import com.renmeria.game.ludo.misc.PlayerProfile;

import java.util.HashMap;

/**
 * Serves as the OnClickListener for the three mode Buttons only; the image buttons and the profile
 * picture end up with their own anonymous listeners, set in the constructor.
 */
public class MainMenuView extends LinearLayout implements View.OnClickListener{
    private Button singlePlayerButton;
    private Button multiPlayerButton;
    /**
     * Maps a slot index (0 to 3) to the name of the local player holding that slot; the Play
     * button of the local multiplayer dialog clears it and refills it. Being static, it is shared
     * by every instance and keeps its entries after this view is gone. With the default slots and
     * two players it ends as {0: player 1's name, 1: player 2's name}.
     */
    public static HashMap<Integer, String> playerNames = new HashMap<>();
    private Button onlineMultiPlayerButton;

    private ImageView leaderboardsButton;
    private ImageView achievementsButton;
    private ImageView feedsButton;

    private VImageViewRounded userImage;
    private TextView userNameText;
    private TextView userScoreText;

    private ImageView shareButton;
    /**
     * Host activity, used for runOnUiThread, dialogs, assets, network checks, toasts and
     * startActivityForResult, separately from getContext().
     */
    Activity activity;

    /**
     * Mode button whose tap onClick deferred, or null when nothing is waiting; runPendingClick
     * consumes it and always resets it to null.
     */
    View pendingClickView = null;
    /**
     * Stake of the last online option picked in the betting dialog (100, 500, 5000 or 25000); it
     * stays 0 until a stake is picked. It is set before the coin check, so it also holds a stake
     * that was refused for lack of coins. Static like playerNames.
     */
    public static long betAmount = 0;

    /**
     * Number of local players, 2, 3 or 4. It is reset to 2 each time the local dialog opens and
     * changed only by that dialog's count buttons. Play uses it for the players_count extra and to
     * decide whether players 3 and 4 get entries in playerNames.
     */
    int playerCount = 2;

    /**
     * Slot icons of the local multiplayer dialog, one row of four per player. They stay null until
     * showLocalMultiplayerDialog looks them up and are replaced each time the dialog opens. In
     * playerNIconK, K-1 is the slot, so player2Icon3 is player 2's icon for slot 2.
     */
    ImageView player1Icon1 = null;
    ImageView player1Icon2 = null;
    ImageView player1Icon3 = null;
    ImageView player1Icon4 = null;
    ImageView player2Icon1 = null;
    ImageView player2Icon2 = null;
    ImageView player2Icon3 = null;
    ImageView player2Icon4 = null;
    ImageView player3Icon1 = null;
    ImageView player3Icon2 = null;
    ImageView player3Icon3 = null;
    ImageView player3Icon4 = null;
    ImageView player4Icon1 = null;
    ImageView player4Icon2 = null;
    ImageView player4Icon3 = null;
    ImageView player4Icon4 = null;

    /**
     * Per player, slot index 0 to 3 mapped to whether that player holds the slot.
     * showLocalMultiplayerDialog fills all four maps with exactly one true entry each, on distinct
     * slots, and the selectColorForPlayerN methods keep that by swapping slots between two
     * players. Before the first fill the maps are empty and get() returns null, which fails when
     * unboxed in an if.
     */
    HashMap<Integer, Boolean> player1Slots = new HashMap<>();
    HashMap<Integer, Boolean> player2Slots = new HashMap<>();
    HashMap<Integer, Boolean> player3Slots = new HashMap<>();
    HashMap<Integer, Boolean> player4Slots = new HashMap<>();

    /**
     * Inflates the menu into this layout, wires every control and styles the profile picture; the
     * activity is kept for later dialogs, intents and network checks.
     */
    public MainMenuView(Context context, Activity activity) {
        super(context);

        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try
        {
            // Copies the package's versionName into the shared AppUtils.versionName. If the
            // package lookup throws, the exception is dropped and the field keeps whatever value
            // it had.
            AppUtils.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch(Exception e)
        {

        }
        try
        {
            AppUtils.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch(Exception e)
        {

        }
        // With attachToRoot true, inflate adds the layout's views as children of this view and
        // returns this view itself, so the fade below animates the whole menu.
        View view = inflater.inflate(R.layout.lyt_menu_main, this,true);

        // Fades the menu from fully transparent to opaque over 1000 ms as soon as it is built.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        view.startAnimation(anim);
        // The three mode buttons all use this view's onClick, which tells them apart by comparing
        // the tapped view with these fields.
        singlePlayerButton = (Button)findViewById(R.id.imageButtonSingle);
        singlePlayerButton.setOnClickListener(this);

        multiPlayerButton = (Button)findViewById(R.id.imageButtonMulti);
        multiPlayerButton.setOnClickListener(this);

        onlineMultiPlayerButton = (Button)findViewById(R.id.imageButtonOnlineMulti);
        onlineMultiPlayerButton.setOnClickListener(this);

        leaderboardsButton = (ImageView)findViewById(R.id.imageButtonLeaderboards);
        leaderboardsButton.setOnClickListener(this);
        // A view keeps a single click listener, so this anonymous listener replaces the one set on
        // the line above, and taps call openLeaderboards with the tapped view.
        leaderboardsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openLeaderboards(view);
            }
        });

        achievementsButton = (ImageView)findViewById(R.id.imageButtonAch);
        achievementsButton.setOnClickListener(this);
        // Replaces the listener set just above in the same way, so taps go to openAchievements.
        achievementsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openAchievements(view);
            }
        });

        feedsButton = (ImageView) findViewById(R.id.imageButtonFeeds);
        feedsButton.setOnClickListener(this);
        // Replaces the listener set just above, so taps go to openFeeds.
        feedsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeeds(view);
            }
        });

        shareButton = (ImageView) findViewById(R.id.imageButtonShare);
        shareButton.setOnClickListener(this);
        // Replaces the listener set just above, so taps go to shareGame.
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareGame(view);
            }
        });

        userImage  = (VImageViewRounded)findViewById(R.id.userImg);
        userImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile opens only when AppUtils.isNetworkAvailable reports a network;
                // otherwise a long toast is shown and nothing else happens.
                if(AppUtils.isNetworkAvailable(MainMenuView.this.activity)) {
                    openProfile();
                }
                else {
                    Toast.makeText(MainMenuView.this.activity.getApplicationContext(), "No network available!", Toast.LENGTH_LONG).show();
                }
            }
        });

        userNameText = (TextView)findViewById(R.id.userName);
        userScoreText = (TextView)findViewById(R.id.userScore);
        // loadUserImage sets the same yellow border, width 10, shadow radius 5 and black shadow
        // again before each image load.
        userImage.setBorderColor(Color.YELLOW);
        userImage.setBorderWidth(10);
        userImage.setShadowRadius(5.0f);
        userImage.setShadowColor(Color.BLACK);
    }
    /**
     * Passes the menu activity's apiClient to c_2.o.b, the same call that openFeeds makes. It does
     * no null checks of its own, so any exception, including a NullPointerException when
     * LudoMenuActivity.instance is null, is caught and printed, and the tap has no other effect.
     */
    private void openProfile()
    {
        try
        {
            c_2.o.b(LudoMenuActivity.instance.apiClient);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Sets the name label's font from the Roboto-Regular.ttf asset and then its text. It touches
     * views, so it has to run on the UI thread.
     */
    public void loadUserName()
    {
        try
        {
            // If the asset cannot be loaded, the trace is printed and the method still goes on to
            // set the text in the label's current typeface. The return in the inner catch runs
            // only if printing the trace itself throws.
            Typeface myFont = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
            userNameText.setTypeface(myFont);
        }
        catch (Exception ex)
        {
            try
            {
                ex.printStackTrace();
            }
            catch (Exception exSub)
            {
                exSub.printStackTrace();
                return;
            }

        }
        try
        {
            // Shows whatever PlayerProfile.name holds at the time of the call. Call again
            // after the profile changes.
            userNameText.setText(PlayerProfile.name);
        }
        catch (Exception ex)
        {
            try
            {
                ex.printStackTrace();
            }
            catch (Exception exSub)
            {
                exSub.printStackTrace();
            }
        }
    }

    /**
     * Reapplies the border and shadow, then loads PlayerProfile.iconUrl, with
     * user_default_icon as the fallback drawable. A load failure is printed and the view is left
     * as it was.
     */
    public void loadUserImage()
    {
        try {
            userImage.setBorderColor(Color.YELLOW);
            userImage.setBorderWidth(10);
            userImage.setShadowRadius(5.0f);
            userImage.setShadowColor(Color.BLACK);
            try {
                ImageLoader.loadImage(PlayerProfile.iconUrl,userImage,getContext(),R.drawable.user_default_icon);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception ex)
        {
            try
            {
                ex.printStackTrace();
            }
            catch (Exception exSub)
            {
                exSub.printStackTrace();
            }
        }
    }
    /**
     * Same two steps as loadUserName, for the score label: the font from the Roboto-Regular.ttf
     * asset, then the text. A failed font load is printed and the text is still set.
     */
    public void loadUserScore()
    {
        try
        {
            Typeface myFont = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");
            userScoreText.setTypeface(myFont);
        }
        catch (Exception ex)
        {
            try
            {
                ex.printStackTrace();
            }
            catch (Exception exSub)
            {
                exSub.printStackTrace();
                return;
            }
        }
        try
        {
            // Concatenating with an empty string turns PlayerProfile.info into a String whatever
            // its declared type, because setText needs text.
            userScoreText.setText(""+PlayerProfile.info);
        }
        catch (Exception ex)
        {
            try
            {
                ex.printStackTrace();
            }
            catch (Exception exSub)
            {
                exSub.printStackTrace();
            }
        }
    }
    /**
     * Acts on taps of Buttons only and ignores any other view. The single-player button starts a
     * two-player game in mode 0. The local multiplayer button opens the player dialog. The online
     * button opens the stake dialog only when a network is available.
     */
    @Override
    public void onClick(View view) {

        if(view instanceof Button) {
            // Acts right away only when isAdReady returns false for the given unit id; when an ad
            // is ready the tap is stored instead. A second deferred tap before runPendingClick
            // overwrites the first, so only the latest tap is kept.
            if(!EvsalinHelper.getInstance().isAdReady("YOUR_EVSALIN_AD_UNIT_ID"))
            {
                // The intent is built for every button but started only in the single-player
                // branch.
                Intent intent = new Intent(getContext(), LudoGameActivity.class);
                if (view.equals(singlePlayerButton)) {
                    intent.putExtra("game_mode", 0);
                    intent.putExtra("players_count", 2);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when getContext() is
                    // not an Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else if (view.equals(multiPlayerButton)) {
                    showLocalMultiplayerDialog();
                } else if (view.equals(onlineMultiPlayerButton)) {
                    // Checked at tap time; without a network the stake dialog never opens and a
                    // long toast is shown instead.
                    if (AppUtils.isNetworkAvailable(activity)) {
                        showBettingDialog();
                    } else {
                        Toast.makeText(activity.getApplicationContext(), "No network available!", Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                // remembered so that runPendingClick() can perform it later
                pendingClickView = view;
            }
        }
    }
    /**
     * Replays the tap that onClick stored, through the same three branches, without asking
     * EvsalinHelper again. It does nothing when no tap is stored. Exceptions are swallowed without
     * a trace, and the finally block clears pendingClickView whether the replay worked or threw,
     * so each stored tap runs at most once.
     */
    public void runPendingClick()
    {
        try
        {
            if(pendingClickView != null)
            {
                // Same single-player launch as in onClick: mode 0, two players, new-task flag.
                Intent intent = new Intent(getContext(), LudoGameActivity.class);
                if(pendingClickView.equals(singlePlayerButton))
                {
                    intent.putExtra("game_mode", 0);
                    intent.putExtra("players_count", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                else if(pendingClickView.equals(multiPlayerButton))
                {
                    showLocalMultiplayerDialog();
                }
                else if(pendingClickView.equals(onlineMultiPlayerButton))
                {
                    // The network is checked at replay time, not when the tap was stored, so a
                    // connection lost in between ends in the toast.
                    if(AppUtils.isNetworkAvailable(activity))
                    {
                        showBettingDialog();
                    }
                    else
                    {
                        Toast.makeText(activity.getApplicationContext(), "No network available!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception ex)
        {

        }
        finally
        {
            pendingClickView = null;
        }
    }

    /**
     * Starts LudoGameActivity in game_mode 2 with players_count 2. The stake options call it only
     * after their coin check passes. The network is checked again here, so a connection lost after
     * the stake dialog opened ends in the toast and not in a game start.
     */
    private void startOnlineGame()
    {
        try
        {
            if(AppUtils.isNetworkAvailable(activity))
            {
                Intent intent = new Intent(getContext(), LudoGameActivity.class);
                intent.putExtra("game_mode", 2);
                intent.putExtra("players_count", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
            else
            {
                Toast.makeText(activity.getApplicationContext(), "No network available!", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds and shows the stake dialog from lyt_multiplayer_betting. It shows the current coin
     * count and offers four stake layouts; each one sets betAmount, starts an online game when the
     * coins cover the stake, and closes the dialog either way. Failures while building the dialog
     * are printed and no dialog appears.
     */
    private void showBettingDialog()
    {
        try
        {
            // runOnUiThread runs the block at once when called on the UI thread and posts it
            // otherwise, so this method works from any thread.
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                final Dialog dialog = new Dialog(activity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // A transparent window background leaves only the layout's own
                                // drawables visible around the content.
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setContentView(R.layout.lyt_multiplayer_betting);

                                try {
                                    // FLAG_NOT_FOCUSABLE keeps the dialog window from taking key
                                    // input focus, and the decor view copies the activity's system
                                    // UI visibility flags so the dialog keeps the same system bar
                                    // state. If either step throws, the trace is printed and the
                                    // dialog is still built.
                                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                                    dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                                Button cancelBtn = (Button) dialog.findViewById(R.id.imageButtonCancel);

                                ((TextView) dialog.findViewById(R.id.coins)).setText(""+AppUtils.getCoins(activity));

                                // The coin label just above is filled once, when the dialog is
                                // built, and is not refreshed while the dialog stays open. The
                                // listeners below stake a different figure from the one in each
                                // id: win_200 stakes 100, win_1000 stakes 500, win_10000 stakes
                                // 5000 and win_50000 stakes 25000.
                                LinearLayout win200 = (LinearLayout) dialog.findViewById(R.id.win_200);
                                LinearLayout win1000 = (LinearLayout) dialog.findViewById(R.id.win_1000);
                                LinearLayout win10000 = (LinearLayout) dialog.findViewById(R.id.win_10000);
                                LinearLayout win50000 = (LinearLayout) dialog.findViewById(R.id.win_50000);

                                win200.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Example: with 300 coins this option starts a game
                                        // because 300 >= 100, while the 500 option below would
                                        // show the toast. betAmount keeps the value set here in
                                        // both cases.
                                        betAmount = 100;
                                        if (AppUtils.getCoins(activity) >= betAmount)
                                            startOnlineGame();
                                        else
                                            Toast.makeText(activity, "Insufficient coins,Play Single Player mode to get more coins.", Toast.LENGTH_LONG).show();
                                        // The dialog closes whether the game started or the coins
                                        // were short, so a refused stake needs a new tap on the
                                        // online button.
                                        if (dialog != null)
                                            dialog.cancel();
                                    }
                                });
                                win1000.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Same flow with a stake of 500; a player needs at least
                                        // 500 coins to start.
                                        betAmount = 500;
                                        if (AppUtils.getCoins(activity) >= betAmount)
                                            startOnlineGame();
                                        else
                                            Toast.makeText(activity, "Insufficient coins,Play Single Player mode to get more coins.", Toast.LENGTH_LONG).show();
                                        if (dialog != null)
                                            dialog.cancel();
                                    }
                                });
                                win10000.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Same flow with a stake of 5000.
                                        betAmount = 5000;
                                        if (AppUtils.getCoins(activity) >= betAmount)
                                            startOnlineGame();
                                        else
                                            Toast.makeText(activity, "Insufficient coins,Play Single Player mode to get more coins.", Toast.LENGTH_LONG).show();
                                        if (dialog != null)
                                            dialog.cancel();
                                    }
                                });
                                win50000.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Same flow with a stake of 25000, the largest of the
                                        // four.
                                        betAmount = 25000;
                                        if (AppUtils.getCoins(activity) >= betAmount)
                                            startOnlineGame();
                                        else
                                            Toast.makeText(activity, "Insufficient coins,Play Single Player mode to get more coins.", Toast.LENGTH_LONG).show();
                                        if (dialog != null)
                                            dialog.cancel();
                                    }
                                });

                                // Closes the dialog without touching betAmount, which keeps any
                                // value from an earlier pick.
                                cancelBtn.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.cancel();
                                        dialog.dismiss();
                                    }
                                });
                                // A touch outside the dialog does not close it, so it closes only
                                // through a stake, Cancel or the default Back handling.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                        });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Finishes player 1's move to slot index after the tapped icon's listener has already moved
     * player 1's own ring. It looks for the other player holding index, hands that player player
     * 1's previous slot, draws that player's ring there and clears their ring on index. When index
     * is already player 1's slot, no other map holds it, so no branch runs and nothing changes.
     * Exceptions are caught and printed.
     */
    private void selectColorForPlayer1(int index)
    {
        try
        {
            int previousSlot = 0;
            // Only one of the three branches can run while the players hold distinct slots,
            // because index is true in at most one other map.
            if(player2Slots.get(index))
            {
                previousSlot = 0;
                // The scan runs before player1Slots is updated, so it finds the slot player 1 held
                // before this tap. With one true entry, the last match is the only match.
                for(int i = 0; i < player1Slots.size(); i++)
                {
                    if(player1Slots.get(i))
                        previousSlot = i;

                }

                // Gives player 2 the ring on the slot player 1 is leaving.
                if(previousSlot == 0)
                {
                    player2Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 1)
                {
                    player2Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 2)
                {
                    player2Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 3)
                {
                    player2Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                }

                // These puts must come after the scan above; after them the scan would report
                // index instead of the old slot.
                player1Slots.put(previousSlot,false);
                player1Slots.put(index,true);

                // The player held only index, so this loop clears that icon and marks the
                // handed-over slot true. The result holds for any order of index and previousSlot.
                for (int i = 0; i < player2Slots.size(); i++)
                {
                    if(player2Slots.get(i))
                    {
                        if(i == 0)
                        {
                            player2Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player2Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player2Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player2Icon4.setBackgroundResource(0);
                        }

                        player2Slots.put(i,false);
                    }
                    else if(i == previousSlot)
                    {
                        player2Slots.put(i,true);
                    }
                    else
                    {
                        player2Slots.put(i, false);
                    }
                }
            }
            // Example from the start state (players 1 to 4 on slots 0 to 3): player 1 taps slot 2,
            // so this branch runs. The scan finds previousSlot 0, and player3Icon1 gets the ring.
            // Player 1 ends on slot 2 and player 3 on slot 0, with player3Icon3 cleared.
            if(player3Slots.get(index))
            {
                // previousSlot is not reset here, but once the maps are filled the scan always finds
                // exactly one true key. That key overwrites any value left over.
                for (int i = 0; i < player1Slots.size(); i++)
                {
                    if (player1Slots.get(i))
                        previousSlot = i;
                }

                // Player 3 gets the ring on the slot player 1 gave up.
                if(previousSlot == 0)
                {
                    player3Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 1)
                {
                    player3Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 2)
                {
                    player3Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 3)
                {
                    player3Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                }

                player1Slots.put(previousSlot,false);
                player1Slots.put(index,true);

                    // Same pass as for player 2: the icon on index is cleared and set false,
                    // previousSlot becomes true, and every other slot is set false.
                    for (int i = 0; i < player3Slots.size(); i++)
                    {
                        if(player3Slots.get(i))
                        {
                            if(i == 0)
                            {
                                player3Icon1.setBackgroundResource(0);
                            }
                            else if(i == 1)
                            {
                                player3Icon2.setBackgroundResource(0);
                            }
                            else if(i == 2)
                            {
                                player3Icon3.setBackgroundResource(0);
                            }
                            else if(i == 3)
                            {
                                player3Icon4.setBackgroundResource(0);
                            }

                            player3Slots.put(i,false);
                        }
                        else if(i == previousSlot)
                        {
                            player3Slots.put(i,true);
                        }
                        else
                        {
                            player3Slots.put(i, false);
                        }
                    }
                }

            // Same swap when player 4 holds the requested slot; previousSlot is scanned again from
            // player1Slots, which is still unchanged because no earlier branch ran.
            if(player4Slots.get(index))
            {
                for (int i = 0; i < player1Slots.size(); i++)
                {
                    if (player1Slots.get(i))
                        previousSlot = i;
                }

                // Player 4's ring moves onto the slot player 1 gave up.
                if(previousSlot == 0)
                {
                    player4Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 1)
                {
                    player4Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 2)
                {
                    player4Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 3)
                {
                    player4Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                }

                player1Slots.put(previousSlot,false);
                player1Slots.put(index,true);


                    for (int i = 0; i < player4Slots.size(); i++)
                    {
                        if(player4Slots.get(i))
                        {
                            if(i == 0)
                            {
                                player4Icon1.setBackgroundResource(0);
                            }
                            else if(i == 1)
                            {
                                player4Icon2.setBackgroundResource(0);
                            }
                            else if(i == 2)
                            {
                                player4Icon3.setBackgroundResource(0);
                            }
                            else if(i == 3)
                            {
                                player4Icon4.setBackgroundResource(0);
                            }

                            player4Slots.put(i,false);
                        }
                        else if(i == previousSlot)
                        {
                            player4Slots.put(i,true);
                        }
                        else
                        {
                            player4Slots.put(i, false);
                        }
                    }
                }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Same swap as selectColorForPlayer1, seen from player 2. previousSlot holds player 2's slot
     * before the move, and that slot is handed to the player who held index.
     */
    private void selectColorForPlayer2(int index)
    {
        try
        {
            // previousSlot stays 0 unless a scan finds player 2's true entry.
            int previousSlot = 0;
            if(player1Slots.get(index))
            {
                previousSlot = 0;
                for(int i = 0; i < player2Slots.size(); i++)
                {
                    if(player2Slots.get(i))
                        previousSlot = i;

                }

                // This draws the ring on player 2's own icon at its old slot, which the tap
                // listener had just cleared. The loop below clears it again when it hands that
                // slot to player 1, so the net result is a ring on player 1's icon at previousSlot
                // only.
                if(previousSlot == 0)
                {
                    player2Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 1)
                {
                    player2Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 2)
                {
                    player2Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 3)
                {
                    player2Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                }

                // Must run after the scan above, which needs player 2's old entry still in place.
                player2Slots.put(previousSlot,false);
                player2Slots.put(index,true);

                // For player 1, the slot equal to index loses its entry and ring, the slot equal
                // to previousSlot gains both, and every other slot is set false.
                for (int i = 0; i < player1Slots.size(); i++)
                {
                    if(player1Slots.get(i))
                    {
                        if(i == 0)
                        {
                            player1Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player1Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player1Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player1Icon4.setBackgroundResource(0);
                        }

                        player1Slots.put(i,false);
                    }
                    else if(i == previousSlot)
                    {
                        player1Slots.put(i,true);

                        if(i == 0)
                        {
                            player1Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                            player2Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player1Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                            player2Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player1Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                            player2Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player1Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                            player2Icon4.setBackgroundResource(0);
                        }
                    }
                    else
                    {
                        player1Slots.put(i, false);
                    }
                }
            }

            // Example from the start state: player 2 taps slot 2, held by player 3. previousSlot
            // is 1, so player 3 ends on slot 1 with its ring on player3Icon2, and player 2 ends on
            // slot 2.
            if(player3Slots.get(index))
            {
                for(int i = 0; i < player2Slots.size(); i++)
                {
                    if(player2Slots.get(i))
                        previousSlot = i;

                }

                if(previousSlot == 0)
                {
                    player2Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 1)
                {
                    player2Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 2)
                {
                    player2Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 3)
                {
                    player2Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                }

                player2Slots.put(previousSlot,false);
                player2Slots.put(index,true);


                    // Same three-way pass over player3Slots; the previousSlot branch also clears
                    // player 2's ring at that slot, which the code above had put back.
                    for (int i = 0; i < player3Slots.size(); i++)
                    {
                        if(player3Slots.get(i))
                        {
                            if(i == 0)
                            {
                                player3Icon1.setBackgroundResource(0);
                            }
                            else if(i == 1)
                            {
                                player3Icon2.setBackgroundResource(0);
                            }
                            else if(i == 2)
                            {
                                player3Icon3.setBackgroundResource(0);
                            }
                            else if(i == 3)
                            {
                                player3Icon4.setBackgroundResource(0);
                            }

                            player3Slots.put(i,false);
                        }
                        else if(i == previousSlot)
                        {
                            player3Slots.put(i,true);

                            if(i == 0)
                            {
                                player3Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                                player2Icon1.setBackgroundResource(0);
                            }
                            else if(i == 1)
                            {
                                player3Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                                player2Icon2.setBackgroundResource(0);
                            }
                            else if(i == 2)
                            {
                                player3Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                                player2Icon3.setBackgroundResource(0);
                            }
                            else if(i == 3)
                            {
                                player3Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                                player2Icon4.setBackgroundResource(0);
                            }
                        }
                        else
                        {
                            player3Slots.put(i, false);
                        }
                    }
                }

            // Same swap when player 4 holds index. Example from the start state: player 2 taps
            // slot 3, previousSlot is 1, and player 4 ends on slot 1 with its ring on
            // player4Icon2.
            if(player4Slots.get(index))
            {
                for(int i = 0; i < player2Slots.size(); i++)
                {
                    if(player2Slots.get(i))
                        previousSlot = i;

                }

                if(previousSlot == 0)
                {
                    player2Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 1)
                {
                    player2Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 2)
                {
                    player2Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 3)
                {
                    player2Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                }

                player2Slots.put(previousSlot,false);
                player2Slots.put(index,true);


                    // In the previousSlot branch, player 4's icon gains the ring and player 2's
                    // icon at the same slot loses it.
                    for (int i = 0; i < player4Slots.size(); i++)
                    {
                        if(player4Slots.get(i))
                        {
                            if(i == 0)
                            {
                                player4Icon1.setBackgroundResource(0);
                            }
                            else if(i == 1)
                            {
                                player4Icon2.setBackgroundResource(0);
                            }
                            else if(i == 2)
                            {
                                player4Icon3.setBackgroundResource(0);
                            }
                            else if(i == 3)
                            {
                                player4Icon4.setBackgroundResource(0);
                            }

                            player4Slots.put(i,false);
                        }
                        else if(i == previousSlot)
                        {
                            player4Slots.put(i,true);

                            if(i == 0) {
                                player4Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                                player2Icon1.setBackgroundResource(0);
                            }
                            else if(i == 1) {
                                player4Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                                player2Icon2.setBackgroundResource(0);
                            }
                            else if(i == 2) {
                                player4Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                                player2Icon3.setBackgroundResource(0);
                            }
                            else if(i == 3) {
                                player4Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                                player2Icon4.setBackgroundResource(0);
                            }

                        }
                        else
                        {
                            player4Slots.put(i, false);
                        }
                    }
                }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Same swap as the methods for players 1 and 2, seen from player 3: whichever of players 1, 2
     * or 4 holds index takes player 3's previous slot and its ring, and player 3 gets index.
     * Nothing changes when index is already player 3's own slot. Exceptions are caught and
     * printed.
     */
    private void selectColorForPlayer3(int index)
    {
        try
        {
            int previousSlot = 0;
            // Only one of the three branches can run while the slots stay distinct, so
            // previousSlot is always freshly scanned when it is used.
            if(player1Slots.get(index))
            {
                for(int i = 0; i < player3Slots.size(); i++)
                {
                    if(player3Slots.get(i))
                        previousSlot = i;

                }

                // As in selectColorForPlayer2, the ring drawn here on player 3's old icon is
                // cleared again in the loop below, which moves it onto player 1's icon at that
                // slot.
                if(previousSlot == 0)
                {
                    player3Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 1)
                {
                    player3Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 2)
                {
                    player3Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 3)
                {
                    player3Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                }

                // The scan above must run before these puts, while player3Slots still shows the
                // old slot.
                player3Slots.put(previousSlot,false);
                player3Slots.put(index,true);

                for (int i = 0; i < player1Slots.size(); i++)
                {
                    if(player1Slots.get(i))
                    {
                        if(i == 0)
                        {
                            player1Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player1Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player1Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player1Icon4.setBackgroundResource(0);
                        }

                        player1Slots.put(i,false);
                    }
                    else if(i == previousSlot)
                    {
                        player1Slots.put(i,true);

                        if(i == 0)
                        {
                            player1Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player1Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player1Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player1Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Icon4.setBackgroundResource(0);
                        }

                    }
                    else
                    {
                        player1Slots.put(i, false);
                    }
                }
            }

            // Example from the start state: player 3 taps slot 1, held by player 2. previousSlot
            // is 2, so player 2 ends on slot 2 with its ring on player2Icon3, and player 3 ends on
            // slot 1.
            if(player2Slots.get(index))
            {
                for(int i = 0; i < player3Slots.size(); i++)
                {
                    if(player3Slots.get(i))
                        previousSlot = i;

                }

                if(previousSlot == 0)
                {
                    player3Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 1)
                {
                    player3Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 2)
                {
                    player3Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 3)
                {
                    player3Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                }

                player3Slots.put(previousSlot,false);
                player3Slots.put(index,true);


                // The slot equal to index loses player 2's entry and ring; previousSlot gains
                // both, and player 3's icon there is cleared.
                for (int i = 0; i < player2Slots.size(); i++)
                {
                    if(player2Slots.get(i))
                    {
                        if(i == 0)
                        {
                            player2Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player2Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player2Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player2Icon4.setBackgroundResource(0);
                        }

                        player2Slots.put(i,false);
                    }
                    else if(i == previousSlot)
                    {
                        player2Slots.put(i,true);

                        if(i == 0)
                        {
                            player2Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player2Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player2Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player2Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Icon4.setBackgroundResource(0);
                        }
                    }
                    else
                    {
                        player2Slots.put(i, false);
                    }
                }

            }

            // Same swap when player 4 holds index; player 4 takes player 3's previous slot.
            if(player4Slots.get(index))
            {
                for(int i = 0; i < player3Slots.size(); i++)
                {
                    if(player3Slots.get(i))
                        previousSlot = i;

                }

                if(previousSlot == 0)
                {
                    player3Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 1)
                {
                    player3Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 2)
                {
                    player3Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 3)
                {
                    player3Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                }

                player3Slots.put(previousSlot,false);
                player3Slots.put(index,true);




                // Three-way pass over player4Slots: index becomes false and loses its ring,
                // previousSlot becomes true with the ring, and all other slots are set false.
                for (int i = 0; i < player4Slots.size(); i++)
                {
                    if(player4Slots.get(i))
                    {
                        if(i == 0 )
                        {
                            player4Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1 )
                        {
                            player4Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2 )
                        {
                            player4Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3 )
                        {
                            player4Icon4.setBackgroundResource(0);
                        }

                        player4Slots.put(i,false);
                    }
                    else if(i == previousSlot)
                    {
                        player4Slots.put(i,true);

                        if(i == 0 )
                        {
                            player4Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1 )
                        {
                            player4Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2 )
                        {
                            player4Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3 )
                        {
                            player4Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Icon4.setBackgroundResource(0);
                        }
                    }
                    else
                    {
                        player4Slots.put(i, false);
                    }
                }

            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Same swap, seen from player 4: whichever of players 1, 2 or 3 holds index takes player 4's
     * previous slot and its ring. Example: player 4 is on slot 3 and taps slot 0, held by player
     * 1. previousSlot is 3, player 1 moves to slot 3 with its ring on player1Icon4, and player 4
     * ends on slot 0.
     */
    private void selectColorForPlayer4(int index)
    {
        try
        {
            int previousSlot = 0;
            // With distinct slots only one of the three branches runs; if index is player 4's own
            // slot, none do.
            if(player1Slots.get(index))
            {
                for(int i = 0; i < player4Slots.size(); i++)
                {
                    if(player4Slots.get(i))
                        previousSlot = i;

                }

                // The ring drawn here on player 4's old icon is cleared again in the loop below,
                // which moves it to the other player's icon at that slot.
                if(previousSlot == 0)
                {
                    player4Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 1)
                {
                    player4Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 2)
                {
                    player4Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 3)
                {
                    player4Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                }

                // These puts have to follow the scan, which relies on player4Slots still holding
                // the old slot.
                player4Slots.put(previousSlot,false);
                player4Slots.put(index,true);

                for (int i = 0; i < player1Slots.size(); i++)
                {
                    if(player1Slots.get(i))
                    {
                        if(i == 0)
                        {
                            player1Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player1Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player1Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player1Icon4.setBackgroundResource(0);
                        }

                        player1Slots.put(i,false);
                    }
                    else if(i == previousSlot)
                    {
                        player1Slots.put(i,true);

                        if(i == 0)
                        {
                            player1Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player1Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player1Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player1Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Icon4.setBackgroundResource(0);
                        }
                    }
                    else
                    {
                        player1Slots.put(i, false);
                    }
                }
            }

            // Same swap when player 2 holds index; player 2 ends on player 4's previous slot.
            if(player2Slots.get(index))
            {
                for(int i = 0; i < player4Slots.size(); i++)
                {
                    if(player4Slots.get(i))
                        previousSlot = i;

                }

                if(previousSlot == 0)
                {
                    player4Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 1)
                {
                    player4Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 2)
                {
                    player4Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 3)
                {
                    player4Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                }

                player4Slots.put(previousSlot,false);
                player4Slots.put(index,true);


                for (int i = 0; i < player2Slots.size(); i++)
                {
                    if(player2Slots.get(i))
                    {
                        if(i == 0)
                        {
                            player2Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player2Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player2Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player2Icon4.setBackgroundResource(0);
                        }

                        player2Slots.put(i,false);
                    }
                    else if(i == previousSlot)
                    {
                        player2Slots.put(i,true);

                        if(i == 0)
                        {
                            player2Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player2Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player2Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player2Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Icon4.setBackgroundResource(0);
                        }
                    }
                    else
                    {
                        player2Slots.put(i, false);
                    }
                }

            }

            // Same swap when player 3 holds index; player 3 ends on player 4's previous slot.
            if(player3Slots.get(index))
            {
                for(int i = 0; i < player4Slots.size(); i++)
                {
                    if(player4Slots.get(i))
                        previousSlot = i;

                }

                if(previousSlot == 0)
                {
                    player4Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 1)
                {
                    player4Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 2)
                {
                    player4Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                }
                else if(previousSlot == 3)
                {
                    player4Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                }

                player4Slots.put(previousSlot,false);
                player4Slots.put(index,true);

                for (int i = 0; i < player3Slots.size(); i++)
                {
                    if(player3Slots.get(i))
                    {
                        if(i == 0)
                        {
                            player3Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player3Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player3Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player3Icon4.setBackgroundResource(0);
                        }

                        player3Slots.put(i,false);
                    }
                    else if(i == previousSlot)
                    {
                        player3Slots.put(i,true);

                        if(i == 0)
                        {
                            player3Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Icon1.setBackgroundResource(0);
                        }
                        else if(i == 1)
                        {
                            player3Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Icon2.setBackgroundResource(0);
                        }
                        else if(i == 2)
                        {
                            player3Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Icon3.setBackgroundResource(0);
                        }
                        else if(i == 3)
                        {
                            player3Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Icon4.setBackgroundResource(0);
                        }
                    }
                    else
                    {
                        player3Slots.put(i, false);
                    }
                }

            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Opens the local multiplayer dialog on the UI thread. It looks up the sixteen slot icons into
     * the fields, sets the default slots with their rings, and adds one listener per icon that
     * moves that player's ring and calls selectColorForPlayerN. The count buttons set playerCount
     * and show the matching name rows, and Play turns the slots and typed names into playerNames
     * before starting mode 1. Failures while building the dialog are printed and no dialog
     * appears.
     */
    private void showLocalMultiplayerDialog() {
        // Reset before the dialog is built, so Play uses 2 players unless a count button is
        // tapped.
        playerCount = 2;
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.lyt_localmultiplayerdialog);

                            // The ids differ from the player counts they set: btn_oneplayer sets 2
                            // players, btn_twoplayer 3 and btn_threeplayer 4, as the listeners
                            // below show.
                            final TextView twoPlayersButton = (TextView) dialog.findViewById(R.id.btn_oneplayer);
                            final TextView threePlayersButton = (TextView) dialog.findViewById(R.id.btn_twoplayer);
                            final TextView fourPlayersButton = (TextView) dialog.findViewById(R.id.btn_threeplayer);
                            Button btnCancel = (Button) dialog.findViewById(R.id.imageButtonCancel);
                            Button btnPlay = (Button) dialog.findViewById(R.id.imageButtonPlay);

                            final EditText etxtPlayer1 = (EditText) dialog.findViewById(R.id.et_player1);
                            final EditText etxtPlayer2 = (EditText) dialog.findViewById(R.id.et_player2);
                            final EditText etxtPlayer3 = (EditText) dialog.findViewById(R.id.et_player3);
                            final EditText etxtPlayer4 = (EditText) dialog.findViewById(R.id.et_player4);
                            final LinearLayout l_player1_layout = (LinearLayout) dialog.findViewById(R.id.ll_player1);
                            final LinearLayout l_player2_layout = (LinearLayout) dialog.findViewById(R.id.ll_player2);
                            final LinearLayout l_player3_layout = (LinearLayout) dialog.findViewById(R.id.ll_player3);
                            final LinearLayout l_player4_layout = (LinearLayout) dialog.findViewById(R.id.ll_player4);
                            final LinearLayout twoPlayersFrame = (LinearLayout) dialog.findViewById(R.id.oneplayer_l1);
                            final LinearLayout threePlayersFrame = (LinearLayout) dialog.findViewById(R.id.oneplayer_l2);
                            final LinearLayout fourPlayersFrame = (LinearLayout) dialog.findViewById(R.id.oneplayer_l3);

                            // The icon fields are overwritten each time the dialog opens, so the
                            // selectColorForPlayerN methods always work on the views of the latest
                            // dialog.
                            player1Icon1 = (ImageView) dialog.findViewById(R.id.p1_img1);
                            player1Icon2 = (ImageView) dialog.findViewById(R.id.p1_img2);
                            player1Icon3 = (ImageView) dialog.findViewById(R.id.p1_img3);
                            player1Icon4 = (ImageView) dialog.findViewById(R.id.p1_img4);
                            player2Icon1 = (ImageView) dialog.findViewById(R.id.p2_img1);
                            player2Icon2 = (ImageView) dialog.findViewById(R.id.p2_img2);
                            player2Icon3 = (ImageView) dialog.findViewById(R.id.p2_img3);
                            player2Icon4 = (ImageView) dialog.findViewById(R.id.p2_img4);
                            player3Icon1 = (ImageView) dialog.findViewById(R.id.p3_img1);
                            player3Icon2 = (ImageView) dialog.findViewById(R.id.p3_img2);
                            player3Icon3 = (ImageView) dialog.findViewById(R.id.p3_img3);
                            player3Icon4 = (ImageView) dialog.findViewById(R.id.p3_img4);
                            player4Icon1 = (ImageView) dialog.findViewById(R.id.p4_img1);
                            player4Icon2 = (ImageView) dialog.findViewById(R.id.p4_img2);
                            player4Icon3 = (ImageView) dialog.findViewById(R.id.p4_img3);
                            player4Icon4 = (ImageView) dialog.findViewById(R.id.p4_img4);


                            // Default state: player N holds slot N-1 with its ring on that icon.
                            // Putting all four keys again also replaces any slots left over from
                            // an earlier opening of the dialog.
                            player1Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                            player1Slots.put(0, true);
                            player1Slots.put(1, false);
                            player1Slots.put(2, false);
                            player1Slots.put(3, false);

                            player2Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                            player2Slots.put(0, false);
                            player2Slots.put(1, true);
                            player2Slots.put(2, false);
                            player2Slots.put(3, false);

                            player3Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                            player3Slots.put(0, false);
                            player3Slots.put(1, false);
                            player3Slots.put(2, true);
                            player3Slots.put(3, false);

                            player4Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                            player4Slots.put(0, false);
                            player4Slots.put(1, false);
                            player4Slots.put(2, false);
                            player4Slots.put(3, true);


                            // Each icon listener first moves that player's own ring to the tapped
                            // icon and then lets selectColorForPlayer1 update the maps and move
                            // the displaced player's ring. The ring must be set first, because the
                            // swap methods only redraw the other player's row.
                            player1Icon1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player1Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                                    player1Icon2.setBackgroundResource(0);
                                    player1Icon3.setBackgroundResource(0);
                                    player1Icon4.setBackgroundResource(0);
                                    selectColorForPlayer1(0);
                                }
                            });
                            player1Icon2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player1Icon1.setBackgroundResource(0);
                                    player1Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                                    player1Icon3.setBackgroundResource(0);
                                    player1Icon4.setBackgroundResource(0);
                                    selectColorForPlayer1(1);
                                }
                            });
                            player1Icon3.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player1Icon1.setBackgroundResource(0);
                                    player1Icon2.setBackgroundResource(0);
                                    player1Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                                    player1Icon4.setBackgroundResource(0);
                                    selectColorForPlayer1(2);
                                }
                            });
                            player1Icon4.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player1Icon1.setBackgroundResource(0);
                                    player1Icon2.setBackgroundResource(0);
                                    player1Icon3.setBackgroundResource(0);
                                    player1Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                                    selectColorForPlayer1(3);
                                }
                            });
                            //player 2
                            player2Icon1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player2Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                                    player2Icon2.setBackgroundResource(0);
                                    player2Icon3.setBackgroundResource(0);
                                    player2Icon4.setBackgroundResource(0);
                                    selectColorForPlayer2(0);
                                }
                            });
                            player2Icon2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player2Icon1.setBackgroundResource(0);
                                    player2Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                                    player2Icon3.setBackgroundResource(0);
                                    player2Icon4.setBackgroundResource(0);
                                    selectColorForPlayer2(1);
                                }
                            });
                            player2Icon3.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player2Icon1.setBackgroundResource(0);
                                    player2Icon2.setBackgroundResource(0);
                                    player2Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                                    player2Icon4.setBackgroundResource(0);
                                    selectColorForPlayer2(2);
                                }
                            });
                            player2Icon4.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player2Icon1.setBackgroundResource(0);
                                    player2Icon2.setBackgroundResource(0);
                                    player2Icon3.setBackgroundResource(0);
                                    player2Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                                    selectColorForPlayer2(3);
                                }
                            });
                            //player 3
                            player3Icon1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player3Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                                    player3Icon2.setBackgroundResource(0);
                                    player3Icon3.setBackgroundResource(0);
                                    player3Icon4.setBackgroundResource(0);
                                    selectColorForPlayer3(0);
                                }
                            });
                            player3Icon2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player3Icon1.setBackgroundResource(0);
                                    player3Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                                    player3Icon3.setBackgroundResource(0);
                                    player3Icon4.setBackgroundResource(0);
                                    selectColorForPlayer3(1);
                                }
                            });
                            player3Icon3.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player3Icon1.setBackgroundResource(0);
                                    player3Icon2.setBackgroundResource(0);
                                    player3Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                                    player3Icon4.setBackgroundResource(0);
                                    selectColorForPlayer3(2);
                                }
                            });
                            player3Icon4.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player3Icon1.setBackgroundResource(0);
                                    player3Icon2.setBackgroundResource(0);
                                    player3Icon3.setBackgroundResource(0);
                                    player3Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                                    selectColorForPlayer3(3);
                                }
                            });
                            //player 4
                            player4Icon1.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player4Icon1.setBackgroundResource(R.drawable.color_selection_ring);
                                    player4Icon2.setBackgroundResource(0);
                                    player4Icon3.setBackgroundResource(0);
                                    player4Icon4.setBackgroundResource(0);
                                    selectColorForPlayer4(0);
                                }
                            });
                            player4Icon2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player4Icon1.setBackgroundResource(0);
                                    player4Icon2.setBackgroundResource(R.drawable.color_selection_ring);
                                    player4Icon3.setBackgroundResource(0);
                                    player4Icon4.setBackgroundResource(0);
                                    selectColorForPlayer4(1);
                                }
                            });
                            player4Icon3.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player4Icon1.setBackgroundResource(0);
                                    player4Icon2.setBackgroundResource(0);
                                    player4Icon3.setBackgroundResource(R.drawable.color_selection_ring);
                                    player4Icon4.setBackgroundResource(0);
                                    selectColorForPlayer4(2);
                                }
                            });
                            player4Icon4.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    player4Icon1.setBackgroundResource(0);
                                    player4Icon2.setBackgroundResource(0);
                                    player4Icon3.setBackgroundResource(0);
                                    player4Icon4.setBackgroundResource(R.drawable.color_selection_ring);
                                    selectColorForPlayer4(3);
                                }
                            });

                            // Closes the dialog without touching playerNames, so names from the
                            // last game that was started stay in place.
                            btnCancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    dialog.dismiss();
                                }
                            });
                            // Reads the four names, uses PlayerN for any left empty, then rebuilds
                            // playerNames keyed by slot. Players 1 and 2 are always added, player
                            // 3 only when playerCount > 2 and player 4 only when playerCount > 3.
                            // Hidden rows still hold slots but add no names.
                            btnPlay.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click already runs on the UI thread, so runOnUiThread
                                    // executes this block at once.
                                    activity.runOnUiThread(
                                            new Runnable() {
                                                public void run() {
                                                    String player1Name = etxtPlayer1.getText().toString();
                                                    String player2Name = etxtPlayer2.getText().toString();
                                                    String player3Name = etxtPlayer3.getText().toString();
                                                    String player4Name = etxtPlayer4.getText().toString();
                                                    // An empty field falls back to a default name, so
                                                    // every counted player always has a non-empty name.
                                                    if (player1Name == null || player1Name.equals(""))
                                                        player1Name = "Player1";
                                                    if (player2Name == null || player2Name.equals(""))
                                                        player2Name = "Player2";
                                                    if (player3Name == null || player3Name.equals(""))
                                                        player3Name = "Player3";
                                                    if (player4Name == null || player4Name.equals(""))
                                                        player4Name = "Player4";
                                                    // Cleared first so that names from an earlier game
                                                    // do not stay under slots no counted player holds
                                                    // now.
                                                    playerNames.clear();
                                                    // Every branch stores the same name, so the chain
                                                    // amounts to playerNames.put(i, player1Name) for the
                                                    // one slot player 1 holds among 0 to 3.
                                                    for (int i = 0; i < player1Slots.size(); i++) {
                                                        if (player1Slots.get(i)) {
                                                            if (i == 0)
                                                                playerNames.put(i, player1Name);
                                                            else if (i == 1)
                                                                playerNames.put(i, player1Name);
                                                            else if (i == 2)
                                                                playerNames.put(i, player1Name);
                                                            else if (i == 3)
                                                                playerNames.put(i, player1Name);
                                                        }
                                                    }

                                                    // Same for player 2, who always plays; because the
                                                    // slots are distinct, player 2's entry never
                                                    // overwrites player 1's.
                                                    for (int i = 0; i < player2Slots.size(); i++) {
                                                        if (player2Slots.get(i)) {
                                                            if (i == 0)
                                                                playerNames.put(i, player2Name);
                                                            else if (i == 1)
                                                                playerNames.put(i, player2Name);
                                                            else if (i == 2)
                                                                playerNames.put(i, player2Name);
                                                            else if (i == 3)
                                                                playerNames.put(i, player2Name);
                                                        }
                                                    }

                                                    // Example with 3 players, starting from the defaults
                                                    // after player 1 tapped slot 3: player 1 holds 3,
                                                    // player 2 holds 1, player 3 holds 2 and player 4
                                                    // holds 0. playerNames becomes {3: name1, 1: name2,
                                                    // 2: name3}, and slot 0 gets no name.
                                                    if (playerCount > 2) {
                                                        for (int i = 0; i < player3Slots.size(); i++) {
                                                            if (player3Slots.get(i)) {
                                                                if (i == 0)
                                                                    playerNames.put(i, player3Name);
                                                                else if (i == 1)
                                                                    playerNames.put(i, player3Name);
                                                                else if (i == 2)
                                                                    playerNames.put(i, player3Name);
                                                                else if (i == 3)
                                                                    playerNames.put(i, player3Name);
                                                            }

                                                        }
                                                    }

                                                    // Player 4 is added only when the four-player button
                                                    // was the last count chosen.
                                                    if (playerCount > 3) {
                                                        for (int i = 0; i < player4Slots.size(); i++) {
                                                            if (player4Slots.get(i)) {
                                                                if (i == 0)
                                                                    playerNames.put(i, player4Name);
                                                                else if (i == 1)
                                                                    playerNames.put(i, player4Name);
                                                                else if (i == 2)
                                                                    playerNames.put(i, player4Name);
                                                                else if (i == 3)
                                                                    playerNames.put(i, player4Name);
                                                            }

                                                        }
                                                    }

                                                    // Mode 1 with the chosen playerCount. The intent
                                                    // carries no names; they stay in the static
                                                    // playerNames.
                                                    Intent intent = new Intent(getContext(), LudoGameActivity.class);
                                                    intent.putExtra("game_mode", 1);
                                                    intent.putExtra("players_count", playerCount);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    getContext().startActivity(intent);
                                                    // The dialog closes right after the game activity
                                                    // has been asked to start.
                                                    if (dialog != null) {
                                                        dialog.cancel();
                                                    }
                                                }
                                            });
                                }
                            });

                            // Each count button shows the player rows up to its count and
                            // highlights only its own button.
                            twoPlayersButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    playerCount = 2;
                                    l_player1_layout.setVisibility(VISIBLE);
                                    l_player2_layout.setVisibility(VISIBLE);
                                    l_player3_layout.setVisibility(GONE);
                                    l_player4_layout.setVisibility(GONE);
                                    twoPlayersFrame.setBackgroundResource(R.drawable.select_players_focused);
                                    threePlayersFrame.setBackgroundResource(R.drawable.selector_btn_rect);
                                    fourPlayersFrame.setBackgroundResource(R.drawable.selector_btn_rect);
                                }
                            });

                            threePlayersButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    playerCount = 3;
                                    l_player1_layout.setVisibility(VISIBLE);
                                    l_player2_layout.setVisibility(VISIBLE);
                                    l_player3_layout.setVisibility(VISIBLE);
                                    l_player4_layout.setVisibility(GONE);
                                    twoPlayersFrame.setBackgroundResource(R.drawable.selector_btn_rect);
                                    threePlayersFrame.setBackgroundResource(R.drawable.select_players_focused);
                                    fourPlayersFrame.setBackgroundResource(R.drawable.selector_btn_rect);
                                }
                            });

                            fourPlayersButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    playerCount = 4;
                                    l_player1_layout.setVisibility(VISIBLE);
                                    l_player2_layout.setVisibility(VISIBLE);
                                    l_player3_layout.setVisibility(VISIBLE);
                                    l_player4_layout.setVisibility(VISIBLE);
                                    twoPlayersFrame.setBackgroundResource(R.drawable.selector_btn_rect);
                                    threePlayersFrame.setBackgroundResource(R.drawable.selector_btn_rect);
                                    fourPlayersFrame.setBackgroundResource(R.drawable.select_players_focused);
                                }
                            });
                            // A touch outside does not close the dialog; the key listener below
                            // closes it on Back and consumes that key, and passes every other key
                            // on by returning false.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        dialogInterface.dismiss();
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            // Shown only after every listener is set, so no tap can reach an icon
                            // or button before its handler exists.
                            dialog.show();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Starts the intent returned by c_2.j.a for the menu activity's apiClient, with request code
     * 6777, so the result comes back to the activity's onActivityResult. It does nothing when
     * LudoMenuActivity.instance, its apiClient or activity is null, and any exception is printed.
     */
    public void openLeaderboards(View view)
    {
        try
        {
            if(LudoMenuActivity.instance != null )
            {
                if(LudoMenuActivity.instance.apiClient != null)
                {
                    if(activity != null)
                    {
                        Intent intent = c_2.j.a(LudoMenuActivity.instance.apiClient);
                        activity.startActivityForResult(intent, 6777);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Same pattern as openLeaderboards, with the intent from c_2.g.a and request code 6778: it
     * does nothing when instance, apiClient or activity is null, and exceptions are printed.
     */
    public void openAchievements(View view)
    {
        try
        {
            if(LudoMenuActivity.instance != null)
            {
                if(LudoMenuActivity.instance.apiClient != null)
                {
                    if(activity != null)
                    {
                        Intent intent = c_2.g.a(LudoMenuActivity.instance.apiClient);
                        activity.startActivityForResult(intent, 6778);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
    /**
     * Makes the same c_2.o.b call as openProfile, but only when LudoMenuActivity.instance, its
     * apiClient and activity are all non-null; exceptions are printed.
     */
    public void openFeeds(View view)
    {
        try
        {
            if(LudoMenuActivity.instance != null)
            {
                if(LudoMenuActivity.instance.apiClient != null)
                {
                    if(activity != null)
                    {
                        c_2.o.b(LudoMenuActivity.instance.apiClient);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Offers a plain-text share with the subject "Ludo Game" and a fixed message that ends with
     * the store address held in shareMessage. Any exception, for example from a null activity, is
     * printed, and nothing else happens.
     */
    public void shareGame(View view)
    {
        try
        {
            String shareMessage = "";
            try
            {
                shareMessage = "https://play.google.com/store/apps/details?id=com.renmeria.game.ludo.gpadmofi";
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            //Create the intent.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            //Set the MIME type
            shareIntent.setType("text/plain");
            //Add the text
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Ludo Game");
            // The address is appended after the fixed sentence, so the receiving app gets a single
            // line of text.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Wanna play Ludo! Download 'Ludo Game' best one ever.Play for Free! - " + shareMessage);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // createChooser wraps shareIntent so the user picks the receiving app each time, shown
            // under the title "Share via".
            activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
