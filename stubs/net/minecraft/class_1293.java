// Stand-in for the game's StatusEffectInstance (class_1293): an effect with a remaining duration and amplifier.
package net.minecraft;

/**
 * Holds an effect; tickDown lowers the duration by one and reports whether ticks remain.
 */
public class class_1293 {
    private final class_1294 effect;
    private final int amplifier;
    private final boolean ambient, showParticles, showIcon;
    private int duration;

    public class_1293(class_1294 effect, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
        this.ambient = ambient; this.showParticles = showParticles; this.showIcon = showIcon;
    }

    public class_1294 method_5579() { return effect; }
    public int method_5584() { return duration; }

    public boolean tickDown() { return --duration > 0; }

    @Override public String toString() {
        return effect + " x" + (amplifier + 1) + ", " + duration + " ticks" + (ambient ? ", ambient" : "")
                + (showParticles ? "" : ", no particles") + (showIcon ? "" : ", no icon");
    }
}
