/*
 * Stand-in for the PocketSphinx speech engine (native code and a microphone, a device that is not
 * here). A test acts as the microphone through SpeechRecognizer.hear; the running search passes on
 * only what it accepts: a keyphrase search its phrase, a grammar search the words of its .gram file.
 */
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechRecognizer {
    /** The last recogniser built, so that a test can speak to the screen that built it. */
    private static SpeechRecognizer sLatest;

    private final List<RecognitionListener> mListeners = new ArrayList<>();
    private final Map<String, Collection<String>> mSearches = new HashMap<>();
    private String mSearchName;
    private int mUtterance;

    SpeechRecognizer() {
        sLatest = this;
    }

    public static SpeechRecognizer latest() {
        return sLatest;
    }

    public void addListener(RecognitionListener listener) {
        mListeners.add(listener);
    }

    public void addKeyphraseSearch(String name, String phrase) {
        mSearches.put(name, Collections.singleton(phrase));
    }

    /** A JSGF grammar: the search accepts each alternative of its public rule. */
    public void addGrammarSearch(String name, File file) {
        try {
            String grammar = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            String rule = grammar.substring(grammar.indexOf("public"));
            rule = rule.substring(rule.indexOf('=') + 1, rule.indexOf(';'));
            List<String> words = new ArrayList<>();
            for (String word : Arrays.asList(rule.split("\\|"))) {
                words.add(word.trim());
            }
            mSearches.put(name, words);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void startListening(String searchName) {
        mSearchName = searchName;
    }

    public void stop() {
        mSearchName = null;
    }

    public void cancel() {
        mSearchName = null;
    }

    public String getSearchName() {
        return mSearchName;
    }

    /** The microphone: what is said reaches the listeners only if the running search accepts it. */
    public boolean hear(String said) {
        Collection<String> accepted = mSearchName == null ? null : mSearches.get(mSearchName);
        if (accepted == null || !accepted.contains(said)) {
            return false;
        }
        Hypothesis hypothesis = new Hypothesis(said, String.valueOf(++mUtterance));
        for (RecognitionListener listener : new ArrayList<>(mListeners)) {
            listener.onPartialResult(hypothesis);
        }
        return true;
    }
}
