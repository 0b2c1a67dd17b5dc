/*
 * Stand-in for the VTM vector map library (a GL renderer with native code that cannot run here).
 * Plain: it keeps the layers, items and positions it is given; nothing is drawn.
 */
package org.oscim.layers.marker;

import org.oscim.map.Layer;
import org.oscim.map.Map;

import java.util.Collection;
import java.util.List;

public class ItemizedLayer<Item extends MarkerItem> extends Layer {
    public interface OnItemGestureListener<T> {
        boolean onItemSingleTapUp(int index, T item);

        boolean onItemLongPress(int index, T item);
    }

    private final List<Item> mItems;
    private final MarkerSymbol mDefaultMarker;
    private final OnItemGestureListener<Item> mListener;

    public ItemizedLayer(Map map, List<Item> list, MarkerSymbol defaultMarker, OnItemGestureListener<Item> listener) {
        super(map);
        mItems = list;
        mDefaultMarker = defaultMarker;
        mListener = listener;
    }

    public void addItems(Collection<Item> items) {
        mItems.addAll(items);
    }

    public List<Item> getItemList() {
        return mItems;
    }
}
