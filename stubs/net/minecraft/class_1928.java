// Stand-in for the game's GameRules (class_1928): boolean rules with their defaults.
package net.minecraft;

public class class_1928 {
    public static final Rule field_40884 = new Rule("water_source_conversion", true);

    public boolean method_76185(Rule rule) { return rule.defaultValue(); }

    public record Rule(String name, boolean defaultValue) {}
}
