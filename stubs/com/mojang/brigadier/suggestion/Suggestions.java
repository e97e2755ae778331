// Stand-in: small working replacement of Mojang's Brigadier (not served here); only the members MSMPlus and the stand-in server call.
package com.mojang.brigadier.suggestion;

import java.util.Collections;
import java.util.List;

/** A collected list of suggestion texts. */
public class Suggestions {
    private final List<String> list;

    /**
     * Holds plain strings, unlike Brigadier, which holds Suggestion objects with a range.
     */
    public Suggestions(List<String> list) {
        this.list = Collections.unmodifiableList(list);
    }

    public List<String> getList() {
        return list;
    }
}
