/*
 * The receiver gets only the position and looks the item up in its own data.
 */
package com.mivorio.dev674155.app807223;

/**
 * Told when an item of a list or grid is tapped, with the item's adapter position.
 */
public interface ItemClickListener {
	void onItemClick(int position);
}
