/*
 * Robolectric tests for PictureLoader reading SVG raw resources into SvgData. The letter file must
 * keep its size of 100 by 120 in the picture and give one Path for each stroke. A raw resource
 * that is not SVG must raise SvgException.
 */
package com.daltevia.abcforkidstracingphonics.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.res.Resources;
import android.graphics.PathMeasure;

import com.daltevia.abcforkidstracingphonics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PictureLoaderTest {
    Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void keepsEachStrokeAsAPathInAPictureOfTheSvgsSize() {
        SvgData letter = PictureLoader.load(resources, R.raw.t_a, true);
        assertEquals(100, letter.getPicture().getWidth());
        assertEquals(120, letter.getPicture().getHeight());
        assertEquals(2, letter.getPaths().size());
        // The legs of A run from (15, 110) up to (50, 10) and down to (85, 110).
        float legs = 2 * (float) Math.hypot(35, 100);
        // The sum 2 × √(35² + 100²) comes to about 211.9; a tolerance of 0.5 allows for how the
        // path length is measured.
        assertEquals(legs, new PathMeasure(letter.getPaths().get(0), false).getLength(), 0.5f);
        // The second path, the crossbar, measures 44.
        assertEquals(44, new PathMeasure(letter.getPaths().get(1), false).getLength(), 0.5f);
    }

    @Test
    public void aFileThatIsNoSvgIsAnSvgException() {
        try {
            // The clap sound resource is not SVG; fail() runs only if no SvgException is thrown.
            PictureLoader.load(resources, R.raw.clap, true);
            fail();
        } catch (SvgException expected) {
        }
    }
}
