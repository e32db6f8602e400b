/*
 * Represents one package: an id, an ordered list of instructions, an optional deployment time and
 * a priority. fromJson builds it from a JSON object and hands each element of the "instructions"
 * array to PackageInstruction.fromJson. toString prints the header fields and then each
 * instruction.
 */
package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.util.Preconditions;
import com.lanrinor.toolkit.util.json.JSONArray;
import com.lanrinor.toolkit.util.json.JSONException;
import com.lanrinor.toolkit.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Package {
    private final String id;
    private final List<PackageInstruction> instructions;
    private final Date deploymentTime;
    private final int priority;

    /**
     * Only id and instructions must be non-null; a null deployment time means none was given.
     */
    Package(final String id, final List<PackageInstruction> instructions, final Date deploymentTime, final int prioity) {
        this.id = Preconditions.checkNotNull(id, "arg <id> cannot be null");
        this.instructions = Preconditions.checkNotNull(instructions, "arg <instructions> cannot be null");
        this.deploymentTime = deploymentTime;
        this.priority = prioity;
    }

    public String id() {
        return this.id;
    }

    public List<PackageInstruction> instructions() {
        // Returns the list held by the field itself, the same one passed to the constructor.
        return this.instructions;
    }

    public Date deploymentTime() {
        return this.deploymentTime;
    }

    public int priority() {
        return this.priority;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("id: ").append(this.id).append("\n")
            .append("deploymentTime: ").append(this.deploymentTime).append("\n")
            .append("priority: ").append(this.priority).append("\n")
            .append("instructions: ");
        // Each instruction's toString starts every line with a tab, so instructions print indented
        // under the "instructions:" line.
        for (final PackageInstruction pi: this.instructions) {
            sb.append("\n").append(pi.toString());
        }
        return sb.toString();
    }

    // package level
    static Package fromJson(final JSONObject jsonPack) {
        // Defaults: priority 1, no deployment time. A missing "id" or "instructions", a bad
        // instruction or a malformed value throws a JSONException, so no partial package is made.
        String id = null;
        int priority = 1;
        long time = -1L;
        final List<PackageInstruction> instructions = new ArrayList<PackageInstruction>();
        try {
            id = jsonPack.getString("id");
            final JSONArray jsonInstructions = jsonPack.getJSONArray("instructions");
            // Instructions keep their array order; an empty array yields a package with no
            // instructions.
            for(int j = 0; j < jsonInstructions.length(); j++) {
                instructions.add(PackageInstruction.fromJson(jsonInstructions.getJSONObject(j)));
            }
            if (jsonPack.has("priority")) {
                priority = jsonPack.getInt("priority");
            }
            if (jsonPack.has("time")) {
                time = jsonPack.getLong("time");
            }
        } catch (final JSONException ex) {
            throw ex;
        }
        // -1 marks "no time", so a JSON time of exactly -1 also gives a null deployment time,
        // while any other value, such as 0, becomes a Date.
        return new Package(id, instructions, time == -1L ? null : new Date(time), priority);
    }   
}
