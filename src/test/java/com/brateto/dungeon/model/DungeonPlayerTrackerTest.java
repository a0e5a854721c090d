/*
 * Drives the player tracker through enter and leave sequences and records every listener callback
 * as a short string, so each test can assert the exact events and their order. Dungeon and player
 * ids differ only in their low bits, which the recorder prints. The tests cover the emptied event
 * after the last player leaves, leaves that match no tracked entry, a listener that throws, and
 * removing one player from every dungeon at once.
 */
package com.brateto.dungeon.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class DungeonPlayerTrackerTest {

    static final UUID D1 = new UUID(1, 1), D2 = new UUID(1, 2), P1 = new UUID(0, 1), P2 = new UUID(0, 2);

    final DungeonPlayerTracker tracker = new DungeonPlayerTracker();
    final List<String> events = new ArrayList<>();

    /** Records events as "enter/left/emptied" plus the last digits of the ids. */
    class Recorder implements DungeonEventListener {
        public void onPlayerEntered(UUID d, UUID p) { events.add("enter " + d.getLeastSignificantBits() + " " + p.getLeastSignificantBits()); }
        public void onPlayerLeft(UUID d, UUID p) { events.add("left " + d.getLeastSignificantBits() + " " + p.getLeastSignificantBits()); }
        public void onDungeonEmptied(UUID d) {
            // Records whether the tracker still lists the dungeon as active while the emptied
            // callback runs. Every expectation here is false, so the dungeon is already dropped
            // when listeners hear of it.
            events.add("emptied " + d.getLeastSignificantBits() + " active=" + tracker.getActiveDungeonIds().contains(d));
        }
    }

    @Test
    void emptiedFiresOnlyWhenTheLastPlayerLeavesAfterTheKeyIsDropped() {
        tracker.registerListener(new Recorder());
        tracker.onPlayerEnter(D1, P1);
        tracker.onPlayerEnter(D1, P2);
        tracker.onPlayerLeave(D1, P1);
        tracker.onPlayerLeave(D1, P2);
        // Emptied follows only the second leave, once P2 was the last player in D1.
        assertEquals(List.of("enter 1 1", "enter 1 2", "left 1 1", "left 1 2", "emptied 1 active=false"), events);
        assertTrue(tracker.isEmpty(D1));
    }

    @Test
    void leavingADungeonThePlayerIsNotInFiresNothing() {
        tracker.registerListener(new Recorder());
        tracker.onPlayerEnter(D1, P1);
        // P2 never entered D1 and P1 never entered D2, so neither leave produces an event.
        tracker.onPlayerLeave(D1, P2);
        tracker.onPlayerLeave(D2, P1);
        assertEquals(List.of("enter 1 1"), events);
    }

    @Test
    void aFailingEmptiedListenerDoesNotStopTheOthers() {
        tracker.registerListener(new Recorder() {
            // This listener is registered first and throws, yet the second recorder still logs the
            // emptied event.
            @Override public void onDungeonEmptied(UUID d) { throw new IllegalStateException("boom"); }
        });
        tracker.registerListener(new Recorder());
        tracker.onPlayerEnter(D1, P1);
        tracker.onPlayerLeave(D1, P1);
        assertEquals("emptied 1 active=false", events.get(events.size() - 1));
    }

    @Test
    void removePlayerLeavesEveryDungeonTheyAreIn() {
        // silentReEnter adds P1 without enter events, and the recorder is registered only
        // afterwards, so the log holds only what removePlayer causes.
        tracker.silentReEnter(D1, P1);
        tracker.silentReEnter(D2, P1);
        tracker.onPlayerEnter(D2, P2);
        tracker.registerListener(new Recorder());
        tracker.removePlayer(P1);
        assertTrue(events.containsAll(List.of("left 1 1", "emptied 1 active=false", "left 2 1")));
        // D2 still holds P2, so only D1 reports emptied: two leaves plus one emptied make three
        // events.
        assertEquals(3, events.size());
        assertEquals(Set.of(P2), tracker.getAllTrackedPlayers());
    }
}
