/*
 * Hands the raw response text to PayRecordList.parse and returns the resulting list.
 */
package com.veldezo.zendanix.sdk.game.model.request;

import com.veldezo.zendanix.sdk.net.ResponseParser;
import com.veldezo.zendanix.sdk.game.model.PayRecordList;

public class RawStringParser implements ResponseParser {

    @Override
    public Object parse(String res) {
        return wrapRawString(res);
    }

    /**
     * No JSON handling happens here; how the text is read is left to PayRecordList.
     */
    public PayRecordList wrapRawString(String res) {
        PayRecordList result = new PayRecordList();
        result.parse(res);
        return result;
    }

}
