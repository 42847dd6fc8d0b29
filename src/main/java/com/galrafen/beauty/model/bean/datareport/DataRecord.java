/*
 * Groups one set of static device and app arguments with a list of dynamic report entries.
 */
package com.galrafen.beauty.model.bean.datareport;

import java.util.List;

public class DataRecord {
    public Static_args static_args;
    public List<Dynamic_arg> dynamic_args;
}
