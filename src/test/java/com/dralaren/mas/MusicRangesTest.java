/*
 * Checks the fixed distance table: 500 starts index 0 and 750 starts index 1, and a bound belongs
 * to the range it starts. Anything under 500 or from 10000 up gives -1, as does an unknown name.
 */
package com.dralaren.mas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MusicRangesTest {
    @Test
    void indexForTakesTheLowerBoundAndLeavesTheUpper() {
        assertEquals(0, MusicRanges.indexFor(500));
        assertEquals(1, MusicRanges.indexFor(750));
        assertEquals(14, MusicRanges.indexFor(7200));
        assertEquals(19, MusicRanges.indexFor(9999.9));
        assertEquals(-1, MusicRanges.indexFor(10000));
        assertEquals(-1, MusicRanges.indexFor(499.9));
    }

    @Test
    void indexOfNameFindsOnlyKnownNames() {
        assertEquals(2, MusicRanges.indexOfName("1000to1500"));
        assertEquals(-1, MusicRanges.indexOfName("1000-1500"));
    }
}
