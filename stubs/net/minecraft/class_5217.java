// Stand-in for the game's WorldProperties (class_5217): the world's spawn point.
package net.minecraft;

public class class_5217 {
    private class_12064 spawnPoint;

    public class_5217(class_12064 spawnPoint) { this.spawnPoint = spawnPoint; }

    public class_12064 getSpawnPoint() { return spawnPoint; }
    public void setSpawnPoint(class_12064 spawnPoint) { this.spawnPoint = spawnPoint; }

    public static final class class_12064 {
        private final class_5321<class_1937> dimension;
        private final class_2338 pos;

        public class_12064(class_5321<class_1937> dimension, class_2338 pos) { this.dimension = dimension; this.pos = pos; }

        public class_5321<class_1937> method_74894() { return dimension; }
        public class_2338 method_74897() { return pos; }
    }
}
