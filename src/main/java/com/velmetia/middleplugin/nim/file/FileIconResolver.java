package com.velmetia.middleplugin.nim.file;

import com.velmetia.middleplugin.R;

import java.util.Locale;

/**
 * The icon a file message shows for the file's type, told by the extension of its name.
 */
public class FileIconResolver {

    public static int getIconResId(String fileName) {
        // A null name, a name without a dot, or a name ending in a dot gives an empty extension
        // and so the generic icon.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // Only the part after the last dot counts, compared in lower case: "a.tar.PDF" gets the
        // pdf icon.
        String extension = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
        switch (extension) {
            case "pdf":
                return R.drawable.nim_file_icon_pdf;
            case "doc":
            case "docx":
                return R.drawable.nim_file_icon_word;
            case "xls":
            case "xlsx":
                return R.drawable.nim_file_icon_excel;
            default:
                return R.drawable.nim_file_icon_other;
        }
    }
}
