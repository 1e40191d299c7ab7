package com.milarix.launcher.taskkiller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * How the clear shortcut tells the memory it freed.
 */
public class TaskUtilsTest {

	@Test
	public void memoryShowsInWholeMegabytesFromOneMegabyteAndInTenthsOfAGigabyteAboveOne() {
		assertEquals("1M", TaskUtils.formatMemory(-5));
		assertEquals("1M", TaskUtils.formatMemory(1048575));
		assertEquals("2M", TaskUtils.formatMemory(2 * 1048576 + 1000));
		assertEquals("1024M", TaskUtils.formatMemory(1024L * 1048576));
		assertEquals("1.5G", TaskUtils.formatMemory(1536L * 1048576));
	}
}
