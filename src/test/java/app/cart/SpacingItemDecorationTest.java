package app.cart;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpacingItemDecorationTest {

    /** A raw pixel spacing is put on all four sides of every item. */
    @Test
    public void pixelSpacingOnEverySide() {
        SpacingItemDecoration decoration =
                new SpacingItemDecoration(RuntimeEnvironment.getApplication(), 12, false);
        Rect out = new Rect();
        decoration.getItemOffsets(out, null, null, null);
        assertEquals(new Rect(12, 12, 12, 12), out);
    }
}
