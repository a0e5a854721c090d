package com.brateto.land.sync;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server → Client: full land snapshot using server IDs. */
public record LandSyncPayload(String sectionsJson, boolean shimmerAll,
                               String shimmerIds) implements class_8710 {

    /**
     * Channel identifier under the "brateto" namespace. Sender and receiver must register the same
     * id, so renaming it breaks the sync between server and client.
     */
    public static final class_8710.class_9154<LandSyncPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("brateto", "land_sync"));

    /** 1 MB max. */
    private static final class_9139<ByteBuf, String> LARGE_STRING =
            class_9135.method_56364(1_048_576);

    /**
     * Fields are written and read in this exact order: JSON, flag, ID list. Reordering them on one
     * side only would misread every payload.
     */
    public static final class_9139<class_2540, LandSyncPayload> CODEC =
            class_9139.method_56436(
                    LARGE_STRING, LandSyncPayload::sectionsJson,
                    class_9135.field_48547,  LandSyncPayload::shimmerAll,
                    class_9135.field_48554, LandSyncPayload::shimmerIds,
                    LandSyncPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
