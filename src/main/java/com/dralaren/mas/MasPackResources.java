/*
 * Serves a resource pack built in memory that exposes the music files in MasConfig's key-to-file
 * map as client sound assets under the mod namespace. onAddPackFinders registers it during client
 * resource discovery. Lookups by location either build sounds.json from the configured keys or
 * stream the configured file for paths of the form sounds/music/<key>/song.ogg. Listing walks the
 * generated locations and reuses that lookup. The class keeps no state of its own and queries
 * MasConfig on each call.
 */
package com.dralaren.mas;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraftforge.event.AddPackFindersEvent;

import org.jetbrains.annotations.Nullable;

public class MasPackResources extends AbstractPackResources {
    private static final String PACK_ID = "cwsm_mas_music";
    private static final String NAMESPACE = CwsmMas.MOD_ID;
    private static final String MUSIC_PREFIX = "sounds/music/";
    private static final String TRACK_NAME = "song";
    private static final String TRACK_PATH = "/" + TRACK_NAME + ".ogg";
    /**
     * Pack metadata served for pack.mcmeta; its pack_format is the same value passed to Pack.Info
     * below.
     */
    private static final byte[] PACK_META = "{\"pack\":{\"pack_format\":15,\"description\":\"CWSM MAS Music\"}}".getBytes(StandardCharsets.UTF_8);

    public MasPackResources() {
        super(PACK_ID, false);
    }

    /**
     * Server data pack discovery is ignored. The factory ignores its id argument and builds a new
     * instance each time it is called.
     */
    public static void onAddPackFinders(AddPackFindersEvent event) {
        if (event.getPackType() != PackType.CLIENT_RESOURCES) {
            return;
        }
        event.addRepositorySource(consumer -> consumer.accept(Pack.m_245512_(
                PACK_ID,
                Component.m_237113_("CWSM MAS Music"),
                true,
                id -> new MasPackResources(),
                new Pack.Info(Component.m_237115_("pack.cwsm_mas.description"), 15, FeatureFlagSet.m_246902_()),
                PackType.CLIENT_RESOURCES,
                Pack.Position.TOP,
                true,
                PackSource.f_10528_)));
    }

    @Nullable
    public IoSupplier<InputStream> m_8017_(String... paths) {
        // Segments are joined with "/", so only a single "pack.mcmeta" segment matches; any other
        // root file yields null.
        if ("pack.mcmeta".equals(String.join("/", paths))) {
            return () -> new ByteArrayInputStream(PACK_META);
        }
        return null;
    }

    @Nullable
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        // Only client resources in the mod's own namespace are served; anything else falls through
        // to other packs.
        if (type != PackType.CLIENT_RESOURCES || !NAMESPACE.equals(location.m_135827_())) {
            return null;
        }
        String path = location.m_135815_();
        // Regenerated on every request from the current keys; null when none are configured, so
        // the pack then supplies no sounds.json.
        if ("sounds.json".equals(path)) {
            byte[] data = soundsJson();
            return data == null ? null : () -> new ByteArrayInputStream(data);
        }
        // Example: "sounds/music/boss/song.ogg" gives key "boss". The file is looked up again
        // here, and the stream is opened only when the supplier is invoked.
        String key = keyOf(path);
        if (key != null) {
            File file = MasConfig.fileByKey(key);
            if (file != null) {
                return () -> Files.newInputStream(file.toPath());
            }
        }
        return null;
    }

    public void m_8031_(PackType type, String namespace, String path, PackResources.ResourceOutput output) {
        if (type != PackType.CLIENT_RESOURCES || !NAMESPACE.equals(namespace)) {
            return;
        }
        for (ResourceLocation location : locations()) {
            // Example: a request for path "sounds" matches "sounds/music/boss/song.ogg" but not
            // "sounds.json", because that name neither equals "sounds" nor starts with "sounds/".
            if (isUnder(location.m_135815_(), path)) {
                IoSupplier<InputStream> supplier = m_214146_(type, location);
                if (supplier != null) {
                    output.accept(location, supplier);
                }
            }
        }
    }

    public Set<String> m_5698_(PackType type) {
        return Set.of(NAMESPACE);
    }

    public void close() {
    }

    /**
     * sounds.json is listed only when at least one track exists, matching soundsJson returning
     * null for an empty map.
     */
    private static List<ResourceLocation> locations() {
        List<ResourceLocation> list = new ArrayList<>();
        for (String key : MasConfig.keyedFiles().keySet()) {
            list.add(new ResourceLocation(NAMESPACE, MUSIC_PREFIX + key + TRACK_PATH));
        }
        if (!list.isEmpty()) {
            list.add(new ResourceLocation(NAMESPACE, "sounds.json"));
        }
        return list;
    }

    /**
     * Example: key "boss" yields event "music.boss" naming sound "<namespace>:music/boss/song",
     * which maps to the path keyOf parses.
     */
    private static byte[] soundsJson() {
        StringBuilder builder = new StringBuilder("{");
        boolean first = true;
        for (String key : MasConfig.keyedFiles().keySet()) {
            if (!first) {
                builder.append(',');
            }
            first = false;
            builder.append("\"music.").append(key).append("\":{\"category\":\"music\",\"stream\":true,\"sounds\":[{\"name\":\"")
                    .append(NAMESPACE).append(":music/").append(key).append('/').append(TRACK_NAME)
                    .append("\",\"stream\":true}]}");
        }
        // If first is still true, no key was seen, so there is nothing to emit.
        if (first) {
            return null;
        }
        builder.append('}');
        return builder.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Example: "sounds/music/a/b/song.ogg" gives "a/b", so keys may contain slashes. Keys without
     * a configured file yield null.
     */
    private static String keyOf(String path) {
        if (!path.startsWith(MUSIC_PREFIX) || !path.endsWith(TRACK_PATH)) {
            return null;
        }
        String key = path.substring(MUSIC_PREFIX.length(), path.length() - TRACK_PATH.length());
        return MasConfig.fileByKey(key) == null ? null : key;
    }

    /**
     * An empty prefix matches everything. Requiring "/" after the prefix stops "music" from
     * matching "musicbox/...".
     */
    private static boolean isUnder(String value, String prefix) {
        return prefix.isEmpty() || value.equals(prefix) || value.startsWith(prefix + "/");
    }
}
