/*
 * Maps an integer id to a TransitionConfig from a fixed static table of 27 entries. Each entry is
 * built with a transition class's simple name as its first argument and the entry's own index as
 * its second. findTransition first tries the id as a list index and searches the table only when
 * that index is out of range. An id that produces no match yields entry 0, so callers always get a
 * config back.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.utils.Array;

/**
 * ViewTransition registration class
 *  
 */
public class TransitionRegistry {

	/**
	 * Each entry's second argument equals its position, as the trailing comments mark. The
	 * SlideTransition name appears at both 0 and 25 with different flags.
	 */
	private static TransitionConfig[] transitionTable = {
			new TransitionConfig(SlideTransition.class.getSimpleName() , 0, false, 1f, 0, false, false, false, 12),//0
			new TransitionConfig(RotateYTransition.class.getSimpleName() , 1, false, 1f, 0, false, true, false, 31),//1
			new TransitionConfig(RotateYDepthTransition.class.getSimpleName() , 2, false, 1f, 0, false, false, true, 5),//2
			new TransitionConfig(SlideDepthTransition.class.getSimpleName() , 3, true, 1f, 0, false, false, true, 31),//3
			new TransitionConfig(RotateFlipTransition.class.getSimpleName() , 4, true, 1f, 0, false, false, true, 5),//4
			new TransitionConfig(RotationTransition.class.getSimpleName() , 5, false, 1f, 0, false, false, false, 5),//5
			new TransitionConfig(RollTransition.class.getSimpleName() , 6, false, 1f, 0, false, false, true, 31),//6
			new TransitionConfig(PageTurnTransition.class.getSimpleName() , 7, false, 1f, 0, false, false, true, 31),//7
			new TransitionConfig(PageFoldTransition.class.getSimpleName() , 8, false, 1f, 0, false, false, true, 31),//8
			new TransitionConfig(DepthFadeTransition.class.getSimpleName() , 9, true, 1f, 0, false, false, true, 31),//9
			new TransitionConfig(CubeTurnTransition.class.getSimpleName() , 10, true, 1f, 0, true, false, true, 31),//10
			new TransitionConfig(CrystalPageFlip.class.getSimpleName() , 11, false, 1f, 0, false, false, true, 31),//11
			new TransitionConfig(BarrelFlipEffect.class.getSimpleName() , 12, false, 1f, 0, false, false, false, 31),//12
			new TransitionConfig(BarrelRollTransition.class.getSimpleName() , 13, true, 1f, 0, false, false, true, 31),//13
			new TransitionConfig(BarrelCylinderEffect.class.getSimpleName() , 14, true, 1f, 0, false, false, true, 31),//14
			new TransitionConfig(CubeFlipTransition.class.getSimpleName() , 15, false, 1f, 0, false, true, false, 31),//15
			new TransitionConfig(FadeTransition.class.getSimpleName() , 16, false, 1f, 0, false, true, false, 31),//16
			new TransitionConfig(SlideTransition2.class.getSimpleName() , 17, false, 1f, 0, false, true, false, 31),//17
			new TransitionConfig(FlipTransition.class.getSimpleName() , 18, false, 1f, 0, false, true, false, 31),//18
			new TransitionConfig(FlipTransition2.class.getSimpleName() , 19, false, 1f, 0, false, true, false, 31),//19
			new TransitionConfig(SlidePositionTransition.class.getSimpleName() , 20, false, 1f, 0, false, true, false, 31),//20
			new TransitionConfig(BarrelPassthroughEffect.class.getSimpleName() , 21, false, 1f, 0, false, true, false, 31),//21
			new TransitionConfig(PassthroughTransition.class.getSimpleName() , 22, false, 1f, 0, false, true, false, 31),//22
			new TransitionConfig(ScaleAnchorTransition.class.getSimpleName() , 23, false, 1f, 0, false, true, false, 31),//23
			new TransitionConfig(ArcTransition.class.getSimpleName() , 24,false, 1f, 0, false, true, false, 31),//24
			new TransitionConfig(SlideTransition.class.getSimpleName() , 25,false, 1f, 0, false, true, false, 31),//25
			new TransitionConfig(CustomTransition.class.getSimpleName() , 26,false, 1f, 0, false, false, true, 31)//26
	};

	/**
	 * findTransition reads entries through this list, and uses transitionTable only for its length
	 * as the scan bound.
	 */
	private static Array<TransitionConfig> transitionList = new Array<TransitionConfig>(
			transitionTable);

	/**
	 * 通过id获取到需要的TransitionConfig
	 * @param id
	 * @return TransitionConfig
	 */
	public static TransitionConfig findTransition(int id) {
		TransitionConfig transitionConfig = null;

		try {
			// An id outside 0..size-1 makes Array.get throw IndexOutOfBoundsException, which sends
			// control to the scan below.
			transitionConfig = transitionList.get(id);

			// A direct hit counts only when the entry's getDuration() equals the id. An in-range
			// entry that fails this check skips the scan and falls through to entry 0.
			if (transitionConfig != null && transitionConfig.getDuration() == id) {
				return transitionConfig;
			}

		} catch (IndexOutOfBoundsException e) {
			// This is a linear scan for an entry whose getDuration() equals the id. For an id of
			// 40 with no such entry, the loop ends and entry 0 is returned.
			for (int i = 0; i < transitionTable.length; i++) {
				transitionConfig = transitionList.get(i);
				if (transitionConfig != null
						&& transitionConfig.getDuration() == id) {
					return transitionConfig;
				}
			}
		}

		// Entry 0 is the default whenever nothing matched, so the result is never null while the
		// first table entry is non-null.
		transitionConfig = transitionList.get(0);
		return transitionConfig;
	}
}
