/*
 * Tests the feedback screen against a local StubServer. Each test starts a server with port 0 and
 * a fresh temp folder, and publishes its URL through the "app.server" system property before the
 * activity is built. Both are torn down after the test. One test sends a filled form and reads the
 * stored feedback back as a Properties file. The other checks that empty fields, or no network,
 * show a toast and store nothing.
 */
package ixdenor.selfiecamera.makeup.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {
    private StubServer server;
    private File data;
    private ContactUsActivity activity;

    @Before
    public void setUp() throws Exception {
        data = Files.createTempDirectory("stub").toFile();
        server = new StubServer(0, data);
        // Set before buildActivity so the URL is already in place when the activity's setup runs.
        System.setProperty("app.server", server.url());
        activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Clearing the property keeps this test's server URL from reaching a later test in the
        // same JVM.
        System.clearProperty("app.server");
        server.stop();
    }

    @Test
    public void sendsTheFeedbackAndClearsTheForm() throws Exception {
        activity.TextTitle.setText("Nice app");
        activity.TextDescription.setText("More filters please");
        activity.SendEmail.performClick();
        // The progress bar shows right after the click, before any reply arrives.
        assertEquals(View.VISIBLE, activity.cp_pbar.getVisibility());
        // Polls up to 200 rounds of 25 ms (about 5 s). Each round sleeps, then idles the main
        // looper so work posted back from the request can run; the loop stops once the bar is
        // hidden.
        for (int i = 0; i < 200 && activity.cp_pbar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.TextTitle.getText().toString());
        // The server keeps each received feedback as a file under data/feedback, so exactly one
        // file means exactly one submission.
        File[] stored = new File(data, "feedback").listFiles();
        assertEquals(1, stored.length);
        Properties feedback = new Properties();
        try (FileReader in = new FileReader(stored[0])) {
            feedback.load(in);
        }
        assertEquals("Nice app", feedback.getProperty("title"));
        assertEquals("More filters please", feedback.getProperty("description"));
        assertEquals("Beauty Camera", feedback.getProperty("app_name"));
        assertEquals(activity.getPackageName(), feedback.getProperty("package_name"));
        assertEquals("1.0.1", feedback.getProperty("version_name"));

        // The back arrow finishes the screen after a successful send.
        activity.imageViewBack.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldsOrNoNetworkSendNothing() {
        activity.SendEmail.performClick();
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        activity.TextTitle.setText("Nice app");
        activity.SendEmail.performClick();
        assertEquals("Please enter a description", ShadowToast.getTextOfLatestToast());

        activity.TextDescription.setText("More filters please");
        // With no active network info, the connectivity check sees no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.SendEmail.performClick();
        assertEquals("No internet connected", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.cp_pbar.getVisibility());
        // File.list() returns null when the folder does not exist, so null shows the server never
        // created the feedback folder.
        assertNull(new File(data, "feedback").list());
    }
}
