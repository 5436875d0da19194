/*
 * Writes and reads whole text files by path; both methods print and swallow IOExceptions instead
 * of passing them to the caller.
 */
package com.android.jietian.seaeasily.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FileUtils2 {
    public static void writeFile(String pathName, String text){
        FileWriter fw;
        File file = new File(pathName);
        // Any existing file is deleted first, and the text is written followed by one platform
        // line separator.
        if (file.exists()){
            file.delete();
        }
        try {
            fw = new FileWriter(pathName);
            PrintWriter pw = new PrintWriter(fw);
            pw.write(text);
            pw.println();
            fw.close();
            pw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFile(String pathName){
        String str = "";
        BufferedReader br = null;
        File file = new File(pathName);
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null){
                // Lines are joined with no separator, so a file holding "a\nb\n" reads back as
                // "ab"; a read error returns whatever had been joined so far.
                str = str + line;
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
        }
        return str;
    }
}
