/*
 * Stand-in for the installer host's ConsoleUtils service: prints to standard output and reads
 * answers from standard input. An answer "back", or the end of input, goes to the previous step.
 */
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConsoleUtils {

    private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

    public void wprintln(String text) {
        System.out.println(text);
    }

    public String promptAndGetValue(String prompt, boolean trim) throws PreviousRequestException {
        System.out.print(prompt + ": ");
        System.out.flush();
        String answer = null;
        try {
            answer = in.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (answer == null || "back".equalsIgnoreCase(answer.trim())) {
            throw new PreviousRequestException();
        }
        return trim ? answer.trim() : answer;
    }

    /** Asks until the answer is 1, 2 or one of the two texts, and returns the chosen text. */
    public String promptAndBilateralChoice(String question, String first, String second)
            throws PreviousRequestException {
        while (true) {
            wprintln(question);
            wprintln("  1- " + first);
            wprintln("  2- " + second);
            String answer = promptAndGetValue("ENTER THE NUMBER OF YOUR CHOICE", true);
            if ("1".equals(answer) || first.equalsIgnoreCase(answer)) return first;
            if ("2".equals(answer) || second.equalsIgnoreCase(answer)) return second;
        }
    }
}
