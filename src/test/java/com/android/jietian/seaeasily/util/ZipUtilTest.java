/*
 * Checks ZipUtil.unzip. zip() builds archives from name and content pairs. The first test unpacks
 * a two-entry archive from the per-user map download folder into the temp folder FileUtils derives
 * for it, then checks the contents and the returned files. The second test checks that an entry
 * escaping the target folder, and a file that is not a zip, each throw ZipException with its
 * message.
 */
package com.android.jietian.seaeasily.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;


import net.lingala.zip4j.exception.ZipException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Unpacking a downloaded chart archive into the app's download folder, as OfflineDownloadManager does. */
@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

    /**
     * Arguments come in pairs, name then content, so i steps by 2; an odd count would index past
     * the end at i + 1.
     */
    private static File zip(File file, String... namesAndContents) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        // Returned after try-with-resources has closed the stream, so the archive is complete on
        // disk before unzip reads it.
        return file;
    }

    @Test
    public void unzipsMapsAndPoisIntoTheTempFolder() throws Exception {
        // The phone-number subfolder here is the same key passed to getTempUnzipDir below.
        String dir = FileUtils.getMapDownloadDir(AppContext.getContext()) + "13800000000/";
        new File(dir).mkdirs();
        File archive = zip(new File(dir, "area1.zip"), "Maps/C1.ymc", "chart", "Pois/p1.dat", "poi");
        String tmp = FileUtils.getTempUnzipDir(AppContext.getContext(), archive.getAbsolutePath(), "13800000000");

        File[] files = ZipUtil.unzip(archive.getAbsolutePath(), tmp, "");

        assertEquals(2, files.length);
        assertEquals("chart", new String(Files.readAllBytes(new File(tmp, "Maps/C1.ymc").toPath()), StandardCharsets.UTF_8));
        // The returned array follows the archive's entry order here, so index 1 is Pois/p1.dat;
        // canonical files are compared because the two paths may be spelled differently.
        assertEquals(new File(tmp, "Pois/p1.dat").getCanonicalFile(), files[1].getCanonicalFile());
    }

    @Test
    public void refusesEntriesOutsideTheFolderAndBrokenArchives() throws Exception {
        File dir = new File(FileUtils.getCacheDirPath(AppContext.getContext()));
        // The entry name climbs two levels above out, so unzip must refuse it rather than write
        // outside.
        File evil = zip(new File(dir, "evil.zip"), "../../outside.txt", "x");
        try {
            // This overload takes the archive as a File; the first test passed a path string.
            ZipUtil.unzip(evil, new File(dir, "out").getPath(), "");
            // Reached only if no exception was thrown.
            fail();
        } catch (ZipException e) {
            assertEquals("文件名非法", e.getMessage());
        }
        File broken = new File(dir, "broken.zip");
        Files.write(broken.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        try {
            ZipUtil.unzip(broken, new File(dir, "out").getPath(), "");
            fail();
        } catch (ZipException e) {
            assertEquals("压缩文件不合法,可能被损坏.", e.getMessage());
        }
    }
}
