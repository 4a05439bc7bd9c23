/*
 * Robolectric tests that upload a generated document through the repository, then fetch its
 * returned path with Downloader into the external cache directory, checking the written bytes and
 * the progress values. A path the server lacks must report failure and no progress. Both tests
 * share one listener that appends every progress value and stores either the saved path or the
 * word failed.
 */
package app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvonor.TestServer;
import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.UploadImgDto;
import com.jalvonor.data.vo.UploadImgVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Job 22: a meeting document uploaded to the file host is downloaded with progress; a missing one fails. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private final List<Integer> progress = new ArrayList<>();
    private final AtomicReference<String> result = new AtomicReference<>();
    /**
     * JUnit makes a fresh test instance per method, so progress and result never carry over
     * between the two tests.
     */
    private final Downloader.DownloadListener listener = new Downloader.DownloadListener() {
        @Override
        public void onSuccess(String path) {
            result.set(path);
        }

        @Override
        public void onProgress(int p) {
            progress.add(p);
        }

        @Override
        public void onFailure() {
            result.set("failed");
        }
    };
    private String dir;

    @Before
    public void setUp() {
        // Points the JVM's HTTP proxy at the stub server, so both the upload and the download
        // reach it.
        TestServer.get();
        dir = RuntimeEnvironment.getApplication().getExternalCacheDir().getAbsolutePath();
    }

    @Test
    public void downloadsUploadedDocumentWithProgress() throws Exception {
        byte[] doc = new byte[10000];
        // The cast wraps every 256 bytes, so the 10000 bytes form a pattern that a truncated or
        // shifted copy would not match.
        for (int i = 0; i < doc.length; i++) doc[i] = (byte) i;
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "agenda.pdf");
        Files.write(source.toPath(), doc);
        UploadImgVo vo = new UploadImgVo();
        vo.setFile(source.getAbsolutePath());
        AtomicReference<BaseDto<UploadImgDto>> up = new AtomicReference<>();
        new JalvoNorRepository().uploadImg(vo).observeForever(up::set);
        TestServer.await(() -> up.get() != null);

        // The upload answer holds only a path, so the file host's origin is put in front of it.
        Downloader.getInstance().download("http://m.api.vendor.example:8080" + up.get().getData().getFileUrl(), dir, listener);
        TestServer.await(() -> result.get() != null);

        assertTrue(result.get().startsWith(dir));
        assertArrayEquals(doc, Files.readAllBytes(new File(result.get()).toPath()));
        assertTrue(progress.size() > 1);
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void missingDocumentReportsFailure() {
        Downloader.getInstance().download("http://m.api.vendor.example:8080/uploads/missing.pdf", dir, listener);
        TestServer.await(() -> result.get() != null);

        assertEquals("failed", result.get());
        assertTrue(progress.isEmpty());
    }
}
