// Stand-in for the expansion-file (OBB) zip reader: reads entries of the OBB zip through java.util.zip.
package com.android.vending.expansion.zipfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile {
    private final String mZipFileName;

    /**
     * Unlike the library, the zip is first opened on read, not here.
     */
    public ZipResourceFile(String zipFileName) {
        mZipFileName = zipFileName;
    }

    /**
     * Returns the whole entry as a stream that reset() brings back to its start, or null when the
     * zip has no such entry.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        try (ZipFile zip = new ZipFile(mZipFileName)) {
            ZipEntry entry = zip.getEntry(assetPath);
            if (entry == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = zip.getInputStream(entry)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            return new ByteArrayInputStream(out.toByteArray());
        }
    }
}
