// Stands in for Matisse's picker (com.zhihu.matisse.ui.MatisseActivity): lists the files on shared storage of the
// chosen types, newest first; a tap returns that file.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MatisseActivity extends Activity {
    public static final String EXTRA_EXTENSIONS = "extra_extensions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> extensions = getIntent().getStringArrayListExtra(EXTRA_EXTENSIONS);
        List<File> files = new ArrayList<>();
        // This walks the directory tree itself, where Matisse queries the media store.
        collect(Environment.getExternalStorageDirectory(), extensions, files);
        Collections.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(Uri.fromFile(file));
            ArrayList<String> paths = new ArrayList<>();
            paths.add(file.getAbsolutePath());
            setResult(RESULT_OK, new Intent()
                    .putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris)
                    .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
            finish();
        });
        setContentView(listView);
    }

    private static void collect(File dir, List<String> extensions, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (child.isDirectory()) {
                collect(child, extensions, files);
            } else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase())) {
                files.add(child);
            }
        }
    }
}
