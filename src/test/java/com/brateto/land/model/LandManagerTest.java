package com.brateto.land.model;

import static com.brateto.land.model.LandSectionTest.W;
import static com.brateto.land.model.LandSectionTest.square;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class LandManagerTest {

    @Test
    void innermostAtPicksTheSmallestEnclosingSection() {
        LandManager mgr = LandManager.fromJson("[]");
        LandSection town = square("town", 0, 0, 100, 100, -64, 320);
        LandSection house = square("house", 10, 10, 20, 20, 60, 80);
        mgr.add(town);
        mgr.add(house);
        assertSame(house, mgr.innermostAt(W, new class_2338(15, 70, 15)));
        assertSame(town, mgr.innermostAt(W, new class_2338(15, 90, 15)));
        assertNull(mgr.innermostAt(W, new class_2338(500, 70, 500)));
    }
}
