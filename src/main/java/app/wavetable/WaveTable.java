/*
 * Holds a wavetable whose work array initTable prepares once at construction, and setTable passes
 * new data through applyTable.
 */
package app.wavetable;

public class WaveTable extends SelectableList {
    private double[] table;
    private int size;
    public double scale;

    public void setTable(double[] data) {
        if (data.length != size) {
            throw new IllegalArgumentException("The length of data can not match that of the wavetable");
        }

        applyTable(size, data, table);
    }

    public WaveTable(int size) {
        this.size = size;
        this.scale = size;
        if (table == null || table.length != size * 2 + 15) {
            // For size 8 this allocates 2*8+15 = 31 doubles, but setTable still requires exactly 8
            // values.
            table = new double[size * 2 + 15];
        }

        initTable(size, table);
    }
}
