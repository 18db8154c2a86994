/*
 * A background Step that extracts a background colour and a primary colour from a Bitmap using
 * ColorArt. It softens the brightness of both through the owner's adjustBrightness and stores
 * gradient drawables in the owner's drawables array. The result reaches the owner only through
 * that array, not through getOutput.
 */
package app.theme2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.lib.trans.event.http.Step;

class PaletteTask extends Step
{
    final Bitmap bitmap;
    final boolean dualTone;
    final PaletteHelper owner;

    PaletteTask(PaletteHelper helper, Bitmap bmp, boolean tone)
    {
        owner = helper;
        bitmap = bmp;
        dualTone = tone;
    }

    @Override
    public boolean isSuccess()
    {
        // All the work runs inside isSuccess, which always reports success once colour extraction
        // has finished.
        org.michaelevans.colorart.library.ColorArt colorart =
                new org.michaelevans.colorart.library.ColorArt(bitmap);
        float hsv1[] = new float[3];
        Color.colorToHSV(colorart.getBackgroundColor(), hsv1);
        hsv1[2] = owner.adjustBrightness(hsv1[2]);

        float hsv2[] = new float[3];
        Color.colorToHSV(colorart.getPrimaryColor(), hsv2);
        hsv2[2] = owner.adjustBrightness(hsv2[2]);

        // The brighter of the two adjusted colours becomes the top of the gradient. For example, a
        // background V of 0.9 (adjusted to 0.54) and a primary V of 0.3 put the background colour
        // on top. When the two are equal, the primary colour fills both positions.
        int color1 = Color.HSVToColor(hsv1[2] > hsv2[2] ? hsv1 : hsv2);
        int color2 = Color.HSVToColor(hsv1[2] < hsv2[2] ? hsv1 : hsv2);
        // The array is created once and reused across runs. Index 1 is written only when dualTone
        // is set.
        if (owner.drawables == null) {
            owner.drawables = new Drawable[2];
        }
        owner.drawables[0] = FocusStyles.createGradient(color1, color2);
        if (dualTone) {
            // A gradient from one colour to itself gives a flat fill in the brighter colour.
            owner.drawables[1] = FocusStyles.createGradient(color1, color1);
        }
        return true;
    }

    @Override
    public <Params> void setInput(Params input) {

    }

    @Override
    public <TResult> TResult getOutput() {
        return null;
    }
}
