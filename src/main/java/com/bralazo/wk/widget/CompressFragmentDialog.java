/*
 * Bottom list dialog that offers target sizes derived from one file's length. The two overrides
 * supply a vertical LinearLayoutManager and a BaseQuickAdapter of formatted size strings. Tapping
 * a row dismisses the dialog, then passes that row's string to the callback. Path and callback are
 * fixed at construction.
 */
package com.bralazo.wk.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.wk.R;
import com.bralazo.wk.util.FileSizeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 压缩目标大小选择：源文件大小的 80%、60%、40%、20%，选中的大小（如 "1.20MB"）交给回调。
 */
public class CompressFragmentDialog extends BaseListBottomDialogFragment {

    private final String path;
    private final CompressSelectCallback callback;

    public static CompressFragmentDialog newInstance(String path, CompressSelectCallback callback) {
        return new CompressFragmentDialog(path, callback);
    }

    CompressFragmentDialog(String path, CompressSelectCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager(RecyclerView recyclerView) {
        return new LinearLayoutManager(recyclerView.getContext());
    }

    @Override
    protected RecyclerView.Adapter<?> getAdapter(RecyclerView recyclerView) {
        // File.length returns 0 for a missing file, and every option then reads "0B".
        long length = new File(path).length();
        List<String> sizes = new ArrayList<>();
        // Runs for 80, 60, 40 and 20 and stops at 0; a 10485760-byte file gives 8.00MB, 6.00MB,
        // 4.00MB and 2.00MB.
        for (int percent = 80; percent > 0; percent -= 20) {
            sizes.add(FileSizeUtil.formatFileSize(length * percent / 100));
        }
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_option, sizes) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_bottom_item, item);
            }
        };
        // The listener captures the same sizes list the adapter shows, so position indexes the
        // label the user tapped; dismiss runs before the callback.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            dismiss();
            callback.finish(sizes.get(position));
        });
        return adapter;
    }

    public interface CompressSelectCallback {
        void finish(String outputSize);
    }
}
