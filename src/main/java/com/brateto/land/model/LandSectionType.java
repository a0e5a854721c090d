/*
 * Lists the section kinds and gives each a chat label and a four-float shimmer tint.
 */
package com.brateto.land.model;

public enum LandSectionType {
    /**
     * A new constant needs a case in both switches, because switch expressions over an enum must
     * cover every constant or they will not compile.
     */
    LANDMARK, SETTLEMENT, DUNGEON, HOUSE, QUEST_AREA, MINE, TERRITORY;

    public String displayName() {
        return switch (this) {
            case LANDMARK -> "Landmark";
            case SETTLEMENT -> "Settlement";
            case DUNGEON -> "Dungeon";
            case HOUSE -> "House";
            case QUEST_AREA -> "Quest Area";
            case MINE -> "Mine";
            case TERRITORY -> "Territory";
        };
    }

    /**
     * Returns a new array on each call, so a caller changing it does not affect other callers; the
     * last value is 0.3 for every type.
     */
    public float[] shimmerColor() {
        return switch (this) {
            case LANDMARK -> new float[]{1.0f, 0.75f, 0.1f, 0.3f};
            case SETTLEMENT -> new float[]{0.2f, 0.5f, 1.0f, 0.3f};
            case DUNGEON -> new float[]{1.0f, 0.15f, 0.15f, 0.3f};
            case HOUSE -> new float[]{0.7f, 0.2f, 1.0f, 0.3f};
            case QUEST_AREA -> new float[]{0.2f, 0.9f, 0.2f, 0.3f};
            case MINE -> new float[]{1.0f, 0.5f, 0.05f, 0.3f};
            case TERRITORY -> new float[]{1.0f, 0.4f, 0.8f, 0.3f};
        };
    }

    /**
     * Any case is accepted and spaces become underscores, e.g. "quest area" gives QUEST_AREA;
     * unknown names throw IllegalArgumentException from valueOf.
     */
    public static LandSectionType fromString(String s) {
        return LandSectionType.valueOf(s.toUpperCase().replace(" ", "_"));
    }
}
