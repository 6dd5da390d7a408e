/*
 * Lets the user replace the icon of one slot with an image from an icon-pack chooser, a cropping
 * image browser or a gallery picker. The slot is named by the "foreignId" intent extra. Each pick
 * comes back to onActivityResult, which shrinks the bitmap to at most iconSize, writes it to
 * app-private storage as "<foreignId>.png" and stores that name under "icon_override" in the
 * preference file "override_icon_<foreignId>". loadOverrideIcon reads the same preference and file
 * without this activity, and clickRestore deletes both. onCreate sets foreignId, prefs and
 * iconSize, which every click and result handler uses.
 */
package com.ixtavik.android.gxsuite.switches;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class OverrideIconPopup extends FragmentActivity {
    /**
     * Per-slot preference file, opened in onCreate from foreignId; here it holds only the
     * "icon_override" file name.
     */
    private SharedPreferences prefs;
    private String foreignId;
    /**
     * Bitmap from the latest picker result; onActivityResult writes it to disk when it is not
     * null.
     */
    private Bitmap icon;
    /**
     * Twice the platform app icon dimension in pixels, e.g. 48 px gives 96; used both as the
     * requested crop size and as the width limit for scaling.
     */
    private int iconSize;

    /**
     * Load a drawable from a saved preference name.
     * @param foreignId the unique id of the editable slot
     * @return null if not found or a valid drawable
     */
    public static Drawable loadOverrideIcon(String foreignId, Context context) {
        // Returns null both when no name is stored and when the stored file no longer exists, so a
        // null covers either case.
        Drawable drawable = null;
        SharedPreferences prefs = context.getSharedPreferences("override_icon_" + foreignId, Context.MODE_PRIVATE);

        String fileName = prefs.getString("icon_override", null);
        if (fileName != null) {
            File imgFile = new File(context.getFilesDir(), fileName);
            if (imgFile.exists()) {
                // createFromPath is the static Drawable factory; it returns null if the file
                // cannot be decoded into a bitmap.
                drawable = BitmapDrawable.createFromPath(imgFile.getPath());
            }
        }

        return drawable;
    }

    public void clickAdw(View view) {
        // Request code 6 marks an icon-pack result, whose bitmap onActivityResult reads from the
        // "icon" extra.
        Intent chosenIcon = new Intent("org.adw.launcher.icons.ACTION_PICK_ICON");
        startActivityForResult(Intent.createChooser(chosenIcon, getString(R.string.override_icon_popup_adw_choice)), 6);
    }

    public void clickImage(View view) {
        // call Android image browser
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        int size = iconSize;
        // These extras ask the browser for a square crop of iconSize by iconSize, returned inline
        // in the "data" extra; if no bitmap comes back there, nothing is saved.
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("aspectX", size);
        intent.putExtra("aspectY", size);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 5);
    }

    public void clickPick(View view) {
        Intent chosenImage = new Intent(Intent.ACTION_PICK);
        chosenImage.setType("image/*");
        // Request code 1 returns a content Uri instead of a bitmap, so onActivityResult decodes
        // the image itself.
        startActivityForResult(Intent.createChooser(chosenImage, getString(R.string.override_icon_popup_adw_choice)), 1);
    }

    public void clickRestore(View view) {
        // Deletes the same name that onActivityResult writes, then drops the preference so
        // loadOverrideIcon returns null from now on.
        new File(getFilesDir(), foreignId + ".png").delete();
        prefs.edit().remove("icon_override").commit();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick skips saving and goes straight to finish().
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:
                    icon = data.<Bitmap>getParcelableExtra("icon");
                    if (icon != null) {
                        // Only the width is checked, and the scaled copy is always square at
                        // iconSize by iconSize.
                        if (icon.getWidth() > iconSize) {
                            icon = Bitmap.createScaledBitmap(icon, iconSize, iconSize, true);
                        }
                    }
                    break;
                case 5:
                    icon = data.<Bitmap>getParcelableExtra("data");
                    if (icon != null) {
                        if (icon.getWidth() > iconSize) {
                            icon = Bitmap.createScaledBitmap(icon, iconSize, iconSize, true);
                        }
                    }
                    break;
                case 1:
                    Uri imageUri = data.getData();
                    try {
                        InputStream streamBmp = getContentResolver().openInputStream(imageUri);
                        // view dimensions of selected image
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // First pass: reads only the image bounds into options.outWidth, without
                        // allocating any pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(streamBmp, null, options);
                        streamBmp.close();
                        // try to give a reduced version of the image to avoid out of memory
                        streamBmp = getContentResolver().openInputStream(imageUri);
                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        // Integer ratio of width to iconSize, e.g. 1000 px and 96 gives 10; the
                        // decoder uses a power of two at or below it, 8, giving 125 px, which is
                        // then scaled to 96. A ratio below 1 gives 0, which decodes at full size.
                        options2.inSampleSize = (int)(options.outWidth/(float)iconSize);
                        icon = BitmapFactory.decodeStream(streamBmp, null, options2);
                        streamBmp.close();
                        if (icon != null) {
                            if (icon.getWidth() > iconSize) {
                                icon = Bitmap.createScaledBitmap(icon, iconSize, iconSize, true);
                            }
                        }
                    } catch (Exception e) {
                        // If the failure comes before the decode finishes, icon keeps its earlier
                        // value, which is null unless an earlier pick set it.
                        e.printStackTrace();
                    }
                    break;
            }

            if (icon != null) {
                FileOutputStream out;
                try {
                    // openFileOutput writes into getFilesDir(), the directory that
                    // loadOverrideIcon and clickRestore resolve the name against; MODE_PRIVATE
                    // replaces any earlier file.
                    out = this.openFileOutput(foreignId + ".png", Context.MODE_PRIVATE);
                    // PNG is lossless, so the quality value of 100 has no effect.
                    icon.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // The file name is recorded, and the result set to OK, only after the PNG has
                    // been written without an exception.
                    prefs.edit().putString("icon_override", foreignId + ".png").commit();
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                    setResult(RESULT_CANCELED);
                }
            }
        }
        // Reached on every path, so the popup closes after one pick whether it succeeded or not.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        foreignId = getIntent().getStringExtra("foreignId");
        if (foreignId == null) {
            setResult(RESULT_CANCELED);
            finish();
        }

        prefs = getSharedPreferences("override_icon_" + foreignId, Context.MODE_PRIVATE);
        // The cast applies before the doubling, so a fractional dimension is truncated first.
        iconSize = (int) getResources().getDimension(android.R.dimen.app_icon_size) * 2;

        setContentView(R.layout.override_icon_popup);

        String fileName = prefs.getString("icon_override", null);
        View deleteButton = findViewById(R.id.remove_override);
        // Enabled only when a name is stored; the check uses the preference and does not look at
        // the file.
        deleteButton.setClickable(!(fileName == null));
        deleteButton.setEnabled(!(fileName == null));
    }
}
