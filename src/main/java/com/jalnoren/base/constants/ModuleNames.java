/*
 * Key under which the record module is stored in PluginBase and looked up.
 */
package com.jalnoren.base.constants;

public class ModuleNames {
    public static final String RECORD_NEW = "RecordNew";
}
