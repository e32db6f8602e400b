package com.lanrinor.toolkit.ammp.domain;

import static com.lanrinor.toolkit.util.Preconditions.checkArgument;
import static com.lanrinor.toolkit.util.Preconditions.checkNotNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Upload implementation backed by a file.
 */
public class FileUpload implements Upload {
    private final File file;
    private final String hint;
    
    /**
     * Constructs instances with the supplied arguments as references.
     * @param file The file to upload.
     * @throws IllegalArgumentException If <code>file</code> is unreadable,
     * nonexistent, or points to a non regular file.
     */
    public FileUpload(final File file) {
        // All checks happen once, at construction. The file can still be removed or changed before
        // data() or size() is called.
        checkNotNull(file, "arg < file> cannot be null");
        checkArgument(file.exists(), "arg < file> points to a non-existent file");
        checkArgument(file.isFile(), "arg < file> must point to a regular file");
        checkArgument(file.canRead(), "arg < file> must point to a readable file");
        this.file = file;
        // Hint is always null for uploads built with this constructor.
        this.hint = null;
    }
    
    /**
     * Constructs instances with the supplied arguments as references.
     * @param file The file to upload.
     * @param hint The hint associated with this upload.
     * @throws IllegalArgumentException If <code>file</code> is unreadable,
     * nonexistent, or points to a non regular file. Also thrown if <code>hint</code>
     * is empty or all whitespace.
     */
    public FileUpload(final File file, String hint) {
        checkNotNull(file, "arg < file> cannot be null");
        checkNotNull(hint, "arg <hint> cannot be null");
        // Here the hint is validated before the file, so a blank hint is reported even when the
        // file is missing.
        checkArgument(hint.trim().length() > 0, "arg <hint> must not be empty or all whitespace");
        checkArgument(file.exists(), "arg < file> points to a non-existent file");
        checkArgument(file.isFile(), "arg < file> must point to a regular file");
        checkArgument(file.canRead(), "arg < file> must point to a readable file");
        this.file = file;
        this.hint = hint;
    }
    
    /**
     * Returns a reference to the file itself, to facilitate the retrieval of file-specific parameters.
     * @return The file underlying this upload.
     */
    public File file() {
        return this.file;
    }

    /**
     * @return The file length.
     */
    public long size() throws IOException {
        // File.length() returns 0 rather than throwing when the file no longer exists.
        return file.length();
    }
    
    /**
     * @return The file name.
     */
    @Override
    public String name() {
        return file.getName();
    }
    
    /**
     * @return The hint associated with this upload.
     */
    @Override
    public String hint() {
        return this.hint;
    }

    /**
     * @return An input stream from which the file content can be read.
     * @throws IOException When the file access fails, or the file does not exist
     * anymore since construction.
     */
    @Override
    public InputStream data() throws IOException {
        // Opens a new stream on every call; the caller owns it and must close it.
        return new FileInputStream(file);
    }
}
