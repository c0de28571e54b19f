/*
 * Reads the CPU name through BaseDataTools and parses /proc/cpuinfo into a key-to-value map; the
 * two methods are independent and share no state.
 */
package com.mitanix.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import xlcw.sdk.dataAnalyse.BaseDataTools;

/**
 * CPU型号与 /proc/cpuinfo 的内容.
 */
public class CpuUtil {

    public static String getCpuName() {
        return BaseDataTools.getCpuName();
    }

    /**
     * Each "key : value" line of /proc/cpuinfo; for per-core keys the last core wins.
     */
    public static HashMap<String, String> getCPUInfo() throws IOException {
        HashMap<String, String> info = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // colon > 0 skips blank lines, lines with no colon and lines whose key would be
                // empty; both sides are trimmed, so "model name\t: X" gives key "model name" and
                // value "X".
                if (colon > 0) {
                    info.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        return info;
    }
}
