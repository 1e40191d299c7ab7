package com.common.android.imageCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * BitmapCache's memory cache, as its maps hold it (the class has no methods of its own to fill it):
 * the 100 most recently used bitmaps are kept; the least recently used one beyond them moves to the
 * weakly held bitmaps.
 */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

	@SuppressWarnings("unchecked")
	private static <T> T field(BitmapCache cache, String name) throws Exception {
		Field field = BitmapCache.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(cache);
	}

	@Test
	public void keepsTheHundredLastUsedBitmapsAndHoldsTheEvictedOneWeakly() throws Exception {
		BitmapCache cache = BitmapCache.getInstance(RuntimeEnvironment.getApplication());
		Map<String, Bitmap> recent = field(cache, "recentBitmaps");
		Map<String, WeakReference<Bitmap>> weak = field(cache, "weakBitmaps");
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (int i = 0; i <= 100; i++) {
			bitmaps.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		}
		for (int i = 0; i < 100; i++) {
			recent.put("b" + i, bitmaps.get(i));
		}
		recent.get("b0");
		assertTrue(weak.isEmpty());
		recent.put("b100", bitmaps.get(100));

		assertEquals(100, recent.size());
		assertTrue(recent.containsKey("b0"));
		assertFalse(recent.containsKey("b1"));
		assertSame(bitmaps.get(1), weak.get("b1").get());
	}
}
