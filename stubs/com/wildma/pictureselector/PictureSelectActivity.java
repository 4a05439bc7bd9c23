// Stand-in for PictureSelector's picking screen: lets the user choose an image through the system
// picker, copies it into the cache (centre-cut to the aspect and scaled to the size asked for when
// cut is set) and returns a PictureBean under PictureSelector.PICTURE_RESULT. Cancelling returns no
// data.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Only the system image picker opens; the real screen first offers a choice of camera
            // or album.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            boolean cut = getIntent().getBooleanExtra("cut", false);
            try {
                String path = copy(uri, cut);
                setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_RESULT, new PictureBean(path, uri, cut)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private String copy(Uri uri, boolean cut) throws IOException {
        File dir = FileUtils.cacheDir(this);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (cut) {
                cutTo(BitmapFactory.decodeStream(in)).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    private Bitmap cutTo(Bitmap src) {
        Intent i = getIntent();
        int ax = i.getIntExtra("aspectX", 1), ay = i.getIntExtra("aspectY", 1);
        int w = src.getWidth(), h = src.getHeight();
        if (w * ay > h * ax) w = h * ax / ay;
        else h = w * ay / ax;
        Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        return Bitmap.createScaledBitmap(part, i.getIntExtra("width", w), i.getIntExtra("height", h), true);
    }
}
