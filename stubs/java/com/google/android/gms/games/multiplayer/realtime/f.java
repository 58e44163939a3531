package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A room's configuration: its listeners; rooms match one opponent, as the game asks. */
public final class f {
    public final k updateListener;
    public final b_2 messageListener;
    public final j statusListener;

    private f(a_2 builder) {
        updateListener = builder.updateListener;
        messageListener = builder.messageListener;
        statusListener = builder.statusListener;
    }

    public static Bundle a(int minOpponents, int maxOpponents, long exclusiveMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minOpponents);
        criteria.putInt("max_automatch_players", maxOpponents);
        criteria.putLong("exclusive_bit_mask", exclusiveMask);
        return criteria;
    }

    public static a_2 a(k updateListener) {
        return new a_2(updateListener);
    }

    public static final class a_2 {
        private final k updateListener;
        private b_2 messageListener;
        private j statusListener;

        a_2(k updateListener) {
            this.updateListener = updateListener;
        }

        public a_2 a(b_2 listener) {
            messageListener = listener;
            return this;
        }

        public a_2 a(j listener) {
            statusListener = listener;
            return this;
        }

        /**
         * The criteria are dropped here, unlike the Play games RoomConfig.Builder, which keeps
         * them to auto-match the room's players.
         */
        public a_2 a(Bundle criteria) {
            return this;
        }

        public f a() {
            return new f(this);
        }
    }
}
