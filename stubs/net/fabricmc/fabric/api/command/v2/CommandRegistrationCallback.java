// Stand-in for Fabric.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.commands.*;

public interface CommandRegistrationCallback {
	Event<CommandRegistrationCallback> EVENT = Event.of(handlers -> (dispatcher, context, selection) -> handlers.forEach(callback -> callback.register(dispatcher, context, selection)));

	void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext registryAccess, Commands.CommandSelection environment);
}
