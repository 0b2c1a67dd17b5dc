/*
 * Stand-in for the PocketSphinx speech engine (native code and a microphone, a device that is not
 * here). A test acts as the microphone through SpeechRecognizer.hear; the running search passes on
 * only what it accepts: a keyphrase search its phrase, a grammar search the words of its .gram file.
 */
package edu.cmu.pocketsphinx;

import java.io.File;

public class SpeechRecognizerSetup {
    private SpeechRecognizerSetup() {
    }

    public static SpeechRecognizerSetup defaultSetup() {
        return new SpeechRecognizerSetup();
    }

    public SpeechRecognizerSetup setAcousticModel(File model) {
        return this;
    }

    public SpeechRecognizerSetup setDictionary(File dictionary) {
        return this;
    }

    public SpeechRecognizerSetup setRawLogDir(File dir) {
        return this;
    }

    public SpeechRecognizerSetup setKeywordThreshold(float threshold) {
        return this;
    }

    public SpeechRecognizer getRecognizer() {
        return new SpeechRecognizer();
    }
}
