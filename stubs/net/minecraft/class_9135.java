// Stand-in for the game's PacketCodecs (class_9135): bool, var-int, var-long and UTF-8 string codecs over a ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public final class class_9135 {
    public static final class_9139<ByteBuf, Boolean> field_48547 = class_9139.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final class_9139<ByteBuf, Integer> field_48550 =
            class_9139.of((buf, v) -> writeVar(buf, v & 0xFFFFFFFFL), buf -> (int) readVar(buf, 5));
    public static final class_9139<ByteBuf, Long> field_48551 = class_9139.of(class_9135::writeVar, buf -> readVar(buf, 10));
    public static final class_9139<ByteBuf, String> field_48554 = method_56364(32767);

    private static void writeVar(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    private static long readVar(ByteBuf buf, int maxBytes) {
        long value = 0;
        for (int i = 0; i < maxBytes; i++) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("Var number longer than " + maxBytes + " bytes");
    }

    public static class_9139<ByteBuf, String> method_56364(int maxLength) {
        return class_9139.of((buf, s) -> {
            // The encoder checks only the character count, not the game's
            // three-bytes-per-character UTF-8 limit; errors here are IllegalArgumentException,
            // where the game throws Netty's EncoderException and DecoderException.
            if (s.length() > maxLength) throw new IllegalArgumentException("String too long (" + s.length() + " > " + maxLength + ")");
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            writeVar(buf, bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            int size = (int) readVar(buf, 5);
            if (size > maxLength * 3 || size > buf.readableBytes()) throw new IllegalArgumentException("Bad string length " + size);
            String s = buf.readCharSequence(size, StandardCharsets.UTF_8).toString();
            if (s.length() > maxLength) throw new IllegalArgumentException("String too long (" + s.length() + " > " + maxLength + ")");
            return s;
        });
    }
}
