/*
 * Declares an empty class holding no file names or behavior.
 */
package com.seldatix.ir.common.filenames;

public class SettingFileNames {
}
