/*
 * Orders ItemInfo entries by ascending position by subtracting one from the other, which is exact
 * while the difference fits in an int.
 */
package com.selravan.kids.extra.viewpager;

import java.util.Comparator;

final class EntryComparator implements Comparator<ItemInfo> {
	public int compareByPosition(ItemInfo lhs, ItemInfo rhs) {
		return lhs.position - rhs.position;
	}

	@Override
	public int compare(ItemInfo lhs, ItemInfo rhs) {
		return compareByPosition(lhs, rhs);
	}
}
