// Stand-in for the game's ErrorReporter (class_8942): receives problems met while reading saved data.
package net.minecraft;

@FunctionalInterface
public interface class_8942 {
    class_8942 field_60348 = problem -> { };

    void report(String problem);
}
