package com.google.android.gms.games;

import com.welritro.tracking.SessionTracker;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Play games services client (outside code that cannot be had here), under the names the game uses. A frozen copy of a player. */
public class PlayerEntity implements Player {
    private final String id;
    private final String name;
    private final String iconUrl;

    public PlayerEntity(String id, String name, String iconUrl) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    /** Copies player; null gives a player with empty fields. */
    public PlayerEntity(g_2 player) {
        this(player == null ? "" : player.b(), player == null ? "" : player.e(), player == null ? "" : player.getIconImageUrl());
    }

    /** The player of the settings games.player.id, .name and .icon; null when no id is set. */
    public static PlayerEntity fromSettings() {
        String id = setting("games.player.id");
        return id.isEmpty() ? null : new PlayerEntity(id, setting("games.player.name"), setting("games.player.icon"));
    }

    /** The players of the setting games.player.connected: id|name|icon entries separated by commas. */
    public static List<g_2> connectedFromSettings() {
        List<g_2> players = new ArrayList<>();
        for (String entry : setting("games.player.connected").split(",")) {
            String[] fields = entry.trim().split("\\|", -1);
            if (fields.length == 3) {
                players.add(new PlayerEntity(fields[0], fields[1], fields[2]));
            }
        }
        return players;
    }

    private static String setting(String key) {
        String value = SessionTracker.setting(key);
        return value == null ? "" : value;
    }

    @Override
    public String b() {
        return id;
    }

    @Override
    public String c() {
        return name;
    }

    @Override
    public String e() {
        return name;
    }

    @Override
    public String getIconImageUrl() {
        return iconUrl;
    }
}
