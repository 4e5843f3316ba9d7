/* Stand-in for Minecraft (the game is not to be had here): only what the mod calls, holding state. */
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Draws nothing: it logs what would be drawn, at screen positions after the pose's translate and scale. */
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final Pose pose = new Pose();

    public Pose pose() {
        return pose;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text + "\" at " + pose.at(x, y));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, text.getString(), x, y, color, shadow);
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        drawn.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " at " + pose.at(x, y) + " scale " + pose.scale());
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        drawn.add("sprite " + sprite + " at " + pose.at(x, y) + " size " + width + "x" + height);
    }

    /** A 2D translate-then-scale stack. */
    public static final class Pose {
        private final Deque<float[]> stack = new ArrayDeque<>(List.of(new float[]{0, 0, 1, 1}));

        public void pushPose() {
            stack.push(stack.peek().clone());
        }

        public void popPose() {
            stack.pop();
        }

        /**
         * The z argument is ignored, unlike Minecraft's PoseStack, which applies all three axes to
         * its matrix; a translate is still multiplied by the current scale, as a matrix would do
         * it.
         */
        public void translate(float x, float y, float z) {
            float[] top = stack.peek();
            top[0] += x * top[2];
            top[1] += y * top[3];
        }

        public void scale(float x, float y, float z) {
            float[] top = stack.peek();
            top[2] *= x;
            top[3] *= y;
        }

        String at(int x, int y) {
            float[] top = stack.peek();
            return Math.round(top[0] + x * top[2]) + "," + Math.round(top[1] + y * top[3]);
        }

        String scale() {
            return String.format(Locale.ROOT, "%.2f", stack.peek()[2]);
        }
    }
}
