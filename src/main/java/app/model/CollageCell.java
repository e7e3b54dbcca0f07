/*
 * Plain holder that CollageLayout.parse fills from one JSON cell.
 */
package app.model;

/**
 * One cell of a row: its share of the row, and its margins in dp.
 */
public class CollageCell {
    public float weight;
    public float marginLeft;
    public float marginTop;
    public float marginRight;
    public float marginBottom;
}
