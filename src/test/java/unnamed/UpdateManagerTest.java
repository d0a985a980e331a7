/*
 * Runs UpdateManager's update check and feedback sending against a server process started once for
 * the whole class, with requests routed through a proxy setting pointed at the port the server
 * reports. The server reads releases from one temp file and writes comments to another, so each
 * check writes the release list first and the feedback test reads the comments file afterwards.
 * Handler replies are copied into answers in arrival order; index 0 is checked by the caller and
 * answer waits for the second.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belvatro.safe.optimizer.MainPageJobsTest;

/** Runs the update check and the feedback against the stand-in server in stubs/ on this machine. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * Shared by all tests: the server process, the port it printed, and the files it reads
     * releases from and writes comments to.
     */
    private static Process server;
    private static String port;
    private static File releases;
    private static File comments;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Message> answers = new ArrayList<Message>();
    private UpdateManager manager;

    @BeforeClass
    public static void startServer() throws Exception {
        releases = File.createTempFile("releases", ".txt");
        comments = File.createTempFile("comments", ".txt");
        // The server runs as a single-file source on the current JVM's java binary. Port 0 lets it
        // pick a free port, printed at the end of its first output line; the text after the last
        // colon is kept.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/UpdateServer.java", "0", releases.getPath(), comments.getPath()).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        port = line.substring(line.lastIndexOf(':') + 1);
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server and clears the proxy so later test classes connect directly.
        server.destroy();
        MainPageJobsTest.clearProxy();
    }

    @Before
    public void setUp() {
        // The proxy is set again before every test because the check test redirects its port.
        // filesDir gets a trailing slash and points at the app's files directory, where ver.dat is
        // read back.
        MainPageJobsTest.proxyTo(port);
        FileUtils.filesDir = app.getFilesDir() + "/";
        manager = new UpdateManager(app);
        manager.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is kept because the original message is recycled after handleMessage
                // returns.
                answers.add(Message.obtain(msg));
            }
        });
    }

    /** Waits for the answer that follows the "please wait" message (100 or 200). */
    private Message answer() throws InterruptedException {
        // Up to 600 tries 50 ms apart. The result is removed, but the first message stays at index
        // 0 for the caller to check.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (answers.size() > 1)
                return answers.remove(1);
            Thread.sleep(50);
        }
        throw new AssertionError("no answer");
    }

    /**
     * Asks about version code 1 of this package. An answer of 103 returns its arg1, the newer
     * version code; otherwise the answer code itself is returned, so 104 means no newer release
     * and 101 a failure.
     */
    private int check(String releaseList) throws Exception {
        Files.write(releases.toPath(), releaseList.getBytes(StandardCharsets.UTF_8));
        UpdateInfo info = new UpdateInfo();
        info.gid = app.getPackageName();
        info.version = "1.0";
        info.versionCode = 1;
        answers.clear();
        manager.checkUpdate(info, true);
        Message msg = answer();
        assertEquals(100, answers.get(0).what);
        return msg.what == 103 ? msg.arg1 : msg.what;
    }

    @Test
    public void updateCheckReportsANewerReleaseOrNoneOrFailure() throws Exception {
        // Lines hold pipe-separated fields: package, version name, version code and others, ending
        // with the APK link. A release of another package, or one with the same code 1, is not
        // offered.
        String other = "other.app|2.0|9|Other||http://update.example/o.apk\n";
        assertEquals(104, check(other));
        assertEquals(104, check(other + app.getPackageName() + "|1.0|1|Same||http://update.example/1.apk\n"));

        String ours = app.getPackageName() + "|1.2|3|Older||http://update.example/3.apk\n"
                + app.getPackageName() + "|2.0|9|Widget fixes||http://update.example/9.apk\n";
        // Of this package's releases, code 9 beats 3. Its link, version name and code are saved in
        // ver.dat, and today's date is stored as yyyyMMdd.
        assertEquals(9, check(other + ours));
        String saved = new String(Files.readAllBytes(new File(app.getFilesDir(), "ver.dat").toPath()), "UTF-8");
        assertTrue(saved, saved.contains("<x>http://update.example/9.apk</x><y>2.0</y><vcode>9</vcode>"));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), AppSettings.getUpdateCheckTime(app));

        // The port of a socket just closed has nothing listening, so the connection through the
        // proxy fails and the check answers 101.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("https.proxyPort", "" + closed.getLocalPort());
        closed.close();
        assertEquals(101, check(ours));
    }

    @Test
    public void feedbackReachesTheServerOnlyWithContentAndContact() throws Exception {
        answers.clear();
        // Feedback with both content and contact is answered 201 after 200, and the server stores
        // it as the contact and content joined by a pipe.
        manager.sendFeedback("the widget is great", "me@example.org");
        assertEquals(201, answer().what);
        assertEquals(200, answers.get(0).what);
        String stored = new String(Files.readAllBytes(comments.toPath()), "UTF-8");
        assertTrue(stored, stored.contains("me@example.org|the widget is great"));

        answers.clear();
        // An empty contact is refused with 202 instead of 201, and obj carries the text 400.
        manager.sendFeedback("no contact", "");
        Message refused = answer();
        assertEquals(202, refused.what);
        assertEquals("400", refused.obj);
    }
}
