// Example run on the stand-in host.
package standin;

import static org.lwjgl.glfw.GLFW.*;

import com.obviza.swapkeyboards.net.RawKeyPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.*;
import net.minecraft.client.input.*;
import net.minecraft.server.level.ServerPlayer;

public class Example {
	public static void main(String[] args) throws Exception {
		Host.load();
		Host.join("Alex", true);
		ServerPlayer steve = Host.join("Steve", false);
		Host.command(Host.CONSOLE, "luo swap true");
		KeyboardHandler keyboard = Minecraft.getInstance().keyboardHandler;
		keyboard.keyPress(0, GLFW_PRESS, new KeyEvent(GLFW_KEY_W, 17, 0));
		keyboard.keyPress(0, GLFW_RELEASE, new KeyEvent(GLFW_KEY_W, 17, 0));
		keyboard.charTyped(0, new CharacterEvent('w'));
		ServerPlayNetworking.receive(steve, new RawKeyPayload(GLFW_KEY_SPACE, 57, GLFW_PRESS, 0));
		KeyMapping jump = Minecraft.getInstance().options.keyJump;
		System.out.println("Steve received " + steve.received + "\nAlex's jump down: " + jump.isDown() + ", clicked: " + jump.consumeClick());
		System.out.println("Console: " + Host.CONSOLE.messages + "\nHUD: " + String.join("\n", Host.render()));
		Host.command(Host.CONSOLE, "luo swap false");
		System.out.println("Console: " + Host.CONSOLE.messages);
	}
}
