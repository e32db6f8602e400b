package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.util.Preconditions;

import java.io.InputStream;

/**
 * A file id with a stream from which its contents are read.
 */
public class FileDownload {
    private final String id;
    private final InputStream content;
    private final long contentLength;

    FileDownload(final String id, final InputStream content, final long contentLength) {
        //@formatter:off
        Preconditions.checkNotNull(id, "arg <id> cannot be null");
        Preconditions.checkArgument(id.trim().length() > 0, 
                "arg <id> cannot be empty or all whitespace");
        // Zero is allowed, and is the value the two-argument constructor passes.
        Preconditions.checkArgument(contentLength >= 0L, 
                "arg <size> must be greater than or equal to <0>");
        //@formatter:on
        this.id = id;
        this.content = Preconditions.checkNotNull(content, "arg <content> cannot be null");
        this.contentLength = contentLength;
    }

    /**
     * size() returns 0 for downloads built this way, so 0 does not mean the content is empty.
     */
    FileDownload(final String id, final InputStream content) {
        this(id, content, 0L);
    }

    /**
     * Returns the id of the file.
     */
    public String id() {
        return this.id;
    }

    /**
     * Returns a reference to an input stream from which the user may read the contents of the file.
     */
    public InputStream content() {
        return this.content;
    }

    /**
     * Returns the byte length of the InputStream presumably for the underlying file.
     */
    public long size() {
        return this.contentLength;
    }

}
