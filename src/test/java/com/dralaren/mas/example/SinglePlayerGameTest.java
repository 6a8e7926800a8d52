/*
 * Runs the example program's main with a fresh game folder, one saved range, the theme switch and
 * two storm distances, and checks the lines it prints.
 */
package com.dralaren.mas.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dralaren.mas.TestGame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class SinglePlayerGameTest {
    @Test
    void theExampleSavesARangeFromTheScreenAndPlaysItsTrackForTheStormsDistance() throws Exception {
        Path mas = TestGame.configMas();
        TestGame.ogg(mas.resolve("Far Away.ogg"), 44100, 44100 * 10);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // mas is game/config/mas, so going two parents up gives the game folder; 500 lies
            // inside 100 to 1000 and 50 does not.
            SinglePlayerGame.main(new String[] {mas.getParent().getParent().toString(), "Far Away.ogg=100:1000", "theme", "500", "50"});
        } finally {
            // stdout is restored even if main throws.
            System.setOut(out);
        }
        List<String> lines = printed.toString().lines().toList();
        // 80 bytes is the size of the file that TestGame.ogg writes.
        assertTrue(lines.containsAll(List.of("  music.far_away: 80 bytes", "after Save: Saved", "theme button now: Storm theme: OFF",
                "storm at 500 blocks: after 20 ticks the client received PlayMusicMessage[track=far_away, name=Far Away]",
                "  sound started: [cwsm_mas:music.far_away]", "  HUD: [Now playing: Far Away]",
                "storm at 50 blocks: nothing came in ten game minutes")), printed::toString);
    }
}
