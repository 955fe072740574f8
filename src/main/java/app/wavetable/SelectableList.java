package app.wavetable;

/**
 * The real forward transform behind WaveTable: the wave table holds the cosine and sine of each
 * step of the unit circle for the transform size, and applyTable replaces the data with its
 * spectrum in place: the sum first, then the real and imaginary part of each frequency in turn,
 * and for an even size the real part of the highest frequency last.
 */
public class SelectableList {

    void initTable(int n, double[] table) {
        for (int k = 0; k < n; k++) {
            double angle = 2 * Math.PI * k / n;
            table[2 * k] = Math.cos(angle);
            table[2 * k + 1] = Math.sin(angle);
        }
    }

    void applyTable(int n, double[] data, double[] table) {
        double[] result = new double[n];
        for (int k = 0; k <= n / 2; k++) {
            double re = 0;
            double im = 0;
            for (int j = 0; j < n; j++) {
                int step = (int) ((long) j * k % n);
                re += data[j] * table[2 * step];
                im -= data[j] * table[2 * step + 1];
            }
            if (k == 0) {
                result[0] = re;
            } else if (2 * k < n) {
                result[2 * k - 1] = re;
                result[2 * k] = im;
            } else {
                result[n - 1] = re;
            }
        }
        System.arraycopy(result, 0, data, 0, n);
    }
}
