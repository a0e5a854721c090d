// Stand-in for the game's AbstractBlock (class_4970): a block's settings (id, strength, sounds, collision, replaceability).
package net.minecraft;

import java.util.Objects;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
        Objects.requireNonNull(settings.key, "Block id not set");
    }

    public static class class_2251 {
        class_5321<class_2248> key;
        float hardness;
        class_2498 sounds = class_2498.STONE;
        boolean collidable = true, opaque = true, dropsNothing, air, replaceable;

        public static class_2251 method_9637() { return new class_2251(); }

        public static class_2251 method_9630(class_4970 block) {
            class_2251 s = block.settings, c = new class_2251();
            c.key = s.key; c.hardness = s.hardness; c.sounds = s.sounds; c.collidable = s.collidable; c.opaque = s.opaque;
            c.dropsNothing = s.dropsNothing; c.air = s.air; c.replaceable = s.replaceable;
            return c;
        }

        public class_2251 method_63500(class_5321<class_2248> key) { this.key = key; return this; }
        /**
         * Sets only hardness; the game's strength(float) sets blast resistance as well.
         */
        public class_2251 method_9632(float strength) { hardness = strength; return this; }
        public class_2251 method_9626(class_2498 sounds) { this.sounds = sounds; return this; }
        public class_2251 method_22488() { opaque = false; return this; }
        public class_2251 method_42327() { dropsNothing = true; return this; }
        public class_2251 noCollision() { collidable = false; opaque = false; return this; }
        public class_2251 replaceable() { replaceable = true; return this; }
        /**
         * Also turns collision off, marks the block replaceable and makes it drop nothing; the
         * game's air() only sets the air flag.
         */
        public class_2251 air() { air = true; return noCollision().replaceable().method_42327(); }
    }
}
