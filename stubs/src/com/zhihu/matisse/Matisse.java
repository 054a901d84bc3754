// Stands in for Matisse (com.zhihu.matisse): starts the picker (ui.MatisseActivity) and reads what it returns.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final Activity activity;
    private final ArrayList<String> extensions = new ArrayList<>();

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        for (MimeType type : mimeTypes) {
            extensions.addAll(type.extensions);
        }
        return this;
    }

    // The picker returns the one file tapped: these choices change nothing in it.
    public Matisse showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public Matisse theme(int themeId) {
        return this;
    }

    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        return this;
    }

    public Matisse originalEnable(boolean enable) {
        return this;
    }

    public Matisse maxOriginalSize(int size) {
        return this;
    }

    public Matisse imageEngine(GlideEngine imageEngine) {
        return this;
    }

    /**
     * Only the file extensions gathered by choose reach the picker in this stub, and every other
     * setting is dropped, while the library applies all the chosen options to its picker.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, MatisseActivity.class);
        intent.putStringArrayListExtra(MatisseActivity.EXTRA_EXTENSIONS, extensions);
        activity.startActivityForResult(intent, requestCode);
    }
}
