// Stand-in for Minecraft: a packet buffer that writes each string as its length and UTF-8 bytes.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int readIndex;

    public FriendlyByteBuf m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // Four-byte length here; Minecraft writes a VarInt and caps the string length.
        out.writeBytes(ByteBuffer.allocate(4).putInt(bytes.length).array());
        out.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] data = out.toByteArray();
        int length = ByteBuffer.wrap(data, readIndex, 4).getInt();
        String value = new String(data, readIndex + 4, length, StandardCharsets.UTF_8);
        readIndex += 4 + length;
        return value;
    }
}
