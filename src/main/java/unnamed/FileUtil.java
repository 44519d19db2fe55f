/*
 * Small static helpers that write a string to a file, read a whole file back as a string, and
 * delete a single file. Read and write errors are caught and printed, not thrown, so callers never
 * see an exception from them. A read that fails, or a file that does not exist, comes back as an
 * empty string.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileUtil {
    /**
     * The path and name are joined without a separator, so filePath must already end with one.
     * Missing parent directories are created first, and any existing content is replaced.
     */
    public static void writeFile(String filePath, String content, String fileName) {
        try {
            File file = new File(filePath + fileName);
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            // The writer uses the platform default charset, and try-with-resources closes it,
            // which also flushes the text to the file.
            try (OutputStreamWriter outStream = new OutputStreamWriter(new FileOutputStream(file))) {
                outStream.write(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives back an empty string both for a missing file and for an error, so the caller cannot
     * tell those apart from an empty file.
     */
    public static String readFile(String filePath, String fileName) {
        String fileStr = "";
        try {
            File f = new File(filePath + fileName);
            if (f.exists()) {
                FileInputStream fileStream = new FileInputStream(f);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte buf[] = new byte[1024];
                int count = 0;
                // Reads in 1 KB chunks until read reports no more data, gathering the raw bytes in
                // memory.
                while ((count = fileStream.read(buf)) > 0) {
                    bytes.write(buf, 0, count);
                }
                fileStream.close();
                // Decoded once, so a character split between two reads stays whole.
                fileStr = bytes.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            fileStr = "";
        }
        return fileStr;
    }

    /**
     * Only deletes regular files; a directory or a missing path is left alone, and the result of
     * delete is ignored.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }
}
