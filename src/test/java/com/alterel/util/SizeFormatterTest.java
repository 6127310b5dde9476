package com.alterel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SizeFormatterTest {

    @Test
    public void sizesTakeTheLargestUnitThatKeepsThemAtOneOrMore() {
        assertEquals("512.0B", SizeFormatter.formatSize(512));
        assertEquals("1.5KB", SizeFormatter.formatSize(1536));
        assertEquals("2MB", SizeFormatter.formatShort(2L * 1024 * 1024));
        assertEquals("1.25GB", SizeFormatter.formatSize(1342177280L, 2));
        assertEquals("MB", SizeFormatter.formatUnit(5L * 1024 * 1024));
        assertEquals(1.5f, SizeFormatter.toSizeNumber(1536), 0.0001f);
    }
}
