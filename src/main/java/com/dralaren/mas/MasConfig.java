/*
 * Keeps the list of distance-ranged music tracks read from music.json in the config folder, each
 * tied to an .ogg file in that folder. keyedFiles gives files sanitized, deduplicated keys, and
 * load matches JSON entries to those files, dropping invalid or overlapping ranges. tracks()
 * caches the result in static state and rereads it only when the file's modification time changes.
 * save writes ranges back and forces a reload, and the lookups by distance or key go through the
 * cache.
 */
package com.dralaren.mas;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.fml.loading.FMLPaths;

public class MasConfig {
    private static final Path ROOT = FMLPaths.CONFIGDIR.get().resolve("mas");
    private static final Path MUSIC_FILE = ROOT.resolve("music.json");

    private static List<Track> tracks = new ArrayList<>();
    /**
     * Modification time of music.json at the last load; -1 differs from the 0 used for a missing
     * file, so it forces the next tracks() call to reload.
     */
    private static long stamp = -1;

    public static Path root() {
        return ROOT;
    }

    public static Path musicFile() {
        return MUSIC_FILE;
    }

    /**
     * Failures creating the folder or the empty "[]" file are ignored; reload then yields whatever
     * can be read, which is an empty list if nothing can.
     */
    public static void ensureFolders() {
        try {
            Files.createDirectories(ROOT);
            if (!Files.exists(MUSIC_FILE)) {
                Files.writeString(MUSIC_FILE, "[]", StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
        }
        reload();
    }

    public static void reload() {
        stamp = -1;
        tracks();
    }

    public static List<Track> tracks() {
        try {
            // Reload only when the file's modification time changed
            long time = Files.exists(MUSIC_FILE) ? Files.getLastModifiedTime(MUSIC_FILE).toMillis() : 0L;
            // Only music.json's time is checked, so adding or removing .ogg files alone does not
            // refresh the cache. If reading the time fails, the old list is returned unchanged.
            if (time != stamp) {
                stamp = time;
                tracks = load();
            }
        } catch (Exception e) {
        }
        return tracks;
    }

    /**
     * Ranges are half-open and load rejects overlaps, so at most one track matches. For example,
     * with [0,50) and [50,100) a distance of 50 picks the second; null means no range covers it.
     */
    public static Track trackFor(double distance) {
        for (Track track : tracks()) {
            if (distance >= track.min && distance < track.max) {
                return track;
            }
        }
        return null;
    }

    public static Track trackByKey(String key) {
        for (Track track : tracks()) {
            if (track.key.equals(key)) {
                return track;
            }
        }
        return null;
    }

    public static List<File> oggFiles() {
        List<File> list = new ArrayList<>();
        // The filter accepts .ogg in any case, and a missing folder gives null and so an empty
        // list. Sorting by lower-cased name fixes the order in which keyedFiles numbers
        // duplicates.
        File[] files = ROOT.toFile().listFiles((dir, name) -> name.toLowerCase(Locale.ROOT).endsWith(".ogg"));
        if (files != null) {
            Arrays.sort(files, Comparator.comparing(file -> file.getName().toLowerCase(Locale.ROOT)));
            list.addAll(Arrays.asList(files));
        }
        return list;
    }

    public static Map<String, File> keyedFiles() {
        Map<String, File> map = new LinkedHashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        for (File file : oggFiles()) {
            // Example: "A!.ogg" sorts before "a?.ogg"; both have base "a_", so they get keys "a_"
            // and "a__1".
            String base = baseKey(file.getName());
            int count = counts.getOrDefault(base, 0);
            // Files that sanitize to the same key get a numeric suffix
            map.put(count == 0 ? base : base + "_" + count, file);
            counts.put(base, count + 1);
        }
        return map;
    }

    public static File fileByKey(String key) {
        return keyedFiles().get(key);
    }

    public static boolean hasKey(String key) {
        return fileByKey(key) != null;
    }

    /**
     * The ranges map is keyed by file name, not key, and only folder files with two valid range
     * strings are written, in sorted order and as trimmed strings. Overlaps are not checked here;
     * on reload, load keeps the first of any overlapping entries. Returns false only when writing
     * fails, leaving the cache as it was.
     */
    public static boolean save(Map<String, String[]> ranges) {
        JsonArray array = new JsonArray();
        for (File file : oggFiles()) {
            String[] value = ranges.get(file.getName());
            if (value == null || value.length < 2) {
                continue;
            }
            double[] range = parseRange(value[0], value[1]);
            if (range == null) {
                continue;
            }
            JsonObject object = new JsonObject();
            object.addProperty("music", file.getName());
            object.addProperty("min_dist", value[0].trim());
            object.addProperty("max_dist", value[1].trim());
            array.add(object);
        }
        try {
            Files.createDirectories(ROOT);
            Files.writeString(MUSIC_FILE, new GsonBuilder().setPrettyPrinting().create().toJson(array), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return false;
        }
        reload();
        return true;
    }

    /**
     * Returns {low, high} only when both values parse and 0 <= low < high. For example, ("10",
     * "5") gives null and (" 0 ", "50") gives {0.0, 50.0}.
     */
    public static double[] parseRange(String min, String max) {
        if (min == null || max == null) {
            return null;
        }
        try {
            double low = Double.parseDouble(min.trim());
            double high = Double.parseDouble(max.trim());
            return low < 0 || high <= low ? null : new double[] {low, high};
        } catch (Exception e) {
            return null;
        }
    }

    private static List<Track> load() {
        List<Track> list = new ArrayList<>();
        Map<String, File> files = keyedFiles();
        // An exception, such as malformed JSON or an array where a string is expected, ends the
        // loop; tracks accepted before it are still returned.
        try {
            if (!Files.exists(MUSIC_FILE)) {
                return list;
            }
            JsonElement root = JsonParser.parseString(Files.readString(MUSIC_FILE, StandardCharsets.UTF_8));
            if (!root.isJsonArray()) {
                return list;
            }
            for (JsonElement element : root.getAsJsonArray()) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject object = element.getAsJsonObject();
                if (!object.has("music") || !object.has("min_dist") || !object.has("max_dist")) {
                    continue;
                }
                String music = object.get("music").getAsString();
                double[] range = parseRange(object.get("min_dist").getAsString(), object.get("max_dist").getAsString());
                if (range == null) {
                    continue;
                }
                String key = null;
                // The music name must equal a current .ogg file name exactly, case included;
                // entries for absent files are dropped.
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    if (entry.getValue().getName().equals(music)) {
                        key = entry.getKey();
                        break;
                    }
                }
                if (key == null) {
                    continue;
                }
                // Skip entries whose range overlaps an already accepted one
                boolean overlap = false;
                for (Track track : list) {
                    // Half-open ranges overlap only when each starts before the other ends; [0,50)
                    // and [50,100) touch but do not overlap.
                    if (range[0] < track.max && track.min < range[1]) {
                        overlap = true;
                        break;
                    }
                }
                if (overlap) {
                    continue;
                }
                list.add(new Track(files.get(key), key, stem(music), range[0], range[1]));
            }
        } catch (Exception e) {
        }
        return list;
    }

    private static String stem(String name) {
        return name.toLowerCase(Locale.ROOT).endsWith(".ogg") ? name.substring(0, name.length() - 4) : name;
    }

    private static String baseKey(String name) {
        String stem = stem(name);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < stem.length(); i++) {
            char c = Character.toLowerCase(stem.charAt(i));
            // Keeps lower-cased ASCII letters, digits and . _ - and turns anything else, non-ASCII
            // letters included, into '_'; for example, "My Song" becomes "my_song".
            if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '.' || c == '_' || c == '-') {
                builder.append(c);
            } else {
                builder.append('_');
            }
        }
        // A file named just ".ogg" has an empty stem and falls back to "music".
        return builder.length() == 0 ? "music" : builder.toString();
    }

    /**
     * Immutable accepted entry: the matched file, its key, its display name without .ogg, and its
     * [min, max) distance range.
     */
    public static class Track {
        public final File file;
        public final String key;
        public final String name;
        public final double min;
        public final double max;

        private Track(File file, String key, String name, double min, double max) {
            this.file = file;
            this.key = key;
            this.name = name;
            this.min = min;
            this.max = max;
        }
    }
}
