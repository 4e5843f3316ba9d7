/*
 * Checks how HudTemplate.apply turns a template with {name} placeholders into a component. Each
 * known token becomes its own sibling in its colour, and the text between tokens becomes
 * uncoloured siblings.
 */
package com.norrilin.moreinformation.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.norrilin.moreinformation.client.HudTemplate.Token;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import org.junit.jupiter.api.Test;

class HudTemplateTest {
    /**
     * Only tps and mspt are known, so {ram} serves as an unknown name.
     */
    private static final Map<String, Token> TOKENS = Map.of(
            "tps", new Token("20.0", ChatFormatting.GREEN), "mspt", new Token("12.5", ChatFormatting.YELLOW));

    private static List<String> texts(Component line) {
        // The helpers read each part's text and colour from the siblings of the MutableComponent
        // that apply returns.
        return ((MutableComponent) line).getSiblings().stream().map(Component::getString).toList();
    }

    private static List<ChatFormatting> colors(Component line) {
        return ((MutableComponent) line).getSiblings().stream().map(part -> part.getStyle().color()).toList();
    }

    @Test
    void tokensBecomeTheirTextInTheirColour() {
        Component line = HudTemplate.apply("{tps}{mspt} ms", TOKENS);
        assertEquals(List.of("20.0", "12.5", " ms"), texts(line));
        assertEquals(Arrays.asList(ChatFormatting.GREEN, ChatFormatting.YELLOW, null), colors(line));
    }

    @Test
    void unknownNamesAndPlainTextStayAsWritten() {
        Component line = HudTemplate.apply("TPS: {tps} {ram} {not-a-name} MSPT: {mspt}!", TOKENS);
        // Unknown placeholders are not split out. They merge with the plain text around them into
        // one uncoloured part.
        assertEquals(List.of("TPS: ", "20.0", " {ram} {not-a-name} MSPT: ", "12.5", "!"), texts(line));
        assertEquals(ChatFormatting.GREEN, colors(line).get(1));
        assertNull(colors(line).get(2));
        // A template with no known token gives a single part.
        assertEquals(List.of("{ram} only"), texts(HudTemplate.apply("{ram} only", TOKENS)));
    }
}
