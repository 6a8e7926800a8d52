/*
 * Holds one persisted flag, whether the wither storm theme plays, in settings.json beside
 * music.json, defaulting to true. The getter loads the file lazily on first use. The setter
 * updates memory first and then overwrites the file with only that property, ignoring write
 * failures.
 */
package com.dralaren.mas;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class MasSettings {
    private static final Path FILE = MasConfig.root().resolve("settings.json");

    private static boolean loaded;
    private static boolean playTheme = true;

    public static boolean playWitherStormTheme() {
        if (!loaded) {
            reload();
        }
        return playTheme;
    }

    public static void setPlayWitherStormTheme(boolean value) {
        playTheme = value;
        loaded = true;
        JsonObject object = new JsonObject();
        object.addProperty("play_wither_storm_theme", value);
        try {
            Files.createDirectories(MasConfig.root());
            Files.writeString(FILE, object.toString(), StandardCharsets.UTF_8);
        } catch (Exception e) {
        }
    }

    private static void reload() {
        // Set before reading, so a missing or unreadable file is not retried and the default or
        // last set value stays.
        loaded = true;
        try {
            if (!Files.exists(FILE)) {
                return;
            }
            JsonObject object = JsonParser.parseString(Files.readString(FILE, StandardCharsets.UTF_8)).getAsJsonObject();
            if (object.has("play_wither_storm_theme")) {
                playTheme = object.get("play_wither_storm_theme").getAsBoolean();
            }
        } catch (Exception e) {
        }
    }
}
