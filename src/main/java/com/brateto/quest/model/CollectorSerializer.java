package com.brateto.quest.model;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Turns a collectible's set of collector UUIDs into one comma-separated string for its saved data
 * and back; the empty string stands for no collectors.
 */
public final class CollectorSerializer {

    private CollectorSerializer() {}

    public static String serialize(Set<UUID> collectors) {
        // An empty set gives "", which deserialize reads back as an empty set. UUID strings hold
        // no commas, so splitting on them is unambiguous.
        return collectors.stream().map(UUID::toString).collect(Collectors.joining(","));
    }

    /** Blank parts are skipped, so "" gives an empty set; a malformed UUID throws. */
    public static Set<UUID> deserialize(String data) {
        Set<UUID> result = new HashSet<>();
        for (String part : data.split(",")) {
            if (!part.isBlank()) result.add(UUID.fromString(part.trim()));
        }
        return result;
    }
}
