package com.torviren.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFReaderView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the PDF asset named by the "filepath" argument and reports to its activity, the listener.
 */
public class PdfFragment extends Fragment {

    public interface pdfListner {
        void onSetTheAdapter(MuPDFCore core);

        void OnClick();

        void OnPdfSwipe(int position, int total);
    }

    public MuPDFReaderView mDocView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final pdfListner listener = (pdfListner) getActivity();
        final MuPDFCore core;
        try {
            core = new MuPDFCore(copyAsset(getArguments().getString("filepath")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        listener.onSetTheAdapter(core);

        mDocView = new MuPDFReaderView(getActivity(), core) {

            @Override
            protected void onTapMainDocArea() {
                listener.OnClick();
            }

            @Override
            protected void onMoveToChild(int index) {
                listener.OnPdfSwipe(index, core.countPages());
            }
        };
        // Opens on the page the thumbnail strip first marks: the last index, labelled "1 of M".
        mDocView.setDisplayedViewIndex(core.countPages() - 1);
        return mDocView;
    }

    /**
     * The core opens files by path, so the asset is copied to the cache folder first.
     */
    private String copyAsset(String name) throws IOException {
        File file = new File(getActivity().getCacheDir(), name);
        InputStream in = getActivity().getAssets().open(name);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file.getPath();
    }
}
