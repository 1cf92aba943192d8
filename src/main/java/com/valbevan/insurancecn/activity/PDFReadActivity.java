/*
 * Shows a PDF as a vertical scroll of images: the screen is a ScrollView holding a vertical
 * LinearLayout, the file named by the "path" extra is loaded with PdfBox, and each page is
 * rendered to a bitmap in its own full-width ImageView. An IOException is printed and reported
 * with a toast, leaving any pages already added on screen.
 */
package com.valbevan.insurancecn.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * 文档阅读，逐页渲染 "path" 指向的 PDF
 */
public class PDFReadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView sv = new ScrollView(this);
        sv.addView(pages);
        setContentView(sv);

        // PdfBox's resource loader needs a Context before any document is loaded.
        PDFBoxResourceLoader.init(getApplicationContext());
        // try-with-resources closes the document once all pages are rendered; the bitmaps already
        // handed to the views stay.
        try (PDDocument document = PDDocument.load(new File(getIntent().getStringExtra("path")))) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                ImageView iv = new ImageView(this);
                iv.setAdjustViewBounds(true);
                iv.setImageBitmap(renderer.renderImage(i));
                pages.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } catch (IOException e) {
            e.printStackTrace();
            showToast("文档打开失败");
        }
    }
}
