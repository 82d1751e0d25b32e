/*
 * Builds each ratio view with an AttributeSet that holds only its ratio attribute. Each is
 * measured with one side exact and the other UNSPECIFIED, and the test checks the side derived
 * from the other. X2Y views set height to width times the ratio, Y2X views set width to height
 * times the ratio, and RatioRelativeLayoutX2Y with no attribute comes out square. The ratio
 * relative layouts must still place children by RelativeLayout rules. GlideImageView takes its
 * ratio either from ratio_x2y or from its float constructor.
 */
package com.engine.view.ratio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvanix.OWSCalendar.R;
import com.engine.view.GlideImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The ratio views and GlideImageView take one side from the other when measured. */
@RunWith(RobolectricTestRunner.class)
public class RatioViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static AttributeSet ratio(int attr, String value) {
        // Robolectric's builder gives an AttributeSet holding just that one attribute, as a layout
        // file would supply it.
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    /** Measures with an exact width and an open height, or the other way round; answers {width, height}. */
    private static int[] measure(View view, int width, int height) {
        // A zero side becomes UNSPECIFIED, leaving that side for the view's ratio to fill.
        int open = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : open,
                height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) : open);
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void heightFromWidthAndWidthFromHeight() {
        // 300 × 0.5 = 150 for the image; 300 × 1.5 = 450 for the text view.
        assertEquals(150, measure(new RatioImageViewX2Y(context, ratio(R.attr.ratio_iv_xy, "0.5")), 300, 0)[1]);
        assertEquals(450, measure(new RatioTextViewX2Y(context, ratio(R.attr.ratio_tv_xy, "1.5")), 300, 0)[1]);
        // With no ratio attribute, 300 wide comes out 300 high, a ratio of 1.
        assertEquals(300, measure(new RatioRelativeLayoutX2Y(context), 300, 0)[1]);
        // Here height leads: 100 × 2 = 200 wide, and for the image below 100 × 0.5 = 50.
        assertEquals(200, measure(new RatioLinearLayoutY2X(context, ratio(R.attr.ratio_ll_yx, "2")), 0, 100)[0]);
        ImageView image = new RatioImageViewY2X(context, ratio(R.attr.ratio_iv_yx, "0.5"));
        image.setImageDrawable(new ColorDrawable(Color.RED));
        assertEquals(50, measure(image, 0, 100)[0]);
    }

    @Test
    public void ratioRelativeLayoutsPlaceChildrenByTheirRules() {
        for (RelativeLayout layout : new RelativeLayout[] {new RatioRelativeLayoutX2Y(context), new RatioRelativeLayoutY2X(context)}) {
            View child = new View(context);
            RelativeLayout.LayoutParams rules = new RelativeLayout.LayoutParams(100, 100);
            rules.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addView(child, rules);
            measure(layout, 300, 300);
            layout.layout(0, 0, 300, 300);
            // Width 300 minus the child's 100 puts the right-aligned child at 200 in both layouts.
            assertEquals(200, child.getLeft());
        }
    }

    @Test
    public void glideImageViewFromItsLayoutOrItsRatios() {
        GlideImageView fromLayout = new GlideImageView(context, ratio(R.attr.ratio_x2y, "1.449"));
        // 300 × 1.449 = 434.7 is measured as 434, so the fraction is dropped, not rounded.
        assertEquals(434, measure(fromLayout, 300, 0)[1]);
        GlideImageView widthFromHeight = new GlideImageView(context, 0f, 0.75f);
        // With x2y 0 and y2x 0.75, a height of 200 gives a width of 200 × 0.75 = 150.
        assertEquals(150, measure(widthFromHeight, 0, 200)[0]);
    }
}
