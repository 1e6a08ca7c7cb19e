package com.obviza.swapkeyboards.mixin;

import com.obviza.swapkeyboards.client.UwuSwapKeyboardsClient;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While swapped, local keys and characters go to the partner instead of the game.
 */
@Mixin(KeyboardHandler.class)
public class KeyboardHandlerMixin {
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void uwu_swap_keyboards$keyPress(long window, int action, KeyEvent event, CallbackInfo ci) {
        if (UwuSwapKeyboardsClient.interceptKey(event.key(), event.scancode(), action, event.modifiers())) ci.cancel();
    }

    /**
     * This game's CharacterEvent carries only the code point, so the modifiers passed on are 0.
     */
    @Inject(method = "charTyped", at = @At("HEAD"), cancellable = true)
    private void uwu_swap_keyboards$charTyped(long window, CharacterEvent event, CallbackInfo ci) {
        if (UwuSwapKeyboardsClient.interceptChar(event.codepoint(), 0)) ci.cancel();
    }
}
