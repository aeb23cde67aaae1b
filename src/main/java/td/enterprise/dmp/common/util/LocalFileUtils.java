package td.enterprise.dmp.common.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

public class LocalFileUtils {

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(File file) throws IOException {
        // Throws when the file does not exist or cannot be removed.
        FileUtils.forceDelete(file);
    }

    /** Writes the stream to the path, creating the folders. */
    public static void uploadFile(InputStream in, String path) throws IOException {
        FileUtils.copyInputStreamToFile(in, new File(path));
    }

    /**
     * Unpacks the archive into destDir, decoding entry names with the charset; a name that the
     * charset cannot decode gives an exception with the message "MALFORMED".
     */
    public static void unZipWithChar(String zip, String destDir, String charset) throws IOException {
        ZipFile archive;
        try {
            archive = new ZipFile(new File(zip), Charset.forName(charset));
        } catch (ZipException e) {
            // the archive opens when its names are read as raw bytes: only a name failed to decode
            new ZipFile(new File(zip), Charset.forName("ISO-8859-1")).close();
            // ISO-8859-1 decodes any byte, so if that retry fails too, its own ZipException for a
            // damaged archive escapes instead.
            throw new ZipException("MALFORMED");
        }
        try {
            for (Enumeration<? extends ZipEntry> entries = archive.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                // Entry names are used as given, relative to destDir.
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    FileUtils.forceMkdir(target);
                } else {
                    // Missing parent folders are created, so file entries may come before their
                    // folder entries.
                    FileUtils.copyInputStreamToFile(archive.getInputStream(entry), target);
                }
            }
        } finally {
            // Closes the archive even when a copy fails.
            archive.close();
        }
    }

    /** Throws when the folder the archive unpacked into (its path less ".zip") is missing. */
    public static void checkMetaDataFile(String zip) throws FileNotFoundException {
        // The last four characters are cut whatever they are, e.g. /data/meta.zip gives
        // /data/meta; a path under four characters throws.
        File folder = new File(zip.substring(0, zip.length() - ".zip".length()));
        if (!folder.isDirectory()) {
            throw new FileNotFoundException("解压后的目录不存在：" + folder);
        }
    }
}
