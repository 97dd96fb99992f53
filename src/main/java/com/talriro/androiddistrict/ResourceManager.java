/*
 * Loads animations ahead of use for four groups of art and remembers, per group, which ids that
 * group actually loaded, so freeResources releases only those. A loading screen asks
 * getLoadingCount for its number of steps and calls doLoadingStep once per step. getAnimation
 * still loads on demand any id that the steps did not reach. An id already loaded is never
 * recorded again, so it belongs to the group that loaded it first and is unloaded only with that
 * group.
 */
package com.talriro.androiddistrict;

import java.util.Vector;

/**
 * Art loading by group: 0 splash and boot, 1 menus, 2 district map, 3 tower game. A group's ids are
 * loaded step by step ahead of use, getAnimation hands out a new sprite over the cached animation,
 * and freeResources drops the ids the group loaded.
 */
public class ResourceManager
{
	/** the ids each group preloads */
	private static final int[][] GROUP_IDS = {
		// 0: logo and title splash
		{ 196616, 327879 },
		// 1: menu background, loading bar, sound and menu icons
		{ 327684, 327685, 196615, 196628, 196629, 196630, 196631, 196632, 196633, 196634, 196635, 196636, 196637,
			196638, 196639, 196640, 196641, 196642, 196643, 196644, 196645, 196646, 196647, 196648, 196649 },
		// 2: district map (MapScreen's tables and the ids it asks for)
		{
			327705, 327701, 327704, 327707, 327702, 327708, 327706, 327703, 327712, 327709,
			327710, 327711, 327713, 327714, 262215, 262194, 262187, 327856, 262226, 262217,
			262352, 262361, 262358, 262350, 327680, 262360, 262356, 262354, 262355, 262353,
			262351, 262357, 262359, 262163, 262165, 262164, 262174, 262179, 262182, 262181,
			262162, 262172, 262178, 262157, 262180, 262159, 262156, 262175, 327877, 262314,
			262312, 262330, 262318, 262316, 262328, 262324, 262326, 262329, 262313, 262315,
			262317, 262321, 262320, 262323, 262342, 262344, 262341, 262331, 262338, 262343,
			262334, 262335, 262333, 262340, 262336, 262332, 262339, 262337, 262346, 262319,
			262322, 262327, 262325, 262177, 262199, 262222, 262225, 262207, 262211, 262200,
			262212, 262220, 262218, 327686, 327689, 327691, 327688, 327687, 327690, 262205,
			262193, 262196, 262198, 262191, 262210, 262214, 262216, 262201, 327699, 327693,
			327694, 327698, 327692, 327697, 327700, 327696, 327695, 327744, 327745, 262345,
			327747, 327753, 327755, 262185, 262184, 262183, 262186, 262170, 262158, 262169,
			262161, 262171, 262155, 262160, 262176, 262167, 262154, 262166, 327729, 327738,
			327734, 327733, 327731, 327735, 327743, 327742, 327730, 327740, 327737, 327739,
			327741, 327732, 327736, 327723, 262275, 327721, 327719, 327727, 327725, 327728,
			327722, 327724, 327716, 327715, 327726, 262276, 262274, 262309, 262310, 327681,
			327682, 262306, 327861, 327863, 327865, 262308, 262307, 327862, 327864, 262173,
			327683, 327766, 327779, 327816, 327851, 262273
		},
		// 3: tower game: HUD, blocks, crane, backgrounds, checkpoint, combo, effects, power-ups, stars
		{ 262277, 262278, 262279, 262280, 262281, 262282, 262283, 262284, 262285, 262286, 262287,
			262250, 262246, 262241, 262227, 262238, 262228, 262251, 262256, 262257, 262249, 262232, 262243,
			262234, 262259, 262233, 262255, 262235, 262253, 262261, 262263, 262264,
			262260, 327751, 262262, 262273, 262311, 262270, 262266, 262268, 262272,
			262289, 262288, 262291, 262290, 327752 }
	};

	/** the ids each group has loaded */
	private static Vector<Integer>[] smLoaded = newLoadedLists();

	/**
	 * A generic Vector array cannot be created without an unchecked cast. One empty list is made
	 * per row of GROUP_IDS, so a group number indexes both arrays alike.
	 */
	@SuppressWarnings("unchecked")
	private static Vector<Integer>[] newLoadedLists()
	{
		Vector<Integer>[] lists = new Vector[GROUP_IDS.length];
		for (int i = 0; i < lists.length; i++)
		{
			lists[i] = new Vector<Integer>();
		}
		return lists;
	}

	/**A new sprite (own frame and time) over the cached animation of an id, loaded if needed.
	 * Id -1 gives a sprite without frames.
	 */
	public static SpriteObject getAnimation(int aGroup, int aRid)
	{
		// Skipping load for -1 keeps that id out of every group's list, so freeResources never
		// tries to unload it.
		if (aRid != -1)
		{
			load(aGroup, aRid);
		}
		// Every call builds a fresh SpriteObject, so two callers asking for the same id never
		// share a frame or a play time.
		return new SpriteObject(DavinciUtilities.loadAnimation(aRid));
	}

	/**Number of loading steps of a group: one per id.
	 */
	public static int getLoadingCount(int aGroup)
	{
		return GROUP_IDS[aGroup].length;
	}

	/**Loads the group's ids up to the given step (ids of earlier steps that are missing too).
	 */
	public static void doLoadingStep(int aGroup, int aStep)
	{
		int[] ids = GROUP_IDS[aGroup];
		// Steps are cumulative but cheap, because load skips ids already present: calling steps 0,
		// 1, 2 in turn does one new load per call. A step past the end just loads the whole group;
		// for example, group 0 has 2 ids, and doLoadingStep(0, 5) loads both and stops at i = 2.
		for (int i = 0; i <= aStep && i < ids.length; i++)
		{
			load(aGroup, ids[i]);
		}
	}

	/**Drops the animations the group loaded.
	 */
	public static void freeResources(int aGroup)
	{
		Vector<Integer> loaded = smLoaded[aGroup];
		for (int i = 0; i < loaded.size(); i++)
		{
			// Only ids recorded by this group are unloaded, even if another group still draws one
			// of them. Emptying the list afterwards lets the group be loaded again from scratch.
			DavinciUtilities.unloadAnimation(loaded.elementAt(i).intValue());
		}
		loaded.removeAllElements();
	}

	private static void load(int aGroup, int aRid)
	{
		// The check comes before recording, so an id another group already loaded is neither
		// reloaded nor added to this group's list.
		if (!DavinciUtilities.isLoaded(aRid))
		{
			DavinciUtilities.loadAnimation(aRid);
			smLoaded[aGroup].addElement(Integer.valueOf(aRid));
		}
	}
}
