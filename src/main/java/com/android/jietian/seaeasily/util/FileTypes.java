/*
 * Classifies a file path by the text after its last dot, trimmed and compared without regard to
 * case, against fixed extension sets: PDF, CEB, CEBX, six Office extensions and six WPS-family
 * extensions. Each check works out the extension itself and returns only a boolean. The two
 * document checks also log the extension under the tag "sMap".
 */
package com.android.jietian.seaeasily.util;

import java.util.HashMap;
import java.util.Map;

public class FileTypes {
    public static final Map<String, String> extensionMap = new HashMap<>();


    /**
     * 是否是Pdf
     */
    public static boolean isPdf(String absolutePath) {
        // With no dot, lastIndexOf gives -1 and substring(0) keeps the whole path, so a bare name
        // "pdf" is accepted; unlike the two document checks, these three expect a non-null path.
        int dot = absolutePath.lastIndexOf(".");
        String extension = absolutePath.substring(dot + 1);
        return !StringUtils.isEmpty(extension) && extension.trim().equalsIgnoreCase("pdf");
    }


    /**
     * 是否是ceb
     */
    public static boolean isCeb(String absolutePath) {
        int dot = absolutePath.lastIndexOf(".");
        String extension = absolutePath.substring(dot + 1);
        return !StringUtils.isEmpty(extension) && extension.trim().equalsIgnoreCase("ceb");
    }


    /**
     * 是否是cebx
     */
    public static boolean isCebx(String absolutePath) {
        int dot = absolutePath.lastIndexOf(".");
        String extension = absolutePath.substring(dot + 1);
        return !StringUtils.isEmpty(extension) && extension.trim().equalsIgnoreCase("cebx");
    }



    /**
     * 是否是Office文档
     */
    public static boolean isOfficeDocument(String absolutePath) {
        boolean result = false;
        // A null or empty path returns false before any parsing or logging.
        if (!StringUtils.isEmpty(absolutePath)) {
            int dot = absolutePath.lastIndexOf(".");
            String extension = absolutePath.substring(dot + 1);
            FileLogger.debug("sMap", "H5加载文件后缀名:" + extension);
            if (!StringUtils.isEmpty(extension)) {
                // Covers both the older and the x-suffixed Word, Excel and PowerPoint extensions;
                // e.g. "/x/Report.DOCX " has extension "DOCX ", which trims to "DOCX" and matches.
                result = extension.trim().equalsIgnoreCase("doc")
                        || extension.trim().equalsIgnoreCase("xls")
                        || extension.trim().equalsIgnoreCase("ppt")
                        || extension.trim().equalsIgnoreCase("docx")
                        || extension.trim().equalsIgnoreCase("xlsx")
                        || extension.trim().equalsIgnoreCase("pptx");
            }
        }
        return result;
    }


    /**
     * 是否是WPS文档
     */
    public static boolean isWpsDocument(String absolutePath) {
        boolean result = false;
        if (!StringUtils.isEmpty(absolutePath)) {
            int dot = absolutePath.lastIndexOf(".");
            String extension = absolutePath.substring(dot + 1);
            FileLogger.debug("sMap", "H5加载文件后缀名:" + extension);
            if (!StringUtils.isEmpty(extension)) {
                // Same parsing as isOfficeDocument, matched against the six WPS-family extensions
                // instead.
                result = extension.trim().equalsIgnoreCase("wps")
                        || extension.trim().equalsIgnoreCase("wpt")
                        || extension.trim().equalsIgnoreCase("et")
                        || extension.trim().equalsIgnoreCase("ett")
                        || extension.trim().equalsIgnoreCase("dps")
                        || extension.trim().equalsIgnoreCase("dpt");
            }
        }
        return result;
    }
}
