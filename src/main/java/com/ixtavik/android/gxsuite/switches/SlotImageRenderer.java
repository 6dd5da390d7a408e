/*
 * Draws a slot icon into a new bitmap of the target size and layers skin effects over it.
 * renderSlot reads effect flags and parameters from the skin cursor by IconEffectField ordinals,
 * so the cursor's column order must match that enum. Only bitmap drawables get effects; the layers
 * are painted in a fixed order: blur 1, emboss, blur 2, monochrome, then the original with alpha.
 * applyBlur serves both blur layers.
 */
package com.ixtavik.android.gxsuite.switches;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixtavik.android.gxsuite.switches.skins.IconEffectField;

/**
 * Slot image renderer. This class is used
 * to apply effects on <code>Bitmap</code> objects.
 *
 */
public final class SlotImageRenderer {

	protected static Bitmap renderSlot(Drawable drawable, int targetW, int targetH, Cursor skinCursor, boolean fillTarget) {
		// Each call returns a fresh ARGB bitmap of exactly targetW by targetH.
		Bitmap bb = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
		Canvas bc = new Canvas(bb);
		// effects is a bit set: 0x4 blur 1, 0x10 emboss, 0x80 blur 2, 0x4000 monochrome, 0x80000
		// original with alpha.
		int effects = skinCursor.getInt(IconEffectField.EFFECTS.ordinal());
		int top, left, bottom, right;
		if (drawable instanceof BitmapDrawable) {
			if (skinCursor.getInt(IconEffectField.STRETCH.ordinal()) == 0 && !fillTarget) {
				// Without stretch or fillTarget the drawable keeps its intrinsic size and is
				// centred. For example, target 100 and minimum width 60 gives left 20 and right
				// 80. A drawable larger than the target gets negative offsets and is cropped
				// equally on both sides.
				top = (targetH - drawable.getMinimumHeight()) / 2;
				left = (targetW - drawable.getMinimumWidth()) / 2;
				right = targetW - left;
				bottom = targetH - top;
				drawable.setBounds(left, top, right, bottom);
			} else {
				// With stretch on or fillTarget set the drawable fills the whole target, changing
				// its aspect ratio when sizes differ.
				drawable.setBounds(0, 0, targetW, targetH);
			}
		} else {
			// effects are only applied on bitmap drawables
			drawable.setBounds(0, 0, targetW, targetH);
			drawable.draw(bc);
			return bb;
		}
		// With no bits set the drawable is drawn once as is; with any bit set it is not drawn
		// plainly and appears only through the enabled layers, each painted over the last.
		if (effects==0) {
			drawable.draw(bc);
			return bb;
		}
		// blur 1
		if ((effects & 0x4)!=0) {
			applyBlur(drawable, bc, skinCursor.getInt(IconEffectField.BLUR_1_STYLE.ordinal()),
					skinCursor.getInt(IconEffectField.BLUR_1_COLOR.ordinal()),
					skinCursor.getInt(IconEffectField.BLUR_1_SIZE.ordinal()),
					targetW, targetH);
		}
		// emboss
		if ((effects & 0x10)!=0) {
			int alpha = skinCursor.getInt(IconEffectField.EMBOSS_ALPHA.ordinal());
			// The alpha lands in the top eight bits: alpha 128 gives 0x80000000 for the dark
			// colour and 0x80FFFFFF for the light one, the int overflow still giving that bit
			// pattern.
			int color1 = alpha*256*256*256 + 0x000000;
			int color2 = alpha*256*256*256 + 0xFFFFFF;

			Bitmap solid = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
			Canvas surface = new Canvas(solid);
			drawable.draw(surface);

			// The drawable is copied to its own bitmap and brought to 60% saturation before each
			// copy is tinted.
			ColorMatrix blackNWhite = new ColorMatrix();
			blackNWhite.setSaturation(0.6f);

			Paint p1 = new Paint();
			p1.setColorFilter(new ColorMatrixColorFilter(blackNWhite));
			surface.drawBitmap(solid, 0, 0, p1);
			// MULTIPLY with black gives a dark silhouette, its alpha the emboss alpha scaled by
			// each pixel's, drawn one pixel up-left; multiplying by white keeps the desaturated
			// colours, drawn one pixel down-right, forming the raised edge.
			p1.setColorFilter(new PorterDuffColorFilter(color1, PorterDuff.Mode.MULTIPLY));
			bc.drawBitmap(solid, -1, -1, p1);

			Paint p2 = new Paint();
			p2.setColorFilter(new ColorMatrixColorFilter(blackNWhite));
			surface.drawBitmap(solid, 0, 0, p2);
			p2.setColorFilter(new PorterDuffColorFilter(color2, PorterDuff.Mode.MULTIPLY));
			bc.drawBitmap(solid, +1, +1, p2);
		}
		// blur 2
		if ((effects & 0x80)!=0) {
			applyBlur(drawable, bc, skinCursor.getInt(IconEffectField.BLUR_2_STYLE.ordinal()),
					skinCursor.getInt(IconEffectField.BLUR_2_COLOR.ordinal()),
					skinCursor.getInt(IconEffectField.BLUR_2_SIZE.ordinal()),
					targetW, targetH);
		}
		// monochrome
		if ((effects & 0x4000)!=0) {
			int color = skinCursor.getInt(IconEffectField.MONOCHROME_COLOR.ordinal());
			// A colour of 0 gives plain greyscale; any other colour is multiplied into the
			// greyscale image, so pure red keeps grey levels only in the red channel.
			if (color == 0) {
				Bitmap solid = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
				Canvas surface = new Canvas(solid);
				drawable.draw(surface);

				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(0.0f);

				Paint p1 = new Paint();
				p1.setColorFilter(new ColorMatrixColorFilter(matrix));
				bc.drawBitmap(solid, 0, 0, p1);
			} else {
				Bitmap solid = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
				Canvas surface = new Canvas(solid);
				drawable.draw(surface);

				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(0.0f);

				Paint p1 = new Paint();
				p1.setColorFilter(new ColorMatrixColorFilter(matrix));
				surface.drawBitmap(solid, 0, 0, p1);
				p1.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
				bc.drawBitmap(solid, 0, 0, p1);
			}
		}
		// original image with alpha
		if ((effects & 0x80000)!=0) {
			Bitmap solid = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
			Canvas surface = new Canvas(solid);
			drawable.draw(surface);
			Paint paint = new Paint();
			// ORIGINAL_ALPHA, 0 to 255, is the paint alpha; painted last, this layer covers the
			// effects below in proportion to it.
			paint.setAlpha(skinCursor.getInt(IconEffectField.ORIGINAL_ALPHA.ordinal()));
			bc.drawBitmap(solid, 0, 0, paint);
		}
		return bb;
	}

	private static void applyBlur(Drawable drawable, Canvas canvas, int blurStyle, int blurColor, int blurSize, int targetW, int targetH) {
		// Style 0 is NORMAL, 1 SOLID, 2 OUTER, any other value INNER.
		BlurMaskFilter.Blur bm = blurStyle==0 ? BlurMaskFilter.Blur.NORMAL : (
			blurStyle==1 ? BlurMaskFilter.Blur.SOLID : (
			blurStyle==2 ? BlurMaskFilter.Blur.OUTER : BlurMaskFilter.Blur.INNER
		));
		Paint paint = new Paint();
		// An ALPHA_8 bitmap keeps only the drawable's coverage; drawn with this paint the mask
		// takes blurColor and is blurred with radius blurSize.
		Bitmap alpha = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ALPHA_8);
		Canvas temp = new Canvas(alpha);
		drawable.draw(temp);
		paint.setColor(blurColor);
		paint.setMaskFilter(new BlurMaskFilter(blurSize, bm));
		canvas.drawBitmap(alpha, 0, 0, paint);
	}

}
