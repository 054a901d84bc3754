/*
 * Shows the formats ItemFactory gives for the type as a four-column grid in a bottom dialog, and
 * colours the one that matches the source file's extension. The base class asks for a layout
 * manager and an adapter. The adapter is built from one list that both the cells and the click
 * handler read. Tapping a cell closes the dialog and passes that format's name to the callback.
 */
package com.bralazo.wk.widget;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.wk.R;
import com.bralazo.wk.bean.NewItem;
import com.bralazo.wk.video.factory.ItemFactory;

import java.util.List;

/**
 * 输出格式选择：type 为 ItemFactory 的 Video 或 Audio，endWith 为源文件后缀（如 ".mp4"），
 * 源文件格式高亮显示。选中的格式名交给回调。
 */
public class GridItemFragment extends BaseListBottomDialogFragment {

    private final String endWith;
    private final String type;
    private final CompressSelectCallback callback;

    public static GridItemFragment newInstance(String endWith, String type, CompressSelectCallback callback) {
        return new GridItemFragment(endWith, type, callback);
    }

    /**
     * The constructor is package-private, so code outside this package creates the fragment
     * through newInstance.
     */
    GridItemFragment(String endWith, String type, CompressSelectCallback callback) {
        this.endWith = endWith;
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager(RecyclerView recyclerView) {
        return new GridLayoutManager(recyclerView.getContext(), 4);
    }

    @Override
    protected RecyclerView.Adapter<?> getAdapter(RecyclerView recyclerView) {
        List<NewItem> items = ItemFactory.Companion.createItem(type);
        BaseQuickAdapter<NewItem, BaseViewHolder> adapter = new BaseQuickAdapter<NewItem, BaseViewHolder>(R.layout.item_bottom_option, items) {
            @Override
            protected void convert(BaseViewHolder helper, NewItem item) {
                // A dot is prepended and case is ignored, so an endWith of ".MP4" highlights an
                // item named "mp4".
                boolean current = endWith.equalsIgnoreCase("." + item.getName());
                helper.setText(R.id.tv_bottom_item, item.getName());
                // Each cell is recoloured on every bind, so a recycled cell never keeps the
                // highlight from an earlier item.
                helper.<TextView>getView(R.id.tv_bottom_item).setTextColor(recyclerView.getResources()
                        .getColor(current ? R.color.colorPrimary : R.color.color_666666, null));
            }
        };
        // dismiss runs first. The name is then read from the same items list at the clicked
        // position.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            dismiss();
            callback.finish(items.get(position).getName());
        });
        return adapter;
    }

    /**
     * Receives only the selected format's name, without the dot.
     */
    public interface CompressSelectCallback {
        void finish(String result);
    }
}
