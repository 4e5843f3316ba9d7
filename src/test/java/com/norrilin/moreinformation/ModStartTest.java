package com.norrilin.moreinformation;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void clientStartDrawsTheDefaultLines() throws Exception {
        TestGame.start();
        List<String> drawn = TestGame.frame("player=Alex", "ping=42");
        System.out.println(drawn);
        assertTrue(drawn.stream().anyMatch(line -> line.startsWith("text \"Alex FPS: 60 ")));
    }
}
