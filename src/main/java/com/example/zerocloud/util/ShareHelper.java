/*
 * Opens the system share chooser for text, optionally attaching an existing file as a PNG stream.
 */
package com.example.zerocloud.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ShareHelper {

    public static void share(String title, String content, File file, Context ctx) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        if (null == file) {
            intent.setType("text/plain");
        } else {
            // A non-null file that is missing or is a directory gets neither a MIME type nor a
            // stream, so only the text extra is sent.
            if (file.exists() && file.isFile()) {
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // setFlags replaces any flags the intent already had, rather than adding to them as
        // addFlags does.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, title);
        // NEW_TASK on the chooser itself lets it start from a non-Activity context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(chooser);
    }

}
