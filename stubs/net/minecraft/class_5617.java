// Stand-in for the game's EntityRendererFactory (class_5617): makes an entity renderer from the context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T, ?> create(class_5618 context);

    // EntityRendererFactory$Context
    class class_5618 {
        private final class_10442 itemModels;

        public class_5618(class_10442 itemModels) { this.itemModels = itemModels; }

        public class_10442 method_65566() { return itemModels; }
    }
}
