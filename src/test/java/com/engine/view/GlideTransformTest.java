/*
 * Passes a 300x200 solid red bitmap through the transformation of each GlideTransform constructor
 * and reads sizes and chosen pixels of the result. The context-only form gives a 200x200 circle,
 * the short side, transparent outside. The float-and-colour form adds a border of that colour
 * inside the circle's edge. The int forms keep 300x200 and round corners, one radius per value
 * when four are given. getId must differ between borders and between corner sets.
 */
package com.engine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.calvanix.OWSCalendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Circle (with and without border) and rounded corners, read off the transformed pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideTransformTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A 300x200 red picture through the transformation as Glide applies it. */
    private Bitmap apply(GlideTransform transform) {
        // ARGB_8888 has an alpha channel, so cut-away pixels can read back as Color.TRANSPARENT.
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Resource<Bitmap> out = transform.transform(
                BitmapResource.obtain(source, Glide.get(context).getBitmapPool()), 300, 200);
        return out.get();
    }

    @Test
    public void circleWithAndWithoutBorder() {
        Bitmap circle = apply(new GlideTransform(context));
        assertEquals(200, circle.getWidth());
        assertEquals(200, circle.getHeight());
        assertEquals(Color.RED, circle.getPixel(100, 100));
        // (100,2) lies 98 from the centre (100,100), just inside the radius of 100.
        assertEquals(Color.RED, circle.getPixel(100, 2));
        // (5,5) lies about 134 from the centre, since √(95²+95²) ≈ 134.3, which is outside the
        // circle.
        assertEquals(Color.TRANSPARENT, circle.getPixel(5, 5));

        Bitmap bordered = apply(new GlideTransform(context, 10f, R.color.black));
        assertEquals(Color.RED, bordered.getPixel(100, 100));
        // (100,5) and (195,100) both lie 95 from the centre, so a 10-pixel border must reach at
        // least five pixels in from the edge.
        assertEquals(Color.BLACK, bordered.getPixel(100, 5));
        assertEquals(Color.BLACK, bordered.getPixel(195, 100));
        assertEquals(Color.TRANSPARENT, bordered.getPixel(5, 5));
    }

    @Test
    public void roundedCornersEachWithItsRadius() {
        Bitmap round = apply(new GlideTransform(context, 40));
        assertEquals(300, round.getWidth());
        assertEquals(200, round.getHeight());
        // Corner pixels fall inside the 40-pixel arcs and are cut away; (150,1) on the top edge
        // between two corners stays red.
        assertEquals(Color.TRANSPARENT, round.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, round.getPixel(297, 197));
        assertEquals(Color.RED, round.getPixel(150, 1));
        assertEquals(Color.RED, round.getPixel(150, 100));

        // Only the first of the four values is non-zero, so the other three corners must stay
        // square and their pixels red.
        Bitmap leftTopOnly = apply(new GlideTransform(context, 40, 0, 0, 0));
        assertEquals(Color.TRANSPARENT, leftTopOnly.getPixel(2, 2));
        assertEquals(Color.RED, leftTopOnly.getPixel(298, 1));
        assertEquals(Color.RED, leftTopOnly.getPixel(298, 198));
        assertEquals(Color.RED, leftTopOnly.getPixel(1, 198));
    }

    @Test
    public void cacheKeysTellBordersAndCornersApart() {
        assertNotEquals(new GlideTransform(context).getId(), new GlideTransform(context, 10f, R.color.black).getId());
        // The same radius on a different corner must still give a different id, or Glide's cache
        // could serve one shape for the other.
        assertNotEquals(new GlideTransform(context, 40, 0, 0, 0).getId(), new GlideTransform(context, 0, 0, 0, 40).getId());
    }
}
