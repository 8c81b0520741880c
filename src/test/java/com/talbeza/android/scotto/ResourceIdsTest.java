/*
 * Uses reflection to check that every public static int field of ViewIds equals the R.id field of
 * the same name. It also checks that there are exactly 534 such fields and that the listed
 * StyleableIds index constants select the matching R.attr ids.
 */
package com.talbeza.android.scotto;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

/** The ids that aapt gives the layouts must be the numbers that ViewIds and StyleableIds hold. */
public class ResourceIdsTest {

    @Test
    public void generatedIdsKeepTheValuesOfViewIdsAndStyleableIds() throws Exception {
        int count = 0;
        for (Field field : ViewIds.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                // getField throws NoSuchFieldException when R.id has no field of that name, which
                // fails the test with that exception rather than with an assertion.
                assertEquals(field.getName(), field.getInt(null), R.id.class.getField(field.getName()).getInt(null));
                count++;
            }
        }
        // Adding or dropping a ViewIds field changes this count and fails the test, even when
        // every remaining value matches.
        assertEquals(534, count);
        // Each index constant must point at the array slot that holds the matching attr id.
        assertEquals(StyleableIds.FaceAngleView[StyleableIds.FaceAngleView_text], R.attr.text);
        assertEquals(StyleableIds.FaceAngleView[StyleableIds.FaceAngleView_textColor], R.attr.textColor);
        assertEquals(StyleableIds.FaceAngleView[StyleableIds.FaceAngleView_textSize], R.attr.textSize);
        assertEquals(StyleableIds.FaceAngleView[StyleableIds.FaceAngleView_smallType], R.attr.smallType);
        assertEquals(StyleableIds.TapStrokeView[StyleableIds.TapStrokeView_thumb], R.attr.thumb);
    }
}
