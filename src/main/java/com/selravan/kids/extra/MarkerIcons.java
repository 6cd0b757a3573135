/*
 * Creates Baidu map BitmapDescriptors from drawable resources on first request and keeps each one
 * in its own static field, so later calls return the same object. Move-type codes 0 to 4, 7 and 8
 * each select an icon in four parallel sets: movement, default, start and end. For any other code
 * the movement lookup returns null. The default, start and end lookups instead fall back to the
 * violet point, plain start point and plain end point icons. As a result, only the movement lookup
 * can hand a caller a null icon.
 */
package com.selravan.kids.extra;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.selravan.kids.ibk.R;

public class MarkerIcons {

	/**
	 * Each field starts null and is filled by its getter on first use; nothing in this class
	 * clears it again.
	 */
	private static BitmapDescriptor startPointIcon;
	private static BitmapDescriptor endPointIcon;
	/**
	 * Movement icons, one per code handled by getMoveTypeIcon.
	 */
	private static BitmapDescriptor moveStaticIcon;
	private static BitmapDescriptor moveWalkIcon;
	private static BitmapDescriptor moveRunIcon;
	private static BitmapDescriptor moveBicycleIcon;
	private static BitmapDescriptor moveCarIcon;
	private static BitmapDescriptor moveClimb1Icon;
	private static BitmapDescriptor moveClimb2Icon;
	/**
	 * Start markers per move type, filled by getStartIcon.
	 */
	private static BitmapDescriptor staticStartIcon;
	private static BitmapDescriptor walkStartIcon;
	private static BitmapDescriptor runStartIcon;
	private static BitmapDescriptor bicycleStartIcon;
	private static BitmapDescriptor carStartIcon;
	private static BitmapDescriptor climb1StartIcon;
	private static BitmapDescriptor climb2StartIcon;
	/**
	 * End markers per move type, filled by getEndIcon.
	 */
	private static BitmapDescriptor staticEndIcon;
	private static BitmapDescriptor walkEndIcon;
	private static BitmapDescriptor runEndIcon;
	private static BitmapDescriptor bicycleEndIcon;
	private static BitmapDescriptor carEndIcon;
	private static BitmapDescriptor climb1EndIcon;
	private static BitmapDescriptor climb2EndIcon;
	private static BitmapDescriptor violetPointIcon;
	private static BitmapDescriptor bluePointIcon;
	private static BitmapDescriptor trackImage;
	private static BitmapDescriptor safeZoneCenterIcon;
	/**
	 * Default markers per move type, filled by getDefaultIcon.
	 */
	private static BitmapDescriptor defaultStaticIcon;
	private static BitmapDescriptor defaultWalkIcon;
	private static BitmapDescriptor defaultRunIcon;
	private static BitmapDescriptor defaultBicycleIcon;
	private static BitmapDescriptor defaultCarIcon;
	private static BitmapDescriptor defaultClimb1Icon;
	private static BitmapDescriptor defaultClimb2Icon;

	/**
	 * Also serves as the shared fallback for getStartIcon when the move type is none of the listed
	 * codes.
	 */
	public static BitmapDescriptor getStartPoint() {
		if (startPointIcon == null) {
			startPointIcon = BitmapDescriptorFactory.fromResource(R.drawable.start_point);
		}
		return startPointIcon;
	}

