/*
 * Client side of the keyboard swap: while the server marks the swap enabled, local key and
 * character input is sent out as raw payloads instead of acting locally, and payloads arriving
 * from the partner are replayed into the open screen or into key mappings. Network receivers hand
 * every payload to the client thread, where all the static state lives. A state payload turns the
 * swap on or off and resets held keys on either transition. A HUD element draws a small keyboard
 * that lights up the keys currently held on this machine, and a tick hook ends local screen input
 * once its screen closes.
 */
package com.obviza.swapkeyboards.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.obviza.swapkeyboards.UwuSwapKeyboards;
import com.obviza.swapkeyboards.net.RawCharPayload;
import com.obviza.swapkeyboards.net.RawKeyPayload;
import com.obviza.swapkeyboards.net.SwapStatePayload;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public final class UwuSwapKeyboardsClient implements ClientModInitializer {
    /**
     * GLFW key codes held on this machine; they only drive the HUD highlight, and escape is never
     * recorded.
     */
    private static final Set<Integer> LOCAL_DOWN_KEYS = new HashSet<>();
    /**
     * Keys pressed by remote payloads, remembered so they can all be released when the swap state
     * changes.
     */
    private static final Set<InputConstants.Key> REMOTE_DOWN_KEYS = new HashSet<>();
    private static boolean enabled;
    private static boolean localScreenInput;
    /**
     * Empty until a state payload arrives; an empty name makes the HUD show plain "SWAP".
     */
    private static String partnerName = "";

    @Override
    public void onInitializeClient() {
        // Each handler is wrapped in execute so state changes and input injection run on the
        // client thread rather than the network thread.
        ClientPlayNetworking.registerGlobalReceiver(SwapStatePayload.TYPE, (payload, context) ->
                context.client().execute(() -> applyState(payload)));
        ClientPlayNetworking.registerGlobalReceiver(RawKeyPayload.TYPE, (payload, context) ->
                context.client().execute(() -> applyRemoteKey(context.client(), payload)));
        ClientPlayNetworking.registerGlobalReceiver(RawCharPayload.TYPE, (payload, context) ->
                context.client().execute(() -> applyRemoteChar(context.client(), payload)));
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath(UwuSwapKeyboards.MOD_ID, "keyboard"),
                (graphics, tickCounter) -> renderKeyboard(graphics));
        // Slash turns on local screen input; this clears it on the first tick with no screen open,
        // so forwarding resumes after the chat or command screen closes.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (localScreenInput && client.screen == null) localScreenInput = false;
        });
    }

    /**
     * Returns false for keys that stay local and true for keys it forwards; escape and everything
     * while disabled stay local.
     */
    public static boolean interceptKey(int key, int scancode, int action, int modifiers) {
        if (!enabled || key == InputConstants.KEY_ESCAPE) return false;
        // The held-key set is updated before the slash and local-input checks, so the HUD still
        // shows keys pressed in local mode.
        if (action == GLFW.GLFW_PRESS) LOCAL_DOWN_KEYS.add(key);
        else if (action == GLFW.GLFW_RELEASE) LOCAL_DOWN_KEYS.remove(key);
        // Slash stays local and switches to local screen input until the screen closes
        if (key == GLFW.GLFW_KEY_SLASH) {
            if (action == GLFW.GLFW_PRESS) localScreenInput = true;
            return false;
        }
        if (localScreenInput) return false;
        // Actions other than press, release and repeat are not sent, yet the method still returns
        // true for them.
        if (action == GLFW.GLFW_PRESS || action == GLFW.GLFW_RELEASE || action == GLFW.GLFW_REPEAT) {
            ClientPlayNetworking.send(new RawKeyPayload(key, scancode, action, modifiers));
        }
        return true;
    }

    /**
     * Characters are forwarded under the same rule as keys, except that slash gets no special case
     * here; while local screen input is on, typing reaches the local screen.
     */
    public static boolean interceptChar(int codePoint, int modifiers) {
        if (!enabled || localScreenInput) return false;
        ClientPlayNetworking.send(new RawCharPayload(codePoint, modifiers));
        return true;
    }

    /**
     * Resets run when the swap turns off or turns on from off; an enabled-to-enabled update only
     * changes the partner name and keeps held keys.
     */
    private static void applyState(SwapStatePayload payload) {
        boolean wasEnabled = enabled;
        enabled = payload.enabled();
        partnerName = payload.partnerName();
        if (!enabled || !wasEnabled) {
            LOCAL_DOWN_KEYS.clear();
            localScreenInput = false;
            releaseRemoteKeys();
            releaseLocalMovementKeys();
        }
    }

    private static void applyRemoteKey(Minecraft client, RawKeyPayload payload) {
        // Slash and escape are dropped on the receiving side as well, so the partner can never
        // open the command screen or close screens here.
        if (!enabled || payload.key() == InputConstants.KEY_ESCAPE || payload.key() == GLFW.GLFW_KEY_SLASH) return;
        // With a screen open the key goes to the screen, and a repeat counts as another press.
        if (client.screen != null) {
            KeyEvent keyEvent = new KeyEvent(payload.key(), payload.scancode(), payload.modifiers());
            if (payload.action() == GLFW.GLFW_RELEASE) client.screen.keyReleased(keyEvent);
            else client.screen.keyPressed(keyEvent);
            return;
        }
        // Without a screen the key is resolved to its mapping key; a press or repeat sets it down
        // and also clicks it, so a repeat adds one more click.
        InputConstants.Key key = InputConstants.getKey(new KeyEvent(payload.key(), payload.scancode(), payload.modifiers()));
        if (payload.action() == GLFW.GLFW_RELEASE) {
            KeyMapping.set(key, false);
            REMOTE_DOWN_KEYS.remove(key);
        } else {
            KeyMapping.set(key, true);
            REMOTE_DOWN_KEYS.add(key);
            KeyMapping.click(key);
        }
    }

    private static void applyRemoteChar(Minecraft client, RawCharPayload payload) {
        // Only code points in the Basic Multilingual Plane are typed; others are silently dropped,
        // as are characters while no screen is open.
        if (!enabled || client.screen == null || !Character.isBmpCodePoint(payload.codePoint())) return;
        client.screen.charTyped(new CharacterEvent(payload.codePoint()));
    }

    private static void releaseRemoteKeys() {
        REMOTE_DOWN_KEYS.forEach(key -> KeyMapping.set(key, false));
        REMOTE_DOWN_KEYS.clear();
    }

    /**
     * Clears the down flag of the listed bindings and every hotbar slot, so a key held locally
     * when the swap changes does not stay down once its release is intercepted.
     */
    private static void releaseLocalMovementKeys() {
        Minecraft client = Minecraft.getInstance();
        if (client.options == null) return;
        Options options = client.options;
        KeyMapping[] bindings = {options.keyUp, options.keyDown, options.keyLeft, options.keyRight,
                options.keyJump, options.keyShift, options.keySprint, options.keyAttack, options.keyUse, options.keyDrop,
                options.keySwapOffhand, options.keyInventory, options.keyPickItem, options.keyChat, options.keyPlayerList,
                options.keyCommand, options.keyScreenshot, options.keyTogglePerspective, options.keySmoothCamera,
                options.keyFullscreen, options.keySpectatorOutlines, options.keyAdvancements};
        for (KeyMapping binding : bindings) binding.setDown(false);
        for (KeyMapping binding : options.keyHotbarSlots) binding.setDown(false);
    }

    private static void renderKeyboard(GuiGraphicsExtractor context) {
        if (!enabled) return;
        int x = 8;
        int keySize = 20;
        int gap = 3;
        int row = keySize + gap;
        // Five key rows plus room for the label: 20*5 + 3*4 + 18 = 130, so the panel starts 138
        // pixels above the bottom edge.
        int height = keySize * 5 + gap * 4 + 18;
        int y = context.guiHeight() - height - 8;

        // Number keys are 15 wide on a 17-pixel pitch, so "0" sits after nine of them at 9*17 =
        // 153.
        for (int i = 0; i < 9; i++) drawKey(context, x + i * 17, y, 15, Integer.toString(i + 1), InputConstants.KEY_1 + i);
        drawKey(context, x + 153, y, 15, "0", InputConstants.KEY_0);

        y += row;
        // W, A, S, D form a cross over two rows of 23 pixels; the letter block starts four pitches
        // in, at x + 92, in 29-pixel steps.
        drawKey(context, x + row, y, keySize, "W", InputConstants.KEY_W);
        drawKey(context, x, y + row, keySize, "A", InputConstants.KEY_A);
        drawKey(context, x + row, y + row, keySize, "S", InputConstants.KEY_S);
        drawKey(context, x + row * 2, y + row, keySize, "D", InputConstants.KEY_D);
        drawWideKey(context, x + row * 4, y, 26, keySize, "E", InputConstants.KEY_E);
        drawWideKey(context, x + row * 4 + 29, y, 26, keySize, "Q", InputConstants.KEY_Q);
        drawWideKey(context, x + row * 4 + 58, y, 26, keySize, "F", InputConstants.KEY_F);
        drawWideKey(context, x + row * 4 + 87, y, 30, keySize, "Tab", InputConstants.KEY_TAB);
        drawWideKey(context, x + row * 4, y + row, 26, keySize, "R", InputConstants.KEY_R);
        drawWideKey(context, x + row * 4 + 29, y + row, 26, keySize, "T", InputConstants.KEY_T);
        drawWideKey(context, x + row * 4 + 58, y + row, 26, keySize, "G", InputConstants.KEY_G);
        drawWideKey(context, x + row * 4 + 87, y + row, 30, keySize, "C", InputConstants.KEY_C);

        y += row * 2;
        // Shift, Ctrl and Alt each light up for either the left or the right key.
        drawWideKey(context, x, y, 35, keySize, "Shift", InputConstants.KEY_LSHIFT, InputConstants.KEY_RSHIFT);
        drawWideKey(context, x + 38, y, 68, keySize, "Space", InputConstants.KEY_SPACE);
        drawWideKey(context, x + 109, y, 30, keySize, "Ctrl", InputConstants.KEY_LCONTROL, InputConstants.KEY_RCONTROL);
        drawWideKey(context, x + 142, y, 28, keySize, "Alt", InputConstants.KEY_LALT, InputConstants.KEY_RALT);

        y += row;
        drawWideKey(context, x, y, 24, keySize, "F3", InputConstants.KEY_F3);
        drawWideKey(context, x + 27, y, 24, keySize, "F5", InputConstants.KEY_F5);
        drawWideKey(context, x + 54, y, 22, keySize, "C", InputConstants.KEY_C);
        drawWideKey(context, x + 79, y, 22, keySize, "B", InputConstants.KEY_B);
        drawWideKey(context, x + 104, y, 22, keySize, "N", InputConstants.KEY_N);
        drawWideKey(context, x + 129, y, 22, keySize, "M", InputConstants.KEY_M);
        drawWideKey(context, x + 154, y, 36, keySize, "Enter", InputConstants.KEY_RETURN);

        Minecraft client = Minecraft.getInstance();
        // Local input takes priority over the partner label.
        String label = localScreenInput ? "LOCAL INPUT" : partnerName.isEmpty() ? "SWAP" : "TO " + partnerName;
        // The label goes one row below the last keys, two pixels higher, in translucent white with
        // a shadow.
        context.text(client.font, label, x, y + row - 2, 0xCCFFFFFF, true);
    }

    private static void drawKey(GuiGraphicsExtractor context, int x, int y, int size, String label, int keyCode) {
        drawWideKey(context, x, y, size, size, label, keyCode);
    }

    /**
     * A key is drawn as pressed when any of its codes is in the local held set, with a darker fill
     * and a solid white border.
     */
    private static void drawWideKey(GuiGraphicsExtractor context, int x, int y, int width, int height, String label, int... keyCodes) {
        boolean pressed = false;
        for (int keyCode : keyCodes) pressed |= LOCAL_DOWN_KEYS.contains(keyCode);
        int fill = pressed ? 0xB0000000 : 0x78000000;
        int border = pressed ? 0xFFFFFFFF : 0x55FFFFFF;
        context.fill(x, y, x + width, y + height, fill);
        context.outline(x, y, width, height, border);
        Minecraft client = Minecraft.getInstance();
        int textWidth = client.font.width(label);
        // The label is centred horizontally, but a label wider than the key is pinned 1 pixel
        // inside its left edge instead of running off to the left.
        int textX = x + Math.max(1, (width - textWidth) / 2);
        // Centres an 8-pixel-high line of text: for a 20-pixel key the text starts 6 pixels down.
        int textY = y + (height - 8) / 2;
        context.text(client.font, label, textX, textY, 0xFFFFFFFF, false);
    }
}
