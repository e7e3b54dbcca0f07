/*
 * Turns one layout object from a JSON array in assets into rows of cells, keeping the order of the
 * file. CollageTest parses every file and checks that each layout's cells add up to the number in
 * the file's name.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A collage layout from assets/collage: rows laid out in the layout's orientation, each row with
 * its cells. Orientations are LinearLayout's (0 horizontal, 1 vertical); a missing weight is 1 and
 * a missing margin 1 dp.
 */
public class CollageLayout {
    public int orientation;
    public ArrayList<CollageRow> rows = new ArrayList<>();

    /**
     * orientation, rows, each row's orientation and cells are required, and JSONException is
     * thrown if any is absent; rows are appended to the existing list, so a second parse into the
     * same object adds them again.
     */
    public void parse(JSONObject json) throws JSONException {
        orientation = json.getInt("orientation");
        JSONArray jsonRows = json.getJSONArray("rows");
        for (int i = 0; i < jsonRows.length(); i++) {
            JSONObject jsonRow = jsonRows.getJSONObject(i);
            CollageRow row = new CollageRow();
            // Only weights and margins fall back to defaults: a cell written as {} gets weight 1
            // and 1 dp on every side.
            row.weight = (float) jsonRow.optDouble("weight", 1);
            row.orientation = jsonRow.getInt("orientation");
            JSONArray jsonCells = jsonRow.getJSONArray("cells");
            for (int k = 0; k < jsonCells.length(); k++) {
                JSONObject jsonCell = jsonCells.getJSONObject(k);
                CollageCell cell = new CollageCell();
                cell.weight = (float) jsonCell.optDouble("weight", 1);
                cell.marginLeft = (float) jsonCell.optDouble("marginLeft", 1);
                cell.marginTop = (float) jsonCell.optDouble("marginTop", 1);
                cell.marginRight = (float) jsonCell.optDouble("marginRight", 1);
                cell.marginBottom = (float) jsonCell.optDouble("marginBottom", 1);
                row.cells.add(cell);
            }
            rows.add(row);
        }
    }
}
