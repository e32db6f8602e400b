package com.lanrinor.toolkit.ammp.domain;

import java.io.IOException;
import java.io.InputStream;

/**
 * Upload wrapper Interface.
 */
public interface Upload {
    
    /**
     * @return The file name for this Upload
     */
    String name();
    
    /**
     * @return This Uploads's hint. The hint is an arbitrary string which may or may not be considered,
     * depending on the content being uploaded and the upload method being used.
     */
    String hint();
    
    /**
     * @return An InputStream from which a user can extract the data contained in this upload
     * @throws IOException When reading from the stream fails. For example, when the source file contained in a FileUpload disappears.
     */
    InputStream data() throws IOException;
}
