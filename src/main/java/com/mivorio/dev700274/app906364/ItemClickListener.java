/*
 * Receives the position of a clicked item.
 */
package com.mivorio.dev700274.app906364;

public interface ItemClickListener {
    void onItemClick(int position);
}
