/*
 * Extracts a zip4j archive into a folder and returns the extracted non-directory files. Before
 * extracting, it canonicalises the archive path and every entry's target path through
 * ensureWithinDir. Any entry outside the output folder aborts the whole call before anything is
 * written.
 */
package com.android.jietian.seaeasily.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * Zip解压缩工具
 *
 */
public class ZipUtil {

    private static final String FILE_SEPARATOR = File.separator;

    public static File[] unzip(String zipFilePath, String outputFolder, String password) throws ZipException {
        return unzip(new File(zipFilePath), outputFolder, password);
    }

    public static File[] unzip(File zipFile, String outputFolder, String password) throws ZipException {

        try {
            // Checked against the filesystem root named by the separator; a path that cannot be
            // canonicalised is reported as an illegal-path ZipException.
            ZipUtil.ensureWithinDir(zipFile, FILE_SEPARATOR);
        } catch (Exception ex) {
            throw new ZipException("文件路径非法");
        }

        ZipFile arcFile = new ZipFile(zipFile);
        // Entry names are decoded as GBK.
        arcFile.setFileNameCharset("GBK");
        if (!arcFile.isValidZipFile()) {
            throw new ZipException("压缩文件不合法,可能被损坏.");
        }

        File parentFolderFile = new File(outputFolder);
        if ((parentFolderFile.isDirectory()) && (!parentFolderFile.exists())) {
            parentFolderFile.mkdir();
        }

        if (arcFile.isEncrypted()) {
            // password must be non-null when the archive is encrypted; otherwise it is ignored.
            arcFile.setPassword(password.toCharArray());
        }
        List localList = arcFile.getFileHeaders();
        try {
            File baseDir = new File(outputFolder).getCanonicalFile();
            for (FileHeader fileHeader : (List<FileHeader>) localList) {
                ZipUtil.ensureWithinDir(new File(baseDir, fileHeader.getFileName()), outputFolder);
            }
        } catch (Exception ex) {
            throw new ZipException("文件名非法");
        }
        arcFile.extractAll(outputFolder);
        List<File> extractedFileList = new ArrayList<File>();
        for (FileHeader fileHeader : (List<FileHeader>) localList) {
            if (!fileHeader.isDirectory()) {
                // Returned files are built from outputFolder as given, not canonicalised, in
                // header order.
                extractedFileList.add(new File(parentFolderFile, fileHeader.getFileName()));
            }
        }
        File[] extractedFiles = new File[extractedFileList.size()];
        extractedFileList.toArray(extractedFiles);
        return extractedFiles;
    }

    private static String ensureWithinDir(File f_p, String path) throws Exception {

        String normalizedOutputPath = f_p.getCanonicalPath();
        String canonicalZipDir = new File(path).getCanonicalPath();
        // Appending the separator stops a sibling such as /data/out2 from passing as inside
        // /data/out.
        String baseWithSeparator = canonicalZipDir.endsWith(FILE_SEPARATOR)
                ? canonicalZipDir : canonicalZipDir + FILE_SEPARATOR;
        if (normalizedOutputPath.equals(canonicalZipDir) || normalizedOutputPath.startsWith(baseWithSeparator)) {
            return normalizedOutputPath;
        } else {
            throw new Exception("文件名非法");
        }
    }

}
