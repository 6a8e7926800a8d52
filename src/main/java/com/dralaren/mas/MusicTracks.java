/*
 * Estimates an Ogg Vorbis file's length in game ticks at 20 per second. It reads the sample rate
 * from the first 16 KiB and the last page's granule position from the final 64 KiB. Any failure,
 * such as a missing header or page, gives 0.
 */
package com.dralaren.mas;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MusicTracks {
    private static final int HEAD_BYTES = 16 * 1024;
    private static final int TAIL_BYTES = 64 * 1024;

    public static int durationTicks(File file) {
        return file == null ? 0 : readDuration(file);
    }

    private static int readDuration(File file) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long length = raf.length();

            byte[] head = new byte[(int) Math.min(HEAD_BYTES, length)];
            raf.seek(0);
            raf.readFully(head);
            int rate = sampleRate(head);
            if (rate <= 0) {
                return 0;
            }

            byte[] tail = new byte[(int) Math.min(TAIL_BYTES, length)];
            raf.seek(length - tail.length);
            raf.readFully(tail);
            int page = lastPage(tail);
            // The granule field spans bytes 6 to 13 of the page header, so at least 14 bytes must
            // follow the match.
            if (page < 0 || page + 14 > tail.length) {
                return 0;
            }

            // Granule position of the last page is the total sample count
            long granule = ByteBuffer.wrap(tail, page + 6, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            // Example: 2,646,000 samples at 44,100 Hz is 60 s, giving 1200 ticks.
            return (int) (granule * 20 / rate);
        } catch (Exception e) {
            return 0;
        }
    }

    // Reads the sample rate from the Vorbis identification header
    private static int sampleRate(byte[] data) {
        // The rate lies 12 bytes after the packet-type byte 1: six bytes of "vorbis", a 4-byte
        // version and a channel byte. The loop bound keeps those four rate bytes inside the array.
        for (int i = 0; i + 16 < data.length; i++) {
            if (data[i] == 1 && data[i + 1] == 'v' && data[i + 2] == 'o' && data[i + 3] == 'r'
                    && data[i + 4] == 'b' && data[i + 5] == 'i' && data[i + 6] == 's') {
                return ByteBuffer.wrap(data, i + 12, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            }
        }
        return 0;
    }

    // Finds the offset of the last Ogg page capture pattern
    private static int lastPage(byte[] data) {
        for (int i = data.length - 4; i >= 0; i--) {
            if (data[i] == 'O' && data[i + 1] == 'g' && data[i + 2] == 'g' && data[i + 3] == 'S') {
                return i;
            }
        }
        return -1;
    }
}
