/*
 * Checks that WaveTable.setTable replaces a sample array of its own size with that array's
 * spectrum, in place, and refuses arrays of any other size. The layout is the sum first, then real
 * and imaginary parts per frequency, and for an even size the real part of the top frequency last.
 */
package app.wavetable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class WaveTableTest {

    @Test
    public void setTableTurnsSamplesIntoTheirSpectrumInPlace() {
        // cos(2πj/8) + 0.5·sin(2π·2j/8) + 0.25 over 8 samples: the sum, then re/im of each
        // frequency, then the real part of frequency 4.
        int n = 8;
        double[] samples = new double[n];
        for (int j = 0; j < n; j++) {
            samples[j] = Math.cos(2 * Math.PI * j / n) + 0.5 * Math.sin(2 * Math.PI * 2 * j / n) + 0.25;
        }
        new WaveTable(n).setTable(samples);
        // Imaginary parts carry the negative-sine sign, so the 0.5·sin term at frequency 2 comes
        // out as -2, while the cosine gives real part 4 at frequency 1.
        assertArrayEquals(new double[]{2, 4, 0, 0, -2, 0, 0, 0}, samples, 1e-9);

        double[] alternating = {1, -1, 1, -1, 1, -1};
        new WaveTable(6).setTable(alternating);
        // An alternating signal sums to 0 and has energy only at the top frequency 3, whose real
        // part, 6, is last.
        assertArrayEquals(new double[]{0, 0, 0, 0, 0, 6}, alternating, 1e-9);

        double[] odd = {1, 2, 3};
        new WaveTable(3).setTable(odd);
        // With an odd size there is no lone top term: 1, 2, 3 give sum 6 and frequency 1 as -1.5 +
        // i·√3/2.
        assertArrayEquals(new double[]{6, -1.5, Math.sqrt(3) / 2}, odd, 1e-9);
    }

    @Test
    public void dataOfAnotherSizeIsRefused() {
        try {
            new WaveTable(256).setTable(new double[255]);
            fail("size differs from the wave table's");
        } catch (IllegalArgumentException expected) {
        }
    }
}
