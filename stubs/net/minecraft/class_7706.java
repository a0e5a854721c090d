// Stand-in for the game's ItemGroups (class_7706): the keys of the creative tabs the mod adds to.
package net.minecraft;

public final class class_7706 {
    private static final class_5321<class_2378<Object>> GROUPS = class_5321.method_29180(class_2960.method_60654("item_group"));
    public static final class_5321<Object> field_40197 = class_5321.method_29179(GROUPS, class_2960.method_60654("functional_blocks"));
    public static final class_5321<Object> field_41060 = class_5321.method_29179(GROUPS, class_2960.method_60654("tools_and_utilities"));
}
