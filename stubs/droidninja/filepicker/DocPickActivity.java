// Stand-in for the document picker library's picking screen: lets the user choose documents through
// the system picker and returns up to the asked number of their uris under
// FilePickerBuilder.KEY_SELECTED_DOCS with RESULT_OK. Cancelling returns RESULT_CANCELED.
package droidninja.filepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class DocPickActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra("theme", 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("maxCount", 1) > 1), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> docs = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) docs.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                docs.add(data.getData());
            }
        }
        int max = getIntent().getIntExtra("maxCount", 1);
        while (docs.size() > max) docs.remove(docs.size() - 1);
        if (docs.isEmpty()) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(FilePickerBuilder.KEY_SELECTED_DOCS, docs));
        finish();
    }
}
