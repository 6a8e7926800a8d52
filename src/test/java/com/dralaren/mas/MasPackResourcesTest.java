/*
 * Checks the pack that the mod offers the game. Building CwsmMas registers a finder on the mod
 * event bus, and that finder adds a pack for client resources only. The pack serves a pack.mcmeta,
 * a generated sounds.json and the bytes of each .ogg in the config folder. For example, Calm
 * Song.ogg becomes the sound event music.calm_song, whose one sound,
 * cwsm_mas:music/calm_song/song, is found at sounds/music/calm_song/song.ogg.
 */
package com.dralaren.mas;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

class MasPackResourcesTest {
    private static final Path MAS = TestGame.configMas();
    private static final PackType CLIENT = PackType.CLIENT_RESOURCES;

    @Test
    void thePackGivenToTheGameServesEachOggAsASound() throws Exception {
        // Only the leading OggS resembles an Ogg file, and the pack must hand back exactly these
        // bytes.
        byte[] song = {'O', 'g', 'g', 'S', 1, 2, 3};
        Files.write(MAS.resolve("Calm Song.ogg"), song);
        new CwsmMas();
        List<Pack> packs = new ArrayList<>();
        FMLJavaModLoadingContext.get().getModEventBus().post(new AddPackFindersEvent(PackType.SERVER_DATA, source -> source.loadPacks(packs::add)));
        assertTrue(packs.isEmpty());
        FMLJavaModLoadingContext.get().getModEventBus().post(new AddPackFindersEvent(CLIENT, source -> source.loadPacks(packs::add)));

        PackResources pack = packs.get(0).open();
        assertTrue(new String(read(pack.m_8017_("pack.mcmeta"))).contains("\"pack_format\":15"));
        JsonObject sounds = JsonParser.parseString(new String(read(pack.m_214146_(CLIENT, new ResourceLocation("cwsm_mas", "sounds.json"))))).getAsJsonObject();
        assertEquals("cwsm_mas:music/calm_song/song", sounds.getAsJsonObject("music.calm_song").getAsJsonArray("sounds")
                .get(0).getAsJsonObject().get("name").getAsString());
        ResourceLocation ogg = new ResourceLocation("cwsm_mas", "sounds/music/calm_song/song.ogg");
        assertArrayEquals(song, read(pack.m_214146_(CLIENT, ogg)));

        List<ResourceLocation> listed = new ArrayList<>();
        // Listing cwsm_mas under sounds gives just the .ogg, and listing the minecraft namespace
        // gives nothing.
        pack.m_8031_(CLIENT, "cwsm_mas", "sounds", (location, resource) -> listed.add(location));
        pack.m_8031_(CLIENT, "minecraft", "", (location, resource) -> listed.add(location));
        assertEquals(List.of(ogg), listed);
        // The pack answers only for its own namespace and for files it has, and anything else
        // gives null.
        assertNull(pack.m_214146_(CLIENT, new ResourceLocation("minecraft", "sounds.json")));
        assertNull(pack.m_214146_(CLIENT, new ResourceLocation("cwsm_mas", "sounds/music/other/song.ogg")));
    }

    private static byte[] read(IoSupplier<InputStream> resource) throws Exception {
        // try-with-resources closes each stream that the pack opens.
        try (InputStream in = resource.get()) {
            return in.readAllBytes();
        }
    }
}
