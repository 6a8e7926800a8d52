/*
 * Checks that a track's length in ticks comes from its Ogg headers: 4320000 samples at 48000 Hz is
 * 90 seconds, or 1800 ticks at 20 a second, and a file that is not Ogg gives 0.
 */
package com.dralaren.mas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MusicTracksTest {
    @TempDir
    Path dir;

    @Test
    void durationInTicksComesFromTheSampleRateAndTheLastGranule() throws Exception {
        Path song = dir.resolve("song.ogg");
        TestGame.ogg(song, 48000, 48000 * 90);
        assertEquals(90 * 20, MusicTracks.durationTicks(song.toFile()));
    }

    @Test
    void aFileThatIsNotOggHasNoDuration() throws Exception {
        Path text = Files.writeString(dir.resolve("song.ogg"), "not a song at all, just some text");
        assertEquals(0, MusicTracks.durationTicks(text.toFile()));
    }
}
