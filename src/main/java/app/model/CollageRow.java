/*
 * Plain holder filled by CollageLayout.parse; there orientation is required, while weight falls
 * back to 1.
 */
package app.model;

import java.util.ArrayList;

/**
 * One row of a layout: its share of the layout, and its cells laid out in its orientation.
 */
public class CollageRow {
    public float weight;
    public int orientation;
    public ArrayList<CollageCell> cells = new ArrayList<>();
}
