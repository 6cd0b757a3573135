/*
 * Contract for a counted list of named entries with one selected position.
 */
package com.selravan.kids.adapter;

public interface RelationSource {
	String getName(int position);
	int getCount();
	int getSelectedIndex();
}
