/*
 * Opens an epub: it decrypts the file, unzips it into a fresh cache folder, reads
 * META-INF/container.xml for the OPF path and reads the OPF for the title, manifest and spine. The
 * body of each chapter is then joined in spine order into one HTML page shown in a WebView.
 * Relative links in the chapters are rewritten to absolute file URLs so they still resolve from
 * that single page. Any failure shows a message and closes the page, and the watermark is
 * requested only after a successful load.
 */
package com.zxy.studentapp.business.epub.activity;

import android.util.Xml;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;

import com.alritec.commonlib.utils.FileEncryptUtils;
import com.alritec.commonlib.watermask.WaterMask;
import com.zxy.studentapp.R;
import com.zxy.studentapp.business.DocActivity;
import com.zxy.studentapp.common.view.TitleView;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * epub 电子书：解密后解压，按 OPF 的 spine 顺序把各章节显示在 WebView 中，可分享，带水印
 */
public class EpubMainActivity extends DocActivity {
    /**
     * Injected in BaseActivity.onCreate before initContent, so it is already set when initView
     * runs.
     */
    @InjectView(R.id.epub_content_view)
    LinearLayout epubContentView;

    @Override
    protected int getLayout() {
        return R.layout.epub_layout;
    }

    @Override
    protected void initContent() {
        initView();
    }

    private void initView()
    {
        // Also sets path, which the decrypt step below reads.
        TitleView titleView = initTitle();
        WebView webView = new WebView(this);
        epubContentView.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        try {
            // Returns the path of a readable copy; DocActivity.onDestroy clears these decrypted
            // files.
            String file = FileEncryptUtils.decryptOption(this, path, FileEncryptUtils.EPUB_FILE);
            // Always uses the same "epub" folder under the cache dir and empties it first, so only
            // the book that is open is kept there.
            File bookDir = unzip(new File(file), new File(getCacheDir(), "epub"));
            // META-INF/container.xml 指向 OPF
            String opfPath = readXml(new File(bookDir, "META-INF/container.xml"), null, null).get("rootfile");
            File opf = new File(bookDir, opfPath);
            List<String> spine = new ArrayList<>();
            // The manifest map is filled first and then used to turn spine idrefs into chapter
            // hrefs.
            Map<String, String> opfInfo = readXml(opf, new HashMap<>(), spine);
            titleView.getTitleTv().setText(opfInfo.get("title"));
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body>");
            for (String href : spine) {
                // Chapter hrefs are relative to the OPF folder: an OPF at OEBPS/content.opf with
                // href text/ch1.xhtml gives OEBPS/text/ch1.xhtml.
                html.append("<div class=\"chapter\">").append(body(new File(opf.getParentFile(), href))).append("</div>");
            }
            html.append("</body></html>");
            // The base URL is the OPF folder with a trailing slash, so any relative link that is
            // left resolves against it.
            webView.loadDataWithBaseURL("file://" + opf.getParentFile().getAbsolutePath() + "/", html.toString(),
                    "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.doc_open_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        WaterMask.getInsatance().docDisplayOrNot(this);
    }

    /**
     * 解压到 dir（先清空）
     */
    private File unzip(File epub, File dir) throws Exception {
        // Recursive delete; a missing dir does no harm, because listFiles returns null and delete
        // returns false.
        delete(dir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(epub))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            // Canonical root plus a separator, so a sibling folder such as "epub2" does not pass
            // the prefix test.
            String root = dir.getCanonicalPath() + File.separator;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                // Entry names such as "../x" resolve outside dir; such an entry stops the unzip
                // instead of writing outside the folder.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside " + dir + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A zip can list a file before its folder entry, so parent folders are created
                // here.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    // zip.read returns only the bytes of the current entry, so each file gets only
                    // its own data.
                    while ((len = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
        return dir;
    }

    private void delete(File file) {
        // listFiles returns null for plain files and missing paths, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * container.xml：rootfile 的 full-path；OPF：title，manifest 的 id -> href，spine 的章节顺序
     */
    private Map<String, String> readXml(File file, Map<String, String> manifest, List<String> spine) throws Exception {
        // Only rootfile and title go into the returned map; the manifest and spine are filled in
        // the objects the caller passes.
        Map<String, String> result = new HashMap<>();
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            List<String> idrefs = new ArrayList<>();
            // Visits every start tag once; for container.xml only the first rootfile's full-path
            // is kept.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if ("rootfile".equals(name) && !result.containsKey("rootfile")) {
                    result.put("rootfile", parser.getAttributeValue(null, "full-path"));
                } else if (name.endsWith("title") && !result.containsKey("title")) {
                    result.put("title", parser.nextText());
                } else if ("item".equals(name) && manifest != null) {
                    manifest.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "href"));
                } else if ("itemref".equals(name)) {
                    idrefs.add(parser.getAttributeValue(null, "idref"));
                }
            }
            if (spine != null) {
                for (String idref : idrefs) {
                    // Idrefs with no manifest entry are skipped, so the chapter list keeps spine
                    // order without the unknown ids.
                    if (manifest.containsKey(idref)) {
                        spine.add(manifest.get(idref));
                    }
                }
            }
        }
        return result;
    }

    /**
     * 章节文件 body 里的内容
     */
    private String body(File chapter) throws Exception {
        String text;
        try (Scanner scanner = new Scanner(chapter, "UTF-8")) {
            // The \A delimiter makes next() return the whole file, and an empty file gives "".
            text = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
        // 相对地址是相对章节自己的目录的，而页面的 base 是 OPF 所在目录：改成章节目录下的完整地址
        text = text.replaceAll("(\\b(?:src|href)=[\"'])(?![a-zA-Z][a-zA-Z0-9+.-]*:|[#/])",
                "$1" + Matcher.quoteReplacement("file://" + chapter.getParentFile().getAbsolutePath() + "/"));
        int start = text.indexOf("<body");
        int end = text.lastIndexOf("</body>");
        // Without both tags the whole text is used, head included.
        if (start < 0 || end < 0) {
            return text;
        }
        // Starts after the end of the opening tag, so attributes such as <body class="x"> are
        // dropped.
        return text.substring(text.indexOf('>', start) + 1, end);
    }
}
