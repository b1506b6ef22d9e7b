// Stand-in for Brigadier (not served by a registry): a command that could not be parsed.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private String input;
    private int cursor = -1;

    public CommandSyntaxException(String rawMessage) {
        super(rawMessage, null, false, false);
        this.rawMessage = rawMessage;
    }

    public CommandSyntaxException(String rawMessage, String input, int cursor) {
        this(rawMessage);
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }

    /**
     * Up to ten characters of the input before the cursor, followed by "<--[HERE]".
     */
    public String getContext() {
        if (input == null || cursor < 0) {
            return null;
        }
        int at = Math.min(input.length(), cursor);
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? rawMessage : rawMessage + " at position " + cursor + ": " + context;
    }
}
