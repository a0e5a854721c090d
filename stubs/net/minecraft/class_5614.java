// Stand-in for the game's BlockEntityRendererFactory (class_5614): holds the context block entity renderers are made with.
package net.minecraft;

public interface class_5614 {
    // BlockEntityRendererFactory$Context: hands out model parts by layer (a part is named "<layer>#main")
    class class_5615 {
        public String method_32140(class_2960 layer) { return layer + "#main"; }
    }
}
