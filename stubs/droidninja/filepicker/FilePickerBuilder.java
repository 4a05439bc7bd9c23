// Stand-in for the document picker library's droidninja.filepicker.FilePickerBuilder: starts
// DocPickActivity, whose result (extra KEY_SELECTED_DOCS holding an ArrayList<Uri>) comes back to the
// calling activity's onActivityResult with REQUEST_CODE_DOC.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

public class FilePickerBuilder {
    public static final int REQUEST_CODE_DOC = 234;
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private int maxCount = 1;
    private int theme;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public void pickFile(Activity activity) {
        Intent intent = new Intent(activity, DocPickActivity.class)
                .putExtra("maxCount", maxCount).putExtra("theme", theme);
        activity.startActivityForResult(intent, REQUEST_CODE_DOC);
    }
}
