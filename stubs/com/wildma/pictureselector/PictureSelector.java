// Stand-in for PictureSelector's com.wildma.pictureselector.PictureSelector: starts
// PictureSelectActivity, whose result (extra PICTURE_RESULT holding a PictureBean) comes back to the
// calling activity's onActivityResult with the given request code.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {
    public static final String PICTURE_RESULT = "picture_result";
    public static final int SELECT_REQUEST_CODE = 21;

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    public void selectPicture() {
        selectPicture(false);
    }

    public void selectPicture(boolean cut) {
        selectPicture(cut, 200, 200, 1, 1);
    }

    public void selectPicture(boolean cut, int width, int height, int aspectX, int aspectY) {
        Intent intent = new Intent(activity, PictureSelectActivity.class)
                .putExtra("cut", cut).putExtra("width", width).putExtra("height", height)
                .putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
        activity.startActivityForResult(intent, requestCode);
    }
}