	/**
	 * Codes 5, 6 and any unlisted value return null because this switch has no default branch, so
	 * a caller passing such a code gets no icon.
	 */
	public static BitmapDescriptor getMoveTypeIcon(int moveType) {
		// 0:static
		// 1:walk
		// 2:run
		// 3:bicycle
		// 4:car
		// 7:climb1
		// 8:climb2
		BitmapDescriptor icon = null;
		// Each case checks only its own field, so a call decodes just the requested resource;
		// moveType 3, for example, touches only moveBicycleIcon.
		switch (moveType) {
			case 0:
				if (moveStaticIcon == null) {
					moveStaticIcon = BitmapDescriptorFactory.fromResource(R.drawable.move_type_static);
				}
				icon = moveStaticIcon;
				break;
			case 1:
				if (moveWalkIcon == null) {
					moveWalkIcon = BitmapDescriptorFactory.fromResource(R.drawable.move_type_walk);
				}
				icon = moveWalkIcon;
				break;
			case 2:
				if (moveRunIcon == null) {
					moveRunIcon = BitmapDescriptorFactory.fromResource(R.drawable.move_type_run);
				}
				icon = moveRunIcon;
				break;
			case 3:
				if (moveBicycleIcon == null) {
					moveBicycleIcon = BitmapDescriptorFactory.fromResource(R.drawable.move_type_bicycle);
				}
				icon = moveBicycleIcon;
				break;
			case 4:
				if (moveCarIcon == null) {
					moveCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.move_type_car);
				}
				icon = moveCarIcon;
				break;
			case 7:
				if (moveClimb1Icon == null) {
					moveClimb1Icon = BitmapDescriptorFactory.fromResource(R.drawable.move_type_climb1);
				}
				icon = moveClimb1Icon;
				break;
			case 8:
				if (moveClimb2Icon == null) {
					moveClimb2Icon = BitmapDescriptorFactory.fromResource(R.drawable.move_type_climb2);
				}
				icon = moveClimb2Icon;
				break;
		}
		// The value is still null here when no case matched.
		return icon;
	}

	/**
	 * Fallback end icon that getEndIcon returns for unknown move types.
	 */
	public static BitmapDescriptor getEndPoint() {
		if (endPointIcon == null) {
			endPointIcon = BitmapDescriptorFactory.fromResource(R.drawable.end_point);
		}
		return endPointIcon;
	}

	/**
	 * 默认图标
	 * 
	 * @param moveType
	 *            //0:static //1:walk //2:run //3:bicycle //4:car //7:climb1
	 *            //8:climb2
	 */
	public static BitmapDescriptor getDefaultIcon(int moveType) {
		// Unlike getMoveTypeIcon, this never yields null: moveType 5, for example, reaches the
		// default branch and returns the violet point icon.
		BitmapDescriptor result = null;
		switch (moveType) {
			case 0:
				if (defaultStaticIcon == null) {
					defaultStaticIcon = BitmapDescriptorFactory.fromResource(R.drawable.default_icon_static);
				}
				result = defaultStaticIcon;
				break;
			case 1:
				if (defaultWalkIcon == null) {
					defaultWalkIcon = BitmapDescriptorFactory.fromResource(R.drawable.default_icon_walk);
				}
				result = defaultWalkIcon;
				break;
			case 2:
				if (defaultRunIcon == null) {
					defaultRunIcon = BitmapDescriptorFactory.fromResource(R.drawable.default_icon_run);
				}
				result = defaultRunIcon;
				break;
			case 3:
				if (defaultBicycleIcon == null) {
					defaultBicycleIcon = BitmapDescriptorFactory.fromResource(R.drawable.default_icon_bicycle);
				}
				result = defaultBicycleIcon;
				break;
			case 4:
				if (defaultCarIcon == null) {
					defaultCarIcon = BitmapDescriptorFactory.fromResource(R.drawable.default_icon_car);
				}
				result = defaultCarIcon;
				break;
			case 7:
				if (defaultClimb1Icon == null) {
					defaultClimb1Icon = BitmapDescriptorFactory.fromResource(R.drawable.default_icon_climb1);
				}
				result = defaultClimb1Icon;
				break;
			case 8:
				if (defaultClimb2Icon == null) {
					defaultClimb2Icon = BitmapDescriptorFactory.fromResource(R.drawable.default_icon_climb2);
				}
				result = defaultClimb2Icon;
				break;
			default:
				// The default branch delegates instead of decoding its own copy, so every unknown
				// code shares one violet descriptor.
				result = getVioletPoint();
				break;
		}
		return result;
	}

	/**
	 * This is also getDefaultIcon's result for any code outside the listed move types, so both
	 * share one cached descriptor.
	 */
	public static BitmapDescriptor getVioletPoint() {
		if (violetPointIcon == null) {
			violetPointIcon = BitmapDescriptorFactory.fromResource(R.drawable.violet_point);
		}
		return violetPointIcon;
	}

	/**
	 * Picks the track start marker for a move type: 2 yields the run start icon, while 5 falls
	 * through to getStartPoint.
	 */
	public static BitmapDescriptor getStartIcon(int moveType) {
		BitmapDescriptor icon = null;
		switch (moveType) {
			case 0:
				if (staticStartIcon == null) {
					staticStartIcon = BitmapDescriptorFactory.fromResource(R.drawable.static_start_point);
				}
				icon = staticStartIcon;
				break;
			case 1:
				if (walkStartIcon == null) {
					walkStartIcon = BitmapDescriptorFactory.fromResource(R.drawable.walk_start_point);
				}
				icon = walkStartIcon;
				break;
			case 2:
				if (runStartIcon == null) {
					runStartIcon = BitmapDescriptorFactory.fromResource(R.drawable.run_start_point);
				}
				icon = runStartIcon;
				break;
			case 3:
				if (bicycleStartIcon == null) {
					bicycleStartIcon = BitmapDescriptorFactory.fromResource(R.drawable.bicycle_start_point);
				}
				icon = bicycleStartIcon;
				break;
			case 4:
				if (carStartIcon == null) {
					carStartIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_start_point);
				}
				icon = carStartIcon;
				break;
			case 7:
				if (climb1StartIcon == null) {
					climb1StartIcon = BitmapDescriptorFactory.fromResource(R.drawable.climb1_start_point);
				}
				icon = climb1StartIcon;
				break;
			case 8:
				if (climb2StartIcon == null) {
					climb2StartIcon = BitmapDescriptorFactory.fromResource(R.drawable.climb2_start_point);
				}
				icon = climb2StartIcon;
				break;
			default:
				// Unknown codes reuse the shared start point descriptor rather than returning
				// null.
				icon = getStartPoint();
				break;
		}
		return icon;
	}

	/**
	 * A standalone cached icon; no other method in this class uses it.
	 */
	public static BitmapDescriptor getBluePoint() {
		if (bluePointIcon == null) {
			bluePointIcon = BitmapDescriptorFactory.fromResource(R.drawable.blue_point);
		}
		return bluePointIcon;
	}

	/**
	 * Mirrors getStartIcon for the track end marker: 4 yields the car end icon, and 9 falls back
	 * to getEndPoint.
	 */
	public static BitmapDescriptor getEndIcon(int moveType) {
		BitmapDescriptor icon = null;
		switch (moveType) {
			case 0:
				if (staticEndIcon == null) {
					staticEndIcon = BitmapDescriptorFactory.fromResource(R.drawable.static_end_point);
				}
				icon = staticEndIcon;
				break;
			case 1:
				if (walkEndIcon == null) {
					walkEndIcon = BitmapDescriptorFactory.fromResource(R.drawable.walk_end_point);
				}
				icon = walkEndIcon;
				break;
			case 2:
				if (runEndIcon == null) {
					runEndIcon = BitmapDescriptorFactory.fromResource(R.drawable.run_end_point);
				}
				icon = runEndIcon;
				break;
			case 3:
				if (bicycleEndIcon == null) {
					bicycleEndIcon = BitmapDescriptorFactory.fromResource(R.drawable.bicycle_end_point);
				}
				icon = bicycleEndIcon;
				break;
			case 4:
				if (carEndIcon == null) {
					carEndIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_end_point);
				}
				icon = carEndIcon;
				break;
			case 7:
				if (climb1EndIcon == null) {
					climb1EndIcon = BitmapDescriptorFactory.fromResource(R.drawable.climb1_end_point);
				}
				icon = climb1EndIcon;
				break;
			case 8:
				if (climb2EndIcon == null) {
					climb2EndIcon = BitmapDescriptorFactory.fromResource(R.drawable.climb2_end_point);
				}
				icon = climb2EndIcon;
				break;
			default:
				// Unknown codes reuse the shared end point descriptor rather than returning null.
				icon = getEndPoint();
				break;
		}
		return icon;
	}

	/**
	 * Not tied to any move type; it follows the same create-once pattern as the point icons.
	 */
	public static BitmapDescriptor getTrackImage() {
		if (trackImage == null) {
			trackImage = BitmapDescriptorFactory.fromResource(R.drawable.track_image);
		}
		return trackImage;
	}

	/**
	 * Loads the safezoom_center_point drawable on the first call and returns that same descriptor
	 * afterward.
	 */
	public static BitmapDescriptor getSafeZoneCenter() {
		if (safeZoneCenterIcon == null) {
			safeZoneCenterIcon = BitmapDescriptorFactory.fromResource(R.drawable.safezoom_center_point);
		}
		return safeZoneCenterIcon;
	}
}
