package com.norrilin.moreinformation.client;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Fills a line template such as "TPS: {tps}" from named, coloured tokens. */
final class HudTemplate {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([A-Za-z0-9_]+)}");

    private HudTemplate() {
    }

    /**
     * Each {name} that has a token becomes the token's text in its colour. Other text, and names
     * without a token, stay as written.
     */
    static Component apply(String template, Map<String, Token> tokens) {
        MutableComponent line = Component.empty();
        Matcher matcher = PLACEHOLDER.matcher(template);
        int written = 0;
        while (matcher.find()) {
            Token token = tokens.get(matcher.group(1));
            if (token == null) {
                continue;
            }
            if (matcher.start() > written) {
                line.append(Component.literal(template.substring(written, matcher.start())));
            }
            line.append(Component.literal(token.text()).withStyle(token.color()));
            written = matcher.end();
        }
        if (written < template.length()) {
            line.append(Component.literal(template.substring(written)));
        }
        return line;
    }

    record Token(String text, ChatFormatting color) {
    }
}
