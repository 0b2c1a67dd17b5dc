/*
 * Stand-in for the PocketSphinx speech engine (native code and a microphone, a device that is not
 * here). A test acts as the microphone through SpeechRecognizer.hear; the running search passes on
 * only what it accepts: a keyphrase search its phrase, a grammar search the words of its .gram file.
 */
package edu.cmu.pocketsphinx;

public class Hypothesis {
    private final String mHypstr;
    private final String mUttid;

    public Hypothesis(String hypstr, String uttid) {
        mHypstr = hypstr;
        mUttid = uttid;
    }

    public String getHypstr() {
        return mHypstr;
    }

    public String getUttid() {
        return mUttid;
    }
}
