/*
 * Shows a local PDF file full screen inside the container activity. buildViewIntent stores the
 * file path as an argument, and onViewCreated reads it back and loads it into the PDFView from the
 * layout. The action bar shows a back icon and a fixed centered title.
 */
package cn.zenrorel.eky.fragment.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

public class PdfViewFragment extends FragmentX {

    /**
     * Argument key that holds a file system path, which is read with File rather than fetched over
     * the network.
     */
    private static final String ARG_URL = "url";

    public PdfViewFragment() {

        // Required empty public constructor
    }

    /**
     * Uses the same container activity and title resource as the survey screen.
     */
    public static Intent buildViewIntent(Context context, String path) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_URL, path);
        return ContainerActivity.buildIntent(context, PdfViewFragment.class, arguments, R.string.note_detail);
    }

    PDFView mPdfView;


    @Override
    @TargetApi(23)
    protected View addActionBarLeftView() {
        ImageView leftBtn = new ImageView(getContext());
        leftBtn.setImageResource(R.drawable.ic_back_blue);
        return leftBtn;
    }

    TextView _centerView;

    /**
     * Also sets the activity title, so the container's title matches the centered text.
     */
    @Override
    @TargetApi(23)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        _centerView.setText("文档");
        getActivity().setTitle(_centerView.getText());
        _centerView.setSingleLine();
        _centerView.getPaint().setFakeBoldText(true);

        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }



    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pdf_view, null);
        return root;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up by hand after the layout is inflated, since this class has no view binder.
        mPdfView = (PDFView)view.findViewById(R.id.pdf_view);
        // A missing argument becomes an empty path, giving new File(""). The viewer shows pages 10
        // pixels apart, with swiping and annotation rendering on.
        mPdfView.fromFile(new File(Utils.getArgumentString(this, ARG_URL, ""))).defaultPage(1).enableAnnotationRendering(true).spacing(10).enableSwipe(true).load();
    }



}
