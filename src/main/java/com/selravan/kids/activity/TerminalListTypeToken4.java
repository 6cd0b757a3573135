package com.selravan.kids.activity;

import com.selravan.kids.extra.net.TerminalListResult;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for decoding a JSON array into a list of terminal results.
 */
class TerminalListTypeToken4 extends TypeToken<List<TerminalListResult>> {
    final MyMainActivity activity;

    /**
     * Gson reads List<TerminalListResult> from this subclass's generic superclass, which
     * List.class cannot carry.
     */
    TerminalListTypeToken4(MyMainActivity a) {
        this.activity = a;
    }
}
