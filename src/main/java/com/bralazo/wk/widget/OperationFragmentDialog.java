/*
 * Shows a bottom sheet of file actions for one Material and forwards the user's choice, as the
 * material's file path, to an OperationCallback. The material and callback either come through the
 * two-argument constructor or, when the system recreates the sheet through the no-argument
 * constructor, are restored in onCreateView from the fragment arguments and the host activity.
 * onCreateView must run before any click, because it resolves the material that every click
 * handler and the title read.
 */
package com.bralazo.wk.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.bralazo.wk.R;
import com.bralazo.wk.dao.Material;

public class OperationFragmentDialog extends BottomSheetDialogFragment implements View.OnClickListener {


    private TextView mDelete;
    private TextView mInfo;
    private TextView mShare;
    private TextView mTitle;
    private TextView mCancel;
    private Material material;

    private OperationCallback operationCallback;

    /**
     * The material is also put into the fragment arguments, so a sheet recreated by the system
     * gets it back; its callback is then the host activity.
     */
    public static OperationFragmentDialog newInstance(Material material, OperationCallback callback) {
       return new OperationFragmentDialog(material,callback);
    }

    /**
     * The fragment framework recreates the sheet through this constructor, leaving material and
     * operationCallback null, which is what triggers the restore path in onCreateView.
     */
    public OperationFragmentDialog() {
    }

    /**
     * Material is kept in a field for direct use and is also serialized under the key "material",
     * the same key onCreateView reads back after recreation.
     */
    OperationFragmentDialog(Material material, OperationCallback operationCallback) {
        this.material = material;
        this.operationCallback = operationCallback;
        Bundle args = new Bundle();
        args.putSerializable("material", material);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View views = inflater.inflate(R.layout.layout_operation_dialog, container, false);
        // A null material means the sheet was recreated, so the host activity must implement
        // OperationCallback or the cast fails.
        if (material == null) {
            material = (Material) requireArguments().getSerializable("material");
            operationCallback = (OperationCallback) requireActivity();
        }
        mDelete = views.findViewById(R.id.tv_operation_delete);
        mInfo = views.findViewById(R.id.tv_operation_path);
        mShare = views.findViewById(R.id.tv_operation_share);
        mTitle = views.findViewById(R.id.title);
        mCancel = views.findViewById(R.id.tv_operation_cancel);
        views.findViewById(R.id.tv_operation_play_inner).setOnClickListener(this);
        views.findViewById(R.id.tv_operation_play_out).setOnClickListener(this);

        mShare.setOnClickListener(this);
        mInfo.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This runs after the restore above, so material is never null here on the recreated path.
        mTitle.setText(material.getTitle());
        return views;
    }

    @Override
    public void onClick(View view) {
        // Each branch passes the material's file path to one callback method; the sheet is
        // dismissed even when operationCallback is null, and only the order of dismiss and
        // callback differs between branches.
        switch (view.getId()) {

            case R.id.tv_operation_play_inner:
                dismiss();
                if (operationCallback != null) {
                    operationCallback.doOpenIner( material.getFilePath());
                }
                break;

            case R.id.tv_operation_continue:
                if (operationCallback != null) {
                    operationCallback.doOpenOut( material.getFilePath());
                }
                dismiss();
                break;
            case R.id.tv_operation_play_out:
                dismiss();
                if (operationCallback != null) {
                    operationCallback.doOpenOut( material.getFilePath());
                }
                break;
            case R.id.tv_operation_share:
                dismiss();
                if (operationCallback != null) {
                    operationCallback.doShare( material.getFilePath());
                }
                break;
            case R.id.tv_operation_path:

                if (operationCallback != null) {
                    operationCallback.doShowPath( material.getFilePath());
                }
                dismiss();
                break;

            case R.id.tv_operation_delete:
                dismiss();

                if (operationCallback != null) {
                    operationCallback.doDelete( material.getFilePath());
                }
                break;
        }
    }

    /**
     * Each method receives only the file path of the material the sheet was opened for.
     */
    public interface OperationCallback {

        void doShare(String filePath);

        void doShowPath(String filePath);

        void doDelete(String filePath);

        void doOpenOut(String filePath);

        void doOpenIner(String filePath);

        void continuePlay(String filePath);
    }

}
