package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c;
import com.google.android.gms.games.multiplayer.ParticipantEntity;
import com.google.android.gms.games.multiplayer.e;
import com.google.android.gms.games.multiplayer.realtime.a_2;
import com.google.android.gms.games.multiplayer.realtime.d;
import com.google.android.gms.games.multiplayer.realtime.f;
import com.google.android.gms.games.multiplayer.realtime.k;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. The games entry points: c_3 the API and b the scope a client is built with; o players, g
 * achievements, j leaderboards, m real-time rooms. Everything is kept in this process: rooms match
 * the clients of one run.
 */
public final class c_2 {
    public static final Api c_3 = new Api();
    public static final Api b = new Api();
    public static final Players o = new Players();
    public static final Achievements g = new Achievements();
    public static final Leaderboards j = new Leaderboards();
    public static final Rooms m = new Rooms();

    private c_2() {
    }

    private static void post(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    public static final class Players implements com.google.android.gms.games.o {
        /** The signed-in player's connected players; at first those of the setting games.player.connected. */
        public final List<g_2> connected = PlayerEntity.connectedFromSettings();

        @Override
        public g_2 b(c client) {
            return client.player();
        }

        @Override
        public String a(c client) {
            return client.player().b();
        }

        /**
         * Always succeeds with the players of connected and ignores forceReload, where the library
         * loads them from the service.
         */
        @Override
        public PendingResult<a_2> a(c client, boolean forceReload) {
            client.player();
            final h_2 players = new h_2(connected);
            return new PendingResult<a_2>(new a_2() {
                @Override
                public Status b() {
                    return new Status(0);
                }

                @Override
                public h_2 c() {
                    return players;
                }
            });
        }
    }

    public static final class Achievements {
        public final Set<String> unlocked = Collections.synchronizedSet(new HashSet<String>());

        /**
         * Only records the id in unlocked; the library sends the unlock to the service.
         */
        public void a(c client, String achievementId) {
            client.player();
            unlocked.add(achievementId);
        }

        public Intent a(c client) {
            client.player();
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }

    public static final class Leaderboards {
        /** The best score submitted to each leaderboard. */
        public final Map<String, Long> scores = Collections.synchronizedMap(new HashMap<String, Long>());

        public PendingResult<com.google.android.gms.games.d.a_2.a_3> a(c client, String leaderboardId, long score) {
            client.player();
            Long best = scores.get(leaderboardId);
            // The higher score is always kept as best, whereas a leaderboard of the service can
            // also rank lower scores as better.
            if (best == null || best < score) {
                scores.put(leaderboardId, score);
            }
            return new PendingResult<com.google.android.gms.games.d.a_2.a_3>(new com.google.android.gms.games.d.a_2.a_3() {
                @Override
                public Status b() {
                    return new Status(0);
                }
            });
        }

        public Intent a(c client) {
            client.player();
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }

    /**
     * Real-time rooms: a created auto-match room waits for another player's client to create one
     * too; the two are then one room, each client with its own view of it.
     */
    public static final class Rooms {
        private final List<Seat> waiting = new ArrayList<>();
        private final Map<String, List<Seat>> rooms = new HashMap<>();
        private int created;

        /** Told when a message was sent. */
        public interface SentCallback {
        }

        private static final class Seat {
            final c client;
            final f config;
            final PlayerEntity player;
            final String roomId;
            final String participantId;

            Seat(c client, f config, PlayerEntity player, String roomId, String participantId) {
                this.client = client;
                this.config = config;
                this.player = player;
                this.roomId = roomId;
                this.participantId = participantId;
            }
        }

        /**
         * Pairs this client with the first waiting client of another player and uses nothing of
         * config but its listeners, so a room never grows past two players; the service matches
         * players by the config's criteria.
         */
        public synchronized void a(c client, f config) {
            PlayerEntity player = client.player();
            Seat opponent = null;
            for (Seat seat : waiting) {
                if (!seat.player.b().equals(player.b())) {
                    opponent = seat;
                    break;
                }
            }
            String roomId = opponent == null ? "room-" + (++created) : opponent.roomId;
            List<Seat> seats = opponent == null ? new ArrayList<Seat>() : rooms.get(roomId);
            final Seat seat = new Seat(client, config, player, roomId, "participant-" + (seats.size() + 1));
            seats.add(seat);
            rooms.put(roomId, seats);
            final d view = view(roomId);
            post(seat, new Runnable() {
                @Override
                public void run() {
                    seat.config.updateListener.a(0, view);
                }
            });
            if (opponent == null) {
                waiting.add(seat);
                return;
            }
            waiting.remove(opponent);
            for (final Seat each : seats) {
                final List<String> others = new ArrayList<>();
                for (Seat other : seats) {
                    if (other != each) {
                        others.add(other.participantId);
                    }
                }
                post(each, new Runnable() {
                    @Override
                    public void run() {
                        each.config.statusListener.c(view, others);
                        each.config.statusListener.c(view);
                        each.config.updateListener.c(0, view);
                    }
                });
            }
        }

        /** Leaves the room: the others are told that this player left. */
        public synchronized void a(c client, final k listener, final String roomId) {
            List<Seat> seats = rooms.get(roomId);
            if (seats == null) {
                return;
            }
            String playerId = client.player().b();
            Seat leaving = null;
            for (Seat seat : seats) {
                if (seat.player.b().equals(playerId)) {
                    leaving = seat;
                }
            }
            if (leaving == null) {
                return;
            }
            seats.remove(leaving);
            waiting.remove(leaving);
            final d view = view(roomId);
            final List<String> left = Collections.singletonList(leaving.participantId);
            for (final Seat seat : seats) {
                post(seat, new Runnable() {
                    @Override
                    public void run() {
                        seat.config.statusListener.d(view, left);
                    }
                });
            }
            post(leaving, new Runnable() {
                @Override
                public void run() {
                    listener.a(0, roomId);
                }
            });
        }

        /** Sends data to one participant of the room; returns a token, -1 when it can't be sent. */
        public synchronized int a(c client, SentCallback callback, final byte[] data, String roomId, String recipientId) {
            String playerId = client.player().b();
            List<Seat> seats = rooms.get(roomId);
            if (seats == null) {
                return -1;
            }
            String senderId = null;
            Seat recipient = null;
            for (Seat seat : seats) {
                if (seat.player.b().equals(playerId)) {
                    senderId = seat.participantId;
                } else if (seat.participantId.equals(recipientId)) {
                    recipient = seat;
                }
            }
            if (senderId == null || recipient == null) {
                return -1;
            }
            final Seat to = recipient;
            final a_2 message = new a_2(data.clone(), senderId);
            post(to, new Runnable() {
                @Override
                public void run() {
                    to.config.messageListener.a(message);
                }
            });
            return 1;
        }

        /** The waiting room's screen for a room, until minParticipants have joined. */
        public Intent a(c client, d room, int minParticipants) {
            client.player();
            return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM")
                    .putExtra("room", room.b()).putExtra("min_participants_to_start", minParticipants);
        }

        /** Calls a seat's listener on the main thread, as that seat's client. */
        private static void post(final Seat seat, final Runnable listener) {
            c_2.post(new Runnable() {
                @Override
                public void run() {
                    seat.client.call(listener);
                }
            });
        }

        private d view(String roomId) {
            ArrayList<e> participants = new ArrayList<>();
            Map<String, String> ids = new LinkedHashMap<>();
            for (Seat seat : rooms.get(roomId)) {
                participants.add(new ParticipantEntity(seat.participantId, seat.player));
                ids.put(seat.player.b(), seat.participantId);
            }
            return new d(roomId, participants, ids);
        }
    }
}
