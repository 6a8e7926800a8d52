package com.dralaren.mas;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public class TestGame {
    // A new game folder under target/; call it before MasConfig loads, as each test class runs in a JVM of its own
    public static Path configMas() {
        try {
            // A new temporary folder for each call, so test classes never share config files.
            Path game = Files.createTempDirectory(Files.createDirectories(Path.of("target", "games")), "game");
            FMLPaths.setGameDir(game);
            return Files.createDirectories(game.resolve("config/mas"));
        } catch (IOException e) {
            // Wrapped because static field initialisers that call this cannot throw checked
            // exceptions.
            throw new IllegalStateException(e);
        }
    }

    // An Ogg file with a Vorbis identification header and a last page whose granule is the sample count
    public static void ogg(Path file, int rate, long samples) throws IOException {
        ByteBuffer data = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
        // First page at 0. The identification packet starts at 28: type 1, "vorbis", version 0,
        // then 2 channels. The rate lands at byte 40.
        data.put(ascii("OggS")).position(28).put((byte) 1).put(ascii("vorbis")).putInt(0).put((byte) 2).putInt(rate);
        // The last page starts at 50 with header type 4, marking end of stream. Its 8-byte granule
        // sits at 56, inside the 80 bytes.
        data.position(50).put(ascii("OggS")).put((byte) 0).put((byte) 4).putLong(samples);
        Files.write(file, data.array());
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
