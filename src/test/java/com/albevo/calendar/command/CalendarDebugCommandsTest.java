/*
 * Registers the calendar commands on a fresh dispatcher over a started server and publishes one
 * entry. It then runs five malformed commands and one valid one through a source that copies every
 * message into a list. Each malformed command returns 0 and adds exactly two lines: the error, and
 * up to ten characters before the error position followed by "<--[HERE]". Only the valid listing
 * returns 1 and shows the entry.
 */
package com.albevo.calendar.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.albevo.calendar.api.CalendarChronicleApi;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A malformed command is reported as the game does, and nothing of it runs.
 */
class CalendarDebugCommandsTest {
    @TempDir
    Path worldDir;

    @Test
    void commandErrorsRunNothing() throws Exception {
        MinecraftServer server = new MinecraftServer(worldDir);
        server.start();
        Commands commands = new Commands();
        CalendarDebugCommands.onRegisterCommands(new net.minecraftforge.event.RegisterCommandsEvent(commands.getDispatcher()));
        CalendarChronicleApi.publish(server.m_129783_(), "mymod", "fair", "Fair", null);
        List<String> chat = new ArrayList<>();
        // Permission level 2, and a sink that keeps each message as plain text so the expected
        // chat can be compared line by line.
        CommandSourceStack source = new CommandSourceStack(server, 2, message -> chat.add(message.getString()));

        assertEquals(0, commands.performPrefixedCommand(source, "/gooeyscalendar chronicle recent 0"));
        assertEquals(0, commands.performPrefixedCommand(source, "/gooeyscalendar chronicle recent 21"));
        assertEquals(0, commands.performPrefixedCommand(source, "/gooeyscalendar chronicle recent x"));
        assertEquals(0, commands.performPrefixedCommand(source, "/gooeyscalendar chronicle"));
        assertEquals(0, commands.performPrefixedCommand(source, "/gooeyscalendar tomorrow"));
        // For "recent 0", the error position is the end of the 33 characters after the slash, and
        // the ten before it are "e recent 0". Because more text precedes them, "..." is prepended.
        assertEquals(List.of(
                "Integer must not be less than 1, found 0", "...e recent 0<--[HERE]",
                "Integer must not be more than 20, found 21", "... recent 21<--[HERE]",
                "Expected integer", "...e recent x<--[HERE]",
                "Unknown or incomplete command, see below for error", "... chronicle<--[HERE]",
                "Unknown or incomplete command, see below for error", "...r tomorrow<--[HERE]"), chat);

        chat.clear();
        // 20 is the top of the accepted 1 to 20 range, so this runs and lists the single entry
        // published on day 1.
        assertEquals(1, commands.performPrefixedCommand(source, "/gooeyscalendar chronicle recent 20"));
        assertEquals(List.of("Recent chronicle entries:", "- Day 1 | Fair [mymod:fair] from mymod"), chat);
    }
}
