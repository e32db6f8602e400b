/*
 * Holds one package instruction: an id, a type, a file name and a file path. fromJson reads them
 * from the keys "id", "@type", "fn" and "fp". toString prints the fields as tab-indented lines for
 * Package.toString.
 */
package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.util.json.JSONException;
import com.lanrinor.toolkit.util.json.JSONObject;

public class PackageInstruction {
    private final String id;
    private final PackageInstructionType type;
    private final String filename;
    private final String path;

    PackageInstruction(final String id, final String type, final String filename, final String path) {
        this.id = id;
        this.type = PackageInstructionType.DOWNLOAD;
        this.filename = filename;
        this.path = path;
    }

    public String id() {
        return this.id;
    }

    public PackageInstructionType type() {
        return this.type;
    }

    public String filename() {
        return this.filename;
    }

    public String path() {
        return this.path;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Every line starts with a tab and the text ends without a newline, so Package.toString
        // can put each instruction after its own newline.
        sb.append("\tid: ").append(this.id).append("\n")
          .append("\ttype: ").append(this.type.toString()).append("\n")
          .append("\tfilename: ").append(this.filename).append("\n")
          .append("\tpath: ").append(this.path);
        return sb.toString();
    }

    // package level
    static PackageInstruction fromJson(final JSONObject jsonInstruction) {
        // A missing "id", "fn" or "fp" throws a JSONException, so no instruction with a null field
        // is returned.
        String instId = null;
        String filename = null;
        String path = null;
        // When "@type" is absent, the type string falls back to "down".
        String type = "down";
        try {
            // The keys are read in this order, so a missing "id" is reported before a missing "fn"
            // or "fp".
            instId = jsonInstruction.getString("id");
            if (jsonInstruction.has("@type")) {
                type = jsonInstruction.getString("@type");
            }
            filename = jsonInstruction.getString("fn");
            path = jsonInstruction.getString("fp");
        } catch (final JSONException ex) {
            throw ex;
        }
        return new PackageInstruction(instId, type, filename, path);
    }
}
