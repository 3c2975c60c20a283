/*
 * Checks that the two text links on the login screen each open the agreement screen with the right
 * web page. Each tap starts a UserAgreementAC from the intent the login screen launched, and the
 * test compares the last path segment of the URL its WebView loaded.
 */
package com.example.dell.xiaoyu.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.example.dell.xiaoyu.R;
import com.example.dell.xiaoyu.TestApp;
import com.example.dell.xiaoyu.ui.Activity.Login.MainActivity;
import com.example.dell.xiaoyu.ui.Activity.Login.UserAgreementAC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user agreement and privacy policy pages that the login screen links to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AgreementPagesTest {

    @Test
    public void loginLinksOpenAgreementAndPrivacyPages() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays pair up by index: tv_agreement opens userProtocol.html and ccc opens
        // registProtocol.html.
        int[] links = {R.id.tv_agreement, R.id.ccc};
        String[] pages = {"userProtocol.html", "registProtocol.html"};
        for (int i = 0; i < links.length; i++) {
            SignIn.click(login, links[i]);
            UserAgreementAC page = Robolectric.buildActivity(UserAgreementAC.class, SignIn.next(login)).setup().get();
            WebView web = page.findViewById(R.id.web_view);
            String url = shadowOf(web).getLastLoadedUrl();
            // Only the file name is compared, so the asserts do not depend on the base URL or
            // host.
            assertEquals(pages[i], url.substring(url.lastIndexOf('/') + 1));
        }
    }
}
