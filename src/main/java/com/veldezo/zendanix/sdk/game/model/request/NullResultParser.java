/*
 * Discards the response: parse and parseNull both ignore the string and return null.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;

public class NullResultParser implements ResponseParser {

    @Override
    public Object parse(String res) {
        return parseNull(res);
    }

    public NullResultParser parseNull(String res) {

        return null;
    }
}
