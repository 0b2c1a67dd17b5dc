/*
 * Stand-in for the PocketSphinx speech engine (native code and a microphone, a device that is not
 * here). A test acts as the microphone through SpeechRecognizer.hear; the running search passes on
 * only what it accepts: a keyphrase search its phrase, a grammar search the words of its .gram file.
 */
package edu.cmu.pocketsphinx;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Assets {
    private final AssetManager mAssets;
    private final File mExternalDir;

    public Assets(Context context) {
        mAssets = context.getAssets();
        mExternalDir = new File(context.getFilesDir(), "sync");
    }

    /** Copies the asset tree under "models" to storage and returns the folder that holds it. */
    public File syncAssets() throws IOException {
        copy("models");
        return mExternalDir;
    }

    private void copy(String path) throws IOException {
        String[] children = mAssets.list(path);
        if (children != null && children.length > 0) {
            for (String child : children) {
                copy(path + "/" + child);
            }
            return;
        }
        File target = new File(mExternalDir, path);
        target.getParentFile().mkdirs();
        try (InputStream in = mAssets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
