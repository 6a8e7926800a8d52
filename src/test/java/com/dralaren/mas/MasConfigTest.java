/*
 * Checks how MasConfig turns the .ogg files of the config folder into keys, which entries of
 * music.json it keeps, and that save both writes the file and updates tracks(). The folder is
 * shared by all three tests, so each test starts by deleting its files.
 */
package com.dralaren.mas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MasConfigTest {
    private static final Path MAS = TestGame.configMas();

    @BeforeEach
    void emptyFolder() {
        for (File file : MAS.toFile().listFiles()) {
            file.delete();
        }
    }

    @Test
    void oggFilesBecomeSanitisedKeysWithASuffixWhenTwoClash() throws Exception {
        for (String name : List.of("Storm Near.ogg", "storm_near.OGG", "notes.txt")) {
            Files.writeString(MAS.resolve(name), "");
        }
        // Storm Near.ogg and storm_near.OGG both sanitise to storm_near, so one of them gets _1,
        // and notes.txt gives no key because it is not an .ogg.
        assertEquals(List.of("storm_near", "storm_near_1"), List.copyOf(MasConfig.keyedFiles().keySet()));
    }

    @Test
    void entriesWithABadRangeAnUnknownFileOrAnOverlapAreSkipped() throws Exception {
        for (String name : List.of("a.ogg", "b.ogg", "c.ogg")) {
            Files.writeString(MAS.resolve(name), "");
        }
        Files.writeString(MasConfig.musicFile(), "[{\"music\":\"a.ogg\",\"min_dist\":0,\"max_dist\":100},"
                + "{\"music\":\"b.ogg\",\"min_dist\":50,\"max_dist\":150},"
                + "{\"music\":\"c.ogg\",\"min_dist\":200,\"max_dist\":100},"
                + "{\"music\":\"gone.ogg\",\"min_dist\":300,\"max_dist\":400},"
                + "{\"music\":\"c.ogg\",\"min_dist\":\"100\",\"max_dist\":\"200.5\"}]");
        MasConfig.reload();
        // b (50 to 150) overlaps a (0 to 100), the first c runs backwards and gone.ogg has no
        // file, so only a and the second c are kept; the second c gives its bounds as strings.
        assertEquals(List.of("a", "c"), MasConfig.tracks().stream().map(track -> track.key).toList());
        assertEquals("a", MasConfig.trackFor(0).key);
        // 100 is both a's upper bound and c's lower one, so lower bounds are inclusive and upper
        // ones exclusive, which is why 200.5 matches nothing.
        assertEquals("c", MasConfig.trackFor(100).key);
        assertNull(MasConfig.trackFor(200.5));
    }

    @Test
    void saveWritesTheValidEntriesAndTheyLoadBack() throws Exception {
        Files.writeString(MAS.resolve("Calm.ogg"), "");
        Files.writeString(MAS.resolve("wrong.ogg"), "");
        // The spaces around 10 are ignored, while x as a bound leaves wrong.ogg out, and tracks()
        // shows the result without a reload.
        MasConfig.save(Map.of("Calm.ogg", new String[] {" 10 ", "20"}, "wrong.ogg", new String[] {"5", "x"}));
        MasConfig.Track track = MasConfig.tracks().get(0);
        assertEquals(List.of("calm", "Calm", 10.0, 20.0), List.of(track.key, track.name, track.min, track.max));
        assertEquals(1, MasConfig.tracks().size());
    }
}
