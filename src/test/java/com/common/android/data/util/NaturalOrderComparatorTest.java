package com.common.android.data.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * NaturalOrderComparator: runs of digits compare by value, leading spaces and zeros are skipped
 * (so "img010" and "img10" are equal), other characters compare one by one.
 */
public class NaturalOrderComparatorTest {

	@Test
	public void ordersNamesByTheValueOfTheirNumbers() {
		List<String> names = Arrays.asList("img12.png", "img010.png", "img2.png", "img10.png", "img1.png", "img 3.png",
				"a99", "a123", "abc");
		names.sort(new NaturalOrderComparator());
		assertEquals(Arrays.asList("a99", "a123", "abc", "img1.png", "img2.png", "img 3.png", "img010.png",
				"img10.png", "img12.png"), names);
		assertEquals(0, new NaturalOrderComparator().compare("img10.png", "img010.png"));
	}
}
