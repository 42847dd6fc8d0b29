/*
 * Contract for turning a Resp into a typed RESULT and receiving it.
 */
package com.galrafen.beauty.loader.parser;

import com.galrafen.beauty.loader.resp.Resp;

/**
 * 数据解析器接口
 */
public interface Parser<RESULT> {
    RESULT parse(Resp resp);

    void onDataParsed(RESULT result);
}
