package com.david.zeen.models;

/**
 * A picked end location kept in the "fav_locs" preference: a saved place like SetLoc.
 */
public class FavLoc extends SetLoc {
}
