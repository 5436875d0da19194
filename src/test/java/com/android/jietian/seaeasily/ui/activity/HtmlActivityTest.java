/*
 * Starts each content screen with an intent and checks the views it filled. start takes extras as
 * key, value pairs, and text reads a TextView by id. The banner and HTML screens are checked for
 * the plain text left after their markup is parsed. WebViewActivity and PdfWebActivity are checked
 * for the URL their WebView was last asked to load, and OfficePreviewActivity for its missing-path
 * toast and the view it puts in rl_holder.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.jietian.seaeasily.bean.MenuButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.zallavia.android.ehh.fishery.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The screens that show what the intent gives them: banner and plain HTML text, a web link, a local PDF, an office file. */
@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

    /**
     * extras must hold an even count; an odd count throws ArrayIndexOutOfBoundsException at
     * extras[i + 1]. With no extras the intent carries only the component.
     */
    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the
     * screen has no view with that id.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void bannerShowsItsNameAndHtmlBody() {
        BannerDetailActivity banner = start(BannerDetailActivity.class,
                "BANNER_NAME", "安全出海", "BANNER_CONTENT", "<p>出海前<b>检查</b>救生衣</p>");
        Finger.startsBelowStatusBar(banner);
        assertEquals("安全出海", text(banner, R.id.title_tv));
        // The body is a Spanned because the HTML is parsed: the b tag becomes the single StyleSpan
        // counted below, and trim drops the whitespace the paragraph adds.
        Spanned body = (Spanned) ((TextView) banner.findViewById(R.id.tv_content)).getText();
        assertEquals("出海前检查救生衣", body.toString().trim());
        assertEquals(1, body.getSpans(0, body.length(), StyleSpan.class).length);
    }

    @Test
    public void htmlShowsTitleAndTextOrTheDefaultTitle() {
        HtmlActivity html = start(HtmlActivity.class, "html_title", "渔船须知", "html_content", "<i>按时</i>回港");
        Finger.startsBelowStatusBar(html);
        assertEquals("渔船须知", text(html, R.id.tv_title));
        assertEquals("按时回港", text(html, R.id.tv_html));
        // HtmlActivity opened without extras falls back to its default title.
        assertEquals("信息", text(start(HtmlActivity.class), R.id.tv_title));
    }

    @Test
    public void webViewOpensTheMenuLink() {
        MenuButton button = new MenuButton();
        button.setText("渔业资讯");
        // The test checks only the URL the WebView was asked to load, so the address needs no
        // server behind it.
        button.setExternalLink("http://127.0.0.1:1/news.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("MenuButton", button);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("渔业资讯", text(web, R.id.title_tv));
        assertEquals("http://127.0.0.1:1/news.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void pdfOpensInTheViewerAndOfficeFilesInTheReader() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chart notes.pdf");
        // The file holds only a PDF header, since the viewer is judged by its title and the URL it
        // loads.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes("UTF-8"));
        PdfWebActivity viewer = start(PdfWebActivity.class, "PDF_PATH", pdf.getPath());
        Finger.startsBelowStatusBar(viewer);
        // The title is the file name without its extension, while the loaded URL keeps the
        // directory and percent-encodes the space as %20.
        assertEquals("chart notes", text(viewer, R.id.tv_title));
        // pdf.js itself is not shipped (README): the viewer page is asked for all the same.
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + pdf.getParent() + "/chart%20notes.pdf",
                shadowOf((WebView) viewer.findViewById(R.id.wv_web)).getLastLoadedUrl());

        // Without FILE_PATH the screen shows a path-error toast.
        start(OfficePreviewActivity.class);
        assertEquals("打开文件路径错误", ShadowToast.getTextOfLatestToast());
        // With a path the reader view is put in its holder; without the X5 reader plug-in it opens nothing.
        OfficePreviewActivity office = start(OfficePreviewActivity.class, "FILE_PATH", pdf.getPath());
        assertEquals(1, ((ViewGroup) office.findViewById(R.id.rl_holder)).getChildCount());
    }
}
