/*
 * Resolves a MIME type from a file name's extension and falls back to a guess from the whole name.
 * getMediaType builds on that and uses application/octet-stream when no type is known.
 * getBytesFromFile reads a whole file into memory.
 */
package de.pelraro.android.mailapp.app;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Locale;

import okhttp3.MediaType;

/**
 * MIME type lookups by file name, and reading whole files.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /** The MIME type for the file name's extension, or null if it is unknown. */
    public static String getMimeType(String fileName) {
        if (fileName == null) return null;
        int dot = fileName.lastIndexOf('.');
        // The extension is lower-cased first, so Photo.JPG is looked up as jpg. A name without a
        // dot skips the platform table and goes straight to the name-based guess.
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
        return mime != null ? mime : URLConnection.guessContentTypeFromName(fileName);
    }

    public static MediaType getMediaType(String fileName) {
        String mime = getMimeType(fileName);
        return MediaType.parse(mime != null ? mime : "application/octet-stream");
    }

    public static byte[] getBytesFromFile(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
