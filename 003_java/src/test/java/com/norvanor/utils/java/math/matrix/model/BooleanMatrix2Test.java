package com.norvanor.utils.java.math.matrix.model;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BooleanMatrix2Test {

    @Test
    void setsAndReportsChanges() {
        BooleanMatrix2 m = new BooleanMatrix2(3, 2);
        assertTrue(m.setOnIfOff(2, 1));
        assertFalse(m.setOnIfOff(2, 1));
        assertTrue(m.isOn(2, 1));
        assertTrue(m.isOff(1, 1));
        assertTrue(m.setOffIfOn(2, 1));
        assertFalse(m.setOffIfOn(2, 1));
        assertTrue(m.set(0, 0, -7).get(0, 0));
        assertFalse(m.set(0, 0, 0).get(0, 0));
    }

    @Test
    void boundsAndEquality() {
        BooleanMatrix2 m = new BooleanMatrix2(3, 2);
        assertEquals("3,3", assertThrows(IndexOutOfBoundsException.class, () -> m.get(3, 0)).getMessage());
        assertEquals("2,2", assertThrows(IndexOutOfBoundsException.class, () -> m.setOn(0, 2)).getMessage());
        assertFalse(m.isOn(0, 0));
        BooleanMatrix2 other = new BooleanMatrix2(3, 2);
        m.setOn(1, 1);
        assertNotEquals(m, other);
        other.setOn(1, 1);
        assertEquals(m, other);
        assertEquals(m.hashCode(), other.hashCode());
        assertNotEquals(m, new BooleanMatrix2(2, 3).setOn(1, 1));
    }
}
