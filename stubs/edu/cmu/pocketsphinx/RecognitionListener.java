/*
 * Stand-in for the PocketSphinx speech engine (native code and a microphone, a device that is not
 * here). A test acts as the microphone through SpeechRecognizer.hear; the running search passes on
 * only what it accepts: a keyphrase search its phrase, a grammar search the words of its .gram file.
 */
package edu.cmu.pocketsphinx;

public interface RecognitionListener {
    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onPartialResult(Hypothesis hypothesis);

    void onResult(Hypothesis hypothesis);
}
